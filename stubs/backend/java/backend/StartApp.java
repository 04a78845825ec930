/*
 * The app's start here: Android itself can't be had, so Robolectric hosts the app. This starts
 * the backend stand-in on the port the app's setting names, signs user 1001 in, opens the launcher
 * activity, MainActivity, and goes through it as a user would, printing what the screen shows.
 * Run it with the README's start command.
 */
package backend;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prisavan.App;
import com.prisavan.activities.MainActivity;
import com.tfking_bankrecruit.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(org.robolectric.RobolectricTestRunner.class)
public class StartApp {
    private int toastsSeen;
    private Dialog dialogSeen;

    @Test
    public void run() throws Exception {
        BackendServer server = new BackendServer(8360);
        try {
            App app = (App) RuntimeEnvironment.getApplication();
            app.getSharedPreferences("user", 0).edit().putString("uid", "1001").putString("sessionid", "s-1001")
                    .putString("nickname", "小林").putString("username", "13800000001").commit();
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                    app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
            MainActivity main = controller.get();
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null) {
                Activity subject = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                settle();
                print("Opened " + subject.getClass().getSimpleName(), subject.getWindow().getDecorView());
                ListView list = findList(subject.getWindow().getDecorView());
                System.out.println("  the user picks: " + ((TextView) list.getChildAt(0)).getText());
                list.performItemClick(list.getChildAt(0), 0, 0);
            }
            settle();
            print("MainActivity", main.getWindow().getDecorView());
            RecyclerView bar = main.findViewById(R.id.mainbar_rv);
            for (int i = 0; i < bar.getChildCount(); i++) {
                View tab = bar.getChildAt(i);
                tab.performClick();
                settle();
                System.out.println("Tab \"" + ((TextView) tab.findViewById(R.id.tab_tv)).getText() + "\" clicked: " + content(main));
                if (main.findViewById(R.id.main_menu).getVisibility() != View.VISIBLE) {
                    main.onBackPressed();
                    settle();
                    System.out.println("Back: " + content(main));
                }
            }
            for (int i = 1; i <= 2; i++) {
                main.onBackPressed();
                settle();
                System.out.println("Back pressed (" + i + "): finishing=" + main.isFinishing());
            }
            controller.destroy();
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            settle();
            print("MainActivity started again", main.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** Lets the replies of the backend arrive, then prints any new dialog and toast. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != dialogSeen && dialog.isShowing()) {
            dialogSeen = dialog;
            print("Dialog", dialog.getWindow().getDecorView());
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            View view = toasts.get(toastsSeen).getView();
            System.out.println("Toast: " + (view instanceof TextView ? ((TextView) view).getText() : "(text toast)"));
        }
    }

    private static String content(MainActivity main) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.main_content_fl);
        List<String> texts = new ArrayList<>();
        if (fragment != null && fragment.getView() != null) {
            collect(fragment.getView(), texts);
        }
        return (fragment == null ? "nothing" : fragment.getClass().getSimpleName()) + " " + texts;
    }

    private static void print(String title, View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println(title + " shows: " + texts);
    }

    /** The visible texts of a view tree, a selected one marked with *. */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText() + (view.isSelected() ? "*" : ""));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        } else if (view.getId() == R.id.tab_dot) {
            texts.add("(red dot)");
        }
    }
}
