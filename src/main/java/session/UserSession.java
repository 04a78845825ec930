package session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.prisavan.bean.PushParam;

/**
 * What the app keeps of the user's session in preferences: the saved push and when the
 * notification prompt was closed.
 */
public class UserSession {
    private static final UserSession INSTANCE = new UserSession();

    public static UserSession getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    public PushParam getPushParam(Context context) {
        String json = prefs(context).getString("push_param", null);
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, PushParam.class);
    }

    public void clearPushParam(Context context) {
        prefs(context).edit().remove("push_param").apply();
    }

    public void markNotificationDialogClosed(Context context) {
        prefs(context).edit().putLong("notification_dialog_closed", System.currentTimeMillis()).apply();
    }

    /**
     * A push that is still waiting when the user leaves the app is dropped.
     */
    public void onAppExit(Context context) {
        clearPushParam(context);
    }
}
