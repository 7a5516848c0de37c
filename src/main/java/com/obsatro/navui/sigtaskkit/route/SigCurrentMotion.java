/*
 * Holds a fixed speed in meters per hour and a heading in degrees, compared field by field, with
 * ZERO as a shared instance for no motion.
 */
package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.taskkit.route.CurrentMotion;

/**
 * Implementation for a CurrentMotion object.
 */
public class SigCurrentMotion implements CurrentMotion {

    /**
     * ZERO has speed 0 and heading 0; because equals compares values, any new SigCurrentMotion(0,
     * 0) also equals it.
     */
    static public final SigCurrentMotion ZERO = new SigCurrentMotion(0, 0);

    private final int currentHeadingInDegrees;

    private final int currentSpeed;

    /**
     * Constructs an CurrentMotion instance.
     * 
     * @param currentSpeed
     *        The current speed in meters/hour
     * @param currentHeadingInDegrees
     *        The current heading, expressed in degrees.
     */
    public SigCurrentMotion(int currentSpeed, int currentHeadingInDegrees) {
        this.currentSpeed = currentSpeed;
        this.currentHeadingInDegrees = currentHeadingInDegrees;
    }

    @Override
    public int getCurrentSpeed() {
        return currentSpeed;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Heading is mixed in first: heading 90 and speed 1000 give 31 * (31 + 90) + 1000 = 4751.
        result = prime * result + currentHeadingInDegrees;
        result = prime * result + currentSpeed;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // instanceof also admits subclasses, and null would already fail it, so the explicit null
        // test only returns early.
        if (!(obj instanceof SigCurrentMotion)) {
            return false;
        }
        SigCurrentMotion other = (SigCurrentMotion) obj;
        return currentSpeed == other.currentSpeed && currentHeadingInDegrees == other.currentHeadingInDegrees;
    }

    @Override
    public String toString() {
        final StringBuilder b = new StringBuilder();
        b.append("SigCurrentMotion ( ");
        // For speed 1000 and heading 90 the text reads SigCurrentMotion ( 1000 meters/hour 90
        // degrees ).
        b.append(Integer.toString(currentSpeed)).append(" meters/hour ");
        b.append(Integer.toString(currentHeadingInDegrees)).append(" degrees )");
        return b.toString();
    }

    @Override
    public int getCurrentHeadingInDegrees() {
        return currentHeadingInDegrees;
    }

}
