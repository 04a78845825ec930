package com.prisavan;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.prisavan.activities.MainActivity;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.TestPaperNew;
import com.prisavan.view.CustomToast;

import app.util.HttpRequestHelper;
import app.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class App extends Application {
    /**
     * The backend's addresses: the stand-in in stubs/backend, on this machine.
     */
    public static String serverUrl = "http://localhost:8360";
    public static String baseUrl = serverUrl;
    public static String market = "official";//渠道
    public static boolean isOffline;
    public static boolean isVisitor;
    public static boolean showAd = true;
    /**
     * True until the main screen runs initDelayed: the work that reads the device waits for it.
     */
    public static boolean delayInit = true;
    public static int currentTab;
    public static int pendingTab = -1;
    public static int pendingCourseId = -1;
    public static HomeSelectCourse.CourseListBean pendingCourse;
    public static HomeSelectCourse.CourseListBean classCourse;
    private static final String UPDATE_TAG = "update";
    private static App instance;

    public HomeSelectCourse homeSelectCourse;
    public HomeSelectCourse.CourseListBean currentCourse;
    public TestPaperNew testPaper;
    public boolean gioBindPending;
    private MainActivity mainActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * The signed-in user kept in preferences; every field is empty when nobody is signed in.
     */
    public static User getUser(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        return new User(sp.getString("uid", ""), sp.getString("sessionid", ""),
                sp.getString("nickname", ""), sp.getString("username", ""));
    }

    /**
     * Made at the first call and kept, so the device keeps one id.
     */
    public static String getPhoneUuid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String uuid = sp.getString("phone_uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("phone_uuid", uuid).apply();
        }
        return uuid;
    }

    /**
     * Asks the backend for the newest version and tells the user when it is newer than this one.
     */
    public void startUpdateCheck() {
        Map<String, String> params = new HashMap<>();
        params.put("market", market);
        HttpRequestHelper.request(this, UPDATE_TAG, baseUrl + "/index/getNewVersion", "检查更新", params, response -> {
            try {
                JSONObject object = new JSONObject(response);
                int installed = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                if (object.optInt("errcode") == 0 && object.optInt("versionCode") > installed) {
                    CustomToast.makeText(this, "发现新版本 " + object.optString("versionName"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException | PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }, error -> LogUtil.info("App", "update check failed: " + error));
    }

    public void stopUpdateCheck() {
        HttpRequestHelper.getQueue(this).cancelAll(UPDATE_TAG);
    }

    /**
     * The device id and the analytics binding that waited for the main screen.
     */
    public void initDelayed() {
        getPhoneUuid(this);
        gioBindPending = true;
        delayInit = false;
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public void cancelAllRequests() {
        HttpRequestHelper.getQueue(this).cancelAll(request -> true);
    }

    /**
     * Lets go of the screen, course and paper that the app holds, on exit.
     */
    public static void release() {
        instance.mainActivity = null;
        instance.homeSelectCourse = null;
        instance.currentCourse = null;
        instance.testPaper = null;
    }

    public static class User {
        private final String uid;
        private final String sessionid;
        private final String nickname;
        private final String username;

        User(String uid, String sessionid, String nickname, String username) {
            this.uid = uid;
            this.sessionid = sessionid;
            this.nickname = nickname;
            this.username = username;
        }

        public String getUid() {
            return uid;
        }

        public String getSessionid() {
            return sessionid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUsername() {
            return username;
        }
    }
}
