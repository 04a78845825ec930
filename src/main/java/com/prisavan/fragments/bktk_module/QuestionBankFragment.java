/*
 * An empty Fragment subclass that inherits all of its behaviour.
 */
package com.prisavan.fragments.bktk_module;

import android.support.v4.app.Fragment;

public class QuestionBankFragment extends Fragment {
}
