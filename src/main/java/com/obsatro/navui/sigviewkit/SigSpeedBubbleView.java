/*
 * Builds a navigation speed bubble as a vertical LinearLayout. Its upper row holds speed limits,
 * current speed, road shields, the street name and an optional report-camera button, and its lower
 * row takes road info that does not fit beside them. setModel wires model attributes to listeners
 * that update visibility flags, set layoutDirty, and call updateLayout directly or through
 * requestLayout; requestLayout clears the measure cache, so the next onMeasure rebuilds.
 * updateLayout ranks the shown views in two LayoutManager instances and moves road info that
 * overflows to the second one. It then re-parents the views into their containers.
 * updateSpeedingState recolours backgrounds and speed text after every pass.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSpeedBubbleView$Attributes;
import com.obsatro.navui.viewkit.NavSpeedBubbleView$SpeedingState;
import com.obsatro.navui.viewkit.NavSpeedBubbleView$ReportButtonType;
import com.obsatro.navui.viewkit.NavRoadSectionView$Attributes;
import com.obsatro.navui.viewkit.NavSpeedLimitView$Attributes;
import com.obsatro.navui.viewkit.NavSignpostView$Attributes;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavQuantity;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.layouthelpers.LayoutManager;
import com.obsatro.navui.sigviewkit.layouthelpers.ViewLayoutElement;
import com.obsatro.navui.sigviewkit.utils.MeasureCache;
import com.obsatro.navui.sigviewkit.utils.ModelPersistenceUtil;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavOnViewVisibilityChangedListener;
import com.obsatro.navui.viewkit.NavRoadSectionView;
import com.obsatro.navui.viewkit.NavSignpostView;
import com.obsatro.navui.viewkit.NavSpeedBubbleView;
import com.obsatro.navui.viewkit.NavSpeedLimitView;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.Collection;

/**
 * A view that both renders the bubble and exposes NavSpeedBubbleView; it is created with a
 * ViewContext, which getViewContext returns, and it holds a model that can be created lazily by
 * getModel.
 */
@SuppressLint("ViewConstructor")
public class SigSpeedBubbleView extends LinearLayout implements NavSpeedBubbleView
{
    /**
     * Gets its height from the road section view's layout params and centred horizontal gravity in
     * the constructor.
     */
    private final LayoutParams bubbleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    /**
     * Gets the same height from the road section view and centred vertical gravity in the
     * constructor.
     */
    private final LayoutParams speedLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    private Model<NavSpeedBubbleView$Attributes> model;

    /**
     * Set by onMeasure when the AT_MOST width differs from maxWidth; updateLayout reads and clears
     * it together with layoutDirty.
     */
    private boolean measureDirty;

    /**
     * Set by model listeners whenever content that affects placement changes; a pass of
     * updateLayout rebuilds the containers only while this or measureDirty is set.
     */
    private boolean layoutDirty;

    /**
     * Last AT_MOST width from onMeasure, in pixels; it stays 0 until such a spec arrives, and the
     * overflow checks in updateLayout compare the primary layout width against it.
     */
    private int maxWidth;

    /**
     * Caches measured sizes per pair of measure specs so repeated onMeasure calls with the same
     * specs skip updateLayout; requestLayout and forceLayout clear it.
     */
    private final MeasureCache measureCache = new MeasureCache();

    private ViewContext viewContext;

    private Context context;

    ViewGroup reportCameraContainer;

    /**
     * reportCameraImage is whichever of reportImage and reportSquaredImage the REPORT_BUTTON_TYPE
     * listener last picked, and stays null until that listener runs.
     */
    NavImage reportCameraImage, reportImage, reportSquaredImage;

    private ViewGroup speedLimitContainer;

    private LinearLayout reportContainer;

    LinearLayout speedContainer;

    private LinearLayout signContainer;

    private NavSpeedLimitView speedLimitView;

    private NavSpeedLimitView secondarySpeedLimitView;

    private NavQuantity currentSpeedView;

    private SigSignpostView signpostView;

    SigRoadSectionView roadSectionView;

    View leftSpacer, rightSpacer;

    /**
     * Pixel margins read once in the constructor; most feed the LayoutManager rules there, and
     * signContainerBottomMargin is applied in updateLayout.
     */
    private SigSpeedBubbleView.ViewsMargins viewMargins;

    /**
     * Mirrors SHOW_CURRENT_ROAD; while false, updateLayout adds neither road section nor signpost,
     * and neither counts toward showing the camera.
     */
    boolean showRoadInfo;

    /**
     * Mirrors SHOW_SPEEDING_WARNING; while false, updateSpeedingState forces NOT_SPEEDING colours
     * everywhere.
     */
    boolean speedingEnabled;

    /**
     * Mirrors REPORT_BUTTON_ENABLED and gates only primaryClickListener; placement of the camera
     * depends on reportButtonVisible instead.
     */
    boolean reportCameraEnabled;

    /**
     * Set by the touch listeners while a press is down; highlighted picks the speed container tint
     * and secondaryHighlighted the camera container tint.
     */
    boolean highlighted, secondaryHighlighted;

    /**
     * Mirrors FOREGROUND_COLOR_SPEEDING_WARNING and chooses in updateSpeedingState whether the
     * speeding state colours the text or the speed limit background.
     */
    boolean speeding;

    /**
     * The four tint colours below are MULTIPLY colour filters on level-list backgrounds; each
     * falls back to 0 when its style attribute is missing.
     */
    int normalColor;

    int highlightColor;

    int normalSecondaryColor;

    int highlightSecondaryColor;

    /**
     * Per-element flags that updateLayout reads; model listeners write them and then mark the
     * layout dirty.
     */
    ElementsVisibility visibility;

    /**
     * Text colours for the current speed per speeding state; all three share the same fallback
     * when the style lacks them.
     */
    private int notSpeedingTextColor;

    private int stageOneTextColor;

    private int stageTwoTextColor;

    /**
     * Last state applied by applySpeedingState or applyTextColor; updateSpeedingState falls back
     * to it when the model holds no SPEEDING_STATE.
     */
    private NavSpeedBubbleView$SpeedingState speedingState = NavSpeedBubbleView$SpeedingState.NOT_SPEEDING;

    /**
     * Ranks the elements of the upper row; its margins come from the rules added in the
     * constructor.
     */
    private final LayoutManager<Type> primaryLayout = new LayoutManager<Type>(Type.EDGE);

    /**
     * Ranks the elements that overflow into signContainer; it has one pair rule, road section
     * followed by signpost.
     */
    private final LayoutManager<Type> secondaryLayout = new LayoutManager<Type>(Type.EDGE);

    /**
     * True only while the REPORT_BUTTON_TYPE is SPEED_CAMERA; it picks REPORT_SPEED_CAMERA over
     * REPORT_SPEED_CAMERA_SQUARED and level 0 over level 1 of the container backgrounds.
     */
    boolean useSimpleCamera = true;

    /**
     * ANDed with the model value in setCurrentSpeedVisible, so the current speed can be shown only
     * while this is true.
     */
    boolean speedingWarningEnabled = true;

    /**
     * Receivers for clicks on the speed container and, while reportCameraEnabled, on the report
     * camera container; a null collection means clicks do nothing.
     */
    Collection<NavOnClickListener> clickListeners;

    /**
     * Mirrors IS_ON_SCREEN; updateLayout hides the whole bubble while it is false, even if the
     * containers hold views.
     */
    boolean showWhenVisible;

