/*
 * Stand-in for the GrowingIO SDK's auto-tracking hooks, which is not rebuilt here: each hook is
 * called beside the real action and tracks nothing.
 */
package com.growingio.android.sdk.autoburry;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

public class VdsAgent {
    public static void onClick(Object listener, View view) {
    }

    public static void onNewIntent(Object activity, Intent intent) {
    }

    public static void onSetViewVisibility(View view, int visibility) {
    }

    public static void onFragmentTransactionReplace(FragmentTransaction ft, int containerId, Fragment fragment,
                                                    FragmentTransaction result) {
    }

    public static void showToast(Toast toast) {
    }

    public static void showDialog(Dialog dialog) {
    }
}
