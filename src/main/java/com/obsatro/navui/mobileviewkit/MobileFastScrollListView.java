package com.obsatro.navui.mobileviewkit;

import android.content.Context;
import android.util.AttributeSet;

import com.obsatro.navui.sigviewkit.SigListView;
import com.obsatro.navui.viewkit.NavFastScrollListView;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * The mobile-specific implementation of the {@link NavFastScrollListView} interface.
 */
public class MobileFastScrollListView extends SigListView implements NavFastScrollListView {

    /**
     * Instantiates this view.
     * @param viewContext the viewcontext
     * @param context the android context
     */
    public MobileFastScrollListView(final ViewContext viewContext, Context context) {
        this(viewContext, context, null);
    }

    /**
     * Instantiates this view.
     * @param viewContext the viewcontext
     * @param context the android context
     * @param attrs the android attributes for the view
     */
    public MobileFastScrollListView(final ViewContext viewContext, Context context, AttributeSet attrs) {
        this(viewContext, context, attrs, 0);
    }

    /**
     * Instantiates this view.
     * @param viewContext the viewcontext
     * @param aContext the android context
     * @param attrSet the android attributes for the view
     * @param defStyle the style for the view
     */
    public MobileFastScrollListView(final ViewContext viewContext, Context aContext, AttributeSet attrSet,
            int defStyle) {
        // All construction is passed on to SigListView.
        super(viewContext, aContext, attrSet, defStyle);
    }

    /**
     * Always returns mobile_fastscrolllistview, so the context, attributes and style given here
     * have no effect on which layout is used.
     */
    @Override
    protected final int resolveLayoutId(final Context context, final AttributeSet attrs, final int defStyle) {
        return R.layout.mobile_fastscrolllistview;
    }
}
