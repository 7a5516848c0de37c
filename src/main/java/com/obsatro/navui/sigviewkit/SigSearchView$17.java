/*
 * Model listener that reschedules the outer view's shared pending runnable on the root view.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model;

class SigSearchView$17 implements Model.ModelChangedListener {
    final SigSearchView outerView;

    SigSearchView$17(SigSearchView outerView) {
        this.outerView = outerView;
    }

    @Override
    public void onModelChanged() {
        // Removing first drops any queued copy of the runnable, so a burst of changes runs it once
        // rather than many times.
        this.outerView.rootView.removeCallbacks(this.outerView.pendingRunnable);
        this.outerView.rootView.post(this.outerView.pendingRunnable);
    }
}
