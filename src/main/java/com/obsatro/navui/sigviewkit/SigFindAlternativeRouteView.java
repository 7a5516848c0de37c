/*
 * Shows up to three route choices over a map, each as a button bound to its own model attributes,
 * plus a distance toggle and a speech-input button with a mic state view. At construction, a
 * styled width threshold in dp picks one of two layouts: buttons docked at the bottom, or buttons
 * floated at center points the model supplies. The unused layout's views are removed. setModel
 * binds every child to filtered model views, and SHOW_ROUTEBUTTONS then drives showRouteButtons or
 * hideRouteButtons. In floating mode, per-slot listeners keep buttonRects current, and
 * showRouteButtons pushes overlapping rectangles apart before turning them into margins.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavFindAlternativeRouteView$Attributes;
import com.obsatro.navui.controlport.NavCombinedButton$Attributes;
import com.obsatro.navui.viewkit.NavAsrMicStateView$Attributes;
import com.obsatro.navui.controlport.NavCombinedButton$Enabled;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavCombinedButton;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavQuantity;
import com.obsatro.navui.controlport.NavSpecialButton;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Point;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigFrameLayout;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.Vector2f;
import com.obsatro.navui.viewkit.NavAsrMicStateView;
import com.obsatro.navui.viewkit.NavFindAlternativeRouteView;
import com.obsatro.navui.viewkit.ViewContext;

@SuppressLint("ViewConstructor")
public class SigFindAlternativeRouteView extends SigBaseMapView<NavFindAlternativeRouteView$Attributes> implements SigBaseMapView.MapViewableAreaListener, SigBaseMapView.PanControls, SigBaseMapView.TitleText, SigBaseMapView.ZoomListener, NavFindAlternativeRouteView {

    /**
     * Per-slot attribute tables. Index 0 is the primary route and 1 and 2 are the alternatives,
     * matching the order of the view arrays; setModel looks up each slot's attributes by that
     * index.
     */
    private static final NavFindAlternativeRouteView$Attributes[] valueAttributes = {NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_PRIMARY_VALUE,
            NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_ALTERNATIVE1_VALUE,
            NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_ALTERNATIVE2_VALUE};
    private static final NavFindAlternativeRouteView$Attributes[] unitAttributes = {NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_PRIMARY_UNIT,
            NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_ALTERNATIVE1_UNIT,
            NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_ALTERNATIVE2_UNIT};
    private static final NavFindAlternativeRouteView$Attributes[] listenerAttributes = {NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_PRIMARY_LISTENER,
            NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_ALTERNATIVE1_LISTENER,
            NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_ALTERNATIVE2_LISTENER};
    /**
     * Package-visible so the position listener can read the center point for its slot.
     */
    static final NavFindAlternativeRouteView$Attributes[] centerPointAttributes = {NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_PRIMARY_CENTER_POINT,
            NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_ALTERNATIVE1_CENTER_POINT,
            NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_ALTERNATIVE2_CENTER_POINT};
    private static final NavFindAlternativeRouteView$Attributes[] numberLabelAttributes = {NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_PRIMARY_NUMBER_LABEL_TEXT,
            NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_ALTERNATIVE1_NUMBER_LABEL_TEXT,
            NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_ALTERNATIVE2_NUMBER_LABEL_TEXT};
    private static final NavFindAlternativeRouteView$Attributes[] digitLabelAttributes = {NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_PRIMARY_DIGIT_LABEL_TEXT,
            NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_ALTERNATIVE1_DIGIT_LABEL_TEXT,
            NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_ALTERNATIVE2_DIGIT_LABEL_TEXT};

    /**
     * Not final: it is null until createView has run and findInterface has filled it, which is why
     * toggleListener checks for null.
     */
    NavCombinedButton toggleButton;
    /**
     * One rectangle per slot, enlarged by buttonPadding. An empty rectangle means the slot has no
     * center point, and in floating mode that button stays unplaced.
     */
    final RectF[] buttonRects;
    final NavQuantity[] distanceQuantities;
    final NavQuantity[] unitQuantities;
    final NavSpecialButton[] buttons;
    final NavSpecialButton[] altButtons;
    private final NavLabel[] numberLabels;
    private final NavLabel[] digitLabels;
    private final Model.ModelChangedListener iconListener;
    private final Model.ModelChangedListener toggleListener;
    private final Model.ModelChangedListener routeButtonsListener;
    /**
     * Extra pixels added to each measured button size when building its rectangle, so floated
     * buttons stay this far apart. Half of it is added back when the rectangle is turned into
     * margins.
     */
    final int buttonPadding;
    /**
     * True when the screen is narrower in dp than the styled threshold. It is fixed for the life
     * of the view and selects which set of child views is used.
     */
    final boolean buttonsAtBottom;
    final NavAsrMicStateView asrMicView;
    final NavButton asrButton;

    /**
     * Checks whether the given buttons and the toggle fit on one row across the screen, and stacks
     * them if not. It totals each button's natural width with its left and right margins, adds the
     * toggle's laid-out width and margins, and compares the sum with the display width in pixels.
     * Example: three 300 px buttons with 8 px margins give 948, and a 96 px toggle with 8 px
     * margins makes 1060. On a 1000 px display the stacking branch runs; on 1080 px nothing
     * changes.
     */
    private void arrangeButtons(NavSpecialButton[] buttons) {
        int totWidth = 0;
        for (NavSpecialButton button : buttons) {
            View buttonView = button.getView();
            // measure(0, 0) is an UNSPECIFIED spec, so the width is the button's natural size, not
            // one limited by the parent.
            buttonView.measure(0, 0);
            int width = buttonView.getMeasuredWidth();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) buttonView.getLayoutParams();
            if (Log.verboseEnabled) {
                new StringBuilder("id[").append(Integer.toHexString(buttonView.getId())).append("] state[").append(Integer.toHexString(buttonView.getVisibility())).append("] width[").append(width).append("] left margin[").append(lp.leftMargin).append("]] right margin[").append(lp.rightMargin).append("]");
            }
            totWidth += width + lp.leftMargin + lp.rightMargin;
        }
        View toggleButtonView = this.toggleButton.getView();
        RelativeLayout.LayoutParams tlp = (RelativeLayout.LayoutParams) toggleButtonView.getLayoutParams();
        // getWidth is the toggle's size from its last layout pass, so it is 0 before the first
        // layout.
        int totWidth2 = totWidth + tlp.leftMargin + toggleButtonView.getWidth() + tlp.rightMargin;
        int screenWidth = this.rootView.getResources().getDisplayMetrics().widthPixels;
        if (totWidth2 > screenWidth) {
            // Rule 12 is ALIGN_PARENT_BOTTOM and rule 2 is ABOVE, so the toggle leaves the bottom
            // edge and sits above the first button.
            tlp.addRule(12, 0);
            tlp.addRule(2, buttons[0].getView().getId());
            toggleButtonView.setLayoutParams(tlp);
            View topBtnView = buttons[0].getView();
            RelativeLayout.LayoutParams topButtonParams = (RelativeLayout.LayoutParams) topBtnView.getLayoutParams();
            // The first button drops its LEFT_OF rule (0) and is pinned to the parent's right (11)
            // and bottom (12) edges, which frees the row above it for the toggle.
            topButtonParams.addRule(0, 0);
            topButtonParams.addRule(11);
            topButtonParams.addRule(12);
            topBtnView.setLayoutParams(topButtonParams);
        }
    }

    /**
     * GONE (8), unlike INVISIBLE, takes no room in the layout.
     */
    private static void hideButtons(NavSpecialButton[] buttons) {
        for (NavSpecialButton button : buttons) {
            button.getView().setVisibility(8);
        }
    }

    /**
     * Only floating mode hides anything here; in bottom mode the docked buttons keep their
     * visibility. Buttons become INVISIBLE (4) and keep their layout params for the next
     * showRouteButtons.
     */
    private void hideRouteButtons() {
        if (!this.buttonsAtBottom) {
            for (int i = 0; i < 3; i++) {
                this.buttons[i].getView().setVisibility(4);
            }
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.FIND_ALTERNATIVE_BUTTONS_HIDDEN);
            }
        }
    }

    /**
     * Builds the slot's rectangle centered on centerPoint, sized to the button's natural size plus
     * buttonPadding on each axis. Example: a 100 x 40 button, padding 16 and center (200, 150)
     * give 116 x 56 and the rectangle (142, 122, 258, 178). A null center empties the rectangle.
     */
    void updateButtonRect(int index, Point centerPoint) {
        if (centerPoint != null) {
            View buttonView = this.buttons[index].getView();
            // Both specs are UNSPECIFIED with size 0, so the content currently bound to the button
            // sets its size, and the rectangle changes when that content changes.
            buttonView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            int width = buttonView.getMeasuredWidth() + this.buttonPadding;
            int height = buttonView.getMeasuredHeight() + this.buttonPadding;
            int left = centerPoint.x - (width / 2);
            int top = centerPoint.y - (height / 2);
            this.buttonRects[index].set(left, top, width + left, top + height);
        } else {
            this.buttonRects[index].setEmpty();
        }
    }

    /**
     * Makes the current set of route buttons visible. ASR_ENABLED and buttonsAtBottom decide which
     * set is used and how it is placed, and each path also sets the toggle, ASR button and mic
     * view.
     */
    void showRouteButtons() {
        // Speech-input mode: the main buttons become GONE, the alternate set is arranged in a row
        // and shown, and the toggle gives way to the ASR button and mic view. Only an exact TRUE
        // selects this mode; null falls through to the normal path.
        if (Boolean.TRUE.equals(this.model.getBoolean(NavFindAlternativeRouteView$Attributes.ASR_ENABLED))) {
            hideButtons(this.buttons);
            arrangeButtons(this.altButtons);
            for (int i = 0; i < this.unitQuantities.length; i++) {
                // A slot is shown only when its bound VALUE text is non-empty, so a slot with no
                // route keeps its earlier visibility.
                if (!TextUtils.isEmpty(this.unitQuantities[i].getModel().getString(NavQuantity.Attributes.VALUE))) {
                    this.altButtons[i].getView().setVisibility(0);
                }
            }
            this.toggleButton.getView().setVisibility(8);
            this.asrButton.getView().setVisibility(0);
            this.asrMicView.getView().setVisibility(0);
            return;
        }
        // Normal mode hides the alternate set first, so only the main buttons can appear.
        hideButtons(this.altButtons);
        if (this.buttonsAtBottom) {
            arrangeButtons(this.buttons);
            // Same emptiness test as the speech-input path, applied to each slot's distance
            // quantity.
            for (int i = 0; i < this.distanceQuantities.length; i++) {
                if (!TextUtils.isEmpty(this.distanceQuantities[i].getModel().getString(NavQuantity.Attributes.VALUE))) {
                    this.buttons[i].getView().setVisibility(0);
                }
            }
        } else {
            // Floating mode: the rectangles from updateButtonRect are nudged apart and then used
            // as margins.
            int buttonCount = this.buttonRects.length;
            Vector2f source = new Vector2f();
            Vector2f target = new Vector2f();
            Vector2f direction = new Vector2f();
            // Push overlapping button rectangles apart until none of them intersect.
            boolean moved = true;
            // Each pass visits the slots in order and moves a rectangle in place, so later slots
            // in the same pass already see the earlier moves. The loop ends after the first pass
            // in which nothing moved.
            while (moved) {
                moved = false;
                for (int i = 0; i < buttonCount; i++) {
                    RectF rect = this.buttonRects[i];
                    source.set(rect.centerX(), rect.centerY());
                    direction.zero();
                    for (int j = 0; j < buttonCount; j++) {
                        if (i != j) {
                            RectF intersectingRect = this.buttonRects[j];
                            if (RectF.intersects(rect, intersectingRect)) {
                                // Each overlapping neighbour adds a unit vector pointing from its
                                // center toward this center, scaled by 1 / length2() of that
                                // offset.
                                target.set(intersectingRect.centerX(), intersectingRect.centerY());
                                source.set(rect.centerX(), rect.centerY());
                                source.subtract(target);
                                float force = 1.0f / source.length2();
                                source.normalize();
                                source.scale(force);
                                direction.add(source);
                            }
                        }
                    }
                    // The sum is normalized, so a rectangle moves one unit per pass whatever the
                    // force. Example: with two overlapping rectangles centered at (100, 100) and
                    // (110, 100), the first moves to x 99; the second then sees offset (11, 0) and
                    // moves to x 111.
                    if (!direction.isZero()) {
                        moved = true;
                        direction.normalize();
                        rect.offset(direction.horizontal, direction.vertical);
                    }
                }
            }
            // Only slots with a non-empty rectangle are placed and shown; the others keep their
            // current visibility.
            for (int i = 0; i < 3; i++) {
                if (!this.buttonRects[i].isEmpty()) {
                    View buttonView = this.buttons[i].getView();
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) buttonView.getLayoutParams();
                    // Adding half the padding cancels the half that updateButtonRect put on each
                    // side, so the view's corner lands on its natural bounds. In the
                    // updateButtonRect example, 142 + 8 = 150 = 200 - 100 / 2.
                    lp.leftMargin = ((int) this.buttonRects[i].left) + (this.buttonPadding / 2);
                    lp.topMargin = ((int) this.buttonRects[i].top) + (this.buttonPadding / 2);
                    lp.rightMargin = Integer.MAX_VALUE;
                    lp.bottomMargin = Integer.MAX_VALUE;
                    buttonView.setLayoutParams(lp);
                    buttonView.setVisibility(0);
                }
            }
        }
        // Both non-ASR paths end here: the toggle becomes VISIBLE (0), and the ASR button and mic
        // view become GONE (8).
        this.toggleButton.getView().setVisibility(0);
        this.asrButton.getView().setVisibility(8);
        this.asrMicView.getView().setVisibility(8);
    }

    /**
     * The order matters here. The listeners are created before createView, toggleButton is looked
     * up after it, the styled values are read and recycled, and only then is the layout mode
     * chosen and the slot arrays bound.
     */
    public SigFindAlternativeRouteView(ViewContext viewContext, Context context, AttributeSet attrs, int defStyle) {
        super(viewContext, context, NavFindAlternativeRouteView$Attributes.class);
        this.toggleButton = null;
        this.buttonRects = new RectF[3];
        this.distanceQuantities = new NavQuantity[3];
        this.unitQuantities = new NavQuantity[3];
        this.buttons = new NavSpecialButton[3];
        this.altButtons = new NavSpecialButton[3];
        this.numberLabels = new NavLabel[3];
        this.digitLabels = new NavLabel[3];
        this.iconListener = new Model.ModelChangedListener() {
            @Override
            public void onModelChanged() {
                // The regular icon is fixed; the selected icon comes from one of two theme
                // attributes, chosen by SHOW_DISTANCE_KM_ICON.
                int regularIcon = Theme.getResourceId(SigFindAlternativeRouteView.this.context, R.attr.fV);
                int selectedIcon = SigFindAlternativeRouteView.this.model.getBoolean(NavFindAlternativeRouteView$Attributes.SHOW_DISTANCE_KM_ICON).booleanValue() ? Theme.getResourceId(SigFindAlternativeRouteView.this.context, R.attr.fW) : Theme.getResourceId(SigFindAlternativeRouteView.this.context, R.attr.fX);
                SigFindAlternativeRouteView.this.toggleButton.setImages(regularIcon, selectedIcon);
            }
        };
        this.toggleListener = new Model.ModelChangedListener() {
            @Override
            public void onModelChanged() {
                if (SigFindAlternativeRouteView.this.toggleButton != null) {
                    // The model's TOGGLE_BUTTON_SELECTED value is passed on as the button's
                    // enabled state.
                    SigFindAlternativeRouteView.this.toggleButton.setEnabled((NavCombinedButton$Enabled) SigFindAlternativeRouteView.this.model.getEnum(NavFindAlternativeRouteView$Attributes.TOGGLE_BUTTON_SELECTED));
                }
            }
        };
        this.routeButtonsListener = new Model.ModelChangedListener() {
            @Override
            public void onModelChanged() {
                // TRUE shows the buttons; anything else, null included, hides them.
                if (Boolean.TRUE.equals(SigFindAlternativeRouteView.this.model.getBoolean(NavFindAlternativeRouteView$Attributes.SHOW_ROUTEBUTTONS))) {
                    SigFindAlternativeRouteView.this.showRouteButtons();
                } else {
                    SigFindAlternativeRouteView.this.hideRouteButtons();
                }
            }
        };
        createView(SigFrameLayout.class, attrs, defStyle, R.attr.fU, R.layout.K);
        this.toggleButton = (NavCombinedButton) findInterface(R.id.eu);
        // Styled values are read against this.defStyleAttr, and the TypedArray is recycled only
        // after the last read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.dA, this.defStyleAttr, 0);
        // The default of 16 is in pixels, not dp.
        this.buttonPadding = array.getDimensionPixelOffset(R.styleable.dB, 16);
        int buttonsDownMaxRes = array.getInt(R.styleable.dC, 700);
        boolean isRtlEnabled = array.getBoolean(R.styleable.dD, false);
        // With RTL enabled, the item group is mirrored except for the listed ids, which include
        // the three floating main buttons.
        if (isRtlEnabled) {
            setRtlEnabled(isRtlEnabled);
            addAdjustableGroup((ViewGroup) getView().findViewById(R.id.jD));
            addRtlExcludedId(R.id.nY);
            addRtlExcludedId(R.id.iH);
            addRtlExcludedId(R.id.mC);
            addRtlExcludedId(R.id.jR);
            addRtlExcludedId(R.id.jF);
            addRtlExcludedId(R.id.jH);
        }
        array.recycle();
        DisplayMetrics metrics = this.rootView.getResources().getDisplayMetrics();
        // The width is converted to dp so it can be compared with the styled threshold.
        float screenWidth = metrics.widthPixels / metrics.density;
        if (Log.debugEnabled) {
            new StringBuilder("Screen width: ").append(screenWidth).append("dp");
        }
        // Example: 1080 px at density 3.0 is 360 dp, below 700, so the buttons dock at the bottom;
        // 1920 px at density 1.5 is 1280 dp, so they float.
        this.buttonsAtBottom = ((float) buttonsDownMaxRes) > screenWidth;
        if (Log.debugEnabled) {
            new StringBuilder("Buttons at bottom of view? ").append(this.buttonsAtBottom);
        }
        RelativeLayout itemsParent = (RelativeLayout) this.rootView.findViewById(R.id.jD);
        // Each branch removes the six buttons of the other layout from the item group and binds
        // the slot arrays to its own views, in the order primary, alternative 1, alternative 2.
        if (this.buttonsAtBottom) {
            itemsParent.removeView(((NavSpecialButton) findInterface(R.id.jR)).getView());
            itemsParent.removeView(((NavSpecialButton) findInterface(R.id.jF)).getView());
            itemsParent.removeView(((NavSpecialButton) findInterface(R.id.jH)).getView());
            itemsParent.removeView(((NavSpecialButton) findInterface(R.id.fR)).getView());
            itemsParent.removeView(((NavSpecialButton) findInterface(R.id.fJ)).getView());
            itemsParent.removeView(((NavSpecialButton) findInterface(R.id.fN)).getView());
            this.distanceQuantities[0] = (NavQuantity) findInterface(R.id.aj);
            this.distanceQuantities[1] = (NavQuantity) findInterface(R.id.ab);
            this.distanceQuantities[2] = (NavQuantity) findInterface(R.id.ad);
            this.buttons[0] = (NavSpecialButton) findInterface(R.id.ak);
            this.buttons[1] = (NavSpecialButton) findInterface(R.id.ac);
            this.buttons[2] = (NavSpecialButton) findInterface(R.id.ae);
            this.unitQuantities[0] = (NavQuantity) findInterface(R.id.jf);
            this.unitQuantities[1] = (NavQuantity) findInterface(R.id.iX);
            this.unitQuantities[2] = (NavQuantity) findInterface(R.id.jb);
            this.altButtons[0] = (NavSpecialButton) findInterface(R.id.jc);
            this.altButtons[1] = (NavSpecialButton) findInterface(R.id.iU);
            this.altButtons[2] = (NavSpecialButton) findInterface(R.id.iY);
            this.digitLabels[0] = (NavLabel) findInterface(R.id.jd);
            this.digitLabels[1] = (NavLabel) findInterface(R.id.iV);
            this.digitLabels[2] = (NavLabel) findInterface(R.id.iZ);
            this.numberLabels[0] = (NavLabel) findInterface(R.id.je);
            this.numberLabels[1] = (NavLabel) findInterface(R.id.iW);
            this.numberLabels[2] = (NavLabel) findInterface(R.id.ja);
        } else {
            itemsParent.removeView(((NavSpecialButton) findInterface(R.id.ak)).getView());
            itemsParent.removeView(((NavSpecialButton) findInterface(R.id.ac)).getView());
            itemsParent.removeView(((NavSpecialButton) findInterface(R.id.ae)).getView());
            itemsParent.removeView(((NavSpecialButton) findInterface(R.id.jc)).getView());
            itemsParent.removeView(((NavSpecialButton) findInterface(R.id.iU)).getView());
            itemsParent.removeView(((NavSpecialButton) findInterface(R.id.iY)).getView());
            this.distanceQuantities[0] = (NavQuantity) findInterface(R.id.jQ);
            this.distanceQuantities[1] = (NavQuantity) findInterface(R.id.jE);
            this.distanceQuantities[2] = (NavQuantity) findInterface(R.id.jG);
            this.buttons[0] = (NavSpecialButton) findInterface(R.id.jR);
            this.buttons[1] = (NavSpecialButton) findInterface(R.id.jF);
            this.buttons[2] = (NavSpecialButton) findInterface(R.id.jH);
            this.unitQuantities[0] = (NavQuantity) findInterface(R.id.fU);
            this.unitQuantities[1] = (NavQuantity) findInterface(R.id.fM);
            this.unitQuantities[2] = (NavQuantity) findInterface(R.id.fQ);
            this.altButtons[0] = (NavSpecialButton) findInterface(R.id.fR);
            this.altButtons[1] = (NavSpecialButton) findInterface(R.id.fJ);
            this.altButtons[2] = (NavSpecialButton) findInterface(R.id.fN);
            this.digitLabels[0] = (NavLabel) findInterface(R.id.fS);
            this.digitLabels[1] = (NavLabel) findInterface(R.id.fK);
            this.digitLabels[2] = (NavLabel) findInterface(R.id.fO);
            this.numberLabels[0] = (NavLabel) findInterface(R.id.fT);
            this.numberLabels[1] = (NavLabel) findInterface(R.id.fL);
            this.numberLabels[2] = (NavLabel) findInterface(R.id.fP);
        }
        // All buttons start INVISIBLE and all rectangles start empty, since a new RectF is all
        // zero. Nothing shows until SHOW_ROUTEBUTTONS and the route data arrive.
        for (int i = 0; i < 3; i++) {
            this.buttons[i].getView().setVisibility(4);
            this.altButtons[i].getView().setVisibility(4);
            this.buttonRects[i] = new RectF();
        }
        this.asrMicView = (NavAsrMicStateView) findInterface(R.id.W);
        this.asrButton = (NavButton) findInterface(R.id.V);
    }

    /**
     * Binds children through FilterModel, where each addFilter pairs a child attribute with one of
     * this view's attributes, then registers the listeners. All of it is skipped when the new
     * model is null.
     */
    @Override
    public void setModel(Model<NavFindAlternativeRouteView$Attributes> model) {
        super.setModel(model);
        if (this.model != null) {
            this.toggleButton.setModel(FilterModel.create(this.model, NavCombinedButton$Attributes.class).addFilter(NavCombinedButton$Attributes.SELECTED, NavFindAlternativeRouteView$Attributes.TOGGLE_BUTTON_SELECTED).addFilter(NavCombinedButton$Attributes.STATE_CHANGE_LISTENER, NavFindAlternativeRouteView$Attributes.STATE_CHANGE_LISTENER));
            this.model.addModelChangedListener(NavFindAlternativeRouteView$Attributes.SHOW_DISTANCE_KM_ICON, this.iconListener);
            this.model.addModelChangedListener(NavFindAlternativeRouteView$Attributes.TOGGLE_BUTTON_SELECTED, this.toggleListener);
            // The ASR button's click is bound to ROUTEBUTTON_PRIMARY_LISTENER, the same attribute
            // the slot 0 buttons use.
            this.asrButton.setModel(FilterModel.create(this.model, NavButton.Attributes.class).addFilter(NavButton.Attributes.TEXT, NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_ASR_HINT_TEXT).addFilter(NavButton.Attributes.CLICK_LISTENER, NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_PRIMARY_LISTENER));
            this.asrMicView.setModel(FilterModel.create(this.model, NavAsrMicStateView$Attributes.class).addFilter(NavAsrMicStateView$Attributes.SPEECH_STATUS, NavFindAlternativeRouteView$Attributes.SPEECH_STATUS));
            for (int i = 0; i < 3; i++) {
                // One filter serves both quantities of a slot and another serves both of its
                // buttons, so the docked and alternate widgets of a slot read the same value, unit
                // and click-listener attributes.
                FilterModel fm = FilterModel.create(this.model, NavQuantity.Attributes.class).addFilter(NavQuantity.Attributes.VALUE, valueAttributes[i]).addFilter(NavQuantity.Attributes.UNIT, unitAttributes[i]);
                this.distanceQuantities[i].setModel(fm);
                this.unitQuantities[i].setModel(fm);
                FilterModel bm = FilterModel.create(this.model, NavSpecialButton.Attributes.class).addFilter(NavSpecialButton.Attributes.CLICK_LISTENER, listenerAttributes[i]);
                this.buttons[i].setModel(bm);
                this.altButtons[i].setModel(bm);
                this.numberLabels[i].setModel(FilterModel.create(this.model, NavLabel.Attributes.class).addFilter(NavLabel.Attributes.TEXT, numberLabelAttributes[i]));
                this.digitLabels[i].setModel(FilterModel.create(this.model, NavLabel.Attributes.class).addFilter(NavLabel.Attributes.TEXT, digitLabelAttributes[i]));
                // Registered on the slot's unit as well as its center point, since the unit text
                // can change the button's measured size and therefore its rectangle.
                SigFindAlternativeRouteView$ButtonAttributesListener positionListener = new SigFindAlternativeRouteView$ButtonAttributesListener(this, i);
                this.model.addModelChangedListener(unitAttributes[i], positionListener);
                this.model.addModelChangedListener(centerPointAttributes[i], positionListener);
            }
            // Registered after every child has its model, since showRouteButtons reads the
            // quantities' models and the per-slot rectangles.
            this.model.addModelChangedListener(NavFindAlternativeRouteView$Attributes.SHOW_ROUTEBUTTONS, this.routeButtonsListener);
        }
    }
}
