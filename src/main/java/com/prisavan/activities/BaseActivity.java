/*
 * Every page gets its shared state in onCreate: context points at the page, requestTag names its
 * requests, and handler forwards messages to the overridable handleMessage. Subclasses must call
 * super.onCreate before touching these fields, since they stay null until then. onDestroy closes
 * the progress dialog and cancels all queued requests that carry the page's tag. The progress
 * dialog and the loading view are both built on first show and reused by later calls.
 */
package com.prisavan.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.prisavan.App;
import com.prisavan.view.CustomToast;
import com.prisavan.view.DialogBuilder;
import com.tfking_bankrecruit.R;

import app.util.HttpRequestHelper;

/**
 * The app's pages: a handler that hands its messages to handleMessage, requests tagged with the
 * page and cancelled with it, and the page's progress dialog, loading view, toasts and dialogs.
 */
public class BaseActivity extends FragmentActivity {
    protected Context context;
    protected String requestTag;
    protected Handler handler;
    private ProgressDialog progressDialog;
    private FrameLayout loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The simple class name plus hashCode keeps the tag apart from those of other pages, and
        // usually from other open instances of the same page, so cancelling it in onDestroy
        // touches only this page's requests.
        requestTag = getClass().getSimpleName() + "@" + hashCode();
        // The handler is bound to the main looper, so handleMessage runs on the UI thread even
        // when the message comes through a Messenger built on this handler, as
        // SelectSubjectActivity sends message 1824.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                BaseActivity.this.handleMessage(msg);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is closed before the page's window goes away, since a dialog still showing on
        // a destroyed activity leaks its window.
        dismissProgressDialog();
        // Volley skips the listeners of cancelled requests, so responses that arrive late never
        // reach a page that is gone.
        HttpRequestHelper.getQueue(this).cancelAll(requestTag);
    }

    protected void handleMessage(Message msg) {
    }

    /**
     * Called when the page's data is to be loaded again; pages that load data override it.
     */
    public void onRefreshData() {
    }

    public void showProgressDialog(boolean cancelable) {
        // Only the first call builds the dialog; the cancelable flag is still set again on each
        // call, so the latest caller decides whether back can close it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中…");
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * A spinner over the page; with block set, it also takes the touches meant for the page.
     */
    public void showLoading(boolean block) {
        if (loadingView == null) {
            loadingView = new FrameLayout(this);
            loadingView.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            ((ViewGroup) findViewById(android.R.id.content)).addView(loadingView);
        }
        // A clickable overlay consumes the touches aimed at the views below it; a non-clickable
        // one lets them pass through while the spinner shows.
        loadingView.setClickable(block);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(String text) {
        // The application context keeps the toast from holding a reference to this page.
        CustomToast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void showNetworkError() {
        showToast(R.string.network_error);
    }

    public Dialog showDialog(String title, String message, String okText, DialogBuilder.ButtonListener okListener,
                             String cancelText, DialogBuilder.ButtonListener cancelListener) {
        // This overload makes the dialog non-cancelable.
        return showDialog(title, message, okText, okListener, cancelText, cancelListener, false);
    }

    public Dialog showDialog(String title, String message, String okText, DialogBuilder.ButtonListener okListener,
                             String cancelText, DialogBuilder.ButtonListener cancelListener, boolean cancelable) {
        return DialogBuilder.show(this, title, message, okText, okListener, cancelText, cancelListener, cancelable);
    }
}
