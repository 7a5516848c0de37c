/*
 * Drawable resolution callback that makes the leading filter string of the search field
 * unmodifiable when the model flags it read-only; otherwise it sets an empty range.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSearchView$Attributes;
import android.graphics.drawable.Drawable;

import com.obsatro.navui.viewkit.DrawableUriResolver;
import com.obsatro.navui.viewkit.NavSearchView$Attributes;

class SigSearchView$31 implements DrawableUriResolver.ResolvedDrawableListener {
    final SigSearchView outerView;

    SigSearchView$31(SigSearchView outerView) {
        this.outerView = outerView;
    }

    @Override
    public void onResolvedDrawable(Drawable drawable) {
        int read_only_end = 0;
        Boolean isReadOnly = this.outerView.model.getBoolean(NavSearchView$Attributes.READ_ONLY_FILTER_STRING);
        String filterString = this.outerView.getCleanFilterString();
        // Boolean.TRUE.equals treats a null flag as false, and a null filter string also leaves
        // the end at 0.
        if (Boolean.TRUE.equals(isReadOnly) && filterString != null) {
            // A drawable protects one more character: the filter "Paris" gives an end of 6 with an
            // icon and 5 without one.
            read_only_end = drawable != null ? filterString.length() + 1 : filterString.length();
        }
        // With no read-only filter, read_only_end stays 0, so the range passed is 0 to 0.
        this.outerView.searchField.setUnmodifiableRange(0, read_only_end);
    }
}
