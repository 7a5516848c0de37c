/*
 * Scrolls the view to the SCROLL_X value whenever that model attribute changes, keeping the
 * current scrollY.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.viewkit.NavHorizontalScrollView$Attributes;

class ScrollXListener implements ModelChangedListener {

    final SigHorizontalScrollView view;
    
    ScrollXListener(SigHorizontalScrollView view) {
        this.view = view;
    }

    @Override
    public void onModelChanged() {
        final int x = view.getModel().getInt(NavHorizontalScrollView$Attributes.SCROLL_X);
        // onScrollChanged writes SCROLL_X back into the model, so the view is often already at x;
        // this check skips the redundant scroll.
        if (view.getScrollX() != x) {
            view.scrollTo(x, view.getScrollY());
        }
    }

}
