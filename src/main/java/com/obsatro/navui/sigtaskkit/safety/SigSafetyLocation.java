/*
 * Holds one safety location warning: its type, speed limit, start and end coordinates, route
 * offset, distance, length, warning distance, heading, confidence and average speed. Every field
 * except the zone-continues flag is fixed at construction. Two kinds of sameness exist. equals and
 * hashCode compare nearly every parameter but ignore distance and the zone flag.
 * locationIsSameWarning compares only type, speed limit and the two coordinates, which lets
 * LocationWarningSource treat a reading whose distance changed as an update. isSpeeding checks a
 * speed against the limit.
 */
package com.obsatro.navui.sigtaskkit.safety;

import com.obsatro.navui.taskkit.route.RouteElementsTask$RouteElementType;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.safety.SafetyLocation;
import com.obsatro.navui.taskkit.safety.SafetyLocation$LocationType;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.taskkit.route.RouteElementsTask;

public final class SigSafetyLocation implements RouteElementsTask.LocationElementWarning, SafetyLocation {
    private final SafetyLocation$LocationType locationType;

    private final int speedLimitInMetersPerHour;

    private final Wgs84Coordinate startLocation;

    private final Wgs84Coordinate endLocation;

    private final int startRouteOffset;

    private final int distance;

    private final int length;

    private final int warningDistanceInMeters;

    private final boolean onActiveRoute;

    private final int headingInDegrees;

    private final int confidenceOfExistence;

    private final int currentAverageSpeed;

    /**
     * Built once from the route element type's prefix and the hash code, which is computed from
     * the same fields that equals compares; none of them change afterwards, so the id stays fixed
     * for the object's life.
     */
    private final String elementId;

    /**
     * The only mutable field; it is left out of equals and hashCode, so setting it changes neither
     * equality nor the element id.
     */
    private boolean zoneContinues;

    SigSafetyLocation(final SafetyLocation$LocationType type, final int maxSpeedInMetersPerHour, final Wgs84Coordinate start, final Wgs84Coordinate end,
            final int startRouteOffset, final int distance, final int length, final int warningDistanceInMeters, final boolean onTheCurrentRoute,
            final int headingInDegrees, final int confidence, final int avgSpeed) {
        this.locationType = type;
        this.speedLimitInMetersPerHour = maxSpeedInMetersPerHour;
        this.startLocation = start;
        this.endLocation = end;
        this.startRouteOffset = startRouteOffset;
        this.distance = distance;
        this.length = length;
        this.warningDistanceInMeters = warningDistanceInMeters;
        this.onActiveRoute = onTheCurrentRoute;
        this.headingInDegrees = headingInDegrees;
        this.confidenceOfExistence = confidence;
        this.currentAverageSpeed = avgSpeed;
        // Must stay the last assignment: hashCode reads the other fields, and before they are set
        // it would see default values and give a different id.
        this.elementId = getType().getIdPrefix() + hashCode();
    }

    @Override
    public SafetyLocation$LocationType getLocationType() {
        return locationType;
    }

    @Override
    public int getMaxLegalSpeedInMetersPerHour() {
        return speedLimitInMetersPerHour;
    }

    @Override
    public int getWarningDistanceInMeters() {
        return warningDistanceInMeters;
    }

    @Override
    public boolean isOnActiveRoute() {
        return onActiveRoute;
    }

    @Override
    public int getHeadingInDegrees() {
        return headingInDegrees;
    }

    public int getConfidenceOfExistence() {
        return confidenceOfExistence;
    }

    @Override
    public Wgs84Coordinate getStartLocation() {
        return startLocation;
    }

    @Override
    public Wgs84Coordinate getEndLocation() {
        return endLocation;
    }

    @Override
    public int getCurrentAverageSpeedInMetersPerHour() {
        return currentAverageSpeed;
    }

    public int getStartRouteOffset() {
        return startRouteOffset;
    }

