/*
 * Holds the guidance for one lane: the directions the lane allows, the directions to follow, and
 * the divider marking. Values come either as ready enum sets and a Divider, or as integer codes
 * that the second constructor decodes through decodeDirections and a switch. After construction
 * the fields never change, and the getters return the stored objects themselves.
 */
package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.taskkit.route.LaneGuidance;

import java.util.EnumSet;

/**
 * SigLaneGuidance implements the LaneGuidance API.
 ***/

public final class SigLaneGuidance implements LaneGuidance
/***/
{
    private final EnumSet<Direction> mDirections;
    private final EnumSet<Direction> mDirectionsToFollow;
    private final Divider mDivider;

    /** Construct SigLaneGuidance with parameters. */
    public SigLaneGuidance(final EnumSet<Direction> directions, final EnumSet<Direction> directionsToFollow, final Divider divider)
    {
        // The sets are kept without copying, so a caller that later changes a set it passed in
        // also changes what the getters return.
        mDirections = directions;
        mDirectionsToFollow = directionsToFollow;
        mDivider = divider;
    }

    /** Construct SigLaneGuidance from the encoded direction bit masks and divider code. */
    public SigLaneGuidance(final int directions, final int directionsToFollow, final int divider)
    {
        // Both masks go through the same decoding, so a bit means the same direction in either
        // set.
        mDirections = decodeDirections(directions);
        mDirectionsToFollow = decodeDirections(directionsToFollow);
        Divider decodedDivider = Divider.UNDEFINED;
        // Codes 0 to 6 map to the Divider constants below; any other code, such as 7 or -1, falls
        // to the default branch and leaves UNDEFINED.
        switch (divider)
        {
            case 0: decodedDivider = Divider.UNDEFINED; break;
            case 1: decodedDivider = Divider.INTERRUPTED_LONG; break;
            case 2: decodedDivider = Divider.INTERRUPTED_SHORT; break;
            case 3: decodedDivider = Divider.SOLID_SINGLE; break;
            case 4: decodedDivider = Divider.SOLID_DOUBLE; break;
            case 5: decodedDivider = Divider.SOLID_INTERRUPTED; break;
            case 6: decodedDivider = Divider.INTERRUPTED_SOLID; break;
            default: break;
        }
        mDivider = decodedDivider;
    }


    /** CHECKSTYLE:OFF */
    private static EnumSet<Direction> decodeDirections(final int directions)
    {
        // Each set bit adds one direction; bits outside the nine tested ones are ignored, and 0
        // gives an empty set. For example 0x45 has bits 0x1, 0x4 and 0x40 set and decodes to
        // STRAIGHT, RIGHT and LEFT. The set iterates in enum order, not in the order of these
        // checks.
        EnumSet<Direction> directionSet = EnumSet.noneOf(Direction.class);
        if ((directions & 0x1) == 0x1)
        {
            directionSet.add(Direction.STRAIGHT);
        }
        if ((directions & 0x4) == 0x4)
        {
            directionSet.add(Direction.RIGHT);
        }
        if ((directions & 0x40) == 0x40)
        {
            directionSet.add(Direction.LEFT);
        }
        if ((directions & 0x2) == 0x2)
        {
            directionSet.add(Direction.BEAR_RIGHT);
        }
        if ((directions & 0x8) == 0x8)
        {
            directionSet.add(Direction.SHARP_RIGHT);
        }
        if ((directions & 0x10) == 0x10)
        {
            directionSet.add(Direction.RIGHT_U_TURN);
        }
        if ((directions & 0x20) == 0x20)
        {
            directionSet.add(Direction.BEAR_LEFT);
        }
        if ((directions & 0x80) == 0x80)
        {
            directionSet.add(Direction.SHARP_LEFT);
        }
        if ((directions & 0x100) == 0x100)
        {
            directionSet.add(Direction.LEFT_U_TURN);
        }
        return directionSet;
    }
    /** CHECKSTYLE:ON */

    /**
     * {@inheritDoc}
     */

    @Override
    public EnumSet<Direction> getDirections()
    {
        return mDirections;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public EnumSet<Direction> getDirectionsToFollow()
    {
        return mDirectionsToFollow;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Divider getDivider()
    {
        return mDivider;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        final StringBuilder msg = new StringBuilder("SigLaneGuidance [ ");
        msg.append("Directions: ").append(mDirections);
        msg.append("DirectionsToFollow: ").append(mDirectionsToFollow);
        msg.append(", Divider: ").append(mDivider).append(" ]");
        return msg.toString();
    }
}
