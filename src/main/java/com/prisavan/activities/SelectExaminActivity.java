/*
 * The page's content is a bare ListView built in code. onCreate starts the load with the intent's
 * optional categoryId, Gson maps the response's list onto exams, and onExamsLoaded fills the list.
 * Subclasses override onExamsLoaded to show something else from the same response.
 */
package com.prisavan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prisavan.App;
import com.prisavan.bean.HomeSelectCourse;

import app.util.HttpRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exam selection: lists the backend's exams; the one picked goes back to the main screen.
 */
public class SelectExaminActivity extends BaseActivity {
    protected ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        loadExams(getIntent().getStringExtra("categoryId"));
    }

    /**
     * Asks the backend for the exams, or for the one of categoryId when it is given.
     */
    protected void loadExams(String categoryId) {
        Map<String, String> params = new HashMap<>();
        params.put("market", App.market);
        // Without a categoryId the key is left out altogether, so the backend returns every exam.
        if (categoryId != null) {
            params.put("categoryId", categoryId);
        }
        // The dialog can be cancelled by the user; both the success and the error listener dismiss
        // it.
        showProgressDialog(true);
        HttpRequestHelper.request(context, requestTag, App.baseUrl + "/exam/getExamList", "【选择考试】获取考试列表", params, response -> {
            dismissProgressDialog();
            try {
                JSONObject object = new JSONObject(response);
                if (object.optInt("errcode") == 0) {
                    // The "list" array is turned back into text so that Gson can map it onto a
                    // list of HomeSelectCourse.
                    onExamsLoaded(new Gson().fromJson(object.optJSONArray("list").toString(),
                            new TypeToken<List<HomeSelectCourse>>() {
                            }.getType()));
                } else {
                    // A non-zero errcode shows the server's errmsg, and the list stays empty.
                    showToast(object.optString("errmsg"));
                }
            } catch (JSONException e) {
                // For malformed JSON the stack trace is printed only; the dialog is already closed
                // and the list stays empty.
                e.printStackTrace();
            }
        }, error -> {
            dismissProgressDialog();
            showNetworkError();
        });
    }

    protected void onExamsLoaded(List<HomeSelectCourse> exams) {
        List<String> names = new ArrayList<>();
        for (HomeSelectCourse exam : exams) {
            names.add(exam.getCategoryName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // With CLEAR_TOP and SINGLE_TOP, a MainActivity already in the task comes to the front
            // and receives the exam through onNewIntent instead of a new one starting; finish
            // keeps back from returning here.
            startActivity(new Intent(this, MainActivity.class)
                    .putExtra("homeSelectCourse", exams.get(position))
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
        });
    }
}
