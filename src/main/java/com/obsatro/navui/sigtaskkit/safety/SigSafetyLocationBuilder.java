package com.obsatro.navui.sigtaskkit.safety;

import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.safety.SafetyLocation$LocationType;

/**
 * Builder for {@link SigSafetyLocation} instances.
 */
public final class SigSafetyLocationBuilder {

    /**
     * Raw numeric type code, mapped to a location type only in build(); left unset it stays 0,
     * which maps to MISCELLANEOUS.
     */
    private int type;

    private int maxLegalSpeed;

    private Wgs84Coordinate startLocation;

    private Wgs84Coordinate endLocation;

    private int startRouteOffset;

    /**
     * -1 marks "not set", and build() then uses startRouteOffset instead. Setting -1 explicitly
     * has the same effect as never setting it.
     */
    private int distanceToStart = -1;

    private int length;

    private int warningDistance;

    private boolean onActiveRoute;

    private int heading;

    private int confidence;

    private int averageSpeed;

    /**
     * Set the Safety Location type.
     * @param type The numeric safety location type.
     * @return The builder as it is.
     */
    public final SigSafetyLocationBuilder setType(final int type) {
        this.type = type;
        return this;
    }

    /**
     * Set the Safety Location maximum legal speed.
     * @param maxLegalSpeed The maximum legal speed on this safety location.
     * @return The builder as it is.
     */
    public final SigSafetyLocationBuilder setMaxLegalSpeed(final int maxLegalSpeed) {
        this.maxLegalSpeed = maxLegalSpeed;
        return this;
    }

    /**
     * Set the Safety Location start location.
     * @param startLocation The {@link Wgs84Coordinate} where the safety location starts.
     * @return The builder as it is.
     */
    public final SigSafetyLocationBuilder setStartLocation(final Wgs84Coordinate startLocation) {
        this.startLocation = startLocation;
        return this;
    }

    /**
     * Set the Safety Location end location.
     * @param endLocation The {@link Wgs84Coordinate} where the safety location ends.
     * @return The builder as it is.
     */
    public final SigSafetyLocationBuilder setEndLocation(final Wgs84Coordinate endLocation) {
        this.endLocation = endLocation;
        return this;
    }

    /**
     * Set the Safety Location warning distance.
     * @param warningDistance The warning distance.
     * @return The builder as it is.
     */
    public final SigSafetyLocationBuilder setWarningDistance(final int warningDistance) {
        this.warningDistance = warningDistance;
        return this;
    }

    /**
     * Set the Safety Location on active route value.
     * @param onActiveRoute true when part of the route, otherwise false.
     * @return The builder as it is.
     */
    public final SigSafetyLocationBuilder setOnActiveRoute(final boolean onActiveRoute) {
        this.onActiveRoute = onActiveRoute;
        return this;
    }

    /**
     * Set the Safety Location heading.
     * @param heading The heading.
     * @return The builder as it is.
     */
    public final SigSafetyLocationBuilder setHeading(final int heading) {
        this.heading = heading;
        return this;
    }

    /**
     * Set the Safety Location confidence level.
     * @param confidence The confidence.
     * @return The builder as it is.
     */
    public final SigSafetyLocationBuilder setConfidence(final int confidence) {
        this.confidence = confidence;
        return this;
    }

    /**
     * Set the Safety Location average speed.
     * @param averageSpeed The average speed.
     * @return The builder as it is.
     */
    public final SigSafetyLocationBuilder setAverageSpeed(final int averageSpeed) {
        this.averageSpeed = averageSpeed;
        return this;
    }

    /**
     * Set the distance to the first point of the location.
     * @param distanceToStart The distance.
     * @return The builder as it is.
     */
    public final SigSafetyLocationBuilder setDistanceToStart(final int distanceToStart) {
        this.distanceToStart = distanceToStart;
        return this;
    }

    /**
     * Set the route offset up to the start location.
     * @param startRouteOffset The route offset.
     * @return The builder as it is.
     */
    public final SigSafetyLocationBuilder setStartRouteOffset(final int startRouteOffset) {
        this.startRouteOffset = startRouteOffset;
        return this;
    }

    /**
     * Set the length of the safety location.
     * @param length The length.
     * @return The builder as it is.
     */
    public final SigSafetyLocationBuilder setLength(final int length) {
        this.length = length;
        return this;
    }

    /**
     * Build the location for safety alerts.
     * @return The location with the given properties.
     */
    public final SigSafetyLocation build() {
        // If not set, use the route offset as distance.
        final int finalDistanceToStart = (distanceToStart == -1) ? (startRouteOffset) : (distanceToStart);

        // The codes run from 0 to 11. Any other value makes build() throw IllegalArgumentException
        // rather than fall back to a default type.
        SafetyLocation$LocationType tkType;
        switch (type) {

        case 0 :
            tkType = SafetyLocation$LocationType.MISCELLANEOUS;
            break;

        case 1 :
            // Type 1 is a zone when it has a positive length and a single mobile camera point
            // otherwise. Length 0 gives MOBILE_SPEED_CAM.
            tkType = length > 0 ? SafetyLocation$LocationType.LIKELY_MOBILE_ZONE : SafetyLocation$LocationType.MOBILE_SPEED_CAM;
            break;

        case 2 :
            // Type 2 follows the same split as type 1, with a positive length meaning an
            // enforcement zone and zero or less meaning a fixed camera.
            tkType = length > 0 ? SafetyLocation$LocationType.SPEED_ENFORCEMENT_ZONE : SafetyLocation$LocationType.FIXED_SPEED_CAM;
            break;

        case 3 :
            // Type 3 is told apart by speed, not length. A positive maxLegalSpeed means the red
            // light camera also checks speed.
            tkType = maxLegalSpeed > 0 ? SafetyLocation$LocationType.RED_LIGHT_AND_SPEED_CAM : SafetyLocation$LocationType.RED_LIGHT_CAM;
            break;

        case 4 :
            tkType = SafetyLocation$LocationType.AVERAGE_SPEED_ZONE;
            break;

        case 5 :
            tkType = SafetyLocation$LocationType.TRAFFIC_RESTRICTION_CAM;
            break;

        case 6 :
            tkType = SafetyLocation$LocationType.BLACKSPOT;
            break;

        case 7 :
            tkType = SafetyLocation$LocationType.RAILWAY;
            break;

        case 8 :
        // Codes 8 and 9 both give the same location type.
        case 9 :
            tkType = SafetyLocation$LocationType.FIXED_DANGER_ZONE;
            break;

        case 10 :
            tkType = SafetyLocation$LocationType.MOBILE_RISK_ZONE;
            break;

        case 11 :
            tkType = SafetyLocation$LocationType.FIXED_CERTIFIED_ZONE;
            break;

        default :
            throw new IllegalArgumentException("Unknown safety location type " + type);
        }

        // startRouteOffset is passed on unchanged next to the derived distance. With offset 1200
        // and no distance set, both values are 1200.
        return new SigSafetyLocation(tkType, maxLegalSpeed, startLocation, endLocation, startRouteOffset, finalDistanceToStart, length, warningDistance,
                onActiveRoute, heading, confidence, averageSpeed);
    }
}
