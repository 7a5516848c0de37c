/*
 * Stores a route's travel time, delay, length, distance, and per-point road types, time zones,
 * offsets and arrival times, all passed in one constructor call by
 * SigRouteSummary$SigRouteSummaryBuilder. The constructor turns time zone ids into TimeZone
 * objects and copies the via-point lists. It also merges the road types of departure, destination,
 * via points and the stretches between them into one set, which hasTollRoads and hasUnpavedRoads
 * query. No field is reassigned after construction, and every getter returns the stored object
 * itself.
 */
package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.taskkit.route.RouteSummary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.TimeZone;
import com.obsatro.navui.taskkit.route.Road;

/**
 * Contains basic info on a route.
 */
public final class SigRouteSummary implements RouteSummary {
    /**
     * The partial length, the length of the segment of the route on which this route summary is created.
     */
    private final int partialLength;

    /** The travel time. */
    private final int travelTime;
    /** The travel distance, taken from the destination offset. */
    private final int travelDistance;
    /** The travel delay. */
    private final int travelDelay;

    /**
     * Route offsets of the via points, in the order the builder received them.
     */
    private final List<Integer> viaPointRouteOffsets;

    private final EnumSet<Road.RoadType> roadTypesOutsideItineraryPoints;

    private final EnumSet<Road.RoadType> roadTypeOfDeparture;
    private final EnumSet<Road.RoadType> roadTypeofDestination;
    private final List<EnumSet<Road.RoadType>> roadTypeOfViaPoints;
    /**
     * Union of departure, destination, via and outside road types, computed once in the
     * constructor.
     */
    private final EnumSet<Road.RoadType> roadTypesOnRoute;
    private final TimeZone departureTimeZone;
    private final TimeZone destinationTimeZone;
    private final List<TimeZone> viaPointTimeZones;
    private final List<Long> viaArrivalsUTC;
    private final long arrivalUTC;

    private final int decisionOffset;

    /**
     * The via lists are matched by index, one entry per via point; the constructor does not check
     * that viaOffsets, viaPointRoadtypes, viaTimeZones and viaArrivalUTCs have equal sizes.
     */
    public SigRouteSummary(final int travelTime, final int length, final int delay, final int departureOffset,
                           final int destinationOffset, final ArrayList<Integer> viaOffsets,
                           final EnumSet<Road.RoadType> departureRoadtypes,
                           final EnumSet<Road.RoadType> destinationRoadtypes,
                           final ArrayList<EnumSet<Road.RoadType>> viaPointRoadtypes,
                           final EnumSet<Road.RoadType> roadTypesOutsideItineraryPoints,
                           final String departureTimeZone,
                           final String destinationTimeZone, final ArrayList<String> viaTimeZones,
                           final List<Long> viaArrivalUTCs, final Long arrivalUTC, final int decisionOffset) {
        this.partialLength = length;
        this.travelDelay = delay;
        this.departureOffset = departureOffset;
        this.travelDistance = destinationOffset;
        this.decisionOffset = decisionOffset;

        this.travelTime = travelTime;
        // Copying before wrapping keeps this summary apart from the builder's list, which the
        // builder clears and refills when it is reused.
        this.viaPointRouteOffsets = Collections.unmodifiableList(new ArrayList<Integer>(viaOffsets));
        // These three EnumSets are kept as the very objects passed in, not copies, and their
        // getters hand them out unchanged.
        this.roadTypeOfDeparture = departureRoadtypes;
        this.roadTypeofDestination = destinationRoadtypes;
        this.roadTypeOfViaPoints = Collections.unmodifiableList(
                new ArrayList<EnumSet<Road.RoadType>>(viaPointRoadtypes));
        this.roadTypesOutsideItineraryPoints = roadTypesOutsideItineraryPoints;

        // A null id leaves the zone null, while an id that TimeZone does not recognise yields the
        // GMT zone, so a bad id goes unreported.
        if (departureTimeZone != null) {
            this.departureTimeZone = TimeZone.getTimeZone(departureTimeZone);
        } else {
            this.departureTimeZone = null;
        }
        if (destinationTimeZone != null) {
            this.destinationTimeZone = TimeZone.getTimeZone(destinationTimeZone);
        } else {
            this.destinationTimeZone = null;
        }

        // Conversion keeps the order of viaTimeZones, so entry i still belongs to via point i.
        final List<TimeZone> tempViaPointTimeZones = new ArrayList<>();
        for (String viaTimeZone: viaTimeZones) {
            tempViaPointTimeZones.add(TimeZone.getTimeZone(viaTimeZone));
        }
        this.viaPointTimeZones = Collections.unmodifiableList(tempViaPointTimeZones);

        // Example: departure {TOLL}, destination {FERRY}, outside empty and one via point
        // {FREEWAY} give {TOLL, FERRY, FREEWAY}, so hasTollRoads is true and hasUnpavedRoads is
        // false; building a fresh set leaves the input sets untouched.
        this.roadTypesOnRoute = EnumSet.noneOf(Road.RoadType.class);
        roadTypesOnRoute.addAll(roadTypeOfDeparture);
        roadTypesOnRoute.addAll(roadTypeofDestination);
        roadTypesOnRoute.addAll(roadTypesOutsideItineraryPoints);
        for (final EnumSet<Road.RoadType> roadTypes : roadTypeOfViaPoints) {
            roadTypesOnRoute.addAll(roadTypes);
        }

        // A separate list, so later additions to the builder's list do not reach this summary.
        this.viaArrivalsUTC = new ArrayList<Long>();
        this.viaArrivalsUTC.addAll(viaArrivalUTCs);
        // Auto-unboxing throws NullPointerException if arrivalUTC is null; the builder passes -1
        // when no destination time was set.
        this.arrivalUTC = arrivalUTC;
    }

