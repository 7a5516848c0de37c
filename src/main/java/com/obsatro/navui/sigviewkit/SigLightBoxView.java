/*
 * Shows a cluster of overlapping timeline pins spread out in a scrollable overlay. When the
 * model's STATE turns OPEN, open() gathers the clicked element and its overlapping visible
 * neighbours. It moves their marker and pin views from the client container into its own
 * CartesianLayout, sizes a spacer to give the list its height, and slides each view to an evenly
 * spaced slot while dimming the client's parent. close() slides the views back, and the close
 * listener returns them to the client. The opened flag, clusterElements, clientContainer and
 * pendingAnimations are shared with the listener classes, and setModel must be called before state
 * changes reach this view.
 */
package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigFrameLayout;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavLightBoxView;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @see com.obsatro.navui.viewkit.NavLightBoxView
 */
public class SigLightBoxView extends SigView<NavLightBoxView.Attributes> implements NavLightBoxView, View.OnClickListener, OnScrollListener {

    /**
     * Sized in open() to the cluster's height, and never less than the visible height, so the
     * scroll view has content to scroll.
     */
    private final View spacer;

    /**
     * Strip given bottomInset as its height; clicking it closes the lightbox.
     */
    private final View footer;

    /**
     * Holds the spacer plus the cluster's marker and pin views while the lightbox is open.
     */
    final CartesianLayout elementContainer;

    final ListenableScrollView scrollView;

    /**
     * Gap in pixels before the first pin, between pins and after the last pin.
     */
    private final int elementSpacing;

    /**
     * Duration in ms used by every slide, dim and background animation.
     */
    private final int animationDuration;

    /**
     * Delay in ms after opening, or after the last scroll, before closeRunnable closes the
     * lightbox.
     */
    private final int inactivityTimeout;

    /**
     * Bottom padding of the scroll view, also subtracted from the height available for the
     * cluster.
     */
    private final int bottomInset;

    /**
     * Alpha the client's parent is dimmed to while open; 0.5 unless styled.
     */
    private final float dimAlpha;

    private final int backgroundColor;

    private final Animation dimInAnimation;

    private final Animation dimOutAnimation;

    private final BackgroundColorAnimation backgroundInAnimation;

    private final BackgroundColorAnimation backgroundOutAnimation;

    /**
     * Cluster in encounter order, filled by createElementCluster and emptied when closing
     * finishes.
     */
    final ArrayList<TimelineElement> clusterElements = new ArrayList<TimelineElement>();

    /**
     * All timeline elements from the model, kept so z ordering can be restored on close.
     */
    List<TimelineElement> elements;

    /**
     * True from a successful open() until the close listener's work runs; open() and close() each
     * return early on the other value.
     */
    boolean opened;

    /**
     * Original parent of the cluster views, taken from the first cluster pin's parent.
     */
    ViewGroup clientContainer;

    /**
     * Element whose id matches CLOSEST_ELEMENT_ID, or null when none matches.
     */
    TimelineElement closestElement;

    /*
     * Number of animations we are interested in:
     *  - two per timeline element (one for pin and one for marker)
     */
    int pendingAnimations;

    private final Runnable closeRunnable = new SigLightBoxView$CloseRunnable(this);

    private final Animation.AnimationListener openListener = new SigLightBoxView$OpenAnimationListener(this);

    private final Animation.AnimationListener closeListener = new SigLightBoxView$CloseAnimationListener(this);

    /**
     * Registered on the STATE attribute only, by setModel.
     */
    private final Model.ModelChangedListener modelListener = new SigLightBoxView$ModelListener(this);

