/*
 * Renders an arrival/remaining-time panel whose whole state lives in a Model keyed by
 * NavEtaPanelView.Attributes. setModel registers one listener per attribute, and each listener
 * caches the value it needs and re-runs the matching update routine. A mode change inflates the
 * full, wide or condensed layout through loadLayout, which re-finds every child reference, and
 * rebindQuantities then gives the child labels and quantities filtered views of the same model.
 * Visual state picks the content switcher child, starts or stops the loading animation and sets
 * text alpha. onMeasure decides afterwards whether the main, destination, waypoint or clock area
 * fits, using theme length limits.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavEtaPanelView$EtaPanelTimeDistanceMode;
import com.obsatro.navui.viewkit.NavEtaPanelView$EtaPanelSubMode;
import com.obsatro.navui.viewkit.NavEtaPanelView$EtaInfoPanelMode;
import com.obsatro.navui.viewkit.NavEtaPanelView$DividerState;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnLongClickListener;
import com.obsatro.navui.controlport.NavQuantity;
import com.obsatro.navui.controlport.NavViewFlipper;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.utils.ModelPersistenceUtil;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.DecisionPointType;
import com.obsatro.navui.viewkit.NavCurrentTimePanelView;
import com.obsatro.navui.viewkit.NavEtaPanelView;
import com.obsatro.navui.viewkit.TrafficServiceStatus;
import com.obsatro.navui.viewkit.ViewContext;
import com.obsatro.navui.viewkit.Visibility;
import com.obsatro.navui.viewkit.VisualState;

import java.util.EnumMap;
import java.util.Iterator;

/**
 * Acts as its own click and long-click listener and forwards both to callbacks stored in the
 * model; the constructor sets both clickable flags to false after registering itself.
 */
