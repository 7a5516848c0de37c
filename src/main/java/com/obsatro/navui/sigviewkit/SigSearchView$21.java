/*
 * Text watcher that ignores the before-change and during-change callbacks and calls access$4800
 * once an edit is complete.
 */
package com.obsatro.navui.sigviewkit;

import android.text.Editable;

import com.obsatro.navui.controlport.NavTextWatcher;

class SigSearchView$21 implements NavTextWatcher {
    final SigSearchView outerView;

    SigSearchView$21(SigSearchView outerView) {
        this.outerView = outerView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after each completed edit; the Editable argument is not read here.
        SigSearchView.access$4800(this.outerView);
    }
}
