/*
 * Describes one avoidable segment of a route, identified by route handle and route id and spanning
 * a start and end route offset. It tracks a small lifecycle: INIT on creation, ACTIVE once
 * `setSegmentId` assigns an id, and PASSED once route progress moves beyond the end offset.
 * `equals` and `hashCode` include the mutable segment id and state, so both results change as the
 * segment moves through that lifecycle.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.taskkit.route.RouteSegment;
import com.obsatro.navui.taskkit.route.RouteSegment.SegmentType;

public class SigAvoidableRouteSegment implements RouteSegment {

    public enum State {
        INIT, ACTIVE, PASSED
    }

    private final long routeHandle;
    private final long routeId;
    private int segmentId;
    private State state;
    private final SegmentType segmentType;
    private final int startRouteOffset;
    private final int endRouteOffset;

    public SigAvoidableRouteSegment(long routeHandle, long routeId, SegmentType segmentType, int startRouteOffset, int endRouteOffset) {
        // -1 marks a segment that has no assigned id yet.
        this.segmentId = -1;
        this.routeHandle = routeHandle;
        this.routeId = routeId;
        this.segmentType = segmentType;
        this.startRouteOffset = startRouteOffset;
        this.endRouteOffset = endRouteOffset;
        this.state = State.INIT;
    }

    public long getRouteHandle() {
        return routeHandle;
    }

    public void setSegmentId(int segmentId) {
        this.segmentId = segmentId;
        // Assigning an id always sets ACTIVE, even for a segment already marked PASSED.
        this.state = State.ACTIVE;
    }

    public int getSegmentId() {
        return segmentId;
    }

    @Override
    public SegmentType getSegmentType() {
        return segmentType;
    }

    @Override
    public int getStartRouteOffset() {
        return startRouteOffset;
    }

    @Override
    public int getEndRouteOffset() {
        return endRouteOffset;
    }

    public void onRouteProgress(int routeOffset) {
        // The comparison is strict: with an end offset of 500, progress to 500 leaves the state
        // unchanged and progress to 501 marks it PASSED. This can happen directly from INIT as
        // well.
        if (routeOffset > endRouteOffset) {
            state = State.PASSED;
        }
    }

    public State getState() {
        return state;
    }

    @Override
    public boolean equals(Object other) {

        if (other == this) {
            return true;
        }

        if (!(other instanceof SigAvoidableRouteSegment)) {
            return false;
        }

        SigAvoidableRouteSegment otherSegment = (SigAvoidableRouteSegment) other;
        return otherSegment.routeHandle == this.routeHandle && otherSegment.routeId == this.routeId && otherSegment.segmentId == this.segmentId
                && otherSegment.state == this.state && otherSegment.segmentType == this.segmentType
                && otherSegment.startRouteOffset == this.startRouteOffset && otherSegment.endRouteOffset == this.endRouteOffset;
    }

    @Override
    public int hashCode() {
        // The long fields are cast to `int`, so only their low 32 bits contribute to the hash.
        int hash = 31 + (int) this.routeHandle;
        hash = 31 * hash + (int) this.routeId;
        hash = 31 * hash + segmentId;
        hash = 31 * hash + state.hashCode();
        hash = 31 * hash + segmentType.hashCode();
        hash = 31 * hash + startRouteOffset;
        hash = 31 * hash + endRouteOffset;
        return hash;
    }

    @Override
    public long getRouteId() {
        return routeId;
    }

}