    /**
     * Inflates the lightbox layout, finds its parts and reads style attributes. Most numeric
     * attributes default to 0, so an unstyled view animates in no time and its inactivity close
     * fires at once.
     */
    public SigLightBoxView(final ViewContext vc, final Context context, final AttributeSet attrs, final int defStyle) {
        super(vc, context, Attributes.class);

        createView(SigFrameLayout.class, attrs, defStyle, R.attr.lightBoxViewStyle, R.layout.lightbox_view);

        spacer = rootView.findViewById(R.id.lightboxSpacer);
        footer = rootView.findViewById(R.id.lightboxFooter);
        elementContainer = (CartesianLayout) rootView.findViewById(R.id.lightboxElementContainer);

        scrollView = (ListenableScrollView) rootView.findViewById(R.id.lightboxScrollView);
        scrollView.setScrollListener(this);
        scrollView.setVerticalScrollBarEnabled(false);
        // setOverScrollMode exists only from API 9, so older systems keep their default
        // over-scroll.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LightBoxView, defStyleAttr, 0);
        elementSpacing = (int) ta.getDimension(R.styleable.LightBoxView_elementSpacing, 0);
        animationDuration = ta.getInteger(R.styleable.LightBoxView_animationDuration, 0);

        dimAlpha = ta.getFloat(R.styleable.LightBoxView_dimAlpha, 0.5f);
        backgroundColor = ta.getColor(R.styleable.LightBoxView_backgroundColor, Color.TRANSPARENT);

        // Fill-after keeps the dimmed alpha once the animation ends. dimOutAnimation has none, so
        // the parent drops back to its own alpha when that animation ends.
        dimInAnimation = new AlphaAnimation(1.0f, dimAlpha);
        dimInAnimation.setFillAfter(true);
        dimInAnimation.setDuration(animationDuration);

        backgroundInAnimation = new BackgroundColorAnimation(rootView, Color.TRANSPARENT, backgroundColor);
        backgroundInAnimation.setDuration(animationDuration);
        backgroundInAnimation.setFillAfter(true);

        dimOutAnimation = new AlphaAnimation(dimAlpha, 1.0f);
        dimOutAnimation.setDuration(animationDuration);

        backgroundOutAnimation = new BackgroundColorAnimation(rootView, backgroundColor, Color.TRANSPARENT);
        backgroundOutAnimation.setDuration(animationDuration);

        inactivityTimeout = ta.getInteger(R.styleable.LightBoxView_inactivityTimeout, 0);
        bottomInset = (int) ta.getDimension(R.styleable.LightBoxView_bottomInset, 0);
        // The scroll padding and the footer height share the inset, so the footer is as tall as
        // the padded strip.
        if (bottomInset != 0) {
            scrollView.setPadding(scrollView.getPaddingLeft(), scrollView.getPaddingTop(), scrollView.getPaddingRight(),
                    bottomInset);

            final ViewGroup.LayoutParams lp = footer.getLayoutParams();
            lp.height = bottomInset;
            footer.setLayoutParams(lp);
        }

        ta.recycle();

        // Views must stay drawn while they slide outside the padding; OpenAnimationListener turns
        // padding clipping back on once the lightbox is open.
        scrollView.setClipToPadding(false);
        scrollView.setClipChildren(false);

        footer.setOnClickListener(this);
        elementContainer.setOnClickListener(this);
    }

    @Override
    public void onScroll(final int l, final int t, final int oldl, final int oldt) {
        // Removing first keeps a single pending close. For example, with a 3000 ms timeout the
        // lightbox closes 3 s after the last scroll.
        rootView.removeCallbacks(closeRunnable);
        rootView.postDelayed(closeRunnable, inactivityTimeout);

        if (EventLog.ENABLED) {
            EventLog.logEvent(EventType.LIGHTBOX_SCROLLED);
        }
    }

    @Override
    public void onClick(final View v) {
        // Clicks on both the footer and the element container dismiss the lightbox.
        close();
    }

    @Override
    public void onDetachedFromWindow() {
        // Closing on detach starts returning the cluster views to the client container.
        close();
    }

