/*
 * A page that inherits BaseActivity as is, with no members of its own.
 */
package com.prisavan.activities;

public class SignAnAgreementActivity extends BaseActivity {
}
