/*
 * Shows a popup ad built from three strings given at construction. The title goes into a text
 * view, and the image is fetched from its address through the shared Volley queue. A click on the
 * image or the title closes the dialog and opens the link with a VIEW intent, while the close
 * control only dismisses it.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageRequest;
import com.tfking_bankrecruit.R;

import app.util.HttpRequestHelper;

/**
 * The popup ad: its image, loaded from its address, and its title; a click on either opens the
 * ad's link, and the close control closes it.
 */
public class AdDialog extends Dialog {
    private final String img;
    private final String link;
    private final String title;

    public AdDialog(Context context, String img, String link, String title) {
        super(context);
        this.img = img;
        this.link = link;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because the window
        // refuses it once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ad);
        ImageView imageView = findViewById(R.id.ad_iv);
        TextView titleView = findViewById(R.id.ad_title_tv);
        titleView.setText(title);
        View.OnClickListener open = v -> {
            dismiss();
            // With an empty link, a click just closes the ad.
            if (!TextUtils.isEmpty(link)) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        };
        imageView.setOnClickListener(open);
        titleView.setOnClickListener(open);
        findViewById(R.id.ad_close_tv).setOnClickListener(v -> dismiss());
        // Zero maximum width and height ask Volley not to downscale. The reply is delivered on the
        // main thread and sets the bitmap, and because there is no error listener, a failed load
        // leaves the image empty.
        HttpRequestHelper.getQueue(getContext()).add(new ImageRequest(img, imageView::setImageBitmap, 0, 0,
                ImageView.ScaleType.FIT_CENTER, Bitmap.Config.ARGB_8888, null));
    }
}
