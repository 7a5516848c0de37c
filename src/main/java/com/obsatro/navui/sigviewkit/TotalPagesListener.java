/*
 * Pushes TOTAL_PAGES from the view's model to the page indicator whenever that attribute changes
 * and caches it in the view's totalPages field. The indicator view is then measured and laid out
 * at its own size, so drawPageIndicator can read its width and height.
 */
package com.obsatro.navui.sigviewkit;

import android.view.View;

import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavHorizontalScrollView$Attributes;

class TotalPagesListener implements ModelChangedListener {

    final SigHorizontalScrollView view;
    
    TotalPagesListener(SigHorizontalScrollView view) {
        this.view = view;
    }

    @Override
    public void onModelChanged() {
        final int totalPages = view.model.getInt(NavHorizontalScrollView$Attributes.TOTAL_PAGES);
        try { // the page indicator may reject an invalid page count
            // The cached value changes only after setTotalPages succeeds, so a rejected count
            // keeps the old total and the next change retries.
            if (view.totalPages != totalPages) {
                view.pageIndicator.setTotalPages(totalPages);
                view.totalPages = totalPages;
                final View pageIndicatorView = view.pageIndicator.getView();
                // Measuring unspecified lets the indicator choose its own size, and laying it out
                // at the origin gives drawPageIndicator the size it centers with.
                pageIndicatorView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                pageIndicatorView.layout(0, 0, pageIndicatorView.getMeasuredWidth(), pageIndicatorView.getMeasuredHeight());
            }
        } catch (final IllegalArgumentException e) {
            if (Log.warningEnabled) {
                e.getMessage();
            }
        }
    }

}
