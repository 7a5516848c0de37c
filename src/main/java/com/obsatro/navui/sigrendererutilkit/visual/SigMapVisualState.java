/*
 * Holds which map details are visible as the set of visible Detail values: a detail is visible
 * exactly when it is in the set. The copy constructor and set(...) both give this state the
 * visibility of another state without sharing its set.
 */
package com.obsatro.navui.sigrendererutilkit.visual;

import com.obsatro.navui.rendererkit.MapVisualControl;

import java.util.EnumSet;

/**
 * The visibility of each detail of the map; a new state shows every detail.
 */
public class SigMapVisualState implements MapVisualControl.MapVisualState {
    private final EnumSet<Detail> visibleDetails;

    public SigMapVisualState() {
        visibleDetails = EnumSet.allOf(Detail.class);
    }

    public SigMapVisualState(final SigMapVisualState state) {
        // copyOf gives this state its own set, so later changes to either state don't show in the
        // other.
        visibleDetails = EnumSet.copyOf(state.visibleDetails);
    }

    /**
     * Takes the visibility of every detail from the given state.
     */
    public void set(final MapVisualControl.MapVisualState state) {
        for (final Detail detail : Detail.values()) {
            setDetailVisibility(detail, state.getDetailVisibility(detail));
        }
    }

    @Override
    public boolean getDetailVisibility(final Detail detail) {
        return visibleDetails.contains(detail);
    }

    @Override
    public void setDetailVisibility(final Detail detail, final boolean visible) {
        if (visible) {
            visibleDetails.add(detail);
        } else {
            visibleDetails.remove(detail);
        }
    }

    @Override
    public String toString() {
        return "SigMapVisualState(visible: " + visibleDetails + ")";
    }
}
