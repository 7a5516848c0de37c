/*
 * Click listener that toggles the soft keyboard through the system input method service.
 */
package com.obsatro.navui.sigviewkit;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obsatro.navui.controlport.NavOnClickListener;

class SigSearchView$18 implements NavOnClickListener {
    final SigSearchView outerView;

    SigSearchView$18(SigSearchView outerView) {
        this.outerView = outerView;
    }

    /**
     * The show and hide flags are both 0, so the keyboard is shown if it is hidden and hidden if
     * it is shown, with no special behaviour.
     */
    @Override
    public void onClick(View v) {
        ((InputMethodManager) this.outerView.context.getSystemService("input_method")).toggleSoftInput(0, 0);
    }
}
