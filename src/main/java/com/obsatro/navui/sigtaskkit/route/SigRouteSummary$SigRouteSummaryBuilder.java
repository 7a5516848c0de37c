package com.obsatro.navui.sigtaskkit.route;


import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import com.obsatro.navui.taskkit.route.Road;

/**
 * Builder class for a RouteSummary implementation. This encloses the implementation details of the
 * RouteSummary implementation.
 */
public final class SigRouteSummary$SigRouteSummaryBuilder {

    /**
     * -1 marks a value that was never set. The builder does no validation, so unset fields reach
     * the summary as -1.
     */
    private int travelTime = -1;
    private int length = -1;
    private int delay = -1;

    private int departureOffset = -1;
    private String departureTimeZone = null;
    private EnumSet<Road.RoadType> departureAttributes = EnumSet.noneOf(Road.RoadType.class);

    private int destinationOffset = -1;
    private String destinationTimeZone = null;
    private EnumSet<Road.RoadType> destinationAttributes = EnumSet.noneOf(Road.RoadType.class);
    /**
     * Defaults to -1 rather than null, because SigRouteSummary unboxes it. Passing null to
     * setDestinationUTC makes buildRouteSummary throw.
     */
    private Long destinationUTC = -1L;

    private final ArrayList<Integer> viaOffsets = new ArrayList<Integer>();
    private final ArrayList<String> viaTimeZones = new ArrayList<String>();
    private final ArrayList<EnumSet<Road.RoadType>> viaAttributes = new ArrayList<EnumSet<Road.RoadType>>();
    private final List<Long> viaArrivalUTCs = new ArrayList<Long>();

    private EnumSet<Road.RoadType> outsideAttributes = EnumSet.noneOf(Road.RoadType.class);

    /**
     * Set for the travel time.
     * @param travelTime The travel time.
     * @return The builder object.
     */
    public SigRouteSummary$SigRouteSummaryBuilder setTravelTime(final int travelTime) {
        this.travelTime = travelTime;
        return this;
    }

    /**
     * Set the partial length for the (segment of the) route.
     * @param length The length.
     * @return the builder object.
     */
    public SigRouteSummary$SigRouteSummaryBuilder setLength(final int length) {
        this.length = length;
        return this;
    };

    /**
     * Set the combined delay for the (segment of the) route.
     * @param delay The combined delay.
     * @return the builder object.
     */
    public SigRouteSummary$SigRouteSummaryBuilder setDelay(final int delay) {
        this.delay = delay;
        return this;
    };

    /**
     * Set the departure offset.
     * @param offset the departure offset.
     * @return the builder object.
     */
    public SigRouteSummary$SigRouteSummaryBuilder setDepartureOffset(final int offset) {
        this.departureOffset = offset;
        return this;
    };

    public int getDepartureOffset() {
        return this.departureOffset;
    };

    /**
     * Set the destination offset, which becomes the travel distance of the summary.
     * @param offset the destination offset.
     * @return the builder object.
     */
    public SigRouteSummary$SigRouteSummaryBuilder setDestinationOffset(final int offset) {
        this.destinationOffset = offset;
        return this;
    }

    /**
     * Maps attribute bit flags to road types, and bits above 0x20 are ignored. For example, 0x13
     * gives FREEWAY, TOLL and HOV, and 0 gives an empty set.
     */
    private static EnumSet<Road.RoadType> toRoadTypes(final int attributes) {
        EnumSet<Road.RoadType> roadTypes = EnumSet.noneOf(Road.RoadType.class);

        if ((attributes & 0x1) == 0x1) {
            roadTypes.add(Road.RoadType.FREEWAY);
        }

        // bit 5 values for being a HOV.
        if ((attributes & 0x10) == 0x10) {
            roadTypes.add(Road.RoadType.HOV);
        }
        // ferry attribute.
        if ((attributes & 0x8) == 0x8) {
            roadTypes.add(Road.RoadType.FERRY);
        }
        // Non-commercial vehicles attribute
        if ((attributes & 0x20) == 0x20) {
            roadTypes.add(Road.RoadType.NONCOMMERCIAL_VEHICLES);
        }
        // bit 2 for having toll attribute.
        if ((attributes & 0x2) == 0x2) {
            roadTypes.add(Road.RoadType.TOLL);
        }
        // bit 3 for having unpaved road block attribute.
        if ((attributes & 0x4) == 0x4) {
            roadTypes.add(Road.RoadType.UNPAVED);
        }

        return roadTypes;
    }

