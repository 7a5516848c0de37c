/*
 * Reuses the search result layout from SigSearchResultView and only adjusts geometry in the
 * constructor: the image grows by one spacing value and moves into the root's left and top
 * padding, and the text is pushed down by the same amount.
 */
package com.obsatro.navui.mobileviewkit;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatro.navui.sigviewkit.SigSearchResultView;
import com.obsatro.navui.viewkit.NavContactSearchResultView;
import com.obsatro.navui.viewkit.ViewContext;

public class MobileContactSearchResultView extends SigSearchResultView implements NavContactSearchResultView {

    public MobileContactSearchResultView(final ViewContext ctx, final Context androidContext, final AttributeSet attrs,
            final int defStyle) {
        super(ctx, androidContext, attrs, defStyle);
        final Resources res = androidContext.getResources();
        // Every adjustment below uses this one value so the shifts balance: with 4px spacing, a
        // 40x40 image with rightMargin 8 becomes 44x44 with rightMargin 4, keeping width plus
        // margin at 48.
        final int indicatorSpacing = res.getDimensionPixelSize(R.dimen.a);

        final ImageView imageView = (ImageView) findInterface(R.id.dY);
        // The cast requires MarginLayoutParams on the image; any other params type throws
        // ClassCastException here.
        ViewGroup.MarginLayoutParams imageViewLp = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        imageViewLp.width += indicatorSpacing;
        imageViewLp.height += indicatorSpacing;
        imageViewLp.rightMargin -= indicatorSpacing;
        imageView.setLayoutParams(imageViewLp);

        // Only left and top padding shrink, giving the enlarged image room on those sides; the
        // text gets the same amount back as top padding to make up for the root's lost top
        // padding.
        rootView.setPadding(rootView.getPaddingLeft() - indicatorSpacing, rootView.getPaddingTop() - indicatorSpacing, rootView.getPaddingRight(),
                rootView.getPaddingBottom());

        TextView textView = (TextView) findInterface(R.id.dZ);
        textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop() + indicatorSpacing, textView.getPaddingRight(),
                textView.getPaddingBottom());
    }

}
