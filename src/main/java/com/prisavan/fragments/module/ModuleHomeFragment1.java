package com.prisavan.fragments.module;

import com.prisavan.fragments.HomeFragment;

/**
 * The home page of template 1.
 */
public class ModuleHomeFragment1 extends HomeFragment {
}
