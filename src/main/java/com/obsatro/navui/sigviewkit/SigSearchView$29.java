/*
 * Drawable resolution callback that builds the search text from the drawable and two text lines
 * using access$2000, then hands it to setSearchText along with the captured target.
 */
package com.obsatro.navui.sigviewkit;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.obsatro.navui.viewkit.DrawableUriResolver;

class SigSearchView$29 implements DrawableUriResolver.ResolvedDrawableListener {
    final SigSearchView outerView;
    /**
     * The CharSequence captured at construction, passed back as the first argument of
     * setSearchText.
     */
    final CharSequence target;
    final String textLine1;
    final String textLine2;

    SigSearchView$29(SigSearchView outerView, String firstLine, String secondLine, CharSequence charSequence) {
        this.outerView = outerView;
        this.textLine1 = firstLine;
        this.textLine2 = secondLine;
        this.target = charSequence;
    }

    @Override
    public void onResolvedDrawable(Drawable drawable) {
        SpannableString searchText = SigSearchView.access$2000(this.outerView, drawable, this.textLine1, this.textLine2);
        // The last argument is true when the second line is null or empty, as TextUtils.isEmpty
        // decides.
        this.outerView.setSearchText(this.target, searchText, TextUtils.isEmpty(this.textLine2));
    }
}
