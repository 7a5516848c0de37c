/*
 * Wraps one route segment as an avoidable route element. Its id, distance, length and type all
 * come from the segment's start and end route offsets and its segment type. Equality and hashing
 * go through the wrapped segment, so two wrappers around equal segments behave as the same key in
 * maps and sets. The icon, text and numeric parameter getters always return null or
 * Long.MIN_VALUE.
 */
package com.obsatro.navui.sigtaskkit.managers.guidance;

import com.obsatro.navui.taskkit.route.RouteElementsTask$AvoidableRouteSegmentProvider;
import com.obsatro.navui.taskkit.route.RouteElementsTask$RouteElementType;
import com.obsatro.navui.taskkit.route.RouteSegment;

/**
 * This is just an internal container for instances of {@link RouteSegment}, exposing them as
 * avoidable route elements.
 */
public final class SigAvoidableRouteElement implements RouteElementsTask$AvoidableRouteSegmentProvider {
    /**
     * The segment this element is wrapping for.
     */
    private final RouteSegment segment;

    /**
     * Constructor.
     * @param segment The segment to wrap.
     */
    public SigAvoidableRouteElement(RouteSegment segment) {
        this.segment = segment;
    }

    @Override
    public String routeElementId() {
        // The id is the type's prefix followed by the start offset, so a ferry starting at offset
        // 1200 gets the ferry prefix then "1200".
        return getType().getIdPrefix() + this.segment.getStartRouteOffset();
    }

    @Override
    public int distanceTo() {
        // Returns the segment's start offset unchanged.
        return this.segment.getStartRouteOffset();
    }

    @Override
    public String getIconUri() {
        return null;
    }

    @Override
    public String parameter3(String languageTag) {
        return null;
    }

    @Override
    public long parameter0() {
        return Long.MIN_VALUE;
    }

    @Override
    public long parameter1() {
        return Long.MIN_VALUE;
    }

    @Override
    public long parameter2() {
        return Long.MIN_VALUE;
    }

    @Override
    public int length() {
        // A segment running from offset 300 to 950 has length 650.
        return this.segment.getEndRouteOffset() - this.segment.getStartRouteOffset();
    }

    @Override
    public RouteSegment getRouteSegment() {
        return this.segment;
    }

    @Override
    public RouteElementsTask$RouteElementType getType() {
        // Only FERRY segments map to FERRY; every other segment type is reported as TOLL_ROAD.
        return this.segment.getSegmentType() == RouteSegment.SegmentType.FERRY ? RouteElementsTask$RouteElementType.FERRY
                : RouteElementsTask$RouteElementType.TOLL_ROAD;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        
        // Adds a fixed 31 to the segment's hash, so equal segments give equal hashes, as equals
        // requires.
        return prime + segment.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        
        if (obj == null || !(obj instanceof SigAvoidableRouteElement)) {
            return false;
        }
        
        SigAvoidableRouteElement instruction = (SigAvoidableRouteElement) obj;
        // Only the wrapped segments are compared, so two wrappers are equal exactly when their
        // segments are equal.
        return this.segment.equals(instruction.segment);
    }
}
