/*
 * Model listener that reapplies the outer view's input action on each change notification.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model;

class SigSearchView$25 implements Model.ModelChangedListener {
    final SigSearchView outerView;

    SigSearchView$25(SigSearchView outerView) {
        this.outerView = outerView;
    }

    @Override
    public void onModelChanged() {
        this.outerView.applyInputAction();
    }
}
