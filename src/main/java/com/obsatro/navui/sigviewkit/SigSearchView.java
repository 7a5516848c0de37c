/*
 * Drives a map-backed search screen in which a search input field, a location modifier input,
 * result and option panels and map controls all read and write one shared attribute model. Text
 * moves both ways: changes to the search, filter, crossing or mapcode attributes rebuild the
 * spanned display text, and the field's text watcher parses edited display text back into the
 * search and crossing strings. Equality checks on both sides end each round trip. The selection
 * mode picks which child of a view animator is shown. The item screen mode switches between list
 * and map presentation and inflates the popup, pan and zoom controls on first use.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSearchView$Attributes;
import com.obsatro.navui.controlport.NavButton$ImageGravity;
import com.obsatro.navui.viewkit.NavSearchView$NavOnRevertToPreviousModeCallback;
import com.obsatro.navui.viewkit.NavButtonBarView$Attributes;
import com.obsatro.navui.controlport.NavInputField$InputFieldMode;
import com.obsatro.navui.viewkit.NavSearchView$EditMode;
import com.obsatro.navui.viewkit.NavMapScaleView$Attributes;
import com.obsatro.navui.viewkit.NavSearchResultsPanelView$Attributes;
import com.obsatro.navui.core.Model$ModelCallback;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListAdapter;
import android.widget.ViewAnimator;

import com.obsatro.navui.appkit.AddressOptions;
import com.obsatro.navui.appkit.AddressOptions$AddressOptionType;
import com.obsatro.navui.appkit.ListAdapterItem;
import com.obsatro.navui.appkit.LocationModifiers;
import com.obsatro.navui.appkit.LocationModifiers.LocationModifierType;
import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavInputField;
import com.obsatro.navui.controlport.NavInputField$InputAction;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.controlport.NavTextWatcher;
import com.obsatro.navui.controlport.NavSpecialButton;
import com.obsatro.navui.controlport.NextFocusInfo;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigFrameLayout;
import com.obsatro.navui.sigviewkit.utils.RectUtil;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.StringUtils;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.DrawableUriResolver;
import com.obsatro.navui.viewkit.DrawableUriResolver.DefaultDrawable;
import com.obsatro.navui.viewkit.DrawableUriResolver.SizeHint;
import com.obsatro.navui.viewkit.DrawableUriResolver.StyleHint;
import com.obsatro.navui.viewkit.DrawableUriResolver.Usage;
import com.obsatro.navui.viewkit.NavButtonBarView;
import com.obsatro.navui.viewkit.NavItemScreenMode;
import com.obsatro.navui.viewkit.NavMapContextPopupView;
import com.obsatro.navui.viewkit.NavMapScaleView;
import com.obsatro.navui.viewkit.NavOnItemScreenModeChangedListener;
import com.obsatro.navui.viewkit.NavOnSearchResultListListener;
import com.obsatro.navui.viewkit.NavPanControlsView;
import com.obsatro.navui.viewkit.NavSearchResultsPanelView;
import com.obsatro.navui.viewkit.NavSearchView;
import com.obsatro.navui.viewkit.NavSearchView.SelectionMode;
import com.obsatro.navui.viewkit.NavZoomView;
import com.obsatro.navui.viewkit.ViewContext;
import com.obsatro.navui.viewkit.Visibility;

import java.util.List;

public class SigSearchView extends SigBaseMapView<NavSearchView$Attributes> implements View.OnFocusChangeListener, OnTouchListener, SigBaseMapView.MapViewableAreaListener, SigBaseMapView.PanControls, SigBaseMapView.ZoomListener, NavOnSearchResultListListener, NavSearchView {
    /**
     * Main input field; setModel maps its TEXT attribute to DISPLAY_STRING, so what it shows is
     * the spanned display text and not the raw search string.
     */
    final NavInputField searchField;
    /**
     * Second input field; setModel binds its TEXT to LOCATION_MODIFIER_INFO, and
     * updateLocationModifierViews decides whether it is shown and editable.
     */
    final NavInputField locationModifierField;
    final NavSearchResultsPanelView resultsPanel;
    /**
     * Inflated lazily by ensureLocationModifiersList, so it stays null until LOCATION_MODIFIERS
     * mode is first entered; updateListAdapter skips it while null.
     */
    private NavList locationModifiersList;
    /**
     * Two map-area lists shown as animator children 2 and 3, with listIndex picking the current
     * one; both are inflated together by ensureMapAreaLists, and each new MAP_AREA_ADAPTER goes
     * into the list that was not current.
     */
    private final NavList[] lists = new NavList[2];
    /**
     * A list that a subclass shows over the map and animates when the item screen mode switches.
     * This view's layouts have none, so it stays null here.
     */
    protected NavList listView;
    final NavSpecialButton locationModifierButton;
    final NavLabel locationModifierLabel, fixedModifierLabel;
    final NavImage locationModifierImage, fixedModifierImage;
    private final NavButton keyboardButton;
    private final NavButtonBarView buttonBar;
    private final NavLabel detailedHintLabel;
    /**
     * Its displayed child index follows the selection mode as set in setSelectionMode: 0, 1, 2 or
     * 3 (map area, by listIndex), 4 and 5.
     */
    final ViewAnimator animator;
    /**
     * Emptied and refilled with one button per address option type on each call to
     * updateAddressOptionButtons.
     */
    final LinearLayout addressOptionsContainer;
    /**
     * Its bottom padding is zeroed and put back by removePanelPadding and restorePanelPadding, and
     * its background changes with the item screen mode.
     */
    final View contentPanel;
    
    /**
     * Mirrors INPUT_METHOD_ACTIVE, with null read as false; while true the button bar is hidden,
     * the keyboard button may show, and getMapRect stops refreshing the map rect.
     */
    boolean inputActive = false;
    /**
     * Set to true by either field's long-click listener.
     */
    boolean resultsPending = false;
    /**
     * Cached copy of SEARCH_STRING, read by isCompactLayout to tell whether any text is present.
     */
    String searchString = null;
    /**
     * Cached copy of CROSSING_STRING, also read by isCompactLayout.
     */
    CharSequence crossingString = null;
    /**
     * Mirrors MAPCODE_MATCHED; updateDisplayString also clears it when the trimmed search text is
     * 1 to 4 characters long.
     */
    boolean mapcodeMode = false;
    /**
     * True only while a map item screen mode is active; updateMapScaleVisibility shows the scale
     * view only then.
     */
    boolean mapViewVisible = false;
    
    /**
     * Inflated from its stub the first time setItemScreenMode gets a non-list mode, and null
     * before that, so onLayout checks it.
     */
    NavMapContextPopupView mapContextPopup;
    /**
     * Last of the two input fields to gain focus; restoreFocus falls back to a field chosen by
     * edit mode while this is null.
     */
    View focusedView;
    final LayoutInflater layoutInflater;
    /**
     * Set by the ADDRESS_OPTIONS_INFO listener; buttons are built only while this is non-null.
     */
    AddressOptions addressOptions;
    /**
     * Set by the ADDRESS_OPTIONS_LIST listener; a null list gives no buttons, since it is read
     * through emptyIfNull.
     */
    List<AddressOptions$AddressOptionType> addressOptionTypes;

    /**
     * Last adapter pushed into a map-area list by updateMapAreaAdapter.
     */
    ListAdapter mapAreaAdapter;
    /**
     * Rebuilt by updateListAdapter from LOCATION_MODIFIERS and null when no modifiers are set.
     */
    private ListAdapter locationModifierAdapter;
    
    /**
     * Cached from LOCATION_MODIFIER_TYPE by its listener; it is null until the first change, and
     * both modifier update methods then do little or nothing.
     */
    LocationModifierType locationModifierType;
    /**
     * Themed spacing in pixels, defaulting to 0; each option button gets half of it as margin on
     * every side, so for 10 neighbours sit 5 + 5 = 10 apart, while an odd 5 gives 2 + 2 = 4.
     */
    final int optionSpacing;
    
    /**
     * Layout weight given to the focused input field by onFocusChange; the other field keeps 1.0.
     */
    private final float focusedWeight;
    /**
     * Display width in pixels that a portrait screen must exceed to keep the full layout while
     * text is present (see isCompactLayout).
     */
    private final int portraitWidthThreshold;
    /**
     * The same threshold as above, used in landscape orientation.
     */
    private final int landscapeWidthThreshold;
    
    // Maximum fraction of the panel width taken by the location modifier button.
    private final float widthRatio;
    /**
     * Drawn over the single space that updateDisplayString puts between the search text and the
     * crossing text.
     */
    final ImageSpan crossingSpan;
    /**
     * Mutated in the constructor so that its color filter does not change other users of the same
     * drawable resource.
     */
    final Drawable poiIcon;
    private final boolean showKeyboardButton;
    /**
     * Icon span currently placed on the search text, or null when none is attached; it is replaced
     * on each rebuild and cleared by removeSearchSpans outside mapcode mode.
     */
    SigSearchView$PoiIconSpan poiIconSpan;
    /**
     * One shared span in the focus color that marks the filter or mapcode part of the search text.
     */
    final ForegroundColorSpan highlightSpan;
    /**
     * Bottom padding saved by removePanelPadding; 0 means nothing is saved and makes
     * restorePanelPadding do nothing.
     */
    private int savedPanelPaddingBottom;
    /**
     * Index into lists, always 0 or 1; swapMapAreaList flips it.
     */
    int listIndex;
    /**
     * Set in the constructor only when the screen is small-width and in portrait orientation;
     * while true, onMeasure leaves the modifier button at its natural width.
     */
    private boolean smallLandscapeScreen = false;

    /**
     * Inflates the layout, looks up the child controls, installs the model and its listeners, and
     * then reads the styled attributes. setModel must run before the listeners are added to
     * this.model, because it is what sets that field.
     */
    public SigSearchView(final ViewContext ctx, final Context context, final AttributeSet attrs, final int defStyle) {
        super(ctx, context, NavSearchView$Attributes.class);

        final int layoutForDensity = viewContext.getLayoutForDensity(context, R.layout.aF, 480.0f, 1, R.layout.aE);
        createView(SigFrameLayout.class, attrs, defStyle, R.attr.uB, layoutForDensity);
        // Views without an id are skipped by Android's view state saving, so the root gets a fixed
        // id when the layout leaves it without one.
        if (rootView.getId() == View.NO_ID) {
            rootView.setId(R.id.kV);
        }

        layoutInflater = LayoutInflater.from(this.context);
        
        animator = (ViewAnimator)    rootView.findViewById(R.id.gb);
        contentPanel = rootView.findViewById(R.id.fC);

        searchField = (NavInputField)  findInterface(R.id.fD);
        locationModifierField = (NavInputField) findInterface(R.id.hV);
        resultsPanel = (NavSearchResultsPanelView) findInterface(R.id.gN);
        locationModifierButton = (NavSpecialButton) findInterface(R.id.gP);
        locationModifierLabel = (NavLabel) findInterface(R.id.gR);
        locationModifierImage = (NavImage) findInterface(R.id.gQ);
        fixedModifierLabel = (NavLabel) findInterface(R.id.mb);
        fixedModifierImage = (NavImage) findInterface(R.id.ma);
        keyboardButton = (NavButton) findInterface(R.id.fj);
        buttonBar = (NavButtonBarView) findInterface(R.id.ky);

        addressOptionsContainer = (LinearLayout) rootView.findViewById(R.id.s);
        optionSpacing = Theme.getDimensionPixelSize(context, R.attr.Z, 0);

        detailedHintLabel = (NavLabel) findInterface(R.id.cs);

        // With both animations null, the animator switches children at once instead of animating.
        if (!ctx.isAnimationEnabled()) {
            animator.setInAnimation(null);
            animator.setOutAnimation(null);
        }

        setModel(Model.getModel(NavSearchView$Attributes.class));

        // onTouch fires the revert-to-previous-mode callbacks on touch up or cancel in list
        // selection modes; it returns false, so the fields still get the touch.
        this.searchField.getView().setOnTouchListener(this);
        this.locationModifierField.getView().setOnTouchListener(this);
        // Returning true from a long-click listener consumes the event, so the field's own
        // long-press handling does not run.
        this.searchField.getView().setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                return markResultsPending();
            }
        });
        this.locationModifierField.getView().setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                return markResultsPending();
            }
        });

        // Both fields report focus changes so onFocusChange can reweight them and set EDIT_MODE.
        this.searchField.getView().setOnFocusChangeListener(this);
        this.locationModifierField.getView().setOnFocusChangeListener(this);

        // Each item screen mode change goes through setItemScreenMode, which rejects null.
        this.model.addModelChangedListener(NavSearchView$Attributes.ITEM_SCREEN_MODE, new TypedModelChangedListener<NavSearchView$Attributes, NavItemScreenMode>(this.model, NavSearchView$Attributes.ITEM_SCREEN_MODE) {
            @Override
            public void onModelChanged(final Model<NavSearchView$Attributes> model, final NavSearchView$Attributes key, final NavItemScreenMode oldValue, final NavItemScreenMode newValue) {
                setItemScreenMode(newValue);
            }
        });
        // Button bar visibility is recomputed from several inputs, not copied straight from this
        // attribute.
        this.model.addModelChangedListener(NavSearchView$Attributes.BUTTON_BAR_VISIBLE, new TypedModelChangedListener<NavSearchView$Attributes, Boolean>(this.model, NavSearchView$Attributes.BUTTON_BAR_VISIBLE) {
            @Override
            public void onModelChanged(final Model<NavSearchView$Attributes> model, final NavSearchView$Attributes key, final Boolean oldValue, final Boolean newValue) {
                updateButtonState2();
            }
        });
        
        this.model.addModelChangedListener(NavSearchView$Attributes.READ_ONLY_FILTER_STRING, new TypedModelChangedListener<NavSearchView$Attributes, Boolean>(this.model, NavSearchView$Attributes.READ_ONLY_FILTER_STRING) {
            @Override
            public void onModelChanged(final Model<NavSearchView$Attributes> model, final NavSearchView$Attributes key, final Boolean oldValue, final Boolean newValue) {
                resolveReadOnlyFilterIcon();
            }
        });

        // The chosen input mode is written straight into the search field's own model.
        this.model.addModelChangedListener(NavSearchView$Attributes.INPUT_FIELD_TYPE, new TypedModelChangedListener<NavSearchView$Attributes, NavInputField$InputFieldMode>(this.model, NavSearchView$Attributes.INPUT_FIELD_TYPE) {
            @Override
            public void onModelChanged(Model<NavSearchView$Attributes> model, NavSearchView$Attributes key, NavInputField$InputFieldMode oldValue, NavInputField$InputFieldMode newValue) {
                searchField.getModel().putEnum(NavInputField.Attributes.INPUT_MODE, newValue);
            }
        });

        // Written after the listener above is registered, so that the listener can apply the
        // starting list presentation.
        this.model.putEnum(NavSearchView$Attributes.ITEM_SCREEN_MODE, NavItemScreenMode.ITEMS_AS_LIST);
        
        // Starts on the suggestions child (index 0) and writes SELECTION_MODE into the model.
        setSelectionMode(NavSearchView.SelectionMode.SUGGESTIONS);

        // The typed array must be recycled, which the finally block does even if a lookup throws.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.mw, defStyleAttr, 0);

        try {
            focusedWeight = a.getFloat(R.styleable.mz, 1.0f);
            // Default color is opaque white; the same color tints the POI icon and fills the
            // highlight span.
            final int focusColor = a.getColor(R.styleable.my, 0xFFFFFFFF);
            portraitWidthThreshold = a.getDimensionPixelSize(R.styleable.mD, 100);
            landscapeWidthThreshold = a.getDimensionPixelSize(R.styleable.mC, 100);
            widthRatio = a.getFloat(R.styleable.mE, 0.3f);
            final int crossingIcon = a.getResourceId(R.styleable.mx, 0);
            final Drawable crossingIconDrawable = rootView.getResources().getDrawable(crossingIcon);
            if (crossingIconDrawable != null) {
                // ImageSpan sizes and draws the drawable by its bounds, so the bounds are set from
                // the intrinsic size before the span is built, with the bottom edge at 0.
                crossingIconDrawable.setBounds(0, -crossingIconDrawable.getIntrinsicHeight(), crossingIconDrawable.getIntrinsicWidth(), 0);
            }
            crossingSpan = new ImageSpan(crossingIconDrawable, ImageSpan.ALIGN_BASELINE);
            final int poiIconResId = a.getResourceId(R.styleable.mB, 0);
            poiIcon = rootView.getResources().getDrawable(poiIconResId);
            if (poiIcon != null) {
                // mutate() gives this drawable its own state, so the MULTIPLY color filter below
                // stays on this copy.
                poiIcon.mutate();
                poiIcon.setColorFilter(focusColor, PorterDuff.Mode.MULTIPLY);
            }
            showKeyboardButton = a.getBoolean(R.styleable.mA, false);

            highlightSpan = new ForegroundColorSpan(focusColor);

        } finally {
            a.recycle();
        }

        // Both conditions must hold: a small-width screen and portrait orientation.
        smallLandscapeScreen = 
            getViewContext().getControlContext().isSmallWidthScreen(this.context) && 
            Configuration.ORIENTATION_PORTRAIT == this.context.getResources().getConfiguration().orientation;
    }

    // Builds the text shown for a filter: optional icon, the highlighted filter and the search text.
    private SpannableString createFilterText(final Drawable icon, final String filter, final String searchText) {
        // Example with an icon, filter "Fuel" and search "abc": the text is " Fuel abc", the icon
        // span covers index 0 (the leading space) and the highlight covers 1 to 5, which is
        // "Fuel"; an empty search text leaves a trailing space.
        final SpannableString text;
        if (icon != null) {
            // The new span replaces poiIconSpan, so removeSearchSpans later removes this instance.
            poiIconSpan = new SigSearchView$PoiIconSpan(icon, context);
            text = new SpannableString(" " + filter + " " + searchText);
            text.setSpan(poiIconSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(highlightSpan, 1, filter.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            // Without an icon the example gives "Fuel abc", with the highlight over 0 to 4.
            text = new SpannableString(filter + " " + searchText);
            text.setSpan(highlightSpan, 0, filter.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return text;
    }

    /**
     * Switches between list and map presentation and is called from the ITEM_SCREEN_MODE listener.
     * Pan controls are hidden on every switch; visibility, touch listener and padding follow the
     * mode, and the screen mode listeners are told last.
     */
    private void setItemScreenMode(final NavItemScreenMode mode) {
        if (mode == null) {
            throw new IllegalArgumentException("mode");
        }
        if (Log.verboseEnabled) {
            new StringBuilder("setItemScreenMode ").append(mode.name());
        }
        // Pan controls start hidden after every mode switch, whatever the mode.
        model.putEnum(NavSearchView$Attributes.PAN_CONTROLS_VISIBILITY, Visibility.GONE);
        final SelectionMode selectionMode = model.getEnum(NavSearchView$Attributes.SELECTION_MODE);
        if (NavItemScreenMode.ITEMS_AS_LIST.equals(mode)) {
            contentPanel.setBackgroundDrawable(null);
            // In address-options selection the list view drops the panel's bottom padding, and the
            // map views put it back further down.
            if (SelectionMode.ADDRESS_OPTIONS.equals(selectionMode)) {
                removePanelPadding();
            }
            animator.setVisibility(View.VISIBLE);
            animator.setFocusable(false);
            // The zoom view exists only after a map mode has inflated it, so it may still be null
            // here.
            if (zoomView != null) {
                zoomView.getView().setVisibility(View.INVISIBLE);
            }
            // With this false, updateMapScaleVisibility below hides the scale view.
            mapViewVisible = false;
            rootView.setOnTouchListener(consumeTouchListener);
        } else {
            if (mapContextPopup == null) {
                // A ViewStub can be inflated only once and leaves the hierarchy afterwards, so the
                // null check keeps this to the first map-mode switch.
                mapContextPopup = (NavMapContextPopupView) ViewUtil.getInterface(((ViewStub) getView().findViewById(R.id.hv)).inflate());
                // The popup's model is a filtered view of this model, so each popup attribute
                // reads and writes the matching MAP_CONTEXT_POPUP_* key here.
                mapContextPopup.setModel(Model.<NavMapContextPopupView.Attributes, NavSearchView$Attributes>filter(model,
                        Model.map(NavMapContextPopupView.Attributes.ACTIVE, NavSearchView$Attributes.MAP_CONTEXT_POPUP_ACTIVE),
                        Model.map(NavMapContextPopupView.Attributes.FOCUS_POINT, NavSearchView$Attributes.MAP_CONTEXT_POPUP_FOCUS_POINT),
                        Model.map(NavMapContextPopupView.Attributes.IMAGE_TYPE, NavSearchView$Attributes.MAP_CONTEXT_POPUP_IMAGE_TYPE),
                        Model.map(NavMapContextPopupView.Attributes.LABEL_TEXT, NavSearchView$Attributes.MAP_CONTEXT_POPUP_LABEL_TEXT),
                        Model.map(NavMapContextPopupView.Attributes.SUB_LABEL_TYPE, NavSearchView$Attributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE),
                        Model.map(NavMapContextPopupView.Attributes.SUB_LABEL_TEXT, NavSearchView$Attributes.MAP_CONTEXT_POPUP_SUB_LABEL_TEXT),
                        Model.map(NavMapContextPopupView.Attributes.SUB_DISTANCE_VALUE, NavSearchView$Attributes.MAP_CONTEXT_POPUP_SUB_DISTANCE_VALUE),
                        Model.map(NavMapContextPopupView.Attributes.SUB_DISTANCE_UNIT, NavSearchView$Attributes.MAP_CONTEXT_POPUP_SUB_DISTANCE_UNIT),
                        Model.map(NavMapContextPopupView.Attributes.SUB_TIME_VALUE, NavSearchView$Attributes.MAP_CONTEXT_POPUP_SUB_TIME_VALUE),
                        Model.map(NavMapContextPopupView.Attributes.SUB_TIME_UNIT, NavSearchView$Attributes.MAP_CONTEXT_POPUP_SUB_TIME_UNIT),
                        Model.map(NavMapContextPopupView.Attributes.SUB_LABEL_LONGITUDE, NavSearchView$Attributes.MAP_CONTEXT_POPUP_SUB_LABEL_LONGITUDE),
                        Model.map(NavMapContextPopupView.Attributes.SIZE_UPDATE_LISTENER, NavSearchView$Attributes.MAP_CONTEXT_POPUP_SIZE_UPDATE_LISTENER),
                        Model.map(NavMapContextPopupView.Attributes.CLICK_LISTENER, NavSearchView$Attributes.MAP_CONTEXT_POPUP_CLICK_LISTENER),
                        Model.map(NavMapContextPopupView.Attributes.PRIMARY_ACTION, NavSearchView$Attributes.MAP_CONTEXT_POPUP_PRIMARY_ACTION),
                        Model.map(NavMapContextPopupView.Attributes.CONTEXT_MENU_LIST_ADAPTER, NavSearchView$Attributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_LIST_ADAPTER),
                        Model.map(NavMapContextPopupView.Attributes.SPEEDLIMIT_VALUE, NavSearchView$Attributes.MAP_CONTEXT_POPUP_SPEEDLIMIT_VALUE),
                        Model.map(NavMapContextPopupView.Attributes.SPEEDLIMIT_SHIELD_TYPE, NavSearchView$Attributes.MAP_CONTEXT_POPUP_SPEEDLIMIT_SHIELD_TYPE),
                        Model.map(NavMapContextPopupView.Attributes.POPUP_TYPE, NavSearchView$Attributes.MAP_CONTEXT_POPUP_TYPE)));
                // Pan controls are inflated only inside the first-popup block, and only when the
                // layout has their stub.
                if (panControlsView == null) {
                    final ViewStub stub = (ViewStub) getView().findViewById(R.id.iI);
                    if (stub != null) {
                        panControlsView = (NavPanControlsView) ViewUtil.getInterface(stub.inflate());
                        bindPanControls();
                    }
                }
            }
            // Inflated once; bindZoomListener comes from the base class.
            if (zoomView == null) {
                zoomView = (NavZoomView) ViewUtil.getInterface(((ViewStub) getView().findViewById(R.id.od)).inflate());
                bindZoomListener();
            }
            // Map modes give the content panel a themed background, and list mode clears it.
            contentPanel.setBackgroundResource(Theme.getResourceId(context, R.attr.mb));
            animator.setVisibility(View.INVISIBLE);
            animator.setFocusable(false);
            if (SelectionMode.ADDRESS_OPTIONS.equals(selectionMode)) {
                restorePanelPadding();
            }
            zoomView.getView().setVisibility(View.VISIBLE);
            mapViewVisible = true;
            rootView.setOnTouchListener(mapTouchListener);
            // Items on the map get the bottom padding back whatever the selection mode is.
            if (NavItemScreenMode.ITEMS_ON_MAP.equals(mode)) {
                restorePanelPadding();
            }
        }
        // Button bar and map scale visibility depend on the new mode and mapViewVisible, so they
        // are refreshed before the listeners are told.
        updateButtonState2();
        updateMapScaleVisibility();
        for (final Object listener : ComparisonUtil.emptyIfNull(model.getModelCallbacks(NavSearchView$Attributes.ITEM_SCREEN_MODE_LISTENER))) {
            ((NavOnItemScreenModeChangedListener) listener).onSwitchScreenMode();
        }
    }

    /**
     * Shows the read-only filter with an empty search part, such as " Fuel " when an icon
     * resolves. Nothing is shown while FILTER_ICON is null, because resolveFilterIcon then never
     * calls the listener.
     */
    private void resolveReadOnlyFilterIcon() {
        resolveFilterIcon(new DrawableUriResolver.ResolvedDrawableListener() {
            @Override
            public void onResolvedDrawable(final Drawable drawable) {
                final String readOnlyFilter = model.getString(NavSearchView$Attributes.READ_ONLY_FILTER_STRING);
                if (readOnlyFilter != null) {
                    final CharSequence currentText = searchField.getModel().getCharSequence(NavInputField.Attributes.TEXT);
                    // A null drawable makes createFilterText leave out the icon span; the last
                    // argument moves the cursor to the end of the new text.
                    setSearchText(currentText, createFilterText(drawable, readOnlyFilter, ""), true);
                }
            }
        });
    }

    /**
     * Used by both long-click listeners; the true result marks the long click as handled.
     */
    private boolean markResultsPending() {
        resultsPending = true;
        return true;
    }

    /**
     * Run through pendingRunnable after AVAILABLE_SCREEN_HEIGHT changes. When nothing has had
     * focus yet it picks the modifier field in LOCATION_MODIFIER edit mode and the search field
     * otherwise.
     */
    private void restoreFocus() {
        final NavSearchView$EditMode editMode = model.getEnum(NavSearchView$Attributes.EDIT_MODE);
        final NavItemScreenMode screenMode = model.getEnum(NavSearchView$Attributes.ITEM_SCREEN_MODE);
        if (focusedView == null) {
            focusedView = editMode == NavSearchView$EditMode.LOCATION_MODIFIER ? locationModifierField.getView() : searchField.getView();
        }
        // With items on the map, focus is requested only for location modifier editing.
        if (editMode == NavSearchView$EditMode.LOCATION_MODIFIER || !NavItemScreenMode.ITEMS_ON_MAP.equals(screenMode)) {
            focusedView.requestFocus();
        }
    }

    /**
     * Runs on LOCATION_MODIFIER_TYPE changes and does nothing until both the type and
     * LOCATION_MODIFIERS are set. A fixed modifier shows a label and image instead of the button;
     * a non-fixed one shows the button and, if it uses modifier info, the info field.
     */
    private void updateLocationModifierViews() {
        if (locationModifierType != null) {
            final LocationModifiers locationModifiers = (LocationModifiers) model.getObject(NavSearchView$Attributes.LOCATION_MODIFIERS);
            if (locationModifiers != null) {
                if (locationModifierType.isFixedModifier()) {
                    locationModifierButton.getView().setVisibility(View.GONE);
                    final String text;
                    // In compact layout the fixed label text is empty, so the label is hidden
                    // below.
                    if (isCompactLayout()) {
                        text = "";
                    } else {
                        text = locationModifiers.getString(locationModifierType);
                    }
                    fixedModifierLabel.getModel().putCharSequence(NavLabel.Attributes.TEXT, text);
                    fixedModifierLabel.getView().setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
                    fixedModifierImage.setImageResource(locationModifiers.getIcon(locationModifierType));
                    fixedModifierImage.getView().setVisibility(View.VISIBLE);
                } else {
                    locationModifierButton.getView().setVisibility(View.VISIBLE);
                    fixedModifierLabel.getView().setVisibility(View.GONE);
                    fixedModifierImage.getView().setVisibility(View.GONE);
                    final int icon = locationModifiers.getIcon(locationModifierType);
                    locationModifierImage.setImageResource(icon);
                    updateLocationModifierButton();
                    // The info field is editable only when the modifier says so; a read-only field
                    // gets input mode NONE and cannot take focus by key or touch.
                    if (locationModifiers.usesModifierInfo(locationModifierType)) {
                        locationModifierField.getView().setVisibility(View.VISIBLE);
                        locationModifierField.getView().setFocusable(locationModifiers.modifierInfoIsEditable(locationModifierType));
                        final boolean editable = locationModifiers.modifierInfoIsEditable(locationModifierType);
                        final NavInputField$InputFieldMode inputMode = editable ? NavInputField$InputFieldMode.NORMAL
                                : NavInputField$InputFieldMode.NONE;
                        locationModifierField.getModel().putEnum(NavInputField.Attributes.INPUT_MODE, inputMode);
                        locationModifierField.getView().setFocusable(editable);
                        locationModifierField.getView().setFocusableInTouchMode(editable);
                    } else {
                        // A modifier without info also clears any info text left in the model.
                        locationModifierField.getView().setVisibility(View.GONE);
                        model.putCharSequence(NavSearchView$Attributes.LOCATION_MODIFIER_INFO, null);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the option buttons from scratch; removing all views first keeps repeated calls from
     * stacking duplicates.
     */
    private void updateAddressOptionButtons() {
        addressOptionsContainer.removeAllViews();
        if (addressOptions != null) {
            for (final AddressOptions$AddressOptionType type : ComparisonUtil.emptyIfNull(addressOptionTypes)) {
                final NavOnClickListener clickListener = new SigSearchView$28(this, type);
                final String text = addressOptions.getString(type, context);
                final String tag = type.name();
                // Primary options use a different button layout and put the image on the left.
                final boolean primary = addressOptions.isPrimary(type);
                final int icon = addressOptions.getIcon(type, context);
                final int layout = primary ? R.layout.t : R.layout.u;
                // Inflating with the container as parent but not attached gives LinearLayout
                // params, which the margin cast below depends on.
                final NavButton button = (NavButton) ViewUtil.getInterface(layoutInflater.inflate(layout, addressOptionsContainer, false));
                button.getModel().putCharSequence(NavButton.Attributes.TEXT, text);
                button.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER, clickListener);
                // An icon of 0 means none, so the image is left unset.
                if (icon != 0) {
                    button.setImage(icon);
                }
                if (primary) {
                    button.setImageGravity(NavButton$ImageGravity.LEFT);
                }
                ((LinearLayout.LayoutParams) button.getView().getLayoutParams())
                        .setMargins(optionSpacing / 2, optionSpacing / 2, optionSpacing / 2, optionSpacing / 2);
                // The enum name is stored as the tag so that a button can be found by option type.
                button.getView().setTag(tag);
                // FOCUS_MODE is copied once at build time and not bound to the model, so a later
                // change reaches these buttons only through a rebuild.
                final boolean focusMode = Boolean.TRUE.equals(getModel().getBoolean(NavSearchView$Attributes.FOCUS_MODE));
                button.getModel().putBoolean(NavButton.Attributes.FOCUS_MODE, focusMode);
                button.getView().setFocusable(focusMode);
                addressOptionsContainer.addView(button.getView());
            }
        }
    }

    // Rebuilds the text of the search field from the search string, filter, crossing and mapcode state.
    private void updateDisplayString() {
        // Only the mapcode branch sets this, and only when it builds new text.
        boolean cursorAtEnd = false;
        final String searchText = model.getString(NavSearchView$Attributes.SEARCH_STRING);
        final String filter = getCleanFilterString();
        final String crossing = model.getString(NavSearchView$Attributes.CROSSING_STRING);
        final CharSequence currentText = searchField.getModel().getCharSequence(NavInputField.Attributes.TEXT);
        // A filter takes priority over crossing and mapcode. The text is set only when the
        // resolver calls back, so with FILTER_ICON null this branch leaves the field unchanged.
        if (filter != null) {
            resolveFilterIcon(new DrawableUriResolver.ResolvedDrawableListener() {
                @Override
                public void onResolvedDrawable(final Drawable drawable) {
                    setSearchText(currentText, createFilterText(drawable, filter, searchText), true);
                }
            });
        } else if (crossing != null) {
            // Example: search "Main St" and crossing "Elm" give "Main St Elm", with the crossing
            // icon over index 7, the space between them.
            final SpannableString text = new SpannableString(searchText + " " + crossing);
            text.setSpan(crossingSpan, searchText.length(), searchText.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            removeSearchSpans();
            // The crossing is non-null here, so the cursor goes to the end only when the crossing
            // is empty.
            setSearchText(currentText, text, TextUtils.isEmpty(crossing));
        } else if (mapcodeMode) {
            // Mapcode mode ends when the trimmed text is 1 to 4 characters long. Putting false
            // also reaches the MAPCODE_MATCHED listener from setModel, if the model reports the
            // change, and that listener runs this method again.
            final int length = searchText.trim().length();
            if (length < 5 && length > 0) {
                mapcodeMode = false;
                model.putBoolean(NavSearchView$Attributes.MAPCODE_MATCHED, false);
            }
            CharSequence newText = null;
            // New text is built only when the field differs from the search string. It is padded
            // with a space on each side for the icon and the highlight, and the final space is
            // dropped at the end.
            if (!currentText.toString().equals(searchText)) {
                final SpannableString text = new SpannableString(" " + searchText.trim() + " ");
                // A one-character search leaves newText null, and setSearchText then changes
                // nothing.
                if (searchText.length() > 1) {
                    poiIconSpan = new SigSearchView$PoiIconSpan(poiIcon, context);
                    text.setSpan(poiIconSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int end;
                    int start;
                    // Example: field " AB.CD" (6 chars) against search "AB.CD" (5) takes this
                    // branch with start 0 and end 5, so the highlight covers " AB.C" of " AB.CD ".
                    if (currentText.length() > searchText.length()) {
                        end = searchText.length();
                        start = 0;
                    } else {
                        // Otherwise start is the space after the first word and end is the next
                        // space, or the current length plus start when no space follows.
                        start = text.toString().indexOf(" ", 1);
                        end = text.toString().indexOf(" ", start + 1);
                    }
                    if (end < start) {
                        end = currentText.length() + start;
                    }
                    // The highlight is placed only when the range is non-empty and ends within the
                    // search string's length.
                    if (start >= 0 && start < end && end <= searchText.length()) {
                        text.setSpan(highlightSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    // Drops the trailing pad space, so " AB.CD " becomes " AB.CD", and the cursor
                    // is put at its end.
                    newText = text.subSequence(0, text.length() - 1);
                    cursorAtEnd = true;
                }
            } else {
                // When the field already shows the search string, the spans go onto the field's
                // Editable in place. newText stays null, so setSearchText below leaves the field's
                // text as it is.
                final Editable editable;
                if (currentText instanceof Editable) {
                    editable = (Editable) currentText;
                } else {
                    editable = new SpannableStringBuilder(currentText);
                }
                if (currentText.length() > 1) {
                    if (poiIconSpan == null) {
                        poiIconSpan = new SigSearchView$PoiIconSpan(poiIcon, context);
                        // The icon span needs a leading space to cover, so one is inserted when
                        // the first character is not a space.
                        if (editable.charAt(0) != ' ') {
                            editable.insert(0, " ");
                        }
                        editable.setSpan(poiIconSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    editable.setSpan(highlightSpan, 1, currentText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
            // removeSearchSpans does nothing while mapcodeMode is still true, so the spans above
            // stay; if the check above just ended mapcode mode, they are removed.
            removeSearchSpans();
            setSearchText(currentText, newText, cursorAtEnd);
        } else {
            // Plain text: any icon and highlight spans are dropped and the raw search string is
            // shown without moving the cursor.
            removeSearchSpans();
            setSearchText(currentText, searchText, false);
        }
    }

    // Derives the search string (and crossing) from the text shown in the search field.
    private void updateSearchString() {
        // Read only on the crossing path where the search part was edited, and every branch there
        // assigns it first.
        int cursorPosition = 1;
        final CharSequence displayText = model.getCharSequence(NavSearchView$Attributes.DISPLAY_STRING);
        final String display;
        if (displayText == null) {
            display = "";
        } else {
            display = displayText.toString();
        }
        final String searchText = model.getString(NavSearchView$Attributes.SEARCH_STRING);
        final String filter = getCleanFilterString();
        final String crossing = model.getString(NavSearchView$Attributes.CROSSING_STRING);
        // With a filter, the shown prefix is stripped from the display text. Example: display "
        // Fuel abc" with a drawable has prefix " Fuel ", which gives search "abc"; if the prefix
        // was edited, the whole display becomes the search string. This runs only when FILTER_ICON
        // is set.
        if (filter != null) {
            resolveFilterIcon(new DrawableUriResolver.ResolvedDrawableListener() {
                @Override
                public void onResolvedDrawable(final Drawable drawable) {
                    final String prefix = (drawable != null ? " " : "") + filter + " ";
                    final String newSearch = display.startsWith(prefix) ? display.substring(prefix.length()) : display;
                    setSearchStringWithCursor(searchText, newSearch, false, 0);
                }
            });
        } else if (crossing != null) {
            final String text;
            if (displayText == null) {
                text = "";
            } else {
                text = displayText.toString();
            }
            // The trailing space matches the separator that updateDisplayString puts before the
            // crossing.
            String oldSearch = searchText + " ";
            final String newSearch;
            final boolean moveCursor;
            // The search part is unchanged, so only the crossing was edited. Example: search "Main
            // St" and display "Main St Elmo" give crossing "Elmo", and newSearch "Main St " equals
            // oldSearch, so SEARCH_STRING is not rewritten.
            if (text.startsWith(oldSearch)) {
                final String newCrossing = text.substring(oldSearch.length());
                newSearch = text.substring(0, oldSearch.length());
                if (!ComparisonUtil.isEqual(crossing, newCrossing)) {
                    model.putString(NavSearchView$Attributes.CROSSING_STRING, newCrossing);
                }
                moveCursor = false;
            } else {
                // Otherwise the search part was edited, so the crossing is dropped and the search
                // string is the display minus the crossing's length, with trailing spaces removed.
                // A display shorter than the crossing is taken whole as the search string.
                newSearch = StringUtils.removeTrailingSpaces(text.length() < crossing.length() ? text : text.substring(0, text.length() - crossing.length()));
                // An edit that only added text at the end puts the cursor at the end of the new
                // search string.
                if (newSearch.startsWith(searchText)) {
                    cursorPosition = newSearch.length();
                } else {
                    // Otherwise the cursor goes to where the old string last occurs, or else to
                    // the length of the common prefix. Example: "Main St" edited to "Mai St" gives
                    // a prefix of 3, the place where the character was deleted.
                    cursorPosition = newSearch.lastIndexOf(searchText);
                    if (cursorPosition == -1) {
                        final int min = Math.min(newSearch.length(), searchText.length());
                        for (cursorPosition = 0; cursorPosition < min && newSearch.charAt(cursorPosition) == searchText.charAt(cursorPosition); cursorPosition++) {
                        }
                    }
                }
                // The display text still carries the crossing span from updateDisplayString; it is
                // removed so the icon does not stay on the shortened text.
                if (displayText != null) {
                    ((Spannable) displayText).removeSpan(crossingSpan);
                }
                // Clearing the crossing also reaches the CROSSING_STRING listener, which rebuilds
                // the display through updateDisplayString.
                model.putString(NavSearchView$Attributes.CROSSING_STRING, null);
                moveCursor = true;
                // Compared against the plain search string, the edited search is written and the
                // cursor is placed at cursorPosition.
                oldSearch = searchText;
            }
            setSearchStringWithCursor(oldSearch, newSearch, moveCursor, cursorPosition);
        } else {
            // With no filter or crossing, the whole display text becomes the search string.
            setSearchStringWithCursor(searchText, display, false, 0);
        }
    }

    /**
     * Clears the adapter of the current map-area list and makes the other list current. The
     * MAP_AREA_ADAPTER listener calls this first, so the new adapter lands in the list that was
     * not showing. The index flips even before the lists are inflated.
     */
    private void swapMapAreaList() {
        final NavList list = currentList();
        if (list != null) {
            list.getModel().putObject(NavList.Attributes.LIST_ADAPTER, null);
        }
        listIndex = listIndex == 0 ? 1 : 0;
    }

    /**
     * Child index is listIndex + 2, the same rule setSelectionMode uses; outside MAP_AREA mode the
     * animator is left alone.
     */
    private void showCurrentMapAreaList() {
        if (model.getEnum(NavSearchView$Attributes.SELECTION_MODE) == SelectionMode.MAP_AREA) {
            final int child = listIndex + 2;
            if (child != animator.getDisplayedChild()) {
                animator.setDisplayedChild(child);
            }
        }
    }

    @Override
    public void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
        // The popup's margins are the viewport's insets inside the root. Example: a root spanning
        // 0 to 800 with a viewport from 100 to 700 gives left and right margins of 100.
        if (changed && mapContextPopup != null) {
            mapContextPopup.setPopupLayoutMargin(viewportView.getLeft() - rootView.getLeft(), viewportView.getTop() - rootView.getTop(), rootView.getRight() - viewportView.getRight(), rootView.getBottom() - viewportView.getBottom());
        }
    }
    
    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The width is reset to WRAP_CONTENT on every pass, so a cap from an earlier pass does not
        // stick after more space appears.
        final LayoutParams lp = (LayoutParams) locationModifierButton.getView().getLayoutParams();
        lp.width = LayoutParams.WRAP_CONTENT;
        locationModifierButton.getView().setLayoutParams(lp);

        if (!smallLandscapeScreen) {
            final int widthMeasure = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            final int heightMeasure = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Measuring with UNSPECIFIED specs gives the button's natural width.
            locationModifierButton.getView().measure(widthMeasure, heightMeasure);
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Without an exact width, a full measure pass is run first so that the content panel's
            // measured width can be used instead.
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                width = contentPanel.getMeasuredWidth();
            }
            // Example: a width of 1000 and a ratio of 0.3 give a cap of 300, so a button that
            // wants 420 is set to 300.
            final int maxWidth = (int) (width * widthRatio);

            if (locationModifierButton.getView().getMeasuredWidth() > maxWidth) {
                lp.width = maxWidth;
            }
            locationModifierButton.getView().setLayoutParams(lp);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Rebuilds the modifier adapter for the current LOCATION_MODIFIER_TYPE. The modifiers list
     * gets the modifier adapter in LOCATION_MODIFIERS mode, MAP_AREA_ADAPTER in MAP_AREA mode and
     * no adapter in other modes; the list update is skipped while the list is not inflated.
     */
    private void updateListAdapter() {
        
        final LocationModifiers locationModifiers = (LocationModifiers) this.model.getObject(NavSearchView$Attributes.LOCATION_MODIFIERS);
        this.locationModifierAdapter = null;
        if (locationModifiers != null) {
            locationModifiers.createAndUpdateListAdapter(this.model.getEnum(NavSearchView$Attributes.LOCATION_MODIFIER_TYPE));
            this.locationModifierAdapter = locationModifiers.getListAdapter();
        }
        
        if (this.locationModifiersList != null) {
            final Model<NavList.Attributes> modifiersModel = this.locationModifiersList.getModel();

            final ListAdapter adapterToUse;
            final SelectionMode selectionMode = this.model.getEnum(NavSearchView$Attributes.SELECTION_MODE);
            switch (selectionMode) {
                case LOCATION_MODIFIERS:
                    adapterToUse = this.locationModifierAdapter;
                    break;

                case MAP_AREA:
                    adapterToUse = (ListAdapter) this.model.getObject(NavSearchView$Attributes.MAP_AREA_ADAPTER);
                    break;

                default:
                    adapterToUse = null;
                    break;
            }
            modifiersModel.putObject(NavList.Attributes.LIST_ADAPTER, adapterToUse);
        }
    }

    /**
     * Null until ensureMapAreaLists has run.
     */
    private NavList currentList() {
        return lists[listIndex];
    }

    /**
     * Pushes MAP_AREA_ADAPTER into the current list, if one exists, and caches it in the field.
     */
    final void updateMapAreaAdapter() {
        final ListAdapter mapAreaAdapter = (ListAdapter) this.model.getObject(NavSearchView$Attributes.MAP_AREA_ADAPTER);

        final NavList list = currentList();
        if (list != null) {
            list.getModel().putObject(NavList.Attributes.LIST_ADAPTER, mapAreaAdapter);
        }

        this.mapAreaAdapter = mapAreaAdapter;
    }

    /**
     * Visibility asked for through MAP_SCALE_VIEW_VISIBILITY; it is applied only while the map is
     * visible and defaults to GONE.
     */
    Visibility mapScaleVisibility = Visibility.GONE;

    /**
     * The scale view is forced GONE in list presentation whatever was asked for.
     */
    final void updateMapScaleVisibility() {
        if (mapViewVisible) {
            mapScaleView.getModel().putEnum(NavMapScaleView$Attributes.VISIBILITY, mapScaleVisibility);
        } else {
            mapScaleView.getModel().putEnum(NavMapScaleView$Attributes.VISIBILITY, Visibility.GONE);
        }
    }

    /**
     * Recomputes the keyboard button and button bar visibility. The bar is hidden while input is
     * active, while modifiers are showing, or when BUTTON_BAR_VISIBLE is explicitly false; null
     * counts as visible. The keyboard button needs the styled flag and active input, and must not
     * be in modifiers mode.
     */
    final void updateButtonState2() {
        final NavItemScreenMode screenMode = this.model.getEnum(NavSearchView$Attributes.ITEM_SCREEN_MODE);
        final SelectionMode selectionMode = this.model.getEnum(NavSearchView$Attributes.SELECTION_MODE);

        final boolean showingModifiers = SelectionMode.LOCATION_MODIFIERS.equals(selectionMode);
        final int listModeControlVisibility = (NavItemScreenMode.ITEMS_AS_LIST.equals(screenMode) && (this.inputActive || showingModifiers))? View.VISIBLE: View.GONE;

        final Boolean buttonBarVisible = this.model.getBoolean(NavSearchView$Attributes.BUTTON_BAR_VISIBLE);

        final int buttonBarVisibility = (this.inputActive || showingModifiers || ((buttonBarVisible != null) && !buttonBarVisible))? View.GONE: View.VISIBLE;
        final int keyboardVisibility = showKeyboardButton && this.inputActive && !showingModifiers ? View.VISIBLE : View.GONE;

        this.keyboardButton.getView().setVisibility(keyboardVisibility);
        this.buttonBar.getView().setVisibility(buttonBarVisibility);

        if (Log.verboseEnabled) {
            new StringBuilder("updateButtonState() - buttonBar:").append(buttonBarVisibility).append(" keyboardButton:").append(listModeControlVisibility);
        }
    }

    /**
     * Binds each child control to a filtered view of this model in which each child key maps to a
     * search-view key, and then registers the listeners that keep the cached fields and derived
     * views current. super.setModel runs first because it sets this.model.
     */
    @Override
    public void setModel(final Model<NavSearchView$Attributes> model) {

        super.setModel(model);

        if (this.model != null) {

            // The button's click, focus mode and background state all live under
            // LOCATION_MODIFIER_* and FOCUS_MODE keys of this model.
            this.locationModifierButton.setModel(Model.filter(this.model, Model.map(NavSpecialButton.Attributes.CLICK_LISTENER, NavSearchView$Attributes.LOCATION_MODIFIER_CLICK_LISTENER), Model.map(NavSpecialButton.Attributes.FOCUS_MODE, NavSearchView$Attributes.FOCUS_MODE), Model.map(NavSpecialButton.Attributes.BACKGROUND_STATE, NavSearchView$Attributes.LOCATION_MODIFIER_STATE)));
            this.locationModifierLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavSearchView$Attributes.LOCATION_MODIFIER_BUTTON_TEXT)));
            // A new label text leads to updateLocationModifierButton, which may rewrite
            // LOCATION_MODIFIER_BUTTON_TEXT, the key this label's TEXT maps to.
            this.locationModifierLabel.getModel().addModelChangedListener(NavLabel.Attributes.TEXT, new TypedModelChangedListener<NavLabel.Attributes, CharSequence>(this.locationModifierLabel.getModel(), NavLabel.Attributes.TEXT) {
                @Override
                public void onModelChanged(final Model<NavLabel.Attributes> model, final NavLabel.Attributes key, final CharSequence oldValue, final CharSequence newValue) {
                    updateLocationModifierButton();
                }
            });

            // TEXT maps to DISPLAY_STRING, so the spanned display text and the search string are
            // kept apart; the text watcher below converts the first into the second.
            this.searchField.setModel(Model.filter(this.model, Model.map(NavInputField.Attributes.HINT, NavSearchView$Attributes.HINT), Model.map(NavInputField.Attributes.TEXT_WATCHER, NavSearchView$Attributes.TEXT_WATCHER), Model.map(NavInputField.Attributes.ACTION_LISTENER, NavSearchView$Attributes.ACTION_LISTENER), Model.map(NavInputField.Attributes.TEXT, NavSearchView$Attributes.DISPLAY_STRING), Model.map(NavInputField.Attributes.CURSOR_POSITION, NavSearchView$Attributes.SEARCH_CURSOR_POSITION), Model.map(NavInputField.Attributes.INPUT_MODE, NavSearchView$Attributes.INPUT_MODE), Model.map(NavInputField.Attributes.FOCUS_MODE, NavSearchView$Attributes.FOCUS_MODE)));

            NextFocusInfo info = new NextFocusInfo(Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
            searchField.getModel().putObject(NavInputField.Attributes.NEXT_FOCUS, info);

            // Location modifier input field
            this.locationModifierField.setModel(Model.filter(this.model,
                    Model.map(NavInputField.Attributes.TEXT, NavSearchView$Attributes.LOCATION_MODIFIER_INFO),
                    Model.map(NavInputField.Attributes.TEXT_WATCHER, NavSearchView$Attributes.LOCATION_MODIFIER_TEXT_WATCHER),
                    Model.map(NavInputField.Attributes.ACTION_LISTENER, NavSearchView$Attributes.LOCATION_MODIFIER_ACTION_LISTENER),
                    Model.map(NavInputField.Attributes.HINT, NavSearchView$Attributes.LOCATION_MODIFIER_HINT),
                    Model.map(NavInputField.Attributes.CURSOR_POSITION, NavSearchView$Attributes.LOCATION_MODIFIER_CURSOR_POSITION),
                    Model.map(NavInputField.Attributes.FOCUS_MODE, NavSearchView$Attributes.FOCUS_MODE)
                    ));
            info = new NextFocusInfo(Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
            locationModifierField.getModel().putObject(NavInputField.Attributes.NEXT_FOCUS, info);

            // The results panel's columns, headers, buttons and list callback are all read from
            // keys of this model.
            this.resultsPanel.setModel(Model.<NavSearchResultsPanelView$Attributes, NavSearchView$Attributes>filter(this.model,
                    Model.map(NavSearchResultsPanelView$Attributes.RESULTS_COLUMNS, NavSearchView$Attributes.RESULTS_COLUMNS),
                    Model.map(NavSearchResultsPanelView$Attributes.RESULTS_HEADERS, NavSearchView$Attributes.RESULTS_HEADERS),
                    Model.map(NavSearchResultsPanelView$Attributes.RESULTS_FOCUS_COLUMN, NavSearchView$Attributes.RESULTS_FOCUS_COLUMN),
                    Model.map(NavSearchResultsPanelView$Attributes.RESULTS_POI_COLUMN, NavSearchView$Attributes.RESULTS_POI_COLUMN),
                    Model.map(NavSearchResultsPanelView$Attributes.SEARCH_ONLINE_BUTTON_TEXT, NavSearchView$Attributes.SEARCH_ONLINE_BUTTON_TEXT),
                    Model.map(NavSearchResultsPanelView$Attributes.SEARCH_ONLINE_BUTTON_VISIBLE, NavSearchView$Attributes.SEARCH_ONLINE_BUTTON_VISIBLE),
                    Model.map(NavSearchResultsPanelView$Attributes.SEARCH_ONLINE_BUTTON_CLICK_LISTENER, NavSearchView$Attributes.SEARCH_ONLINE_BUTTON_CLICK_LISTENER),
                    Model.map(NavSearchResultsPanelView$Attributes.SEARCH_ONLINE_BUTTON_MODE, NavSearchView$Attributes.SEARCH_ONLINE_BUTTON_MODE),
                    Model.map(NavSearchResultsPanelView$Attributes.SHOW_SUBCATEGORIES_BUTTON_TEXT, NavSearchView$Attributes.SHOW_SUBCATEGORIES_BUTTON_TEXT),
                    Model.map(NavSearchResultsPanelView$Attributes.SHOW_SUBCATEGORIES_BUTTON_VISIBLE, NavSearchView$Attributes.SHOW_SUBCATEGORIES_BUTTON_VISIBLE),
                    Model.map(NavSearchResultsPanelView$Attributes.SHOW_SUBCATEGORIES_BUTTON_CLICK_LISTENER, NavSearchView$Attributes.SHOW_SUBCATEGORIES_BUTTON_CLICK_LISTENER),
                    Model.map(NavSearchResultsPanelView$Attributes.LIST_CALLBACK, NavSearchView$Attributes.RESULTS_LIST_CALLBACK),
                    Model.map(NavSearchResultsPanelView$Attributes.SOURCES_BAR_VISIBILITY, NavSearchView$Attributes.SOURCES_BAR_VISIBILITY),
                    Model.map(NavSearchResultsPanelView$Attributes.FOCUS_MODE, NavSearchView$Attributes.FOCUS_MODE)
            
                    ));
            
            // Changes to the result columns refresh the modifier button text.
            resultsPanel.getModel().addModelChangedListener(NavSearchResultsPanelView$Attributes.RESULTS_COLUMNS, new TypedModelChangedListener<NavSearchResultsPanelView$Attributes, List>(resultsPanel.getModel(), NavSearchResultsPanelView$Attributes.RESULTS_COLUMNS) {
                @Override
                public void onModelChanged(final Model<NavSearchResultsPanelView$Attributes> model, final NavSearchResultsPanelView$Attributes key, final List oldValue, final List newValue) {
                    updateLocationModifierButton();
                }
            });

            // The cached type must be set before updateLocationModifierViews, which reads the
            // field rather than the model.
            this.model.addModelChangedListener(NavSearchView$Attributes.LOCATION_MODIFIER_TYPE, new TypedModelChangedListener<NavSearchView$Attributes, LocationModifiers.LocationModifierType>(this.model, NavSearchView$Attributes.LOCATION_MODIFIER_TYPE) {
                @Override
                public void onModelChanged(final Model<NavSearchView$Attributes> model, final NavSearchView$Attributes key, final LocationModifiers.LocationModifierType oldValue, final LocationModifiers.LocationModifierType newValue) {
                    locationModifierType = newValue;
                    updateLocationModifierViews();
                }
            });

            this.model.addModelChangedListener(NavSearchView$Attributes.LOCATION_MODIFIERS, new TypedModelChangedListener<NavSearchView$Attributes, LocationModifiers>(this.model, NavSearchView$Attributes.LOCATION_MODIFIERS) {
                @Override
                public void onModelChanged(final Model<NavSearchView$Attributes> model, final NavSearchView$Attributes key, final LocationModifiers oldValue, final LocationModifiers newValue) {
                    // The adapter is rebuilt only when the modifiers object actually changes.
                    if (!ComparisonUtil.isEqual(oldValue, newValue)) {
                        updateListAdapter();
                    }
                }
            });

            // Each edit in the modifier field refreshes the button text.
            this.model.addModelCallback(NavSearchView$Attributes.LOCATION_MODIFIER_TEXT_WATCHER, new NavTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    updateLocationModifierButton();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            // Options and their type list come from separate attributes, and either one changing
            // rebuilds the buttons.
            this.model.addModelChangedListener(NavSearchView$Attributes.ADDRESS_OPTIONS_INFO, new TypedModelChangedListener<NavSearchView$Attributes, AddressOptions>(this.model, NavSearchView$Attributes.ADDRESS_OPTIONS_INFO) {
                @Override
                public void onModelChanged(Model<NavSearchView$Attributes> model, NavSearchView$Attributes key, AddressOptions oldValue, AddressOptions newValue) {
                    addressOptions = newValue;
                    updateAddressOptionButtons();
                }
            });

            this.model.addModelChangedListener(NavSearchView$Attributes.ADDRESS_OPTIONS_LIST, new TypedModelChangedListener<NavSearchView$Attributes, List<AddressOptions$AddressOptionType>>(this.model, NavSearchView$Attributes.ADDRESS_OPTIONS_LIST) {
                @Override
                public void onModelChanged(Model<NavSearchView$Attributes> model, NavSearchView$Attributes key, List<AddressOptions$AddressOptionType> oldValue, List<AddressOptions$AddressOptionType> newValue) {
                    addressOptionTypes = newValue;
                    updateAddressOptionButtons();
                }
            });

            this.model.addModelChangedListener(NavSearchView$Attributes.SELECTION_MODE, new TypedModelChangedListener<NavSearchView$Attributes, SelectionMode>(this.model, NavSearchView$Attributes.SELECTION_MODE) {
                @Override
                public void onModelChanged(Model<NavSearchView$Attributes> model, NavSearchView$Attributes key, SelectionMode oldValue, SelectionMode newValue) {
                    setSelectionMode(newValue);
                }
            });

            // Focus is restored later on the UI thread through the posted runnable. Removing any
            // pending post first makes several height changes in a row lead to one run.
            this.model.addModelChangedListener(NavSearchView$Attributes.AVAILABLE_SCREEN_HEIGHT, new TypedModelChangedListener<NavSearchView$Attributes, Integer>(this.model, NavSearchView$Attributes.AVAILABLE_SCREEN_HEIGHT) {
                @Override
                public void onModelChanged(Model<NavSearchView$Attributes> model, NavSearchView$Attributes key, Integer oldValue, Integer newValue) {
                    rootView.removeCallbacks(pendingRunnable);
                    rootView.post(pendingRunnable);
                }
            });

            this.model.addModelChangedListener(NavSearchView$Attributes.INPUT_METHOD_ACTIVE, new TypedModelChangedListener<NavSearchView$Attributes, Boolean>(this.model, NavSearchView$Attributes.INPUT_METHOD_ACTIVE) {
                @Override
                public void onModelChanged(Model<NavSearchView$Attributes> model, NavSearchView$Attributes key, Boolean oldValue, Boolean newValue) {
                    // A null value counts as inactive.
                    inputActive = newValue != null && newValue;
                    updateButtonState2();
                }
            });

            // The keyboard button hides the soft keyboard and clears the search field's focus.
            this.keyboardButton.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER, new NavOnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSoftInputIfShowing();
                }
            });

            this.model.addModelChangedListener(NavSearchView$Attributes.SEARCH_STRING, new TypedModelChangedListener<NavSearchView$Attributes, String>(this.model, NavSearchView$Attributes.SEARCH_STRING) {
                @Override
                public void onModelChanged(Model<NavSearchView$Attributes> model, NavSearchView$Attributes key, String oldValue, String newValue) {
                    // The cache is updated before the display rebuild, because isCompactLayout
                    // reads it.
                    searchString = newValue;
                    updateDisplayString();
                }
            });

            this.model.addModelChangedListener(NavSearchView$Attributes.FILTER_STRING, new TypedModelChangedListener<NavSearchView$Attributes, String>(this.model, NavSearchView$Attributes.FILTER_STRING) {
                @Override
                public void onModelChanged(Model<NavSearchView$Attributes> model, NavSearchView$Attributes key, String oldValue, String newValue) {
                    updateDisplayString();
                }
            });

            // Each edit of the field's text is parsed back into the search string.
            // setSearchStringWithCursor writes only on a change, and setSearchText writes only
            // different text, which keeps the two directions from looping.
            this.model.addModelCallback(NavSearchView$Attributes.TEXT_WATCHER, new NavTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    updateSearchString();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            this.model.addModelChangedListener(NavSearchView$Attributes.CROSSING_STRING, new TypedModelChangedListener<NavSearchView$Attributes, CharSequence>(this.model, NavSearchView$Attributes.CROSSING_STRING) {
                @Override
                public void onModelChanged(Model<NavSearchView$Attributes> model, NavSearchView$Attributes key, CharSequence oldValue, CharSequence newValue) {
                    crossingString = newValue;
                    updateDisplayString();
                }
            });

            this.model.addModelChangedListener(NavSearchView$Attributes.MAXIMUM_SEARCH_STRING_LENGTH, new TypedModelChangedListener<NavSearchView$Attributes, Integer>(this.model, NavSearchView$Attributes.MAXIMUM_SEARCH_STRING_LENGTH) {
                @Override
                public void onModelChanged(Model<NavSearchView$Attributes> model, NavSearchView$Attributes key, Integer oldValue, Integer newValue) {
                    // The model value is handed straight to the field as its maximum length.
                    searchField.setMaxLength(newValue);
                }
            });

            this.model.addModelChangedListener(NavSearchView$Attributes.MAPCODE_MATCHED, new TypedModelChangedListener<NavSearchView$Attributes, Boolean>(this.model, NavSearchView$Attributes.MAPCODE_MATCHED) {
                @Override
                public void onModelChanged(Model<NavSearchView$Attributes> model, NavSearchView$Attributes key, Boolean oldValue, Boolean newValue) {
                    // A null value turns mapcode mode off, and the display is rebuilt for the new
                    // mode.
                    mapcodeMode = newValue != null && newValue;
                    updateDisplayString();
                }
            });

            this.model.addModelChangedListener(NavSearchView$Attributes.INPUT_ACTION, new TypedModelChangedListener<NavSearchView$Attributes, NavInputField$InputAction>(this.model, NavSearchView$Attributes.INPUT_ACTION) {
                @Override
                public void onModelChanged(Model<NavSearchView$Attributes> model, NavSearchView$Attributes key, NavInputField$InputAction oldValue, NavInputField$InputAction newValue) {
                    // The input action is applied only when it actually changes.
                    if (!ComparisonUtil.isEqual(oldValue, newValue)) {
                        applyInputAction();
                    }
                }
            });
            
            // The order matters: flip to the other list, fill it with the new adapter, then show
            // it.
            this.model.addModelChangedListener(NavSearchView$Attributes.MAP_AREA_ADAPTER, new TypedModelChangedListener<NavSearchView$Attributes, ListAdapter>(this.model, NavSearchView$Attributes.MAP_AREA_ADAPTER) {
                @Override
                public void onModelChanged(Model<NavSearchView$Attributes> model, NavSearchView$Attributes key, ListAdapter oldValue, ListAdapter newValue) {
                    swapMapAreaList();
                    updateMapAreaAdapter();
                    showCurrentMapAreaList();
                }
            });

            this.detailedHintLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavSearchView$Attributes.DETAILED_SEARCH_HINT_STRING)));
            
            this.buttonBar.setModel(Model.filter(this.model, Model.map(NavButtonBarView$Attributes.FILTERED_DIRECTIVE_LIST, NavSearchView$Attributes.BUTTON_BAR_FILTERED_DIRECTIVE_LIST), Model.map(NavButtonBarView$Attributes.CLICK_LISTENER, NavSearchView$Attributes.BUTTON_BAR_ITEM_CLICK_LISTENER), Model.map(NavButtonBarView$Attributes.FOCUS_MODE, NavSearchView$Attributes.FOCUS_MODE)));
            // Editing starts in NONE; onFocusChange moves it to a field-specific mode.
            this.model.putEnum(NavSearchView$Attributes.EDIT_MODE, NavSearchView$EditMode.NONE);
            this.model.addModelChangedListener(NavSearchView$Attributes.MAP_SCALE_VIEW_VISIBILITY, new TypedModelChangedListener<NavSearchView$Attributes, Visibility>(this.model, NavSearchView$Attributes.MAP_SCALE_VIEW_VISIBILITY) {
                @Override
                public void onModelChanged(Model<NavSearchView$Attributes> model, NavSearchView$Attributes key, Visibility oldValue, Visibility newValue) {
                    mapScaleVisibility = newValue;
                    updateMapScaleVisibility();
                }
            });
            // The map scale view reads its value, unit and indicator length from MAP_SCALE_* keys.
            this.mapScaleView.setModel(Model.filter(this.model, 
                    Model.map(NavMapScaleView$Attributes.DISTANCE_VALUE, NavSearchView$Attributes.MAP_SCALE_VALUE), 
                    Model.map(NavMapScaleView$Attributes.DISTANCE_UNIT, NavSearchView$Attributes.MAP_SCALE_UNIT), 
                    Model.map(NavMapScaleView$Attributes.INDICATOR_LENGTH, NavSearchView$Attributes.MAP_SCALE_INDICATOR_LENGTH)
            ));
        }
    }

    /**
     * After inflation a stub is replaced by its layout, so the view is looked up by its own id
     * first and the stub is inflated only when that fails. The result is cast to whatever type the
     * caller assigns it to.
     */
    @SuppressWarnings("unchecked")
    private <T> T findViewOrInflate(final int stubId, final int id) {
        View view = getView().findViewById(id);
        if (view == null) {
            final ViewStub stub = (ViewStub) getView().findViewById(stubId);
            view = stub.inflate();
        }
        return (T) ViewUtil.getInterface(view);
    }
    
    /**
     * Runs once, while the list is null. It registers this view as the list callback so clicks
     * reach onItemClick, hides scroll buttons on small-width screens and fills the adapter.
     */
    private void ensureLocationModifiersList() {
        if (locationModifiersList == null) {
            locationModifiersList = findViewOrInflate(R.id.hX, R.id.hW);
            locationModifiersList.getModel().addModelCallback(NavList.Attributes.LIST_CALLBACK, this);
            locationModifiersList.getModel().putBoolean(NavList.Attributes.SCROLL_BUTTONS_VISIBLE, !viewContext.getControlContext().isSmallWidthScreen(context));
            updateListAdapter();
        }
    }
    
    /**
     * Both lists are inflated together, so checking only the first one is enough; each list
     * reports clicks to this view.
     */
    private void ensureMapAreaLists() {
        if (lists[0] == null) {
            lists[0] = findViewOrInflate(R.id.ha, R.id.gY);
            lists[1] = findViewOrInflate(R.id.hb, R.id.gZ);
            lists[0].getModel().addModelCallback(NavList.Attributes.LIST_CALLBACK, this);
            lists[1].getModel().addModelCallback(NavList.Attributes.LIST_CALLBACK, this);
            updateMapAreaAdapter();
        }
    }

    /**
     * Focus goes to the content panel itself rather than to either input field.
     */
    protected void focusPrimaryField() {
        contentPanel.requestFocus();
    }

    /**
     * Compact layout blanks the button text. Otherwise the text comes from the modifiers, except
     * for IN_PRESPECIFIED_AREA and USING_COORDINATES_FIXED, which keep the text they had. With
     * modifiers or type null, the text is left untouched.
     */
    final void updateLocationModifierButton() {
        final boolean isMini = this.isCompactLayout();
        if (isMini) {
            model.putCharSequence(NavSearchView$Attributes.LOCATION_MODIFIER_BUTTON_TEXT, "");
        } else {
            final LocationModifiers locationModifiers = (LocationModifiers) this.model.getObject(NavSearchView$Attributes.LOCATION_MODIFIERS);
            if (locationModifiers != null) {
                if (locationModifierType != null &&
                    ((locationModifierType != LocationModifierType.IN_PRESPECIFIED_AREA) &&
                    (locationModifierType != LocationModifierType.USING_COORDINATES_FIXED))) {
                    model.putCharSequence(NavSearchView$Attributes.LOCATION_MODIFIER_BUTTON_TEXT, locationModifiers.getString(locationModifierType));
                }
            }
        }
        
        // For fixed modifiers the label is hidden in compact layout and shown otherwise.
        if (locationModifierType != null && locationModifierType.isFixedModifier()) {
            final int visibility = (isMini)? View.GONE: View.VISIBLE;
            fixedModifierLabel.getView().setVisibility(visibility);
        }
        
    }

    /**
     * Compact only when search or crossing text is present and the display is no wider than the
     * threshold for the orientation. Example: with text "ab" and a portrait threshold of 100, a
     * 720-pixel width is not compact and a 90-pixel one is; with no text it is never compact. Any
     * orientation other than landscape uses the portrait threshold.
     */
    final boolean isCompactLayout() {
        final int displayWidth = context.getResources().getDisplayMetrics().widthPixels;
        final int orientation = context.getResources().getConfiguration().orientation;

        final boolean hasString = ((searchString != null) && (searchString.length() > 0)) || 
                                  ((crossingString != null) && (crossingString.length() > 0));
        final boolean largeScreen;
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                largeScreen = !hasString || displayWidth > landscapeWidthThreshold;
                break;

            default:
                largeScreen = !hasString || displayWidth > portraitWidthThreshold;
                break;
        }

        return !largeScreen;
    }

    /**
     * A null newText means nothing to show. TextUtils.equals compares characters only, so text
     * that differs just in spans is not written again. With the cursor flag, the cursor goes to
     * the end of the new text.
     */
    final void setSearchText(final CharSequence oldText, final CharSequence newText, boolean cursorAtEnd) {
        if (newText != null) {
            if (!TextUtils.equals(oldText, newText)) {
                this.searchField.getModel().putCharSequence(NavInputField.Attributes.TEXT, newText);
            }
            if (cursorAtEnd) {
                this.searchField.getModel().putInt(NavInputField.Attributes.CURSOR_POSITION, newText.length());
            }
        }
    }

    final void removeSearchSpans() {
        // In mapcode mode the icon and highlight are kept; the span field is cleared only when the
        // field text can actually lose the spans.
        if ((poiIconSpan != null) && !mapcodeMode) {
            final CharSequence searchText = searchField.getModel().getCharSequence(NavInputField.Attributes.TEXT);
            if (searchText instanceof Spannable) {
                final Spannable textAsSpannable = (Spannable) searchText;
                textAsSpannable.removeSpan(poiIconSpan);
                poiIconSpan = null;
                textAsSpannable.removeSpan(highlightSpan);
            }
        }
    }

    /**
     * Writes SEARCH_STRING only when it differs, which ends the round trip through the
     * SEARCH_STRING listener. With the flag set, the cursor goes to cursorPosition, not always to
     * the end.
     */
    final void setSearchStringWithCursor(final String oldText, final String newText, boolean cursorAtEnd, int cursorPosition) {
        if (!ComparisonUtil.isEqual(oldText, newText)) {
            this.model.putString(NavSearchView$Attributes.SEARCH_STRING, newText);
        }
        if (cursorAtEnd) {
            this.searchField.getModel().putInt(NavInputField.Attributes.CURSOR_POSITION, cursorPosition);
        }
    }

    private void resolveFilterIcon(final DrawableUriResolver.ResolvedDrawableListener listener) {
        final String filterIcon = model.getString(NavSearchView$Attributes.FILTER_ICON);
        // With no FILTER_ICON the listener is never called, so each caller's filter handling does
        // nothing.
        if (filterIcon != null) {
            viewContext.getDrawableUriResolver().resolveDrawableUri(context, filterIcon, StyleHint.ACCENT_COLOR
                    , SizeHint.STANDARD_ICON_SIZE, Usage.UI, DefaultDrawable.NULL_VALUE, listener
            );
        }
    }

    /**
     * Only these two modes show a list in place of the suggestions.
     */
    private static boolean isListSelectionMode(final SelectionMode mode) {
        switch (mode) {
        case LOCATION_MODIFIERS:
        case MAP_AREA:
            return true;
            
        default:
            return false;
        }
    }

    /**
     * Focuses the given field. In a list selection mode, focus moves on to the matching list,
     * inflated if needed, instead of opening the keyboard. Only the two list modes reach the
     * switch, so its default case does not run.
     */
    private void showSoftInputFor(final View view) {
        view.requestFocus();
        final SelectionMode mode = model.getEnum(NavSearchView$Attributes.SELECTION_MODE);
        if (isListSelectionMode(mode)) {
            final NavList list;
            switch (mode) {
            case LOCATION_MODIFIERS:
                ensureLocationModifiersList();
                list = locationModifiersList;
                break;
                
            case MAP_AREA:
                ensureMapAreaLists();
                list = currentList();
                break;
                
            default:
                throw new IllegalArgumentException("Unknown SelectionMode " + mode);
            }
            
            ((View)list).requestFocus();
        }
        else
        {
            // The field gets the current input action before the keyboard is asked to show.
            applyInputAction();

            final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
        }
    }

    @Override
    public void focusInputFieldAndShowSoftInput() {

        // With items on the map this does nothing.
        final NavItemScreenMode screenMode = model.getEnum(NavSearchView$Attributes.ITEM_SCREEN_MODE);
        if (!NavItemScreenMode.ITEMS_ON_MAP.equals(screenMode)) {
            showSoftInputFor(searchField.getView());
        }
    }

    @Override
    public void focusLocationModifierInputFieldAndShowSoftInput() {
        // Same rule as for the search field: nothing happens with items on the map.
        final NavItemScreenMode screenMode = model.getEnum(NavSearchView$Attributes.ITEM_SCREEN_MODE);
        if (!NavItemScreenMode.ITEMS_ON_MAP.equals(screenMode)) {
            showSoftInputFor(locationModifierField.getView());
        }
    }

    @Override
    public void hideSoftInputIfShowing() {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The search field's window token works for any field in the same window; focus is then
        // cleared from the search field.
        imm.hideSoftInputFromWindow(searchField.getView().getWindowToken(), 0);
        searchField.getView().clearFocus();
    }

    /**
     * Puts back the saved bottom padding and zeroes the saved value, so a second call does
     * nothing.
     */
    final void restorePanelPadding() {
        if (savedPanelPaddingBottom != 0) {
            contentPanel.setPadding(
                contentPanel.getPaddingLeft(),
                contentPanel.getPaddingTop(),
                contentPanel.getPaddingRight(),
                savedPanelPaddingBottom
            );
            savedPanelPaddingBottom = 0;
        }
    }

    /**
     * Each call must be matched by a restore before the next one. Example: padding 24 becomes
     * saved 24; a second remove saves 0 and leaves nothing to restore.
     */
    final void removePanelPadding() {
        savedPanelPaddingBottom = contentPanel.getPaddingBottom();
        contentPanel.setPadding(
            contentPanel.getPaddingLeft(),
            contentPanel.getPaddingTop(),
            contentPanel.getPaddingRight(),
            0
        );
    }

    /**
     * Shows the animator child for the mode, inflating lists when needed, and writes the mode back
     * to the model before refreshing the buttons. An unknown mode throws.
     */
    @Override
    public void setSelectionMode(final SelectionMode mode) {
        if (Log.entryEnabled) {
            new StringBuilder("setSelectionMode ").append(mode.name());
        }

        // Restoring first means each case's removePanelPadding saves the original padding, not a 0
        // left by the previous mode.
        restorePanelPadding();

        final int newVisibility;
        switch (mode) {
            case LOCATION_MODIFIERS:
                ensureLocationModifiersList();
                removePanelPadding();
                // Child 1 holds the location modifiers list.
                newVisibility = 1;
                updateLocationModifierButton();
                updateListAdapter();
                break;

            case MAP_AREA:
                ensureMapAreaLists();
                updateLocationModifierButton();
                removePanelPadding();
                updateMapAreaAdapter();
                // Child 2 or 3, depending on which map-area list is current.
                newVisibility = 2 + listIndex;
                break;

            case SUGGESTIONS:
                updateLocationModifierButton();
                newVisibility = 0;
                break;
                
            case ADDRESS_OPTIONS:
                removePanelPadding();
                newVisibility = 4;
                break;
                
            case DETAILED_SEARCH_HINT:
                removePanelPadding();
                newVisibility = 5;
                break;

            default:
                throw new RuntimeException("Unhandled SelectionMode: " + mode);
        }
        
        // The child is set only when it differs, so an unchanged mode causes no switch.
        if (this.animator.getDisplayedChild() != newVisibility) {
            this.animator.setDisplayedChild(newVisibility);
        }

        model.putEnum(NavSearchView$Attributes.SELECTION_MODE, mode);
        updateButtonState2();
    }

    /**
     * Clicks from the registered lists. In modifier mode the clicked item's primary text is
     * matched against each modifier type's string, and the first match becomes
     * LOCATION_MODIFIER_TYPE before returning to suggestions. In map-area mode the click is passed
     * to the MAP_AREA_LIST_CALLBACK callbacks, and any other mode throws.
     */
    @Override
    public void onItemClick(final View view, final Object item, final int index) {

        final SelectionMode selectionMode = model.getEnum(NavSearchView$Attributes.SELECTION_MODE);
        switch (selectionMode) {
            case LOCATION_MODIFIERS:
                final LocationModifiers locationModifiers = (LocationModifiers) model.getObject(NavSearchView$Attributes.LOCATION_MODIFIERS);
                if (locationModifiers != null) {
                    for (final LocationModifierType modifierType : LocationModifierType.values()) {
                        final String locationModifierTitle = ((Model<NavListItem.Attributes>) ((ListAdapterItem) item).getModel()).getCharSequence(NavListItem.Attributes.PRIMARY_TEXT).toString();
                        final String locationModifier = locationModifiers.getString(modifierType);
                        if (locationModifier.equals(locationModifierTitle)) {
                            model.putEnum(NavSearchView$Attributes.LOCATION_MODIFIER_TYPE, modifierType);
                            setSelectionMode(SelectionMode.SUGGESTIONS);
                            updateListAdapter();
                            // This break leaves only the loop over modifier types; the outer break
                            // follows.
                            break;
                        }
                    }
                }
                break;
                
            case MAP_AREA:
                for (final Object modelCallback : model.getModelCallbacks(NavSearchView$Attributes.MAP_AREA_LIST_CALLBACK)) {
                    ((NavOnListListener) modelCallback).onItemClick(view, item, index);
                }
                break;
                
            default:
                throw new IllegalStateException("onItemClick generated in " + selectionMode);
        }
    }
    
    /**
     * The list listener interface requires these callbacks, and this view takes no action for
     * scroll, selection or touch events.
     */
    @Override
    public void onVerticalScrollChanged(final View card) {
    }
    
    @Override
    public void onHorizontalScrollChanged(final View card, int panelDelta) {
    }

    @Override
    public void onScroll(final NavList list) {
    }

    @Override
    public void onItemSelected(final View view, final Object item, final int index) {
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final NavOnListListener.ScrollState scrollState) {
    }

    @Override
    public void onItemTouch(final View view, final Object item, final int index, final MotionEvent motionEvent) {
    }

    @Override
    public void saveInstanceState(final Bundle outState) {
        if (model != null) {
            // Switch off the map context popup before the state is saved.
            this.model.putBoolean(NavSearchView$Attributes.MAP_CONTEXT_POPUP_ACTIVE, false);
        }
        // The base class saves state after the popup has been switched off.
        super.saveInstanceState(outState);
    }
    
    @Override
    protected void restoreInstanceState(final Bundle bundle) {
        super.restoreInstanceState(bundle);
        // The base class may restore attributes that feed button visibility, so it is recomputed
        // after the restore.
        updateButtonState2();
    }

    /**
     * Records the focused field, reweights the two fields and sets EDIT_MODE. A field losing focus
     * resets EDIT_MODE to NONE; gaining focus sets the mode for that field.
     */
    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        
        if (hasFocus) {
            this.focusedView = view;
        }
        
        // Weights apply only when the fields sit in a LinearLayout.
        if (this.searchField.getView().getLayoutParams() instanceof LinearLayout.LayoutParams) {

            final LinearLayout.LayoutParams searchLp = (LinearLayout.LayoutParams) this.searchField.getView().getLayoutParams();
            final LinearLayout.LayoutParams locationModifierLp = (LinearLayout.LayoutParams) this.locationModifierField.getView().getLayoutParams();

            // Both fields are reset to 1 before the focused one gets focusedWeight. With
            // focusedWeight 2, LinearLayout gives the focused field two thirds of the space shared
            // by weight.
            searchLp.weight = 1.0f;
            locationModifierLp.weight = 1.0f;

            if (hasFocus) {
                if (view == this.searchField.getView()) {
                    searchLp.weight = this.focusedWeight;
                } else {
                    locationModifierLp.weight = this.focusedWeight;
                }
            }
            // Setting the params again asks for a new layout with the changed weights.
            searchField.getView().setLayoutParams(searchLp);
            locationModifierField.getView().setLayoutParams(locationModifierLp);
        }

        if (hasFocus) {
            if (view == this.searchField.getView()) {
                model.putEnum(NavSearchView$Attributes.EDIT_MODE, NavSearchView$EditMode.SEARCH_STRING);
            } else if (view == this.locationModifierField.getView()) {
                model.putEnum(NavSearchView$Attributes.EDIT_MODE, NavSearchView$EditMode.LOCATION_MODIFIER);
            } else {
                model.putEnum(NavSearchView$Attributes.EDIT_MODE, NavSearchView$EditMode.NONE);
            }
        } else {
            if (view == this.searchField.getView() ||
                    view == this.locationModifierField.getView()) {
                model.putEnum(NavSearchView$Attributes.EDIT_MODE, NavSearchView$EditMode.NONE);
            }
        }

    }

    @Override
    protected final Rect getMapRect() {
        // While input is active the rect keeps its last value, so viewport size changes during
        // typing do not change it.
        if (!this.inputActive) {
            RectUtil.updateRectFromView(this.viewportView, viewRect);
        }
        return viewRect;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final SelectionMode selectionMode = model.getEnum(NavSearchView$Attributes.SELECTION_MODE);
        // Only touch up or cancel in a list selection mode asks callers to return to the previous
        // mode.
        if (isListSelectionMode(selectionMode) && (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)) {
            for (final Object listener : ComparisonUtil.emptyIfNull(this.model.getModelCallbacks(NavSearchView$Attributes.REVERT_TO_PREVIOUS_MODE_CALLBACK))) {
                ((NavSearchView$NavOnRevertToPreviousModeCallback) listener).onRevertToPreviousModeCallback();
            }
        }
        // Returning false leaves the touch to the field's own handling.
        return false;
    }

    @Override
    public void onDetachedFromWindow() {
        // Drops a pending focus restore so it cannot run after the view leaves the window.
        rootView.removeCallbacks(pendingRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Held as one instance so that removeCallbacks can cancel an earlier post of it.
     */
    final Runnable pendingRunnable = new Runnable() {
        @Override
        public void run() {
            restoreFocus();
        }
    };
    
    final void applyInputAction() {
        final NavInputField$InputAction action = (NavInputField$InputAction) model.getObject(NavSearchView$Attributes.INPUT_ACTION);
        // A null action leaves the field's current action in place.
        if (action != null) {
        	searchField.setInputAction(action);
        }
    }

    final String getCleanFilterString() {
        final String filterString = model.getString(NavSearchView$Attributes.FILTER_STRING);
        return filterString != null ? filterString.replaceAll("\u00AD", "") : filterString;
    }

    // The listener classes SigSearchView$N are separate classes, so they reach the private
    // members below through these accessors.

    static SpannableString access$2000(final SigSearchView view, final Drawable icon, final String filter, final String searchText) {
        return view.createFilterText(icon, filter, searchText);
    }

    static void access$2800(final SigSearchView view, final NavItemScreenMode mode) {
        // Goes to setItemScreenMode, which throws on a null mode.
        view.setItemScreenMode(mode);
    }

    static void access$3400(final SigSearchView view) {
        view.resolveReadOnlyFilterIcon();
    }

    static void access$3700(final SigSearchView view) {
        // Used by the posted focus task.
        view.restoreFocus();
    }

    static void access$3900(final SigSearchView view) {
        view.ensureMapAreaLists();
    }

    static void access$4200(final SigSearchView view) {
        view.updateLocationModifierViews();
    }

    static void access$4300(final SigSearchView view) {
        // Rebuilds the modifier adapter; the list update is skipped while the modifiers list is
        // not inflated.
        view.updateListAdapter();
    }

    static void access$4500(final SigSearchView view) {
        view.updateAddressOptionButtons();
    }

    static void access$4700(final SigSearchView view) {
        view.updateDisplayString();
    }

    static void access$4800(final SigSearchView view) {
        // Parses edited display text back into the search string.
        view.updateSearchString();
    }

    static void access$5100(final SigSearchView view) {
        // Called before updateMapAreaAdapter so the new adapter goes into the other list.
        view.swapMapAreaList();
    }

    static void access$5300(final SigSearchView view) {
        view.showCurrentMapAreaList();
    }
}
