/*
 * Builds and shows an AlertDialog with a positive and a negative button, then replaces both
 * buttons' click handling. Every click first dismisses the dialog and then calls the optional
 * ButtonListener with the button constant and the clicked view.
 */
package com.prisavan.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The app's two-button dialog: an optional title, a message, and buttons that close it and then
 * run their listener.
 */
public class DialogBuilder {
    public interface ButtonListener {
        void onClick(int which, View v);
    }

    public static AlertDialog show(Context context, String title, String message, String okText, ButtonListener okListener,
                                   String cancelText, ButtonListener cancelListener, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, null)
                .setNegativeButton(cancelText, null)
                .setCancelable(cancelable)
                .create();
        // An AlertDialog creates its buttons only when shown, so show() must run before bind or
        // getButton would return null.
        dialog.show();
        bind(dialog, DialogInterface.BUTTON_POSITIVE, okListener);
        bind(dialog, DialogInterface.BUTTON_NEGATIVE, cancelListener);
        return dialog;
    }

    private static void bind(AlertDialog dialog, int which, ButtonListener listener) {
        // Replacing the click listener takes over the dialog's own close-on-click, hence the
        // explicit dismiss; a null listener makes the button only close the dialog.
        dialog.getButton(which).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(which, v);
            }
        });
    }
}
