/*
 * Reads PAGE_SIZE from the view's model whenever it changes and recomputes the current page from
 * the present scroll position.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.viewkit.NavHorizontalScrollView$Attributes;

class PageSizeListener implements ModelChangedListener {

    final SigHorizontalScrollView view;
    
    PageSizeListener(SigHorizontalScrollView view) {
        this.view = view;
    }

    @Override
    public void onModelChanged() {
        view.pageSize = view.model.getInt(NavHorizontalScrollView$Attributes.PAGE_SIZE);
        if (view.pageSize <= 0) {
            throw new IllegalArgumentException("Page size need to be greater than zero!");
        }
        // Integer division rounds down, so scrollX 750 with pageSize 300 gives page 2; the check
        // above keeps this from dividing by zero.
        view.updateCurrentPage(view.getScrollX() / view.pageSize);
    }

}
