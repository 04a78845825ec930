/*
 * Builds toasts whose view is a plain TextView styled with white text, a background colour and
 * padding.
 */
package com.prisavan.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The app's toast: white text on a dark strip.
 */
public class CustomToast extends Toast {
    public CustomToast(Context context) {
        super(context);
    }

    /**
     * Each call makes a new toast and sets the TextView as its view, which is where test helpers
     * read the text back from; the padding values are pixels.
     */
    public static CustomToast makeText(Context context, String text, int duration) {
        CustomToast toast = new CustomToast(context);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(0xCC333333);
        textView.setPadding(32, 16, 32, 16);
        toast.setView(textView);
        toast.setDuration(duration);
        return toast;
    }
}
