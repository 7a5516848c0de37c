/*
 * Shows a map screen that offers two alternative routes around a road block. Each of the two route
 * slots has parallel controls: two quantity views, a number label, a digit label, and a normal and
 * a speech (ASR) button that share one click model. These are indexed 0 and 1 against matching
 * static arrays of attribute keys. setModel binds them all and registers two kinds of change
 * listener: one per slot center point, which recomputes that button's hit rectangle, and one on
 * SHOW_ROUTEBUTTONS. Both make visible either the ASR or the normal buttons, chosen by
 * asrSupported, and show only slots whose quantity value is non-empty, logging a shown event for
 * each. enableAsrSupport only sets the flag, so the switch takes effect the next time one of those
 * listeners fires.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavAvoidRoadBlockView$Attributes;
import com.obsatro.navui.viewkit.NavAsrMicStateView$Attributes;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavQuantity;
import com.obsatro.navui.controlport.NavSpecialButton;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.core.Point;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigFrameLayout;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.viewkit.NavAsrMicStateView;
import com.obsatro.navui.viewkit.NavAvoidRoadBlockView;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * This class implements the {@link NavAvoidRoadBlockView} which is used to request an avoid of a road block.
 */
public class SigAvoidRoadBlockView extends SigBaseMapView<NavAvoidRoadBlockView$Attributes>
        implements SigBaseMapView$Banner,
                   SigBaseMapView.MapViewableAreaListener,
                   SigBaseMapView.PanControls,
                   SigBaseMapView.TitleText,
                   SigBaseMapView.ZoomListener,
                   NavAvoidRoadBlockView {

    /**
     * These static key arrays are parallel: index 0 holds the keys for alternative 1 and index 1
     * the keys for alternative 2. They match the two-element control arrays below, and setModel
     * uses one index i across all of them.
     */
    @SuppressWarnings("unchecked")
    private static final NavAvoidRoadBlockView$Attributes[] routeButtonValueAttributes = new NavAvoidRoadBlockView$Attributes[] {
            NavAvoidRoadBlockView$Attributes.ROUTEBUTTON_ALTERNATIVE1_VALUE, NavAvoidRoadBlockView$Attributes.ROUTEBUTTON_ALTERNATIVE2_VALUE };
    @SuppressWarnings("unchecked")
    private static final NavAvoidRoadBlockView$Attributes[] routeButtonUnitAttributes = new NavAvoidRoadBlockView$Attributes[] {
            NavAvoidRoadBlockView$Attributes.ROUTEBUTTON_ALTERNATIVE1_UNIT, NavAvoidRoadBlockView$Attributes.ROUTEBUTTON_ALTERNATIVE2_UNIT };

    @SuppressWarnings("unchecked")
    private static final NavAvoidRoadBlockView$Attributes[] routeButtonListenerAttributes = new NavAvoidRoadBlockView$Attributes[] {
            NavAvoidRoadBlockView$Attributes.ROUTEBUTTON_ALTERNATIVE1_LISTENER, NavAvoidRoadBlockView$Attributes.ROUTEBUTTON_ALTERNATIVE2_LISTENER };

    /**
     * Center-point keys; a change to either one triggers the bounds recomputation for its own slot
     * only.
     */
    static final NavAvoidRoadBlockView$Attributes[] routeButtonCenterAttributes = new NavAvoidRoadBlockView$Attributes[] {
            NavAvoidRoadBlockView$Attributes.ROUTEBUTTON_ALTERNATIVE1_CENTER_POINT, NavAvoidRoadBlockView$Attributes.ROUTEBUTTON_ALTERNATIVE2_CENTER_POINT };

    /**
     * The event logged each time the matching slot's button is made visible; it is logged again on
     * every listener run that shows the button.
     */
    static final EventType[] routeButtonShownEvents = new EventType[]{
        EventType.AVOID_ROAD_BLOCK_BUTTON_ALTERNATIVE_ONE_SHOWN,
        EventType.AVOID_ROAD_BLOCK_BUTTON_ALTERNATIVE_TWO_SHOWN
        };

    @SuppressWarnings("unchecked")
    private static final NavAvoidRoadBlockView$Attributes[] routeButtonNumberTextAttributes = new NavAvoidRoadBlockView$Attributes[] {
            NavAvoidRoadBlockView$Attributes.ROUTEBUTTON_ALTERNATIVE1_NUMBER_LABEL_TEXT, NavAvoidRoadBlockView$Attributes.ROUTEBUTTON_ALTERNATIVE2_NUMBER_LABEL_TEXT };

    @SuppressWarnings("unchecked")
    private static final NavAvoidRoadBlockView$Attributes[] routeButtonDigitTextAttributes = new NavAvoidRoadBlockView$Attributes[] {
            NavAvoidRoadBlockView$Attributes.ROUTEBUTTON_ALTERNATIVE1_DIGIT_LABEL_TEXT, NavAvoidRoadBlockView$Attributes.ROUTEBUTTON_ALTERNATIVE2_DIGIT_LABEL_TEXT };

    /**
     * Hit rectangle for each slot, in the coordinates of the center point; it is set to empty when
     * the slot has no center. The constructor creates both elements, so the listeners never see a
     * null element.
     */
    final RectF[] routeButtonBounds = new RectF[2];
    final NavQuantity[] routeButtonQuantities = new NavQuantity[2];
    final NavQuantity[] routeButtonValueQuantities = new NavQuantity[2];
    final NavSpecialButton[] routeButtonsNormal = new NavSpecialButton[2];
    final NavSpecialButton[] routeButtonsAsr = new NavSpecialButton[2];
    final NavAsrMicStateView asrMicStateView;
    final NavButton asrHintButton;
    private final NavLabel[] routeButtonNumberLabels = new NavLabel[2];
    private final NavLabel[] routeButtonDigitLabels = new NavLabel[2];
    /**
     * Extra pixels added to both the width and the height of a button's rectangle; it comes from
     * styled attributes and defaults to 16.
     */
    final int buttonPadding;
    /**
     * Selects which button set the visibility logic shows; only enableAsrSupport sets it, and
     * nothing resets it to false.
     */
    boolean asrSupported = false;

    public SigAvoidRoadBlockView(final ViewContext context, final Context androidContext, final AttributeSet attrs, final int defStyle) {
        super(context, androidContext, NavAvoidRoadBlockView$Attributes.class);

        // Inflates the frame layout first; the styled-attribute read and the lookups below depend
        // on the inflated view.
        createView(SigFrameLayout.class, attrs, defStyle, R.attr.q, R.layout.n);

        // defStyleAttr here is an inherited field, not the constructor's defStyle parameter.
        final TypedArray attributes = androidContext.obtainStyledAttributes(attrs, R.styleable.aU, defStyleAttr, 0);
        this.buttonPadding = attributes.getDimensionPixelOffset(R.styleable.aV, 16);
        final boolean enableRtl = attributes.getBoolean(R.styleable.aW, false);
        // With RTL enabled, one view group is registered for adjustment and three ids are excluded
        // from it; with RTL disabled none of these calls happen.
        if (enableRtl) {
            setRtlEnabled(enableRtl);
            addAdjustableGroup((ViewGroup) getView().findViewById(R.id.jD));
            addRtlExcludedId(R.id.nY);
            addRtlExcludedId(R.id.iH);
            addRtlExcludedId(R.id.mC);
        }
        // The TypedArray is recycled once both values are read, as Android requires for obtained
        // styled attributes.
        attributes.recycle();

        // Slot 0 and slot 1 controls are looked up by separate ids and stored at the matching
        // index of each parallel array.
        this.routeButtonQuantities[0] = (NavQuantity) findInterface(R.id.al);
        this.routeButtonQuantities[1] = (NavQuantity) findInterface(R.id.ar);
        this.routeButtonValueQuantities[0] = (NavQuantity) findInterface(R.id.am);
        this.routeButtonValueQuantities[1] = (NavQuantity) findInterface(R.id.as);
        this.routeButtonsNormal[0] = (NavSpecialButton) findInterface(R.id.an);
        this.routeButtonsNormal[1] = (NavSpecialButton) findInterface(R.id.at);
        this.routeButtonsAsr[0] = (NavSpecialButton) findInterface(R.id.ao);
        this.routeButtonsAsr[1] = (NavSpecialButton) findInterface(R.id.au);
        this.routeButtonNumberLabels[0] = (NavLabel) findInterface(R.id.ap);
        this.routeButtonDigitLabels[0] = (NavLabel) findInterface(R.id.aq);
        this.routeButtonNumberLabels[1] = (NavLabel) findInterface(R.id.av);
        this.routeButtonDigitLabels[1] = (NavLabel) findInterface(R.id.aw);
        this.asrMicStateView = (NavAsrMicStateView) findInterface(R.id.W);
        this.asrHintButton = (NavButton) findInterface(R.id.V);

        // Normal buttons start INVISIBLE rather than GONE, which keeps them in layout so their
        // width and height stay available to the bounds calculation; the ASR buttons are left as
        // the layout defines them.
        for (int i = 0; i < 2; i++) {
            this.routeButtonsNormal[i].getView().setVisibility(View.INVISIBLE);
            routeButtonBounds[i] = new RectF();
        }
    }

    @Override
    public void setModel(final Model<NavAvoidRoadBlockView$Attributes> model) {
        // The base class handles the shared map binding; this.model is checked afterwards, so a
        // null model adds no bindings here.
        super.setModel(model);
        if (this.model != null) {
            this.asrHintButton.setModel(Model.filter(this.model, Model.map(NavButton.Attributes.TEXT, NavAvoidRoadBlockView$Attributes.ROUTEBUTTON_ASR_HINT_TEXT)));

            for (int i = 0; i < 2; i++) {
                // The listener needs a final copy of the loop index to know which slot it serves.
                final int index = i;

                // One quantity model is shared by both quantity views of a slot, so the visibility
                // checks read the same VALUE from either array.
                Model<NavQuantity.Attributes> quantityModel = Model.filter(
                        this.model,
                        Model.map(NavQuantity.Attributes.VALUE, routeButtonValueAttributes[i]),
                        Model.map(NavQuantity.Attributes.UNIT, routeButtonUnitAttributes[i]));
                this.routeButtonQuantities[i].setModel(quantityModel);
                this.routeButtonValueQuantities[i].setModel(quantityModel);

                this.routeButtonNumberLabels[i].setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, routeButtonNumberTextAttributes[i])));
                this.routeButtonDigitLabels[i].setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, routeButtonDigitTextAttributes[i])));

                // The normal and ASR buttons of a slot share one click model, so a tap on either
                // reaches the same listener key.
                Model<NavSpecialButton.Attributes> buttonModel = Model.filter(
                        this.model,
                        Model.map(NavSpecialButton.Attributes.CLICK_LISTENER, routeButtonListenerAttributes[i]));
                this.routeButtonsNormal[i].setModel(buttonModel);
                this.routeButtonsAsr[i].setModel(buttonModel);

                // Fires when this slot's center point changes. It recomputes the slot's rectangle
                // and then reapplies the visibility rules, because it may run after
                // SHOW_ROUTEBUTTONS is already true.
                this.model.addModelChangedListener(routeButtonCenterAttributes[i], new ModelChangedListener() {
                    @Override
                    @SuppressWarnings("synthetic-access")
                    public void onModelChanged() {
                        Point routeButtonCenter = (Point) SigAvoidRoadBlockView.this.model.getObject(routeButtonCenterAttributes[index]);
                        if (routeButtonCenter != null) {
                            View view = routeButtonsNormal[index].getView();
                            // Example: width 100, height 60, padding 16 and center (200, 300) give
                            // a size of 116 by 76, so left = 200 - 58 = 142 and top = 300 - 38 =
                            // 262, and the rectangle spans (142, 262) to (258, 338).
                            int buttonWidth = view.getWidth() + buttonPadding;
                            int buttonHeight = view.getHeight() + buttonPadding;

                            int leftX = routeButtonCenter.x - buttonWidth / 2;
                            int topY = routeButtonCenter.y - buttonHeight / 2;
                            routeButtonBounds[index].set(leftX, topY, leftX + buttonWidth, topY + buttonHeight);
                        } else {
                            // With no center point the rectangle becomes empty, so it covers no
                            // area.
                            routeButtonBounds[index].setEmpty();
                        }

                        // Boolean.TRUE.equals treats a missing flag the same as false, so nothing
                        // is shown.
                        if (Boolean.TRUE.equals(SigAvoidRoadBlockView.this.model.getBoolean(NavAvoidRoadBlockView$Attributes.SHOW_ROUTEBUTTONS))) {
                            if (asrSupported) {
                                // ASR mode hides the normal buttons, shows the mic state and hint,
                                // then shows each ASR button whose shared quantity value is
                                // non-empty; a slot with an empty value keeps its current
                                // visibility.
                                hideButtons(routeButtonsNormal);
                                asrMicStateView.getView().setVisibility(View.VISIBLE);
                                asrHintButton.getView().setVisibility(View.VISIBLE);
                                for (int i = 0; i < routeButtonValueQuantities.length; i++) {
                                    if (!TextUtils.isEmpty(routeButtonValueQuantities[i].getModel().getString(NavQuantity.Attributes.VALUE))) {
                                        routeButtonsAsr[i].getView().setVisibility(View.VISIBLE);
                                        if (EventLog.enabled) {
                                            EventLog.logEvent(routeButtonShownEvents[i]);
                                        }
                                    }

                                }
                            } else {
                                // Normal mode hides the ASR buttons and removes the mic state and
                                // hint from layout, then shows each normal button whose value is
                                // non-empty.
                                hideButtons(routeButtonsAsr);
                                asrMicStateView.getView().setVisibility(View.GONE);
                                asrHintButton.getView().setVisibility(View.GONE);
                                for (int i = 0; i < routeButtonQuantities.length; i++) {
                                    if (!TextUtils.isEmpty(routeButtonQuantities[i].getModel().getString(NavQuantity.Attributes.VALUE))) {
                                        routeButtonsNormal[i].getView().setVisibility(View.VISIBLE);
                                        if (EventLog.enabled) {
                                            EventLog.logEvent(routeButtonShownEvents[i]);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }

            // Reacts to the show flag itself, so the buttons can appear without any center point
            // changing.
            this.model.addModelChangedListener(NavAvoidRoadBlockView$Attributes.SHOW_ROUTEBUTTONS, this.routeButtonsListener);

            // The mic state view gets only SPEECH_STATUS, mapped under the key of the same name.
            this.asrMicStateView.setModel(Model.filter(this.model, Model.map(NavAsrMicStateView$Attributes.SPEECH_STATUS, NavAvoidRoadBlockView$Attributes.SPEECH_STATUS)));
        }
    }

    /**
     * When the route buttons are to be shown, shows either the speech or the regular
     * route buttons that have a value, depending on whether speech support is enabled.
     */
    private final ModelChangedListener routeButtonsListener = new ModelChangedListener() {
        // Applies the same show rules as the per-slot listener, but it ignores the bounds; when
        // the flag is false it returns without hiding anything.
        @Override
        @SuppressWarnings("synthetic-access")
        public void onModelChanged() {
            if (model.getBoolean(NavAvoidRoadBlockView$Attributes.SHOW_ROUTEBUTTONS)) {
                if (asrSupported) {
                    hideButtons(routeButtonsNormal);
                    asrMicStateView.getView().setVisibility(View.VISIBLE);
                    asrHintButton.getView().setVisibility(View.VISIBLE);
                    for (int i = 0; i < routeButtonValueQuantities.length; i++) {
                        if (!TextUtils.isEmpty(routeButtonValueQuantities[i].getModel().getString(NavQuantity.Attributes.VALUE))) {
                            routeButtonsAsr[i].getView().setVisibility(View.VISIBLE);
                            if (EventLog.enabled) {
                                EventLog.logEvent(routeButtonShownEvents[i]);
                            }
                        }
                    }
                } else {
                    hideButtons(routeButtonsAsr);
                    asrMicStateView.getView().setVisibility(View.GONE);
                    asrHintButton.getView().setVisibility(View.GONE);
                    for (int i = 0; i < routeButtonQuantities.length; i++) {
                        if (!TextUtils.isEmpty(routeButtonQuantities[i].getModel().getString(NavQuantity.Attributes.VALUE))) {
                            routeButtonsNormal[i].getView().setVisibility(View.VISIBLE);
                            if (EventLog.enabled) {
                                EventLog.logEvent(routeButtonShownEvents[i]);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * GONE removes each button from layout, which is unlike the INVISIBLE state the normal buttons
     * start in.
     */
    private static void hideButtons(NavSpecialButton[] buttons) {
        for (NavSpecialButton button : buttons) {
            button.getView().setVisibility(View.GONE);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void enableAsrSupport() {
        // Only sets the flag; the visible button set switches on the next SHOW_ROUTEBUTTONS or
        // center-point change.
        this.asrSupported = true;
    }
}
