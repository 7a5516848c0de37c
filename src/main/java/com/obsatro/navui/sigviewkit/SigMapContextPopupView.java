/*
 * Popup drawn over the map at FOCUS_POINT, built from a NavMapContextPopupView model. Model
 * changes arrive through separate listeners for ACTIVE, FOCUS_POINT, the content attributes and
 * the context menu. Each listener copies values into the child views, then asks for a new layout.
 * onMeasure then places the bubble above the focus point and reports each new size while the popup
 * is active. Clicks on the primary action button or on a directive in the context menu reach the
 * CLICK_LISTENER callbacks as directive ids.
 */
package com.obsatro.navui.sigviewkit;

import static com.obsatro.navui.viewkit.NavMapContextPopupView.Attributes.ACTIVE;
import static com.obsatro.navui.viewkit.NavMapContextPopupView.Attributes.CLICK_LISTENER;
import static com.obsatro.navui.viewkit.NavMapContextPopupView.Attributes.CONTEXT_MENU_LIST_ADAPTER;
import static com.obsatro.navui.viewkit.NavMapContextPopupView.Attributes.CONTEXT_MENU_OPEN;
import static com.obsatro.navui.viewkit.NavMapContextPopupView.Attributes.FOCUS_POINT;
import static com.obsatro.navui.viewkit.NavMapContextPopupView.Attributes.IMAGE_TYPE;
import static com.obsatro.navui.viewkit.NavMapContextPopupView.Attributes.LABEL_TEXT;
import static com.obsatro.navui.viewkit.NavMapContextPopupView.Attributes.POPUP_CLICK_LISTENER;
import static com.obsatro.navui.viewkit.NavMapContextPopupView.Attributes.POPUP_TYPE;
import static com.obsatro.navui.viewkit.NavMapContextPopupView.Attributes.PRIMARY_ACTION;
import static com.obsatro.navui.viewkit.NavMapContextPopupView.Attributes.PRIMARY_ROAD_SHIELD_TEXT;
import static com.obsatro.navui.viewkit.NavMapContextPopupView.Attributes.PRIMARY_ROAD_SHIELD_TYPE;
import static com.obsatro.navui.viewkit.NavMapContextPopupView.Attributes.SECONDARY_ROAD_SHIELD_TEXT;
import static com.obsatro.navui.viewkit.NavMapContextPopupView.Attributes.SECONDARY_ROAD_SHIELD_TYPE;
import static com.obsatro.navui.viewkit.NavMapContextPopupView.Attributes.SIZE_UPDATE_LISTENER;
import static com.obsatro.navui.viewkit.NavMapContextPopupView.Attributes.SPEEDLIMIT_SHIELD_TYPE;
import static com.obsatro.navui.viewkit.NavMapContextPopupView.Attributes.SPEEDLIMIT_VALUE;
import static com.obsatro.navui.viewkit.NavMapContextPopupView.Attributes.SUB_DISTANCE_UNIT;
import static com.obsatro.navui.viewkit.NavMapContextPopupView.Attributes.SUB_DISTANCE_VALUE;
import static com.obsatro.navui.viewkit.NavMapContextPopupView.Attributes.SUB_LABEL_LONGITUDE;
import static com.obsatro.navui.viewkit.NavMapContextPopupView.Attributes.SUB_LABEL_TEXT;
import static com.obsatro.navui.viewkit.NavMapContextPopupView.Attributes.SUB_LABEL_TYPE;
import static com.obsatro.navui.viewkit.NavMapContextPopupView.Attributes.SUB_TIME_UNIT;
import static com.obsatro.navui.viewkit.NavMapContextPopupView.Attributes.SUB_TIME_VALUE;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.obsatro.navui.appkit.ListAdapterItem;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavContextualMenuItem$Attributes;
import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnDirectiveClickedListener;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Point;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigFrameLayout;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.viewkit.DrawableUriResolver;
import com.obsatro.navui.viewkit.NavMapContextPopupView;
import com.obsatro.navui.viewkit.NavMapContextPopupView$PopupType;
import com.obsatro.navui.viewkit.NavMapContextPopupView$SubLabelType;
import com.obsatro.navui.viewkit.NavOnMapCtxPopupClickedListener;
import com.obsatro.navui.viewkit.NavOnMapCtxPopupSizeUpdateListener;
import com.obsatro.navui.viewkit.NavRoadInfoView$RoadShieldType;
import com.obsatro.navui.viewkit.NavSpeedLimitView;
import com.obsatro.navui.viewkit.NavSpeedLimitView$Attributes;
import com.obsatro.navui.viewkit.NavSpeedLimitView$ShieldType;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * The map context popup: a bubble anchored above FOCUS_POINT with an image, a label, a sub label,
 * an optional speed limit shield, the primary action and a context menu. Its size is reported to
 * SIZE_UPDATE_LISTENER so the map can be nudged until the popup fits.
 */
