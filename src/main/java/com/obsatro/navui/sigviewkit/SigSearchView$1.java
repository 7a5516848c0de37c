/*
 * Long-press listener that focuses the outer view's search input field and shows the soft
 * keyboard.
 */
package com.obsatro.navui.sigviewkit;

import android.view.View;

class SigSearchView$1 implements View.OnLongClickListener {
    final SigSearchView outerView;

    SigSearchView$1(SigSearchView outerView) {
        this.outerView = outerView;
    }

    @Override
    public boolean onLongClick(View v) {
        this.outerView.focusInputFieldAndShowSoftInput();
        // Returning false leaves the long press unconsumed, so other long-click handling can still
        // run.
        return false;
    }
}
