package com.obsatro.navui.sigtaskkit.managers.guidance;

import com.obsatro.navui.sigtaskkit.reflection.handlers.SigAvoidableRouteSegment;
import com.obsatro.navui.taskkit.route.RouteSegment;

/**
 * Internal class for adding navigation instructions to a route segment.
 */
public class SigInstructionSpanRouteSegment extends SigAvoidableRouteSegment {

    /**
     * Both indices stay -1 until the matching setter is called.
     */
    private int startInstructionIndex = -1;

    private int endInstructionIndex = -1;

    public SigInstructionSpanRouteSegment(final long routePtr, final long routeSegmentId,
            final RouteSegment.SegmentType segmentType, final int startRouteOffset, final int endRouteOffset) {
        super(routePtr, routeSegmentId, segmentType, startRouteOffset, endRouteOffset);
    }

    /**
     * Sets the index of the instruction when this segment starts.
     * 
     * @param startInstructionIndex The index of instruction
     */
    public void setStartInstructionIndex(final int startInstructionIndex) {
        this.startInstructionIndex = startInstructionIndex;
    }

    /**
     * Gets the index of the instruction when this segment starts.
     * 
     * @return The index of instruction
     */
    public int getStartInstructionIndex() {
        return this.startInstructionIndex;
    }

    /**
     * Sets the index of the instruction when this segment ends.
     * 
     * @param endInstructionIndex The index of instruction
     */
    public void setEndInstructionIndex(final int endInstructionIndex) {
        this.endInstructionIndex = endInstructionIndex;
    }

    /**
     * Gets the index of the instruction when this segment ends.
     * 
     * @return The index of the instruction.
     */
    public int getEndInstructionIndex() {
        return this.endInstructionIndex;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof SigInstructionSpanRouteSegment)) {
            return false;
        }

        final SigInstructionSpanRouteSegment segment = (SigInstructionSpanRouteSegment) obj;
        // Equal only if the base segment state and both instruction indices match. An unset index
        // (-1) only matches another unset one.
        return (super.equals(segment) && segment.startInstructionIndex == this.startInstructionIndex && segment.endInstructionIndex == this.endInstructionIndex);
    }

    @Override
    public int hashCode() {
        final int prime = 31;

        // Mixes both indices into the base hash so equal objects hash alike. With a base hash of
        // 0, start 2 and end 5: (31 * 31 + 2) * 31 + 5 = 29858. Overflow wraps as usual for int.
        return (prime * (prime + super.hashCode()) + this.startInstructionIndex) * prime + this.endInstructionIndex;
    }
}
