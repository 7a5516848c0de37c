/*
 * Long-press listener that focuses the location modifier input field and shows the soft keyboard.
 */
package com.obsatro.navui.sigviewkit;

import android.view.View;

class SigSearchView$2 implements View.OnLongClickListener {
    final SigSearchView outerView;

    SigSearchView$2(SigSearchView outerView) {
        this.outerView = outerView;
    }

    @Override
    public boolean onLongClick(View v) {
        this.outerView.focusLocationModifierInputFieldAndShowSoftInput();
        // Returns false so the long press is not consumed, the same as the search field's
        // listener.
        return false;
    }
}
