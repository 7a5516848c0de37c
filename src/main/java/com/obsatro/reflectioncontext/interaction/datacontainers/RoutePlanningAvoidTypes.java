package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.utils.EqualsUtils;

/**
 * Container class for filters of possible avoid types on route planning parameters. Combination of booleans is used to
 * represent one Navigation type.
 */
public class RoutePlanningAvoidTypes {
    private boolean highway;
    private boolean tollRoads;
    private boolean unpavedRoads;
    private boolean ferry;
    private boolean highOccupancyVehiclesLane;
    private boolean tunnels;
    private boolean borderCrossings;

    /**
     * @return the highway
     */
    public final boolean getHighway() {
        return highway;
    }

    /**
     * @param highway the highway to set
     */
    public final void setHighway(boolean highway) {
        this.highway = highway;
    }

    /**
     * @return the tollRoads
     */
    public final boolean getTollRoads() {
        return tollRoads;
    }

    /**
     * @param tollRoads the tollRoads to set
     */
    public final void setTollRoads(boolean tollRoads) {
        this.tollRoads = tollRoads;
    }

    /**
     * @return the unpavedRoads
     */
    public final boolean getUnpavedRoads() {
        return unpavedRoads;
    }

    /**
     * @param unpavedRoads the unpavedRoads to set
     */
    public final void setUnpavedRoads(boolean unpavedRoads) {
        this.unpavedRoads = unpavedRoads;
    }

    /**
     * @return the ferry
     */
    public final boolean getFerry() {
        return ferry;
    }

    /**
     * @param ferry the ferry to set
     */
    public final void setFerry(boolean ferry) {
        this.ferry = ferry;
    }

    /**
     * @return the highOccupancyVehiclesLane
     */
    public final boolean getHighOccupancyVehiclesLane() {
        return highOccupancyVehiclesLane;
    }

    /**
     * @param highOccupancyVehiclesLane the highOccupancyVehiclesLane to set
     */
    public final void setHighOccupancyVehiclesLane(boolean highOccupancyVehiclesLane) {
        this.highOccupancyVehiclesLane = highOccupancyVehiclesLane;
    }

    /**
     * @return the tunnels
     */
    public final boolean getTunnels() {
        return tunnels;
    }

    /**
     * @param tunnels the tunnels to set
     */
    public final void setTunnels(boolean tunnels) {
        this.tunnels = tunnels;
    }

    /**
     * @return the borderCrossings
     */
    public final boolean getBorderCrossings() {
        return borderCrossings;
    }

    /**
     * @param borderCrossings the borderCrossings to set
     */
    public final void setBorderCrossings(boolean borderCrossings) {
        this.borderCrossings = borderCrossings;
    }

    /**
     * Packs the flags into one byte: highway 0x01, tollRoads 0x02, unpavedRoads 0x04, ferry 0x08,
     * highOccupancyVehiclesLane 0x10, tunnels 0x40, borderCrossings 0x80. Bit 0x20 is never set.
     */
    public byte toByte() {

        // Each flag adds a distinct bit at most once, so the sum equals a bitwise OR and never
        // carries into another bit.
        int bitSum = 0;
        if (highway) {
            bitSum += 0x01;
        }
        if (tollRoads) {
            bitSum += 0x02;
        }
        if (unpavedRoads) {
            bitSum += 0x04;
        }
        if (ferry) {
            bitSum += 0x08;
        }
        if (highOccupancyVehiclesLane) {
            bitSum += 0x10;
        }
        if (tunnels) {
            bitSum += 0x40;
        }
        if (borderCrossings) {
            bitSum += 0x80;
        }

        // The narrowing cast makes the result negative whenever borderCrossings is set. Highway
        // plus borderCrossings gives 0x81 = 129, returned as -127, and all flags give 0xDF = 223,
        // returned as -33. Readers must mask with 0xFF to get the unsigned value.
        return (byte) bitSum;
    }

    @Override
    public String toString() {
        return "RoutePlanningAvoidTypes [mHighway=" + highway + ", mTollRoads=" + tollRoads + ", mUnpavedRoads="
                + unpavedRoads + ", mFerry=" + ferry + ", mHighOccupancyVehiclesLane=" + highOccupancyVehiclesLane
                + ", mTunnels=" + tunnels + ", mBorderCrossings=" + borderCrossings + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Covers all seven flags, matching equals and toByte.
        result = prime * result + (borderCrossings ? 1231 : 1237);
        result = prime * result + (ferry ? 1231 : 1237);
        result = prime * result + (highOccupancyVehiclesLane ? 1231 : 1237);
        result = prime * result + (highway ? 1231 : 1237);
        result = prime * result + (tollRoads ? 1231 : 1237);
        result = prime * result + (tunnels ? 1231 : 1237);
        result = prime * result + (unpavedRoads ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if ( !(obj instanceof RoutePlanningAvoidTypes) ) {
            return false;
        }
        RoutePlanningAvoidTypes other = (RoutePlanningAvoidTypes) obj;
        return EqualsUtils.equalBooleans(this.borderCrossings , other.borderCrossings )
                && EqualsUtils.equalBooleans(this.ferry , other.ferry )
                && EqualsUtils.equalBooleans(this.highOccupancyVehiclesLane , other.highOccupancyVehiclesLane )
                && EqualsUtils.equalBooleans(this.highway , other.highway )
                && EqualsUtils.equalBooleans(this.tollRoads , other.tollRoads )
                && EqualsUtils.equalBooleans(this.tunnels , other.tunnels )
                && EqualsUtils.equalBooleans(this.unpavedRoads , other.unpavedRoads );
       
    }

    /** Creates empty set of Route planning types to avoid. */
    public static RoutePlanningAvoidTypes create() {
        // All flags start false, so toByte on this instance returns 0.
        return new RoutePlanningAvoidTypes();
    }

}
