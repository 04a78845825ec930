/*
 * A page that inherits BaseActivity unchanged and defines nothing further.
 */
package com.prisavan.activities;

public class SelectServicesActivity extends BaseActivity {
}
