package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.prisavan.bean.PushParam;

import session.UserSession;

/**
 * Acts on a saved push once: it is forgotten, then the page it links to is opened.
 */
public class PushHelper {
    private static final PushHelper INSTANCE = new PushHelper();

    public static PushHelper getInstance() {
        return INSTANCE;
    }

    public void handlePush(Context context, PushParam pushParam) {
        UserSession.getInstance().clearPushParam(context);
        if (!TextUtils.isEmpty(pushParam.getLink())) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pushParam.getLink()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