    /**
     * An enum to specify which type a {@link ViewLayoutElement} holds.
     */
    private enum Type
    {
        /**
         * EDGE is passed to both LayoutManager constructors; each other value keys one kind of
         * view, and the two camera values differ in their margin rules.
         */
        EDGE, SIGNPOST, ROAD_SECTION, SPEED_LIMIT, SECONDARY_SPEED_LIMIT, CURRENT_SPEED, REPORT_SPEED_CAMERA, REPORT_SPEED_CAMERA_SQUARED
    }

    /**
     * Uses no attribute set, so every styled value comes from the default style passed on by the
     * next constructor.
     */
    public SigSpeedBubbleView(ViewContext viewContext, Context context)
    {
        this(viewContext, context, null);
    }

    @SuppressWarnings("deprecation")
    public SigSpeedBubbleView(ViewContext viewContext, Context context, AttributeSet attrs)
    {
        // Supplies the library's default style attribute so themed values apply when the XML gives
        // none.
        this(viewContext, context, attrs, R.attr.uZ);
    }

    @SuppressWarnings("deprecation")
    public SigSpeedBubbleView(ViewContext viewContext, Context context, AttributeSet attrs, int defStyle)
    {
        // defStyle is not passed to super; it is used only when reading the styled attributes
        // below.
        super(context, attrs);
        this.viewContext = viewContext;
        this.context = context;

        // Software layers exist from HONEYCOMB on, so older platforms skip the call and draw with
        // their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            this.setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        // Inflates the bubble layout into this view before the lookups below, since every
        // findViewById needs the inflated children.
        inflate(context, R.layout.aU, this);
        setOrientation(LinearLayout.VERTICAL);

        // The later casts and level-list calls assume these ids exist in the inflated layout with
        // the expected types; a mismatch fails with a ClassCastException or null pointer here or
        // in applySpeedingState.
        speedLimitContainer = (ViewGroup) findViewById(R.id.lo);
        speedLimitView = ViewUtil.findInterfaceById(this, R.id.lY);
        secondarySpeedLimitView = ViewUtil.findInterfaceById(this, R.id.kz);
        currentSpeedView = ViewUtil.findInterfaceById(this, R.id.bP);
        reportCameraContainer = (ViewGroup) findViewById(R.id.lq);
        reportImage = ViewUtil.findInterfaceById(this, R.id.ls);
        reportSquaredImage = ViewUtil.findInterfaceById(this, R.id.lr);
        reportContainer = (LinearLayout) findViewById(R.id.lm);
        speedContainer = (LinearLayout) findViewById(R.id.ll);
        signContainer = (LinearLayout) findViewById(R.id.lp);

        signpostView = ViewUtil.findInterfaceById(this, R.id.lu);
        roadSectionView = ViewUtil.findInterfaceById(this, R.id.lt);
        leftSpacer = findViewById(R.id.ot);
        rightSpacer = findViewById(R.id.ov);

        // All reads below use this TypedArray, which must stay open until the recycle call after
        // the last colour is read.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.nk, defStyle, 0);

        viewMargins = new ViewsMargins();
        // Every margin falls back to 0 pixels when the style does not set it, so a missing
        // attribute just removes that gap.
        viewMargins.speedLimitEdgeMargin = attributes.getDimensionPixelSize(R.styleable.nP, 0);
        viewMargins.speedLimitToCurrentSpeedMargin = attributes.getDimensionPixelSize(R.styleable.nO, 0);
        viewMargins.currentSpeedOnlyMargin = attributes.getDimensionPixelSize(R.styleable.nn, 0);
        viewMargins.currentSpeedEdgeMargin = attributes.getDimensionPixelSize(R.styleable.no, 0);
        viewMargins.currentSpeedToSignpostMargin = attributes.getDimensionPixelSize(R.styleable.nr, 0);
        viewMargins.currentSpeedToRoadSectionMargin = attributes.getDimensionPixelSize(R.styleable.nq, 0);
        viewMargins.signpostOnlyMargin = attributes.getDimensionPixelSize(R.styleable.nK, 0);
        viewMargins.signpostEdgeMargin = attributes.getDimensionPixelSize(R.styleable.nM, 0);
        viewMargins.roadSectionToSignpostMargin = attributes.getDimensionPixelSize(R.styleable.nJ, 0);
        viewMargins.roadSectionEdgeMargin = attributes.getDimensionPixelSize(R.styleable.nH, 0);
        viewMargins.signContainerBottomMargin = attributes.getDimensionPixelSize(R.styleable.ns, 0);
        viewMargins.secondaryRoadSectionToSignpostMargin = attributes.getDimensionPixelSize(R.styleable.nT, 0);
        viewMargins.signpostToCurrentSpeedMargin = attributes.getDimensionPixelSize(R.styleable.nL, 0);
        viewMargins.roadSectionToCurrentSpeedMargin = attributes.getDimensionPixelSize(R.styleable.nG, 0);
        viewMargins.reportCameraEdgeMargin = attributes.getDimensionPixelSize(R.styleable.ny, 0);
        viewMargins.reportCameraToRoadSectionMargin = attributes.getDimensionPixelSize(R.styleable.nz, 0);
        viewMargins.squaredReportCameraToRoadSectionMargin = attributes.getDimensionPixelSize(R.styleable.nA, 0);
        viewMargins.reportCameraToSignpostMargin = attributes.getDimensionPixelSize(R.styleable.nB, 0);
        viewMargins.squaredReportCameraToSignpostMargin = attributes.getDimensionPixelSize(R.styleable.nC, 0);
        viewMargins.reportCameraToCurrentSpeedMargin = attributes.getDimensionPixelSize(R.styleable.nw, 0);
        viewMargins.squaredReportCameraToCurrentSpeedMargin = attributes.getDimensionPixelSize(R.styleable.nx, 0);
        viewMargins.reportCameraToSpeedLimitMargin = attributes.getDimensionPixelSize(R.styleable.nD, 0);
        viewMargins.squaredReportCameraToSpeedLimitMargin = attributes.getDimensionPixelSize(R.styleable.nE, 0);
        viewMargins.roadSectionToReportCameraMargin = attributes.getDimensionPixelSize(R.styleable.nI, 0);
        viewMargins.signpostToReportCameraMargin = attributes.getDimensionPixelSize(R.styleable.nN, 0);
        viewMargins.currentSpeedToReportCameraMargin = attributes.getDimensionPixelSize(R.styleable.np, 0);

        // Registers margins in the primary LayoutManager keyed by one type, or by an ordered pair
        // of types; updateMargins later turns them into each element's startMargin and endMargin,
        // which addElementView applies. Both camera types share the margins from road section,
        // signpost and current speed, but have separate margins toward them.
        this.primaryLayout.addEdgeRule(Type.SPEED_LIMIT, viewMargins.speedLimitEdgeMargin);
        this.primaryLayout.addEdgeRule(Type.SECONDARY_SPEED_LIMIT, viewMargins.speedLimitEdgeMargin);
        this.primaryLayout.addOnlyRule(Type.CURRENT_SPEED, viewMargins.currentSpeedOnlyMargin);
        this.primaryLayout.addRule(Type.SPEED_LIMIT, Type.CURRENT_SPEED, viewMargins.speedLimitToCurrentSpeedMargin);
        this.primaryLayout.addEdgeRule(Type.CURRENT_SPEED, viewMargins.currentSpeedEdgeMargin);
        this.primaryLayout.addRule(Type.CURRENT_SPEED, Type.SIGNPOST, viewMargins.currentSpeedToSignpostMargin);
        this.primaryLayout.addRule(Type.CURRENT_SPEED, Type.ROAD_SECTION, viewMargins.currentSpeedToRoadSectionMargin);
        this.primaryLayout.addEdgeRule(Type.SIGNPOST, viewMargins.signpostEdgeMargin);
        this.primaryLayout.addRule(Type.ROAD_SECTION, Type.SIGNPOST, viewMargins.roadSectionToSignpostMargin);
        this.primaryLayout.addEdgeRule(Type.ROAD_SECTION, viewMargins.roadSectionEdgeMargin);
        this.primaryLayout.addRule(Type.ROAD_SECTION, Type.CURRENT_SPEED, viewMargins.roadSectionToCurrentSpeedMargin);
        this.primaryLayout.addRule(Type.SIGNPOST, Type.CURRENT_SPEED, viewMargins.signpostToCurrentSpeedMargin);
        this.primaryLayout.addOnlyRule(Type.SIGNPOST, viewMargins.signpostOnlyMargin);
        this.primaryLayout.addEdgeRule(Type.REPORT_SPEED_CAMERA, viewMargins.reportCameraEdgeMargin);
        this.primaryLayout.addRule(Type.REPORT_SPEED_CAMERA, Type.ROAD_SECTION, viewMargins.reportCameraToRoadSectionMargin);
        this.primaryLayout.addRule(Type.REPORT_SPEED_CAMERA_SQUARED, Type.ROAD_SECTION, viewMargins.squaredReportCameraToRoadSectionMargin);
        this.primaryLayout.addRule(Type.REPORT_SPEED_CAMERA, Type.SIGNPOST, viewMargins.reportCameraToSignpostMargin);
        this.primaryLayout.addRule(Type.REPORT_SPEED_CAMERA_SQUARED, Type.SIGNPOST, viewMargins.squaredReportCameraToSignpostMargin);
        this.primaryLayout.addRule(Type.REPORT_SPEED_CAMERA, Type.CURRENT_SPEED, viewMargins.reportCameraToCurrentSpeedMargin);
        this.primaryLayout.addRule(Type.REPORT_SPEED_CAMERA_SQUARED, Type.CURRENT_SPEED, viewMargins.squaredReportCameraToCurrentSpeedMargin);
        this.primaryLayout.addRule(Type.REPORT_SPEED_CAMERA, Type.SPEED_LIMIT, viewMargins.reportCameraToSpeedLimitMargin);
        this.primaryLayout.addRule(Type.REPORT_SPEED_CAMERA_SQUARED, Type.SPEED_LIMIT, viewMargins.squaredReportCameraToSpeedLimitMargin);
        this.primaryLayout.addRule(Type.ROAD_SECTION, Type.REPORT_SPEED_CAMERA, viewMargins.roadSectionToReportCameraMargin);
        this.primaryLayout.addRule(Type.ROAD_SECTION, Type.REPORT_SPEED_CAMERA_SQUARED, viewMargins.roadSectionToReportCameraMargin);
        this.primaryLayout.addRule(Type.SIGNPOST, Type.REPORT_SPEED_CAMERA, viewMargins.signpostToReportCameraMargin);
        this.primaryLayout.addRule(Type.SIGNPOST, Type.REPORT_SPEED_CAMERA_SQUARED, viewMargins.signpostToReportCameraMargin);
        this.primaryLayout.addRule(Type.CURRENT_SPEED, Type.REPORT_SPEED_CAMERA, viewMargins.currentSpeedToReportCameraMargin);
        this.primaryLayout.addRule(Type.CURRENT_SPEED, Type.REPORT_SPEED_CAMERA_SQUARED, viewMargins.currentSpeedToReportCameraMargin);

        // The overflow row has a single rule, so a road section followed by a signpost there is
        // the only pair that gets a configured gap.
        this.secondaryLayout.addRule(Type.ROAD_SECTION, Type.SIGNPOST, viewMargins.secondaryRoadSectionToSignpostMargin);

        // All flags start false, so nothing is placed until listeners report content.
        this.visibility = new SigSpeedBubbleView.ElementsVisibility();

        bubbleLayoutParams.bottomMargin = attributes.getDimensionPixelSize(R.styleable.nF, 0);

        // A resource id of 0 means no outline style was given, and then both text views keep their
        // default rendering.
        int textOutlineStyleRef = attributes.getResourceId(R.styleable.nt, 0);
        if (textOutlineStyleRef != 0)
        {
            roadSectionView.setTextOutline(this.context, textOutlineStyleRef);
            signpostView.setTextOutline(this.context, textOutlineStyleRef);
        }

        normalColor = attributes.getColor(R.styleable.nl, 0);
        highlightColor = attributes.getColor(R.styleable.nm, 0);
        // Needs normalColor and highlightColor already read, because the level 0 drawable is
        // tinted with one of them right away.
        applySpeedContainerLevel(0);

        normalSecondaryColor = attributes.getColor(R.styleable.nu, 0);
        highlightSecondaryColor = attributes.getColor(R.styleable.nv, 0);

        notSpeedingTextColor = attributes.getColor(R.styleable.nQ, 0xFF00FF00);
        stageOneTextColor = attributes.getColor(R.styleable.nR, 0xFF00FF00);
        stageTwoTextColor = attributes.getColor(R.styleable.nS, 0xFF00FF00);

        // Recycled only after the last read; reading from it after this point is not allowed.
        attributes.recycle();

        // The two local layout param sets copy the road section height only when it already has
        // params from the inflated layout; otherwise they keep WRAP_CONTENT.
        ViewGroup.LayoutParams roadSectionLayoutParams = roadSectionView.getView().getLayoutParams();
        if (roadSectionLayoutParams != null)
        {
            speedLayoutParams.height = roadSectionLayoutParams.height;
            bubbleLayoutParams.height = roadSectionLayoutParams.height;
        }
        speedLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        bubbleLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        // The speed container forwards clicks to clickListeners unconditionally, while its touch
        // listener only toggles the highlight tint and returns false so the click still fires.
        speedContainer.setOnClickListener(secondaryClickListener);
        speedContainer.setOnTouchListener(secondaryTouchListener);

        // The camera container has its own pair of listeners, so pressing it tints the camera
        // background instead of the speed container.
        reportCameraContainer.setOnClickListener(primaryClickListener);
        reportCameraContainer.setOnTouchListener(primaryTouchListener);
    }

