/*
 * Draws the elements ahead on a route as markers and pins along a vertical tube, and shows the
 * distance to the nearest one, all driven by a Model of NavTimelineView attributes. The listeners
 * registered in setModel pass element data to refreshElements. It runs updateElements to create,
 * update or remove one TimelineElement per route element id and to work out the tube geometry,
 * then layoutElements to place markers and pins, pick the closest element, set maxScroll and
 * restack the views. Touch input moves the shared scrollOffset by dragging, by a Scroller fling or
 * by a long-press jump, and a delayed action later returns it to zero. All of these timed
 * Runnables are posted on a main-looper Handler or the view queue and are removed on detach. While
 * the light box is visible, measure, layout and model refreshes leave the elements alone.
 */
package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavQuantity;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavLightBoxView;
import com.obsatro.navui.viewkit.NavOnElementClickListener;
import com.obsatro.navui.viewkit.NavOnTimelineScrollListener;
import com.obsatro.navui.viewkit.NavRouteType;
import com.obsatro.navui.viewkit.NavTimelineView;
import com.obsatro.navui.viewkit.ViewContext;
import com.obsatro.navui.viewkit.VisualState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Timeline view that shows the elements ahead on the route as markers and pins along a vertical tube, together with
 * the distance to the next element.
 */
public class SigTimelineView extends FrameLayout implements NavTimelineView
{

    /**
     * The variants of this view.
     *
     */
    public enum Variant
    {
        /**
         * Chosen by applyVariant: CONDENSED when the condensed attribute is nonzero, otherwise
         * WIDE when the model's wide route bar flag is set, otherwise NORMAL. Each variant
         * inflates its own layout resource.
         */
        NORMAL, CONDENSED, WIDE
    }

    /**
     * The tube parameters that define an empty tube style.
     *
     */
    public static class TubeParams
    {

        /**
         * Set once in the constructor. The view builds three of these from its first, second and
         * third tube style attributes, and getTubeParams hands them out by index 0 to 2.
         */
        private final Drawable tipDrawable;
        private final Drawable centerDrawable;
        private final Drawable tailDrawable;
        private final int pinColor;

        /**
         * Create a new {@code TubeParams}.
         *
         * @param tipDrawable
         *            the drawable for the tip of this tube
         * @param centerDrawable
         *            the drawable for the center of this tube
         * @param tailDrawable
         *            the drawable for the tail of this tube
         * @param pinColor
         *            the color to use in the marker and pin of this tube
         */
        public TubeParams(Drawable tipDrawable, Drawable centerDrawable, Drawable tailDrawable, int pinColor)
        {
            super();
            this.tipDrawable = tipDrawable;
            this.centerDrawable = centerDrawable;
            this.tailDrawable = tailDrawable;
            this.pinColor = pinColor;
        }

        /**
         * Get this tube's tip drawable.
         *
         * @return this tube's tip drawable
         */
        public Drawable getTip()
        {
            return tipDrawable;
        }

        /**
         * Get this tube's center drawable.
         *
         * @return this tube's center drawable
         */
        public Drawable getCenter()
        {
            return centerDrawable;
        }

        /**
         * Get this tube's tail drawable.
         *
         * @return this tube's tail drawable
         */
        public Drawable getTail()
        {
            return tailDrawable;
        }

        /**
         * Get this tube's pin color.
         *
         * @return this tube's pin color
         */
        public int getPinColor()
        {
            return pinColor;
        }

    }

    /**
     * LONG_PRESS_TIMEOUT_MS is the hold time after ACTION_DOWN before longPressAction runs.
     * BACK_TO_TOP_TIMEOUT_MS delays scrollToTopAction after a scroll ends. The check delay is the
     * polling interval of scrollFinishedCheck, and the animation duration is used for every
     * Scroller.startScroll jump.
     */
    private static final long LONG_PRESS_TIMEOUT_MS = 1500L;
    private static final long BACK_TO_TOP_TIMEOUT_MS = 30000L;
    private static final long SCROLL_FINISHED_CHECK_DELAY_MS = 50L;
    private static final int SCROLL_ANIM_DURATION_MS = 500;

    /**
     * Null until setModel or getModel runs. The click listener and refreshElements test for null,
     * while layoutElements and scrollByOffset read scroll listeners from it directly.
     */
    Model<Attributes> model = null;

    /**
     * Timeline elements in this view.
     */
    final ArrayList<TimelineElement> elements = new ArrayList<TimelineElement>();
    /**
     * Mirrors the elements list, keyed by routeElementId. applyVariant clears both together, and
     * updateElements adds to or removes from both in the same step, so there is at most one
     * element per id.
     */
    private final HashMap<String, TimelineElement> elementsById = new HashMap<String, TimelineElement>();

    private VelocityTracker velocityTracker;
    /**
     * Horizontal center of the upper tube, from its left margin plus half its width, set in
     * applyVariant. Markers are centered on it and pins are placed at centerX plus
     * pinHorizontalOffset.
     */
    private int centerX = -1;

    private CartesianLayout cartesianLayout;

    private int pinHorizontalOffset = 0;
    /**
     * Filled from the first, second and third pin text size attributes. getPinTextSizes returns a
     * clone, so callers cannot change the stored sizes.
     */
    private final int[] pinTextSizes = new int[3];

    /**
     * Equals baseBottomMargin for NORMAL and WIDE and zero for CONDENSED. In CONDENSED the margin
     * goes to condensedBottomMargin instead, which is applied to the bottom bar only while the
     * distance label is GONE.
     */
    private int bottomOffset;
    private final Paint grayscalePaint = new Paint();
    /**
     * False only while the visual state is NO_GPS_SIGNAL. While false, updateDistanceVisibility
     * hides the distance label.
     */
    boolean gpsAvailable = true;
    /**
     * Starts at -1 so that the first applyVariant call, made from the constructor, always inflates
     * a layout.
     */
    private int layoutId = -1;

    View bottomBar;

    boolean wideRouteBar = false;
    SigTimelineView.Variant variant;
    private boolean condensed = false;
    int condensedBottomMargin;

    private ViewContext viewContext;
    Context context;
    /**
     * Smallest relative distance among the elements whose lower edge stays above the tool bar
     * threshold in layoutElements. It is 0 when no element qualifies, and it is the third argument
     * passed to scroll listeners.
     */
    private int nearestDistance = 0;

    /**
     * scrolling is true from the moment a drag passes the touch slop until ACTION_UP or
     * ACTION_CANCEL. touchStartY is the y of the last applied move. scrollOffset, kept within
     * 0..maxScroll, is added to every computed y, so a positive value shifts content down and
     * brings far elements into view.
     */
    private boolean scrolling = false;
    private int touchStartY;
    int scrollOffset = 0;
    int maxScroll;

    /**
     * Time of the last programmatic jump. A new jump within 250 ms of it is applied at once
     * instead of animated.
     */
    long lastScrollTime = 0L;
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * touchInTopHalf is set on ACTION_DOWN and picks the direction of the long-press jump.
     * hapticTriggered records that a long press acted, so that ACTION_UP is turned into a cancel.
     */
    boolean touchInTopHalf;
    boolean hapticTriggered;

    private final Runnable longPressAction = new Runnable()
    {
        @Override
        public void run()
        {
            // A press in the top half jumps to maxScroll to show the farthest elements. A press in
            // the bottom half jumps back to offset 0. In either case the method returns with no
            // haptic feedback when the timeline is already there.
            if (touchInTopHalf)
            {
                if (maxScroll == scrollOffset)
                {
                    return;
                }

                hapticTriggered = true;
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

                // Example: with maxScroll 300 and scrollOffset 120, offset is 180. newPosition is
                // then clamp(300, 0, 300) = 300 and actualDelta is 180, so the Scroller animates
                // from 120 to 300 over 500 ms.
                int offset = maxScroll - scrollOffset;

                // When maxScroll is 0, no scroll starts and lastScrollTime is left unchanged.
                if (maxScroll != 0)
                {
                    long now = AnimationUtils.currentAnimationTimeMillis();
                    long diff = now - lastScrollTime;
                    // A jump more than 250 ms after the previous one animates through the Scroller
                    // and computeScroll. A quicker repeat aborts any running animation and moves
                    // at once through scrollByOffset, which clamps to 0..maxScroll again.
                    if (diff > 250)
                    {
                        int delta = offset;
                        int oldPosition = scrollOffset;
                        int newPosition = Math.max(0, Math.min(delta + oldPosition, maxScroll));
                        int actualDelta = newPosition - oldPosition;
                        scroller.startScroll(0, oldPosition, 0, actualDelta, SCROLL_ANIM_DURATION_MS);
                        // Invalidating leads to computeScroll, which steps the Scroller animation
                        // frame by frame.
                        invalidate();
                    }
                    else
                    {
                        if (!scroller.isFinished())
                        {
                            scroller.abortAnimation();
                        }
                        scrollByOffset(offset);
                    }

                    lastScrollTime = AnimationUtils.currentAnimationTimeMillis();
                }
            }
            else
            {
                if (scrollOffset == 0)
                {
                    return;
                }

                hapticTriggered = true;
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

                // Example: with scrollOffset 120, offset is -120, so newPosition is 0 and the
                // animation runs from 120 down to 0.
                int offset = 0 - scrollOffset;

                if (maxScroll != 0)
                {
                    long now = AnimationUtils.currentAnimationTimeMillis();
                    long diff = now - lastScrollTime;
                    if (diff > 250)
                    {
                        int delta = offset;
                        int oldPosition = scrollOffset;
                        int newPosition = Math.max(0, Math.min(delta + oldPosition, maxScroll));
                        int actualDelta = newPosition - oldPosition;
                        scroller.startScroll(0, oldPosition, 0, actualDelta, SCROLL_ANIM_DURATION_MS);
                        invalidate();
                    }
                    else
                    {
                        if (!scroller.isFinished())
                        {
                            scroller.abortAnimation();
                        }
                        scrollByOffset(offset);
                    }

                    lastScrollTime = AnimationUtils.currentAnimationTimeMillis();
                }
            }
        }
    };

