/*
 * Mutable builder for SigAdasStubLocation that collects the twelve fields through chained setters
 * and hands them to the package-private constructor. Any field left unset keeps its Java default:
 * 0 for the numbers, false for onActiveRoute, and null for the strings, form of way and
 * coordinate.
 */
package com.obsatro.navui.sigtaskkit.managers.currentposition;

import com.obsatro.navui.sigtaskkit.route.SigRoad$RoadForm;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

public final class SigAdasStubLocationBuilder {

    /**
     * Each field maps one-to-one onto the field of the same name in SigAdasStubLocation.
     */
    private long offsetOnPath;
    private long functionalClass;
    private SigRoad$RoadForm formOfWay;
    private long probability;
    private long turnAngle;
    private boolean onActiveRoute;
    private String streetName;
    private String roadNumbers;
    private String exitNames;
    private String exitNumbers;
    private String signpostText;
    private Wgs84Coordinate coordinate;

    public SigAdasStubLocationBuilder() {
    }

    /**
     * Each setter returns this so calls can be chained, and a later call to the same setter
     * overwrites the earlier value.
     */
    public final SigAdasStubLocationBuilder setOffsetOnPath(final long offsetOnPath) {
        this.offsetOnPath = offsetOnPath;
        return this;
    }

    public final SigAdasStubLocationBuilder setFunctionalClass(final long functionalClass) {
        this.functionalClass = functionalClass;
        return this;
    }

    public final SigAdasStubLocationBuilder setFormOfWay(final SigRoad$RoadForm formOfWay) {
        this.formOfWay = formOfWay;
        return this;
    }

    public final SigAdasStubLocationBuilder setProbability(final long probability) {
        this.probability = probability;
        return this;
    }

    public final SigAdasStubLocationBuilder setTurnAngle(final long turnAngle) {
        this.turnAngle = turnAngle;
        return this;
    }

    public final SigAdasStubLocationBuilder setOnActiveRoute(final boolean onActiveRoute) {
        this.onActiveRoute = onActiveRoute;
        return this;
    }

    public final SigAdasStubLocationBuilder setStreetName(final String streetName) {
        this.streetName = streetName;
        return this;
    }

    public final SigAdasStubLocationBuilder setRoadNumbers(final String roadNumbers) {
        this.roadNumbers = roadNumbers;
        return this;
    }

    public final SigAdasStubLocationBuilder setExitNames(final String exitNames) {
        this.exitNames = exitNames;
        return this;
    }

    public final SigAdasStubLocationBuilder setExitNumbers(final String exitNumbers) {
        this.exitNumbers = exitNumbers;
        return this;
    }

    public final SigAdasStubLocationBuilder setSignpostText(final String signpostText) {
        this.signpostText = signpostText;
        return this;
    }

    public final SigAdasStubLocationBuilder setCoordinate(final Wgs84Coordinate coordinate) {
        this.coordinate = coordinate;
        return this;
    }

    /**
     * Arguments follow the constructor's order, with turnAngle last. build() does not reset the
     * builder, so later builds reuse every value not set again.
     */
    public final SigAdasStubLocation build() {
        return new SigAdasStubLocation(offsetOnPath,
                functionalClass,
                formOfWay,
                probability,
                onActiveRoute,
                streetName,
                roadNumbers,
                exitNames,
                exitNumbers,
                signpostText,
                coordinate,
                turnAngle);
    }
}
