/*
 * Model listener that defers the resize work to a runnable posted on the root view.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model;

class SigSearchView$16 implements Model.ModelChangedListener {
    final SigSearchView outerView;

    SigSearchView$16(SigSearchView outerView) {
        this.outerView = outerView;
    }

    @Override
    public void onModelChanged() {
        // Posting runs the resize later from the UI thread's message queue instead of inside the
        // change notification.
        this.outerView.rootView.post(new SigSearchView$16$1(this));
    }
}