public class SigMapContextPopupView extends SigView<NavMapContextPopupView.Attributes> implements NavMapContextPopupView {

    final NavImage imageView;
    private final View popupArea;
    private final View popupContainer;
    private final NavLabel label;
    private final NavLabel subLabel;
    private final NavLabel primaryRoadShield;
    private final NavLabel secondaryRoadShield;
    private final NavSpeedLimitView speedLimitView;
    private final NavButton primaryActionButton;
    private final NavList contextMenu;

    /**
     * Drawable resource ids read from the SigMapContextPopupView style in the constructor. Each
     * one falls back to the placeholder icon or background resource. itineraryColor and
     * alternativeRouteColor hold colour values, not ids.
     */
    final int routeFastestIcon;
    final int routeShortestIcon;
    final int routeMostEconomicalIcon;
    final int routeWindingIcon;
    final int routeAvoidMotorwaysIcon;
    final int routeWalkingIcon;
    final int routeBicycleIcon;
    final int trackRouteIcon;
    final int itineraryBackgroundIcon;
    final int itineraryForegroundIcon;
    final int itineraryColor;
    final int alternativeRouteBackgroundIcon;
    final int alternativeRouteForegroundIcon;
    final int alternativeRouteColor;
    final int favoriteIcon;
    final int destinationIcon;
    final int trafficIncidentBackgroundIcon;
    final int homeIcon;
    final int workIcon;
    final int currentLocationIcon;
    final int waypointIcon;
    final int latLongIcon;
    final int departureIcon;
    final int markedLocationIcon;
    final int highwayExitRightIcon;
    final int highwayExitLeftIcon;
    final int truckRouteFastestIcon;
    final int truckRouteShortestIcon;
    final int tollRoadIcon;
    final int ferryIcon;

    /**
     * Read by updatePrimaryAction; it starts as MAP, so a primary action is shown until another
     * type is stored.
     */
    NavMapContextPopupView$PopupType popupType = NavMapContextPopupView$PopupType.MAP;
    /**
     * Mirrors ACTIVE. It gates the size reports in onMeasure and isValidationEvent.
     */
    boolean active;
    /**
     * Null until FOCUS_POINT is set; updateAnchorPosition does nothing while it is null.
     */
    Point focusPoint;
    Directive primaryAction;
    /**
     * Compared by identity in contentListener to detect a new listener.
     */
    NavOnMapCtxPopupSizeUpdateListener sizeUpdateListener;
    /**
     * Last size sent to sizeUpdateListener. A width of -1 forces the next report.
     */
    private int lastMeasuredWidth;
    private int lastMeasuredHeight;

