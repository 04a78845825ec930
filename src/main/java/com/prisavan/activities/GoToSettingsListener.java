/*
 * Passes a click to MainActivity.openNotificationSettings, with the dialog captured at
 * construction and the clicked view, and leaves all dialog handling to the activity.
 */
package com.prisavan.activities;

import android.app.Dialog;
import android.view.View;

/**
 * The notification prompt's button that opens the system's notification settings.
 */
public class GoToSettingsListener implements View.OnClickListener {
    private final MainActivity activity;
    private final Dialog dialog;

    public GoToSettingsListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.openNotificationSettings(dialog, v);
    }
}
