/*
 * An empty base-activity screen that paper loading opens for a finished paper's report.
 */
package com.prisavan.question;

import com.prisavan.activities.BaseActivity;

public class ReportActNew extends BaseActivity {
}
