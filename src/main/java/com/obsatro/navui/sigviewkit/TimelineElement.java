package com.obsatro.navui.sigviewkit;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsatro.navui.library.R;
import com.obsatro.navui.viewkit.DrawableUriResolver;
import com.obsatro.navui.viewkit.NavTimelineView;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.Comparator;

/**
 * One element on the timeline: a marker drawn along the route tube, as long as the element is
 * (a point marker for an element without length), and a pin beside it with the element's icon and
 * its distance. Both views live in the timeline's {@link CartesianLayout}, placed through their
 * {@link CartesianLayout.LayoutParams} offsets; the light box borrows them while it is open.
 */
public class TimelineElement {

    /** What a pin shows: the element's icon, or its text (the delay of a traffic incident). */
    public enum PinMode {
        ICON,
        TEXT
    }

    /** Orders elements by the top of their pins, topmost first. */
    public static class YOrderPinComparator implements Comparator<TimelineElement> {
        @Override
        public int compare(final TimelineElement lhs, final TimelineElement rhs) {
            return Integer.compare(lhs.pinParams().topOffset, rhs.pinParams().topOffset);
        }
    }

    /** Orders elements as the driver meets them: nearest first. */
    public static class EncounterOrderComparator implements Comparator<TimelineElement> {
        @Override
        public int compare(final TimelineElement lhs, final TimelineElement rhs) {
            return Integer.compare(lhs.getData().distanceTo(), rhs.getData().distanceTo());
        }
    }

    /** Orders elements for drawing: farthest first, so nearer elements are drawn on top. */
    public static class ZOrderComparator implements Comparator<TimelineElement> {
        @Override
        public int compare(final TimelineElement lhs, final TimelineElement rhs) {
            return Integer.compare(rhs.getData().distanceTo(), lhs.getData().distanceTo());
        }
    }

    /** Elements with a delay of at least this many seconds show it in text mode. */
    static final int MIN_DISPLAYED_DELAY_SECONDS = 60;

    private final CartesianLayout parent;
    private final SigTimelineView timelineView;
    private final ViewContext viewContext;
    private final View marker;
    private final LinearLayout pin;
    private final ImageView pinIcon;
    private final TextView pinText;
    private final LinearLayout pinDistance;
    private final TextView pinDistanceValue;
    private final TextView pinDistanceUnit;
    private final int minMarkerHeight;

    private NavTimelineView.TimelineElementData data;
    private float alpha = 1.0f;
    private int markerHeight;
    private String resolvedIconUri;