    @Override
    public void setModel(Model<NavSpeedBubbleView$Attributes> model)
    {
        // Passing null just clears the reference; listeners added to an earlier model stay on that
        // model.
        this.model = model;
        if (this.model != null)
        {
            // visualStateListener is a field, so the same instance is registered on every model
            // given to this view.
            this.model.addModelChangedListener(NavSpeedBubbleView$Attributes.VISUAL_STATE, visualStateListener);

            // Road shield text changes only mark the layout dirty and request a pass; the rebuild
            // runs in the next onMeasure because requestLayout clears the measure cache.
            final Model.ModelChangedListener roadSectionChangedListener = new DefaultModelChangedListener()
            {
                @Override
                public void onModelChanged(Model model)
                {
                    layoutDirty = true;
                    requestLayout();
                    invalidate();
                }
            };

            final Model.ModelChangedListener signPostChangedListener = new DefaultModelChangedListener()
            {
                @Override
                public void onModelChanged(Model model)
                {
                    layoutDirty = true;
                    requestLayout();
                    invalidate();
                }
            };

            this.model.addModelChangedListener(NavSpeedBubbleView$Attributes.SHOW_CURRENT_ROAD, new DefaultModelChangedListener<NavSpeedBubbleView$Attributes>(SigSpeedBubbleView.this, NavSpeedBubbleView$Attributes.SHOW_CURRENT_ROAD)
            {
                @Override
                public void onBooleanChanged(NavSpeedBubbleView$Attributes attribute, boolean newValue)
                {
                    // Calls updateLayout at once instead of waiting for measurement, so containers
                    // change in the same call; maxWidth is whatever the last measure left.
                    showRoadInfo = newValue;
                    layoutDirty = true;
                    updateLayout();
                }
            });

            this.model.addModelChangedListener(NavSpeedBubbleView$Attributes.SPEEDING_STATE, new DefaultModelChangedListener<NavSpeedBubbleView$Attributes>(SigSpeedBubbleView.this, NavSpeedBubbleView$Attributes.SPEEDING_STATE)
            {
                @Override
                public void onEnumChanged(NavSpeedBubbleView$Attributes attribute, Enum newValue)
                {
                    // The enum value itself is not used; updateSpeedingState reads SPEEDING_STATE
                    // back from the model.
                    updateSpeedingState();
                }
            });
            this.model.addModelChangedListener(NavSpeedBubbleView$Attributes.SHOW_SPEEDING_WARNING, new DefaultModelChangedListener<NavSpeedBubbleView$Attributes>(SigSpeedBubbleView.this, NavSpeedBubbleView$Attributes.SHOW_SPEEDING_WARNING)
            {
                @Override
                public void onBooleanChanged(NavSpeedBubbleView$Attributes attribute, boolean newValue)
                {
                    speedingEnabled = newValue;
                    updateSpeedingState();
                }
            });
            this.model.addModelChangedListener(NavSpeedBubbleView$Attributes.FOREGROUND_COLOR_SPEEDING_WARNING, new DefaultModelChangedListener<NavSpeedBubbleView$Attributes>(SigSpeedBubbleView.this, NavSpeedBubbleView$Attributes.FOREGROUND_COLOR_SPEEDING_WARNING)
            {
                @Override
                public void onBooleanChanged(NavSpeedBubbleView$Attributes attribute, boolean newValue)
                {
                    // The model holds whether the speeding warning colour is shown.
                    speeding = newValue;
                    updateSpeedingState();
                }
            });

            final Model.ModelChangedListener speedLimitChangedListener = new DefaultModelChangedListener()
            {
                @Override
                public void onModelChanged(Model model)
                {
                    // Both limits are rechecked on any of the six registrations below, so a change
                    // to one limit's shield also refreshes the other's visibility; a limit counts
                    // as visible only with non-empty text.
                    visibility.speedLimitVisible = hasText(NavSpeedBubbleView$Attributes.SPEED_LIMIT_VALUE);
                    visibility.secondarySpeedLimitVisible = hasText(NavSpeedBubbleView$Attributes.SECONDARY_SPEED_LIMIT_VALUE);
                    layoutDirty = true;
                    requestLayout();
                    invalidate();
                }
            };

            // Invalidate layout when a speed limit has changed.
            this.model.addModelChangedListener(NavSpeedBubbleView$Attributes.SPEED_LIMIT_SHIELD_TYPE, speedLimitChangedListener);
            this.model.addModelChangedListener(NavSpeedBubbleView$Attributes.SPEED_LIMIT_VALUE, speedLimitChangedListener);
            this.model.addModelChangedListener(NavSpeedBubbleView$Attributes.SECONDARY_SPEED_LIMIT_VALUE, speedLimitChangedListener);
            this.model.addModelChangedListener(NavSpeedBubbleView$Attributes.SECONDARY_SPEED_LIMIT_SHIELD_IMAGE, speedLimitChangedListener);
            this.model.addModelChangedListener(NavSpeedBubbleView$Attributes.SECONDARY_SPEED_LIMIT_SHIELD_SHAPE, speedLimitChangedListener);
            this.model.addModelChangedListener(NavSpeedBubbleView$Attributes.SECONDARY_SPEED_LIMIT_SHIELD_LUMINANCE, speedLimitChangedListener);

            this.model.addModelChangedListener(NavSpeedBubbleView$Attributes.CURRENT_SPEED_VALUE, new DefaultModelChangedListener<NavSpeedBubbleView$Attributes>(SigSpeedBubbleView.this, NavSpeedBubbleView$Attributes.CURRENT_SPEED_VALUE)
            {
                @Override
                public void onModelChanged(Model model)
                {
                    // No invalidate here: the changed digits may change the width, so only a new
                    // measure and layout pass is needed, and that pass runs updateLayout because
                    // layoutDirty is set.
                    layoutDirty = true;
                    requestLayout();
                }
            });

            this.model.addModelChangedListener(NavSpeedBubbleView$Attributes.IS_ON_SCREEN, new DefaultModelChangedListener<NavSpeedBubbleView$Attributes>(SigSpeedBubbleView.this, NavSpeedBubbleView$Attributes.IS_ON_SCREEN)
            {
                @Override
                public void onBooleanChanged(NavSpeedBubbleView$Attributes attribute, boolean newValue)
                {
                    // Does not mark the layout dirty, so updateLayout only recomputes speeding
                    // colours and the overall visibility from the containers as they stand.
                    showWhenVisible = newValue;
                    updateLayout();
                }
            });

            this.model.addModelChangedListener(NavSpeedBubbleView$Attributes.SHOW_CURRENT_SPEED, new DefaultModelChangedListener<NavSpeedBubbleView$Attributes>(SigSpeedBubbleView.this, NavSpeedBubbleView$Attributes.SHOW_CURRENT_SPEED)
            {
                @Override
                public void onBooleanChanged(NavSpeedBubbleView$Attributes attribute, boolean newValue)
                {
                    // Dirty is set before setCurrentSpeedVisible so its updateLayout call rebuilds
                    // with the new flag.
                    layoutDirty = true;
                    setCurrentSpeedVisible(newValue);
                }
            });

            this.model.addModelChangedListener(NavSpeedBubbleView$Attributes.REPORT_BUTTON_ENABLED,
                    new DefaultModelChangedListener<NavSpeedBubbleView$Attributes>(SigSpeedBubbleView.this, NavSpeedBubbleView$Attributes.REPORT_BUTTON_ENABLED)
                    {

                        @Override
                        public void onBooleanChanged(NavSpeedBubbleView$Attributes attribute, boolean newValue)
                        {
                            reportCameraEnabled = newValue;
                            layoutDirty = true;
                            // updateSpeedingState runs before requestLayout so the camera
                            // background is tinted now, not after the next measure pass.
                            updateSpeedingState();
                            requestLayout();
                        }
                    });

            this.model.addModelChangedListener(
                    NavSpeedBubbleView$Attributes.REPORT_BUTTON_TYPE,
                    new DefaultModelChangedListener<NavSpeedBubbleView$Attributes>(SigSpeedBubbleView.this, NavSpeedBubbleView$Attributes.REPORT_BUTTON_TYPE)
                    {

                        @Override
                        public void onEnumChanged(NavSpeedBubbleView$Attributes attribute, Enum newValue)
                        {
                            // Any type other than SPEED_CAMERA, including null, selects the
                            // squared image and layout rules.
                            useSimpleCamera = newValue == NavSpeedBubbleView$ReportButtonType.SPEED_CAMERA;
                            // Empties the camera container so the image chosen below is attached
                            // fresh by the next rebuild in updateLayout, which adds it only when
                            // it has no parent.
                            reportCameraContainer.removeAllViews();
                            reportCameraImage = useSimpleCamera ? reportImage : reportSquaredImage;
                            layoutDirty = true;
                            updateSpeedingState();
                            requestLayout();
                        }
                    });

            this.model.addModelChangedListener(NavSpeedBubbleView$Attributes.REPORT_BUTTON_VISIBLE,
                    new DefaultModelChangedListener<NavSpeedBubbleView$Attributes>(SigSpeedBubbleView.this, NavSpeedBubbleView$Attributes.REPORT_BUTTON_VISIBLE)
                    {

                        @Override
                        public void onBooleanChanged(NavSpeedBubbleView$Attributes attribute, boolean newValue)
                        {
                            // Controls whether the camera is placed at all; REPORT_BUTTON_ENABLED
                            // separately decides whether its clicks reach the listeners.
                            visibility.reportButtonVisible = newValue;
                            layoutDirty = true;
                            updateSpeedingState();
                            requestLayout();
                        }

                    });

            // Gives the road section view a filtered model that maps its own attributes onto this
            // model's shield attributes; its listeners are added only afterwards, on the model
            // this call installed.
            roadSectionView.setModel(Model.filter(this.model,
                    Model.map(NavRoadSectionView$Attributes.PRIMARY_ROAD_SHIELD_TEXT,
                            NavSpeedBubbleView$Attributes.PRIMARY_ROAD_SHIELD_TEXT),
                    Model.map(NavRoadSectionView$Attributes.PRIMARY_ROAD_SHIELD_TYPE,
                            NavSpeedBubbleView$Attributes.PRIMARY_ROAD_SHIELD_TYPE),
                    Model.map(NavRoadSectionView$Attributes.PRIMARY_ROAD_SHIELD_DIRECTION,
                            NavSpeedBubbleView$Attributes.PRIMARY_ROAD_SHIELD_DIRECTION),
                    Model.map(NavRoadSectionView$Attributes.SECONDARY_ROAD_SHIELD_TEXT,
                            NavSpeedBubbleView$Attributes.SECONDARY_ROAD_SHIELD_TEXT),
                    Model.map(NavRoadSectionView$Attributes.SECONDARY_ROAD_SHIELD_TYPE,
                            NavSpeedBubbleView$Attributes.SECONDARY_ROAD_SHIELD_TYPE),
                    Model.map(NavRoadSectionView$Attributes.SECONDARY_ROAD_SHIELD_DIRECTION,
                            NavSpeedBubbleView$Attributes.SECONDARY_ROAD_SHIELD_DIRECTION)));
            // Only text changes relayout the bubble; shield type and direction changes reach the
            // road section view but do not mark this layout dirty.
            roadSectionView.getModel().addModelChangedListener(NavRoadSectionView$Attributes.PRIMARY_ROAD_SHIELD_TEXT, roadSectionChangedListener);
            roadSectionView.getModel().addModelChangedListener(NavRoadSectionView$Attributes.SECONDARY_ROAD_SHIELD_TEXT, roadSectionChangedListener);

            // The signpost sees only the current street name, and a change to it marks the layout
            // dirty because the name may now fit or overflow.
            signpostView.setModel(Model.filter(this.model, Model.map(NavSignpostView$Attributes.STREET_NAME_TEXT, NavSpeedBubbleView$Attributes.CURRENT_STREET_NAME_TEXT)));
            signpostView.getModel().addModelChangedListener(NavSignpostView$Attributes.STREET_NAME_TEXT, signPostChangedListener);

            // The current speed view is not listened to here; CURRENT_SPEED_VALUE is already
            // handled by its own listener above.
            currentSpeedView.setModel(Model.filter(this.model,
                    Model.map(NavQuantity.Attributes.UNIT, NavSpeedBubbleView$Attributes.CURRENT_SPEED_UNIT),
                    Model.map(NavQuantity.Attributes.VALUE, NavSpeedBubbleView$Attributes.CURRENT_SPEED_VALUE)));

            speedLimitView.setModel(Model.filter(this.model, Model.map(NavSpeedLimitView$Attributes.SPEEDLIMIT_VALUE, NavSpeedBubbleView$Attributes.SPEED_LIMIT_VALUE),
                                                             Model.map(NavSpeedLimitView$Attributes.SPEEDLIMIT_SHIELD_TYPE, NavSpeedBubbleView$Attributes.SPEED_LIMIT_SHIELD_TYPE)));

            secondarySpeedLimitView.setModel(Model.filter(this.model,
                Model.map(NavSpeedLimitView$Attributes.SPEEDLIMIT_VALUE, NavSpeedBubbleView$Attributes.SECONDARY_SPEED_LIMIT_VALUE),
                    Model.map(NavSpeedLimitView$Attributes.SPEEDLIMIT_SHIELD_IMAGE, NavSpeedBubbleView$Attributes.SECONDARY_SPEED_LIMIT_SHIELD_IMAGE),
                    Model.map(NavSpeedLimitView$Attributes.SPEEDLIMIT_SHIELD_SHAPE, NavSpeedBubbleView$Attributes.SECONDARY_SPEED_LIMIT_SHIELD_SHAPE),
                    Model.map(NavSpeedLimitView$Attributes.SPEEDLIMIT_SHIELD_LUMINANCE, NavSpeedBubbleView$Attributes.SECONDARY_SPEED_LIMIT_SHIELD_LUMINANCE)));
        }
    }

