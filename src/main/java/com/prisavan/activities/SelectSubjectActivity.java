package com.prisavan.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.widget.ArrayAdapter;

import com.google.gson.Gson;
import com.prisavan.App;
import com.prisavan.bean.HomeSelectCourse;

import java.util.ArrayList;
import java.util.List;

/**
 * Subject selection within one exam. Opened by start, the exam's courses are listed; the pick is
 * saved as the default course and handed back to the caller's handler as message 1824. Opened by
 * startWithCourses, the given courses are listed and the pick opens the main screen on "my class".
 */
public class SelectSubjectActivity extends SelectExaminActivity {
    public static void start(Context context, Handler handler, String categoryId) {
        context.startActivity(new Intent(context, SelectSubjectActivity.class)
                .putExtra("categoryId", categoryId)
                .putExtra("messenger", new Messenger(handler)));
    }

    /**
     * selectIndex and source are the caller's; this page does not use them.
     */
    public static void startWithCourses(Context context, List<HomeSelectCourse.CourseListBean> courses, String categoryId,
                                        int selectIndex, int source) {
        context.startActivity(new Intent(context, SelectSubjectActivity.class)
                .putExtra("categoryId", categoryId)
                .putExtra("courses", new ArrayList<>(courses)));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onExamsLoaded(List<HomeSelectCourse> exams) {
        if (exams.isEmpty()) {
            return;
        }
        HomeSelectCourse exam = exams.get(0);
        List<HomeSelectCourse.CourseListBean> courses = getIntent().hasExtra("courses")
                ? (List<HomeSelectCourse.CourseListBean>) getIntent().getSerializableExtra("courses")
                : exam.getCourseList();
        List<String> names = new ArrayList<>();
        for (HomeSelectCourse.CourseListBean course : courses) {
            names.add(course.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            HomeSelectCourse.CourseListBean course = courses.get(position);
            Messenger messenger = getIntent().getParcelableExtra("messenger");
            if (messenger != null) {
                getSharedPreferences("user_" + App.getUser(context).getUid(), MODE_PRIVATE).edit()
                        .putString("default_course", new Gson().toJson(course)).apply();
                try {
                    messenger.send(Message.obtain(null, 1824, exam));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                App.pendingTab = 9528;
                startActivity(new Intent(this, MainActivity.class)
                        .putExtra("homeSelectCourse", exam)
                        .putExtra("courseId", course.getId())
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
            finish();
        });
    }
}
