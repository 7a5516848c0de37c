/*
 * Model listener that calls access$3400 on each change notification; the combined listener makes
 * the same call after access$4700.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model;

class SigSearchView$5 implements Model.ModelChangedListener {
    final SigSearchView outerView;

    SigSearchView$5(SigSearchView outerView) {
        this.outerView = outerView;
    }

    @Override
    public void onModelChanged() {
        SigSearchView.access$3400(this.outerView);
    }
}
