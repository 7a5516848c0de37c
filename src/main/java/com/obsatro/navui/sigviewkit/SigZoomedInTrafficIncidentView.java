/*
 * Draws one traffic incident on a vertical route bar whose usable height stands for
 * horizonDistance. The constructor inflates the layout, finds the child views, reads margins, a
 * colour and the narrow and wide sizes from styled attributes, and routes root clicks to the
 * model's click listeners. setModel registers listeners for the ELEMENT, HORIZON_DISTANCE,
 * REMAINING_LABEL and SHOW_SPEEDING_WARNING attributes. The ELEMENT listener picks drawable levels
 * by severity and places the spacer and distance marker through layoutDistanceBars,
 * distanceToPixels and getBottomOffset. It does nothing until onMeasure has stored an exact
 * height.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavZoomedInTrafficIncidentView$Attributes;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavQuantity;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigRelativeLayout;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.TrafficUtil;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavTimelineView;
import com.obsatro.navui.viewkit.NavZoomedInTrafficIncidentView;
import com.obsatro.navui.viewkit.ViewContext;

public class SigZoomedInTrafficIncidentView
extends SigBaseRouteBarView<NavZoomedInTrafficIncidentView$Attributes>
implements
    SigBaseRouteBarView$WideRouteBar,
    NavZoomedInTrafficIncidentView {

    NavQuantity distanceView = null;
    NavLabel remainingLabel = null;
    View distanceMarker = null;
    View severityBar = null;
    View severityBarSecondary = null;
    NavImage speedingWarningIcon = null;
    boolean showSpeedingWarning = false;
    NavImage leftBackgroundImage = null;
    NavImage centerBackgroundImage = null;
    NavImage rightBackgroundImage = null;
    NavImage elementIcon = null;

    /**
     * Stays 0 until an exact height is measured, and the ELEMENT listener skips its work while it
     * is 0.
     */
    int measuredHeight = 0;
    /**
     * Starts at 1 so that distanceToPixels never divides by zero before the model supplies a
     * value.
     */
    int horizonDistance = 1;
    
    /**
     * Bottom margin given to the distance view when the remaining label has text, and when it is
     * empty or null.
     */
    int bottomMarginShown = 0;
    int bottomMarginHidden = 0;
    /**
     * Root background colour used while the speeding warning is shown; 0 clears the background.
     */
    int speedingWarningColor = 0;

    public SigZoomedInTrafficIncidentView(ViewContext context, Context androidContext, AttributeSet set, int defStyle) {
        super(context, androidContext, NavZoomedInTrafficIncidentView$Attributes.class);
        
        // The lookups below search the layout inflated by this call, so they run after it.
        createView(SigRelativeLayout.class, set, defStyle, R.attr.ye, R.layout.bt);
        distanceView = findInterface(R.id.mG);
        remainingLabel = findInterface(R.id.mK);
        distanceMarker = rootView.findViewById(R.id.mM);
        severityBar = rootView.findViewById(R.id.mJ);
        severityBarSecondary = rootView.findViewById(R.id.mI);
        speedingWarningIcon = findInterface(R.id.mL);
        elementIcon = findInterface(R.id.mH);
        
        leftBackgroundImage = findInterface(R.id.mP);
        centerBackgroundImage = findInterface(R.id.mN);
        rightBackgroundImage = findInterface(R.id.mO);
        
        // Any attribute that is not set falls back to 0.
        TypedArray ta = androidContext.obtainStyledAttributes(set, R.styleable.rw, defStyleAttr, 0);
        bottomMarginShown = ta.getDimensionPixelSize(R.styleable.ry, 0);
        bottomMarginHidden = ta.getDimensionPixelSize(R.styleable.rx, 0);
        speedingWarningColor = ta.getColor(R.styleable.rA, 0);
        
        // These sizes are set before updateRequestedSize so that it sees the styled values.
        narrowSize = ta.getDimensionPixelSize(R.styleable.rz, 0);
        wideSize = ta.getDimensionPixelSize(R.styleable.rB, 0);
        
        updateRequestedSize();
        // Recycled only after every read, because the TypedArray must not be used once it is
        // recycled.
        ta.recycle();
        
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A model with no click listeners gives an empty iteration, so a click does
                // nothing. Each listener receives the root view.
                Iterable<?> listeners = ComparisonUtil.emptyIfNull(
                    getModel().getModelCallbacks(NavZoomedInTrafficIncidentView$Attributes.CLICK_LISTENER));
                for (Object listener : listeners) {
                    ((NavOnClickListener) listener).onClick(rootView);
                }

            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        // Only an exact height is kept. AT_MOST or UNSPECIFIED passes leave the previous value in
        // place.
        if (heightMode == View.MeasureSpec.EXACTLY) {
            measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        }
    }

    /**
     * Turns a distance into pixels and takes off the heights of the left and right cap drawables.
     * The rest becomes a spacer sized to a whole number of center drawable repeats. It then lifts
     * the distance marker with a negative top margin that covers the caps, the spacer and the
     * measured height.
     */
    private void layoutDistanceBars(final int length) {
        int remainingHeight = distanceToPixels(length);

        View spacer = centerBackgroundImage.getView();
        Drawable leftDrawable = leftBackgroundImage.getBackgroundImageDrawable();
        int leftHeight = (leftDrawable == null) ? 0 : leftDrawable.getIntrinsicHeight();
        Drawable centerDrawable = centerBackgroundImage.getBackgroundImageDrawable();
        int centerHeight = (centerDrawable == null) ? 0 : centerDrawable.getIntrinsicHeight();
        Drawable rightDrawable = rightBackgroundImage.getBackgroundImageDrawable();
        int rightHeight = (rightDrawable == null) ? 0 : rightDrawable.getIntrinsicHeight();

        // Clamped so that an incident shorter than both caps, or a negative distance, gives a
        // height of 0 instead of a negative one.
        remainingHeight = Math.max(0, remainingHeight - leftHeight - rightHeight);

        // round the spacer to a whole number of center drawable repetitions
        int spacerHeight = 0;
        if (centerHeight != 0 && remainingHeight >= centerHeight) {
            // Rounds to the nearest multiple. With a center height of 10, 84 becomes (84+5)/10*10
            // = 80 and 85 becomes 90. Values below one repeat give 0.
            spacerHeight = ((remainingHeight + centerHeight / 2) / centerHeight) * centerHeight;
        }

        ViewGroup.MarginLayoutParams spacerLayoutParams = (ViewGroup.MarginLayoutParams) spacer.getLayoutParams();
        // setLayoutParams requests a new layout, so it is called only when the value actually
        // changes.
        if (spacerLayoutParams.height != spacerHeight) {
            spacerLayoutParams.height = spacerHeight;
            spacer.setLayoutParams(spacerLayoutParams);
        }

        // adjust distance marker top margin
        ViewGroup.MarginLayoutParams distanceMarkerLayoutParams = (ViewGroup.MarginLayoutParams) distanceMarker.getLayoutParams();
        // Example: caps of 8 and 8, a measured height of 400 and a spacer of 80 give a top margin
        // of -496.
        int topMargin = - (leftHeight + measuredHeight + spacerHeight + rightHeight);
        if (distanceMarkerLayoutParams.topMargin != topMargin) {
            distanceMarkerLayoutParams.topMargin = topMargin;
            distanceMarker.setLayoutParams(distanceMarkerLayoutParams);
        }
    }

    @Override
    public void setModel(Model<NavZoomedInTrafficIncidentView$Attributes> model) {
        super.setModel(model);
        // With a null model, no listeners are added and the child views keep their previous
        // models.
        if (this.model != null) {
            this.model.addModelChangedListener(NavZoomedInTrafficIncidentView$Attributes.ELEMENT, new Model.ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    
                    NavTimelineView.TimelineElementData element = (NavTimelineView.TimelineElementData)
                            SigZoomedInTrafficIncidentView.this.model.getObject(NavZoomedInTrafficIncidentView$Attributes.ELEMENT);
                    
                    // Elements that arrive before an exact measure are dropped. This listener is
                    // not called again when the view is measured.
                    if (element != null && measuredHeight != 0) {
                        
                        NavTimelineView.TimelineElementType type = element.getType();
                        long param0 = element.parameter0();
                        long param1 = element.parameter1();
                        int length = element.length();
                        int distanceTo = element.distanceTo();
                        
                        LevelListDrawable icon = (LevelListDrawable) elementIcon.getImageDrawable();
                        // every element type uses the first icon level
                        switch (type) {
                        default:
                            icon.setLevel(0);
                            break;
                        }
            
                        LevelListDrawable barBackground = (LevelListDrawable) severityBar.getBackground();
                        LevelListDrawable barSecondaryBackground = (LevelListDrawable) severityBarSecondary.getBackground();
                        
                        LevelListDrawable leftDrawable = (LevelListDrawable) leftBackgroundImage.getBackgroundImageDrawable();
                        LevelListDrawable centerDrawable = (LevelListDrawable) centerBackgroundImage.getBackgroundImageDrawable();
                        LevelListDrawable rightDrawable = (LevelListDrawable) rightBackgroundImage.getBackgroundImageDrawable();
                        
                        final TrafficUtil.TrafficSeverity severity = TrafficUtil.getTrafficSeverity(context, type, param0, param1);

                        // Level mapping: STATIONARY uses 0, QUEUING uses 1, and any other named
                        // severity uses 2. DEFAULT uses 3, except that the center drawable uses 4
                        // for accidents and 5 for roadworks.
                        switch (severity) {
                        case STATIONARY:
                            barBackground.setLevel(0);
                            barSecondaryBackground.setLevel(0);
                            leftDrawable.setLevel(0);
                            centerDrawable.setLevel(0);
                            rightDrawable.setLevel(0);
                            break;

                        case QUEUING:
                            barBackground.setLevel(1);
                            barSecondaryBackground.setLevel(1);
                            leftDrawable.setLevel(1);
                            centerDrawable.setLevel(1);
                            rightDrawable.setLevel(1);
                            break;

                        case DEFAULT:
                            barBackground.setLevel(3);
                            barSecondaryBackground.setLevel(3);
                            leftDrawable.setLevel(3);
                            switch (type) {
                                case TRAFFIC_ACCIDENT:
                                    centerDrawable.setLevel(4);
                                    break;
                                case TRAFFIC_ROADWORKS:
                                    centerDrawable.setLevel(5);
                                    break;
                                default:
                                    centerDrawable.setLevel(3);
                                    break;
                            }
                            rightDrawable.setLevel(3);
                            break;

                        default:
                            barBackground.setLevel(2);
                            barSecondaryBackground.setLevel(2);
                            leftDrawable.setLevel(2);
                            centerDrawable.setLevel(2);
                            rightDrawable.setLevel(2);
                            break;
                        }
            
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) distanceMarker.getLayoutParams();
                        // The incident starts ahead. Example: a measured height of 400, a bottom
                        // offset of 40 and a horizon of 1000 give 500*360/1000 = 180 px. The
                        // marker stays visible because 400 > 180+40.
                        if (distanceTo >= 0) {
                            layoutDistanceBars(length);
                            layoutParams.bottomMargin = distanceToPixels(distanceTo);
                            distanceMarker.setLayoutParams(layoutParams);
                            ViewUtil.setViewVisibility(
                                    distanceMarker,
                                    (measuredHeight > layoutParams.bottomMargin + getBottomOffset()) ? View.VISIBLE : View.INVISIBLE);
                        } else {
                            // The incident has already begun, so only the part still ahead is
                            // drawn from the bottom. Example: -300 + 500 leaves 200. A result of 0
                            // or less hides the marker, and layoutDistanceBars then clamps the
                            // spacer to 0.
                            final int distance = distanceTo + length;
                            layoutDistanceBars(distance);
                            layoutParams.bottomMargin = 0;
                            distanceMarker.setLayoutParams(layoutParams);
                            ViewUtil.setViewVisibility(distanceMarker, (distance > 0) ? View.VISIBLE : View.INVISIBLE);
                        }

                        // The severity bar shows only while the marker is visible and sits at the
                        // bottom. That happens in the negative branch, or when distanceTo converts
                        // to 0 pixels.
                        boolean visible = ViewUtil.isVisible(distanceMarker) && layoutParams.bottomMargin == 0;
                        ViewUtil.setViewVisibility(severityBar, visible ? View.VISIBLE : View.INVISIBLE);
                    }
                }
            });

            this.model.addModelChangedListener(NavZoomedInTrafficIncidentView$Attributes.HORIZON_DISTANCE, new Model.ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    // The value is a divisor in distanceToPixels, so it has to be positive. A new
                    // value does not move the element that is already placed; only the next
                    // ELEMENT change uses it.
                    horizonDistance = SigZoomedInTrafficIncidentView.this.model.getInt(NavZoomedInTrafficIncidentView$Attributes.HORIZON_DISTANCE);
                    if (horizonDistance <= 0) {
                        throw new IllegalArgumentException("HORIZON_DISTANCE value need to be greater than zero!");
                    }
                }
            });
            
            this.model.addModelChangedListener(NavZoomedInTrafficIncidentView$Attributes.REMAINING_LABEL, new Model.ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    // Both null and empty text count as no label. The label then becomes GONE and
                    // the distance view takes the hidden margin.
                    boolean showLabel = ComparisonUtil.isNotEmpty(
                            SigZoomedInTrafficIncidentView.this.model.getString(NavZoomedInTrafficIncidentView$Attributes.REMAINING_LABEL));
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) distanceView.getView().getLayoutParams();
                    if (showLabel) {
                        if (layoutParams.bottomMargin != bottomMarginShown) {
                            layoutParams.bottomMargin = bottomMarginShown;
                            distanceView.getView().setLayoutParams(layoutParams);
                        }
                    } else {
                        if (layoutParams.bottomMargin != bottomMarginHidden) {
                            layoutParams.bottomMargin = bottomMarginHidden;
                            distanceView.getView().setLayoutParams(layoutParams);
                        }
                    }
                    
                    ViewUtil.setViewVisibility(remainingLabel.getView(), showLabel ? View.VISIBLE : View.GONE);
                }
            });
            
            this.model.addModelChangedListener(NavZoomedInTrafficIncidentView$Attributes.SHOW_SPEEDING_WARNING, new Model.ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    showSpeedingWarning = SigZoomedInTrafficIncidentView.this.model.getBoolean(NavZoomedInTrafficIncidentView$Attributes.SHOW_SPEEDING_WARNING);
                    // Sets the background to the styled colour, or clears it to 0 when the warning
                    // is off.
                    rootView.setBackgroundColor(showSpeedingWarning ? speedingWarningColor : 0);
                    ViewUtil.setViewVisibility(speedingWarningIcon.getView(), showSpeedingWarning ? View.VISIBLE : View.GONE);
                }
            });

            // The distance view gets a filtered model that maps its unit and value onto
            // DISTANCE_UNIT and DISTANCE_VALUE. The label's TEXT maps onto REMAINING_LABEL, which
            // also drives the margin listener above.
            distanceView.setModel(Model.filter(this.model,
                    Model.map(NavQuantity.Attributes.UNIT, NavZoomedInTrafficIncidentView$Attributes.DISTANCE_UNIT), Model
                            .map(NavQuantity.Attributes.VALUE, NavZoomedInTrafficIncidentView$Attributes.DISTANCE_VALUE)));
            remainingLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavZoomedInTrafficIncidentView$Attributes.REMAINING_LABEL)));
        }
    }

    /**
     * Space reserved under the bar, made of the severity bar height plus its top and bottom
     * margins. Example: 24 + 8 + 8 = 40. The height reads 0 before the bar has been laid out.
     */
    final int getBottomOffset() {
        ViewGroup.MarginLayoutParams layoutParams;
        layoutParams = (ViewGroup.MarginLayoutParams) severityBar.getLayoutParams();
        final int top = severityBar.getHeight() + layoutParams.bottomMargin;
        return top + layoutParams.topMargin;
    }

    /**
     * Linear scale from distance to pixels over the height left after the bottom offset. Example:
     * 250 with a height of 400, an offset of 40 and a horizon of 1000 gives 250*360/1000 = 90 px.
     * Integer division rounds toward zero.
     */
    final int distanceToPixels(int distance) {
        return (distance * (measuredHeight - getBottomOffset())) / horizonDistance;
    }
}
