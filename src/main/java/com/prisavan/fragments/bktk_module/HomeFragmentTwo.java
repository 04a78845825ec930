package com.prisavan.fragments.bktk_module;

import com.prisavan.fragments.HomeFragment;

/**
 * The home page of template 4.
 */
public class HomeFragmentTwo extends HomeFragment {
}
