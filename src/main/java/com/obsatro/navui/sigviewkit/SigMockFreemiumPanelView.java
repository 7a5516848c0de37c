/*
 * Builds a horizontal panel whose content is fixed in the constructor. It writes "100" and "km"
 * straight into the child quantity's own model, sets the value text size and the unit size, and
 * puts "Get Premium" on the button. The panel model passed to setModel is only stored and is never
 * bound to the children. The four animation callbacks do nothing, so entering and leaving the
 * panel needs no extra work.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavMockFreemiumPanelView$Attributes;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavQuantity;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavCustomPanelAnimationListener;
import com.obsatro.navui.viewkit.NavMockFreemiumPanelView;
import com.obsatro.navui.viewkit.ViewContext;

public class SigMockFreemiumPanelView extends SigView<NavMockFreemiumPanelView$Attributes>
        implements
            NavCustomPanelAnimationListener,
            NavMockFreemiumPanelView {

    public SigMockFreemiumPanelView(ViewContext context, Context androidContext,
            AttributeSet attrs, int defStyle) {
        super(context, androidContext, NavMockFreemiumPanelView$Attributes.class);
        createView(LinearLayout.class, attrs, defStyle, com.obsatro.navui.library.R.attr.fm,
                com.obsatro.navui.library.R.layout.aj);
        ((LinearLayout) rootView).setOrientation(LinearLayout.HORIZONTAL);

        // The quantity's own model is edited in place, so these values stay whatever model the
        // panel is later given.
        NavQuantity quantLetsTalk = (NavQuantity) findInterface(com.obsatro.navui.library.R.id.ca);
        Model<com.obsatro.navui.controlport.NavQuantity.Attributes> model = quantLetsTalk
                .getModel();
        model.putString(NavQuantity.Attributes.VALUE, "100");
        model.putString(NavQuantity.Attributes.UNIT, "km");
        // The value text is sized in dip, so it scales with screen density.
        quantLetsTalk.setValueTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f);
        quantLetsTalk.setUnitPercentageSize(60f);
        NavButton btnLetsTalk = (NavButton) findInterface(com.obsatro.navui.library.R.id.bX);
        btnLetsTalk.getModel().putCharSequence(com.obsatro.navui.controlport.NavButton.Attributes.TEXT,
                "Get Premium");
    }

    /**
     * Only stored: no listeners or child mappings are set up, so changes to the panel attributes
     * never reach the views.
     */
    @Override
    public void setModel(Model<NavMockFreemiumPanelView$Attributes> model) {
        this.model = model;
    }

    @Override
    public void onEnterAnimationStart() {
        // Nothing to do here
    }

    @Override
    public void onEnterAnimationEnd() {
        // Nothing to do here
    }

    @Override
    public void onExitAnimationStart() {
        // Nothing to do here
    }

    @Override
    public void onExitAnimationEnd() {
        // Nothing to do here
    }

}
