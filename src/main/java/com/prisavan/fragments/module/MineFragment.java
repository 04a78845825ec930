/*
 * A fragment that adds no fields or methods to Fragment.
 */
package com.prisavan.fragments.module;

import android.support.v4.app.Fragment;

public class MineFragment extends Fragment {
}