    /**
     * Returns the partial length of the route.
     * @return The partial length of the (segment of the) route.
     */
    public int getPartialLength() {
        return this.partialLength;
    }

    @Override
    public int getTravelDistance() {
        return this.travelDistance;
    }

    @Override
    public int getTravelTime() {
        return this.travelTime;
    }

    @Override
    public int getTravelDelay() {
        return this.travelDelay;
    }

    @Override
    public EnumSet<Road.RoadType> getRoadTypesOnRoute() {
        return this.roadTypesOnRoute;
    }

    @Override
    public List<EnumSet<Road.RoadType>> getRoadTypeOfViaPoints() {
        return this.roadTypeOfViaPoints;
    }

    /**
     * True when any part of the route carries TOLL, which the builder sets from attribute bit 0x2.
     */
    @Override
    public boolean hasTollRoads() {
        return this.roadTypesOnRoute.contains(Road.RoadType.TOLL);
    }

    @Override
    public boolean hasUnpavedRoads() {
        return this.roadTypesOnRoute.contains(Road.RoadType.UNPAVED);
    }

    @Override
    public EnumSet<Road.RoadType> getRoadTypeOfDeparture() {
        return this.roadTypeOfDeparture;
    }

    @Override
    public EnumSet<Road.RoadType> getRoadTypeofDestination() {
        return this.roadTypeofDestination;
    }

    @Override
    public TimeZone getDepartureTimeZone() {
        return this.departureTimeZone;
    }

    @Override
    public TimeZone getDestinationTimeZone() {
        return this.destinationTimeZone;
    }

    @Override
    public List<TimeZone> getViaPointTimeZones() {
        return this.viaPointTimeZones;
    }

    public int getDepartureOffset() {
        return this.departureOffset;
    }

    @Override
    public List<Integer> getViaPointRouteOffsets() {
        return this.viaPointRouteOffsets;
    }

    @Override
    public EnumSet<Road.RoadType> getRoadTypesOutsideItineraryPoints() {
        return this.roadTypesOutsideItineraryPoints;
    }

    /**
     * Boxes the stored primitive, so this never returns null.
     */
    public Long getArrivalUTC() {
        return this.arrivalUTC;
    }

    public List<Long> getViaArrivalsUTC() {
        return this.viaArrivalsUTC;
    }

    public int getDecisionOffset() {
        return this.decisionOffset;
    }

    /**
     * Declared after the methods, but because it is final it is still assigned exactly once, in
     * the constructor.
     */
    private final int departureOffset;
}
