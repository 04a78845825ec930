/*
 * Passes a click on the prompt's close control to MainActivity.onNotifyDialogLater, with the
 * dialog given at construction and the clicked view.
 */
package com.prisavan.activities;

import android.app.Dialog;
import android.view.View;

/**
 * The notification prompt's close control: "later".
 */
public class CloseDialogListener implements View.OnClickListener {
    private final MainActivity activity;
    private final Dialog dialog;

    public CloseDialogListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.onNotifyDialogLater(dialog, v);
    }
}
