/*
 * Built through newInstance, which stores isWrongQuestions in the fragment's arguments so the flag
 * survives when the system recreates the fragment.
 */
package com.prisavan.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class MyQuestionsFragment extends Fragment {
    public static MyQuestionsFragment newInstance(boolean isWrongQuestions) {
        MyQuestionsFragment fragment = new MyQuestionsFragment();
        Bundle args = new Bundle();
        args.putBoolean("isWrongQuestions", isWrongQuestions);
        fragment.setArguments(args);
        return fragment;
    }
}