    public SigRouteSummary$SigRouteSummaryBuilder setDepartureAttributes(final int attributes) {
        this.departureAttributes = toRoadTypes(attributes);
        return this;
    }

    public SigRouteSummary$SigRouteSummaryBuilder setDestAttributes(final int attributes) {
        this.destinationAttributes = toRoadTypes(attributes);
        return this;
    }

    /**
     * Replaces any earlier via attributes and keeps one set per array entry, in order.
     */
    public SigRouteSummary$SigRouteSummaryBuilder addViaAttributes(final int[] attributes) {
        this.viaAttributes.clear();
        for (int attribute : attributes) {
            this.viaAttributes.add(toRoadTypes(attribute));
        }
        return this;
    }

    /**
     * Add roadtypes outside the departure/destination or waypoints.
     * @param attributes the road attribute bit flags.
     * @return the builder object.
     */
    public SigRouteSummary$SigRouteSummaryBuilder setOutsideAttributes(final int attributes) {
        this.outsideAttributes = toRoadTypes(attributes);
        return this;
    }

    public SigRouteSummary$SigRouteSummaryBuilder setDepartureTimeZone(final String time) {
        this.departureTimeZone = time;
        return this;
    }

    public SigRouteSummary$SigRouteSummaryBuilder setDestinationTimeZone(final String time) {
        this.destinationTimeZone = time;
        return this;
    }

    /**
     * Replaces earlier zone names. A null entry reaches TimeZone.getTimeZone when the summary is
     * built.
     */
    public SigRouteSummary$SigRouteSummaryBuilder addViaTimeZones(final String[] times) {
        this.viaTimeZones.clear();
        for (String time : times) {
            viaTimeZones.add(time);
        }
        return this;
    }

    /**
     * Replace the route offsets of the via points.
     * @param offsets the via point offsets.
     * @return the builder object.
     */
    public SigRouteSummary$SigRouteSummaryBuilder addViaOffsets(final int[] offsets) {
        this.viaOffsets.clear();
        for (int offset : offsets) {
            this.viaOffsets.add(offset);
        }
        return this;
    }

    /**
     * Unlike the other via setters this appends, so repeated calls build up arrival times.
     */
    public SigRouteSummary$SigRouteSummaryBuilder addViaArrivalUTCs(final List<Long> arrivalsUTC) {
        this.viaArrivalUTCs.addAll(arrivalsUTC);
        return this;
    }

    public SigRouteSummary$SigRouteSummaryBuilder setDestinationUTC(final Long timeUTC) {
        this.destinationUTC = timeUTC;
        return this;
    }

    /**
     * Defaults to 0, unlike the other offsets, which start at -1.
     */
    private int decisionOffset;
    public SigRouteSummary$SigRouteSummaryBuilder setDecisionOffset(final int decisionPointOffset) {
        this.decisionOffset = decisionPointOffset;
        return this;
    }

    public int getDecisionOffset() {
        return decisionOffset;
    }

    /**
     * Creates a new route summary, using the data set into this builder.
     * @return A route summary object with the data of the builder.
     */
    public SigRouteSummary buildRouteSummary() {
        // The summary copies the via lists, so the builder can be changed and reused after
        // building.
        return new SigRouteSummary(travelTime, length, delay, departureOffset, destinationOffset, viaOffsets,
                                   departureAttributes, destinationAttributes, viaAttributes, outsideAttributes,
                                   departureTimeZone, destinationTimeZone, viaTimeZones, viaArrivalUTCs,
                                   destinationUTC, decisionOffset);
    }

}