    public void open() {
        // A repeated OPEN write while already open does nothing, which also stops the OPEN write
        // below from re-entering through the model listener.
        if (opened) {
            return;
        }
        if (model == null) {
            return;
        }

        final CharSequence clickedid = model.getCharSequence(Attributes.CLICKED_ELEMENT_ID);
        elements = (List<TimelineElement>) model.getObject(Attributes.ELEMENTS);

        // Without a clicked id or an element list there is nothing to show. Writing CLOSED resets
        // the state, and the listener's close() returns because opened is still false.
        if (clickedid == null || elements == null) {
            model.putEnum(Attributes.STATE, LightBoxState.CLOSED);
            return;
        }
        final CharSequence closestId = model.getCharSequence(Attributes.CLOSEST_ELEMENT_ID);

        final String clickedIdAsString = clickedid.toString();

        createElementCluster(clickedIdAsString, elements);

        // A size of 0 also lands here, which happens when the clicked id is not in the list.
        if (clusterElements.size() <= 1) {
            /*
             * If no adjacent elements to what was clicked then nothing to show
             */
            model.putEnum(Attributes.STATE, LightBoxState.CLOSED);
            return;
        }

        // Set before writing OPEN so the listener's re-entrant open() returns at the guard.
        opened = true;

        model.putEnum(Attributes.STATE, LightBoxState.OPEN);

        /* find parent (client) container */
        clientContainer = (ViewGroup) clusterElements.get(0).getPin().getParent();

        // Stays null when no id matches, including when CLOSEST_ELEMENT_ID itself is null.
        closestElement = null;
        for (final TimelineElement element : elements) {
            if (element.getData().routeElementId().equals(closestId)) {
                closestElement = element;
                break;
            }
        }

        /*
         * Size the spacer according to the elements within the cluster and the
         * spacing between them.
         */
        elementContainer.removeAllViews();

        // top and bottom span the original pins of the first and last cluster element in client
        // coordinates; the pin height comes from the first pin.
        final int top = clusterElements.get(0).getPin().getTop();
        final int bottom = clusterElements.get(clusterElements.size() - 1).getPin().getBottom();
        final int pinSize = clusterElements.get(0).getPin().getHeight();
        // One leading gap, then a pin and a gap for each element. For example, spacing 8, pin 40
        // and three elements give 8 + 3 × 48 = 152.
        int spacerHeight = elementSpacing + (clusterElements.size() * (pinSize + elementSpacing));
        int marker;
        int scrollTo;

        int viewHeight = rootView.getMeasuredHeight();
        // A root that has not been measured reports 0, so it is measured unconstrained to get a
        // usable height.
        if (viewHeight == 0) {
            /*
             * The view has not been measured yet
             */
            rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            viewHeight = rootView.getMeasuredHeight();
        }
        /*
         * Subtract the bottom inset
         */
        viewHeight -= bottomInset;

        // Too tall to fit: the view scrolls by the overflow and the slots start at 0. For example,
        // 152 in 100 gives scrollTo 52.
        if (spacerHeight > viewHeight) {
            scrollView.setVerticalFadingEdgeEnabled(true);
            scrollTo = spacerHeight - viewHeight;
            marker = 0;
        } else {
            // Fits: the slots are centred on the original cluster but kept at 0 or more. For
            // example, pins spanning 200 to 300 give a centre of 250 and a marker of 250 − 76 =
            // 174.
            final int centreClusterY = (top + bottom) / 2;
            marker = Math.max(0, centreClusterY - (spacerHeight / 2));
            final int scrollBottom = marker + spacerHeight;
            scrollTo = 0;
            // If the slots then end past the visible height they shift up: with a height of 300,
            // an end at 326 moves the marker to 148. The result stays at 0 or more because
            // spacerHeight is at most viewHeight in this branch.
            if (scrollBottom > viewHeight) {
                marker = marker - (scrollBottom - viewHeight);
            }
        }

        // At least viewHeight tall, so the container fills the view even for a short cluster.
        spacer.setLayoutParams(new CartesianLayout.LayoutParams(rootView.getMeasuredWidth(), Math.max(viewHeight, spacerHeight), 0, 0));

        elementContainer.addView(spacer);

        /* force layout now so we can measure the scrollview */
        rootView.setVisibility(View.VISIBLE);
        // Measuring and laying out now gives the scroll view its content size before scrollTo,
        // without waiting for the next layout pass.
        scrollView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        scrollView.layout(0, 0, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());

        scrollView.scrollTo(0, scrollTo);

        /* move items in the pop-up */
        pendingAnimations = clusterElements.size() * 2;
        // Each element starts two slides, and the count of two per element set just above lets
        // openListener fire only after the last slide ends.
        for (int i = 0; i < clusterElements.size(); i++) {
            final TimelineElement element = clusterElements.get(i);
            final View markerView = element.getMarker();
            final View pinView = element.getPin();
            if (Log.warningEnabled) {
                final Resources res = context.getResources();
                if (markerView.getParent() != clientContainer) {
                    new StringBuilder("marker[").append(markerView.toString()).append("] - marker res[")
                            .append(describeResource(res, markerView)).append("]");
                }
                if (pinView.getParent() != clientContainer) {
                    new StringBuilder("pin[").append(pinView.toString()).append("] - pin res[")
                            .append(describeResource(res, pinView)).append("]");
                }
            }
            // Views are detached from the client first, because adding a view that still has a
            // parent throws IllegalStateException; the catch below reports that case and rethrows.
            clientContainer.removeView(markerView);
            clientContainer.removeView(pinView);

            CartesianLayout.LayoutParams lp;

            // Adding scrollTo keeps each view at the same screen position inside the scrolled
            // container; the close listener subtracts the scroll again.
            lp = (CartesianLayout.LayoutParams) markerView.getLayoutParams();
            lp.topOffset += scrollTo;
            markerView.setLayoutParams(lp);

            lp = (CartesianLayout.LayoutParams) pinView.getLayoutParams();
            lp.topOffset += scrollTo;
            pinView.setLayoutParams(lp);
            if (Log.warningEnabled) {
                final Resources res = context.getResources();
                final ViewGroup parent1 = (ViewGroup) markerView.getParent();
                if (parent1 != null) {
                    new StringBuilder("marker[").append(markerView.toString()).append("] - marker res[")
                            .append(describeResource(res, markerView)).append("]");
                    new StringBuilder("  has a parent[").append(parent1.toString()).append("] - parent res[")
                            .append(describeResource(res, parent1)).append("]");
                }
                final ViewGroup parent2 = (ViewGroup) pinView.getParent();
                if (parent2 != null) {
                    new StringBuilder("pin[").append(pinView.toString()).append("] - pin res[")
                            .append(describeResource(res, pinView)).append("]");
                    new StringBuilder("  has a parent[").append(parent2.toString()).append("] - parent res[")
                            .append(describeResource(res, parent2)).append("]");
                }
            }
            try {
                elementContainer.addView(markerView);
                elementContainer.addView(pinView);
            } catch (final IllegalStateException e) {
                /* dump state for diagnosis */
                if (Log.errorEnabled) {
                    new StringBuilder("  mClientElementContainer = ").append(clientContainer);
                    new StringBuilder("  mElementContainer = ").append(elementContainer);
                    for (int j = 0; j < clusterElements.size(); j++) {
                        final TimelineElement inst = clusterElements.get(j);
                        new StringBuilder("    element ").append(j).append(":");
                        new StringBuilder("      ").append(inst);
                        new StringBuilder("      data = ").append(inst.getData().toString());
                        new StringBuilder("      marker = ").append(inst.getMarker());
                        new StringBuilder("      marker.parent = ").append(inst.getMarker().getParent());
                        new StringBuilder("      pin = ").append(inst.getPin());
                        new StringBuilder("      pin.parent = ").append(inst.getPin().getParent());
                    }
                }
                throw e;
            }

            // y moves the pin from its topOffset to slot i at marker + spacing + i × (pin +
            // spacing). For example, marker 148, spacing 8, pin 40 and i = 1 give 204, so a
            // topOffset of 230 yields y = −26. The marker takes the same y, which keeps its offset
            // from the pin.
            final int y = (marker + elementSpacing + (i * (pinSize + elementSpacing))) - lp.topOffset;
            animateElement(markerView, y, openListener);
            animateElement(pinView, y, openListener);
        }

        // The last cluster element is passed to adjustZOrdering only if it is also the closest
        // element; otherwise null is passed.
        TimelineElement topElement = clusterElements.get(clusterElements.size() - 1);
        if (topElement != closestElement) {
            topElement = null;
        }
        SigTimelineView.adjustZOrdering(clusterElements, topElement);

        // Dims the client's parent and brings in the background colour. Without animations these
        // values are set directly, and the alpha is set only on API 11 or later, where setAlpha
        // exists.
        if (viewContext.isAnimationEnabled()) {
            final ViewGroup clientContainerParent = (ViewGroup) clientContainer.getParent();
            clientContainerParent.startAnimation(dimInAnimation);
            rootView.startAnimation(backgroundInAnimation);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                final ViewGroup clientContainerParent = (ViewGroup) clientContainer.getParent();
                clientContainerParent.setAlpha(dimAlpha);
            }
            rootView.setBackgroundColor(backgroundColor);
        }