    /**
     * Posted 30 s after a drag, fling or long-press jump ends, and on attach while scrolled. It
     * returns the timeline to offset 0 using the same 250 ms rule as the long press.
     */
    private final Runnable scrollToTopAction = new Runnable()
    {
        @Override
        public void run()
        {
            int offset = 0 - scrollOffset;

            if (maxScroll != 0)
            {
                long now = AnimationUtils.currentAnimationTimeMillis();
                long diff = now - lastScrollTime;
                if (diff > 250)
                {
                    int delta = offset;
                    int oldPosition = scrollOffset;
                    int newPosition = Math.max(0, Math.min(delta + oldPosition, maxScroll));
                    int actualDelta = newPosition - oldPosition;
                    scroller.startScroll(0, oldPosition, 0, actualDelta, SCROLL_ANIM_DURATION_MS);
                    invalidate();
                }
                else
                {
                    if (!scroller.isFinished())
                    {
                        scroller.abortAnimation();
                    }
                    scrollByOffset(offset);
                }

                lastScrollTime = AnimationUtils.currentAnimationTimeMillis();
            }
            // Starts polling so that the distance label reappears once the return animation has
            // finished.
            handler.postDelayed(scrollFinishedCheck, SCROLL_FINISHED_CHECK_DELAY_MS);
        }
    };

    /**
     * Reposts itself every 50 ms while the Scroller is still running. updateDistanceVisibility
     * keeps the label INVISIBLE while the Scroller is unfinished, so this final call lets it show
     * again.
     */
    final Runnable scrollFinishedCheck = new Runnable()
    {
        @Override
        public void run()
        {
            if (scroller.isFinished())
            {
                updateDistanceVisibility();
            }
            else
            {
                handler.postDelayed(scrollFinishedCheck, SCROLL_FINISHED_CHECK_DELAY_MS);
            }
        }
    };

