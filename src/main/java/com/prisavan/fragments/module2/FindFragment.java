package com.prisavan.fragments.module2;

import com.prisavan.fragments.HomeFragment;

/**
 * The home page of template 3 ("find").
 */
public class FindFragment extends HomeFragment {
}