    /**
     * Runs on any VISUAL_STATE change whatever the new value, then rebuilds at once with
     * updateLayout and again through requestLayout on the next measure.
     */
    final Model.ModelChangedListener visualStateListener = new DefaultModelChangedListener<NavSpeedBubbleView$Attributes>(this, NavSpeedBubbleView$Attributes.VISUAL_STATE)
    {
        @Override
        public void onEnumChanged(NavSpeedBubbleView$Attributes view, Enum newValue)
        {
            // Road info may show in every visual state; SHOW_CURRENT_ROAD decides whether it does.
            visibility.roadSectionVisible = true;
            visibility.signpostVisible = true;
            // With signpostVisible now true this always denies the secondary road shield, and it
            // runs before the rebuild so the road section's width already reflects that.
            updateSecondaryRoadShield();
            layoutDirty = true;
            updateLayout();
            requestLayout();
        }
    };

    @Override
    public Model<NavSpeedBubbleView$Attributes> getModel()
    {
        // Creates and wires a default model on first access, so callers and onRestoreInstanceState
        // never get null.
        if (model == null)
        {
            setModel(Model.getModel(NavSpeedBubbleView$Attributes.class));
        }
        return model;
    }

    @Override
    public View getView()
    {
        return this;
    }

    @Override
    public ViewContext getViewContext()
    {
        return this.viewContext;
    }

