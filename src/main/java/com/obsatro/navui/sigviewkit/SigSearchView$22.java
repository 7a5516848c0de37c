/*
 * Model listener that calls access$4700, which is also the first step of the search string and
 * combined listeners.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model;

class SigSearchView$22 implements Model.ModelChangedListener {
    final SigSearchView outerView;

    SigSearchView$22(SigSearchView outerView) {
        this.outerView = outerView;
    }

    @Override
    public void onModelChanged() {
        SigSearchView.access$4700(this.outerView);
    }
}
