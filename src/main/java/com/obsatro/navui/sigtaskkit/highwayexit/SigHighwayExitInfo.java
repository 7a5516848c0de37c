/*
 * Wraps one highway exit taken from an AdasStubLocation. The constructor copies the stub's values
 * once into final fields, and the HighwayExitInfo getters return them unchanged. As a route
 * element, it reports its path offset as both distance and length. Its id is the element type's
 * prefix followed by the object's hash code. parameter3 picks one display label from the text
 * fields, using a different priority order depending on whether the given country is in
 * CountryUtils' highway-exit-info list.
 */
package com.obsatro.navui.sigtaskkit.highwayexit;

import com.obsatro.navui.sigtaskkit.managers.currentposition.AdasStubLocation;
import com.obsatro.navui.taskkit.highwayexit.HighwayExitInfo;
import com.obsatro.navui.taskkit.route.RouteElementsTask$RouteElementType;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.CountryUtils;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.RouteElementsTask;

/**
 * This class is the SIG implementation of HighwayExitInfo.
 */
public final class SigHighwayExitInfo implements HighwayExitInfo, RouteElementsTask.RouteElement {

    private final boolean onActiveRoute;

    private final long offsetOnPath;

    private final boolean exitOnRight;

    private final String streetName;

    private final String roadNumbers;

    private final String exitNames;

    private final String exitNumbers;

    private final Wgs84Coordinate coordinate;

    private final String signpostText;

    /**
     * Transient, so Java serialization skips it; it is also left out of equals, hashCode and the
     * element id.
     */
    private final transient Road.RoadShieldInfo roadShieldInfo;

    private final String elementId;

    /**
     * Constructor, creates the object based on AdasStubLocation data.
     *
     * @param stub The AdasStubLocation of the data.
     */
    public SigHighwayExitInfo(final AdasStubLocation stub) {
        // Delegates with no shield info, so getRoadShieldInfo returns null for objects built this
        // way.
        this(stub, null);
    }

    /**
     * Constructor, creates the object based on AdasStubLocation data and RoadShieldInfo.
     *
     * @param stub The AdasStubLocation of the data.
     * @param roadShieldInfo RoadShieldInfo
     */
    public SigHighwayExitInfo(final AdasStubLocation stub, final Road.RoadShieldInfo roadShieldInfo) {
        onActiveRoute = stub.isOnActiveRoute();
        offsetOnPath = stub.getOffsetOnPath();
        streetName = stub.getStreetName();
        roadNumbers = stub.getRoadNumbers();
        exitNames = stub.getExitNames();
        exitNumbers = stub.getExitNumbers();
        coordinate = stub.getCoordinate();
        signpostText = stub.getSignpostText();
        this.roadShieldInfo = roadShieldInfo;
        // Turn angles up to and including 180 count as a right exit: 90 or 180 gives true, while
        // 181 or 270 gives false.
        exitOnRight = stub.getTurnAngle() <= 180;
        // Must stay last, because the id embeds hashCode, which reads the fields assigned above;
        // moved earlier, it would hash default values. Since the hash includes offsetOnPath, two
        // exits with identical text but different offsets get different ids.
        elementId = getType().getIdPrefix() + hashCode();
    }

    @Override
    public boolean isOnActiveRoute() {
        return onActiveRoute;
    }

    @Override
    public boolean isExitOnRight() {
        return exitOnRight;
    }

    @Override
    public String getStreetName() {
        return streetName;
    }

    @Override
    public String getRoadNumbers() {
        return roadNumbers;
    }

    @Override
    public String getExitNames() {
        return exitNames;
    }

    @Override
    public String getExitNumbers() {
        return exitNumbers;
    }

    @Override
    public Wgs84Coordinate getCoordinate() {
        return coordinate;
    }

    @Override
    public String getSignpostText() {
        return signpostText;
    }

    @Override
    public Road.RoadShieldInfo getRoadShieldInfo() {
        return roadShieldInfo;
    }