    final void updateSpeedingState()
    {
        // In both enabled branches the second call writes speedingState last, so it ends equal to
        // the new model state; for example SPEEDING_STAGE_TWO with speeding false gives
        // NOT_SPEEDING text colour and a stage-two tinted speed limit background.
        if (this.speedingEnabled)
        {
            NavSpeedBubbleView$SpeedingState newSpeedingState = this.model.getEnum(NavSpeedBubbleView$Attributes.SPEEDING_STATE);
            if (newSpeedingState == null)
            {
                // A null enum from the model keeps the last applied state instead of resetting
                // colours.
                newSpeedingState = speedingState;
            }

            // While speeding is true the background stays neutral and the state colours the text;
            // while false it is the reverse, so one of the two always carries the state.
            if (this.speeding)
            {
                applySpeedingState(NavSpeedBubbleView$SpeedingState.NOT_SPEEDING);
                applyTextColor(newSpeedingState);
            }
            else
            {
                applyTextColor(NavSpeedBubbleView$SpeedingState.NOT_SPEEDING);
                applySpeedingState(newSpeedingState);
            }
        }
        else
        {
            // With warnings off both the background and the text show the NOT_SPEEDING colours,
            // whatever the model holds.
            applySpeedingState(NavSpeedBubbleView$SpeedingState.NOT_SPEEDING);
            applyTextColor(NavSpeedBubbleView$SpeedingState.NOT_SPEEDING);
        }

    }

