/*
 * Shows the distance to the next decision point as a marker that moves along a route bar, driven
 * by attribute changes on a Model. Listeners registered in setModel copy the latest distance,
 * visibility flag, bar width and marker type into fields. A new distance either redraws the marker
 * at once or, with smooth animation on, feeds a frame loop that runs animateStep about every 200
 * ms on the view's handler and moves the position between readings. updateMovingDecisionPoint
 * turns the drawn distance into the marker image's height. The loop needs the view attached to a
 * window, and the moving state is carried through onSaveInstanceState and onRestoreInstanceState.
 */
package com.obsatro.navui.sigviewkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavQuantity;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.utils.ModelPersistenceUtil;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.DecisionPointType;
import com.obsatro.navui.viewkit.NavDecisionPointView;
import com.obsatro.navui.viewkit.ViewContext;

@SuppressLint("ViewConstructor")
public class SigDecisionPointView extends RelativeLayout implements NavDecisionPointView {
    /**
     * Zone-end counterpart of movingDecisionPointPositionExtrapolated; animateStep lowers it
     * toward zero, and it ends the loop on reaching zero while showMovingZoneEnd is set.
     */
    float movingZoneEndPositionExtrapolated;
    boolean showMovingDecisionPoint;
    boolean showMovingZoneEnd;
    /**
     * Reading before the latest one; animateStep takes position minus this as the per-frame step,
     * and after a rise sets it 16 above the position so later frames step down by 16.
     */
    float movingDecisionPointPositionPrevious;
    float movingDecisionPointPosition;
    /**
     * The value actually drawn: set to each new reading, then lowered between readings by
     * animateStep; updateMovingDecisionPoint sizes the marker from it.
     */
    float movingDecisionPointPositionExtrapolated;
    /**
     * Set when the zone end last moved up, so the first falling frame afterwards applies the whole
     * drop at once before the gradual steps resume.
     */
    boolean movingZoneEndPositionEstimating;
    float movingZoneEndPositionPrevious;
    float movingZoneEndPosition;
    Model<NavDecisionPointView.Attributes> model = null;
    boolean attachedToWindow = false;
    /**
     * Set by the distance listener in smooth mode; animateStep does nothing while it is false, and
     * clears it when a shown position reaches zero.
     */
    boolean positionUpdated = false;
    /**
     * True while the frame loop runs; startAnimation posts a frame only when it is false, and
     * stopAnimation removes callbacks only when it is true.
     */
    boolean animating = false;
    /**
     * Uptime when the last frame was posted; animateStep uses it to shorten the next delay when a
     * frame ran late.
     */
    long lastFrameTime = 0L;
    boolean wideRouteBar = false;
    private boolean largeScreen = false;