    public TimelineElement(final CartesianLayout parent, final SigTimelineView timelineView, final ViewContext viewContext) {
        this.parent = parent;
        this.timelineView = timelineView;
        this.viewContext = viewContext;
        final android.content.Context context = parent.getContext();
        minMarkerHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics()));

        marker = new View(context);
        marker.setLayoutParams(new CartesianLayout.LayoutParams(minMarkerHeight, minMarkerHeight, 0, 0));

        pin = new LinearLayout(context);
        pin.setOrientation(LinearLayout.HORIZONTAL);
        pin.setGravity(Gravity.CENTER_VERTICAL);
        pinIcon = new ImageView(context);
        pinText = new TextView(context);
        pinText.setVisibility(View.GONE);
        pinDistance = new LinearLayout(context);
        pinDistanceValue = new TextView(context);
        pinDistanceUnit = new TextView(context);
        pinDistance.addView(pinDistanceValue);
        pinDistance.addView(pinDistanceUnit);
        pin.addView(pinIcon);
        pin.addView(pinText);
        pin.addView(pinDistance);
        pin.setLayoutParams(new CartesianLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0));
    }

    /**
     * Two pins overlap when their vertical extents meet; all pins share one column.
     */
    static boolean arePinsOverlapping(final TimelineElement first, final TimelineElement second) {
        final int firstTop = first.pinParams().topOffset;
        final int secondTop = second.pinParams().topOffset;
        return firstTop < secondTop + second.getPin().getMeasuredHeight()
                && secondTop < firstTop + first.getPin().getMeasuredHeight();
    }

    final CartesianLayout.LayoutParams pinParams() {
        return (CartesianLayout.LayoutParams) pin.getLayoutParams();
    }

    public View getMarker() {
        return marker;
    }

    public View getPin() {
        return pin;
    }

    public NavTimelineView.TimelineElementData getData() {
        return data;
    }

    /**
     * The pin's tag carries the element id, which the timeline's pin click listener reads.
     */
    public void setData(final NavTimelineView.TimelineElementData data) {
        this.data = data;
        pin.setTag(data.routeElementId());
    }

    /**
     * Puts the views into the timeline (unless the light box holds them) and refreshes their look
     * from the data.
     */
    public void show() {
        if (marker.getParent() == null) {
            parent.addView(marker);
        }
        if (pin.getParent() == null) {
            parent.addView(pin);
        }
        final SigTimelineView.TubeParams tube = timelineView.getTubeParams(tubeStyle());
        final int color = tube.getPinColor();
        if (tube.getCenter() != null) {
            marker.setBackground(tube.getCenter().getConstantState().newDrawable().mutate());
        } else {
            marker.setBackgroundColor(color);
        }
        pin.setBackgroundColor(color);
        final int valueColor = timelineView.getPinValueTextColorForBackground(color);
        final int unitColor = timelineView.getPinUnitTextColorForBackground(color);
        pinText.setTextColor(valueColor);
        pinDistanceValue.setTextColor(valueColor);
        pinDistanceUnit.setTextColor(unitColor);
        final int[] textSizes = timelineView.getPinTextSizes();
        if (textSizes.length > 0 && textSizes[0] > 0) {
            pinText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes[0]);
            pinDistanceValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes[0]);
        }
        updateIcon();
        refreshDistanceLabel();
        setPinMode(shouldDisplayText() ? timelineView.getHeartbeatPinMode() : PinMode.ICON);
    }

    /**
     * Traffic incidents use the first tube style, safety locations the second, all others the
     * third.
     */
    private int tubeStyle() {
        final NavTimelineView.TimelineElementType type = data.getType();
        if (type.isTrafficType()) {
            return 0;
        }
        return type.isSafetyLocationType() ? 1 : 2;
    }

    private void updateIcon() {
        final String iconUri = data.getIconUri();
        if (TextUtils.isEmpty(iconUri)) {
            resolvedIconUri = null;
            pinIcon.setImageResource(R.drawable.timeline_pin_icon);
            return;
        }
        if (iconUri.equals(resolvedIconUri)) {
            return;
        }
        resolvedIconUri = iconUri;
        viewContext.getDrawableUriResolver().resolveDrawableUri(parent.getContext(), iconUri,
                DrawableUriResolver.StyleHint.UNCHANGED, DrawableUriResolver.SizeHint.SMALL_ICON_SIZE,
                DrawableUriResolver.Usage.UI, new DrawableUriResolver.ResolvedDrawableListener() {
                    @Override
                    public void onResolvedDrawable(final Drawable resolvedDrawable) {
                        if (resolvedDrawable == null) {
                            pinIcon.setImageResource(R.drawable.timeline_pin_icon);
                        } else {
                            pinIcon.setImageDrawable(resolvedDrawable);
                        }
                    }
                });
    }

    /**
     * Shows the distance still to go to the element, corrected by the route offset.
     */
    public void refreshDistanceLabel() {
        final Pair<String, String> distance = data.distanceAndUnitsStrings(timelineView.routeOffset);
        pinDistanceValue.setText(distance == null ? null : distance.first);
        pinDistanceUnit.setText(distance == null ? null : distance.second);
    }

    public void setPinDistanceVisibility(final int visibility) {
        pinDistance.setVisibility(visibility);
    }

    /**
     * A traffic incident with a delay of a minute or more has a text: the delay in minutes.
     */
    public boolean shouldDisplayText() {
        return data.getType().isTrafficType() && data.parameter0() >= MIN_DISPLAYED_DELAY_SECONDS;
    }

    public void setPinMode(final PinMode mode) {
        final boolean text = mode == PinMode.TEXT && shouldDisplayText();
        if (text) {
            final String minutes = timelineView.getModel().getString(NavTimelineView.Attributes.MINUTES_TEXT);
            final String delay = "+" + (data.parameter0() / 60);
            pinText.setText(TextUtils.isEmpty(minutes) ? delay : delay + " " + minutes);
        }
        pinText.setVisibility(text ? View.VISIBLE : View.GONE);
        pinIcon.setVisibility(text ? View.GONE : View.VISIBLE);
        final CartesianLayout.LayoutParams lp = pinParams();
        final int width = timelineView.getPinWidth(text);
        lp.width = width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT;
        pin.setLayoutParams(lp);
    }

    /**
     * A marker is never shorter than its minimum height, so a short element stays visible.
     */
    public void setMarkerHeight(final int height) {
        markerHeight = Math.max(minMarkerHeight, height);
        final CartesianLayout.LayoutParams lp = (CartesianLayout.LayoutParams) marker.getLayoutParams();
        if (lp.height != markerHeight) {
            lp.height = markerHeight;
            marker.setLayoutParams(lp);
            marker.measure(View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(markerHeight, View.MeasureSpec.EXACTLY));
        }
    }

    public int getMinMarkerHeight() {
        return minMarkerHeight;
    }

    /** An element without length (a speed camera, a POI) is drawn as a point. */
    public boolean hasPointMarker() {
        return data.length() <= 0;
    }

    /**
     * The lowest the pin's top may go below the marker's top: a point marker centres the pin on
     * itself; a long marker lets the pin slide down to the marker's near end.
     */
    public int getPinMaxYOffset() {
        final int pinHeight = pin.getMeasuredHeight();
        if (hasPointMarker()) {
            return marker.getMeasuredHeight() / 2 - pinHeight / 2;
        }
        return Math.max(markerHeight, marker.getMeasuredHeight()) - pinHeight / 2;
    }

    /**
     * The highest the pin's top may go above the marker's top: centred on the marker's far end.
     */
    public int getPinMinYOffset() {
        final int pinHeight = pin.getMeasuredHeight();
        if (hasPointMarker()) {
            return marker.getMeasuredHeight() / 2 - pinHeight / 2;
        }
        return -pinHeight / 2;
    }

    /** The pin's place in the timeline, where the light box returns it. */
    public android.graphics.Point getPinPosition() {
        return timelineView.getPinPosition(this);
    }

    /**
     * Values outside 0..1 are clamped; the element fades as its pin nears the timeline's end.
     */
    public void setAlpha(final float alpha) {
        this.alpha = Math.max(0.0f, Math.min(1.0f, alpha));
        marker.setAlpha(this.alpha);
        pin.setAlpha(this.alpha);
    }

    public float getAlpha() {
        return alpha;
    }
}