    /**
     * Tells every POPUP_CLICK_LISTENER callback that the popup itself (not one of its buttons) was
     * touched.
     */
    final View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Every registered callback is notified, in the order the model returns them.
            for (Object listener : ComparisonUtil.emptyIfNull(model.getModelCallbacks(POPUP_CLICK_LISTENER))) {
                ((NavOnMapCtxPopupClickedListener) listener).onMapCtxPopupClicked();
            }
        }
    };

    private final Model.ModelChangedListener activeListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // A missing value counts as inactive. INVISIBLE keeps the popup measured, so the size
            // reported to the map stays valid while it is hidden.
            active = Boolean.TRUE.equals(model.getBoolean(ACTIVE));
            rootView.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
            // Becoming active needs a new measure, because onMeasure only reports sizes while
            // active.
            refreshPopup();
        }
    };

    private final Model.ModelChangedListener focusPointListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            focusPoint = (Point) model.getObject(FOCUS_POINT);
            // If the bubble has not been measured yet, this returns early and onMeasure places it.
            updateAnchorPosition();
        }
    };

    private final Model.ModelChangedListener contentListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            primaryAction = (Directive) model.getObject(PRIMARY_ACTION);
            final NavOnMapCtxPopupSizeUpdateListener listener = (NavOnMapCtxPopupSizeUpdateListener) model.getObject(SIZE_UPDATE_LISTENER);
            if (listener != sizeUpdateListener) {
                // A new listener hears the current size on the next measure.
                sizeUpdateListener = listener;
                // Measured widths are never negative, so -1 always differs from the next measured
                // width and the report is sent.
                lastMeasuredWidth = -1;
            }
            // Any of the content keys registered in setModel lands here, and all content is
            // rebuilt from the model each time.
            updatePopupContent();
        }
    };

    private final Model.ModelChangedListener contextMenuListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // The adapter is read fresh on both adapter and open-flag changes, so either key
            // re-evaluates whether the menu shows.
            updateContextMenu((ListAdapter) model.getObject(CONTEXT_MENU_LIST_ADAPTER));
        }
    };

    public SigMapContextPopupView(final ViewContext viewContext, final Context context, final AttributeSet attrs) {
        // A zero style means only the R.attr default style and the XML attributes apply.
        this(viewContext, context, attrs, 0);
    }

    public SigMapContextPopupView(final ViewContext viewContext, final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(viewContext, context, NavMapContextPopupView.Attributes.class);
        createView(SigFrameLayout.class, attrs, defStyle, R.attr.sigMapContextPopupViewStyle, R.layout.map_context_popup_view);
        popupArea = rootView.findViewById(R.id.mapCtxPopupArea);
        popupContainer = rootView.findViewById(R.id.mapCtxPopupContainer);
        imageView = (NavImage) findInterface(R.id.mapCtxPopupImage);
        label = (NavLabel) findInterface(R.id.mapCtxPopupLabel);
        subLabel = (NavLabel) findInterface(R.id.mapCtxPopupSubLabel);
        primaryRoadShield = (NavLabel) findInterface(R.id.mapCtxPopupPrimaryRoadShield);
        secondaryRoadShield = (NavLabel) findInterface(R.id.mapCtxPopupSecondaryRoadShield);
        speedLimitView = (NavSpeedLimitView) findInterface(R.id.mapCtxPopupSpeedLimit);
        primaryActionButton = (NavButton) findInterface(R.id.mapCtxPopupPrimaryAction);
        contextMenu = (NavList) findInterface(R.id.mapCtxPopupContextMenu);

        // Every icon falls back to the plain placeholder, so each image type shows something.
        final int icon = R.drawable.map_ctx_popup_icon;
        final int background = R.drawable.map_ctx_popup_icon_background;
        // Reads the icon attributes from XML, then the style; values missing from both take the
        // defaults given below.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SigMapContextPopupView, defStyleAttr, 0);
        routeFastestIcon = a.getResourceId(R.styleable.SigMapContextPopupView_routeFastestIcon, icon);
        routeShortestIcon = a.getResourceId(R.styleable.SigMapContextPopupView_routeShortestIcon, icon);
        routeMostEconomicalIcon = a.getResourceId(R.styleable.SigMapContextPopupView_routeMostEconomicalIcon, icon);
        routeWindingIcon = a.getResourceId(R.styleable.SigMapContextPopupView_routeWindingIcon, icon);
        routeAvoidMotorwaysIcon = a.getResourceId(R.styleable.SigMapContextPopupView_routeAvoidMotorwaysIcon, icon);
        routeWalkingIcon = a.getResourceId(R.styleable.SigMapContextPopupView_routeWalkingIcon, icon);
        routeBicycleIcon = a.getResourceId(R.styleable.SigMapContextPopupView_routeBicycleIcon, icon);
        trackRouteIcon = a.getResourceId(R.styleable.SigMapContextPopupView_trackRouteIcon, icon);
        itineraryBackgroundIcon = a.getResourceId(R.styleable.SigMapContextPopupView_itineraryBackgroundIcon, background);
        itineraryForegroundIcon = a.getResourceId(R.styleable.SigMapContextPopupView_itineraryForegroundIcon, icon);
        itineraryColor = a.getColor(R.styleable.SigMapContextPopupView_itineraryColor, Color.WHITE);
        alternativeRouteBackgroundIcon = a.getResourceId(R.styleable.SigMapContextPopupView_alternativeRouteBackgroundIcon, background);
        alternativeRouteForegroundIcon = a.getResourceId(R.styleable.SigMapContextPopupView_alternativeRouteForegroundIcon, icon);
        alternativeRouteColor = a.getColor(R.styleable.SigMapContextPopupView_alternativeRouteColor, Color.LTGRAY);
        favoriteIcon = a.getResourceId(R.styleable.SigMapContextPopupView_favoriteIcon, icon);
        destinationIcon = a.getResourceId(R.styleable.SigMapContextPopupView_destinationIcon, icon);
        trafficIncidentBackgroundIcon = a.getResourceId(R.styleable.SigMapContextPopupView_trafficIncidentBackgroundIcon, background);
        homeIcon = a.getResourceId(R.styleable.SigMapContextPopupView_homeIcon, icon);
        workIcon = a.getResourceId(R.styleable.SigMapContextPopupView_workIcon, icon);
        currentLocationIcon = a.getResourceId(R.styleable.SigMapContextPopupView_currentLocationIcon, icon);
        waypointIcon = a.getResourceId(R.styleable.SigMapContextPopupView_waypointIcon, icon);
        latLongIcon = a.getResourceId(R.styleable.SigMapContextPopupView_latLongIcon, icon);
        departureIcon = a.getResourceId(R.styleable.SigMapContextPopupView_departureIcon, icon);
        markedLocationIcon = a.getResourceId(R.styleable.SigMapContextPopupView_markedLocationIcon, icon);
        highwayExitRightIcon = a.getResourceId(R.styleable.SigMapContextPopupView_highwayExitRightIcon, icon);
        highwayExitLeftIcon = a.getResourceId(R.styleable.SigMapContextPopupView_highwayExitLeftIcon, icon);
        truckRouteFastestIcon = a.getResourceId(R.styleable.SigMapContextPopupView_truckRouteFastestIcon, icon);
        truckRouteShortestIcon = a.getResourceId(R.styleable.SigMapContextPopupView_truckRouteShortestIcon, icon);
        tollRoadIcon = a.getResourceId(R.styleable.SigMapContextPopupView_tollRoadIcon, icon);
        ferryIcon = a.getResourceId(R.styleable.SigMapContextPopupView_ferryIcon, icon);
        // The TypedArray goes back to the framework's pool, so it must not be read after this.
        a.recycle();

        // Touches on the bubble that no button takes are consumed here, so they don't reach the map.
        popupContainer.setOnTouchListener(new SigMapContextPopupView$9(this));
        // Primary action clicks and context menu item clicks are wired here once, independent of
        // which model is bound later.
        primaryActionButton.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER, new PrimaryActionClickListener());
        contextMenu.getModel().addModelCallback(NavList.Attributes.LIST_CALLBACK, new ContextMenuListener());
        // Hidden until ACTIVE turns true, but still measured.
        rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setModel(final Model<NavMapContextPopupView.Attributes> model) {
        this.model = model;
        if (this.model != null) {
            // Listeners are only added here, never removed, so setModel is expected once per
            // model.
            this.model.addModelChangedListener(ACTIVE, activeListener);
            this.model.addModelChangedListener(FOCUS_POINT, focusPointListener);
            // Popup type and image type each get their own listener object, created per call.
            this.model.addModelChangedListener(POPUP_TYPE, new SigMapContextPopupView$6(this));
            this.model.addModelChangedListener(IMAGE_TYPE, new SigMapContextPopupView$7(this));
            // All of these keys share contentListener, so a change to any one rebuilds the label,
            // sub label, shields, speed limit and primary action together.
            for (NavMapContextPopupView.Attributes key : new NavMapContextPopupView.Attributes[] { LABEL_TEXT,
                    SUB_LABEL_TYPE, SUB_LABEL_TEXT, SUB_LABEL_LONGITUDE, SUB_DISTANCE_VALUE, SUB_DISTANCE_UNIT,
                    SUB_TIME_VALUE, SUB_TIME_UNIT, SPEEDLIMIT_VALUE, SPEEDLIMIT_SHIELD_TYPE, PRIMARY_ACTION,
                    SIZE_UPDATE_LISTENER, PRIMARY_ROAD_SHIELD_TYPE, PRIMARY_ROAD_SHIELD_TEXT, SECONDARY_ROAD_SHIELD_TYPE,
                    SECONDARY_ROAD_SHIELD_TEXT }) {
                this.model.addModelChangedListener(key, contentListener);
            }
            // CONTEXT_MENU_LIST_ADAPTER and CONTEXT_MENU_OPEN share contextMenuListener, so the
            // menu shows only while both allow it.
            this.model.addModelChangedListener(CONTEXT_MENU_LIST_ADAPTER, contextMenuListener);
            this.model.addModelChangedListener(CONTEXT_MENU_OPEN, contextMenuListener);
        }
    }

    @Override
    public void setPopupLayoutMargin(final int left, final int top, final int right, final int bottom) {
        // The popup area bounds where the bubble may sit. Its margins are subtracted in
        // updateAnchorPosition, so the anchor is recomputed after they change.
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) popupArea.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        popupArea.setLayoutParams(params);
        updateAnchorPosition();
    }

    final Context getContext() {
        return context;
    }

    /**
     * A touch released on the bubble counts as a click only while the popup is shown.
     */
    final boolean isValidationEvent() {
        return active && model != null;
    }

    /**
     * The quick menu has no primary action button: its actions are in the context menu.
     */
    final void applyPopupType() {
        updatePrimaryAction();
    }

    /**
     * Re-anchors with the current size, then requests a layout so onMeasure can re-anchor and
     * report the new size.
     */
    final void refreshPopup() {
        updateAnchorPosition();
        rootView.requestLayout();
    }

    final void onImageUpdated() {
        // A new image may change the bubble's size; the next measure reports it.
        rootView.requestLayout();
    }

    final void resolveCustomIcon(final String customIcon) {
        // The resolver gets the string with unchanged style, standard icon size and UI usage. The
        // drawable goes to the callback created here.
        viewContext.getDrawableUriResolver().resolveDrawableUri(context, customIcon,
                DrawableUriResolver.StyleHint.UNCHANGED, DrawableUriResolver.SizeHint.STANDARD_ICON_SIZE,
                DrawableUriResolver.Usage.UI, new SigMapContextPopupView$8(this));
    }

    final void updatePopupContent() {
        // An empty or null label is GONE, not INVISIBLE, so it takes no room in the bubble.
        final CharSequence labelText = model.getCharSequence(LABEL_TEXT);
        label.getModel().putCharSequence(NavLabel.Attributes.TEXT, labelText);
        label.getView().setVisibility(TextUtils.isEmpty(labelText) ? View.GONE : View.VISIBLE);

        // A null or unhandled sub label type gives null text, which hides the sub label.
        final CharSequence subLabelText = getSubLabelText((NavMapContextPopupView$SubLabelType) model.getEnum(SUB_LABEL_TYPE));
        subLabel.getModel().putCharSequence(NavLabel.Attributes.TEXT, subLabelText);
        subLabel.getView().setVisibility(TextUtils.isEmpty(subLabelText) ? View.GONE : View.VISIBLE);

        updateRoadShield(primaryRoadShield, PRIMARY_ROAD_SHIELD_TYPE, PRIMARY_ROAD_SHIELD_TEXT);
        updateRoadShield(secondaryRoadShield, SECONDARY_ROAD_SHIELD_TYPE, SECONDARY_ROAD_SHIELD_TEXT);

        // The shield shows only for a non-empty limit; an empty value is how callers clear it.
        final String speedLimit = model.getString(SPEEDLIMIT_VALUE);
        if (TextUtils.isEmpty(speedLimit)) {
            speedLimitView.getView().setVisibility(View.GONE);
        } else {
            // A null shield type leaves the speed limit view's previous shield type in place; only
            // the value is always written.
            final NavSpeedLimitView$ShieldType shieldType = (NavSpeedLimitView$ShieldType) model.getEnum(SPEEDLIMIT_SHIELD_TYPE);
            if (shieldType != null) {
                speedLimitView.getModel().putEnum(NavSpeedLimitView$Attributes.SPEEDLIMIT_SHIELD_TYPE, shieldType);
            }
            speedLimitView.getModel().putString(NavSpeedLimitView$Attributes.SPEEDLIMIT_VALUE, speedLimit);
            speedLimitView.getView().setVisibility(View.VISIBLE);
        }
        // The primary action depends on PRIMARY_ACTION, which contentListener has just read, so it
        // is refreshed with the rest.
        updatePrimaryAction();
        // The content change may alter the bubble's size. The next measure re-anchors it and
        // reports the size.
        rootView.requestLayout();
    }

    /**
     * A road shield shows its text when it has one and its type is known.
     */
    private void updateRoadShield(final NavLabel shield, final NavMapContextPopupView.Attributes typeKey,
            final NavMapContextPopupView.Attributes textKey) {
        final NavRoadInfoView$RoadShieldType type = (NavRoadInfoView$RoadShieldType) model.getEnum(typeKey);
        final String text = model.getString(textKey);
        // Example: type UNKNOWN with text "A7" gives show false, so the text is cleared to null
        // and the shield is GONE.
        final boolean show = type != null && type != NavRoadInfoView$RoadShieldType.UNKNOWN && !TextUtils.isEmpty(text);
        shield.getModel().putCharSequence(NavLabel.Attributes.TEXT, show ? text : null);
        shield.getView().setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the sub label for the given type. TEXT and LONGITUDE read one attribute, and
     * DISTANCE_AND_TIME joins four.
     */
    private CharSequence getSubLabelText(final NavMapContextPopupView$SubLabelType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case TEXT:
                return model.getCharSequence(SUB_LABEL_TEXT);
            case LONGITUDE:
                return model.getCharSequence(SUB_LABEL_LONGITUDE);
            case DISTANCE_AND_TIME:
                // Example: distance "12" "km" and time "15" "min" give "12 km 15 min"; with both
                // time parts empty the result is "12 km".
                return join(join(model.getString(SUB_DISTANCE_VALUE), model.getString(SUB_DISTANCE_UNIT)),
                        join(model.getString(SUB_TIME_VALUE), model.getString(SUB_TIME_UNIT)));
            default:
                return null;
        }
    }

    /**
     * Joins with one space and drops an empty side. Example: join("", "min") returns "min", and
     * join(null, null) returns null.
     */
    private static String join(final String first, final String second) {
        if (TextUtils.isEmpty(first)) {
            return second;
        }
        return TextUtils.isEmpty(second) ? first : first + " " + second;
    }

    private void updatePrimaryAction() {
        // The button shows only with a directive and outside QUICK_MENU.
        final boolean show = primaryAction != null && popupType != NavMapContextPopupView$PopupType.QUICK_MENU;
        // Label and image are written only when shown. A hidden button keeps its old content but
        // is GONE.
        if (show) {
            primaryActionButton.getModel().putCharSequence(NavButton.Attributes.TEXT, primaryAction.getLabel());
            primaryActionButton.setImage(primaryAction.getDrawable());
        }
        primaryActionButton.getView().setVisibility(show ? View.VISIBLE : View.GONE);
    }

    final void updateContextMenu(final ListAdapter adapter) {
        // Example: CONTEXT_MENU_OPEN true with an adapter of zero items gives open false, so the
        // list gets a null adapter and is GONE.
        final boolean open = Boolean.TRUE.equals(model.getBoolean(CONTEXT_MENU_OPEN)) && adapter != null
                && !adapter.isEmpty();
        contextMenu.getModel().putObject(NavList.Attributes.LIST_ADAPTER, open ? adapter : null);
        contextMenu.getView().setVisibility(open ? View.VISIBLE : View.GONE);
        // Opening or closing the menu changes the bubble's height, so it is measured again and
        // re-anchored.
        rootView.requestLayout();
    }

    final void notifyDirectiveClicked(final Directive directive) {
        // Callers pass a non-null directive; only its id reaches the listeners.
        for (Object listener : ComparisonUtil.emptyIfNull(model.getModelCallbacks(CLICK_LISTENER))) {
            ((NavOnDirectiveClickedListener) listener).onDirectiveClicked(directive.getId());
        }
    }

    final void updateAnchorPosition() {
        if (focusPoint == null) {
            return;
        }
        final int width = popupContainer.getMeasuredWidth();
        // Not measured yet: onMeasure places it.
        if (width == 0) {
            return;
        }
        // Centred on the focus point with its bottom edge at the point; the focus point is in the
        // coordinates of this view, the bubble in those of the margin-bounded popup area.
        final FrameLayout.LayoutParams areaParams = (FrameLayout.LayoutParams) popupArea.getLayoutParams();
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) popupContainer.getLayoutParams();
        // Example: focus point (300, 400), area margins left 20 and top 50, bubble 200 by 120 give
        // left 300 - 20 - 100 = 180 and top 400 - 50 - 120 = 230.
        final int left = focusPoint.x - areaParams.leftMargin - width / 2;
        final int top = focusPoint.y - areaParams.topMargin - popupContainer.getMeasuredHeight();
        // setLayoutParams requests a new layout. onMeasure calls this method, so writing unchanged
        // margins would keep requesting layouts.
        if (params.leftMargin != left || params.topMargin != top) {
            params.setMargins(left, top, 0, 0);
            popupContainer.setLayoutParams(params);
        }
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The children are measured first, so the sizes read below are current.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = popupContainer.getMeasuredWidth();
        final int height = popupContainer.getMeasuredHeight();
        // Re-anchors with the fresh size before it is reported.
        updateAnchorPosition();
        // Only sizes not yet reported go to the listener, and only while the popup is shown; the
        // pin sits under the bubble's horizontal centre.
        if (active && sizeUpdateListener != null && (width != lastMeasuredWidth || height != lastMeasuredHeight)) {
            // Example: a 200 by 120 bubble, first measured after becoming active, sends
            // onSizeUpdate(200, 120, 100); a later measure at the same size sends nothing.
            lastMeasuredWidth = width;
            lastMeasuredHeight = height;
            sizeUpdateListener.onSizeUpdate(width, height, width / 2);
        }
    }

    /**
     * A click on the primary action button hands the primary directive to CLICK_LISTENER.
     */
    private final class PrimaryActionClickListener implements NavOnClickListener {
        @Override
        public void onClick(final View view) {
            // The guards stop a click with no action, or after the model is gone, from reaching
            // the listeners.
            if (primaryAction != null && model != null) {
                notifyDirectiveClicked(primaryAction);
            }
        }
    }

    /**
     * A menu item tagged with a directive hands it to CLICK_LISTENER; an item with a sub menu opens
     * that menu in its place.
     */
    private final class ContextMenuListener implements NavOnListListener {
        @Override
        public void onItemClick(final View view, final Object item, final int position) {
            // Only ListAdapterItem entries are handled; other item types are ignored.
            if (!(item instanceof ListAdapterItem) || model == null) {
                return;
            }
            final ListAdapterItem menuItem = (ListAdapterItem) item;
            // A directive tag takes precedence, so such an item never opens a sub menu.
            if (menuItem.getTag() instanceof Directive) {
                notifyDirectiveClicked((Directive) menuItem.getTag());
                return;
            }
            @SuppressWarnings("unchecked")
            final Model<NavContextualMenuItem$Attributes> itemModel = (Model<NavContextualMenuItem$Attributes>) menuItem.getModel();
            final Object subMenu = itemModel.getObject(NavContextualMenuItem$Attributes.SUB_MENU);
            if (subMenu instanceof ListAdapter) {
                // The sub menu replaces the current adapter and still shows only while
                // CONTEXT_MENU_OPEN is true.
                updateContextMenu((ListAdapter) subMenu);
            }
        }

        /**
         * Only clicks matter to the menu, so the remaining callbacks are empty.
         */
        @Override
        public void onItemSelected(final View view, final Object item, final int position) {
        }

        @Override
        public void onItemTouch(final View view, final Object item, final int position, final MotionEvent event) {
        }

        @Override
        public void onScroll(final NavList list) {
        }

        @Override
        public void onScrollStateChanged(final AbsListView view, final ScrollState scrollState) {
        }
    }
}
