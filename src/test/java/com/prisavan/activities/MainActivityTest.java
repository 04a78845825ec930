package com.prisavan.activities;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prisavan.App;
import com.prisavan.ServerTestBase;
import com.prisavan.bean.MainBarList;
import com.prisavan.fragments.HomeFragment;
import com.tfking_bankrecruit.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends ServerTestBase {
    private ActivityController<MainActivity> start(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller;
    }

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content_fl);
    }

    private static List<String> tabTitles(MainActivity activity) {
        RecyclerView recycler = activity.findViewById(R.id.mainbar_rv);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            titles.add(((TextView) recycler.getChildAt(i).findViewById(R.id.tab_tv)).getText().toString());
        }
        return titles;
    }

    @Test
    public void startWithExamBuildsTabsAndShowsSavedDefaultCourse() {
        app.getSharedPreferences("user_1001", 0).edit()
                .putString("default_course", new Gson().toJson(exam(0).getCourseList().get(1))).commit();
        MainActivity activity = start(new Intent(app, MainActivity.class).putExtra("homeSelectCourse", exam(0))).get();
        await(() -> toasts().contains("发现新版本 1.1.0"));
        assertEquals("[首页, 班级, 免费, 精选, 我的班级, 直播, 收藏, 公开课, 我的]", tabTitles(activity).toString());
        Fragment fragment = shown(activity);
        assertEquals(HomeFragment.class, fragment.getClass());
        assertEquals("行政职业能力测验", ((TextView) fragment.getView().findViewById(R.id.home_course_tv)).getText());
    }
}
