package com.prisavan.loginandregister;

import com.prisavan.activities.BaseActivity;

/**
 * The sign-in page; signing in is not rebuilt here.
 */
public class ChooseLoginModeActivity extends BaseActivity {
}
