/*
 * Copies NEW_PAGE_THRESHOLD from the view's model into newPageThreshold whenever that attribute
 * changes. onScrollChanged uses this value to decide how far a drag must go before the page
 * changes.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.viewkit.NavHorizontalScrollView$Attributes;

class NewPageThresholdListener implements ModelChangedListener {

    final SigHorizontalScrollView view;
    
    NewPageThresholdListener(SigHorizontalScrollView view) {
        this.view = view;
    }

    @Override
    public void onModelChanged() {
        view.newPageThreshold = view.model.getInt(NavHorizontalScrollView$Attributes.NEW_PAGE_THRESHOLD);
        // The field is written before this check, so a negative value stays stored when the
        // exception is thrown.
        if (view.newPageThreshold < 0) {
            throw new IllegalArgumentException("New page threshold cannot be less than zero!");
        }
    }

}
