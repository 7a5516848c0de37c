package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model$Attributes;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.controlport.NavScrollControl;
import com.obsatro.navui.controlport.NavUpDownButtons;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * Base class for views that host a scroll control together with up/down buttons.
 */
abstract class SigBaseScrollControlView<K extends Enum<K> & Model$Attributes> extends
        com.obsatro.navui.sigviewkit.SigView<K> {
    /**
     * NavUpDownButtons view interface.
     */
    protected NavUpDownButtons upDownButtons;

    /**
     * NavScrollControl view interface.
     */
    protected NavScrollControl scrollControl;

    /**
     * Create a new SigBaseScrollControlView.
     * @param aViewContext the view context for this view.
     * @param aContext the context used to inflate this class.
     * @param aAttributesClass the attributes control class.
     */
    public SigBaseScrollControlView(final ViewContext aViewContext, final Context aContext,
            final Class<K> aAttributesClass) {

        super(aViewContext, aContext, aAttributesClass);
    }

    @Override
    protected final void createView(final Class<? extends ViewGroup> aViewClass,
            final AttributeSet aAttributeSet, final int aDefaultStyleAttrId,
            final int aDefaultStyleResId, final int aAttributeMask) {
        super.createView(aViewClass, aAttributeSet, aDefaultStyleAttrId, aDefaultStyleResId, aAttributeMask);
        // Both controls must be in the layout, because they are used below without null checks.
        upDownButtons = (NavUpDownButtons) findInterface(R.id.mS);

        scrollControl = (NavScrollControl) findInterface(R.id.kd);

        // Button clicks and scroll position changes both come back to this view through these
        // listeners.
        upDownButtons.getModel().addModelCallback(
                NavUpDownButtons.Attributes.CLICK_LISTENER, new SigBaseScrollControlView$ScrollButtonPressedListener(this));
        // Content starts at the top, so up stays disabled until a scroll or a down press enables
        // it.
        upDownButtons.getModel().putBoolean(NavUpDownButtons.Attributes.UP_ENABLED, false);
        scrollControl.getModel().addModelCallback(
                NavScrollControl.Attributes.SCROLL_LISTENER, new SigBaseScrollControlView$ScrollControlListener(this));
    }



    /**
     * Update the visibility of the up/down buttons.
     */
    protected void updateButtonVisibility() {
        // INVISIBLE, not GONE, keeps the buttons' space in the layout when nothing can scroll.
        if (scrollControl.isScrollable()) {
            upDownButtons.getView().setVisibility(View.VISIBLE);
        } else {
            upDownButtons.getView().setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Scrollability can change with size, so it is rechecked on every layout.
        updateButtonVisibility();

    }
}