    private final Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            animateStep();
        }
    };

    /**
     * Posted with a 2000 ms delay by animateStep once neither moving element is shown; it ends the
     * loop unless cancelStopAnimation removes it first.
     */
    final Runnable stopAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            stopAnimation();
        }
    };

    /**
     * Waits for the first layout in which the route bar has a height, because
     * updateMovingDecisionPoint sizes from that height; it draws once and then unregisters itself,
     * and onAttachedToWindow registers it again on each attach.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (SigDecisionPointView.this.routeBarView.getMeasuredHeight() > 0) {
                updateMovingDecisionPoint();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    };

    /**
     * Keeps stopAnimationRunnable from being posted again while it is pending.
     */
    boolean stopAnimationScheduled = false;

    /**
     * Only a non-null value that differs from the stored flag calls requestLayout, so onMeasure
     * picks the wide or normal width again; false then true remeasures, while true then true does
     * nothing.
     */
    private final Model.ModelChangedListener wideRouteBarListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            Boolean wide = SigDecisionPointView.this.model.getBoolean(NavDecisionPointView.Attributes.WIDE_ROUTE_BAR);
            if (wide != null && wide.booleanValue() != SigDecisionPointView.this.wideRouteBar) {
                SigDecisionPointView.this.wideRouteBar = wide;
                requestLayout();
            }
        }
    };

    /**
     * Only records the flag; it takes effect at the next distance or on-screen change.
     */
    private final Model.ModelChangedListener smoothAnimationListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            SigDecisionPointView.this.smoothAnimation = SigDecisionPointView.this.model.getBoolean(NavDecisionPointView.Attributes.SMOOTH_DECISION_POINT_ANIMATION);
        }
    };

    /**
     * Only TRUE together with smoothAnimation starts the loop; a null or false value, or smooth
     * animation being off, stops it.
     */
    private final Model.ModelChangedListener onScreenListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            Boolean onScreen = SigDecisionPointView.this.model.getBoolean(NavDecisionPointView.Attributes.IS_ON_SCREEN);
            if (Boolean.TRUE.equals(onScreen) && SigDecisionPointView.this.smoothAnimation) {
                startAnimation();
            } else {
                stopAnimation();
            }
        }
    };

    private final Model.ModelChangedListener currentDistanceListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            Float distance = SigDecisionPointView.this.model.getFloat(NavDecisionPointView.Attributes.CURRENT_DISTANCE_TO_NEXT_DECISION_POINT);
            // A cleared distance leaves the current drawing untouched.
            if (distance == null) {
                return;
            }
            // A fresh reading means the loop should keep running, so any pending delayed stop is
            // withdrawn.
            cancelStopAnimation();
            if (SigDecisionPointView.this.smoothAnimation) {
                // The old reading is kept as previous so animateStep can take the step between
                // readings; the drawn value jumps to the new reading, and the loop then lowers it
                // from there.
                SigDecisionPointView.this.movingDecisionPointPositionPrevious = SigDecisionPointView.this.movingDecisionPointPosition;
                SigDecisionPointView.this.movingDecisionPointPositionExtrapolated = SigDecisionPointView.this.movingDecisionPointPosition = distance;
                SigDecisionPointView.this.positionUpdated = true;
                if (Log.DEBUG) {
                    new StringBuilder("CURRENT_DISTANCE_TO_NEXT_DECISION_POINT (with smooth cam) [")
                            .append(SigDecisionPointView.this.movingDecisionPointPositionExtrapolated).append("]");
                }
                startAnimation();
            } else {
                // Without smoothing all three values become equal, so any later frame would see a
                // zero step, and the marker is redrawn at once.
                SigDecisionPointView.this.movingDecisionPointPositionPrevious = SigDecisionPointView.this.movingDecisionPointPositionExtrapolated =
                        SigDecisionPointView.this.movingDecisionPointPosition = distance;
                if (Log.DEBUG) {
                    new StringBuilder("CURRENT_DISTANCE_TO_NEXT_DECISION_POINT (without smooth cam) [")
                            .append(SigDecisionPointView.this.movingDecisionPointPositionPrevious).append("]");
                }
                updateMovingDecisionPoint();
            }
        }
    };

    private final Model.ModelChangedListener showMovingDecisionPointListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            boolean wasShowing = SigDecisionPointView.this.showMovingDecisionPoint;
            SigDecisionPointView.this.showMovingDecisionPoint = SigDecisionPointView.this.model.getBoolean(
                    NavDecisionPointView.Attributes.DISTANCE_TO_NEXT_DECISION_POINT_SHOW_MOVING_DECISION_POINT);
            // When the moving marker is hidden, the drawn value snaps to the latest reading so no
            // extrapolated offset remains for when it is shown again.
            if (wasShowing && !SigDecisionPointView.this.showMovingDecisionPoint) {
                Float distance = SigDecisionPointView.this.model.getFloat(NavDecisionPointView.Attributes.CURRENT_DISTANCE_TO_NEXT_DECISION_POINT);
                if (distance != null) {
                    SigDecisionPointView.this.movingDecisionPointPositionExtrapolated = SigDecisionPointView.this.movingDecisionPointPosition = distance;
                }
            }
            // 0 is View.VISIBLE and 4 is View.INVISIBLE, so hidden markers keep their layout
            // space.
            int visibility = SigDecisionPointView.this.showMovingDecisionPoint ? 0 : 4;
            SigDecisionPointView.this.decisionPointImage.getView().setVisibility(visibility);
            SigDecisionPointView.this.decisionPointEndImage.getView().setVisibility(visibility);
            SigDecisionPointView.this.movingDecisionPointImage.getView().setVisibility(visibility);
        }
    };

    private final Model.ModelChangedListener decisionPointTypeListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            DecisionPointType type = (DecisionPointType) SigDecisionPointView.this.model.getEnum(NavDecisionPointView.Attributes.DECISION_POINT_TYPE);
            int markerColor;
            int backgroundColor;
            // The two slower-alternative types pick their own colors; every other type uses the
            // defaults.
            switch (type) {
                case ALTERNATIVE_SLOWER_PRIMARY:
                    markerColor = SigDecisionPointView.this.slowerPrimaryMarkerColor;
                    backgroundColor = SigDecisionPointView.this.slowerPrimaryBackgroundColor;
                    break;
                case ALTERNATIVE_SLOWER_SECONDARY:
                    markerColor = SigDecisionPointView.this.slowerSecondaryMarkerColor;
                    backgroundColor = SigDecisionPointView.this.slowerSecondaryBackgroundColor;
                    break;
                default:
                    markerColor = SigDecisionPointView.this.defaultMarkerColor;
                    backgroundColor = SigDecisionPointView.this.defaultBackgroundColor;
                    break;
            }
            SigDecisionPointView.this.backgroundView.setBackgroundColor(backgroundColor);
            // MULTIPLY tints the marker image by multiplying its pixels with the color rather than
            // painting over them.
            SigDecisionPointView.this.decisionPointImage.setImagePorterDuffColorFilter(markerColor, PorterDuff.Mode.MULTIPLY);
        }
    };

    private ViewContext viewContext;
    private NavQuantity distanceQuantity;
    NavImage movingDecisionPointImage;
    NavImage decisionPointImage;
    NavImage decisionPointEndImage;
    View backgroundView;
    View routeBarView;
    private int normalWidth;
    private int wideWidth;
    private int bottomOffset;
    int defaultMarkerColor;
    int slowerPrimaryMarkerColor;
    int slowerSecondaryMarkerColor;
    int defaultBackgroundColor;
    int slowerPrimaryBackgroundColor;
    int slowerSecondaryBackgroundColor;
    boolean smoothAnimation;

    public SigDecisionPointView(ViewContext viewContext, Context context) {
        this(viewContext, context, null);
    }

    public SigDecisionPointView(ViewContext viewContext, Context context, AttributeSet attributeSet) {
        this(viewContext, context, attributeSet, R.attr.fo);
    }

    /**
     * Inflates the layout into this view and looks up its children by id first, so the image and
     * bar fields the listeners use are set before any model is attached.
     */
    public SigDecisionPointView(ViewContext viewContext, Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.viewContext = viewContext;
        inflate(context, R.layout.E, this);
        this.distanceQuantity = (NavQuantity) ViewUtil.findInterfaceById(this, R.id.ce);
        this.movingDecisionPointImage = (NavImage) ViewUtil.findInterfaceById(this, R.id.ci);
        this.decisionPointImage = (NavImage) ViewUtil.findInterfaceById(this, R.id.cg);
        this.decisionPointEndImage = (NavImage) ViewUtil.findInterfaceById(this, R.id.ch);
        this.backgroundView = findViewById(R.id.cf);
        this.routeBarView = findViewById(R.id.lZ);
        // Sizes default to 0 and every color falls back to the same constant when its attribute is
        // absent; the array is recycled only after the last read.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.cZ, i, 0);
        this.normalWidth = obtainStyledAttributes.getDimensionPixelSize(R.styleable.dh, 0);
        this.wideWidth = obtainStyledAttributes.getDimensionPixelSize(R.styleable.di, 0);
        this.bottomOffset = obtainStyledAttributes.getDimensionPixelSize(R.styleable.dg, 0);
        this.defaultMarkerColor = obtainStyledAttributes.getColor(R.styleable.da, -65536);
        this.slowerPrimaryMarkerColor = obtainStyledAttributes.getColor(R.styleable.dc, -65536);
        this.slowerSecondaryMarkerColor = obtainStyledAttributes.getColor(R.styleable.de, -65536);
        this.defaultBackgroundColor = obtainStyledAttributes.getColor(R.styleable.db, -65536);
        this.slowerPrimaryBackgroundColor = obtainStyledAttributes.getColor(R.styleable.dd, -65536);
        this.slowerSecondaryBackgroundColor = obtainStyledAttributes.getColor(R.styleable.df, -65536);
        obtainStyledAttributes.recycle();
        // Only a screen not reported as small-width may use wideWidth in onMeasure.
        this.largeScreen = !viewContext.getControlContext().isSmallWidthScreen(context);
        // Smooth animation stays off until the model sets SMOOTH_DECISION_POINT_ANIMATION.
        this.smoothAnimation = false;
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getModel creates a model on first use, so a click before setModel still works;
                // each callback registered under CLICK_LISTENER is cast to NavOnClickListener and
                // receives this view.
                for (Object callback : ComparisonUtil.emptyIfNull(getModel()
                        .getModelCallbacks(NavDecisionPointView.Attributes.CLICK_LISTENER))) {
                    ((NavOnClickListener) callback).onClick(SigDecisionPointView.this);
                }
            }
        });
    }

    /**
     * One animation frame: extrapolates the moving positions, updates the view and
     * schedules the next frame or stops when the positions reach zero.
     */
    private void animateStep() {
        // Default delay used when the previous frame was not late.
        long delay = 200L;
        // Without a new reading, or with the loop stopped, nothing is drawn or posted, so the
        // chain of frames ends here.
        if (this.positionUpdated && this.animating) {
            float pointDelta = this.movingDecisionPointPosition - this.movingDecisionPointPositionPrevious;
            // A rise (distance grew) is drawn as is; setting previous 16 above it makes the next
            // frames see a step of -16, so 300 is drawn as 297.12, then 294.24, never below 284.
            if (pointDelta > 0.0F) {
                this.movingDecisionPointPositionExtrapolated = this.movingDecisionPointPosition;
                this.movingDecisionPointPositionPrevious = this.movingDecisionPointPosition + 16.0F;
            } else {
                // Example of a fall: position 200 after previous 250 gives a step of -50; with the
                // drawn value at 200, frames draw max(150, 200 - 9) = 191, then 182, 173 and so
                // on, never below 150 (one whole step past the reading) nor below 0.
                this.movingDecisionPointPositionExtrapolated = Math.max(0.0F, Math.max(this.movingDecisionPointPosition + pointDelta,
                        pointDelta * 0.17999999F + this.movingDecisionPointPositionExtrapolated));
            }
            float zoneDelta = this.movingZoneEndPosition - this.movingZoneEndPositionPrevious;
            if (zoneDelta > 0.0F) {
                // Same scheme for the zone end, except that a rise only marks the estimating
                // state.
                this.movingZoneEndPositionExtrapolated = this.movingZoneEndPosition;
                this.movingZoneEndPositionEstimating = true;
            } else {
                // On the first fall after a rise the whole step is applied at once, then the
                // gradual 0.18 step follows as above.
                if (this.movingZoneEndPositionEstimating) {
                    this.movingZoneEndPositionEstimating = false;
                    this.movingZoneEndPositionExtrapolated += zoneDelta;
                }
                this.movingZoneEndPositionExtrapolated = Math.max(0.0F, Math.max(this.movingZoneEndPosition + zoneDelta,
                        zoneDelta * 0.17999999F + this.movingZoneEndPositionExtrapolated));
            }
            updateMovingDecisionPoint();
            // With both moving elements hidden the loop ends after 2000 ms unless one is shown
            // again first.
            if (!this.showMovingDecisionPoint && !this.showMovingZoneEnd) {
                if (!this.stopAnimationScheduled) {
                    this.stopAnimationScheduled = true;
                    postDelayed(this.stopAnimationRunnable, 2000L);
                }
            } else {
                cancelStopAnimation();
            }
            // A shown element reaching 0 ends the loop; the next reading restarts it through the
            // distance listener.
            if (this.movingDecisionPointPositionExtrapolated == 0.0F && this.showMovingDecisionPoint
                    || this.movingZoneEndPositionExtrapolated == 0.0F && this.showMovingZoneEnd) {
                this.positionUpdated = false;
                this.animating = false;
                stopAnimation();
            } else {
                // Keep a frame interval of about 200 ms relative to the last scheduled frame
                long overdue = SystemClock.uptimeMillis() - this.lastFrameTime - 200L;
                // Example: a frame posted at 1000 with 200 ms that runs at 1230 has overdue 30, so
                // the next delay is 170; overdue of 200 or more gives 0, and a frame that is on
                // time or early (overdue 0 or less) gets the full 200.
                scheduleAnimationFrame(overdue > 0L ? overdue < 200L ? 200L - overdue : 0L : delay);
            }
        }
    }

    /**
     * Does nothing when detached or already running, so repeated readings never start a second
     * chain of frames; the first frame follows after 200 ms.
     */
    private void startAnimation() {
        if (this.attachedToWindow && !this.animating) {
            this.animating = true;
            scheduleAnimationFrame(200L);
        }
    }

    /**
     * Removes only the pending frame; a pending stopAnimationRunnable stays posted, and
     * positionUpdated keeps its value.
     */
    final void stopAnimation() {
        if (this.animating) {
            removeCallbacks(this.animationRunnable);
            this.animating = false;
        }
    }

    /**
     * Records the posting time before posting, so animateStep can measure how late the frame ran.
     */
    final void scheduleAnimationFrame(long delay) {
        this.lastFrameTime = SystemClock.uptimeMillis();
        postDelayed(this.animationRunnable, delay);
    }

    /**
     * Clears the flag together with the removal, so a later hidden state can post the delayed stop
     * again.
     */
    final void cancelStopAnimation() {
        if (this.stopAnimationScheduled) {
            this.stopAnimationScheduled = false;
            removeCallbacks(this.stopAnimationRunnable);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        // Integer.MIN_VALUE is MeasureSpec.AT_MOST, 0 is UNSPECIFIED and 1073741824 is EXACTLY.
        // AT_MOST caps the chosen width by the parent's limit: a limit of 250 with normalWidth 300
        // gives exactly 250, and a limit of 400 gives 300. UNSPECIFIED takes the chosen width, and
        // EXACTLY passes through unchanged.
        switch (View.MeasureSpec.getMode(widthMeasureSpec)) {
            case Integer.MIN_VALUE:
                // The wide width needs both a large screen and the model's wide flag.
                if (this.largeScreen && this.wideRouteBar) {
                    width = this.wideWidth;
                } else {
                    width = this.normalWidth;
                }
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.min(View.MeasureSpec.getSize(widthMeasureSpec), width), 1073741824);
                break;
            case 0:
                if (this.largeScreen && this.wideRouteBar) {
                    width = this.wideWidth;
                } else {
                    width = this.normalWidth;
                }
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, 1073741824);
                break;
            default:
                break;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Sizes the moving marker from the drawn distance: height is usable bar height × distance /
     * 500, and twice the usable height at 500 or more.
     */
    final void updateMovingDecisionPoint() {
        int i = 4;
        // Usable height is the bar height minus bottomOffset; when it is negative, as for an
        // unmeasured bar with a positive offset, nothing changes.
        int measuredHeight = this.routeBarView.getMeasuredHeight() - this.bottomOffset;
        if (measuredHeight >= 0) {
            ViewGroup.LayoutParams layoutParams = this.movingDecisionPointImage.getView().getLayoutParams();
            if (this.movingDecisionPointPositionExtrapolated >= 500.0f) {
                layoutParams.height = measuredHeight * 2;
            } else {
                // Example: a bar of 400 with offset 40 leaves 360; a distance of 250 gives 360 ×
                // 250 / 500 = 180 px, and 50 gives 36.
                layoutParams.height = (int) (measuredHeight * this.movingDecisionPointPositionExtrapolated / 500.0f);
            }
            this.movingDecisionPointImage.getView().setLayoutParams(layoutParams);
            int pointVisibility = this.showMovingDecisionPoint ? 0 : 4;
            this.movingDecisionPointImage.getView().setVisibility(pointVisibility);
            // At 500 or more the fixed markers stay invisible (4); below that they follow
            // showMovingDecisionPoint.
            if (!(this.movingDecisionPointPositionExtrapolated >= 500.0f)) {
                i = pointVisibility;
            }
            this.decisionPointImage.getView().setVisibility(i);
            this.decisionPointEndImage.getView().setVisibility(i);
        }
    }

    /**
     * Registers one listener per attribute on the given model and gives the distance quantity a
     * filtered model that maps its VALUE and UNIT to the distance attributes. A null model is
     * stored as is and registers nothing, so getModel later creates a fresh one.
     */
    @Override
    public void setModel(Model<NavDecisionPointView.Attributes> model) {
        this.model = model;
        if (this.model != null) {
            this.model.addModelChangedListener(NavDecisionPointView.Attributes.WIDE_ROUTE_BAR, this.wideRouteBarListener);
            this.model.addModelChangedListener(NavDecisionPointView.Attributes.SMOOTH_DECISION_POINT_ANIMATION, this.smoothAnimationListener);
            this.model.addModelChangedListener(NavDecisionPointView.Attributes.IS_ON_SCREEN, this.onScreenListener);
            this.model.addModelChangedListener(NavDecisionPointView.Attributes.CURRENT_DISTANCE_TO_NEXT_DECISION_POINT, this.currentDistanceListener);
            this.model.addModelChangedListener(NavDecisionPointView.Attributes.DISTANCE_TO_NEXT_DECISION_POINT_SHOW_MOVING_DECISION_POINT, this.showMovingDecisionPointListener);
            this.model.addModelChangedListener(NavDecisionPointView.Attributes.DECISION_POINT_TYPE, this.decisionPointTypeListener);
            this.distanceQuantity.setModel(Model.filter(this.model,
                    Model.map(NavQuantity.Attributes.VALUE, NavDecisionPointView.Attributes.DISTANCE_TO_NEXT_DECISION_POINT_VALUE),
                    Model.map(NavQuantity.Attributes.UNIT, NavDecisionPointView.Attributes.DISTANCE_TO_NEXT_DECISION_POINT_UNIT)));
        }
    }

    /**
     * Creates and installs a model for this view's attributes on first use, so the listeners and
     * the quantity model are wired even when no model was set.
     */
    @Override
    public Model<NavDecisionPointView.Attributes> getModel() {
        if (this.model == null) {
            setModel(Model.getModel(NavDecisionPointView.Attributes.class));
        }
        return this.model;
    }

    @Override
    public ViewContext getViewContext() {
        return this.viewContext;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Marks the view attached so startAnimation may post frames, and registers the layout listener
     * that draws the marker once the route bar has a height.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attachedToWindow = true;
        getViewTreeObserver().addOnGlobalLayoutListener(this.globalLayoutListener);
    }

    /**
     * Clears the attached flag first so no listener restarts the loop, then removes any pending
     * frame.
     */
    @Override
    protected void onDetachedFromWindow() {
        this.attachedToWindow = false;
        getViewTreeObserver().removeGlobalOnLayoutListener(this.globalLayoutListener);
        stopAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * Stops the loop first; restoring does not restart it, so only the next reading or on-screen
     * change does.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        stopAnimation();
        Bundle bundle = new Bundle(10);
        bundle.putFloat("MOVING_DECISION_POINT_POSITION_PREVIOUS", this.movingDecisionPointPositionPrevious);
        bundle.putFloat("MOVING_DECISION_POINT_POSITION", this.movingDecisionPointPosition);
        bundle.putFloat("MOVING_DECISION_POINT_POSITION_EXTRAPOLATED", this.movingDecisionPointPositionExtrapolated);
        bundle.putBoolean("MOVING_ZONE_END_POSITION_ESTIMATING", this.movingZoneEndPositionEstimating);
        bundle.putFloat("MOVING_ZONE_END_POSITION_PREVIOUS", this.movingZoneEndPositionPrevious);
        bundle.putFloat("MOVING_ZONE_END_POSITION", this.movingZoneEndPosition);
        bundle.putFloat("MOVING_ZONE_END_POSITION_EXTRAPOLATED", this.movingZoneEndPositionExtrapolated);
        bundle.putBoolean("SHOW_MOVING_DECISION_POINT", this.showMovingDecisionPoint);
        bundle.putBoolean("SHOW_MOVING_ZONE_END", this.showMovingZoneEnd);
        // super.getClass() returns the runtime class, so the superclass state is stored under this
        // class's name string, the same key read back on restore.
        bundle.putParcelable(super.getClass().toString(), super.onSaveInstanceState());
        if (this.model != null) {
            // Model attributes are saved only when a model exists.
            ModelPersistenceUtil.saveModelToBundle(this.model, bundle, NavDecisionPointView.Attributes.values());
        }
        return bundle;
    }

    /**
     * Reads back the keys written by onSaveInstanceState; getModel creates a model when none is
     * set, so restored attributes always have a target. State that is not a Bundle goes to the
     * superclass unchanged.
     */
    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        if (parcelable instanceof Bundle) {
            Bundle bundle = (Bundle) parcelable;
            super.onRestoreInstanceState(bundle.getParcelable(super.getClass().toString()));
            this.movingDecisionPointPositionPrevious = bundle.getFloat("MOVING_DECISION_POINT_POSITION_PREVIOUS");
            this.movingDecisionPointPosition = bundle.getFloat("MOVING_DECISION_POINT_POSITION");
            this.movingDecisionPointPositionExtrapolated = bundle.getFloat("MOVING_DECISION_POINT_POSITION_EXTRAPOLATED");
            this.movingZoneEndPositionEstimating = bundle.getBoolean("MOVING_ZONE_END_POSITION_ESTIMATING");
            this.movingZoneEndPositionPrevious = bundle.getFloat("MOVING_ZONE_END_POSITION_PREVIOUS");
            this.movingZoneEndPosition = bundle.getFloat("MOVING_ZONE_END_POSITION");
            this.movingZoneEndPositionExtrapolated = bundle.getFloat("MOVING_ZONE_END_POSITION_EXTRAPOLATED");
            this.showMovingDecisionPoint = bundle.getBoolean("SHOW_MOVING_DECISION_POINT");
            this.showMovingZoneEnd = bundle.getBoolean("SHOW_MOVING_ZONE_END");
            ModelPersistenceUtil.restoreModelFromBundle(getModel(), bundle, NavDecisionPointView.Attributes.values());
            return;
        }
        super.onRestoreInstanceState(parcelable);
    }
}
