/*
 * Inflates the home layout and, when the arguments carry a course under "courseListBean", writes
 * that course's name into the text view.
 */
package com.prisavan.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavan.bean.HomeSelectCourse;
import com.tfking_bankrecruit.R;

/**
 * The home page: a scrolling body that shows the course it is given as "courseListBean".
 */
public class HomeFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        Bundle args = getArguments();
        // With no arguments, or with no course under that key, the result is null and the layout's
        // own text is left as it is.
        HomeSelectCourse.CourseListBean course = args == null ? null
                : (HomeSelectCourse.CourseListBean) args.getSerializable("courseListBean");
        if (course != null) {
            ((TextView) view.findViewById(R.id.home_course_tv)).setText(course.getName());
        }
        return view;
    }
}
