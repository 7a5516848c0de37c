package com.obsatro.navui.sigtaskkit.location;

/**
 * Helper class to keep a {@link SigLocation2} with a straight line distance.
 *
 */
public final class SigLocation2$SigLocation2Info {

    /**
     * This is an immutable pairing. Neither value is checked, and no unit or range is enforced on
     * the distance.
     */
    private final SigLocation2 location;

    private final int straightLineDistance;

    /**
     * Constructor.
     *
     * @param location the underlying {@link SigLocation2}.
     * @param straightLineDistance the straight line distance.
     */
    public SigLocation2$SigLocation2Info(SigLocation2 location, int straightLineDistance) {
        this.location = location;
        this.straightLineDistance = straightLineDistance;
    }

    /**
     * The underlying {@link SigLocation2}.
     *
     * @return the location
     */
    public final SigLocation2 getLocation() {
        return this.location;
    }

    /**
     * The straight line distance.
     *
     * @return the straight line distance
     */
    public final int getStraightLineDistance() {
        return this.straightLineDistance;
    }
}
