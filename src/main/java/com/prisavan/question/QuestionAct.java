/*
 * An empty base-activity screen that paper loading opens to show a paper's questions.
 */
package com.prisavan.question;

import com.prisavan.activities.BaseActivity;

public class QuestionAct extends BaseActivity {
}