        // Closes after inactivityTimeout unless a scroll restarts the timer.
        startInactivityTimer();
    }

    /*
     * Collects the clicked element and the visible elements whose pins overlap
     * it into clusterElements, in encounter order.
     */
    private void createElementCluster(final String clickedId, final List<TimelineElement> elements) {
        if (Log.debugEnabled) {
            new StringBuilder("[").append(Thread.currentThread().getId()).append("] > createElementCluster");
        }
        clusterElements.clear();

        // Sorting a copy leaves the caller's list untouched and orders the elements by the pin Y
        // comparator, which the outward walks below follow.
        final List<TimelineElement> sorted = new ArrayList<TimelineElement>(elements);
        Collections.sort(sorted, new TimelineElement.YOrderPinComparator());

        TimelineElement clickedElement = null;
        Rect bounds = null;
        // Only the first element with the clicked id is taken; its pin bounds seed a union that
        // grows as elements join.
        for (final TimelineElement element : sorted) {
            if (!element.getData().routeElementId().equals(clickedId)) {
                continue;
            }
            clickedElement = element;
            bounds = boundsOf(element.getPin());
            if (Log.debugEnabled) {
                new StringBuilder("Adding clickedElement  [").append(System.identityHashCode(element))
                        .append("] [").append(element).append("]:").append(element.getData().routeElementId());
            }
            clusterElements.add(element);
            break;
        }

        // bounds is null only when no element has the clicked id; clusterElements then stays empty
        // and open() closes.
        if (bounds != null) {
            // Walks towards lower indices, then towards higher ones. A visible, fully opaque pin
            // joins if it overlaps the union so far, and the union grows; the first such pin that
            // does not overlap ends that direction, while hidden or faded pins are skipped without
            // ending it. For example, with pins at 0–40, 30–70 and 100–140 and the middle one
            // clicked, 0–40 joins and 100–140 stops the walk.
            for (int i = sorted.indexOf(clickedElement) - 1; i >= 0; i--) {
                final TimelineElement element = sorted.get(i);
                final View pin = element.getPin();
                if (pin.getVisibility() == View.VISIBLE && element.getAlpha() >= 1.0f) {
                    final Rect pinBounds = boundsOf(pin);
                    if (!Rect.intersects(bounds, pinBounds)) {
                        break;
                    }
                    bounds.union(pinBounds);
                    if (Log.debugEnabled) {
                        new StringBuilder("Adding nextElement to start [")
                                .append(System.identityHashCode(element)).append("] [").append(element)
                                .append("]:").append(element.getData().routeElementId());
                    }
                    clusterElements.add(0, element);
                }
            }
            for (int i = sorted.indexOf(clickedElement) + 1; i < sorted.size(); i++) {
                final TimelineElement element = sorted.get(i);
                final View pin = element.getPin();
                if (pin.getVisibility() == View.VISIBLE && element.getAlpha() >= 1.0f) {
                    final Rect pinBounds = boundsOf(pin);
                    if (!Rect.intersects(bounds, pinBounds)) {
                        break;
                    }
                    bounds.union(pinBounds);
                    if (Log.debugEnabled) {
                        new StringBuilder("Adding nextElement to end [")
                                .append(System.identityHashCode(element)).append("] [").append(element)
                                .append("]:").append(element.getData().routeElementId());
                    }
                    clusterElements.add(element);
                }
            }
            // The walks add elements in index order, so the cluster is re-sorted into encounter
            // order.
            Collections.sort(clusterElements, new TimelineElement.EncounterOrderComparator());
            if (Log.debugEnabled) {
                String ids = null;
                for (final TimelineElement element : clusterElements) {
                    if (ids == null) {
                        ids = element.getData().routeElementId();
                        continue;
                    }
                    ids = ids + ", " + element.getData().routeElementId();
                }
            }
        } else if (Log.verboseEnabled) {
            new StringBuilder().append(clickedId).append(" not found in supplied elements list");
        }
    }

    /**
     * Looks up the resource name of the view's id for diagnostic text.
     */
    private static String describeResource(final Resources res, final View v) {
        final int id = v.getId();

        return res.getResourceName(id);
    }

    /**
     * Posts a close without removing any earlier post; onScroll and cancelInactivityTimer remove
     * pending ones.
     */
    public void startInactivityTimer() {
        rootView.postDelayed(closeRunnable, inactivityTimeout);
    }

    public void cancelInactivityTimer() {
        rootView.removeCallbacks(closeRunnable);
    }

    public void close() {
        // opened stays true until CloseAnimationListener runs, not just until this method returns.
        if (!opened) {
            return;
        }
        cancelInactivityTimer();
        // Padding clipping is turned off so views sliding outside the padding stay drawn, and the
        // fading edge that open() may have turned on is turned off.
        scrollView.setClipToPadding(false);
        scrollView.setVerticalFadingEdgeEnabled(false);
        final int scroll = scrollView.getScrollY();
        // Reset to two per element so closeListener runs once, after the last slide ends.
        pendingAnimations = clusterElements.size() * 2;
        for (final TimelineElement i : clusterElements) {
            final View marker = i.getMarker();
            final View pin = i.getPin();

            // When the pin's top equals its topOffset, adding y makes topOffset pinPosition.y +
            // scroll. The close listener then subtracts the scroll, leaving the pin at its pin
            // position. The marker gets the same shift.
            final int y = (i.getPinPosition().y + scroll) - pin.getTop();
            animateElement(marker, y, closeListener);
            animateElement(pin, y, closeListener);
        }

        // Undoes the dim and the background colour; the non-animated branch sets alpha 1 and a
        // transparent background directly.
        if (viewContext.isAnimationEnabled()) {
            final ViewGroup clientContainerParent = (ViewGroup) clientContainer.getParent();
            clientContainerParent.startAnimation(dimOutAnimation);
            rootView.startAnimation(backgroundOutAnimation);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                final ViewGroup clientContainerParent = (ViewGroup) clientContainer.getParent();
                clientContainerParent.setAlpha(1.0f);
            }
            rootView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void setModel(final Model<Attributes> model) {
        // Moves the STATE listener from the old model to the new one, so only the current model
        // drives this view; passing null detaches it.
        if (this.model != null) {
            this.model.removeModelChangedListener(Attributes.STATE, modelListener);
        }
        this.model = model;
        if (this.model != null) {
            this.model.addModelChangedListener(Attributes.STATE, modelListener);
        }
    }

    /**
     * Sets the final position at once by adding y to topOffset, then draws the view offset by −y
     * and slides it to 0, so it appears to move from where it was.
     */
    private void animateElement(final View view, final int y, final Animation.AnimationListener listener) {
        final CartesianLayout.LayoutParams lp = (CartesianLayout.LayoutParams) view.getLayoutParams();
        lp.topOffset += y;
        view.setLayoutParams(lp);
        final float fromXDelta = 0.0f;
        final float toXDelta = 0.0f;
        final float fromYDelta = -y;
        final float toYDelta = 0.0f;
        final TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        translateAnimation.setDuration(animationDuration);
        // Counts down the shared pendingAnimations and forwards only at zero. For example, three
        // elements give six ends, and only the sixth one calls listener.
        final Animation.AnimationListener animListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(final Animation animation) {
                --pendingAnimations;
                if (listener != null && pendingAnimations == 0) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }

            @Override
            public void onAnimationStart(final Animation animation) {
            }
        };
        translateAnimation.setAnimationListener(animListener);
        if (viewContext.isAnimationEnabled()) {
            view.startAnimation(translateAnimation);
        } else {
            // With animations off the end is signalled at once, so the count reaches zero inside
            // the caller's loop and the listener runs synchronously.
            animListener.onAnimationEnd(translateAnimation);
        }
    }

    /**
     * Parent-relative layout bounds, which translation animations do not change.
     */
    private static Rect boundsOf(final View view) {
        return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

}
