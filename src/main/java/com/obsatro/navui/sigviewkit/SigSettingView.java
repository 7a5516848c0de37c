/*
 * Settings page with a title and a scrollable container that callers fill with setting views.
 * Outside compact mode it also has up and down buttons that scroll the container. The constructor
 * reads the compact and right-to-left flags from the style, inflates the matching layout, and
 * wires the buttons and the scroll listener to each other. Button visibility is rechecked after
 * setModel, after each layout pass and after each button press, because scrollability depends on
 * the content's size.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSettingView$Attributes;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavScrollControl;
import com.obsatro.navui.controlport.NavUpDownButtons;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigRelativeLayout;
import com.obsatro.navui.viewkit.NavSettingView;
import com.obsatro.navui.viewkit.NavSettingView$Attributes;
import com.obsatro.navui.viewkit.ViewContext;

public class SigSettingView extends SigView<NavSettingView$Attributes> implements NavSettingView {
    /**
     * Read once in the constructor; it decides the inflated layout and whether the up and down
     * buttons exist.
     */
    final boolean compact;
    final NavScrollControl scrollControl;
    private final ViewGroup settingContainer;
    private final NavLabel titleLabel;
    /**
     * Stays null in compact mode, and every use is guarded by compact.
     */
    NavUpDownButtons upDownButtons;

    public SigSettingView(ViewContext viewContext, Context context, AttributeSet attributeSet, int defStyle) {
        super(viewContext, context, NavSettingView$Attributes.class);
        // Layout id 0 is passed because the content is inflated below, once the compact flag is
        // known. Narrow screens use style uM, others uN.
        createView(SigRelativeLayout.class, attributeSet, defStyle, viewContext.getControlContext().isSmallWidthScreen(context) ? R.attr.uM : R.attr.uN, 0);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.mI, this.defStyleAttr, 0);
        // A non-zero mJ, for example 1, selects compact mode; a missing value gives 0, the full
        // layout with buttons.
        this.compact = obtainStyledAttributes.getInt(R.styleable.mJ, 0) != 0;
        setRtlEnabled(obtainStyledAttributes.getBoolean(R.styleable.mK, false));
        obtainStyledAttributes.recycle();
        // aM is the compact layout and aL the full one. The ids looked up below must exist in
        // whichever one is inflated, except ke, which only the full layout needs.
        if (this.compact) {
            View.inflate(context, R.layout.aM, this.rootView);
        } else {
            View.inflate(context, R.layout.aL, this.rootView);
        }
        this.titleLabel = (NavLabel) findInterface(R.id.mz);
        this.settingContainer = (ViewGroup) this.rootView.findViewById(R.id.kK);
        this.scrollControl = (NavScrollControl) findInterface(R.id.kL);
        Model<NavScrollControl.Attributes> model = this.scrollControl.getModel();
        if (!this.compact) {
            this.upDownButtons = (NavUpDownButtons) findInterface(R.id.ke);
            this.upDownButtons.getModel().addModelCallback(NavUpDownButtons.Attributes.CLICK_LISTENER, new SigSettingView$1(this));
            // Up starts disabled. A down press, or a scroll or bottom event from the listener
            // below, enables it later.
            this.upDownButtons.getModel().putBoolean(NavUpDownButtons.Attributes.UP_ENABLED, false);
        }
        // The scroll listener is added in both modes; in compact mode its callbacks return without
        // effect.
        model.addModelCallback(NavScrollControl.Attributes.SCROLL_LISTENER, new SigSettingView$2(this));
    }

    public void setModel(Model<NavSettingView$Attributes> model) {
        this.model = model;
        if (this.model != null) {
            this.titleLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavSettingView$Attributes.TITLE)));
            // Visibility is checked here, and onLayout checks it again once the content has been
            // measured.
            updateUpDownVisibility();
        }
    }

    public void attachSettingView(View view) {
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so each setting spans the
        // container's width and takes its own height.
        this.settingContainer.addView(view, new ViewGroup.LayoutParams(-1, -2));
    }

    public void clearSettingViews() {
        this.settingContainer.removeAllViews();
    }

    final void updateUpDownVisibility() {
        if (!this.compact) {
            if (this.scrollControl.isScrollable()) {
                this.upDownButtons.getView().setVisibility(0);
            } else {
                // 4 is View.INVISIBLE, which hides the buttons but keeps their space, so the
                // layout does not shift when the content becomes scrollable; 0 above is
                // View.VISIBLE.
                this.upDownButtons.getView().setVisibility(4);
            }
        }
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rechecked after every layout, since attaching or clearing setting views changes whether
        // the content can scroll.
        updateUpDownVisibility();
    }
}