public class SigEtaPanelView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener,
        NavEtaPanelView
{
    /**
     * Backing model, null until setModel or getModel runs; listeners are only registered inside
     * setModel, so the listener bodies read it without a null check.
     */
    Model<NavEtaPanelView.Attributes> model = null;

    /**
     * Returned as-is by getViewContext; nothing else in this view reads it.
     */
    private ViewContext viewContext = null;

    /**
     * Used for layout inflation and every theme attribute lookup, including the divider and
     * alternative-difference colors.
     */
    Context context = null;

    /**
     * Filtered label models built in rebindQuantities; updateLabelModels gives either the arrival
     * pair or the remaining pair to the same two labels, depending on sub-mode.
     */
    private Model<NavLabel.Attributes> arrivalTimeText;

    private Model<NavLabel.Attributes> arrivalTimeFormatText;

    private Model<NavLabel.Attributes> remainingTimeText;

    private Model<NavLabel.Attributes> remainingTimeUnitText;

    /**
     * Assigned only when a non-wide layout is loaded; in wide mode the wide layout is used
     * instead.
     */
    NavViewFlipper flipper = null;

    /**
     * Starts at FULL, which is the layout the constructor inflates; modeListener reloads only when
     * the model reports a different mode.
     */
    EtaPanelMode mode = EtaPanelMode.FULL;

    /**
     * Read by updateSubModeVisibility and onMeasure to choose which of the destination, waypoint
     * or clock views is shown.
     */
    NavEtaPanelView$EtaPanelSubMode subMode = NavEtaPanelView$EtaPanelSubMode.ARRIVALTIME_WITH_DESTINATION;

    /**
     * Last applied time/distance choice; replayed when the view becomes visible and when a layout
     * is reloaded.
     */
    NavEtaPanelView$EtaPanelTimeDistanceMode timeDistanceMode = NavEtaPanelView$EtaPanelTimeDistanceMode.REMAINING_DISTANCE;

    /**
     * Last non-null visual state from the model; reapplied after a mode change and when leaving a
     * remaining-time sub-mode.
     */
    VisualState visualState = VisualState.ACTIVE;

    /**
     * Inflated layout params of the arrival label; updateLayout copies them on every call, so
     * rules added in one pass do not carry over to the next.
     */
    private RelativeLayout.LayoutParams arrivalTimeLayoutParams;

    /**
     * Right margin of the arrival label as inflated, restored when the label anchors to the
     * parent's right edge.
     */
    private int arrivalRightMargin = 0;

    /**
     * Left margin of the arrival label as inflated, reapplied in condensed mode when neither zone
     * nor format is shown.
     */
    private int arrivalLeftMargin = 0;

    /**
     * Left margin of the format label as inflated, reused when the format label is re-anchored
     * beside the arrival label.
     */
    private int currentTimeLeftMargin = 0;

    /**
     * Top margin from the arrival-margin style, moved between the arrival label and the zone label
     * by updateLayout.
     */
    private int arrivalTopMargin = 0;

    /**
     * Pixel size from the text style, applied with COMPLEX_UNIT_PX.
     */
    private int arrivalTextSizeSmall = 0;

    /**
     * Theme integer applied with COMPLEX_UNIT_DIP, so it is read as a dp value rather than pixels.
     */
    private int arrivalTextSizeLarge = 0;

    /**
     * Main panel background captured at inflation, restored by stopAnimation once the loading
     * animation ends.
     */
    private Drawable etaBackground;

    /**
     * Mirrors ENABLED_STATE; when false, updateTextColors dims all text regardless of visual
     * state.
     */
    boolean enabled = true;

    /**
     * Loading animation running on the main panel, or null when none is running; stopAnimation
     * resets it to null.
     */
    private AnimationDrawable animation = null;

    /**
     * Alpha from 0 to 255 given to text when disabled or in a dimmed state; defaults to 255, fully
     * opaque, when the style omits it.
     */
    private int alphaValue = 0;

    /**
     * Limits compared in onMeasure against text lengths. With the default 0 no length is below the
     * limit, so the area they guard stays GONE.
     */
    private int timeLengthLimit = 0;

    private int distanceLengthLimit = 0;

    private int valueLengthLimit = 0;

    /**
     * Background set on the main panel while GPS is lost or absent; its NavImage background is
     * expected to be an AnimationDrawable.
     */
    private Drawable loadingBackground;

    /**
     * Divider between the main content and the info panel; its color comes from updateDividerColor
     * and its visibility from updateInfoPanel2.
     */
    View infoPanelDivider = null;

    /**
     * Maps each divider state to a theme attribute id rather than a color; Theme.getColor resolves
     * the id against the current context when the color is applied.
     */
    static final EnumMap<NavEtaPanelView$DividerState, Integer> dividerColors = new EnumMap<NavEtaPanelView$DividerState, Integer>(
            NavEtaPanelView$DividerState.class);

    /**
     * -1 matches no layout resource, so the first loadLayout call always inflates; a repeated id
     * skips inflation.
     */
    private int layoutId = -1;

    /**
     * Background colors read as integers; applyBackground does nothing unless all three are
     * non-zero.
     */
    private int normalColor;

    private int pressedColor;

    private int condensedColor;

    /**
     * The three time-difference entries share the attributes used for the alternative-difference
     * text colors in updateInfoPanel2.
     */
    static
    {
        dividerColors.put(NavEtaPanelView$DividerState.NO_TRAFFIC, R.attr.etaPanelDividerNoTrafficColor);
        dividerColors.put(NavEtaPanelView$DividerState.WITH_TRAFFIC, R.attr.etaPanelDividerWithTrafficColor);
        dividerColors.put(NavEtaPanelView$DividerState.CALCULATING_ROUTE, R.attr.etaPanelDividerCalculatingRouteColor);
        dividerColors.put(NavEtaPanelView$DividerState.TIME_DIFF_ALTERNATIVE_FASTER, R.attr.timeDiffAlternativeFasterColor);
        dividerColors.put(NavEtaPanelView$DividerState.TIME_DIFF_ALTERNATIVE_SLOWER_PRIMARY,
                R.attr.timeDiffAlternativeSlowerPrimaryColor);
        dividerColors.put(NavEtaPanelView$DividerState.TIME_DIFF_ALTERNATIVE_SLOWER_SECONDARY,
                R.attr.timeDiffAlternativeSlowerSecondaryColor);
    }

    /**
     * Child views below are re-found on every inflation; any may be null when a layout lacks that
     * id, hence the null guards in the update routines.
     */
    private NavQuantity totalDelayQuantity = null;

    private NavQuantity alternativeDiffQuantity = null;

    private NavQuantity remainingTimeCompact = null;

    private NavQuantity remainingDistanceCompact = null;

    private NavQuantity remainingDistanceLarge = null;

    private NavQuantity remainingTimeLarge = null;

    private NavLabel arrivalTimeLabel = null;

    private NavLabel arrivalTimeFormatLabel = null;

    private NavLabel timeZoneLabel = null;

    /**
     * Shown or hidden from CURRENT_TIME_VISIBILITY only in condensed mode.
     */
    NavCurrentTimePanelView currentTimePanel;

    /**
     * Child 0 holds the normal content and child 1 the content shown for NO_GPS_SIGNAL.
     */
    ViewSwitcher contentSwitcher = null;

    /**
     * Set only when the wide layout is loaded; it takes the place of the flipper for showing time
     * and distance together.
     */
    private LinearLayout wideLayout = null;

    /**
     * Panel that carries the loading animation; whether it is GONE decides if
     * updateSubModeVisibility acts at all.
     */
    private View mainPanel = null;

    private View waypointView = null;

    private View arrivalTimeView = null;

    private View clockView = null;

    /**
     * Keeps the KPI timestamp to the first draw only.
     */
    private boolean profilingReported = false;

    /**
     * While true, visibilityListener ignores VISIBILITY changes; when it turns false the listener
     * is replayed so the stored visibility takes effect.
     */
    boolean onScreen = false;

    private View trafficUnavailableView = null;

    /**
     * Cached copy of TRAFFIC_SERVICE_STATUS, read by both updateInfoPanel2 and updateDividerColor.
     */
    TrafficServiceStatus trafficStatus = TrafficServiceStatus.UNREGISTERED;

    /**
     * Reacts to MODE by swapping the inflated layout and reapplying every piece of state that
     * lives on the child views.
     */
    private final ModelChangedListener modeListener = new ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            EtaPanelMode newMode = model.getEnum(Attributes.MODE);
            // A null or unchanged mode is ignored, so a repeated value does not tear down and
            // reinflate the children.
            if (newMode != null && mode != newMode)
            {
                mode = newMode;
                // Each branch reinflates first, because onVisualStateChanged, updateLayout and
                // updateSubModeVisibility all work on the child references that loadLayout
                // refreshes.
                switch (mode)
                {
                    case FULL:
                        loadLayoutAndRefresh(R.layout.eta_panel_full);
                        onVisualStateChanged(visualState);
                        updateLayout();
                        updateSubModeVisibility();
                        break;
                    case WIDE:
                        loadLayoutAndRefresh(R.layout.eta_panel_wide);
                        onVisualStateChanged(visualState);
                        updateLayout();
                        updateSubModeVisibility();
                        break;
                    case CONDENSED:
                        loadLayoutAndRefresh(R.layout.eta_panel_condensed);
                        onVisualStateChanged(visualState);
                        updateLayout();
                        updateSubModeVisibility();
                        break;
                    default:
                        throw new IllegalStateException("Unknown ETA Mode. Got " + mode);
                }
                if (Log.debugEnabled)
                {
                    new StringBuilder("ETAPanel mode changed to ").append(mode);
                }
                updateDividerColor();
                // Outside the remaining-time sub-modes, wide mode always shows time and distance
                // together, so that choice is written back to the model.
                if (EtaPanelMode.WIDE.equals(mode) && !isRemainingTimeSubMode())
                {
                    model.putEnum(Attributes.TIME_DISTANCE_MODE, NavEtaPanelView$EtaPanelTimeDistanceMode.REMAINING_TIME_AND_DISTANCE);
                }
                // Condensed mode has no content-panel anchor in its own layout pass, so it is set
                // here from CURRENT_TIME_VISIBILITY.
                if (EtaPanelMode.CONDENSED.equals(mode))
                {
                    final RelativeLayout.LayoutParams contentPanelLayoutParams =
                            (RelativeLayout.LayoutParams) findViewById(R.id.etaPanelContent).getLayoutParams();
                    // getRules returns the live rule array of the params, so writing into it
                    // changes the content panel's anchoring directly.
                    final int[] rules = contentPanelLayoutParams.getRules();
                    final Boolean currentTimeVisible = model.getBoolean(Attributes.CURRENT_TIME_VISIBILITY);
                    // RelativeLayout treats any non-zero rule value as set: 0 lets the content sit
                    // beside a visible clock, and 1 pins it to the parent's left edge when the
                    // clock is GONE.
                    if (currentTimeVisible != null && currentTimeVisible)
                    {
                        rules[RelativeLayout.ALIGN_PARENT_LEFT] = 0;
                        ViewUtil.setViewVisibility(currentTimePanel.getView(), View.VISIBLE);
                    }
                    else
                    {
                        rules[RelativeLayout.ALIGN_PARENT_LEFT] = 1;
                        ViewUtil.setViewVisibility(currentTimePanel.getView(), View.GONE);
                    }
                }
                // The condensed layout uses its own normal background color, so the state drawable
                // is rebuilt after each mode change.
                applyBackground();
            }
        }
    };

    /**
     * Reacts to SUBMODE by swapping which texts the arrival labels show and relaying out.
     */
    private final ModelChangedListener subModeListener = new ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            final NavEtaPanelView$EtaPanelSubMode newSubMode = model.getEnum(Attributes.SUBMODE);
            // The old sub-mode has to be sampled before the field is overwritten so a switch from
            // remaining-time to arrival-time can be detected.
            final boolean wasRemaining = isRemainingTimeSubMode();
            subMode = newSubMode;
            final boolean isRemaining = isRemainingTimeSubMode();
            updateLabelModels();
            updateLayout();
            // Remaining-time sub-modes are always drawn as ACTIVE; other sub-modes only refresh
            // which side view is visible.
            if (isRemaining)
            {
                applyVisualState(VisualState.ACTIVE);
            }
            else
            {
                updateSubModeVisibility();
            }
            // When leaving remaining-time mode, the forced ACTIVE look is replaced by the stored
            // visual state and its text alpha.
            if (wasRemaining && !isRemaining)
            {
                onVisualStateChanged(visualState);
                final View currentView = contentSwitcher.getCurrentView();
                updateTextColors(visualState);
            }
        }
    };

    /**
     * Applies TIME_DISTANCE_MODE only when it is non-null and differs from the cached value.
     */
    private final ModelChangedListener timeDistanceModeListener = new ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            final NavEtaPanelView$EtaPanelTimeDistanceMode newMode = model.getEnum(Attributes.TIME_DISTANCE_MODE);
            if (newMode != null && timeDistanceMode != newMode)
            {
                timeDistanceMode = newMode;
                applyTimeDistanceMode(newMode);
            }
        }
    };

    /**
     * Reapplies text alpha after ENABLED_STATE changes; remaining-time sub-modes use ACTIVE, so
     * only the enabled flag can dim them.
     */
    private final ModelChangedListener enabledListener = new ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            enabled = model.getBoolean(Attributes.ENABLED_STATE);
            final View currentView = contentSwitcher.getCurrentView();
            VisualState state;
            if (isRemainingTimeSubMode())
            {
                state = VisualState.ACTIVE;
            }
            else
            {
                state = visualState;
            }
            updateTextColors(state);
        }
    };

    /**
     * Registered for the arrival time value, zone and format, since any of them can change label
     * sizes and anchoring.
     */
    private final ModelChangedListener arrivalTimeListener = new ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            updateLayout();
        }
    };

    /**
     * A null state is ignored and the previous visual state is kept.
     */
    private final ModelChangedListener visualStateListener = new ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            VisualState state = model.getEnum(Attributes.VISUAL_STATE);
            if (state != null)
            {
                visualState = state;
                onVisualStateChanged(state);
            }
        }
    };

    /**
     * Replays visibilityListener when the panel leaves the screen, so a visibility set while it
     * was on screen is applied.
     */
    private final ModelChangedListener onScreenListener = new ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            onScreen = model.getBoolean(Attributes.IS_ON_SCREEN);
            if (!onScreen)
            {
                visibilityListener.onModelChanged();
            }
        }
    };

    final ModelChangedListener dividerStateListener = new ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            updateDividerColor();
        }
    };

    /**
     * Under NO_GPS_SIGNAL the delay quantity was hidden by onVisualStateChanged; skipping the info
     * panel update keeps it hidden.
     */
    private final ModelChangedListener totalDelayListener = new ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            final VisualState state = model.getEnum(Attributes.VISUAL_STATE);
            // A missing visual state counts as not NO_GPS_SIGNAL, so the info panel still updates.
            if (state == null || state != VisualState.NO_GPS_SIGNAL)
            {
                updateInfoPanel2();
                updateDividerColor();
            }
        }
    };

    /**
     * Any change to the alternative difference can change both which info view shows and the
     * divider color.
     */
    private final ModelChangedListener alternativeDiffListener = new ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            updateInfoPanel2();
            updateDividerColor();
        }
    };

    /**
     * The decision point type picks the alternative-difference text color.
     */
    private final ModelChangedListener decisionPointListener = new ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            updateInfoPanel2();
        }
    };

    /**
     * In arrival-time sub-modes the arrival label shows arrival values, so remaining-time changes
     * need no relayout there.
     */
    private final ModelChangedListener remainingTimeListener = new ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            if (isRemainingTimeSubMode())
            {
                updateLayout();
            }
        }
    };

    /**
     * Caches the status first, since both routines below read the field rather than the model.
     */
    private final ModelChangedListener trafficStatusListener = new ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            trafficStatus = model.getEnum(Attributes.TRAFFIC_SERVICE_STATUS);
            updateInfoPanel2();
            updateDividerColor();
        }
    };

    /**
     * Repeats the condensed anchoring from modeListener; in other modes the value is only used
     * when a condensed layout is loaded.
     */
    private final ModelChangedListener currentTimeVisibilityListener = new ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            if (EtaPanelMode.CONDENSED.equals(mode))
            {
                final RelativeLayout.LayoutParams contentPanelLayoutParams =
                        (RelativeLayout.LayoutParams) findViewById(R.id.etaPanelContent).getLayoutParams();
                final int[] rules = contentPanelLayoutParams.getRules();
                final Boolean currentTimeVisible = model.getBoolean(Attributes.CURRENT_TIME_VISIBILITY);
                if (currentTimeVisible != null && currentTimeVisible)
                {
                    rules[RelativeLayout.ALIGN_PARENT_LEFT] = 0;
                    ViewUtil.setViewVisibility(currentTimePanel.getView(), View.VISIBLE);
                }
                else
                {
                    rules[RelativeLayout.ALIGN_PARENT_LEFT] = 1;
                    ViewUtil.setViewVisibility(currentTimePanel.getView(), View.GONE);
                }
            }
        }
    };

    /**
     * DESTINATION_IS_TRACK selects the level of the destination view's background.
     */
    private final ModelChangedListener destinationTrackListener = new ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            updateDestinationTrack();
        }
    };

    /**
     * The info panel mode decides between the decision-point and default displays, and thus the
     * divider color source.
     */
    private final ModelChangedListener infoPanelModeListener = new ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            updateInfoPanel2();
            updateDividerColor();
        }
    };

    /**
     * Applies VISIBILITY to the whole panel unless it is marked on screen.
     */
    final ModelChangedListener visibilityListener = new ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            // On-screen panels keep their current visibility; onScreenListener replays this
            // listener once the flag clears.
            if (onScreen)
            {
                return;
            }

            final com.obsatro.navui.viewkit.Visibility visibility = model.getEnum(Attributes.VISIBILITY);
            if (visibility != null)
            {
                switch (visibility)
                {
                    case VISIBLE:
                        // Visibility changes may have stopped the flipper, so the time/distance
                        // mode is reapplied before the panel is shown again.
                        applyTimeDistanceMode(timeDistanceMode);
                        ViewUtil.setViewVisibility(SigEtaPanelView.this, View.VISIBLE);
                        break;
                    case INVISIBLE:
                        // Hiding the panel stops any time/distance flipping; showing it restarts
                        // it through applyTimeDistanceMode.
                        if (flipper != null)
                        {
                            flipper.stopFlipping();
                        }
                        ViewUtil.setViewVisibility(SigEtaPanelView.this, View.INVISIBLE);
                        break;
                    case GONE:
                        if (flipper != null)
                        {
                            flipper.stopFlipping();
                        }
                        ViewUtil.setViewVisibility(SigEtaPanelView.this, View.GONE);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /*
     * (non-Javadoc)
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        // Starts from the superclass result, which is false for a non-clickable view.
        boolean methodResult;
        methodResult = super.onTouchEvent(event);

        // Claiming DOWN makes the framework keep sending the rest of the gesture here; UP is
        // claimed too. Both cases fall through into the empty default.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                methodResult = true;
            default:
        }
        return methodResult;
    }

    /**
     * Delegates with no XML attributes, so only the default style attribute supplies values.
     */
    public SigEtaPanelView(final ViewContext viewContext, final Context context)
    {
        this(viewContext, context, null);
    }

    /**
     * Uses sigEtaPanelViewStyle as the default style attribute for the custom attributes.
     */
    public SigEtaPanelView(final ViewContext viewContext, final Context context, final AttributeSet attrs)
    {
        this(viewContext, context, attrs, R.attr.sigEtaPanelViewStyle);
    }

    @SuppressWarnings("deprecation")
    public SigEtaPanelView(final ViewContext viewContext, final Context context, final AttributeSet attrs,
            final int defStyle)
    {
        // defStyle reaches only obtainStyledAttributes below, not the LinearLayout constructor.
        super(context, attrs);
        this.viewContext = viewContext;
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        // get the custom attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SigEtaPanelView, defStyle, 0);
        // With the default of 255, disabled text keeps full opacity unless the style sets
        // disabledAlpha.
        alphaValue = a.getInteger(R.styleable.SigEtaPanelView_disabledAlpha, 255);

        // lengthLimit defines the length of the value and unit. value+unit >
        // lengthLimit -> hide the distance field
        // So second distance from arrival time will not be shown
        timeLengthLimit = Theme.getInteger(this.context, R.attr.etaPanelTimeLengthLimit, 0);
        // Distance and value limits are theme integers; 0 is returned when the theme does not
        // define them.
        distanceLengthLimit = Theme.getInteger(this.context, R.attr.etaPanelDistanceLengthLimit, 0);
        valueLengthLimit = Theme.getInteger(this.context, R.attr.etaPanelValueLengthLimit, 0);

        // Loading background comes from the styled attributes, so it can differ per style.
        loadingBackground = a.getDrawable(R.styleable.SigEtaPanelView_loadingBackground);

        arrivalTextSizeLarge = Theme.getInteger(this.context, R.attr.etaPanelArrivalTimeLargeTextSize, 0);

        // A 0 default for any of these colors disables the custom state background in
        // applyBackground.
        normalColor = a.getInteger(R.styleable.SigEtaPanelView_backgroundColor, 0);
        pressedColor = a.getInteger(R.styleable.SigEtaPanelView_pressedBackgroundColor, 0);
        condensedColor = a.getInteger(R.styleable.SigEtaPanelView_condensedBackgroundColor, 0);
        a.recycle();

        // load(or reload) the layout according to the current mode.
        switch (mode)
        {
            // mode is still FULL here, so the full layout is inflated; that path does not read the
            // model, which is null at this point.
            case FULL:
                loadLayout(R.layout.eta_panel_full);
                break;
            case WIDE:
                loadLayout(R.layout.eta_panel_wide);
                break;
            case CONDENSED:
                loadLayout(R.layout.eta_panel_condensed);
                break;
            default:
                break;
        }
        // Must run after loadLayout has set mode-dependent state, since it picks the condensed
        // color by mode.
        applyBackground();
        // get the custom attributes
        a = context.obtainStyledAttributes(null, R.styleable.EtaPanelArrivalTimeMargin,
                R.attr.etaPanelArrivalTimeMarginStyle, 0);
        // Null attrs means only the themed arrival-margin style supplies the top margin.
        arrivalTopMargin = a.getDimensionPixelSize(R.styleable.EtaPanelArrivalTimeMargin_topMargin, 0);
        a.recycle();
        // get the custom attributes
        a = context.obtainStyledAttributes(null, R.styleable.EtaPanelArrivalTimeText,
                R.attr.etaPanelArrivalTimeTextStyle, 0);
        // Text size is read in pixels and later applied with COMPLEX_UNIT_PX.
        arrivalTextSizeSmall = a.getDimensionPixelSize(R.styleable.EtaPanelArrivalTimeText_textSize, 0);
        a.recycle();
        // set the full view as clickable!
        setOnClickListener(this);
        // Registering a click listener makes an Android view clickable, so clickability is
        // switched back off afterwards.
        setClickable(false);
        // set the full view as long clickable!
        setOnLongClickListener(this);
        // Same reset for long clicks; the listener stays registered for when long-clickability is
        // enabled.
        setLongClickable(false);
    }

    /**
     * Builds a two-state background: pressedColor while pressed, otherwise the condensed or normal
     * color depending on mode.
     */
    final void applyBackground()
    {
        // Any zero color leaves the current background untouched.
        if (pressedColor != 0 && normalColor != 0 && condensedColor != 0)
        {
            final Drawable pressedDrawable = new ColorDrawable(pressedColor);
            final Drawable normalDrawable;
            if (EtaPanelMode.CONDENSED.equals(mode))
            {
                normalDrawable = new ColorDrawable(condensedColor);
            }
            else
            {
                normalDrawable = new ColorDrawable(normalColor);
            }
            // StateListDrawable uses the first matching entry, so the pressed entry must come
            // before the wildcard, which matches every state.
            final StateListDrawable stateDrawable = new StateListDrawable();
            stateDrawable.addState(new int[]
            {
                android.R.attr.state_pressed
            }, pressedDrawable);
            stateDrawable.addState(StateSet.WILD_CARD, normalDrawable);
            setBackgroundDrawable(stateDrawable);
        }
    }

    /**
     * Inflates a layout resource into this view and re-caches every child reference used by the
     * update routines.
     */
    @SuppressLint("NewApi")
    private void loadLayout(final int resId)
    {
        // Reloading the same resource keeps the current children and their state.
        if (layoutId != resId)
        {
            layoutId = resId;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            // All children are removed before inflating, so every cached reference below must be
            // looked up again.
            this.removeAllViews();
            inflate(context, resId, this);
            // Switcher and current-time panel are found before the condensed branch, which reads
            // the current-time panel.
            contentSwitcher = (ViewSwitcher) this.findViewById(R.id.etaPanelContentSwitcher);
            currentTimePanel = ViewUtil.findInterfaceById(this, R.id.etaPanelCurrentTime);
            // In condensed mode the clock panel's visibility comes from the model, so the model
            // must already be set when this layout is loaded.
            if (EtaPanelMode.CONDENSED.equals(mode))
            {
                final Boolean currentTimeVisible = model.getBoolean(Attributes.CURRENT_TIME_VISIBILITY);
                if (currentTimeVisible != null && currentTimeVisible)
                {
                    ViewUtil.setViewVisibility(currentTimePanel.getView(), View.VISIBLE);
                }
                else
                {
                    ViewUtil.setViewVisibility(currentTimePanel.getView(), View.GONE);
                }
            }
            mainPanel = this.findViewById(R.id.etaPanelMainPanel);
            trafficUnavailableView = this.findViewById(R.id.etaPanelTrafficUnavailable);
            // The inflated background is saved before any loading animation replaces it.
            etaBackground = mainPanel.getBackground();
            infoPanelDivider = findViewById(R.id.etaPanelInfoDivider);
            // The divider starts with the no-traffic color; updateDividerColor overrides it once a
            // divider state is known.
            final int dividerColor =
                    Theme.getColor(context, dividerColors.get(NavEtaPanelView$DividerState.NO_TRAFFIC), Color.TRANSPARENT);
            infoPanelDivider.setBackgroundColor(dividerColor);
            totalDelayQuantity = ViewUtil.findInterfaceById(this, R.id.etaPanelTotalDelay);
            alternativeDiffQuantity = ViewUtil.findInterfaceById(this, R.id.etaPanelAlternativeTimeDifference);
            remainingTimeCompact = ViewUtil.findInterfaceById(this, R.id.etaPanelRemainingTimeCompact);
            remainingDistanceCompact = ViewUtil.findInterfaceById(this, R.id.etaPanelRemainingDistanceCompact);
            remainingDistanceLarge = ViewUtil.findInterfaceById(this, R.id.etaPanelRemainingDistance);
            remainingTimeLarge = ViewUtil.findInterfaceById(this, R.id.etaPanelRemainingTime);

            // Wide layouts use the wide container for time and distance; other layouts use the
            // flipper.
            if (EtaPanelMode.WIDE.equals(mode))
            {
                wideLayout = (LinearLayout) findViewById(R.id.etaPanelWideLayout);
            }
            else
            {
                flipper = ViewUtil.findInterfaceById(this, R.id.etaPanelFlipper);
            }

            // Check if defaulted timeDistanceMode needs to be changed
            applyTimeDistanceMode(timeDistanceMode);
            // Margins are read from the arrival and format labels' inflated params and kept for
            // updateLayout to restore.
            arrivalTimeLabel = ViewUtil.findInterfaceById(this, R.id.etaPanelArrivalTime);
            arrivalRightMargin = ((ViewGroup.MarginLayoutParams) arrivalTimeLabel.getView().getLayoutParams()).rightMargin;
            arrivalLeftMargin = ((ViewGroup.MarginLayoutParams) arrivalTimeLabel.getView().getLayoutParams()).leftMargin;
            arrivalTimeLayoutParams = (RelativeLayout.LayoutParams) arrivalTimeLabel.getView().getLayoutParams();
            arrivalTimeFormatLabel = ViewUtil.findInterfaceById(this, R.id.etaPanelArrivalTimeFormat);
            // The format label's inflated left margin is reused when condensed remaining-time mode
            // re-anchors that label.
            currentTimeLeftMargin =
                    ((ViewGroup.MarginLayoutParams) arrivalTimeFormatLabel.getView().getLayoutParams()).leftMargin;
            // These three side views are switched by sub-mode in updateSubModeVisibility and
            // onMeasure.
            waypointView = this.findViewById(R.id.etaPanelWaypoint);
            arrivalTimeView = this.findViewById(R.id.etaPanelDestination);
            clockView = this.findViewById(R.id.etaPanelClock);
            timeZoneLabel = ViewUtil.findInterfaceById(this, R.id.etaPanelArrivalTimeZone);
        }
    }

    /**
     * Marks the destination view as a track destination through its background level.
     */
    final void updateDestinationTrack()
    {
        final Boolean destinationIsTrack = model.getBoolean(Attributes.DESTINATION_IS_TRACK);
        // Only an explicit TRUE gives level 1; null or FALSE gives level 0.
        final int level = (Boolean.TRUE.equals(destinationIsTrack) ? 1 : 0);
        // The destination view's background must be a LevelListDrawable for this cast to succeed.
        final LevelListDrawable trackPanelDrawable = (LevelListDrawable) arrivalTimeView.getBackground();
        trackPanelDrawable.setLevel(level);
    }

    /**
     * Rebinding after inflation gives the new child labels and quantities their filtered models.
     */
    private void loadLayoutAndRefresh(final int resId)
    {
        loadLayout(resId);
        rebindQuantities();
    }

    /**
     * Shows exactly one of the destination, waypoint or clock views for the current sub-mode.
     */
    final void updateSubModeVisibility()
    {
        int waypointVisibility;
        int clockVisibility;
        int arrivalVisibility;

        // The sub-mode views are only managed here while the main panel is GONE.
        if (mainPanel.getVisibility() != View.GONE)
        {
            // only while the main panel is hidden
            return;
        }
        // Example: REMAININGTIME_WITH_CLOCK gives clock VISIBLE, waypoint and destination GONE.
        switch (subMode)
        {
            case ARRIVALTIME_WITH_DESTINATION:
                waypointVisibility = View.GONE;
                clockVisibility = View.GONE;
                arrivalVisibility = View.VISIBLE;
                break;
            case REMAININGTIME_WITH_WAYPOINT:
            case ARRIVALTIME_WITH_WAYPOINT:
                waypointVisibility = View.VISIBLE;
                clockVisibility = View.GONE;
                arrivalVisibility = View.GONE;
                break;
            case REMAININGTIME_WITH_CLOCK:
                waypointVisibility = View.GONE;
                clockVisibility = View.VISIBLE;
                arrivalVisibility = View.GONE;
                break;
            default:
                throw new IllegalArgumentException("Unknown sub mode. Got " + subMode);
        }
        if (Log.debugEnabled)
        {
            new StringBuilder("ETAPanel sub-mode changed to ").append(subMode);
        }
        ViewUtil.setViewVisibility(waypointView, waypointVisibility);
        ViewUtil.setViewVisibility(clockView, clockVisibility);
        ViewUtil.setViewVisibility(arrivalTimeView, arrivalVisibility);
    }

    /**
     * Puts the panel in its normal look: animation stopped, content child 0, info panel refreshed,
     * main panel hidden and sub-mode views shown.
     */
    private void applyVisualState(final VisualState state)
    {
        stopAnimation();
        // Child 0 is the normal content; switching only when needed avoids re-running the switcher
        // animation.
        if (contentSwitcher.getDisplayedChild() != 0)
        {
            contentSwitcher.setDisplayedChild(0);
        }
        updateInfoPanel2();
        // The main panel must be GONE before updateSubModeVisibility, which returns early
        // otherwise.
        ViewUtil.setViewVisibility(mainPanel, View.GONE);
        updateSubModeVisibility();
        final View currentView = contentSwitcher.getCurrentView();
        updateTextColors(state);
    }

    /**
     * Ends the loading animation and gives the main panel its inflated background back.
     */
    private void stopAnimation()
    {
        if (animation != null)
        {
            // The background is restored first so the animating drawable is detached before it is
            // stopped.
            mainPanel.setBackgroundDrawable(etaBackground);
            animation.stop();
            animation = null;
        }
    }

    /**
     * A null sub-mode counts as arrival-time.
     */
    final boolean isRemainingTimeSubMode()
    {
        return NavEtaPanelView$EtaPanelSubMode.REMAININGTIME_WITH_CLOCK.equals(subMode)
                || NavEtaPanelView$EtaPanelSubMode.REMAININGTIME_WITH_WAYPOINT.equals(subMode);
    }

    /**
     * Applies a visual state to the children, including the loading animation for GPS_SIGNAL_LOST
     * and NO_GPS_SIGNAL.
     */
    private void onVisualStateChanged(final VisualState state)
    {
        // Before a layout with these views has been inflated there is nothing to update.
        if (contentSwitcher == null || arrivalTimeView == null || waypointView == null || mainPanel == null
                || clockView == null)
        {

            return;
        }
        // Remaining-time sub-modes always hide the main panel, whatever the visual state.
        if (isRemainingTimeSubMode())
        {
            ViewUtil.setViewVisibility(mainPanel, View.GONE);
        }
        else
        {
            switch (state)
            {
                // Signal lost keeps the normal content on child 0 but replaces all side views with
                // the main panel.
                case GPS_SIGNAL_LOST:
                    if (contentSwitcher.getDisplayedChild() != 0)
                    {
                        contentSwitcher.setDisplayedChild(0);
                    }
                    updateInfoPanel2();
                    final View currentView = contentSwitcher.getCurrentView();
                    updateTextColors(state);
                    ViewUtil.setViewVisibility(arrivalTimeView, View.GONE);
                    ViewUtil.setViewVisibility(waypointView, View.GONE);
                    ViewUtil.setViewVisibility(clockView, View.GONE);
                    ViewUtil.setViewVisibility(mainPanel, View.VISIBLE);
                    break;
                // No signal shows switcher child 1 and hides the delay quantity; the condensed
                // layout also hides the divider.
                case NO_GPS_SIGNAL:
                    if (contentSwitcher.getDisplayedChild() != 1)
                    {
                        contentSwitcher.setDisplayedChild(1);
                    }
                    if (layoutId == R.layout.eta_panel_condensed && infoPanelDivider != null)
                    {
                        ViewUtil.setViewVisibility(infoPanelDivider, View.GONE);
                    }
                    if (totalDelayQuantity != null)
                    {
                        ViewUtil.setViewVisibility(totalDelayQuantity.getView(), View.GONE);
                    }
                    break;
                default:
                    applyVisualState(state);
                    break;
            }
            // Both GPS states show the loading animation on the main panel.
            if (VisualState.GPS_SIGNAL_LOST.equals(state) || VisualState.NO_GPS_SIGNAL.equals(state))
            {
                // start the loading animation
                if (animation == null || !animation.isRunning())
                {
                    // The loading background is installed first, and its NavImage background image
                    // is then taken as the AnimationDrawable.
                    mainPanel.setBackgroundDrawable(loadingBackground);
                    final Drawable backgroundImage = ((NavImage) ViewUtil.getInterface(mainPanel))
                            .getBackgroundImageDrawable();
                    // stop before start restarts the animation from its first frame.
                    animation = (AnimationDrawable) backgroundImage;
                    animation.stop();
                    animation.start();
                }
            }
            // The destination background level is reapplied after the visual state has changed the
            // views.
            updateDestinationTrack();
        }
    }

    /**
     * Sets the alpha of every arrival and remaining-time text color while keeping its RGB.
     */
    final void updateTextColors(final VisualState state)
    {
        if (arrivalTimeLabel == null || remainingDistanceLarge == null || remainingTimeLarge == null
                || timeZoneLabel == null || arrivalTimeFormatLabel == null)
        {

            return;
        }

        // colorize texts (alpha or opaque)
        int alpha;
        // Dimmed when disabled or when the state is neither ACTIVE nor GPS_SIGNAL_LOST. Example:
        // enabled, NO_GPS_SIGNAL, alphaValue 128 gives alpha 128; enabled and GPS_SIGNAL_LOST
        // gives 255.
        if (!enabled || !VisualState.ACTIVE.equals(state) && !VisualState.GPS_SIGNAL_LOST.equals(state))
        {
            alpha = alphaValue;
        }
        else
        {
            alpha = 255;
        }
        // The current color is read back and only its alpha replaced, so repeated calls do not
        // compound. Example: 0xFFFFFFFF with alpha 128 becomes 0x80FFFFFF.
        final int arrivalTimeColor = arrivalTimeLabel.getTextColor();
        arrivalTimeLabel.setTextColor(Color.argb(alpha, Color.red(arrivalTimeColor), Color.green(arrivalTimeColor),
                Color.blue(arrivalTimeColor)));
        final int timeZoneColor = timeZoneLabel.getTextColor();
        timeZoneLabel.setTextColor(Color.argb(alpha, Color.red(timeZoneColor), Color.green(timeZoneColor),
                Color.blue(timeZoneColor)));
        final int arrivalTimeFormatColor = arrivalTimeFormatLabel.getTextColor();
        arrivalTimeFormatLabel.setTextColor(Color.argb(alpha, Color.red(arrivalTimeFormatColor),
                Color.green(arrivalTimeFormatColor), Color.blue(arrivalTimeFormatColor)));
        final int distanceValueColor = remainingDistanceLarge.getValueTextColor();
        remainingDistanceLarge.setValueTextColor(Color.argb(alpha, Color.red(distanceValueColor),
                Color.green(distanceValueColor), Color.blue(distanceValueColor)));
        final int distanceUnitColor = remainingDistanceLarge.getUnitTextColor();
        remainingDistanceLarge.setUnitTextColor(Color.argb(alpha, Color.red(distanceUnitColor),
                Color.green(distanceUnitColor), Color.blue(distanceUnitColor)));
        final int timeValueColor = remainingTimeLarge.getValueTextColor();
        remainingTimeLarge.setValueTextColor(Color.argb(alpha, Color.red(timeValueColor), Color.green(timeValueColor),
                Color.blue(timeValueColor)));
        final int timeUnitColor = remainingTimeLarge.getUnitTextColor();
        remainingTimeLarge.setUnitTextColor(Color.argb(alpha, Color.red(timeUnitColor), Color.green(timeUnitColor),
                Color.blue(timeUnitColor)));
    }

    /**
     * Stores the model, registers all attribute listeners, then binds child models and the
     * destination level.
     */
    @Override
    public void setModel(final Model<Attributes> model)
    {
        // A null model is stored but nothing is registered or rebound.
        this.model = model;
        if (this.model != null)
        {
            this.model.addModelChangedListener(Attributes.MODE, modeListener);
            this.model.addModelChangedListener(Attributes.SUBMODE, subModeListener);
            this.model.addModelChangedListener(Attributes.TIME_DISTANCE_MODE, timeDistanceModeListener);
            this.model.addModelChangedListener(Attributes.ENABLED_STATE, enabledListener);
            // One listener covers three arrival attributes because each of them changes the same
            // layout decisions.
            this.model.addModelChangedListener(Attributes.ARRIVAL_TIME_VALUE, arrivalTimeListener);
            this.model.addModelChangedListener(Attributes.ARRIVAL_TIME_ZONE, arrivalTimeListener);
            this.model.addModelChangedListener(Attributes.ARRIVAL_TIME_FORMAT, arrivalTimeListener);
            this.model.addModelChangedListener(Attributes.VISUAL_STATE, visualStateListener);
            // Visibility and on-screen listeners work together: the on-screen flag holds back
            // visibility changes.
            this.model.addModelChangedListener(Attributes.VISIBILITY, visibilityListener);
            this.model.addModelChangedListener(Attributes.IS_ON_SCREEN, onScreenListener);
            this.model.addModelChangedListener(Attributes.DIVIDER_STATE, dividerStateListener);
            this.model.addModelChangedListener(Attributes.TOTAL_DELAY_VALUE, totalDelayListener);
            this.model.addModelChangedListener(Attributes.ALTERNATIVE_TIME_DIFFERENCE_VALUE, alternativeDiffListener);
            this.model.addModelChangedListener(Attributes.DECISION_POINT_TYPE, decisionPointListener);
            this.model.addModelChangedListener(Attributes.REMAINING_TIME_VALUE, remainingTimeListener);
            this.model.addModelChangedListener(Attributes.REMAINING_TIME_UNIT, remainingTimeListener);
            this.model.addModelChangedListener(Attributes.TRAFFIC_SERVICE_STATUS, trafficStatusListener);
            this.model.addModelChangedListener(Attributes.CURRENT_TIME_VISIBILITY, currentTimeVisibilityListener);
            this.model.addModelChangedListener(Attributes.DESTINATION_IS_TRACK, destinationTrackListener);
            this.model.addModelChangedListener(Attributes.INFO_PANEL_MODE, infoPanelModeListener);
            // Children inflated before the model existed receive their filtered models here.
            rebindQuantities();
            updateDestinationTrack();
        }
    }

    /**
     * The parameter shadows the field named mode, so this.mode refers to the panel mode
     * throughout.
     */
    private void applyTimeDistanceMode(final NavEtaPanelView$EtaPanelTimeDistanceMode mode)
    {
        // Returns unless the panel is wide with a wide container, or non-wide with a flipper, and
        // both large quantities exist.
        if (!(EtaPanelMode.WIDE.equals(this.mode) || flipper != null)
                || (EtaPanelMode.WIDE.equals(this.mode) && wideLayout == null) || remainingDistanceLarge == null
                || remainingTimeLarge == null)
        {
            return;
        }
        // Single-quantity modes stop flipping and pin the flipper to one child.
        switch (mode)
        {
            case REMAINING_DISTANCE:
                flipper.stopFlipping();
                flipper.setDisplayedChild(R.id.etaPanelRemainingDistance);
                break;
            case REMAINING_TIME:
                flipper.stopFlipping();
                flipper.setDisplayedChild(R.id.etaPanelRemainingTime);
                break;
            // Both together: wide mode shows its container side by side, other modes alternate via
            // flipping.
            case REMAINING_TIME_AND_DISTANCE:
                if (EtaPanelMode.WIDE.equals(this.mode))
                {
                    wideLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    flipper.startFlipping();
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown mode: " + mode);
        }
    }

    /**
     * Points the arrival label and format label at remaining-time or arrival-time text.
     */
    final void updateLabelModels()
    {
        if (arrivalTimeLabel == null || arrivalTimeFormatLabel == null)
        {
            return;
        }
        // In remaining-time sub-modes the format label shows the time unit instead of the arrival
        // format.
        if (isRemainingTimeSubMode())
        {
            arrivalTimeLabel.setModel(remainingTimeText);
            arrivalTimeFormatLabel.setModel(remainingTimeUnitText);
        }
        else
        {
            arrivalTimeLabel.setModel(arrivalTimeText);
            arrivalTimeFormatLabel.setModel(arrivalTimeFormatText);
        }
    }

    /**
     * Bind input quantities models to the model holding the quantity attributes themselves.
     */
    private void rebindQuantities()
    {
        // Each filter exposes a panel attribute under a child's attribute name; for example the
        // distance quantity's VALUE reads REMAINING_DISTANCE_VALUE.
        if (model != null)
        {
            // The four label models must exist before updateLabelModels assigns them.
            arrivalTimeText =
                    Model.filter(model, Model.map(NavLabel.Attributes.TEXT, Attributes.ARRIVAL_TIME_VALUE));
            arrivalTimeFormatText =
                    Model.filter(model, Model.map(NavLabel.Attributes.TEXT, Attributes.ARRIVAL_TIME_FORMAT));
            remainingTimeText =
                    Model.filter(model, Model.map(NavLabel.Attributes.TEXT, Attributes.REMAINING_TIME_VALUE));
            remainingTimeUnitText =
                    Model.filter(model, Model.map(NavLabel.Attributes.TEXT, Attributes.REMAINING_TIME_UNIT));
            updateLabelModels();
            // Optional children are bound only when the current layout contains them.
            if (timeZoneLabel != null)
            {
                timeZoneLabel.setModel(Model.filter(model, Model.map(NavLabel.Attributes.TEXT,
                        Attributes.ARRIVAL_TIME_ZONE)));
            }
            // The large and compact distance quantities bind to the same distance attributes;
            // layout code decides which is visible.
            if (remainingDistanceLarge != null)
            {
                remainingDistanceLarge.setModel(Model.filter(model,
                        Model.map(NavQuantity.Attributes.VALUE, Attributes.REMAINING_DISTANCE_VALUE),
                        Model.map(NavQuantity.Attributes.UNIT, Attributes.REMAINING_DISTANCE_UNIT)));
            }
            if (remainingDistanceCompact != null)
            {
                remainingDistanceCompact.setModel(Model.filter(model,
                        Model.map(NavQuantity.Attributes.VALUE, Attributes.REMAINING_DISTANCE_VALUE),
                        Model.map(NavQuantity.Attributes.UNIT, Attributes.REMAINING_DISTANCE_UNIT)));
            }
            if (remainingTimeCompact != null)
            {
                remainingTimeCompact.setModel(Model.filter(model,
                        Model.map(NavQuantity.Attributes.VALUE, Attributes.REMAINING_TIME_VALUE),
                        Model.map(NavQuantity.Attributes.UNIT, Attributes.REMAINING_TIME_UNIT)));
            }

            if (remainingTimeLarge != null)
            {
                remainingTimeLarge.setModel(Model.filter(model,
                        Model.map(NavQuantity.Attributes.VALUE, Attributes.REMAINING_TIME_VALUE),
                        Model.map(NavQuantity.Attributes.UNIT, Attributes.REMAINING_TIME_UNIT)));
            }
            // The delay and alternative-difference quantities are bound here, while their
            // visibility is decided in updateInfoPanel2.
            if (totalDelayQuantity != null)
            {
                totalDelayQuantity.setModel(Model.filter(model,
                        Model.map(NavQuantity.Attributes.VALUE, Attributes.TOTAL_DELAY_VALUE),
                        Model.map(NavQuantity.Attributes.UNIT, Attributes.TOTAL_DELAY_UNIT)));
            }
            if (alternativeDiffQuantity != null)
            {
                alternativeDiffQuantity.setModel(Model.filter(model,
                        Model.map(NavQuantity.Attributes.VALUE, Attributes.ALTERNATIVE_TIME_DIFFERENCE_VALUE),
                        Model.map(NavQuantity.Attributes.UNIT, Attributes.ALTERNATIVE_TIME_DIFFERENCE_UNIT)));
            }
            // The current-time panel maps CURRENT_TIME_VALUE and CURRENT_TIME_SUFFIX.
            if (currentTimePanel != null)
            {
                currentTimePanel.setModel(Model.filter(model,
                        Model.map(NavCurrentTimePanelView.Attributes.VALUE, Attributes.CURRENT_TIME_VALUE),
                        Model.map(NavCurrentTimePanelView.Attributes.SUFFIX, Attributes.CURRENT_TIME_SUFFIX)));
            }
        }
    }

    /**
     * Decides which arrival, remaining and zone/format views are shown, then sizes and anchors the
     * arrival label for the current mode.
     */
    final void updateLayout()
    {
        // The labelled block lets FULL and WIDE remaining-time layouts leave early while the
        // verbose logging below still runs.
        layoutUpdate:
        {
            boolean hasZone;
            boolean hasText;
            if (isRemainingTimeSubMode())
            {
                // In remaining-time sub-modes the format label carries the time unit, so its
                // visibility follows REMAINING_TIME_UNIT.
                hasText = hasValue(Attributes.REMAINING_TIME_UNIT);
                // Remaining-time sub-modes pin the flipper to distance, since time is already
                // shown by the labels.
                applyTimeDistanceMode(NavEtaPanelView$EtaPanelTimeDistanceMode.REMAINING_DISTANCE);
                // FULL and WIDE show the compact time and distance quantities instead of the
                // arrival labels, so no sizing or anchoring is needed.
                if (EtaPanelMode.FULL.equals(mode) || EtaPanelMode.WIDE.equals(mode))
                {
                    if (flipper != null)
                    {
                        ViewUtil.setViewVisibility(flipper.getView(), View.GONE);
                    }
                    if (wideLayout != null)
                    {
                        ViewUtil.setViewVisibility(wideLayout, View.GONE);
                    }
                    ViewUtil.setViewVisibility(arrivalTimeLabel.getView(), View.GONE);
                    ViewUtil.setViewVisibility(remainingDistanceCompact.getView(), View.VISIBLE);
                    ViewUtil.setViewVisibility(remainingTimeCompact.getView(), View.VISIBLE);
                    ViewUtil.setViewVisibility(arrivalTimeFormatLabel.getView(), View.GONE);
                    break layoutUpdate;
                }
                else
                {
                    // Condensed remaining-time keeps the arrival label for the time value and
                    // never shows a zone.
                    hasZone = false;
                }
            }
            else
            {
                // Arrival-time sub-modes hide the compact quantities and show the arrival label,
                // plus the flipper or the wide container.
                if (remainingDistanceCompact != null && remainingTimeCompact != null)
                {
                    ViewUtil.setViewVisibility(remainingDistanceCompact.getView(), View.GONE);
                    ViewUtil.setViewVisibility(remainingTimeCompact.getView(), View.GONE);
                    ViewUtil.setViewVisibility(arrivalTimeLabel.getView(), View.VISIBLE);
                    if (EtaPanelMode.WIDE.equals(mode))
                    {
                        if (wideLayout != null)
                        {
                            ViewUtil.setViewVisibility(wideLayout, View.VISIBLE);
                        }
                    }
                    else
                    {
                        if (flipper != null)
                        {
                            ViewUtil.setViewVisibility(flipper.getView(), View.VISIBLE);
                        }
                    }
                }
                // Zone and format labels show only when their model strings are non-empty.
                hasZone = hasValue(Attributes.ARRIVAL_TIME_ZONE);
                hasText = hasValue(Attributes.ARRIVAL_TIME_FORMAT);
                // The cached time/distance mode is restored, undoing the forced distance of the
                // remaining-time path.
                applyTimeDistanceMode(timeDistanceMode);
            }
            if (timeZoneLabel != null)
            {
                ViewUtil.setViewVisibility(timeZoneLabel.getView(), hasZone ? View.VISIBLE : View.GONE);
            }
            if (arrivalTimeFormatLabel != null)
            {
                ViewUtil.setViewVisibility(arrivalTimeFormatLabel.getView(), hasText ? View.VISIBLE : View.GONE);
            }

            // A fresh copy of the inflated params is built each call so rules from earlier passes
            // do not pile up.
            if (arrivalTimeLabel != null)
            {
                RelativeLayout.LayoutParams layoutParams;
                // The RelativeLayout copy constructor exists from API 19 and copies rules; the
                // older MarginLayoutParams copy keeps size and margins but starts without rules.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                {
                    layoutParams = new RelativeLayout.LayoutParams(arrivalTimeLayoutParams);
                }
                else
                {
                    layoutParams = new RelativeLayout.LayoutParams((MarginLayoutParams) arrivalTimeLayoutParams);
                }
                // FULL and WIDE size the label and anchor it to its right-hand neighbor; CONDENSED
                // anchors it after the icon area.
                switch (mode)
                {
                    case FULL:
                    case WIDE:
                        final RelativeLayout.LayoutParams arrivalTimeFormatLayoutParams;
                        if (arrivalTimeFormatLabel != null)
                        {
                            arrivalTimeFormatLayoutParams =
                                    (RelativeLayout.LayoutParams) (arrivalTimeFormatLabel.getView().getLayoutParams());
                        }
                        else
                        {
                            arrivalTimeFormatLayoutParams = null;
                        }
                        RelativeLayout.LayoutParams arrivalTimeZoneLayoutParams;
                        if (timeZoneLabel != null)
                        {
                            arrivalTimeZoneLayoutParams =
                                    (RelativeLayout.LayoutParams) timeZoneLabel.getView().getLayoutParams();
                        }
                        else
                        {
                            arrivalTimeZoneLayoutParams = null;
                        }
                        // Dynamically calculate the size of the arrivalLabel text
                        if (model != null && hasValue(Attributes.ARRIVAL_TIME_VALUE)
                                && model.getString(Attributes.ARRIVAL_TIME_VALUE).length() > 4 && (hasZone || hasText))
                        {
                            // long arrival time next to a zone or format label
                            arrivalTimeLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, arrivalTextSizeLarge);
                            // Example: "10:45 PM" (8 chars) with a zone takes this branch; "9:45"
                            // (4 chars) does not, because the length must exceed 4.
                            layoutParams.topMargin = arrivalTopMargin;
                            // With both zone and format shown, the zone label's top margin is
                            // cleared.
                            if (hasZone && hasText)
                            {
                                arrivalTimeZoneLayoutParams.topMargin = 0;
                                timeZoneLabel.getView().setLayoutParams(arrivalTimeZoneLayoutParams);
                            }
                        }
                        else
                        {
                            // default arrival time text size
                            arrivalTimeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, arrivalTextSizeSmall);
                            // The default path moves the top margin from the arrival label to the
                            // zone label.
                            layoutParams.topMargin = 0;
                            arrivalTimeZoneLayoutParams.topMargin = arrivalTopMargin;
                            timeZoneLabel.getView().setLayoutParams(arrivalTimeZoneLayoutParams);
                        }
                        // The label is anchored to the zone label first, then the format label,
                        // else to the parent's right edge with the inflated right margin.
                        // A rule of 0 clears the competing rule.
                        if (hasZone && timeZoneLabel != null)
                        {
                            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.etaPanelArrivalTimeZone);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                            layoutParams.rightMargin = 0;
                        }
                        else if (hasText && arrivalTimeFormatLabel != null)
                        {
                            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.etaPanelArrivalTimeFormat);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                            layoutParams.rightMargin = 0;
                        }
                        else
                        {
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
                            layoutParams.rightMargin = arrivalRightMargin;
                        }
                        // Params of the format label are set again on it without changes.
                        if (arrivalTimeFormatLabel != null)
                        {
                            arrivalTimeFormatLabel.getView().setLayoutParams(arrivalTimeFormatLayoutParams);
                        }
                        break;
                    // Condensed mode always places the arrival label right of the icon area; only
                    // the margins and format-label anchoring differ.
                    case CONDENSED:
                        if (hasZone && timeZoneLabel != null)
                        {
                            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.etaPanelIconArea);
                        }
                        else if (hasText && arrivalTimeFormatLabel != null)
                        {
                            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.etaPanelIconArea);
                            // In remaining-time mode the format label shows the unit and is placed
                            // on the arrival label's baseline, right after it, with its inflated
                            // left margin.
                            if (isRemainingTimeSubMode())
                            {
                                RelativeLayout.LayoutParams timeFormatLayoutParams;
                                timeFormatLayoutParams = new RelativeLayout.LayoutParams(arrivalTimeFormatLabel.getView()
                                        .getLayoutParams());
                                timeFormatLayoutParams.addRule(RelativeLayout.ALIGN_BASELINE, R.id.etaPanelArrivalTime);
                                timeFormatLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.etaPanelArrivalTime);
                                timeFormatLayoutParams.leftMargin = currentTimeLeftMargin;
                                arrivalTimeFormatLabel.getView().setLayoutParams(timeFormatLayoutParams);
                            }
                        }
                        else
                        {
                            // Without zone or format, the inflated left margin is restored and the
                            // right margin cleared.
                            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.etaPanelIconArea);
                            layoutParams.leftMargin = arrivalLeftMargin;
                            layoutParams.rightMargin = 0;
                        }
                        break;
                    default:
                        throw new IllegalStateException("Unknown ETA Mode. Got " + mode);
                }
                // Applying new params to the label requests a new layout pass.
                arrivalTimeLabel.getView().setLayoutParams(layoutParams);
            }
        }
        // Verbose diagnostics read the current shown state, visibility and text of the three main
        // displays.
        if (Log.verboseEnabled)
        {
            if (arrivalTimeLabel != null)
            {
                final StringBuilder log = new StringBuilder();
                log.append("mArrivalTime shown=")
                        .append(arrivalTimeLabel.getView().isShown())
                        .append("  visibility=")
                        .append(arrivalTimeLabel.getView().getVisibility())
                        .append("  text=")
                        .append(arrivalTimeLabel.getModel().getString(NavLabel.Attributes.TEXT));
            }
            if (remainingTimeLarge != null)
            {
                final StringBuilder log = new StringBuilder();
                log.append("mRemainingTime shown=")
                        .append(remainingTimeLarge.getView().isShown())
                        .append("  visibility=")
                        .append(remainingTimeLarge.getView().getVisibility())
                        .append("  text=")
                        .append(remainingTimeLarge.getModel().getString(NavQuantity.Attributes.VALUE));
            }
            if (remainingDistanceLarge != null)
            {
                final StringBuilder log = new StringBuilder();
                log.append("mRemainingDistance shown=")
                        .append(remainingDistanceLarge.getView().isShown())
                        .append("  visibility=")
                        .append(remainingDistanceLarge.getView().getVisibility())
                        .append("  text=")
                        .append(remainingDistanceLarge.getModel().getString(NavQuantity.Attributes.VALUE));
            }
        }
    }

    /**
     * Lazily creates a model and passes it through setModel, so listeners and bindings are in
     * place before it is returned.
     */
    @Override
    public Model<Attributes> getModel()
    {
        if (model == null)
        {
            this.setModel(Model.<Attributes> getModel(Attributes.class));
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

        return viewContext;
    }

    /**
     * True only for a non-null model with a non-null, non-empty string for the attribute.
     */
    private boolean hasValue(final Attributes attribute)
    {
        return model != null && !TextUtils.isEmpty(model.getString(attribute));
    }

    /**
     * Chooses which of the delay, alternative difference and traffic-unavailable views fills the
     * info panel, and whether the divider shows.
     */
    final void updateInfoPanel2()
    {
        // Layouts without all four info views are left untouched.
        if (totalDelayQuantity == null || trafficUnavailableView == null || infoPanelDivider == null
                || alternativeDiffQuantity == null)
        {
            return;
        }
        final NavEtaPanelView$EtaInfoPanelMode infoPanelMode = model.getEnum(Attributes.INFO_PANEL_MODE);
        // Decision-point mode changes the views only when a difference value and a type exist;
        // otherwise they stay as they were.
        if (infoPanelMode == NavEtaPanelView$EtaInfoPanelMode.DECISION_POINT)
        {
            final DecisionPointType type = model.getEnum(Attributes.DECISION_POINT_TYPE);
            if (Log.debugEnabled)
            {
                final StringBuilder sb = new StringBuilder();
                sb.append("updateInfoPanel() type[").append(type).append("]");
            }
            if (hasValue(Attributes.ALTERNATIVE_TIME_DIFFERENCE_VALUE) && type != null)
            {
                final Context windowContext = this.context;
                int attr = -1;

                // Types without a listed color leave attr at -1.
                switch (type)
                {
                    case ALTERNATIVE_FASTER:
                        attr = R.attr.timeDiffAlternativeFasterColor;
                        break;
                    case ALTERNATIVE_SLOWER_PRIMARY:
                        attr = R.attr.timeDiffAlternativeSlowerPrimaryColor;
                        break;
                    case ALTERNATIVE_SLOWER_SECONDARY:
                        attr = R.attr.timeDiffAlternativeSlowerSecondaryColor;
                        break;
                    default:
                        break;
                }
                // -1 as an ARGB int is 0xFFFFFFFF, opaque white, which is used when no type color
                // or theme value is found.
                int color = -1;
                if (attr != -1)
                {
                    // The shared one-element buffer is overwritten with the attribute id before
                    // each theme lookup.
                    colorAttrBuffer[0] = attr;
                    final TypedArray colorValue = windowContext.getTheme().obtainStyledAttributes(colorAttrBuffer);
                    color = colorValue.getColor(0, /*default*/-1);
                    colorValue.recycle();
                }
                // Value and unit of the alternative difference get the same color.
                alternativeDiffQuantity.setValueTextColor(color);
                alternativeDiffQuantity.setUnitTextColor(color);
                ViewUtil.setViewVisibility(totalDelayQuantity.getView(), View.GONE);
                ViewUtil.setViewVisibility(alternativeDiffQuantity.getView(), View.VISIBLE);
                ViewUtil.setViewVisibility(trafficUnavailableView, View.GONE);
                ViewUtil.setViewVisibility(infoPanelDivider, View.VISIBLE);
            }
        }
        else if (infoPanelMode == null || infoPanelMode == NavEtaPanelView$EtaInfoPanelMode.DEFAULT)
        {
            // Default mode, also used when the mode is null. The order is traffic unavailable,
            // then delay, then nothing.
            if (TrafficServiceStatus.UNAVAILABLE.equals(trafficStatus))
            {
                ViewUtil.setViewVisibility(totalDelayQuantity.getView(), View.GONE);
                ViewUtil.setViewVisibility(alternativeDiffQuantity.getView(), View.GONE);
                ViewUtil.setViewVisibility(trafficUnavailableView, View.VISIBLE);
                ViewUtil.setViewVisibility(infoPanelDivider, View.VISIBLE);
            }
            else if (hasValue(Attributes.TOTAL_DELAY_VALUE))
            {
                // Delay is shown only when TOTAL_DELAY_VALUE has text.
                ViewUtil.setViewVisibility(totalDelayQuantity.getView(), View.VISIBLE);
                ViewUtil.setViewVisibility(alternativeDiffQuantity.getView(), View.GONE);
                ViewUtil.setViewVisibility(trafficUnavailableView, View.GONE);
                ViewUtil.setViewVisibility(infoPanelDivider, View.VISIBLE);
            }
            else
            {
                ViewUtil.setViewVisibility(totalDelayQuantity.getView(), View.GONE);
                ViewUtil.setViewVisibility(alternativeDiffQuantity.getView(), View.GONE);
                ViewUtil.setViewVisibility(trafficUnavailableView, View.GONE);
                // With nothing to show, the divider stays visible except in condensed mode.
                ViewUtil.setViewVisibility(infoPanelDivider,
                        mode == NavEtaPanelView.EtaPanelMode.CONDENSED ? View.GONE : View.VISIBLE);
            }
        }
        else
        {
            throw new IllegalStateException("Unknown EtaInfoPanelMode. Got[" + infoPanelMode + "]");
        }
    }

    /**
     * Resolves the divider color from divider state, decision point type and traffic status.
     */
    private void updateDividerColor()
    {
        // Without a divider view or a divider state, the current color stays.
        final NavEtaPanelView$DividerState dividerState = model.getEnum(Attributes.DIVIDER_STATE);
        if (infoPanelDivider != null && dividerState != null)
        {
            final NavEtaPanelView$EtaInfoPanelMode infoPanelMode = model.getEnum(Attributes.INFO_PANEL_MODE);

            int colorId;
            // Decision-point mode with a difference value maps the type to its time-difference
            // state; otherwise the model's divider state is used.
            if (infoPanelMode == NavEtaPanelView$EtaInfoPanelMode.DECISION_POINT)
            {
                final DecisionPointType type = model.getEnum(Attributes.DECISION_POINT_TYPE);
                if (type != null && hasValue(Attributes.ALTERNATIVE_TIME_DIFFERENCE_VALUE))
                {
                    final NavEtaPanelView$DividerState timeDiffState;

                    switch (type)
                    {
                        case ALTERNATIVE_FASTER:
                            timeDiffState = NavEtaPanelView$DividerState.TIME_DIFF_ALTERNATIVE_FASTER;
                            break;
                        case ALTERNATIVE_SLOWER_PRIMARY:
                            timeDiffState = NavEtaPanelView$DividerState.TIME_DIFF_ALTERNATIVE_SLOWER_PRIMARY;
                            break;
                        case ALTERNATIVE_SLOWER_SECONDARY:
                            timeDiffState = NavEtaPanelView$DividerState.TIME_DIFF_ALTERNATIVE_SLOWER_SECONDARY;
                            break;
                        default:
                            throw new IllegalStateException("Unknown DecisionPointType. Got[" + type + "]");
                    }
                    // Example: ALTERNATIVE_FASTER maps to TIME_DIFF_ALTERNATIVE_FASTER and then to
                    // the timeDiffAlternativeFasterColor attribute.
                    colorId = dividerColors.get(timeDiffState);
                }
                else
                {
                    colorId = dividerColors.get(dividerState);
                }
            }
            else if (infoPanelMode == null || infoPanelMode == NavEtaPanelView$EtaInfoPanelMode.DEFAULT)
            {
                // An unavailable traffic service always uses the no-traffic color, whatever the
                // divider state.
                if (TrafficServiceStatus.UNAVAILABLE.equals(trafficStatus))
                {
                    // traffic service unavailable: use the no traffic color
                    colorId = dividerColors.get(NavEtaPanelView$DividerState.NO_TRAFFIC);
                }
                else
                {
                    colorId = dividerColors.get(dividerState);
                }
            }
            else
            {
                throw new IllegalStateException("Unknown EtaInfoPanelMode. Got[" + infoPanelMode + "]");
            }
            // The attribute id is resolved through the theme; transparent is the fallback.
            final int color = Theme.getColor(context, colorId, Color.TRANSPARENT);
            infoPanelDivider.setBackgroundColor(color);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onSaveInstanceState()
     */
    @Override
    public Parcelable onSaveInstanceState()
    {
        // Saves the superclass state and every model attribute into one Bundle.
        final Bundle savedState = new Bundle();
        // super.getClass() still returns the runtime class, so the key is that class's toString,
        // which restore uses again.
        savedState.putParcelable(super.getClass().toString(), super.onSaveInstanceState());
        if (model != null)
        {
            // Without a model only the superclass state is saved.
            ModelPersistenceUtil.saveModelToBundle(model, savedState, Attributes.values());
        }
        return savedState;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onRestoreInstanceState(android.os.Parcelable)
     */
    @Override
    public void onRestoreInstanceState(final Parcelable state)
    {
        // The loading animation is stopped before restoring, so it is restarted only if the
        // restored state calls for it.
        stopAnimation();
        if (state instanceof Bundle)
        {
            final Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable(super.getClass().toString()));
            // getModel creates a model if none exists, so restored attributes always have a
            // target.
            ModelPersistenceUtil.restoreModelFromBundle(getModel(), bundle, Attributes.values());
        }
        else
        {
            // A state that is not a Bundle was not written by onSaveInstanceState here and goes
            // straight to the superclass.
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public void onClick(final View v)
    {
        if (model != null)
        {
            // Calls every CLICK_LISTENER callback in order; a null list counts as empty.
            for (Iterator<?> i = ComparisonUtil.emptyIfNull(model.getModelCallbacks(Attributes.CLICK_LISTENER))
                    .iterator(); i.hasNext();)
            {
                // Each callback is cast to NavOnClickListener, so other types in the list throw
                // ClassCastException.
                final NavOnClickListener clickListener = (NavOnClickListener) i.next();
                clickListener.onClick(v);
            }

        }
    }

    @Override
    public boolean onLongClick(final View v)
    {
        // Returns true whenever a model exists, even with no callbacks, so the long click is
        // consumed; the callbacks' own results are not used.
        boolean result = false;
        if (model != null)
        {
            for (Iterator<?> i = ComparisonUtil.emptyIfNull(model.getModelCallbacks(Attributes.LONG_CLICK_LISTENER))
                    .iterator(); i.hasNext();)
            {
                final NavOnLongClickListener onLongClickListener = (NavOnLongClickListener) i.next();
                onLongClickListener.onLongClick(v);
            }
            result = true;
        }
        return result;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        // Measures first, then decides whether the main or side area fits, and anchors the
        // time/distance container after it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        RelativeLayout.LayoutParams lp;
        // GONE unless a length check below passes.
        int visibility = View.GONE;
        switch (mode)
        {
            case CONDENSED:
            case FULL:
                // Condensed and full modes anchor the flipper; the check below then tells FULL
                // from CONDENSED.
                lp = (RelativeLayout.LayoutParams) flipper.getView().getLayoutParams();
                if (isRemainingTimeSubMode())
                {
                    // Within this case only FULL passes, so full remaining-time checks the compact
                    // distance and condensed checks the large one.
                    if (EtaPanelMode.FULL.equals(mode) || EtaPanelMode.WIDE.equals(mode))
                    {
                        // Example: valueLengthLimit 6 and "12.5" (4 chars) gives VISIBLE; "1234.5"
                        // (6 chars) stays GONE.
                        if (remainingDistanceCompact.getValueText().length() < valueLengthLimit)
                        {
                            visibility = View.VISIBLE;
                        }
                    }
                    else
                    {
                        if (remainingDistanceLarge.getValueText().length() < distanceLengthLimit)
                        {
                            visibility = View.VISIBLE;
                        }
                    }
                }
                else
                {
                    // Arrival-time sub-modes check whichever quantities the time/distance mode
                    // shows.
                    if (this.timeDistanceMode == NavEtaPanelView$EtaPanelTimeDistanceMode.REMAINING_DISTANCE)
                    {
                        if (remainingDistanceLarge.getValueText().length() < distanceLengthLimit)
                        {
                            visibility = View.VISIBLE;
                        }
                    }
                    else if (this.timeDistanceMode == NavEtaPanelView$EtaPanelTimeDistanceMode.REMAINING_TIME)
                    {
                        // Time counts value plus unit: "45" and "min" make 5 characters, which
                        // fits a limit of 6.
                        if (remainingTimeLarge.getValueText().length() + remainingTimeLarge.getUnitText().length() < timeLengthLimit)
                        {
                            visibility = View.VISIBLE;
                        }
                    }
                    else
                    {
                        // With both shown, both distance and time must fit.
                        if (remainingDistanceLarge.getValueText().length() < distanceLengthLimit
                                && remainingTimeLarge.getValueText().length() + remainingTimeLarge.getUnitText().length() < timeLengthLimit)
                        {
                            visibility = View.VISIBLE;
                        }
                    }
                }
                break;
            case WIDE:
                // The wide container always leaves room, so wide mode is always VISIBLE.
                lp = (RelativeLayout.LayoutParams) wideLayout.getLayoutParams();
                visibility = View.VISIBLE;
                break;
            default:
                throw new IllegalStateException("Unknown ETA Mode. Got " + mode);
        }
        // Non-ACTIVE arrival-time states put the main panel in place of the side views.
        if (visualState != VisualState.ACTIVE && !isRemainingTimeSubMode())
        {
            // A visible main panel hides the destination, waypoint and clock views so only one
            // area is shown.
            if (visibility == View.VISIBLE)
            {
                arrivalTimeView.setVisibility(View.GONE);
                waypointView.setVisibility(View.GONE);
                clockView.setVisibility(View.GONE);
            }
            mainPanel.setVisibility(visibility);
            // The time/distance container is placed right of whichever area was just chosen.
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.etaPanelMainPanel);
        }
        else
        {
            // Otherwise the side view for the sub-mode gets the computed visibility and becomes
            // the anchor.
            switch (subMode)
            {
                case ARRIVALTIME_WITH_DESTINATION:
                    arrivalTimeView.setVisibility(visibility);
                    lp.addRule(RelativeLayout.RIGHT_OF, R.id.etaPanelDestination);
                    break;
                case REMAININGTIME_WITH_WAYPOINT:
                case ARRIVALTIME_WITH_WAYPOINT:
                    waypointView.setVisibility(visibility);
                    lp.addRule(RelativeLayout.RIGHT_OF, R.id.etaPanelWaypoint);
                    break;
                case REMAININGTIME_WITH_CLOCK:
                    clockView.setVisibility(visibility);
                    lp.addRule(RelativeLayout.RIGHT_OF, R.id.etaPanelClock);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown sub mode: " + subMode);
            }
        }
        // The changed params are set back on the container they came from.
        switch (mode)
        {
            case CONDENSED:
            case FULL:
                flipper.getView().setLayoutParams(lp);
                break;
            case WIDE:
                wideLayout.setLayoutParams(lp);
                break;
            default:
                throw new IllegalArgumentException("Unknown sub mode: " + subMode);
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b)
    {
        // Adds nothing to the superclass layout.
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(final Canvas canvas)
    {
        super.onDraw(canvas);
        // Profiling is reported once per view instance, on the first draw after timing is enabled.
        if (Prof.timingEnabled)
        {
            if (profilingReported == false)
            {
                Prof.timestamp(ETAPANEL_TIMING_ID, ETAPANEL_AVAILABLE);
            }
            profilingReported = true;
        }
    }

    /* ---------------------------------------------------------- */
    /* --------------------- KPI profiling ---------------------- */
    /* ---------------------------------------------------------- */

    /**
     * Timing id for profiling.
     */
    private static final String ETAPANEL_TIMING_ID = "SigEtaPanelView";

    /**
     * Marks that the view is available to present to the user.
     */
    private static final String ETAPANEL_AVAILABLE = "KPI:ETAPanelAvailable";

    /**
     * Single-slot attribute array used only by updateInfoPanel2; it is shared by all instances and
     * rewritten before each use.
     */
    private static final int[] colorAttrBuffer = new int[1];
}
