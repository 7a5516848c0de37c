/*
 * Text watcher that, after each edit, copies the location modifier info from the model into the
 * outer view's crossingString and then refreshes the location modifier button.
 */
package com.obsatro.navui.sigviewkit;

import android.text.Editable;

import com.obsatro.navui.controlport.NavTextWatcher;
import com.obsatro.navui.viewkit.NavSearchView$Attributes;

class SigSearchView$12 implements NavTextWatcher {
    final SigSearchView outerView;

    SigSearchView$12(SigSearchView outerView) {
        this.outerView = outerView;
    }

    /**
     * Left empty; all the work happens in afterTextChanged.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The value is read from the model, not from the Editable argument, so the field mirrors
        // the model's value.
        this.outerView.crossingString = this.outerView.model.getCharSequence(NavSearchView$Attributes.LOCATION_MODIFIER_INFO);
        this.outerView.updateLocationModifierButton();
    }
}
