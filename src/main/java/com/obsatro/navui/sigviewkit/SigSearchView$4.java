/*
 * Model listener that calls the outer view's updateButtonState2 on each change notification.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model;

class SigSearchView$4 implements Model.ModelChangedListener {
    final SigSearchView outerView;

    SigSearchView$4(SigSearchView outerView) {
        this.outerView = outerView;
    }

    @Override
    public void onModelChanged() {
        this.outerView.updateButtonState2();
    }
}