    /**
     * Assumes each pin's tag is the element's id as a String, since the tag is cast to String.
     * Clicks are ignored until a model exists.
     */
    private final View.OnClickListener pinClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View view)
        {
            if (model == null)
            {
                return;
            }
            final String elementId = (String) view.getTag();

            // Opens the light box on a pin click and fills its model with the clicked id, the
            // closest element's id and the shared element list. Listeners are only notified when
            // the light box was already shown or did not become visible. Before layoutElements has
            // found a closest element, the closest id is null.
            boolean alreadyVisible = false;
            if (!isLightBoxVisible())
            {
                Model<NavLightBoxView.Attributes> lightBoxModel = lightBoxView.getModel();
                lightBoxModel.putCharSequence(NavLightBoxView.Attributes.CLICKED_ELEMENT_ID, elementId);
                lightBoxModel.putCharSequence(NavLightBoxView.Attributes.CLOSEST_ELEMENT_ID,
                                              closestElement != null ? closestElement.getData().routeElementId() : null);
                lightBoxModel.putObject(NavLightBoxView.Attributes.ELEMENTS, elements);
                lightBoxModel.putEnum(NavLightBoxView.Attributes.STATE, NavLightBoxView.LightBoxState.OPEN);
                alreadyVisible = isLightBoxVisible();

            }

            if (!alreadyVisible)
            {
                if (isLightBoxVisible())
                {
                    lightBoxView.getModel().putEnum(NavLightBoxView.Attributes.STATE, NavLightBoxView.LightBoxState.CLOSED);
                }

                // Each listener registered under ELEMENT_CLICK_LISTENER receives the clicked id.
                Collection<NavOnElementClickListener> listeners = model.getModelCallbacks(Attributes.ELEMENT_CLICK_LISTENER);
                Iterator<NavOnElementClickListener> it = ComparisonUtil.emptyIfNull(listeners).iterator();
                while (it.hasNext())
                {
                    NavOnElementClickListener listener = it.next();
                    listener.onClick(elementId);
                }
            }
        }
    };

    // Animate the pins
    TimelineElement.PinMode pinMode = TimelineElement.PinMode.ICON;
    /**
     * Alternates the shared pinMode between ICON and TEXT every pinCycleDelay ms (3000 by
     * default). Elements whose shouldDisplayText is true get the new mode, and all others stay on
     * ICON. It is started in onAttachedToWindow only when animation is enabled. Otherwise pinMode
     * stays TEXT, as set in the constructor.
     */
    private final Runnable pinModeToggler = new Runnable()
    {
        @Override
        public void run()
        {
            if (pinMode == TimelineElement.PinMode.ICON)
            {
                pinMode = TimelineElement.PinMode.TEXT;
            }
            else
            {
                pinMode = TimelineElement.PinMode.ICON;
            }

            Iterator<TimelineElement> it = elements.iterator();
            while (it.hasNext())
            {
                TimelineElement elem = it.next();
                if (elem.shouldDisplayText())
                {
                    elem.setPinMode(pinMode);
                }
                else
                {
                    elem.setPinMode(TimelineElement.PinMode.ICON);
                }
            }
            // Rescheduled on the view's own queue rather than the handler, which is why
            // onDetachedFromWindow removes it with removeCallbacks on the view.
            SigTimelineView.this.postDelayed(this, pinCycleDelay);
        }
    };

    /**
     * applyVariant may reinflate the layout, which replaces distanceQuantity and routeMarkerImage.
     * The distance model is therefore rebound and the route marker drawable applied again to the
     * new image. The route type is reapplied only when it is set, because routeTypeListener throws
     * on any other value. A condensed view keeps its layout whatever this flag says.
     */
    private final Model.ModelChangedListener wideRouteListener = new Model.ModelChangedListener()
    {

        @Override
        public void onModelChanged()
        {
            SigTimelineView.this.wideRouteBar = SigTimelineView.this.model.getBoolean(NavTimelineView.Attributes.WIDE_ROUTE_BAR);
            SigTimelineView.this.applyVariant();
            SigTimelineView.this.bindDistanceModel();
            if (SigTimelineView.this.model.getEnum(NavTimelineView.Attributes.ROUTE_TYPE) != null)
            {
                SigTimelineView.this.routeTypeListener.onModelChanged();
            }
        }
    };

    private final Model.ModelChangedListener routeTypeListener = new Model.ModelChangedListener()
    {

        @Override
        public void onModelChanged()
        {
            // ACTIVE and A_TO_B map to the two route style resources read in the constructor. A
            // null or any other type throws IllegalArgumentException. The style's routeMarker
            // drawable goes onto the route marker image, and the TypedArray is recycled after the
            // single read.
            NavRouteType routeType = (NavRouteType) SigTimelineView.this.model.getEnum(NavTimelineView.Attributes.ROUTE_TYPE);
            int routeDrawable;
            if (NavRouteType.ACTIVE.equals(routeType))
            {
                routeDrawable = SigTimelineView.this.activeRouteDrawableId;
            }
            else if (NavRouteType.A_TO_B.equals(routeType))
            {
                routeDrawable = SigTimelineView.this.aToBRouteDrawableId;
            }
            else
            {
                throw new IllegalArgumentException("Unexpected route type " + routeType);
            }

            TypedArray a = SigTimelineView.this.context.obtainStyledAttributes(routeDrawable, R.styleable.RouteStyle);
            final Drawable drawable = a.getDrawable(R.styleable.RouteStyle_routeMarker);
            a.recycle();
            SigTimelineView.this.routeMarkerImage.setImageDrawable(drawable);
        }
    };

    /**
     * Subtracted from each element's distanceTo in relativeDistance. For example, distanceTo 1200
     * with routeOffset 200 places the element at 1000.
     */
    int routeOffset;

    private final Model.ModelChangedListener elementsListener = new Model.ModelChangedListener()
    {

        @Override
        public void onModelChanged()
        {
            // Passing false means elements whose data is unchanged are left in place.
            SigTimelineView.this.refreshElements(false);
        }
    };

    private final Model.ModelChangedListener routeOffsetListener = new Model.ModelChangedListener()
    {

        @Override
        public void onModelChanged()
        {
            // Passing true makes updateElements re-lay out unchanged elements and refresh their
            // distance labels, because their relative distances shift even when their data is
            // equal.
            SigTimelineView.this.routeOffset = SigTimelineView.this.model.getInt(NavTimelineView.Attributes.ROUTE_OFFSET);
            SigTimelineView.this.refreshElements(true);
        }
    };

    private final Model.ModelChangedListener visualStateListener = new Model.ModelChangedListener()
    {

        @Override
        public void onModelChanged()
        {
            VisualState newState = (VisualState) SigTimelineView.this.model.getEnum(NavTimelineView.Attributes.VISUAL_STATE);

            // Only the flag is stored here. The grayscale drawing in dispatchDraw reads the visual
            // state from the model itself.
            gpsAvailable = newState != VisualState.NO_GPS_SIGNAL;
            SigTimelineView.this.requestLayout();
        }

    };

    private final Model.ModelChangedListener onScreenListener = new Model.ModelChangedListener()
    {

        @Override
        public void onModelChanged()
        {
            // Only a change to true does anything. Nothing happens when the view goes off screen.
            boolean onScreen = SigTimelineView.this.model.getBoolean(NavTimelineView.Attributes.IS_ON_SCREEN);
            if (onScreen)
            {
                // Close the light box when the view is brought onscreen.
                SigTimelineView.this.lightBoxView.getModel().putEnum(NavLightBoxView.Attributes.STATE, NavLightBoxView.LightBoxState.CLOSED);
            }
        }

    };

    /**
     * Always three entries, filled in the constructor. Indices 0, 1 and 2 come from the first,
     * second and third tube attributes.
     */
    private SigTimelineView.TubeParams[] tubeParams;
    private int pinWidthLarge;
    private int pinLeftMarginLarge;
    private int pinWidthSmall;
    private int pinLeftMarginSmall;

    /**
     * The light colors are used on tubes whose average RGB channel is above 200, the dark ones
     * otherwise.
     */
    private int lightPinValueColor;
    private int lightPinUnitColor;
    private int darkPinValueColor;
    private int darkPinUnitColor;

    int pinCycleDelay;
    /**
     * tubePercent is the share of trackHeight given to the lower tip section. scaleFactor sets how
     * the visible distance is split between that section and the rest in updateElements. With 50
     * percent and factor 2, each pixel above the tip covers twice the distance of a pixel inside
     * it.
     */
    private int tubePercent;
    private float scaleFactor;
    private int tipOffset;
    /**
     * These bound visibleRange. A destination or track start nearer than maxDistance sets the
     * range to its distance, but never below minDistance. Otherwise the range is maxDistance.
     */
    private int maxDistance;
    private int minDistance;
    private int bottomPadding;
    /**
     * fadeDistance is the pixel span over which pins fade near the bottom. pinExtraHeight widens
     * the bottom limits used for the nearest-distance and cut-off checks.
     */
    private int fadeDistance;
    private int pinExtraHeight;
    int activeRouteDrawableId;

    int aToBRouteDrawableId;
    /**
     * destinationPinOffset moves the destination pin up by this many pixels in getPinPosition.
     */
    private int destinationPinOffset;
    private int baseBottomMargin;

    /**
     * Uses a DecelerateInterpolator and drives both the startScroll jumps and the fling started on
     * ACTION_UP.
     */
    Scroller scroller;

    // Tube-related state.

    private int trackHeight;

    /**
     * timelineHeight is the content height minus the route marker height and bottomOffset,
     * recomputed in updateElements. When it changes, every element is re-laid out. trackHeight is
     * this value minus bottomPadding.
     */
    private int timelineHeight;

    /**
     * Pixel length of the tip section at the bottom of the track.
     */
    private int tubeLength;

    /**
     * Route distance covered by the tip section.
     */
    private int tubeRange;

    /**
     * Route distance shown at the top of the track when scrollOffset is 0. Larger distances get
     * negative y values, which is what makes scrolling possible.
     */
    private int visibleRange;

    /**
     * Latest collection from the model's ELEMENTS attribute. It stays null until the first refresh
     * with a model, and while null, onMeasure and onLayout skip element work.
     */
    private Collection<NavTimelineView.TimelineElementData> elementData;

    NavImage routeMarkerImage;

    private NavImage upperTubeImage, lowerTubeImage;

    private FrameLayout contentLayout;

    /**
     * Added to the overflow so that the topmost pin can be scrolled this many pixels below the top
     * edge.
     */
    private int scrollLimitPadding;
    private ViewConfiguration viewConfig;

    /**
     * The currently closest element.
     */
    TimelineElement closestElement;

    NavLightBoxView lightBoxView;

    NavQuantity distanceQuantity;

    /**
     * Constructor for the {@code SigTimelineView}.
     *
     * @param context
     *            the context of the view
     * @param attrs
     *            the attributes of the XML tag that is inflating the view.
     * @param defStyleAttr
     *            the resource identifier of the default styleable attributes.
     */
    public SigTimelineView(ViewContext viewContext, Context context, AttributeSet attrs, int defStyleAttr)
    {
        // condensed and baseBottomMargin must be read before applyVariant, which inflates the
        // layout and derives margins from them. tipOffset is read after it because it depends on
        // the chosen variant. The refreshElements call inside applyVariant does nothing here
        // because no model is set yet.
        super(context, attrs, defStyleAttr);
        this.viewContext = viewContext;
        this.context = context;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SigTimelineView, defStyleAttr, 0);
        condensed = ta.getInt(R.styleable.SigTimelineView_condensed, 0) != 0;
        baseBottomMargin = (int) ta.getDimension(R.styleable.SigTimelineView_bottomMargin, 0.0f);
        applyVariant();

        // Exactly three tube styles, indexed 0 to 2.
        tubeParams = new SigTimelineView.TubeParams[3];

        // Pin left/width
        pinWidthLarge = ta.getDimensionPixelSize(R.styleable.SigTimelineView_largePinWidth, 0);
        pinLeftMarginLarge = ta.getDimensionPixelSize(R.styleable.SigTimelineView_largePinLeftMargin, 0);
        pinWidthSmall = ta.getDimensionPixelSize(R.styleable.SigTimelineView_smallPinWidth, 0);
        pinLeftMarginSmall = ta.getDimensionPixelSize(R.styleable.SigTimelineView_smallPinLeftMargin, 0);

        // Tube background drawables
        Drawable tipDrawable = ta.getDrawable(R.styleable.SigTimelineView_firstTubeTip);
        Drawable centerDrawable = ta.getDrawable(R.styleable.SigTimelineView_firstTubeCenter);
        Drawable tailDrawable = ta.getDrawable(R.styleable.SigTimelineView_firstTubeTail);
        int pinColor = ta.getInt(R.styleable.SigTimelineView_firstTubePinColor, 0);
        lightPinValueColor = ta.getInt(R.styleable.SigTimelineView_lightPinValueColor, 0);
        lightPinUnitColor = ta.getInt(R.styleable.SigTimelineView_lightPinUnitColor, 0);
        darkPinValueColor = ta.getInt(R.styleable.SigTimelineView_darkPinValueColor, 0);
        darkPinUnitColor = ta.getInt(R.styleable.SigTimelineView_darkPinUnitColor, 0);
        tubeParams[0] = new SigTimelineView.TubeParams(tipDrawable, centerDrawable, tailDrawable, pinColor);

        tipDrawable = ta.getDrawable(R.styleable.SigTimelineView_secondTubeTip);
        centerDrawable = ta.getDrawable(R.styleable.SigTimelineView_secondTubeCenter);
        tailDrawable = ta.getDrawable(R.styleable.SigTimelineView_secondTubeTail);
        pinColor = ta.getInt(R.styleable.SigTimelineView_secondTubePinColor, 0);
        tubeParams[1] = new SigTimelineView.TubeParams(tipDrawable, centerDrawable, tailDrawable, pinColor);

        tipDrawable = ta.getDrawable(R.styleable.SigTimelineView_thirdTubeTip);
        centerDrawable = ta.getDrawable(R.styleable.SigTimelineView_thirdTubeCenter);
        tailDrawable = ta.getDrawable(R.styleable.SigTimelineView_thirdTubeTail);
        pinColor = ta.getInt(R.styleable.SigTimelineView_thirdTubePinColor, 0);
        tubeParams[2] = new SigTimelineView.TubeParams(tipDrawable, centerDrawable, tailDrawable, pinColor);

        pinHorizontalOffset = (int) ta.getDimension(R.styleable.SigTimelineView_pinHorizontalOffset, 0.0f);
        pinTextSizes[0] = (int) ta.getDimension(R.styleable.SigTimelineView_firstPinTextSize, 0.0f);
        pinTextSizes[1] = (int) ta.getDimension(R.styleable.SigTimelineView_secondPinTextSize, 0.0f);
        pinTextSizes[2] = (int) ta.getDimension(R.styleable.SigTimelineView_thirdPinTextSize, 0.0f);

        // Defaults when the style leaves these unset: 3000 ms pin cycle, 50 percent tube, scale
        // factor 2.
        pinCycleDelay = ta.getInt(R.styleable.SigTimelineView_pinCycleDelay, 3000);
        tubePercent = ta.getInt(R.styleable.SigTimelineView_tubePercent, 50);
        scaleFactor = ta.getFloat(R.styleable.SigTimelineView_scaleFactor, 2f);

        // The condensed variant has no tip offset, so the bottom cut-off and tool bar checks use
        // the layout's full height.
        tipOffset = variant == SigTimelineView.Variant.CONDENSED ? 0 : (int) ta.getDimension(R.styleable.SigTimelineView_tipOffset, 0.0f);
        // Defaults to 50000 for the far bound and 10000 for the near bound of visibleRange.
        maxDistance = ta.getInt(R.styleable.SigTimelineView_maxDistance, 50000);
        minDistance = ta.getInt(R.styleable.SigTimelineView_minDistance, 10000);

        bottomPadding = (int) ta.getDimension(R.styleable.SigTimelineView_bottomPadding, 0.0f);

        // Clamped into 0..255, the range Paint.setAlpha accepts. It becomes the alpha of the
        // grayscale layer.
        int alpha = ta.getInteger(R.styleable.SigTimelineView_grayscaleAlpha, 0);
        if (alpha < 0)
        {
            alpha = 0;
        }
        if (alpha > 255)
        {
            alpha = 255;
        }

        fadeDistance = (int) ta.getDimension(R.styleable.SigTimelineView_fadeDistance, 0.0f);
        pinExtraHeight = ta.getDimensionPixelSize(R.styleable.SigTimelineView_pinExtraHeight, 0);
        activeRouteDrawableId = ta.getResourceId(R.styleable.SigTimelineView_activeRouteStyle, 0);
        aToBRouteDrawableId = ta.getResourceId(R.styleable.SigTimelineView_aToBRouteStyle, 0);
        destinationPinOffset = (int) ta.getDimension(R.styleable.SigTimelineView_destinationPinOffset, 0.0f);

        ta.recycle();

        // With animation off, the pin toggler never starts, so pins stay in TEXT mode.
        if (!viewContext.isAnimationEnabled())
        {
            pinMode = TimelineElement.PinMode.TEXT;
        }

        // Set grayscale or transparency properties
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 removes all color. Together with the paint alpha, this makes the layer in
        // dispatchDraw gray and translucent.
        colorMatrix.setSaturation(0); // 0=grayscale, 1=normal
        ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
        grayscalePaint.setColorFilter(colorMatrixFilter);
        grayscalePaint.setAlpha(alpha);

        // Scroll limits come from a separate styleable, TimelineScroll, read with the same attrs
        // and default style.
        ta = context.obtainStyledAttributes(attrs, R.styleable.TimelineScroll, defStyleAttr, 0);
        scrollLimitPadding = ta.getDimensionPixelOffset(R.styleable.TimelineScroll_scrollLimitPadding, 0);
        ta.recycle();
        // Supplies the touch slop for starting a drag and the maximum fling velocity.
        viewConfig = ViewConfiguration.get(this.context);
        // Created last in the constructor. No code path reached from the constructor touches the
        // Scroller, because refreshElements does nothing without a model.
        scroller = new Scroller(context, new DecelerateInterpolator());
    }

    /**
     * Counts only VISIBLE as shown. The light box view comes from the current layout, as looked up
     * in applyVariant.
     */
    final boolean isLightBoxVisible()
    {
        return lightBoxView.getView().getVisibility() == VISIBLE;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Starts the pin mode cycle only when animation is enabled, matching the fixed TEXT mode
        // set in the constructor.
        if (viewContext.isAnimationEnabled())
        {
            // Start our cycler for the pin mode
            postDelayed(pinModeToggler, pinCycleDelay);
        }

        // A view reattached while scrolled schedules its return to the top, just as after a drag.
        if (scrollOffset != 0)
        {
            handler.postDelayed(scrollToTopAction, BACK_TO_TOP_TIMEOUT_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // The pin toggler sits on the view's queue and the other three Runnables on the handler,
        // so each is removed from the queue it was posted to.
        removeCallbacks(pinModeToggler);
        handler.removeCallbacks(longPressAction);
        handler.removeCallbacks(scrollToTopAction);
        handler.removeCallbacks(scrollFinishedCheck);

        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Runs after super.onMeasure so that the content and route marker heights used for
        // timelineHeight are current. The update is forced so that every element is re-laid out.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (elementData != null && !isLightBoxVisible())
        {
            updateElements(true, false);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // Runs after super.onLayout so that the direct layout calls in layoutElements override the
        // positions FrameLayout gave the markers, pins and tubes.
        super.onLayout(changed, left, top, right, bottom);

        if (elementData != null && !isLightBoxVisible())
        {
            layoutElements();
        }
    }

    /**
     * Only a change of layout id does real work. It then removes all child views, inflates the new
     * layout, looks up its parts and drops every TimelineElement; refreshElements then rebuilds
     * them in the new CartesianLayout when a model exists.
     */
    final void applyVariant()
    {
        int newLayoutId;
        if (condensed)
        {
            variant = SigTimelineView.Variant.CONDENSED;
            newLayoutId = R.layout.sig_timeline_condensed;
        }
        else if (wideRouteBar)
        {
            variant = SigTimelineView.Variant.WIDE;
            newLayoutId = R.layout.sig_timeline_wide;
        }
        else
        {
            variant = SigTimelineView.Variant.NORMAL;
            newLayoutId = R.layout.sig_timeline_normal;
        }

        if (layoutId != newLayoutId)
        {
            elementsById.clear();
            if (Log.debugEnabled)
            {
                new StringBuilder("[").append(Thread.currentThread().getId()).append("] Clearing mElements");
            }
            elements.clear();
            layoutId = newLayoutId;
            removeAllViews();
            inflate(context, layoutId, this);
            // Falls back to this view when the layout has no timelineContent, so the
            // measured-height reads in updateElements still have a target.
            contentLayout = (FrameLayout) findViewById(R.id.timelineContent);
            if (contentLayout == null)
            {
                contentLayout = this;
            }
            bottomBar = findViewById(R.id.timelineBottomBar);
            upperTubeImage = (NavImage) ViewUtil.findInterfaceById(this, R.id.timelineUpperTube);
            lowerTubeImage = (NavImage) ViewUtil.findInterfaceById(this, R.id.timelineLowerTube);

            ViewGroup.MarginLayoutParams base = (ViewGroup.MarginLayoutParams) upperTubeImage.getView().getLayoutParams();
            centerX = base.leftMargin + base.width / 2;

            // The condensed variant moves the base margin from the marker and tube to the bottom
            // bar.
            if (variant == SigTimelineView.Variant.CONDENSED)
            {
                condensedBottomMargin = baseBottomMargin;
                bottomOffset = 0;
            }
            else
            {
                condensedBottomMargin = 0;
                bottomOffset = baseBottomMargin;
            }

            routeMarkerImage = (NavImage) ViewUtil.findInterfaceById(this, R.id.timelineRouteMarker);
            LayoutParams markerParams = (LayoutParams) routeMarkerImage.getView().getLayoutParams();
            // Centers the route marker on centerX and sets it bottomOffset above the bottom edge.
            markerParams.leftMargin = centerX - markerParams.width / 2;
            markerParams.bottomMargin = bottomOffset;
            routeMarkerImage.getView().setLayoutParams(markerParams);

            // Starts the upper tube at the vertical middle of the marker. For example,
            // bottomOffset 16 and marker height 40 give a tube bottom margin of 36.
            base.bottomMargin = bottomOffset + markerParams.height / 2;
            upperTubeImage.getView().setLayoutParams(base);
            cartesianLayout = (CartesianLayout) findViewById(R.id.timelineCartesianLayout);
            lightBoxView = (NavLightBoxView) ViewUtil.findInterfaceById(this, R.id.timelineLightBox);
            distanceQuantity = (NavQuantity) ViewUtil.findInterfaceById(this, R.id.timelineDistance);
            // Rebuilds the elements from the model, if one is set, into the freshly inflated
            // layout.
            refreshElements(false);
        }
    }

    /**
     * Constructor for the {@code SigTimelineView}.
     *
     * @param context
     *            the context of the view
     */
    public SigTimelineView(ViewContext viewContext, Context context)
    {
        this(viewContext, context, null);
    }

    /**
     * Constructor for the {@code SigTimelineView}.
     *
     * @param context
     *            the context of the view
     * @param attrs
     *            the attributes of the XML tag that is inflating the view.
     */
    public SigTimelineView(ViewContext viewContext, Context context, AttributeSet attrs)
    {
        // Small-width screens get their own default style attribute, and with it their own
        // dimensions and drawables.
        this(viewContext, context, attrs, viewContext.getControlContext().isSmallWidthScreen(context) ? R.attr.sigTimelineViewSmallWidthStyle : R.attr.sigTimelineViewStyle);
    }

    /**
     * Get the variant of this view.
     *
     * @return the variant of this view
     */
    public SigTimelineView.Variant getVariant()
    {
        return variant;
    }

    /**
     * Get the timeline pin text sizes.
     *
     * @return a copy of the timeline pin text sizes
     */
    public int[] getPinTextSizes()
    {
        return pinTextSizes.clone();
    }

    /**
     * Get the parameters for the specified empty tube style.
     *
     * @param style
     *            the empty tube style
     * @return the parameters for the specified empty tube style.
     */
    public SigTimelineView.TubeParams getTubeParams(int style)
    {
        // Valid styles are 0 to 2. Any other index throws ArrayIndexOutOfBoundsException.
        return tubeParams[style];
    }

    /**
     * Get the pin mode for timeline elements.
     *
     * @return the pin mode for timeline elements
     */
    public TimelineElement.PinMode getHeartbeatPinMode()
    {
        return pinMode;
    }

    /**
     * Maps a distance to a y from the top. Distances below the cutoff use the tip section, larger
     * ones the rest. Example: height 600, padding 40, tip 300, cutoff 10000, max 30000. Distance
     * 5000 gives 640 - 150 = 490. Distance 20000 gives 10000 * 300 / 20000 = 150, then 640 - 300 -
     * 150 = 190. Distance 0 sits at 640. Distances beyond max give negative y, and scrollOffset is
     * added at the end.
     */
    private float computeYPosition(int elementDistance,
                                   int height,
                                   int bottomPadding,
                                   int tipHeight,
                                   int cutoffDistance,
                                   int maxDistance)
    {
        float y;
        if (elementDistance < cutoffDistance)
        {
            y = height + bottomPadding - (float) elementDistance * tipHeight / cutoffDistance;
        }
        else
        {
            y = (float) elementDistance - cutoffDistance;
            float ratio = maxDistance - cutoffDistance;
            float range = height - tipHeight;
            y = y * range / ratio;
            y = height + bottomPadding - tipHeight - y;
        }
        y += scrollOffset;
        return y;
    }

    /**
     * Negative when the element lies before the current route offset.
     */
    private int relativeDistance(NavTimelineView.TimelineElementData data)
    {
        return data.distanceTo() - routeOffset;
    }

    /**
     * Sets the marker height to the pixel span between the element's start and end distances. For
     * destination and track start elements it also resizes both tube images and measures them at
     * once, so the sizes hold before the next layout.
     */
    private void updateElementLayout(final TimelineElement element)
    {
        final NavTimelineView.TimelineElementData data = element.getData();
        float top = computeYPosition(relativeDistance(data),
                                     trackHeight,
                                     bottomPadding,
                                     tubeLength,
                                     tubeRange,
                                     visibleRange);

        int distanceTo = relativeDistance(data);

        float bottom = computeYPosition(distanceTo + data.length(),
                                        trackHeight,
                                        bottomPadding,
                                        tubeLength,
                                        tubeRange,
                                        visibleRange);

        // Example, with the geometry traced at computeYPosition: start 5000 and length 2000 give
        // top 490 and bottom 430, so the marker is 60 px high.
        float markerHeight = top - bottom;
        element.setMarkerHeight((int) markerHeight);

        // Resize the tubes around a destination or track start marker.
        if (data.getType() == TimelineElementType.DESTINATION || data.getType() == TimelineElementType.TRACK_START)
        {
            View tube = lowerTubeImage.getView();
            // split the distance between the upper tube and the lower tube
            int maxDesiredTubeLengthUnitsIn4Px = (int) top;

            // space available for both tubes above the anchor of the upper tube
            FrameLayout.LayoutParams upperTubeParams = (LayoutParams) upperTubeImage.getView().getLayoutParams();
            int distanceFromPixelBottomEdgeForUpperAnchor = upperTubeParams.bottomMargin;
            int maxDrawableUpperTubeHeight = contentLayout.getMeasuredHeight() - distanceFromPixelBottomEdgeForUpperAnchor;

            // The lower tube height is top, clamped to 0..maxDrawableUpperTubeHeight, and the
            // upper tube gets the rest. For example, content height 700 with anchor margin 36
            // gives a limit of 664. A top of 490 then gives heights of 490 and 174.
            int actualTubeLengthUnitsIn4Px = Math.min(maxDrawableUpperTubeHeight, Math.max(0, maxDesiredTubeLengthUnitsIn4Px));

            // Lower tube height
            LayoutParams params = (LayoutParams) tube.getLayoutParams();
            if (params.height != actualTubeLengthUnitsIn4Px)
            {
                params.height = actualTubeLengthUnitsIn4Px;
                tube.setLayoutParams(params);

                tube.measure(MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY),
                             MeasureSpec.makeMeasureSpec(actualTubeLengthUnitsIn4Px, MeasureSpec.EXACTLY));
            }

            int requiredUpperTubeHeight = maxDrawableUpperTubeHeight - actualTubeLengthUnitsIn4Px;
            requiredUpperTubeHeight = Math.max(0, requiredUpperTubeHeight);

            LayoutParams upperParams = (LayoutParams) upperTubeImage.getView().getLayoutParams();
            if (upperParams.height != requiredUpperTubeHeight)
            {
                upperParams.height = requiredUpperTubeHeight;
                upperTubeImage.getView().setLayoutParams(upperParams);
                upperTubeImage.getView().measure(MeasureSpec.makeMeasureSpec(upperParams.width, MeasureSpec.EXACTLY),
                                                 MeasureSpec.makeMeasureSpec(requiredUpperTubeHeight, MeasureSpec.EXACTLY));
            }
        }
    }

    /**
     * Compute the position of the pin associated with a given element on the timeline.
     *
     * @param element
     *            the element for which to compute the pin position
     * @return the position for the specified timeline element's pin
     */
    public Point getPinPosition(final TimelineElement element)
    {
        // x is centerX plus pinHorizontalOffset. y is the marker y plus the pin's max offset,
        // capped at timelineHeight minus half the pin height, then raised to at least the marker y
        // plus the min offset; that floor is applied last, so it wins. Example: marker 480,
        // offsets 20 and -30, timelineHeight 640, pin 60 give min(500, 610) = 500 and max(450,
        // 500) = 500.
        NavTimelineView.TimelineElementData interpolationData = null;
        if (isLightBoxVisible() && elementData != null)
        {
            // While the light box is shown, use the model's data for this element, matched by id
        	Collection<NavTimelineView.TimelineElementData> dataList = elementData;
            Iterator<NavTimelineView.TimelineElementData> elemIt = dataList.iterator();
            while (elemIt.hasNext())
            {
                NavTimelineView.TimelineElementData potentialData = elemIt.next();
                if (potentialData.routeElementId().equals(element.getData().routeElementId()))
                {
                	interpolationData = potentialData;
                	break;
                }
            }
        }
        NavTimelineView.TimelineElementData data = interpolationData != null ? interpolationData : element.getData();

        Point p = new Point();
        p.x = centerX + pinHorizontalOffset;

        Point markerPos = getMarkerPosition(element);
        // Constrain mPinMaxYOffset
        p.y = Math.min(markerPos.y + element.getPinMaxYOffset(),
                       timelineHeight - element.getPin().getMeasuredHeight() / 2);
        // Constrain mPinMinYOffset
        p.y = Math.max(markerPos.y + element.getPinMinYOffset(), p.y);

        // The destination pin is moved up by an extra offset.
        if (data.getType() == TimelineElementType.DESTINATION)
        {
            p.y = p.y - destinationPinOffset;
        }

        return p;
    }

    /**
     * Compute the position of the marker associated with the given element on the timeline.
     *
     * @param element
     *            the element for which to compute the marker position
     * @return the position for the specified timeline element's marker
     */
    public Point getMarkerPosition(final TimelineElement element)
    {
        // Point markers, except on the destination, are centered on the computed y. Any other
        // marker's bottom sits half its minimum height below that y. Example: y 490, height 60,
        // minimum 20 give 490 - 60 + 10 = 440.
        NavTimelineView.TimelineElementData interpolationData = null;
        if (isLightBoxVisible() && elementData != null)
        {
            // While the light box is shown, use the model's data for this element, matched by id
        	Collection<NavTimelineView.TimelineElementData> dataList = elementData;
            Iterator<NavTimelineView.TimelineElementData> elemIt = dataList.iterator();
            while (elemIt.hasNext())
            {
                NavTimelineView.TimelineElementData potentialData = elemIt.next();
                if (potentialData.routeElementId().equals(element.getData().routeElementId()))
                {
                	interpolationData = potentialData;
                	break;
                }
            }
        }
        NavTimelineView.TimelineElementData data = interpolationData != null ? interpolationData : element.getData();

        View marker = element.getMarker();

        Point p = new Point();
        p.x = centerX - marker.getMeasuredWidth() / 2;

        float top = computeYPosition(relativeDistance(data),
                                     trackHeight,
                                     bottomPadding,
                                     tubeLength,
                                     tubeRange,
                                     visibleRange);
        if (element.hasPointMarker() && data.getType() != TimelineElementType.DESTINATION)
        {
            p.y = (int) top - marker.getMeasuredHeight() / 2;
        }
        else
        {
            // Marker's bottom is positioned to be at a y value equal to the length the marker should represent
            p.y = (int) top - marker.getMeasuredHeight() + element.getMinMarkerHeight() / 2;
        }
        return p;
    }

    /**
     * Hides the distance label of every pin that overlaps a pin drawn above it. The pins are sorted vertically, so
     * only the neighbouring pins that overlap are compared.
     *
     * @param pmElements
     *            The elements in the timeline view
     */
    private static void updatePinVisibility(final List<TimelineElement> pmElements)
    {
        // Sorts a copy, so the elements list keeps the order adjustZOrdering gave it. Each scan
        // stops at the first neighbour that does not overlap, which only holds because the list is
        // sorted by pin y. A pin is hidden when an overlapping neighbour's pin has a higher child
        // index in the same parent, meaning it is drawn on top.
        final ArrayList<TimelineElement> elementsByY = new ArrayList<TimelineElement>(pmElements);
        Collections.sort(elementsByY, new TimelineElement.YOrderPinComparator());
        for (int i = 0; i < elementsByY.size(); ++i)
        {
            final TimelineElement element = elementsByY.get(i);
            final View pin = element.getPin();
            final ViewGroup markerPanel = (ViewGroup) element.getPin().getParent();
            boolean isHidden = false;
            // Below
            for (int j = i + 1; j < elementsByY.size(); j++)
            {
                final TimelineElement toDrawAbove = elementsByY.get(j);
                if (!TimelineElement.arePinsOverlapping(element, toDrawAbove))
                {
                    break;
                }
                if (markerPanel.indexOfChild(pin) < markerPanel.indexOfChild(toDrawAbove.getPin()))
                {
                    isHidden = true;
                    break;
                }
            }
            // Above
            if (!isHidden)
            {
                for (int j = i - 1; j >= 0; j--)
                {
                    final TimelineElement toDrawBelow = elementsByY.get(j);
                    if (!TimelineElement.arePinsOverlapping(element, toDrawBelow))
                    {
                        break;
                    }
                    if (markerPanel.indexOfChild(pin) < markerPanel.indexOfChild(toDrawBelow.getPin()))
                    {
                        isHidden = true;
                        break;
                    }
                }
            }
            element.setPinDistanceVisibility(isHidden ? INVISIBLE : VISIBLE);
        }
    }

    /**
     * Sorts the list passed in place. Each bringToFront puts a view above all others, so later
     * calls end up higher. Non-point markers therefore end lowest; then, for each element in list
     * order, its point marker and pin follow. The closest element is moved to the end of the list,
     * so its views finish on top.
     */
    static void adjustZOrdering(final List<TimelineElement> pmElements, final TimelineElement closestElement)
    {
        if (Log.debugEnabled)
        {
            new StringBuilder("[").append(Thread.currentThread().getId()).append("] > adjustZOrdering");
        }
        Collections.sort(pmElements, new TimelineElement.ZOrderComparator());

        // For the closest element, make sure it is drawn on top.
        if (closestElement != null)
        {
            pmElements.remove(closestElement);
            pmElements.add(closestElement);
        }

        Iterator<TimelineElement> it;

        // Markers that are not point markers go below the point markers and pins.
        for (it = pmElements.iterator(); it.hasNext();)
        {
            TimelineElement elem = it.next();
            if (!elem.hasPointMarker())
            {
                elem.getMarker().bringToFront();
            }
        }

        for (it = pmElements.iterator(); it.hasNext();)
        {
            TimelineElement elem = it.next();
            if (elem.hasPointMarker())
            {
                elem.getMarker().bringToFront();
            }
            elem.getPin().bringToFront();
        }
    }

    /**
     * Update the timeline elements with the model information: create, update and remove the timeline elements
     * according to the element data.
     *
     * @return changed True if there was a change in any of the elements
     */
    private boolean updateElements(boolean force, boolean adjustElementLengths)
    {
        // Callers can force a full re-layout, and it is also forced when timelineHeight or
        // visibleRange changes. trackHeight, tubeLength and tubeRange are recomputed before
        // visibleRange is updated from the data.
        boolean changed = false;
        int calculatedTimelineHeight = contentLayout.getMeasuredHeight()
                - routeMarkerImage.getView().getMeasuredHeight() - bottomOffset;
        if (timelineHeight != calculatedTimelineHeight)
        {
            force = true;
            timelineHeight = calculatedTimelineHeight;
        }
        trackHeight = timelineHeight - bottomPadding;
        tubeLength = tubePercent * trackHeight / 100;
        // Example: trackHeight 600 and 50 percent give tubeLength 300. With visibleRange 30000 and
        // factor 2, the divisor is 300 + 600 = 900, so tubeRange is 10000. The bottom 300 px then
        // cover 10000 and the top 300 px cover 20000.
        tubeRange = (int) (visibleRange * tubeLength / (trackHeight - tubeLength + tubeLength * scaleFactor));

        if (elementData != null)
        {
            // Only the first destination or track start in iteration order counts. Example with
            // bounds 50000 and 10000: a destination at 6000 gives 10000, at 25000 gives 25000, and
            // at 80000, or with none present, gives 50000.
            int mostDistantDistance = maxDistance;

            for (TimelineElementData data : elementData)
            {
                if (data.getType() == TimelineElementType.DESTINATION || data.getType() == TimelineElementType.TRACK_START)
                {
                    mostDistantDistance = relativeDistance(data);
                    break;
                }
            }

            int oldVisibleRange = visibleRange;
            if (mostDistantDistance < maxDistance)
            {
                visibleRange = Math.max(minDistance, mostDistantDistance);
            }
            else
            {
                visibleRange = maxDistance;
            }

            if (visibleRange != oldVisibleRange)
            {
                force = true;
            }

            // A set of IDs we touch below.
            Set<String> ids = new HashSet<String>();

            Iterator<NavTimelineView.TimelineElementData> it = elementData.iterator();
            while (it.hasNext())
            {
                NavTimelineView.TimelineElementData data = it.next();

                // The checks run in order: a new id creates an element in cartesianLayout with the
                // pin click listener; changed data replaces it; a route offset change re-lays out
                // and refreshes the label; a forced update re-lays out. Equal data with neither
                // flag set is left untouched.
                TimelineElement elem = elementsById.get(data.routeElementId());
                if (elem == null)
                {
                    if (Log.debugEnabled)
                    {
                        new StringBuilder("[").append(Thread.currentThread().getId())
                                .append("] Creating TimelineElement ").append(data.toString());
                    }
                    elem = new TimelineElement(cartesianLayout, this, viewContext);
                    elements.add(elem);
                    elem.getPin().setOnClickListener(pinClickListener);
                    elem.setData(data);
                    elementsById.put(elem.getData().routeElementId(), elem);
                    // Set the layout parameters on all the views that are part or
                    // the TimelineElement.

                    updateElementLayout(elem);
                    // Actually show the elements created above
                    elem.show();
                    changed = true;
                }
                else if (!elem.getData().equals(data))
                {
                    if (Log.verboseEnabled)
                    {
                        new StringBuilder("Updating TimelineElement ").append(data.toString());
                    }
                    elem.setData(data);
                    updateElementLayout(elem);
                    elem.show();
                    changed = true;
                }
                else if (adjustElementLengths)
                {
                    if (Log.verboseEnabled)
                    {
                        new StringBuilder("Route offset changed updating TimelineElement ").append(data.toString());
                    }
                    updateElementLayout(elem);
                    elem.refreshDistanceLabel();
                    changed = true;
                }
                else if (force)
                {
                    if (Log.verboseEnabled)
                    {
                        new StringBuilder("Forced updating TimelineElement ").append(data.toString());
                    }
                    updateElementLayout(elem);
                    elem.show();
                    changed = true;
                }

                // Records every id still present in the data, so the pass below removes only
                // elements whose id has disappeared.
                ids.add(elem.getData().routeElementId());
            }

            // remove elements that are removed from the model

            for (Iterator<TimelineElement> elemIt = elements.iterator(); elemIt.hasNext();)
            {
                TimelineElement element = elemIt.next();
                String elemId = element.getData().routeElementId();
                if (!ids.contains(elemId))
                {
                    if (Log.debugEnabled)
                    {
                        new StringBuilder("[").append(Thread.currentThread().getId())
                                .append("] Removing TimelineElement ").append(element.getData().toString());
                    }
                    // The iterator, the id map and cartesianLayout must all drop the element
                    // together, or a later pass would look up views that no longer exist.
                    elemIt.remove();
                    elementsById.remove(elemId);
                    cartesianLayout.removeView(element.getMarker());
                    cartesianLayout.removeView(element.getPin());
                    changed = true;
                }
            }
        }

        return changed;
    }

    /**
     * Layout the timeline elements.
     */
    private void layoutElements()
    {
        // Find the element closest to the current position whose pin is fully visible.

        closestElement = null;
        nearestDistance = Integer.MAX_VALUE;
        int shortestDistance = Integer.MAX_VALUE;

        // Tracks the most negative pin top with scrolling taken out, that is, how far above the
        // top edge the highest pin would sit at offset 0.
        int overFlowScroll = 0;
        Iterator<NavTimelineView.TimelineElementData> it = ComparisonUtil.emptyIfNull(elementData).iterator();
        while (it.hasNext())
        {
            NavTimelineView.TimelineElementData data = it.next();

            // Entries for which updateElements has not yet created an element are skipped.
            TimelineElement element = elementsById.get(data.routeElementId());
            if (element == null)
            {
                continue;
            }
            NavTimelineView.TimelineElementData interpolationData = element.getData();

            View marker = element.getMarker();
            CartesianLayout.LayoutParams lp = (CartesianLayout.LayoutParams) marker.getLayoutParams();
            // Marker and pin offsets are kept in their CartesianLayout.LayoutParams, and the views
            // are laid out directly only when an offset changes. Those stored offsets are read
            // again below and in updateDistanceVisibility.
            boolean markerLayoutDirty = false;
            Point markerPosition = getMarkerPosition(element);
            if (lp.leftOffset != markerPosition.x)
            {
                lp.leftOffset = markerPosition.x;
                markerLayoutDirty = true;
            }

            if (lp.topOffset != markerPosition.y)
            {
                lp.topOffset = markerPosition.y;
                markerLayoutDirty = true;
            }

            if (markerLayoutDirty)
            {
                marker.layout(lp.leftOffset, lp.topOffset, lp.leftOffset + marker.getMeasuredWidth(), lp.topOffset
                        + marker.getMeasuredHeight());
            }

            View pin = element.getPin();
            lp = (CartesianLayout.LayoutParams) pin.getLayoutParams();
            boolean pinLayoutDirty = false;
            Point pinPosition = getPinPosition(element);

            if (lp.leftOffset != pinPosition.x)
            {
                lp.leftOffset = pinPosition.x;
                pinLayoutDirty = true;
            }

            if (lp.topOffset != pinPosition.y)
            {
                lp.topOffset = pinPosition.y;
                pinLayoutDirty = true;
            }

            if (pinLayoutDirty)
            {
                int pinWidth = pin.getMeasuredWidth();
                int pinHeight = pin.getMeasuredHeight();

                // re-measure the pin at its current size; a pin without a size is measured unconstrained
                if (pinWidth != 0 && pinHeight != 0)
                {
                    pin.measure(MeasureSpec.makeMeasureSpec(pinWidth, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(pinHeight, MeasureSpec.EXACTLY));
                }
                else
                {
                    pin.measure(0, 0);
                    pinWidth = pin.getMeasuredWidth();
                    pinHeight = pin.getMeasuredHeight();
                }

                pin.layout(lp.leftOffset, lp.topOffset, lp.leftOffset + pinWidth, lp.topOffset + pinHeight);
            }

            // Update the alpha of the element based on the distance of the pin to the end of the timeline.
            int pinY = pinPosition.y;
            int pinCenterY = pinY + element.getPin().getMeasuredHeight() / 2;
            // Example: timelineHeight 640, fadeDistance 100, scrollOffset 0. A pin centered at 600
            // gives 140 / 100 = 1.4. One at 680 gives 0.6, which becomes 0.1 after the extra drop.
            // When scrolled, the extra fadeDistance is left out, so the pin at 600 gives 0.4 and
            // then -0.1.
            float delta = timelineHeight - pinCenterY + (scrollOffset > 0 ? 0 : fadeDistance);
            float alpha = delta / (float) fadeDistance;
            if (alpha < 1)
            {
                alpha -= 0.5f; // Hide faster.
            }
            element.setAlpha(alpha);

            // Resize the tubes around a destination or track start marker.
            if (interpolationData.getType() == TimelineElementType.DESTINATION ||
                interpolationData.getType() == TimelineElementType.TRACK_START)
            {
                View lowerTube = lowerTubeImage.getView();
                View upperTube = upperTubeImage.getView();

                // The boundary between the two tubes is the marker's bottom, clamped between the
                // lower tube's top and the upper tube's bottom. For example, marker bottom 500,
                // lower top 0 and upper bottom 664 give 500.
                int markerBottom = markerPosition.y + marker.getMeasuredHeight();
                int newTop = Math.max(markerBottom, lowerTube.getTop());
                newTop = Math.min(upperTube.getBottom(), newTop);

                lowerTube.layout(lowerTube.getLeft(),
                                 lowerTube.getTop(),
                                 lowerTube.getRight(),
                                 newTop);

                upperTube.layout(upperTube.getLeft(),
                                 newTop,
                                 upperTube.getRight(),
                                 upperTube.getBottom());
            }

            // A negative scroll distance indicates that a control is above the topmost position.
            if (pinPosition.y - scrollOffset < overFlowScroll)
            {
                overFlowScroll = pinPosition.y - scrollOffset;
            }

            int distance = relativeDistance(data);
            // Only fully opaque elements can be closest. Among those the smallest relative
            // distance wins, and on a tie the earlier entry is kept.
            if (distance < shortestDistance && element.getAlpha() >= 1.0f)
            {
                closestElement = element;
                shortestDistance = distance;
            }
            View marker1 = element.getMarker();
            View pin1 = element.getPin();
            CartesianLayout.LayoutParams lp1 = (CartesianLayout.LayoutParams) marker1.getLayoutParams();
            CartesianLayout.LayoutParams lp2 = (CartesianLayout.LayoutParams) pin1.getLayoutParams();

            int markterViewTop = lp1.topOffset;
            int markerViewBottom = markterViewTop + lp1.height;
            int pinViewTop = lp2.topOffset;
            int pinViewBottom = pinViewTop + lp2.height;
            int bottom = Math.max(markerViewBottom, pinViewBottom);

            // The element counts only when the lower edge of its marker or pin lies at or above
            // the layout's bottom minus tipOffset plus pinExtraHeight.
            boolean isOnLBSToolBar = bottom <= (cartesianLayout.getBottom() - tipOffset + pinExtraHeight);

            if (isOnLBSToolBar && distance < nearestDistance)
            {
                nearestDistance = distance;
            }
        }

        // Example: a highest pin top of -120 with padding 24 gives |-144| = 144 as maxScroll. With
        // no pin above the top edge, maxScroll is 0.
        if (overFlowScroll < 0)
        {
            // Abs and incorperate padding required to limit the scroll.
            overFlowScroll = Math.abs(overFlowScroll - scrollLimitPadding);
        }

        if (nearestDistance == Integer.MAX_VALUE)
        {
            nearestDistance = 0;
        }

        // Listeners hear of a new maxScroll through onScrollChanged with the unchanged offset
        // passed as both old and new value.
        if (overFlowScroll != maxScroll)
        {
            maxScroll = overFlowScroll;

            Collection<NavOnTimelineScrollListener> scrollListeners =
                    model.getModelCallbacks(Attributes.SCROLL_LISTENER);

            if (scrollListeners != null && !scrollListeners.isEmpty())
            {
                Iterator<NavOnTimelineScrollListener> lit = scrollListeners.iterator();
                while (lit.hasNext())
                {
                    NavOnTimelineScrollListener l = lit.next();
                    l.onScrollChanged(scrollOffset, scrollOffset, nearestDistance);
                }
            }
        }

        // If the maximum scroll has dropped below the current scroll offset, scroll back to the maximum.
        if (overFlowScroll < scrollOffset)
        {
            scrollToOffset(overFlowScroll);
        }

        updateDistanceVisibility();

        if (Log.debugEnabled)
        {
            new StringBuilder("[").append(Thread.currentThread().getId()).append("] adjustZOrdering for mElements");
        }
        // Restacking has to come before updatePinVisibility, which compares child indices to
        // decide which pin is on top.
        adjustZOrdering(elements, closestElement);
        updatePinVisibility(elements);

        View image = routeMarkerImage.getView();
        FrameLayout.LayoutParams imageParams = (LayoutParams) image.getLayoutParams();
        // The route marker moves with the scroll, bottomOffset - scrollOffset from the bottom, and
        // the upper tube stays anchored at the marker's middle.
        if (imageParams.bottomMargin != bottomOffset - scrollOffset)
        {
            imageParams.bottomMargin = bottomOffset - scrollOffset;
            image.setLayoutParams(imageParams);

            FrameLayout.LayoutParams tubeParams = (LayoutParams) upperTubeImage.getView().getLayoutParams();
            tubeParams.bottomMargin = imageParams.bottomMargin + imageParams.height / 2;
            upperTubeImage.getView().setLayoutParams(tubeParams);
        }
    }

    @Override
    public void setModel(Model<NavTimelineView.Attributes> model)
    {
        // Detaches from the previous model before registering the six listeners on the new one. A
        // null model is accepted and leaves the view without listeners.
        if (this.model != null)
        {
            this.model.removeModelChangedListeners();
        }
        this.model = model;
        if (this.model != null)
        {
            this.model.addModelChangedListener(Attributes.WIDE_ROUTE_BAR, wideRouteListener);
            this.model.addModelChangedListener(Attributes.ROUTE_TYPE, routeTypeListener);
            this.model.addModelChangedListener(Attributes.ELEMENTS, elementsListener);
            this.model.addModelChangedListener(Attributes.ROUTE_OFFSET, routeOffsetListener);
            this.model.addModelChangedListener(Attributes.VISUAL_STATE, visualStateListener);
            this.model.addModelChangedListener(Attributes.IS_ON_SCREEN, onScreenListener);
            bindDistanceModel();
        }
    }

    final void bindDistanceModel()
    {
        // The quantity sees a filtered model in which NEXT_ELEMENT_DISTANCE_VALUE and
        // NEXT_ELEMENT_DISTANCE_UNIT appear as its VALUE and UNIT. This is rebound after each
        // reinflation because distanceQuantity may then be a new view.
        distanceQuantity.setModel(Model.filter(model,
                                               Model.map(NavQuantity.Attributes.VALUE,
                                                         Attributes.NEXT_ELEMENT_DISTANCE_VALUE),
                                               Model.map(NavQuantity.Attributes.UNIT,
                                                         Attributes.NEXT_ELEMENT_DISTANCE_UNIT)));
    }

    @Override
    public Model<NavTimelineView.Attributes> getModel()
    {
        // Creates and binds a default model on first use. Even dispatchDraw, which goes through
        // this getter, can trigger that.
        if (model == null)
        {
            setModel(Model.getModel(NavTimelineView.Attributes.class));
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

    @Override
    protected void dispatchDraw(android.graphics.Canvas canvas)
    {
        // Under NO_GPS_SIGNAL, children are drawn into a layer covering the visible area at the
        // current scroll. When the layer is restored, it is composited with grayscalePaint's
        // saturation-zero filter and alpha.
        VisualState visualState = (VisualState) getModel().getEnum(NavTimelineView.Attributes.VISUAL_STATE);
        if (visualState != null && visualState == VisualState.NO_GPS_SIGNAL)
        {
            // Draw in grayscale by customizing the save layer
            int layerLeft = this.getScrollX();
            int layerTop = this.getScrollY();
            int layerRight = layerLeft + this.getMeasuredWidth();
            int layerBottom = layerTop + this.getMeasuredHeight();

            canvas.saveLayer(layerLeft,
                             layerTop,
                             layerRight,
                             layerBottom,
                             grayscalePaint,
                             Canvas.ALL_SAVE_FLAG);

            super.dispatchDraw(canvas);

            canvas.restore();
        }
        else
        {
            super.dispatchDraw(canvas);
        }
    }

    /**
     * Update the visibility of the distance to the next element.
     */
    final void updateDistanceVisibility()
    {
        boolean bottomCutOff = false;
        boolean topCutOff = false;
        if (closestElement != null)
        {
            View marker = closestElement.getMarker();
            View pin = closestElement.getPin();
            CartesianLayout.LayoutParams lp1 = (CartesianLayout.LayoutParams) marker.getLayoutParams();
            CartesianLayout.LayoutParams lp2 = (CartesianLayout.LayoutParams) pin.getLayoutParams();

            int markterViewTop = lp1.topOffset;
            int markerViewBottom = markterViewTop + lp1.height;
            int pinViewTop = lp2.topOffset;
            int pinViewBottom = pinViewTop + lp2.height;
            int bottom = Math.max(markerViewBottom, pinViewBottom);
            if (variant != SigTimelineView.Variant.CONDENSED)
            {
                int top = 0;
                if (scrollOffset > 0)
                {
                    top = pinExtraHeight;
                }
                // In non-condensed variants the bottom limit is the layout height minus tipOffset,
                // raised by pinExtraHeight while scrolled.
                bottomCutOff = bottom > cartesianLayout.getMeasuredHeight() - tipOffset + top;
            }
            topCutOff = bottom < 0;
        }
        else
        {
            topCutOff = true;
        }

        int currentVisibility = distanceQuantity.getView().getVisibility();
        int update;
        if (!gpsAvailable || bottomCutOff || topCutOff)
        {
            update = variant == SigTimelineView.Variant.CONDENSED && !scrolling && scrollOffset == 0 ? GONE : INVISIBLE;
        } else
        {
            update = scrolling || !scroller.isFinished() ? INVISIBLE : VISIBLE;
        }

        if (update != currentVisibility)
        {
            // Changes to or from GONE are posted, so that the condensed bottom bar's margin
            // changes in the same step: condensedBottomMargin while GONE, 0 otherwise. Without a
            // handler, as when detached, nothing changes until a later call.
            if (update == GONE || currentVisibility == GONE)
            {
                // change the visibility later, together with the bottom margin of the bottom bar
                Handler handler1 = getHandler();
                if (handler1 != null)
                {
                    final int newVisibility = update;
                    handler1.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            distanceQuantity.getView().setVisibility(newVisibility);

                            View bottomBarTemp = bottomBar;

                            if (variant == SigTimelineView.Variant.CONDENSED && bottomBarTemp != null)
                            {
                                ViewGroup.MarginLayoutParams params = (MarginLayoutParams) bottomBarTemp.getLayoutParams();
                                if (newVisibility == GONE)
                                {
                                    params.bottomMargin = condensedBottomMargin;
                                } else
                                {
                                    params.bottomMargin = 0;
                                }
                                bottomBarTemp.setLayoutParams(params);
                            }
                        }
                    });
                }
            } else
            {
                distanceQuantity.getView().setVisibility(update);
            }
        }
    }

    private void refreshElements(boolean adjustElementLengths)
    {
        if (model != null)
        {
            // Reads the element collection from the model on every refresh. While the light box is
            // visible, the data is kept but elements are not updated, and layout runs only when
            // updateElements reports a change.
            elementData = ((Collection) model.getObject(Attributes.ELEMENTS));
            if (!isLightBoxVisible() && updateElements(false, adjustElementLengths))
            {
                layoutElements();
            }
        }
    }

    private void scrollByOffset(int deltaStep)
    {
        int oldPosition = scrollOffset;
        // Example: offset 100, maxScroll 150 and a step of 80 give a new position of 150 and an
        // actual delta of 50. A delta of 0 does nothing and notifies no one.
        int newPosition = Math.max(0, Math.min(scrollOffset + deltaStep, maxScroll));
        int actualDelta = newPosition - oldPosition;
        if (actualDelta != 0)
        {
            int oldScrollOffset = scrollOffset;
            scrollOffset += actualDelta; // important that this comes before layoutElements
            layoutElements();
            Collection<NavOnTimelineScrollListener> scrollListeners =
                    model.getModelCallbacks(Attributes.SCROLL_LISTENER);
            if (scrollListeners != null && !scrollListeners.isEmpty())
            {
                Iterator<NavOnTimelineScrollListener> lit = scrollListeners.iterator();
                while (lit.hasNext())
                {
                    NavOnTimelineScrollListener l = lit.next();
                    l.onScrollChanged(oldScrollOffset, scrollOffset, nearestDistance);
                }
            }

            if (EventLog.enabled)
            {
                // A positive delta, which moves toward farther elements, is logged as scrolling
                // up. Reaching 0 or maxScroll is logged as well.
                if (actualDelta > 0)
                {
                    EventLog.logEvent(EventType.TIMELINE_SCROLLED_UP);
                }
                else
                {
                    EventLog.logEvent(EventType.TIMELINE_SCROLLED_DOWN);
                }

                if (scrollOffset == 0)
                {
                    EventLog.logEvent(EventType.TIMELINE_SCROLLED_TO_FIRST_ELEMENT);
                }
                if (scrollOffset == maxScroll)
                {
                    EventLog.logEvent(EventType.TIMELINE_SCROLLED_TO_LAST_ELEMENT);
                }
            }
        }
    }

    private void scrollToOffset(int offset)
    {
        // Converts an absolute target into a step, so the clamping and notifications of
        // scrollByOffset apply.
        scrollByOffset(offset - scrollOffset);
    }

    @Override
    public void computeScroll()
    {
        // Each step moves to the Scroller's current y through scrollToOffset, which clamps it to
        // 0..maxScroll. postInvalidate keeps frames coming until the animation ends.
        if (scroller.computeScrollOffset())
        {
            int oldPosition = scrollOffset;
            int newPosition = scroller.getCurrY();

            if (oldPosition != newPosition)
            {
                scrollToOffset(newPosition);
            }
            postInvalidate();
        }
        else
        {
            super.computeScroll();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {

        // While the light box is visible, events go straight to the children with no scroll
        // handling.
        if (!isLightBoxVisible())
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    // A new touch stops any fling or jump, starts a fresh velocity tracker and
                    // arms the 1.5 s long press.
                    scroller.abortAnimation();

                    touchStartY = (int) event.getY();
                    scrolling = false;

                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.clear();
                    velocityTracker.addMovement(event);

                    touchInTopHalf = (int) event.getY() < (getMeasuredHeight() / 2);

                    hapticTriggered = false;
                    handler.postDelayed(longPressAction, LONG_PRESS_TIMEOUT_MS);
                    break;

                case MotionEvent.ACTION_MOVE:

                    if (velocityTracker == null)
                    {
                        velocityTracker = VelocityTracker.obtain();
                        velocityTracker.clear();
                    }
                    velocityTracker.addMovement(event);

                    int y = (int) event.getY();
                    // A drag starts only when there is room to scroll and the finger has moved
                    // past the touch slop. It cancels the pending long press and return to top.
                    if (maxScroll > 0 && !scrolling && Math.abs(y - touchStartY) > viewConfig.getScaledTouchSlop())
                    {
                        scrolling = true;
                        handler.removeCallbacks(longPressAction);
                        handler.removeCallbacks(scrollToTopAction);
                    }

                    if (scrolling)
                    {
                        // Moving the finger down raises scrollOffset. Returning early keeps drag
                        // moves from reaching the children.
                        scrollByOffset(y - touchStartY);
                        touchStartY = y;
                        // Don't propagate pressed events
                        return true;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    handler.removeCallbacks(longPressAction);
                    if (velocityTracker != null)
                    {
                        velocityTracker.addMovement(event);
                        if (scrolling)
                        {
                            // Velocity is measured per 250 ms and capped at the platform's maximum
                            // fling velocity. The fling stays within 0..maxScroll.
                            velocityTracker.computeCurrentVelocity(250, viewConfig.getScaledMaximumFlingVelocity());
                            int velocity = (int) velocityTracker.getYVelocity();

                            scroller.fling(0, scrollOffset, 0, velocity, 0, 0, 0, maxScroll);
                            invalidate();
                        }

                        velocityTracker.recycle();
                        velocityTracker = null;
                    }

                    if (scrolling || hapticTriggered)
                    {
                        // After a drag or a long-press jump, the up event reaches the children as
                        // a cancel, so the pin under the finger does not register a click. The
                        // return to top is scheduled at the same time.
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        handler.postDelayed(scrollToTopAction, BACK_TO_TOP_TIMEOUT_MS);
                    }

                    scrolling = false;
                    hapticTriggered = false;
                    handler.postDelayed(scrollFinishedCheck, SCROLL_FINISHED_CHECK_DELAY_MS);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    handler.removeCallbacks(longPressAction);
                    if (velocityTracker != null)
                    {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }

                    if (scrolling)
                    {
                        handler.postDelayed(scrollToTopAction, BACK_TO_TOP_TIMEOUT_MS);
                    }

                    scrolling = false;
                    hapticTriggered = false;
                    handler.postDelayed(scrollFinishedCheck, SCROLL_FINISHED_CHECK_DELAY_MS);

                    break;

                default:
                    break;
            }
        }

        // Every event is passed on to the children afterwards, and the method always returns true,
        // so this view keeps receiving the whole gesture.
        super.dispatchTouchEvent(event);
        return true;
    }

    /**
     * Get the pin width based on the pin style.
     *
     * @param useLargePin
     *            whether or not to use large pins
     * @return the pin width
     */
    public int getPinWidth(boolean useLargePin)
    {
        return useLargePin ? pinWidthLarge : pinWidthSmall;
    }

    /**
     * Get the pin left margin based on the pin style.
     *
     * @param useLargePin
     *            whether or not to use large pins
     * @return the pin left margin
     */
    public int getPinLeftMargin(boolean useLargePin)
    {
        return useLargePin ? pinLeftMarginLarge : pinLeftMarginSmall;
    }

    /**
     * Get the pin value text color based on the style of the tube on which the pin is.
     *
     * @param tubeColor
     *            color of the tube on which the pin is
     * @return the pin value text color
     */
    public int getPinValueTextColorForBackground(int tubeColor)
    {
        // Averages the three channels. White (255) gives the light colors, while pure red (85) or
        // black (0) gives the dark ones.
        float avgColor = (Color.red(tubeColor) + Color.green(tubeColor) + Color.blue(tubeColor)) / 3.0f;
        return avgColor > 200.0f ? lightPinValueColor : darkPinValueColor;
    }

    /**
     * Get the pin unit text color based on the style of the tube on which the pin is.
     *
     * @param tubeColor
     *            color of the tube on which the pin is
     * @return the pin unit text color
     */
    public int getPinUnitTextColorForBackground(int tubeColor)
    {
        float avgColor = (Color.red(tubeColor) + Color.green(tubeColor) + Color.blue(tubeColor)) / 3.0f;
        return avgColor > 200.0f ? lightPinUnitColor : darkPinUnitColor;
    }
}
