/*
 * Drawable resolution callback that splits the current filter string into the search text and a
 * cursor position. An intact prefix is stripped off; otherwise arrowMode is set, the cursor comes
 * from how much of the prefix survives, and the model's filter string is cleared.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSearchView$Attributes;
import android.graphics.drawable.Drawable;

import com.obsatro.navui.viewkit.DrawableUriResolver;
import com.obsatro.navui.viewkit.NavSearchView$Attributes;

class SigSearchView$30 implements DrawableUriResolver.ResolvedDrawableListener {
    final SigSearchView outerView;
    final String filterString;
    final String filterText;
    final String target;

    SigSearchView$30(SigSearchView outerView, String text, String currentFilterString, String oldSearchString) {
        this.outerView = outerView;
        this.filterText = text;
        this.filterString = currentFilterString;
        this.target = oldSearchString;
    }

    @Override
    public void onResolvedDrawable(Drawable drawable) {
        int cursorPos;
        String searchString;
        // A drawable adds a leading space to the prefix, so "Paris" becomes " Paris " instead of
        // "Paris ".
        String filter = drawable != null ? " " + this.filterText + " " : this.filterText + " ";
        boolean arrowMode;
        // For example, the prefix "Paris " and the filter string "Paris cafe" give the search
        // string "cafe" with the cursor at 1.
        if (this.filterString.startsWith(filter)) {
            arrowMode = false;
            searchString = this.filterString.substring(filter.length());
            cursorPos = 1;
        } else {
            arrowMode = true;
            String searchStr = this.filterString;
            // Count how many leading characters of the filter prefix are still present
            cursorPos = 1;
            while (cursorPos < filter.length() && searchStr.startsWith(filter.substring(0, cursorPos))) {
                cursorPos++;
            }
            searchString = this.filterString.trim();
            // For example, with the prefix "Paris " and the string "Pari", the loop stops at 5;
            // "Pari" is shorter than "Paris", so the offset is -2 and the cursor becomes 3.
            int offset = searchString.length() >= filter.trim().length() ? -1 : -2;
            cursorPos = Math.min(searchString.length(), cursorPos + offset);
            cursorPos = Math.max(0, cursorPos);
            // Once the prefix no longer matches, the filter string is removed from the model.
            this.outerView.model.putString(NavSearchView$Attributes.FILTER_STRING, null);
        }
        this.outerView.setSearchStringWithCursor(this.target, searchString, arrowMode, cursorPos);
    }
}