    @Override
    public boolean equals(final Object other) {
        boolean result = this == other;
        // Another instance matches only when every text field, the coordinate, both flags and the
        // route element id agree. The shield info is not compared, and the offset counts only
        // through the id it feeds into.
        if (!result && other instanceof SigHighwayExitInfo) {
            final SigHighwayExitInfo otherHai = (SigHighwayExitInfo) other;
            result = ComparisonUtil.isEqual(otherHai.getStreetName(), streetName)
                    && ComparisonUtil.isEqual(otherHai.getRoadNumbers(), roadNumbers)
                    && ComparisonUtil.isEqual(otherHai.getExitNames(), exitNames)
                    && ComparisonUtil.isEqual(otherHai.getExitNumbers(), exitNumbers)
                    && ComparisonUtil.isEqual(otherHai.getSignpostText(), signpostText)
                    && ComparisonUtil.isEqual(otherHai.routeElementId(), elementId)
                    && ComparisonUtil.isEqual(otherHai.getCoordinate(), coordinate)
                    && otherHai.isOnActiveRoute() == onActiveRoute
                    && otherHai.isExitOnRight() == exitOnRight;
        }
        return result;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int hash = 1;
        // Folds the 64-bit offset into 32 bits by xoring its high and low halves; with offset 5
        // the hash becomes 31*1 + 5 = 36.
        hash = prime * hash + (int) (offsetOnPath ^ offsetOnPath >>> 32);
        // A true flag adds the running hash once more, so 36 becomes 31*36 + 36 = 1152, while
        // false gives 31*36 = 1116; the next line treats exitOnRight the same way.
        hash = prime * hash + (onActiveRoute ? 1 : 0) * hash;
        hash = prime * hash + (exitOnRight ? 1 : 0) * hash;
        hash = prime * hash + ComparisonUtil.hashCodeOfObject(streetName);
        hash = prime * hash + ComparisonUtil.hashCodeOfObject(roadNumbers);
        hash = prime * hash + ComparisonUtil.hashCodeOfObject(exitNames);
        hash = prime * hash + ComparisonUtil.hashCodeOfObject(exitNumbers);
        hash = prime * hash + ComparisonUtil.hashCodeOfObject(signpostText);
        hash = prime * hash + ComparisonUtil.hashCodeOfObject(coordinate);

        return hash;
    }

    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder();
        result.append("SigHighwayExitInfo: ")
                .append("(IsOnActiveRoute=").append(isOnActiveRoute())
                .append(", IsExitOnRight=").append(isExitOnRight())
                .append(", StreetName=").append(getStreetName())
                .append(", RoadNumber=").append(getRoadNumbers())
                .append(", ExitName=").append(getExitNames())
                .append(", ExitNumber=").append(getExitNumbers())
                .append(", SignpostText=").append(getSignpostText())
                .append(", coord=").append(coordinate)
                .append(", RuoteElementId=").append(routeElementId())
                .append(", RoadShiledInfo=").append(getRoadShieldInfo())
                .append(")");
        return result.toString();
    }

    // Methods from RouteElement.
    @Override
    public String routeElementId() {
        return elementId;
    }

    @Override
    public RouteElementsTask$RouteElementType getType() {
        return RouteElementsTask$RouteElementType.HIGHWAY_EXIT_INFORMATION;
    }

    @Override
    public int distanceTo() {
        // The long offset is narrowed to int, so offsets beyond the int range wrap around; length
        // below returns the same narrowed value.
        return (int)offsetOnPath;
    }

    @Override
    public int length() {
        return (int)offsetOnPath;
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
    public String getIconUri() {
        return null;
    }

    @Override
    public String parameter3(final String isoCountryCode) {
        String returnValue = null;
        // Countries in the highway-exit-info list try the street name, then exit numbers, road
        // numbers, exit names and signpost text. The first non-empty value wins, and null is
        // returned when all are empty.
        if (CountryUtils.isHighwayExitInfoAvailableCountry(ISO3166Map.getCountryId(isoCountryCode))) {
            if (ComparisonUtil.isNotEmpty(streetName)) {
                returnValue = streetName;
            } else if (ComparisonUtil.isNotEmpty(exitNumbers)) {
                returnValue = exitNumbers;
            } else if (ComparisonUtil.isNotEmpty(roadNumbers)) {
                returnValue = roadNumbers;
            } else if (ComparisonUtil.isNotEmpty(exitNames)) {
                returnValue = exitNames;
            } else if (ComparisonUtil.isNotEmpty(signpostText)) {
                returnValue = signpostText;
            }
        } else {
            // Elsewhere road numbers come first, and a value longer than 8 characters is cut to
            // its first slash-separated part: "A1/E40/A10" (10 characters) yields "A1", while
            // "A12345678" has no slash and is returned whole. Without road numbers, the order is
            // exit numbers, street name, exit names, then signpost text, and otherwise null.
            if (ComparisonUtil.isNotEmpty(roadNumbers)) {
                if (roadNumbers.length() > 8) {
                    final String[] roadNumbersList = roadNumbers.split("/");
                    if (roadNumbersList.length > 1) {
                        returnValue = roadNumbersList[0];
                    } else {
                        returnValue = roadNumbers;
                    }
                } else {
                    returnValue = roadNumbers;
                }
            } else if (ComparisonUtil.isNotEmpty(exitNumbers)) {
                returnValue = exitNumbers;
            } else if (ComparisonUtil.isNotEmpty(streetName)) {
                returnValue = streetName;
            } else if (ComparisonUtil.isNotEmpty(exitNames)) {
                returnValue = exitNames;
            } else if (ComparisonUtil.isNotEmpty(signpostText)) {
                returnValue = signpostText;
            }
        }
        return returnValue;
    }
}
