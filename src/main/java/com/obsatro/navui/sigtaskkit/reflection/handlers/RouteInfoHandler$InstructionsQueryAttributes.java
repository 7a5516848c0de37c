package com.obsatro.navui.sigtaskkit.reflection.handlers;

import java.util.EnumSet;

/**
 * Attributes that can be queried about instructions on the route.
 * 
 */
public enum RouteInfoHandler$InstructionsQueryAttributes {
    /** The instruction Id is a unique number for the instruction on the route. */
    INSTRUCTION_ID("instructionId"),
    /** The offset of the instruction on the route. */
    ROUTE_OFFSET("routeOffset"),
    /** The length of the manouvre defined by this instruction. */
    MANEUVER_LENGTH("maneuverLength"),
    /** The latitude coordinate of the location of the instruction. */
    COORDINATE_LATITUDE("wgs84CoordinateLat"),
    /** The longitude coordinate of the location of the instruction. */
    COORDINATE_LONGITUDE("wgs84CoordinateLon"),
    /** The travel time associated with this instruction, not the time at which the instruction happens. */
    TRAVEL_TIME("travelTime"),
    /** The type of instruction. */
    INSTRUCTION_TYPE("instructionType"),
    /** The road form. */
    ROAD_FORM("roadForm"),
    /** The road number, describing the road on which the instruction takes place, not the destination. */
    ROAD_NUMBER("roadNumber"),
    /** The exit number on the highway that the route takes. */
    EXIT_NUMBER("exitNumber"),
    /** The street name. */
    STREET_NAME("streetName"),
    /** The signpost text of the instruction. */
    SIGNPOST_TEXT("signpostText"),
    /** The junction type. */
    JUNCTION_TYPE("junctionType"),
    /** The multicarriage. */
    MULTICARRIAGE("multiCarriage"),
    /** The turn angle of the instruction. */
    TURN_ANGLE("turnAngle"),
    /** The similar side roads. */
    SIMILAR_SIDE_ROADS("similarSideRoads"),
    /** The similar side roads since the previous instruction. */
    SIMILAR_SIDE_ROADS_SINCE_PREV("similarSideRoadsSincePrev"),
    /** Driving side of the road. */
    DRIVING_SIDE("drivingSide"),
    /** True if it is a toll road. */
    TOLL_ROAD("tollRoad"),
    /** Lane guidance distance */
    LANE_GUIDANCE_DISTANCE("laneGuidanceDistance"),
    /** Name of the country */
    COUNTRY_NAME("countryName"),
    /** Country code */
    COUNTRY_CODE("countryCode"),
    /** State code */
    STATE_CODE("stateCode"),
    /** The roundabout exit number for all out roads */
    ROUNDABOUNT_EXIT_NUMBER("roundaboutExitNumber"),
    /** The main message for the instruction */
    MAIN_MESSAGE("mainMessage"),
    /** The road numbers displayed on the signposts*/
    SIGNPOST_ROAD_NUMBERS("signpostRoadNumbers"),
    /** Road shield data displayed on signposts*/
    SIGNPOST_ROAD_SHIELD_INFO("signpostRoadShieldInfo"),
    /**
     * Familiar name of the instruction
     */
    FAMILIAR_NAME("familiarName"),
    /** The number of lanes */
    LANES_COUNT("lanesCount"),
    /** Proper follow distance */
    FOLLOW_DISTANCE("followDistance"),
    /** Nuance signpost text in their phonetic form */
    SIGNPOST_TEXT_PHONETIC("nuancePhoneticSignpostText"),
    /** Nuance signpost language identifier */
    SIGNPOST_TEXT_LANG_CODE("nuanceSignpostTextLanguageCode"),
    /** The landmark position */
    LANDMARK_POSITION("landmarkPosition"),
    /** Combine with next */
    COMBINE_WITH_NEXT("combineWithNext"),
    /** Early warning instruction message without type */
    EARLY_WARNING_MESSAGE("earlyWarningMessage"),
    /** Instruction message without type; indicates successful driving advisor maneuver */
    CONFIRMATION_MESSAGE("confirmationMessage"),
    /** Nuance street name text in their phonetic form */
    STREET_NAME_PHONETIC("nuancePhoneticStreetName"),
    /** Nuance street name language identifier */
    STREET_NAME_LANG_CODE("nuanceStreetNameLanguageCode"),
    /** Road shield data displayed on street name*/
    ROAD_SHIELD_INFO("roadShieldInfo"),