    /**
     * Combines, with the usual multiplier 31, the same fields that equals compares, mapping the
     * boolean to 1231 or 1237 as Boolean.hashCode does. Distance, the zone flag and elementId are
     * left out, so two readings that differ only in distance hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + confidenceOfExistence;
        result = prime * result + currentAverageSpeed;
        result = prime * result + ComparisonUtil.hashCodeOfObject(endLocation);
        result = prime * result + headingInDegrees;
        result = prime * result + speedLimitInMetersPerHour;
        result = prime * result + (onActiveRoute ? 1231 : 1237);
        result = prime * result + ComparisonUtil.hashCodeOfObject(startLocation);
        result = prime * result + ComparisonUtil.hashCodeOfObject(locationType);
        result = prime * result + warningDistanceInMeters;
        result = prime * result + startRouteOffset;
        result = prime * result + length;
        return result;
    }

    /**
     * Requires exactly the same class and matches every parameter except distance and the zone
     * flag; coordinates are compared through ComparisonUtil.isEqual.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        SigSafetyLocation other = (SigSafetyLocation) obj;
        if (locationType != other.locationType) {
            return false;
        }
        if (speedLimitInMetersPerHour != other.speedLimitInMetersPerHour) {
            return false;
        }
        if (startRouteOffset != other.startRouteOffset) {
            return false;
        }
        if (length != other.length) {
            return false;
        }
        if (confidenceOfExistence != other.confidenceOfExistence) {
            return false;
        }
        if (currentAverageSpeed != other.currentAverageSpeed) {
            return false;
        }
        if (headingInDegrees != other.headingInDegrees) {
            return false;
        }
        if (onActiveRoute != other.onActiveRoute) {
            return false;
        }
        if (!ComparisonUtil.isEqual(endLocation, other.endLocation)) {
            return false;
        }
        if (!ComparisonUtil.isEqual(startLocation, other.startLocation)) {
            return false;
        }
        if (warningDistanceInMeters != other.warningDistanceInMeters) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SafetyLocation: ");
        if (locationType != null) {
            sb.append("(Type=");
            sb.append(locationType.name());
        }
        sb.append(" Distance=");
        // Distance is the value fixed at construction, read through distanceTo.
        sb.append(distanceTo());
        sb.append(" SpeedLimit=");
        sb.append(this.speedLimitInMetersPerHour);
        sb.append(" Length=");
        sb.append(this.length);
        sb.append(" Continues=");
        sb.append(this.zoneContinues);
        sb.append(" WarningDistance=");
        sb.append(this.warningDistanceInMeters);
        sb.append(" OnActiveRoute=");
        sb.append(this.onActiveRoute);
        sb.append(" CurrAvgSpeed=");
        sb.append(this.currentAverageSpeed);
        sb.append(" Confidence=");
        sb.append(this.confidenceOfExistence);
        sb.append(" RouteOffset: " + this.startRouteOffset);
        if (startLocation != null) {
            sb.append(" StartLoc: (");
            sb.append(startLocation.getLatitude());
            sb.append(",");
            sb.append(startLocation.getLongitude());
            sb.append(")");
        }
        sb.append(" )");
        if (endLocation != null) {
            sb.append(" EndLoc: (");
            sb.append(endLocation.getLatitude());
            sb.append(",");
            sb.append(endLocation.getLongitude());
            sb.append(")");
        }
        sb.append(" )");
        return sb.toString();
    }

    @Override
    public String getIconUri() {
        return null;
    }

    @Override
    public RouteElementsTask$RouteElementType getType() {
        // Always SAFETY_CAM whatever the location type, so every element id uses that type's
        // prefix.
        return RouteElementsTask$RouteElementType.SAFETY_CAM;
    }

    @Override
    public int distanceTo() {
        return distance;
    }

    @Override
    public int length() {
        return length;
    }

    @Override
    public boolean locationIsSameWarning(final RouteElementsTask.LocationElementWarning location) {
        /*
         * The camera is the same if it has the same location and parameters
         */
        if (location instanceof SigSafetyLocation) {
            SigSafetyLocation other = (SigSafetyLocation) location;
            boolean sameParameters = (speedLimitInMetersPerHour == other.speedLimitInMetersPerHour) && (locationType == other.locationType);
            return sameParameters && startLocation.equals(other.startLocation) && endLocation.equals(other.endLocation);
        }
        return false;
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
    public String parameter3(final String parameterName) {
        return null;
    }

    @Override
    public String routeElementId() {
        return elementId;
    }

    public void setSafetyZoneContinues(final boolean continues) {
        this.zoneContinues = continues;
    }

    @Override
    public boolean safetyZoneContinues() {
        return zoneContinues;
    }

    @Override
    public boolean isSpeeding(final int currentSpeedInMetersPerHour) {
        boolean speeding = false;
        int locSpeedLimit = getSpeedInMetersPerHour();
        if (locSpeedLimit > 0) {
            int locCurrentSpeed = getCurrentAverageSpeedInMetersPerHour();
            if (locCurrentSpeed == 0) {
                locCurrentSpeed = currentSpeedInMetersPerHour;
            }
            speeding = locCurrentSpeed > locSpeedLimit;
        }
        return speeding;
    }

    /**
     * Returns the same limit as getMaxLegalSpeedInMetersPerHour; isSpeeding reads the limit
     * through this method.
     */
    @Override
    public int getSpeedInMetersPerHour() {
        return speedLimitInMetersPerHour;
    }
}
