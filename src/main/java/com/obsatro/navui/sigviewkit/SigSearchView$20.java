/*
 * Model listener that runs access$4700 and then access$3400, combining calls that other listeners
 * make one at a time.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model;

class SigSearchView$20 implements Model.ModelChangedListener {
    final SigSearchView outerView;

    SigSearchView$20(SigSearchView outerView) {
        this.outerView = outerView;
    }

    @Override
    public void onModelChanged() {
        SigSearchView.access$4700(this.outerView);
        SigSearchView.access$3400(this.outerView);
    }
}
