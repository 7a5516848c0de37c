/*
 * Model listener that hides the location modifier label when its text is empty and shows it
 * otherwise.
 */
package com.obsatro.navui.sigviewkit;

import android.text.TextUtils;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.Model;

class SigSearchView$8 implements Model.ModelChangedListener {
    final SigSearchView outerView;

    SigSearchView$8(SigSearchView outerView) {
        this.outerView = outerView;
    }

    @Override
    public void onModelChanged() {
        // TextUtils.isEmpty covers both null and zero-length text.
        if (TextUtils.isEmpty(this.outerView.locationModifierLabel.getModel().getCharSequence(NavLabel.Attributes.TEXT))) {
            // 8 is View.GONE, so an empty label takes no layout space; the 0 below is
            // View.VISIBLE.
            this.outerView.locationModifierLabel.getView().setVisibility(8);
        } else {
            this.outerView.locationModifierLabel.getView().setVisibility(0);
        }
    }
}
