/*
 * Abstract route bar that can fix its measured width to a wide or a narrow size. For subclasses
 * implementing the wide-route marker, a model listener flips wideMode; refreshLayout then
 * recomputes requestedSize and requests layout, and onMeasure turns the width spec into an exact
 * size.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model$Attributes;
import android.content.Context;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * An abstract implementation of a route bar view.
 */

abstract class SigBaseRouteBarView<K extends Enum<K> & Model$Attributes> extends SigView<K> {

    /**
     * True if this view is in Wide mode, otherwise false.
     */
    protected boolean wideMode = false;

    /**
     * Widths used by updateRequestedSize and compared with measure-spec sizes, so they are in
     * pixels; nothing here assigns them, so they stay 0 until a subclass does.
     */
    protected int wideSize;
    protected int narrowSize;

    /**
     * MATCH_PARENT means no override until updateRequestedSize first runs.
     */
    private int requestedSize = ViewGroup.LayoutParams.MATCH_PARENT;
    private boolean supportsWide = false;

    /**
     * Constructor.
     * @param aViewContext the ViewContext.
     * @param aContext the context.
     * @param aAttributeModel the attributes class.
     */
    public SigBaseRouteBarView(
            final ViewContext aViewContext,
            final Context aContext,
            final Class<K> aAttributeModel) {
        super(aViewContext, aContext, aAttributeModel);
        // Fixed at construction; on a small-width screen, the bar keeps its narrow size whatever
        // wideMode says.
        supportsWide = !viewContext.getControlContext().isSmallWidthScreen(aContext);
    }

    @Override
    public void onMeasure(final int aWidthMeasureSpec, final int aHeightMeasureSpec)
    {
        int modifiedWidthMeasureSpec = aWidthMeasureSpec;

        // An AT_MOST limit of 1000 with requestedSize 400 gives EXACTLY 400, and a limit of 300
        // gives EXACTLY 300; UNSPECIFIED becomes EXACTLY requestedSize; EXACTLY is left unchanged.
        if (requestedSize != ViewGroup.LayoutParams.MATCH_PARENT) {
            int measureSpecMode = MeasureSpec.getMode(modifiedWidthMeasureSpec);
            switch (measureSpecMode) {
                case MeasureSpec.AT_MOST:
                    modifiedWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                            Math.min(MeasureSpec.getSize(modifiedWidthMeasureSpec), requestedSize),
                            MeasureSpec.EXACTLY);
                    break;
                case MeasureSpec.UNSPECIFIED:
                    modifiedWidthMeasureSpec = MeasureSpec.makeMeasureSpec(requestedSize, MeasureSpec.EXACTLY);
                    break;
                case MeasureSpec.EXACTLY:
                default:
                    // nothing to do here
            }
        }
        super.onMeasure(modifiedWidthMeasureSpec, aHeightMeasureSpec);
    }

    protected final void updateRequestedSize() {
        // The wide size applies only when wideMode and supportsWide are both true.
        requestedSize = wideMode && supportsWide ? wideSize : narrowSize;
    }

    protected void refreshLayout() {
        updateRequestedSize();
        // The new layout pass calls onMeasure, which applies the updated requestedSize.
        rootView.requestLayout();
    }

    @Override
    public void setModel(final Model<K> aModel) {
        super.setModel(aModel);
        if (model != null) {
            if (this instanceof SigBaseRouteBarView$WideRouteBar) {
                final K wideRoute = toAttribute(SigBaseRouteBarView$WideRouteBar$Alias.WIDE_ROUTE_BAR);
                model.addModelChangedListener(wideRoute, new SigBaseRouteBarView$1(this, wideRoute));
            }
        }
    }
}