    /** The remaining travel time of route until destination, measuring from this instruction. */
    REMAINING_TRAVEL_TIME("remainingTravelTime");

    /**
     * Wire name sent to the SIG reflection library. It is not derived from the constant name, so
     * renaming a constant leaves the query unchanged.
     */
    private final String name;

    /**
     * EnumSet.range follows declaration order, so each range depends on where constants sit.
     * OFFSET_RANGE is INSTRUCTION_ID and ROUTE_OFFSET. TRAVEL_TIME_RANGE is the first six
     * constants.
     */
    public static final EnumSet<RouteInfoHandler$InstructionsQueryAttributes> OFFSET_RANGE =
            EnumSet.range(RouteInfoHandler$InstructionsQueryAttributes.INSTRUCTION_ID,
                    RouteInfoHandler$InstructionsQueryAttributes.ROUTE_OFFSET);

    public static final EnumSet<RouteInfoHandler$InstructionsQueryAttributes> TRAVEL_TIME_RANGE =
            EnumSet.range(RouteInfoHandler$InstructionsQueryAttributes.INSTRUCTION_ID,
                    RouteInfoHandler$InstructionsQueryAttributes.TRAVEL_TIME);

    /**
     * Covers INSTRUCTION_ID through FAMILIAR_NAME. A constant inserted anywhere before
     * FAMILIAR_NAME silently joins this range and every wider one.
     */
    public static final EnumSet<RouteInfoHandler$InstructionsQueryAttributes> FAMILIAR_NAME_RANGE =
            EnumSet.range(RouteInfoHandler$InstructionsQueryAttributes.INSTRUCTION_ID,
                    RouteInfoHandler$InstructionsQueryAttributes.FAMILIAR_NAME);

    /**
     * Covers every constant except REMAINING_TRAVEL_TIME, which is declared after
     * ROAD_SHIELD_INFO. A constant added after ROAD_SHIELD_INFO stays outside this range.
     */
    public static final EnumSet<RouteInfoHandler$InstructionsQueryAttributes> ROAD_SHIELD_RANGE =
            EnumSet.range(RouteInfoHandler$InstructionsQueryAttributes.INSTRUCTION_ID,
                    RouteInfoHandler$InstructionsQueryAttributes.ROAD_SHIELD_INFO);

    /**
     * The columns read for an instruction thumbnail: ids, offsets, coordinates and travel time.
     */
    public static final EnumSet<RouteInfoHandler$InstructionsQueryAttributes> THUMBNAIL_ATTRIBUTES = TRAVEL_TIME_RANGE;

    /**
     * The columns read for an instruction overview, up to the familiar name.
     */
    public static final EnumSet<RouteInfoHandler$InstructionsQueryAttributes> OVERVIEW_ATTRIBUTES = FAMILIAR_NAME_RANGE;

    /**
     * The columns read for the full instruction list, up to the road shield info.
     */
    public static final EnumSet<RouteInfoHandler$InstructionsQueryAttributes> INSTRUCTION_LIST_ATTRIBUTES = ROAD_SHIELD_RANGE;


    /**
     * Constructor of the {@link RouteInfoHandler$InstructionsQueryAttributes} enumeration .<BR>
     * 
     * @param pName
     *            input parameter
     */
    private RouteInfoHandler$InstructionsQueryAttributes(final String pName) {
        this.name = pName;
    }

    /**
     * Returns a string which can be used as a query in the SIG reflection library.
     * @param pQueryAttributes a set of instructionQueryAttributes.
     * @return A string which can be used as query for these attributes.
     */
    public static String getQuery(EnumSet<RouteInfoHandler$InstructionsQueryAttributes> pQueryAttributes) {
        // Names are joined in the set's iteration order, which for an EnumSet is declaration
        // order. They are separated by commas with no spaces, so OFFSET_RANGE gives
        // "instructionId,routeOffset". An empty set gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (RouteInfoHandler$InstructionsQueryAttributes instructionQueryAttribute : pQueryAttributes) {
            /* Separate the attributes with commas */
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(instructionQueryAttribute.getName());
        }
        return sb.toString();
    }

    /**
     * Counts every constant, including REMAINING_TRAVEL_TIME. values() builds a new array on each
     * call.
     */
    public final static int getLength() {
        return values().length;
    }

    /**
     * Gets the name .<BR>
     * 
     * @return the name
     */
    public final String getName() {
        return name;
    }
}
