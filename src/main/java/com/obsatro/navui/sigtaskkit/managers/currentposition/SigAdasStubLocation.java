/*
 * Immutable value describing one highway exit ahead on the path: its offset, road class, form of
 * way, names and numbers, coordinate, and whether it lies on the active route. equals and hashCode
 * cover all twelve fields, which matters because the lookup listener keys its pending exits and
 * its request indexes by hashCode. Instances are built through SigAdasStubLocationBuilder, since
 * the constructor is package-private.
 */
package com.obsatro.navui.sigtaskkit.managers.currentposition;

import com.obsatro.navui.sigtaskkit.route.SigRoad$RoadForm;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.ComparisonUtil;

public final class SigAdasStubLocation implements AdasStubLocation {

    private final long offsetOnPath;
    private final long functionalClass;
    private final SigRoad$RoadForm formOfWay;
    private final long probability;
    private final long turnAngle;
    private final boolean onActiveRoute;
    private final String streetName;
    private final String roadNumbers;
    private final String exitNames;
    private final String exitNumbers;
    private final String signpostText;
    private final Wgs84Coordinate coordinate;

    /**
     * Parameter order differs from field order: turnAngle comes last, and the builder matches
     * that.
     */
    SigAdasStubLocation(final long offsetOnPath, final long functionalClass, final SigRoad$RoadForm formOfWay, final long probability,
            final boolean isOnActiveRoute, final String streetName, final String roadNumbers,
            final String exitNames, final String exitNumbers, final String signpostText, final Wgs84Coordinate coordinate, final long turnAngle) {
        this.offsetOnPath = offsetOnPath;
        this.functionalClass = functionalClass;
        this.formOfWay = formOfWay;
        this.probability = probability;
        this.turnAngle = turnAngle;
        this.onActiveRoute = isOnActiveRoute;
        this.streetName = streetName;
        this.roadNumbers = roadNumbers;
        this.exitNames = exitNames;
        this.exitNumbers = exitNumbers;
        this.signpostText = signpostText;
        this.coordinate = coordinate;
    }

    @Override
    public final long getOffsetOnPath() {
        return this.offsetOnPath;
    }

    @Override
    public final long getFunctionalClass() {
        return this.functionalClass;
    }

    @Override
    public final SigRoad$RoadForm getFormOfWay() {
        return this.formOfWay;
    }

    @Override
    public final long getProbability() {
        return this.probability;
    }

    @Override
    public final long getTurnAngle() {
        return this.turnAngle;
    }

    @Override
    public final boolean isOnActiveRoute() {
        return this.onActiveRoute;
    }

    @Override
    public final String getStreetName() {
        return this.streetName;
    }

    @Override
    public final String getRoadNumbers() {
        return this.roadNumbers;
    }

    @Override
    public final String getExitNames() {
        return this.exitNames;
    }

    @Override
    public final String getExitNumbers() {
        return this.exitNumbers;
    }

    @Override
    public final String getSignpostText() {
        return this.signpostText;
    }

    @Override
    public final Wgs84Coordinate getCoordinate() {
        return this.coordinate;
    }

    /**
     * True only for FREEWAY. It is narrower than isHighwayForm, which also accepts slip roads and
     * dual carriageways.
     */
    public final boolean isTypesFormOfWayFreeway() {
        return (this.getFormOfWay() == SigRoad$RoadForm.FREEWAY);
    }

    @Override
    public final int hashCode() {
        // Folds the 64-bit offset into 32 bits. For example, 4294967297 (2^32+1) gives 1 ^ 1 in
        // the low word, so 0.
        final int calculateHashCode = (int) (this.getOffsetOnPath() ^ (this.getOffsetOnPath() >>> 32));

        // Adding to 31 is the usual seed of 1 times 31. Offset 5 starts the result at 36.
        int result = 31 + calculateHashCode;

        result = 31 * result + (int) (this.getFunctionalClass() ^ (this.getFunctionalClass() >>> 32));
        result = 31 * result + (int) (this.getProbability() ^ (this.getProbability() >>> 32));
        result = 31 * result + (int) (this.getTurnAngle() ^ (this.getTurnAngle() >>> 32));
        // 1231 and 1237 are the same values Boolean.hashCode uses.
        result = 31 * result + (this.isOnActiveRoute() ? 1231 : 1237);
        // Object fields go through ComparisonUtil.hashCodeOfObject, paired with
        // ComparisonUtil.isEqual in equals.
        result = 31 * result + ComparisonUtil.hashCodeOfObject(this.getFormOfWay());
        result = 31 * result + ComparisonUtil.hashCodeOfObject(this.getStreetName());
        result = 31 * result + ComparisonUtil.hashCodeOfObject(this.getRoadNumbers());
        result = 31 * result + ComparisonUtil.hashCodeOfObject(this.getExitNames());
        result = 31 * result + ComparisonUtil.hashCodeOfObject(this.getExitNumbers());
        result = 31 * result + ComparisonUtil.hashCodeOfObject(this.getSignpostText());
        result = 31 * result + ComparisonUtil.hashCodeOfObject(this.getCoordinate());

        return result;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof SigAdasStubLocation)) {
            return false;
        }

        final SigAdasStubLocation other = (SigAdasStubLocation) object;
        // Compares the same fields that hashCode mixes, so equal objects hash alike. The form of
        // way is compared by identity, which works for enum constants.
        if (other.getOffsetOnPath() != this.getOffsetOnPath() || other.getFunctionalClass() != this.getFunctionalClass()
                || other.getFormOfWay() != this.getFormOfWay() || other.getProbability() != this.getProbability()
                || other.getTurnAngle() != this.getTurnAngle() || other.isOnActiveRoute() != this.isOnActiveRoute()
                || !ComparisonUtil.isEqual(other.getStreetName(), this.getStreetName())
                || !ComparisonUtil.isEqual(other.getRoadNumbers(), this.getRoadNumbers())
                || !ComparisonUtil.isEqual(other.getExitNames(), this.getExitNames())
                || !ComparisonUtil.isEqual(other.getExitNumbers(), this.getExitNumbers())
                || !ComparisonUtil.isEqual(other.getSignpostText(), this.getSignpostText())
                || !ComparisonUtil.isEqual(other.getCoordinate(), this.getCoordinate())) {
            return false;
        }

        return true;
    }
    
    @Override
    public final String toString() {
        final StringBuilder ret = new StringBuilder();
        // The coordinate is read from the field directly, while the other values go through their
        // getters.
        ret.append("SigAdasStubsLocation: (offset=")
            .append(getOffsetOnPath())
            .append(", FunctionalClass=")
            .append(getFunctionalClass())
            .append(", FormOfWay=")
            .append(getFormOfWay())
            .append(", Probability=")
            .append(getProbability())
            .append(", TurnAngle=")
            .append(getTurnAngle())
            .append(", OnActiveRoute=")
            .append(isOnActiveRoute())
            .append(", StreetName=")
            .append(getStreetName())
            .append(", RoadNumbers=")
            .append(getRoadNumbers())
            .append(", ExitNames=")
            .append(getExitNames())
            .append(", ExitNumbers=")
            .append(getExitNumbers())
            .append(", SignpostText=")
            .append(getSignpostText())
            .append(", coord=")
            .append(coordinate)
            .append(" )");
        return ret.toString();
    }
}