    @Override
    public void forceLayout()
    {
        // The null check covers calls made while the LinearLayout constructor is still running,
        // when field initializers have not yet assigned measureCache.
        if (measureCache != null)
        {
            measureCache.invalidate();
        }
        super.forceLayout();
    }

    @Override
    public void requestLayout()
    {
        if (measureCache != null)
        {
            measureCache.invalidate();
        }
        super.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // A cache hit reuses earlier dimensions and skips both updateLayout and the child
        // measurement in super.onMeasure.
        Long cachedDimensions = this.measureCache.getCachedDims(widthMeasureSpec, heightMeasureSpec);

        if (cachedDimensions != null)
        {
            setMeasuredDimension(MeasureCache.getCachedWidth(cachedDimensions), MeasureCache.getCachedHeight(cachedDimensions));
        }
        else
        {
            // Only AT_MOST specs update maxWidth; EXACTLY and UNSPECIFIED keep the previous value,
            // which starts at 0.
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST)
            {
                int newMaxWidth = MeasureSpec.getSize(widthMeasureSpec);
                if (newMaxWidth != maxWidth)
                {
                    maxWidth = newMaxWidth;
                    measureDirty = true;
                }
            }

            // Rebuilds the containers before super.onMeasure so the LinearLayout measures the
            // children for the current content.
            updateLayout();

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Stores the result under both specs so the next identical request returns without
            // rebuilding, until requestLayout or forceLayout clears the cache.
            measureCache.putCachedDims(widthMeasureSpec, heightMeasureSpec, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        // Runs after the normal layout so the cache can lay out the children it tracks.
        measureCache.layoutCachedChildren(this);
    }

    private void applySpeedContainerLevel(int level)
    {
        // Negative levels are ignored; otherwise the speed container background must be a
        // LevelListDrawable and its current child is tinted with the highlight or normal colour.
        if (level >= 0)
        {
            LevelListDrawable speedContainerBackground = (LevelListDrawable) speedContainer.getBackground();
            speedContainerBackground.setLevel(level);
            speedContainerBackground.getCurrent().setColorFilter((this.highlighted ? this.highlightColor : this.normalColor), PorterDuff.Mode.MULTIPLY);
        }
    }

    private boolean hasText(NavSpeedBubbleView$Attributes attribute)
    {
        // Returns false for both a missing and an empty string, so either hides the matching speed
        // limit.
        String text = model.getString(attribute);
        return text != null && !"".equals(text);
    }

    private void updateSecondaryRoadShield()
    {
        // The secondary road shield is denied while the signpost is visible and allowed otherwise,
        // which changes how wide the road section view measures.
        if (visibility.signpostVisible)
        {
            roadSectionView.denySecondaryRoadShield();
        }
        else
        {
            roadSectionView.allowSecondaryRoadShield();
        }
    }

    private void setCurrentSpeedVisible(boolean visible)
    {
        // A non-short-circuit AND of two booleans; the result is true only when both are true.
        visibility.currentSpeedVisible = speedingWarningEnabled & visible;
        updateLayout();
    }

    private void applySpeedingState(NavSpeedBubbleView$SpeedingState newSpeedingState)
    {
        speedingState = newSpeedingState;

        // Level 0 of the camera background is the simple camera shape and level 1 the squared one,
        // tinted with the secondary highlight or normal colour.
        LevelListDrawable reportCameraContainerBackground = (LevelListDrawable) reportCameraContainer.getBackground();
        reportCameraContainerBackground.setLevel(this.useSimpleCamera ? 0 : 1);
        reportCameraContainerBackground.getCurrent().setColorFilter((this.secondaryHighlighted ? this.highlightSecondaryColor : this.normalSecondaryColor), PorterDuff.Mode.MULTIPLY);

        LevelListDrawable speedLimitContainerBackground = (LevelListDrawable) speedLimitContainer.getBackground();
        // The speed limit background uses the same camera-based level, and its current child is
        // itself a level list that must also be a LevelListDrawable.
        speedLimitContainerBackground.setLevel(this.useSimpleCamera ? 0 : 1);

        LevelListDrawable speedLimitContainerShape = (LevelListDrawable) speedLimitContainerBackground.getCurrent();
        // Checks parenting in speedContainer instead of the visibility flags, so it reflects the
        // last rebuild: shape level 1 when road section or signpost sits beside the speed values,
        // else level 0.
        boolean signpostAdded = speedContainer.indexOfChild(signpostView.getView()) != -1;
        boolean roadSectionAdded = speedContainer.indexOfChild(roadSectionView.getView()) != -1;
        speedLimitContainerShape.setLevel(signpostAdded || roadSectionAdded ? 1 : 0);
        // The state supplies its own colour, resolved with this view's context, as a MULTIPLY
        // filter.
        speedLimitContainerShape.getCurrent().setColorFilter(speedingState.getColor(context), PorterDuff.Mode.MULTIPLY);
        speedLimitContainerShape.invalidateSelf();

        speedContainer.invalidate();
    }

    private void applyTextColor(NavSpeedBubbleView$SpeedingState newSpeedingState)
    {
        // Also records the state, so whichever of this and applySpeedingState runs last decides
        // speedingState.
        speedingState = newSpeedingState;

        // Any state other than these three leaves the current text colour unchanged.
        switch (newSpeedingState)
        {
            case NOT_SPEEDING:
                currentSpeedView.setValueTextColor(notSpeedingTextColor);

                break;
            case SPEEDING_STAGE_ONE:
                currentSpeedView.setValueTextColor(stageOneTextColor);

                break;
            case SPEEDING_STAGE_TWO:
                currentSpeedView.setValueTextColor(stageTwoTextColor);

                break;
            default:
                break;
        }
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        Bundle state = new Bundle();
        // Keys the parent's state by the runtime class name, the same key onRestoreInstanceState
        // reads, since super.getClass() returns the runtime class.
        state.putParcelable(super.getClass().toString(), super.onSaveInstanceState());
        if (this.model != null)
        {
            // The model is saved only when one exists; the whole attribute enum is passed, so
            // every attribute is offered to the util.
            ModelPersistenceUtil.saveModelToBundle(this.model, state, NavSpeedBubbleView$Attributes.values());
        }
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        // Only a Bundle produced by onSaveInstanceState carries model data; any other Parcelable
        // goes straight to the parent.
        if (state instanceof Bundle)
        {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable(super.getClass().toString()));
            // getModel creates and wires a model if none was set yet, so restored values land on a
            // listening model.
            ModelPersistenceUtil.restoreModelFromBundle(getModel(), bundle, NavSpeedBubbleView$Attributes.values());
        }
        else
        {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Only delegates; the bubble draws through its children and tinted backgrounds.
        super.onDraw(canvas);
    }

    /**
     * Updates the bubble layout based on the current information.
     */
    final void updateLayout()
    {
        // Both flags are cleared before the rebuild, so a listener that sets layoutDirty during
        // the rebuild causes another rebuild on the next call.
        boolean needsRelayout = measureDirty || layoutDirty;
        layoutDirty = false;
        measureDirty = false;

        if (needsRelayout)
        {
            /*
             * Calculate layout for the container (containing speed limit and current speed).
             */
            ViewLayoutElement<Type> viewLayoutElement;
            this.primaryLayout.clearElements();
            ViewGroup.LayoutParams currentLayoutParams = this.speedContainer.getLayoutParams();
            // Resets any width clamp from a previous pass so the container measures at its natural
            // width before the overflow check below.
            currentLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.speedContainer.setLayoutParams(currentLayoutParams);

            this.secondaryLayout.clearElements();
            // Speed elements are added before the camera exists in the layout, so addElementBefore
            // finds no target and appends them; the order is secondary limit, limit, current
            // speed.
            if (this.visibility.secondarySpeedLimitVisible)
            {
                if (this.visibility.reportButtonVisible)
                {
                    addElementBefore(this.primaryLayout, Type.SECONDARY_SPEED_LIMIT, this.secondarySpeedLimitView.getView(), getReportCameraType());
                }
                else
                {
                    addElement(this.primaryLayout, Type.SECONDARY_SPEED_LIMIT, this.secondarySpeedLimitView.getView());
                }
            }
            if (this.visibility.speedLimitVisible)
            {
                if (this.visibility.reportButtonVisible)
                {
                    addElementBefore(this.primaryLayout, Type.SPEED_LIMIT, this.speedLimitView.getView(), getReportCameraType());
                }
                else
                {
                    addElement(this.primaryLayout, Type.SPEED_LIMIT, this.speedLimitView.getView());
                }
            }
            if (this.visibility.currentSpeedVisible)
            {
                if (this.visibility.reportButtonVisible)
                {
                    addElementBefore(this.primaryLayout, Type.CURRENT_SPEED, this.currentSpeedView.getView(), getReportCameraType());
                }
                else
                {
                    addElement(this.primaryLayout, Type.CURRENT_SPEED, this.currentSpeedView.getView());
                }
            }
            // The camera is appended last, and only when speed values or road info will also show,
            // so it is never alone in the row.
            if (this.visibility.reportButtonVisible)
            {
                boolean elementsVisible = (hasSpeedElements()) ||
                        (this.showRoadInfo && (hasSignpostToShow() || hasRoadSectionToShow()));
                if (elementsVisible)
                {
                    addElement(this.primaryLayout, getReportCameraType(),
                               this.reportCameraContainer);
                }
            }
            // Add road info
            if (showRoadInfo)
            {
                // Road info is inserted before the camera when it is visible, keeping the camera
                // last; for example limit, current speed, road section, signpost, camera.
                if (hasRoadSectionToShow())
                {
                    if (this.visibility.reportButtonVisible)
                    {
                        viewLayoutElement = addElementBefore(this.primaryLayout, Type.ROAD_SECTION, this.roadSectionView.getView(), getReportCameraType());
                    }
                    else
                    {
                        viewLayoutElement = addElement(this.primaryLayout, Type.ROAD_SECTION, this.roadSectionView.getView());
                    }

                    // isWidthExceeded returns true when the row still fits, so the road section
                    // moves to the second row only when maxWidth is not larger than the row width;
                    // while maxWidth is 0 it always moves.
                    if (!isWidthExceeded())
                    {
                        this.primaryLayout.removeElement(viewLayoutElement);
                        this.secondaryLayout.addElement(viewLayoutElement);
                    }
                }
                if (hasSignpostToShow())
                {
                    if (this.visibility.reportButtonVisible)
                    {
                        viewLayoutElement = addElementBefore(this.primaryLayout, Type.SIGNPOST, this.signpostView.getView(), getReportCameraType());
                    }
                    else
                    {
                        viewLayoutElement = addElement(this.primaryLayout, Type.SIGNPOST, this.signpostView.getView());
                    }
                    // The signpost moves down only if speed values remain in the upper row; with
                    // none, it stays there even when wider than maxWidth.
                    if (!isWidthExceeded() && hasSpeedElements())
                    {
                        this.primaryLayout.removeElement(viewLayoutElement);
                        this.secondaryLayout.addElement(viewLayoutElement);
                    }
                }
            }

            // Recomputes margins after all moves so each element's start and end margins match its
            // final neighbours.
            this.primaryLayout.updateMargins();
            this.secondaryLayout.updateMargins();

            // Detaches every view so the loops below can add them again; removeAllViewsInLayout
            // skips the extra layout request that removeAllViews would make.
            this.reportContainer.removeView(reportCameraContainer);
            this.speedContainer.removeAllViewsInLayout();
            this.speedLimitContainer.removeAllViewsInLayout();
            this.signContainer.removeAllViewsInLayout();

            // When the row reaches maxWidth with the camera shown, the speed container is clamped
            // so the camera still fits: with maxWidth 400 and a camera element 80 pixels wide in
            // total, speedContainer gets width 320.
            if (maxWidth > 0 && this.primaryLayout.getLayoutWidth()
                    >= maxWidth && this.visibility.reportButtonVisible)
            {
                ViewLayoutElement<Type> currentElement =
                        this.primaryLayout.getElement(getReportCameraType());
                int maxWidthReset = maxWidth - currentElement.getTotalWidth();

                ViewGroup.LayoutParams currentLPs = this.speedContainer.getLayoutParams();
                currentLPs.width = maxWidthReset;
                this.speedContainer.setLayoutParams(currentLPs);
            }

            // Speed values go into speedLimitContainer, which is attached to speedContainer on the
            // first of them; camera elements go to reportContainer; road section and signpost go
            // straight into speedContainer.
            for (ViewLayoutElement<Type> element : this.primaryLayout.getElements())
            {
                switch (element.key)
                {
                    case SPEED_LIMIT:
                    case SECONDARY_SPEED_LIMIT:
                    case CURRENT_SPEED:
                        addElementView(this.speedLimitContainer, element);
                        if (speedLimitContainer.getParent() == null)
                        {
                            this.speedContainer.addView(speedLimitContainer);
                        }
                        break;
                    case REPORT_SPEED_CAMERA:
                    case REPORT_SPEED_CAMERA_SQUARED:
                        addElementView(this.reportContainer, element);
                        if (reportCameraContainer.getParent() == null)
                        {
                            reportContainer.addView(reportCameraContainer);
                        }

                        // The image is attached only when it has no parent, so a rebuild without a
                        // type change keeps the image already inside the container.
                        if (reportCameraImage != null
                                && reportCameraImage.getView().getParent() == null)
                        {
                            reportCameraContainer.addView(reportCameraImage.getView());
                        }
                        break;
                    default:
                        addElementView(this.speedContainer, element);
                        break;
                }
            }
            // speedContainer is GONE when the primary layout is empty, which also drops it from
            // the bubble visibility check below.
            this.speedContainer.setVisibility(this.primaryLayout.getElementsCount() > 0? View.VISIBLE: View.GONE);

            for (ViewLayoutElement<Type> element : this.secondaryLayout.getElements())
            {
                addElementView(this.signContainer, element);
            }
            // Sets only the bottom margin of the sign row from the style; the constant passed for
            // the other sides is the same one addElementView uses.
            ViewUtil.setLayoutMargin(signContainer, -2147483647,
                    -2147483647, -2147483647,
                    viewMargins.signContainerBottomMargin);
            this.signContainer.setVisibility(this.secondaryLayout.getElementsCount() > 0? View.VISIBLE: View.GONE);
        }

        // Runs on every call, relayout or not, so colours track both the new containers and the
        // latest model state.
        updateSpeedingState();

        // The bubble shows only if IS_ON_SCREEN is true and at least one row is visible; otherwise
        // it becomes GONE.
        boolean visible = showWhenVisible
                && (ViewUtil.isVisible(this.signContainer)
                || ViewUtil.isVisible(this.speedContainer));
        final int visibilityValue = visible ? View.VISIBLE : View.GONE;

        // Listeners are notified only when setViewVisibility reports true and a model exists;
        // emptyIfNull lets a missing callback list mean no listeners.
        if (ViewUtil.setViewVisibility(this.getView(), visibilityValue) && this.model != null)
        {
            for (NavOnViewVisibilityChangedListener listener : ComparisonUtil.<NavOnViewVisibilityChangedListener>emptyIfNull(
                    this.model.<NavOnViewVisibilityChangedListener>getModelCallbacks(NavSpeedBubbleView$Attributes.SPEED_BUBBLE_VISIBILITY_CHANGED_LISTENER)))
            {
                listener.onViewVisibilityChanged(visibilityValue);
            }
        }
    }

    private static ViewLayoutElement<Type> addElement(LayoutManager<Type> manager, Type type,
                                              View view)
    {
        // A spec of 0 is UNSPECIFIED with size 0, so the view is measured at its natural size
        // before the element is built from it.
        view.measure(0, 0);
        ViewLayoutElement<Type> viewLayoutElement = new ViewLayoutElement<Type>(type, view);
        manager.addElement(viewLayoutElement);
        return viewLayoutElement;
    }

    private static ViewLayoutElement<Type> addElementBefore(LayoutManager<Type> manager, Type type,
                                                    View view, Type targetType)
    {
        // The index is read before the new element is inserted; -1 means the target type is absent
        // and the element is appended instead.
        final int targetIndex = manager.getElementIndex(targetType);
        view.measure(0, 0);
        ViewLayoutElement<Type> viewLayoutElement = new ViewLayoutElement<Type>(type, view);
        if (targetIndex != -1)
        {
            manager.addElementAt(targetIndex, viewLayoutElement);
        }
        else
        {
            manager.addElement(viewLayoutElement);
        }
        return viewLayoutElement;
    }

    private Type getReportCameraType()
    {
        // Both the placement in updateLayout and the clamp lookup use this, so they always agree
        // on which camera key is in the layout.
        return this.useSimpleCamera ? Type.REPORT_SPEED_CAMERA :
                Type.REPORT_SPEED_CAMERA_SQUARED;
    }

    private boolean hasSpeedElements()
    {
        // True when any of the three speed values is shown; it decides whether the signpost may
        // overflow and whether the camera is placed.
        return this.visibility.currentSpeedVisible || this.visibility.speedLimitVisible || this.visibility.secondarySpeedLimitVisible;
    }

    private boolean hasRoadSectionToShow()
    {
        // Needs both the visibility flag set by the visual state listener and content in the road
        // section view.
        return this.visibility.roadSectionVisible && roadSectionView.hasAnythingToShow();
    }

    private boolean hasSignpostToShow()
    {
        return this.visibility.signpostVisible && signpostView.hasAnythingToShow();
    }

    /**
     * Checks whether the primary layout still fits within the maximum width.
     * @return True if and only if the maximum width is larger than the width of the primary layout
     */
    private boolean isWidthExceeded()
    {
        // Margins are refreshed first so the width counts the gaps for the current neighbours;
        // with maxWidth 400, a row of 350 returns true and one of 420 returns false.
        this.primaryLayout.updateMargins();
        return this.maxWidth > this.primaryLayout.getLayoutWidth();
    }

    /**
     * Pixel sizes read from the style in the constructor, one per pair or edge rule; fields the
     * style does not set stay 0.
     */
    private static class ViewsMargins
    {
        int speedLimitEdgeMargin;

        int speedLimitToCurrentSpeedMargin;

        int currentSpeedOnlyMargin;

        int currentSpeedEdgeMargin;

        int currentSpeedToSignpostMargin;

        int currentSpeedToRoadSectionMargin;

        int signpostOnlyMargin;

        int signpostEdgeMargin;

        int roadSectionToSignpostMargin;

        int roadSectionEdgeMargin;

        int signContainerBottomMargin;

        int secondaryRoadSectionToSignpostMargin;

        int signpostToCurrentSpeedMargin;

        int roadSectionToCurrentSpeedMargin;

        int reportCameraEdgeMargin;

        int reportCameraToRoadSectionMargin;

        int squaredReportCameraToRoadSectionMargin;

        int reportCameraToSignpostMargin;

        int squaredReportCameraToSignpostMargin;

        int reportCameraToCurrentSpeedMargin;

        int squaredReportCameraToCurrentSpeedMargin;

        int reportCameraToSpeedLimitMargin;

        int squaredReportCameraToSpeedLimitMargin;

        int roadSectionToReportCameraMargin;

        int signpostToReportCameraMargin;

        int currentSpeedToReportCameraMargin;
    }

    /**
     * Flags read by updateLayout and helpers; they all start false. speed limit flags follow text
     * presence, current speed follows SHOW_CURRENT_SPEED, road section and signpost are set by the
     * visual state listener, and the report button follows REPORT_BUTTON_VISIBLE.
     */
    private static class ElementsVisibility
    {
        boolean speedLimitVisible;

        boolean secondarySpeedLimitVisible;

        boolean currentSpeedVisible;

        boolean roadSectionVisible;

        boolean signpostVisible;

        boolean reportButtonVisible;

        private ElementsVisibility()
        {
        }
    }

    private static void addElementView(ViewGroup container, ViewLayoutElement<Type> element)
    {
        // The view must have no parent here, which holds because updateLayout detaches every
        // container's children before calling this.
        container.addView(element.view);
        // Applies the margins computed by updateMargins to the start and end only; top and bottom
        // get the same constant used for the sign container.
        ViewUtil.setLayoutMargin(element.view, element.startMargin, -2147483647,
                element.endMargin, -2147483647);
    }

    private final OnClickListener secondaryClickListener = new OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // Forwards the clicked view itself, so listeners can tell the speed container from the
            // camera container.
            if (clickListeners != null)
            {
                for (NavOnClickListener listener : clickListeners)
                {
                    listener.onClick(v);
                }
            }
        }
    };

    private final OnTouchListener secondaryTouchListener = new OnTouchListener()
    {
        @Override
        public boolean onTouch(View view, MotionEvent event)
        {
            // ACTION_MASK strips the pointer index, so pointer events are compared by action only;
            // moves and other actions keep the current highlight.
            switch (event.getAction() & MotionEvent.ACTION_MASK)
            {
                case MotionEvent.ACTION_DOWN:
                    SigSpeedBubbleView.this.highlighted = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    SigSpeedBubbleView.this.highlighted = false;
                    break;
                default:
                    break;
            }
            // Reapplies the current level so only the tint changes between highlight and normal
            // colour.
            applySpeedContainerLevel(speedContainer.getBackground().getLevel());
            // Returns false so the event is not consumed and the click listener still runs.
            return false;
        }
    };

    private final OnClickListener primaryClickListener = new OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // Clicks reach listeners only while the report button is enabled, though the press
            // highlight below shows either way.
            if (reportCameraEnabled && clickListeners != null)
            {
                for (NavOnClickListener listener : clickListeners)
                {
                    listener.onClick(v);
                }
            }
        }

    };

    private final OnTouchListener primaryTouchListener = new OnTouchListener()
    {
        @Override
        public boolean onTouch(View view, MotionEvent event)
        {
            switch (event.getAction() & MotionEvent.ACTION_MASK)
            {
                case MotionEvent.ACTION_DOWN:
                    SigSpeedBubbleView.this.secondaryHighlighted = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    SigSpeedBubbleView.this.secondaryHighlighted = false;
                    break;
                default:
                    break;
            }
            // Repaints through updateSpeedingState, since applySpeedingState is where the camera
            // background tint is applied.
            updateSpeedingState();
            return false;
        }
    };
}
