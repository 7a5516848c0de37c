/*
 * Displays a speed-camera warning panel driven by a Model of NavSpeedCameraView$Attributes:
 * setModel registers a listener per attribute, and each listener updates cached fields and child
 * views such as icons, background colour, average-speed labels and the speed-limit shield.
 * Distances to the next camera and zone end become marker and bar heights in updateLayoutHeights,
 * where 500 maps to the height of referenceView minus bottomMargin. With smooth animation on, the
 * distance listeners prime a handler loop that runs updateAnimation about every 200 ms. The loop
 * needs the view attached to a window. Animation fields and the model are saved and restored
 * through a Bundle.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSpeedCameraView$Attributes;
import com.obsatro.navui.viewkit.NavSpeedLimitView$Attributes;
import com.obsatro.navui.viewkit.NavSpeedCameraView$WarningMode;
import com.obsatro.navui.viewkit.NavSpeedLimitView$ShieldType;
import com.obsatro.navui.viewkit.NavSpeedCameraView$AverageSpeedMode;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavQuantity;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.utils.ModelPersistenceUtil;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavSpeedCameraView;
import com.obsatro.navui.viewkit.NavSpeedLimitView;
import com.obsatro.navui.viewkit.NavTimelineView;
import com.obsatro.navui.viewkit.ViewContext;

@SuppressLint("ViewConstructor")
public class SigSpeedCameraView extends RelativeLayout implements NavSpeedCameraView {
    /**
     * Bound in setModel to the DISTANCE_TO_NEXT_CAMERA_VALUE and _UNIT attributes through a
     * filtered model.
     */
    private NavQuantity distanceQuantity;
    /**
     * Position from the model update before the latest one; movingCameraPosition minus this is the
     * per-update delta that drives extrapolation in updateAnimation.
     */
    float movingCameraPositionPrevious;
    float movingCameraPosition;
    /**
     * Value actually drawn by updateLayoutHeights; equals movingCameraPosition unless smooth
     * animation is moving it between updates.
     */
    float movingCameraPositionExtrapolated;
    /**
     * Set when a zone-end update increased the distance; the next decreasing frame first applies
     * its delta once more before the normal extrapolation step.
     */
    boolean movingZoneEndEstimating;
    float movingZoneEndPositionPrevious;
    float movingZoneEndPosition;
    float movingZoneEndPositionExtrapolated;
    boolean showMovingCamera;
    boolean showMovingZoneEnd;
    int averageSpeedValue;
    boolean isShieldNotNormal;
    boolean useAlternateCameraIcon;
    Model<NavSpeedCameraView$Attributes> model = null;
    boolean attachedToWindow = false;
    /**
     * Set by the distance listeners in smooth mode; updateAnimation does nothing until it is true,
     * and clears it when a shown marker reaches zero.
     */
    boolean animationPrimed = false;
    /**
     * True while an animationRunnable post is expected; startAnimation checks it so only one frame
     * chain is scheduled at a time.
     */
    boolean animationRunning = false;
    /**
     * Uptime in ms when the current frame was scheduled, used by updateAnimation to shorten the
     * next delay when a frame ran late.
     */
    long lastFrameTime = 0;
    boolean safetyZoneContinues = false;
    NavSpeedCameraView$AverageSpeedMode averageSpeedMode = NavSpeedCameraView$AverageSpeedMode.NONE;
    boolean wideRouteBar = false;
    /**
     * Computed once in the constructor; the wide height is used only when this and wideRouteBar
     * are both true.
     */
    private boolean isNotSmallScreen = false;
    private final Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            updateAnimation();
        }
    };
    final Runnable stopAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            stopAnimation();
        }
    };
    /**
     * Waits for the first layout pass in which referenceView has a non-zero height, sizes the
     * markers once from it, then unregisters so later layouts do not recompute.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (SigSpeedCameraView.this.referenceView.getMeasuredHeight() > 0) {
                SigSpeedCameraView.this.updateLayoutHeights();
                SigSpeedCameraView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    };
    /**
     * Guards stopAnimationRunnable so only one delayed stop is posted; cancelZoneEndCallback
     * clears it and removes the post.
     */
    boolean zoneEndPending = false;
    private final Model.ModelChangedListener wideRouteBarListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // A null value leaves the current bar width unchanged; requestLayout makes onMeasure
            // pick the other height.
            Boolean newWideBar = model.getBoolean(NavSpeedCameraView$Attributes.WIDE_ROUTE_BAR);
            if (newWideBar != null && newWideBar.booleanValue() != wideRouteBar) {
                wideRouteBar = newWideBar.booleanValue();
                SigSpeedCameraView.this.requestLayout();
            }
        }
    };
    boolean smoothCameraAnimation;
    private final Model.ModelChangedListener smoothAnimationListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // Read by the distance listeners and onScreenListener to choose between animated and
            // immediate updates.
            smoothCameraAnimation = model.getBoolean(NavSpeedCameraView$Attributes.SMOOTH_CAMERA_ANIMATION).booleanValue();
        }
    };
    private final Model.ModelChangedListener onScreenListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            Boolean onScreen = model.getBoolean(NavSpeedCameraView$Attributes.IS_ON_SCREEN);
            // Any value other than TRUE, null included, stops the frame loop; it restarts only if
            // smooth animation is also on.
            if (Boolean.TRUE.equals(onScreen) && smoothCameraAnimation) {
                startAnimation();
            } else {
                stopAnimation();
            }
        }
    };
    private final Model.ModelChangedListener safetyZoneListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            safetyZoneContinues = model.getBoolean(NavSpeedCameraView$Attributes.SAFETY_ZONE_CONTINUES).booleanValue();
            updateShieldIcons();
        }
    };
    private final Model.ModelChangedListener cameraDistanceListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // A fresh distance cancels a pending delayed stop so the loop is not ended while new
            // data arrives.
            cancelZoneEndCallback();
            if (smoothCameraAnimation) {
                // Keeping the old value as previous gives updateAnimation a delta; for example 300
                // then 280 gives a delta of -20.
                movingCameraPositionPrevious = movingCameraPosition;
                movingCameraPosition = model.getFloat(NavSpeedCameraView$Attributes.CURRENT_DISTANCE_TO_NEXT_CAMERA).floatValue();
                movingCameraPositionExtrapolated = movingCameraPosition;
                primeAnimation();
                // startAnimation does nothing if the view is detached or a frame chain is already
                // running.
                startAnimation();
                return;
            }
            movingCameraPosition = model.getFloat(NavSpeedCameraView$Attributes.CURRENT_DISTANCE_TO_NEXT_CAMERA).floatValue();
            movingCameraPositionExtrapolated = movingCameraPosition;
            // Without smooth animation all three positions are made equal, so no delta remains and
            // the heights are recomputed at once.
            movingCameraPositionPrevious = movingCameraPosition;
            updateLayoutHeights();
        }
    };
    private final Model.ModelChangedListener zoneEndDistanceListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            cancelZoneEndCallback();
            if (smoothCameraAnimation) {
                movingZoneEndPositionPrevious = movingZoneEndPosition;
                movingZoneEndPosition = model.getFloat(NavSpeedCameraView$Attributes.CURRENT_DISTANCE_TO_ZONE_END).floatValue();
                movingZoneEndPositionExtrapolated = movingZoneEndPosition;
                primeAnimation();
                // Only primes the loop; frames for the zone end run only once startAnimation has
                // been called by the camera-distance or on-screen listener.
                return;
            }
            movingZoneEndPosition = model.getFloat(NavSpeedCameraView$Attributes.CURRENT_DISTANCE_TO_ZONE_END).floatValue();
            movingZoneEndPositionExtrapolated = movingZoneEndPosition;
            movingZoneEndPositionPrevious = movingZoneEndPosition;
            updateLayoutHeights();
        }
    };
    private final Model.ModelChangedListener movingCameraDistanceListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            byte b;
            byte b2;
            boolean prev = showMovingCamera;
            showMovingCamera = model.getBoolean(NavSpeedCameraView$Attributes.DISTANCE_TO_NEXT_CAMERA_SHOW_MOVING_CAMERA).booleanValue();
            // When the moving camera is switched off, the last reported distance is copied into
            // the drawn position so the static layout matches the model.
            if (prev && !showMovingCamera) {
                Float cameraPos = model.getFloat(NavSpeedCameraView$Attributes.CURRENT_DISTANCE_TO_NEXT_CAMERA);
                if (cameraPos != null) {
                    movingCameraPosition = cameraPos.floatValue();
                    movingCameraPositionExtrapolated = movingCameraPosition;
                }
            }
            // 0 is View.VISIBLE and 4 is View.INVISIBLE, which hides the view but keeps its space
            // in the layout.
            if (showMovingCamera) {
                b = 0;
            } else {
                b = 4;
            }
            SigSpeedCameraView.this.warningIconPrimary.getView().setVisibility(b);
            SigSpeedCameraView.this.warningIconSecondary.getView().setVisibility(b);
            movingCameraImage.getView().setVisibility(b);
            ViewGroup.LayoutParams params = SigSpeedCameraView.this.movingCameraBar.getView().getLayoutParams();
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, applied to the camera bar while the
            // moving camera is hidden; while shown its height is set to 0.
            if (b != 0) {
                b2 = -2;
            } else {
                b2 = 0;
            }
            params.height = b2;
            SigSpeedCameraView.this.movingCameraBar.getView().setLayoutParams(params);
        }
    };
    private final Model.ModelChangedListener movingCameraZoneEndDistanceListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            showMovingZoneEnd = model.getBoolean(NavSpeedCameraView$Attributes.DISTANCE_TO_NEXT_CAMERA_SHOW_MOVING_CAMERA_ZONE_END).booleanValue();
            updateIconVisibility();
        }
    };
    private final Model.ModelChangedListener speedLimitValueListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            String speedLimit = model.getString(NavSpeedCameraView$Attributes.SPEEDLIMIT_VALUE);
            // 4 (INVISIBLE) keeps the shield's space when ComparisonUtil.isNotEmpty rejects the
            // value, so neighbouring views do not shift.
            if (ComparisonUtil.isNotEmpty(speedLimit)) {
                speedLimitView.getView().setVisibility(0);
            } else {
                speedLimitView.getView().setVisibility(4);
            }
        }
    };
    private final Model.ModelChangedListener shieldTypeListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            NavSpeedLimitView$ShieldType shieldType = (NavSpeedLimitView$ShieldType) model.getEnum(NavSpeedCameraView$Attributes.SPEEDLIMIT_SHIELD_TYPE);
            // Any type other than NORMAL, null included, switches the primary warning icon to the
            // shield warning image.
            isShieldNotNormal = !NavSpeedLimitView$ShieldType.NORMAL.equals(shieldType);
            updateShieldIcons();
        }
    };
    private final Model.ModelChangedListener averageSpeedModeListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            averageSpeedMode = (NavSpeedCameraView$AverageSpeedMode) model.getEnum(NavSpeedCameraView$Attributes.AVERAGE_SPEED_MODE);
            // Needs both the mode and averageSpeedValue, so this and the value listener share
            // updateAverageSpeedViews.
            updateAverageSpeedViews();
        }
    };
    private final Model.ModelChangedListener averageSpeedValueListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // A value that is not a decimal integer string, null included, counts as 0.
            try {
                averageSpeedValue = Integer.parseInt(SigSpeedCameraView.this.model.getString(NavSpeedCameraView$Attributes.AVERAGE_SPEED_VALUE));
            } catch (NumberFormatException e) {
                averageSpeedValue = 0;
            }
            updateAverageSpeedViews();
        }
    };
    private final Model.ModelChangedListener warningModeListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            NavSpeedCameraView$WarningMode warningMode = (NavSpeedCameraView$WarningMode) model.getEnum(NavSpeedCameraView$Attributes.WARNING_MODE);
            // Only NORMAL, SPEEDING and WARNING change the background; any other mode keeps the
            // previous colour.
            switch (warningMode) {
                case NORMAL:
                    SigSpeedCameraView.this.setBackgroundColor(normalColor);
                    return;
                case SPEEDING:
                    SigSpeedCameraView.this.setBackgroundColor(speedingColor);
                    return;
                case WARNING:
                    SigSpeedCameraView.this.setBackgroundColor(warningColor);
                    return;
                default:
                    return;
            }
        }
    };
    private final Model.ModelChangedListener cameraTypeListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            int iconId;
            int overlayIconId;
            NavTimelineView.TimelineElementType type = (NavTimelineView.TimelineElementType) model.getEnum(NavSpeedCameraView$Attributes.CAMERA_TYPE);
            // Each case picks the main icon resource and whether warningIconSecondary uses the
            // alternate image; only the traffic-restriction case reuses the fixed-camera icon and
            // adds an overlay.
            switch (type) {
                case SPEED_CAMERA_AVERAGE_SPEED_ZONE:
                    iconId = averageSpeedZoneIcon;
                    overlayIconId = 0;
                    useAlternateCameraIcon = false;
                    break;
                case SPEED_CAMERA_ACCIDENT_BLACKSPOTS:
                    iconId = accidentBlackspotIcon;
                    overlayIconId = 0;
                    useAlternateCameraIcon = true;
                    break;
                case SPEED_CAMERA_RAILWAY:
                    iconId = railwayIcon;
                    overlayIconId = 0;
                    useAlternateCameraIcon = true;
                    break;
                case SPEED_CAMERA_SPEED_ENFORCEMENT_ZONE:
                    iconId = speedEnforcementZoneIcon;
                    overlayIconId = 0;
                    useAlternateCameraIcon = false;
                    break;
                case SPEED_CAMERA_FIXED_SPEED_CAM:
                    iconId = fixedSpeedCamIcon;
                    overlayIconId = 0;
                    useAlternateCameraIcon = false;
                    break;
                case SPEED_CAMERA_FIXED_DANGER_ZONE:
                    iconId = fixedDangerZoneIcon;
                    overlayIconId = 0;
                    useAlternateCameraIcon = true;
                    break;
                case SPEED_CAMERA_FIXED_CERTIFIED_ZONE:
                    iconId = fixedCertifiedZoneIcon;
                    overlayIconId = 0;
                    useAlternateCameraIcon = true;
                    break;
                case SPEED_CAMERA_RED_LIGHT_CAM:
                    iconId = redLightCamIcon;
                    overlayIconId = 0;
                    useAlternateCameraIcon = false;
                    break;
                case SPEED_CAMERA_RED_LIGHT_AND_SPEED_CAM:
                    iconId = redLightSpeedCamIcon;
                    overlayIconId = 0;
                    useAlternateCameraIcon = false;
                    break;
                case SPEED_CAMERA_MOBILE_SPEED_CAM:
                    iconId = mobileSpeedCamIcon;
                    overlayIconId = 0;
                    useAlternateCameraIcon = false;
                    break;
                case SPEED_CAMERA_MOBILE_RISK_ZONE:
                    iconId = mobileRiskZoneIcon;
                    overlayIconId = 0;
                    useAlternateCameraIcon = true;
                    break;
                case SPEED_CAMERA_LIKELY_MOBILE_ZONE:
                    iconId = likelyMobileZoneIcon;
                    overlayIconId = 0;
                    useAlternateCameraIcon = false;
                    break;
                case SPEED_CAMERA_TRAFFIC_RESTRICTION_CAM:
                    iconId = fixedSpeedCamIcon;
                    overlayIconId = trafficRestrictionIcon;
                    useAlternateCameraIcon = false;
                    break;
                default:
                    iconId = defaultCameraIcon;
                    overlayIconId = 0;
                    useAlternateCameraIcon = true;
                    break;
            }
            cameraIcon.setImageResource(iconId);
            cameraOverlayIcon.setImageResource(overlayIconId);
            // An overlay id of 0 marks no overlay; 8 is View.GONE, so the overlay then takes no
            // space.
            cameraOverlayIcon.getView().setVisibility(overlayIconId == 0 ? 8 : 0);
            // Refreshes warningIconSecondary because useAlternateCameraIcon may have changed in
            // the switch above.
            updateShieldIcons();
        }
    };
    private ViewContext viewContext;
    NavLabel averageSpeedValueLabel;
    NavLabel averageSpeedLabel;
    NavSpeedLimitView speedLimitView;
    NavImage movingCameraImage;
    NavImage movingCameraBar;
    private NavImage movingZoneEndBar;
    private NavImage movingZoneEndImage;
    NavImage cameraIcon;
    NavImage cameraOverlayIcon;
    NavImage warningIconPrimary;
    NavImage warningIconSecondary;
    View referenceView;
    NavImage spinnerImage;
    int fixedSpeedCamIcon;
    int mobileSpeedCamIcon;
    int redLightCamIcon;
    int redLightSpeedCamIcon;
    int trafficRestrictionIcon;
    int defaultCameraIcon;
    int likelyMobileZoneIcon;
    int averageSpeedZoneIcon;
    int accidentBlackspotIcon;
    int railwayIcon;
    int speedEnforcementZoneIcon;
    int fixedDangerZoneIcon;
    int fixedCertifiedZoneIcon;
    int mobileRiskZoneIcon;
    private int bottomMargin;
    int normalColor;
    int warningColor;
    int speedingColor;
    int normalSecondaryIcon;
    int alternateSecondaryIcon;
    int shieldWarningIcon;
    int shieldNormalIcon;
    private int normalHeight;
    private int wideHeight;

    public SigSpeedCameraView(ViewContext context, Context androidContext) {
        this(context, androidContext, null);
    }

    public SigSpeedCameraView(ViewContext context, Context androidContext, AttributeSet attrs) {
        this(context, androidContext, attrs, R.attr.vc);
    }

    /**
     * Inflates the child layout, looks up every child view, then reads icons, colours and heights
     * from styled attributes; resource ids default to 0 when unset.
     */
    public SigSpeedCameraView(ViewContext context, Context androidContext, AttributeSet attrs, int defStyle) {
        super(androidContext, attrs, defStyle);
        this.viewContext = context;
        inflate(androidContext, R.layout.aX, this);
        this.averageSpeedValueLabel = (NavLabel) ViewUtil.findInterfaceById(this, R.id.lx);
        this.averageSpeedLabel = (NavLabel) ViewUtil.findInterfaceById(this, R.id.lw);
        this.distanceQuantity = (NavQuantity) ViewUtil.findInterfaceById(this, R.id.lG);
        this.speedLimitView = (NavSpeedLimitView) ViewUtil.findInterfaceById(this, R.id.lS);
        this.movingCameraImage = (NavImage) ViewUtil.findInterfaceById(this, R.id.lW);
        this.movingCameraBar = (NavImage) ViewUtil.findInterfaceById(this, R.id.lU);
        this.movingZoneEndBar = (NavImage) ViewUtil.findInterfaceById(this, R.id.lT);
        this.movingZoneEndImage = (NavImage) ViewUtil.findInterfaceById(this, R.id.lV);
        this.cameraIcon = (NavImage) ViewUtil.findInterfaceById(this, R.id.lX);
        this.cameraOverlayIcon = (NavImage) ViewUtil.findInterfaceById(this, R.id.lR);
        this.warningIconPrimary = (NavImage) ViewUtil.findInterfaceById(this, R.id.lH);
        this.warningIconSecondary = (NavImage) ViewUtil.findInterfaceById(this, R.id.lI);
        this.referenceView = findViewById(R.id.lZ);
        this.spinnerImage = (NavImage) ViewUtil.findInterfaceById(this, R.id.ly);
        TypedArray a = androidContext.obtainStyledAttributes(attrs, R.styleable.oe, defStyle, 0);
        this.fixedSpeedCamIcon = a.getResourceId(R.styleable.oq, 0);
        this.mobileSpeedCamIcon = a.getResourceId(R.styleable.ov, 0);
        this.redLightCamIcon = a.getResourceId(R.styleable.oy, 0);
        this.redLightSpeedCamIcon = a.getResourceId(R.styleable.oz, 0);
        this.trafficRestrictionIcon = a.getResourceId(R.styleable.oA, 0);
        this.defaultCameraIcon = a.getResourceId(R.styleable.ou, 0);
        this.likelyMobileZoneIcon = a.getResourceId(R.styleable.ot, 0);
        this.averageSpeedZoneIcon = a.getResourceId(R.styleable.oo, 0);
        this.accidentBlackspotIcon = a.getResourceId(R.styleable.op, 0);
        this.railwayIcon = a.getResourceId(R.styleable.ox, 0);
        this.speedEnforcementZoneIcon = a.getResourceId(R.styleable.oB, 0);
        this.fixedDangerZoneIcon = a.getResourceId(R.styleable.os, 0);
        this.fixedCertifiedZoneIcon = a.getResourceId(R.styleable.or, 0);
        this.mobileRiskZoneIcon = a.getResourceId(R.styleable.ow, 0);
        this.bottomMargin = a.getDimensionPixelSize(R.styleable.oj, 0);
        this.normalColor = a.getColor(R.styleable.og, -65536);
        this.warningColor = a.getColor(R.styleable.oi, -65536);
        this.speedingColor = a.getColor(R.styleable.oh, -65536);
        this.normalSecondaryIcon = a.getResourceId(R.styleable.on, 0);
        this.alternateSecondaryIcon = a.getResourceId(R.styleable.ok, 0);
        this.shieldWarningIcon = a.getResourceId(R.styleable.om, 0);
        this.shieldNormalIcon = a.getResourceId(R.styleable.ol, 0);
        this.normalHeight = a.getDimensionPixelSize(R.styleable.of, 0);
        this.wideHeight = a.getDimensionPixelSize(R.styleable.oC, 0);
        // The TypedArray must be recycled only after the last read from it.
        a.recycle();
        this.isNotSmallScreen = !viewContext.getControlContext().isSmallWidthScreen(androidContext);
        this.smoothCameraAnimation = false;
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getModel() creates a default model if none is set, so a click before setModel
                // still runs safely over an empty callback list.
                for (NavOnClickListener listener : ComparisonUtil.emptyIfNull(getModel().<NavOnClickListener>getModelCallbacks(NavSpeedCameraView$Attributes.CLICK_LISTENER))) {
                    listener.onClick(SigSpeedCameraView.this);
                }
            }
        });
    }

    /**
     * Only removes the pending frame; the posted stopAnimationRunnable and the primed flag are
     * left as they are.
     */
    final void stopAnimation() {
        if (this.animationRunning) {
            removeCallbacks(this.animationRunnable);
            this.animationRunning = false;
        }
    }

    final void scheduleAnimation(long deadLine) {
        // Records when this frame is scheduled, not when it runs, so updateAnimation can measure
        // lateness against the delay.
        this.lastFrameTime = SystemClock.uptimeMillis();
        postDelayed(this.animationRunnable, deadLine);
    }

    final void cancelZoneEndCallback() {
        if (this.zoneEndPending) {
            this.zoneEndPending = false;
            removeCallbacks(this.stopAnimationRunnable);
        }
    }

    /**
     * Integer.MIN_VALUE is MeasureSpec.AT_MOST, 0 is UNSPECIFIED and 1073741824 is EXACTLY; an
     * EXACTLY width is passed through unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height;
        switch (View.MeasureSpec.getMode(widthMeasureSpec)) {
            case Integer.MIN_VALUE:
                int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
                if (this.wideRouteBar && this.isNotSmallScreen) {
                    height = this.wideHeight;
                } else {
                    height = this.normalHeight;
                }
                // Example: 500 px available with a 120 px height gives an exact width of 120; 100
                // px available gives 100.
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.min(widthSize, height), 1073741824);
                break;
            case 0:
                int spinnerHeight = this.wideRouteBar && this.isNotSmallScreen ? this.wideHeight : this.normalHeight;
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(spinnerHeight, 1073741824);
                break;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Hides the warning icons when the moving camera is off or its drawn position is 500 or more;
     * the zone-end bar and camera bar follow showMovingZoneEnd, and the zone-end image is also
     * hidden at 500 or more.
     */
    final void updateIconVisibility() {
        byte b;
        byte b3 = 0;
        if (this.showMovingCamera) {
            b = 0;
        } else {
            b = 4;
        }
        this.movingCameraImage.getView().setVisibility(b);
        View view = this.warningIconPrimary.getView();
        // Reuses b: already 4 when the camera is hidden, so the warning icons show only if both
        // conditions pass.
        if (this.movingCameraPositionExtrapolated >= 500.0f) {
            b = 4;
        }
        view.setVisibility(b);
        this.warningIconSecondary.getView().setVisibility(b);
        View view2 = this.movingZoneEndBar.getView();
        if (!this.showMovingZoneEnd) {
            b3 = 4;
        }
        view2.setVisibility(b3);
        this.movingCameraBar.getView().setVisibility(b3);
        View view3 = this.movingZoneEndImage.getView();
        // b3 is already 4 when the zone end is hidden, so this can only hide, never show, the
        // zone-end image.
        if (this.movingZoneEndPositionExtrapolated >= 500.0f) {
            b3 = 4;
        }
        view3.setVisibility(b3);
    }

    /**
     * Scales drawn positions linearly so 500 fills totalHeight; nothing changes while totalHeight
     * is negative, for example before referenceView is measured and bottomMargin is positive.
     */
    final void updateLayoutHeights() {
        int cameraHeight;
        int totalHeight = this.referenceView.getMeasuredHeight() - this.bottomMargin;
        if (totalHeight >= 0) {
            ViewGroup.LayoutParams params2 = this.movingCameraImage.getView().getLayoutParams();
            if (this.movingCameraPositionExtrapolated >= 500.0f) {
                // At 500 or more the marker gets twice the available height, placing it beyond the
                // visible scale rather than clamping it at the edge.
                cameraHeight = totalHeight * 2;
            } else {
                // Example: totalHeight 400 and a drawn position of 100 give 100 * 400 / 500 = 80
                // px.
                cameraHeight = (int) ((this.movingCameraPositionExtrapolated * totalHeight) / 500.0f);
            }
            params2.height = cameraHeight;
            this.movingCameraImage.getView().setLayoutParams(params2);
            ViewGroup.LayoutParams params3 = this.movingZoneEndBar.getView().getLayoutParams();
            // The bar spans the gap from camera to zone end and is never negative; camera 100 and
            // zone end 300 with totalHeight 400 give 200 * 400 / 500 = 160 px.
            float barHeight = Math.max(0.0f, this.movingZoneEndPositionExtrapolated - this.movingCameraPositionExtrapolated);
            if (this.safetyZoneContinues) {
                // A continuing safety zone makes the bar twice the available height so it runs
                // past the visible scale.
                params3.height = totalHeight * 2;
            } else {
                params3.height = (int) ((totalHeight * barHeight) / 500.0f);
            }
            if (this.movingZoneEndPositionExtrapolated >= 500.0f) {
                params3.height += this.bottomMargin;
            }
            this.movingZoneEndBar.getView().setLayoutParams(params3);
            // Visibility depends on the same extrapolated positions, so it is refreshed after
            // every height change.
            updateIconVisibility();
        }
    }

    // Extrapolates the camera and zone end positions between model updates so the markers move smoothly.
    private void updateAnimation() {
        // Frames are ignored unless both primed and running; for a falling distance the drawn
        // value moves by 18% of the last delta per frame but never past position plus delta nor
        // below 0.
        if (this.animationPrimed && this.animationRunning) {
            float deltaAbsolute = this.movingCameraPosition - this.movingCameraPositionPrevious;
            if (deltaAbsolute > 0.0f) {
                this.movingCameraPositionExtrapolated = this.movingCameraPosition;
                // After an increase the value snaps to the new distance and previous becomes
                // position + 16, so the next frame sees a delta of -16.
                this.movingCameraPositionPrevious = this.movingCameraPosition + 16.0f;
            } else {
                // Example: previous 300, position 280, delta -20; frames give 276.4, 272.8 and so
                // on, stopping at the floor of 260.
                this.movingCameraPositionExtrapolated = Math.max(0.0f, Math.max(this.movingCameraPosition + deltaAbsolute, (deltaAbsolute * 0.17999999f) + this.movingCameraPositionExtrapolated));
            }
            float deltaAbsolute2 = this.movingZoneEndPosition - this.movingZoneEndPositionPrevious;
            if (deltaAbsolute2 > 0.0f) {
                this.movingZoneEndPositionExtrapolated = this.movingZoneEndPosition;
                this.movingZoneEndEstimating = true;
            } else {
                if (this.movingZoneEndEstimating) {
                    this.movingZoneEndEstimating = false;
                    // The delayed correction is applied once, right after the increase that set
                    // the estimating flag.
                    this.movingZoneEndPositionExtrapolated += deltaAbsolute2;
                }
                this.movingZoneEndPositionExtrapolated = Math.max(0.0f, Math.max(this.movingZoneEndPosition + deltaAbsolute2, (deltaAbsolute2 * 0.17999999f) + this.movingZoneEndPositionExtrapolated));
            }
            updateLayoutHeights();
            // With neither marker shown, one delayed stop is posted after 2000 ms; a marker
            // reappearing cancels it.
            if (this.showMovingCamera || this.showMovingZoneEnd) {
                cancelZoneEndCallback();
            } else if (!this.zoneEndPending) {
                this.zoneEndPending = true;
                postDelayed(this.stopAnimationRunnable, 2000L);
            }
            // A shown marker reaching zero ends the loop and clears the primed flag, so a later
            // distance update must prime it again.
            if ((this.movingCameraPositionExtrapolated == 0.0f && this.showMovingCamera) || (this.movingZoneEndPositionExtrapolated == 0.0f && this.showMovingZoneEnd)) {
                this.animationPrimed = false;
                this.animationRunning = false;
                stopAnimation();
                return;
            }
            // Lateness is the time since scheduling minus the 200 ms target; example: a frame
            // running 250 ms after scheduling gives 50, so the next delay is 150 ms, and 200 ms or
            // more late gives 0.
            long timeElapsed = (SystemClock.uptimeMillis() - this.lastFrameTime) - 200;
            long deadline = 200;
            if (timeElapsed > 0) {
                deadline = timeElapsed < 200 ? 200 - timeElapsed : 0L;
            }
            scheduleAnimation(deadline);
        }
    }

    private void startAnimation() {
        // Requires attachment so no frames are posted while detached; the first frame runs 200 ms
        // later.
        if (this.attachedToWindow && !this.animationRunning) {
            this.animationRunning = true;
            scheduleAnimation(200L);
        }
    }

    private void updateShieldIcons() {
        // The primary icon follows the shield type and the secondary one follows the camera type,
        // so both the shield and camera listeners call this.
        if (this.isShieldNotNormal) {
            this.warningIconPrimary.setImageResource(this.shieldWarningIcon);
        } else {
            this.warningIconPrimary.setImageResource(this.shieldNormalIcon);
        }
        if (this.useAlternateCameraIcon) {
            this.warningIconSecondary.setImageResource(this.alternateSecondaryIcon);
        } else {
            this.warningIconSecondary.setImageResource(this.normalSecondaryIcon);
        }
    }

    private void primeAnimation() {
        this.animationPrimed = true;
    }

    private void updateAverageSpeedViews() {
        // The spinner image's drawable is cast to AnimationDrawable, so the layout must give it an
        // animation list.
        AnimationDrawable spinner = (AnimationDrawable) this.spinnerImage.getImageDrawable();
        // SPINNER shows the spinner whatever the value; NONE or a value of 0 hides everything;
        // AVERAGE_SPEED with a non-zero value shows both labels; any other mode leaves visibility
        // as it was.
        if (this.averageSpeedMode == NavSpeedCameraView$AverageSpeedMode.SPINNER) {
            this.spinnerImage.getView().setVisibility(0);
            spinner.start();
            this.averageSpeedValueLabel.getView().setVisibility(8);
            this.averageSpeedLabel.getView().setVisibility(8);
        } else if (this.averageSpeedMode == NavSpeedCameraView$AverageSpeedMode.NONE || this.averageSpeedValue == 0) {
            spinner.stop();
            this.spinnerImage.getView().setVisibility(8);
            this.averageSpeedValueLabel.getView().setVisibility(8);
            this.averageSpeedLabel.getView().setVisibility(8);
        } else if (this.averageSpeedMode == NavSpeedCameraView$AverageSpeedMode.AVERAGE_SPEED) {
            spinner.stop();
            this.spinnerImage.getView().setVisibility(8);
            this.averageSpeedValueLabel.getView().setVisibility(0);
            this.averageSpeedLabel.getView().setVisibility(0);
        }
    }

    @Override
    public void setModel(Model<NavSpeedCameraView$Attributes> model) {
        // Listeners are removed from the old model first so it no longer drives this view after
        // the switch.
        if (this.model != null) {
            this.model.removeModelChangedListeners();
        }
        this.model = model;
        if (this.model != null) {
            this.model.addModelChangedListener(NavSpeedCameraView$Attributes.WIDE_ROUTE_BAR, this.wideRouteBarListener);
            this.model.addModelChangedListener(NavSpeedCameraView$Attributes.SMOOTH_CAMERA_ANIMATION, this.smoothAnimationListener);
            this.model.addModelChangedListener(NavSpeedCameraView$Attributes.IS_ON_SCREEN, this.onScreenListener);
            this.model.addModelChangedListener(NavSpeedCameraView$Attributes.SAFETY_ZONE_CONTINUES, this.safetyZoneListener);
            this.model.addModelChangedListener(NavSpeedCameraView$Attributes.CURRENT_DISTANCE_TO_NEXT_CAMERA, this.cameraDistanceListener);
            this.model.addModelChangedListener(NavSpeedCameraView$Attributes.CURRENT_DISTANCE_TO_ZONE_END, this.zoneEndDistanceListener);
            this.model.addModelChangedListener(NavSpeedCameraView$Attributes.DISTANCE_TO_NEXT_CAMERA_SHOW_MOVING_CAMERA, this.movingCameraDistanceListener);
            this.model.addModelChangedListener(NavSpeedCameraView$Attributes.DISTANCE_TO_NEXT_CAMERA_SHOW_MOVING_CAMERA_ZONE_END, this.movingCameraZoneEndDistanceListener);
            this.model.addModelChangedListener(NavSpeedCameraView$Attributes.SPEEDLIMIT_VALUE, this.speedLimitValueListener);
            this.model.addModelChangedListener(NavSpeedCameraView$Attributes.SPEEDLIMIT_SHIELD_TYPE, this.shieldTypeListener);
            this.model.addModelChangedListener(NavSpeedCameraView$Attributes.AVERAGE_SPEED_MODE, this.averageSpeedModeListener);
            this.model.addModelChangedListener(NavSpeedCameraView$Attributes.AVERAGE_SPEED_VALUE, this.averageSpeedValueListener);
            this.model.addModelChangedListener(NavSpeedCameraView$Attributes.WARNING_MODE, this.warningModeListener);
            this.model.addModelChangedListener(NavSpeedCameraView$Attributes.CAMERA_TYPE, this.cameraTypeListener);
            // Same id as averageSpeedLabel; the label text comes from AVERAGE_SPEED_LABEL while
            // the value label shows AVERAGE_SPEED_VALUE.
            NavLabel labelAverageSpeedLabel = (NavLabel) ViewUtil.findInterfaceById(this, R.id.lw);
            labelAverageSpeedLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavSpeedCameraView$Attributes.AVERAGE_SPEED_LABEL)));
            this.averageSpeedValueLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavSpeedCameraView$Attributes.AVERAGE_SPEED_VALUE)));
            // Child views get filtered models that rename this view's attributes to their own, so
            // they read from the same underlying model.
            this.distanceQuantity.setModel(Model.filter(this.model, Model.map(NavQuantity.Attributes.VALUE, NavSpeedCameraView$Attributes.DISTANCE_TO_NEXT_CAMERA_VALUE), Model.map(NavQuantity.Attributes.UNIT, NavSpeedCameraView$Attributes.DISTANCE_TO_NEXT_CAMERA_UNIT)));
            this.speedLimitView.setModel(Model.filter(this.model, Model.map(NavSpeedLimitView$Attributes.SPEEDLIMIT_SHIELD_TYPE, NavSpeedCameraView$Attributes.SPEEDLIMIT_SHIELD_TYPE), Model.map(NavSpeedLimitView$Attributes.SPEEDLIMIT_VALUE, NavSpeedCameraView$Attributes.SPEEDLIMIT_VALUE)));
        }
    }

    @Override
    public Model<NavSpeedCameraView$Attributes> getModel() {
        // Lazily creates a default model, which also registers all listeners through setModel.
        if (this.model == null) {
            setModel(Model.getModel(NavSpeedCameraView$Attributes.class));
        }
        return this.model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ViewContext getViewContext() {
        return this.viewContext;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attachedToWindow = true;
        // Registered on each attach; the listener removes itself after the first usable layout.
        getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared before stopping so startAnimation cannot post new frames while detached.
        this.attachedToWindow = false;
        getViewTreeObserver().removeGlobalOnLayoutListener(this.layoutListener);
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Frames are stopped before saving so the saved positions are not changed by a frame still
        // in flight.
        stopAnimation();
        Bundle state = new Bundle();
        state.putFloat("MOVING_CAMERA_POSITION_PREVIOUS", this.movingCameraPositionPrevious);
        state.putFloat("MOVING_CAMERA_POSITION", this.movingCameraPosition);
        state.putFloat("MOVING_CAMERA_POSITION_EXTRAPOLATED", this.movingCameraPositionExtrapolated);
        state.putBoolean("MOVING_ZONE_END_POSITION_ESTIMATING", this.movingZoneEndEstimating);
        state.putFloat("MOVING_ZONE_END_POSITION_PREVIOUS", this.movingZoneEndPositionPrevious);
        state.putFloat("MOVING_ZONE_END_POSITION", this.movingZoneEndPosition);
        state.putFloat("MOVING_ZONE_END_POSITION_EXTRAPOLATED", this.movingZoneEndPositionExtrapolated);
        state.putBoolean("SHOW_MOVING_CAMERA", this.showMovingCamera);
        state.putBoolean("SHOW_MOVING_ZONE_END", this.showMovingZoneEnd);
        // The superclass state is stored under the runtime class name, the same key
        // onRestoreInstanceState reads.
        state.putParcelable(super.getClass().toString(), super.onSaveInstanceState());
        if (this.model != null) {
            ModelPersistenceUtil.saveModelToBundle(this.model, state, NavSpeedCameraView$Attributes.values());
        }
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable(super.getClass().toString()));
            this.movingCameraPositionPrevious = bundle.getFloat("MOVING_CAMERA_POSITION_PREVIOUS");
            this.movingCameraPosition = bundle.getFloat("MOVING_CAMERA_POSITION");
            this.movingCameraPositionExtrapolated = bundle.getFloat("MOVING_CAMERA_POSITION_EXTRAPOLATED");
            this.movingZoneEndEstimating = bundle.getBoolean("MOVING_ZONE_END_POSITION_ESTIMATING");
            this.movingZoneEndPositionPrevious = bundle.getFloat("MOVING_ZONE_END_POSITION_PREVIOUS");
            this.movingZoneEndPosition = bundle.getFloat("MOVING_ZONE_END_POSITION");
            this.movingZoneEndPositionExtrapolated = bundle.getFloat("MOVING_ZONE_END_POSITION_EXTRAPOLATED");
            this.showMovingCamera = bundle.getBoolean("SHOW_MOVING_CAMERA");
            this.showMovingZoneEnd = bundle.getBoolean("SHOW_MOVING_ZONE_END");
            // getModel() creates a model if none exists so the saved attributes have somewhere to
            // go; the frame loop is not restarted here.
            ModelPersistenceUtil.restoreModelFromBundle(getModel(), bundle, NavSpeedCameraView$Attributes.values());
            return;
        }
        // Any state that is not a Bundle is passed straight to the superclass.
        super.onRestoreInstanceState(state);
    }
}
