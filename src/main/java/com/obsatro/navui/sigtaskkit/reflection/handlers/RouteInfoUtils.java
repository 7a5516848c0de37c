/*
 * Converts typed attribute values read through the reflection layer into taskkit values: plain
 * ints, longs, strings, arrays, booleans and the route enums. The typed getters check the
 * attribute's type code and give a default on Nil. Each enum getter reads its code through
 * getIntAttribute and maps it with a switch, so a Nil attribute always becomes that enum's code-0
 * value. getRoadShieldInfo picks a shield per country by combining road number and separator in
 * different ways before calling RoadShieldUtils. logSummaryMSC builds a key=value text summary of
 * a route when message sequence chart logging is on.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.route.SigRoadShieldInfo;
import com.obsatro.navui.sigtaskkit.route.SigRouteSummary;
import com.obsatro.navui.sigtaskkit.utils.RoadShieldUtils;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.route.Instruction.CombinedWithNext;
import com.obsatro.navui.taskkit.route.Instruction.DrivingSide;
import com.obsatro.navui.taskkit.route.Instruction.InstructionMessage;
import com.obsatro.navui.taskkit.route.Instruction.JunctionType;
import com.obsatro.navui.taskkit.route.Instruction.LandmarkPosition;
import com.obsatro.navui.taskkit.route.Instruction.Type;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.taskkit.route.Road.RoadShieldInfo;
import com.obsatro.navui.taskkit.route.Road.RoadType;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ISO3166Map.CountryId;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iRoadShieldInfoTypes.iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoAttribute;

import java.util.Locale;
import com.obsatro.navui.taskkit.mapselection.MapDetails$MapType;

/**
 * Static helpers that turn iRouteInfo$TiRouteInfoAttribute values into taskkit types. Each typed getter
 * accepts only its own type code or Nil (1), and throws IllegalArgumentException for any other
 * code.
 */
public class RouteInfoUtils
{
    // Attribute type codes: 1 = Nil, 2 = String, 4 = Int32, 5 = UnsignedInt32, 10 = Boolean, 11 = ArrayString, 12 = RoadShieldInfo.

    static final int getIntAttribute(final iRouteInfo$TiRouteInfoAttribute attribute) throws ReflectionBadParameterException
    {
        // Nil leaves this 0, so callers can't tell a Nil attribute from a real Int32 of 0; use
        // getIntegerAttribute when that difference matters.
        int result = 0;
        switch (attribute.type)
        {
            case 4:
                result = attribute.getEiRouteInfoAttributeTypeInt32();
                break;
            case 1:
                // Nil keeps the default value.
                break;
            default:
                // An unexpected type code raises the unchecked IllegalArgumentException, not
                // TaskException, so callers that only catch TaskException will not stop it.
                throw new IllegalArgumentException("Expected Int or Nil result but got " + (int) attribute.type);
        }
        return result;
    }

    static final String getStringAttribute(final iRouteInfo$TiRouteInfoAttribute attribute) throws ReflectionBadParameterException
    {
        // Nil gives the empty string rather than null, so a String result from a Nil attribute can
        // be used without a null check.
        String result = null;

        if (attribute.type == 1)
        {
            result = "";
        }
        else if (attribute.type == 2)
        {
            result = attribute.getEiRouteInfoAttributeTypeString();
        }
        else
        {
            throw new IllegalArgumentException("Expected String or Nil result but got " + (int) attribute.type);
        }
        return result;
    }

    static final String[] getStringArrayAttribute(final iRouteInfo$TiRouteInfoAttribute attribute) throws ReflectionBadParameterException
    {
        String[] result = null;

        if (attribute.type == 1)
        {
            // Nil gives a zero-length array, so a caller's loop over the result simply runs zero
            // times.
            result = new String[0];
        }
        else if (attribute.type == 11)
        {
            result = attribute.getEiRouteInfoAttributeTypeArrayString();
        }
        else
        {
            throw new IllegalArgumentException("Expected ArrayString or Nil result but got " + (int) attribute.type);
        }
        return result;
    }

    static final iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo getRoadShieldInfoAttribute(final iRouteInfo$TiRouteInfoAttribute attribute) throws ReflectionBadParameterException
    {
        // Unlike the string and array getters, Nil yields null here, so callers must check for
        // null before using the shield info.
        iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo result = null;

        if (attribute.type == 1)
        {
            // Result is already set to null.
        }
        else if (attribute.type == 12)
        {
            result = attribute.getEiRouteInfoAttributeTypeRoadShieldInfo();
        }
        else
        {
            throw new IllegalArgumentException("Expected RoadShieldInfo or Nil result but got " + (int) attribute.type);
        }

        return result;
    }

    /**
     * Unlike the other typed getters, this one declares no checked exception: a
     * ReflectionBadParameterException from the read is wrapped in an unchecked TaskException.
     */
    static final long getLongAttribute(final iRouteInfo$TiRouteInfoAttribute attribute)
    {
        long result = 0L;
        try
        {
            switch (attribute.type)
            {
                case 5:
                    // The UnsignedInt32 reading (type code 5) is returned as a long.
                    result = attribute.getEiRouteInfoAttributeTypeUnsignedInt32();
                    break;
                case 1:
                    // Nil keeps the default value.
                    break;
                default:
                    throw new IllegalArgumentException("Expected Long or Nil result but got " + (int) attribute.type);
            }
        }
        catch (ReflectionBadParameterException e)
        {
            throw new TaskException(e);
        }
        return result;
    }

    static final Integer getIntegerAttribute(final iRouteInfo$TiRouteInfoAttribute attribute) throws ReflectionBadParameterException
    {
        // The boxed result stays null on Nil, which lets callers tell "absent" apart from a real
        // 0, as getIntAttribute cannot.
        Integer result = null;
        switch (attribute.type)
        {
            case 4:
                // The Int32 value is autoboxed into the Integer result.
                result = attribute.getEiRouteInfoAttributeTypeInt32();
                break;
            case 1:
                // Result is already set to null.
                break;
            default:
                throw new IllegalArgumentException("Expected Int or Nil result but got " + (int) attribute.type);
        }
        return result;
    }

    static final boolean getBooleanAttribute(final iRouteInfo$TiRouteInfoAttribute attribute) throws ReflectionBadParameterException
    {
        // Nil reads as false, the same as an explicit false value.
        boolean result = false;
        switch (attribute.type)
        {
            case 10:
                result = attribute.getEiRouteInfoAttributeTypeBoolean();
                break;
            case 1:
                // Nil keeps the default value.
                break;
            default:
                throw new IllegalArgumentException("Expected Boolean or Nil result but got " + (int) attribute.type);
        }
        return result;
    }

    /**
     * Tells whether the given instruction message refers to a slip road.
     * @param instructionMessage Represents main message in instruction.
     * @return True in case given instructional message corresponds to slip road instruction.
     */
    public static boolean isSlipRoad(final InstructionMessage instructionMessage)
    {
        // instructionMessage must not be null, because a Java switch on a null enum throws
        // NullPointerException.
        boolean isSlipRoad;
        switch (instructionMessage)
        {
            // Exactly these five messages count as slip roads; for example, code 27 from
            // getMessageInstruction gives AHEAD_EXIT, so true.
            case AHEAD_EXIT:
            case AHEAD_EXIT_RIGHT:
            case AHEAD_EXIT_LEFT:
            case TAKE_EXIT:
            case ENTRANCE_RAMP:
                isSlipRoad = true;
                break;
            default:
                isSlipRoad = false;
                break;
        }
        return isSlipRoad;
    }

    public static JunctionType getJunctionType(final iRouteInfo$TiRouteInfoAttribute attribute) throws ReflectionBadParameterException
    {
        // Nil reads as 0 and so maps to REGULAR; for example, code 2 gives BIFURCATION, and code 3
        // throws TaskException.
        final int value = getIntAttribute(attribute);
        // This starting value is overwritten on every path that returns, so it never decides the
        // result on its own.
        JunctionType result = JunctionType.REGULAR;
        switch (value)
        {
            case 0:
                result = JunctionType.REGULAR;
                break;
            case 1:
                result = JunctionType.ROUNDABOUT;
                break;
            case 2:
                result = JunctionType.BIFURCATION;
                break;
            default:
                throw new TaskException("Unrecognized junction type " + value);
        }
        return result;
    }

    public static DrivingSide getDrivingSide(final iRouteInfo$TiRouteInfoAttribute attribute) throws ReflectionBadParameterException
    {
        // Code 0 is LEFT and 1 is RIGHT, so a Nil attribute (read as 0) reports left-hand driving.
        final int value = getIntAttribute(attribute);
        DrivingSide result = DrivingSide.LEFT;

        switch (value)
        {
            case 0:
                result = DrivingSide.LEFT;
                break;
            case 1:
                result = DrivingSide.RIGHT;
                break;
            default:
                throw new TaskException("Unrecongized driving side " + value);
        }
        return result;
    }

    public static InstructionMessage getMessageInstruction(final iRouteInfo$TiRouteInfoAttribute attribute) throws ReflectionBadParameterException
    {
        // Codes 0 to 45 are mapped one by one; a Nil attribute reads as 0 and gives NONE, and any
        // code from 46 up, or any negative code, throws TaskException.
        final int value = getIntAttribute(attribute);
        InstructionMessage result = InstructionMessage.NONE;
        switch (value)
        {
            case 0:
                result = InstructionMessage.NONE;
                break;
            case 1:
                result = InstructionMessage.ARRIVE;
                break;
            case 2:
                result = InstructionMessage.ARRIVE_LEFT;
                break;
            case 3:
                result = InstructionMessage.ARRIVE_RIGHT;
                break;
            case 4:
                result = InstructionMessage.DEPART;
                break;
            case 5:
                result = InstructionMessage.STRAIGHT;
                break;
            case 6:
                result = InstructionMessage.KEEP_RIGHT;
                break;
            case 7:
                result = InstructionMessage.BEAR_RIGHT;
                break;
            case 8:
                result = InstructionMessage.TURN_RIGHT;
                break;
            case 9:
                result = InstructionMessage.SHARP_RIGHT;
                break;
            case 10:
                result = InstructionMessage.KEEP_LEFT;
                break;
            case 11:
                result = InstructionMessage.BEAR_LEFT;
                break;
            case 12:
                result = InstructionMessage.TURN_LEFT;
                break;
            case 13:
                result = InstructionMessage.SHARP_LEFT;
                break;
            case 14:
                result = InstructionMessage.MAKE_UTURN;
                break;
            case 15:
                result = InstructionMessage.ENTER_MOTORWAY;
                break;
            case 16:
                result = InstructionMessage.ENTER_FREEWAY;
                break;
            case 17:
                result = InstructionMessage.ENTER_HIGHWAY;
                break;
            case 18:
                // Code 18 (TAKE_EXIT) is one of the messages isSlipRoad treats as a slip road, as
                // are codes 27, 28, 29 and 41.
                result = InstructionMessage.TAKE_EXIT;
                break;
            case 19:
                result = InstructionMessage.MOTORWAY_EXIT_LEFT;
                break;
            case 20:
                result = InstructionMessage.MOTORWAY_EXIT_RIGHT;
                break;
            case 21:
                result = InstructionMessage.TAKE_FERRY;
                break;
            case 22:
                result = InstructionMessage.AHEAD_KEEP_RIGHT;
                break;
            case 23:
                result = InstructionMessage.AHEAD_RIGHT_TURN;
                break;
            case 24:
                result = InstructionMessage.AHEAD_KEEP_LEFT;
                break;
            case 25:
                result = InstructionMessage.AHEAD_LEFT_TURN;
                break;
            case 26:
                result = InstructionMessage.AHEAD_UTURN;
                break;
            case 27:
                result = InstructionMessage.AHEAD_EXIT;
                break;
            case 28:
                result = InstructionMessage.AHEAD_EXIT_RIGHT;
                break;
            case 29:
                result = InstructionMessage.AHEAD_EXIT_LEFT;
                break;
            case 30:
                result = InstructionMessage.TAKE_FERRY;
                break;
            case 31:
                result = InstructionMessage.TAKE_NTH_RIGHT;
                break;
            case 32:
                result = InstructionMessage.TAKE_NTH_LEFT;
                break;
            case 33:
                result = InstructionMessage.ROUNDABOUT_CROSS;
                break;
            case 34:
                result = InstructionMessage.ROUNDABOUT_RIGHT;
                break;
            case 35:
                result = InstructionMessage.ROUNDABOUT_LEFT;
                break;
            case 36:
                result = InstructionMessage.ROUNDABOUT_BACK;
                break;
            case 37:
                result = InstructionMessage.TRY_MAKE_UTURN;
                break;
            case 38:
                result = InstructionMessage.FOLLOW;
                break;
            case 39:
                result = InstructionMessage.SWITCH_PARALLEL_ROAD;
                break;
            case 40:
                result = InstructionMessage.SWITCH_MAIN_ROAD;
                break;
            case 41:
                result = InstructionMessage.ENTRANCE_RAMP;
                break;
            case 42:
                result = InstructionMessage.WAYPOINT_APPROACH;
                break;
            case 43:
                result = InstructionMessage.WAYPOINT_LEFT;
                break;
            case 44:
                result = InstructionMessage.WAYPOINT_RIGHT;
                break;
            case 45:
                result = InstructionMessage.WAYPOINT_REACHED;
                break;
            default:
                throw new TaskException("Unrecognized instruction: " + value);
        }
        return result;
    }

    public static RoadType getRoadType(final iRouteInfo$TiRouteInfoAttribute attribute) throws ReflectionBadParameterException
    {
        // A Nil attribute maps to REGULAR; codes other than 0, 1 and 2 throw TaskException.
        final int value = getIntAttribute(attribute);
        RoadType result = RoadType.REGULAR;
        switch (value)
        {
            case 0:
                result = RoadType.REGULAR;
                break;
            case 1:
                result = RoadType.FREEWAY;
                break;
            case 2:
                result = RoadType.FERRY;
                break;
            default:
                throw new TaskException("Unrecognized road type: " + value);
        }
        return result;
    }

    public static CombinedWithNext getCombinedWithNextInstruction(final iRouteInfo$TiRouteInfoAttribute attribute) throws ReflectionBadParameterException
    {
        // A Nil attribute reads as 0, so by default an instruction is NOT_COMBINED with the next
        // one.
        final int value = getIntAttribute(attribute);
        CombinedWithNext result = CombinedWithNext.NOT_COMBINED;
        switch (value)
        {
            case 0:
                result = CombinedWithNext.NOT_COMBINED;
                break;

            case 1:
                result = CombinedWithNext.COMBINED_WITH_NEXT_MAIN_MESSAGE;
                break;

            case 2:
                result = CombinedWithNext.COMBINED_WITH_NEXT_EARLY_WARNING;
                break;

            default:
                throw new TaskException("Unrecongized instruction combination type " + value);
        }
        return result;
    }

    public static LandmarkPosition getLandmarkPosition(final iRouteInfo$TiRouteInfoAttribute attribute) throws ReflectionBadParameterException
    {
        // Only codes 0 and 1 are known, so any other landmark position code throws TaskException
        // instead of falling back to NONE.
        final int value = getIntAttribute(attribute);
        LandmarkPosition result = LandmarkPosition.NONE;
        switch (value)
        {
            case 0:
                result = LandmarkPosition.NONE;
                break;
            case 1:
                result = LandmarkPosition.AT_THE_END_OF_THE_ROAD;
                break;
            default:
                throw new TaskException("Unrecognized landmark position: " + value);
        }
        return result;
    }

    public static Type getInstructionType(final iRouteInfo$TiRouteInfoAttribute attribute) throws ReflectionBadParameterException
    {
        // Six instruction types are mapped, codes 0 to 5, and a Nil attribute reads as TURN.
        final int value = getIntAttribute(attribute);
        Type result = Type.TURN;

        switch (value)
        {
            case 0:
                result = Type.TURN;
                break;
            case 1:
                result = Type.ROAD_CHANGE;
                break;
            case 2:
                result = Type.DEPARTURE;
                break;
            case 3:
                result = Type.ARRIVAL;
                break;
            case 4:
                result = Type.DIRECTION_INFO;
                break;
            case 5:
                result = Type.ARRIVAL_WAYPOINT;
                break;
            default:
                throw new TaskException("Unrecognized instruction type: " + value);
        }
        return result;
    }

    /**
     * Get the required Road Shield TYPE for the given parameters, using the TTC map type.
     * @param country of the road shield. This is only used to check if the countries that needs special treatment.
     * @param position of route offset.
     * @param asphalt passed on to the road shield type lookup.
     * @param roadNumber of the road shield.
     * @param roadSeparator of the road shield.
     * @return null if no road shield defined for the given parameters, or the road shield type otherwise.
     */
    public static RoadShieldInfo getRoadShieldInfo(final CountryId country, final Position position, final boolean asphalt, final String roadNumber,
    final String roadSeparator)
    {
        // Same lookup as the six-argument overload, with MapDetails$MapType.TTC fixed as the map
        // type.
        return getRoadShieldInfo(country, position, asphalt, roadNumber, roadSeparator, MapDetails$MapType.TTC);
    }

    /**
     * Get the required Road Shield TYPE for the given parameters.
     * @param country of the road shield. This is only used to check if the countries that needs special treatment.
     * @param position of route offset.
     * @param asphalt passed on to the road shield type lookup.
     * @param roadNumber of the road shield.
     * @param roadSeparator of the road shield.
     * @param mapType passed on to the road shield type lookup.
     * @return null if no road shield defined for the given parameters, or the road shield type otherwise.
     */
    public static RoadShieldInfo getRoadShieldInfo(final CountryId country, final Position position, final boolean asphalt, final String roadNumber,
            final String roadSeparator, final MapDetails$MapType mapType)
    {
        // Stays null when a branch makes no lookup or the lookup finds nothing, so null means "no
        // shield" to the caller.
        RoadShieldInfo roadShield = null;

        // country must not be null, because a switch on a null enum throws NullPointerException
        // before any lookup runs.
        switch (country)
        {
            // Road number and separator are joined with a space.
            case COUNTRY_ESP:
                // For example, number "12" and separator "B" are looked up as "12 B"; the
                // separator is used even when it is empty.
                roadShield = RoadShieldUtils.determineRoadShieldType(position, roadNumber + " " + roadSeparator, asphalt, mapType);
                break;
            // Road number and separator are joined with a slash when a separator is present.
            case COUNTRY_USA:
            case COUNTRY_CAN:
            case COUNTRY_VIR:
            case COUNTRY_PRI:
            case COUNTRY_MEX:
                // For example, "12" with separator "B" becomes "12/B", and "12" with an empty
                // separator is looked up as just "12".
                roadShield = "".equals(roadSeparator) ? RoadShieldUtils.determineRoadShieldType(position, roadNumber, asphalt, mapType)
                : RoadShieldUtils.determineRoadShieldType(position, (roadNumber + "/" + roadSeparator), asphalt, mapType);
                break;
            case COUNTRY_RUS:
                // The number is upper-cased with Locale.UK before the "MKA" test, so "mka" matches
                // too and the default device locale does not affect the comparison.
                if (!"".equals(roadNumber) && roadNumber.toUpperCase(Locale.UK).equals("MKA"))
                {
                    // An MKA road only gets a shield when its separator is "d".
                    if (roadSeparator.equals("d"))
                    {
                        // The separator must be exactly lower-case "d"; "MKA" then becomes "MKAD",
                        // while any other separator leaves the shield null.
                        roadShield = RoadShieldUtils.determineRoadShieldType(position, roadNumber + "D", asphalt, mapType);
                    }
                }
                else
                {
                    // For any other Russian road the separator plays no part in the lookup.
                    roadShield = RoadShieldUtils.determineRoadShieldType(position, roadNumber, asphalt, mapType);
                }
                break;
            // Shield from the road number if present, else from the separator.
            case COUNTRY_AUT:
            case COUNTRY_CZE:
            case COUNTRY_DNK:
            case COUNTRY_EST:
            case COUNTRY_FIN:
            case COUNTRY_GRC:
            case COUNTRY_LTU:
            case COUNTRY_HUN:
            case COUNTRY_MLT:
            case COUNTRY_NOR:
            case COUNTRY_POL:
            case COUNTRY_SVK:
            case COUNTRY_SVN:
            case COUNTRY_SWE:
            case COUNTRY_CHE:
            case COUNTRY_BGR:
            case COUNTRY_HRV:
                // With a road number, the number chooses the shield type; without one, the
                // separator is used for the lookup instead.
                if (ComparisonUtil.isNotEmpty(roadNumber))
                {
                    roadShield = RoadShieldUtils.determineRoadShieldType(position, roadNumber, asphalt, mapType);
                    // The shield is rebuilt only when one was found and the separator has text,
                    // keeping its shields but showing the separator; for example, number "7" and
                    // separator "E45" give the type from "7" and the text "E45".
                    if (roadShield != null && ComparisonUtil.isNotEmpty(roadSeparator))
                    {
                        /*
                         * The shield type is determined based on roadNumber.
                         * The separator is used as the displayed text.
                         */
                        roadShield = new SigRoadShieldInfo(roadSeparator, roadShield.getRoadShields());
                    }
                }
                else
                {
                    // Without a number, the separator decides both the shield type and its text,
                    // because it is the only value passed to the lookup.
                    roadShield = RoadShieldUtils.determineRoadShieldType(position, roadSeparator, asphalt, mapType);
                }
                break;

            case COUNTRY_TWN:
            case COUNTRY_CHN:
                if (ComparisonUtil.isNotEmpty(roadNumber))
                {
                    roadShield = RoadShieldUtils.determineRoadShieldType(position, roadNumber, asphalt, mapType);
                    // Unlike the group above, the separator replaces the text even when it is
                    // empty, so a found shield may end up with empty display text.
                    if (roadShield != null)
                    {
                        /*
                         * The shield type is determined based on roadNumber.
                         * The separator is used as the displayed text.
                         */
                        roadShield = new SigRoadShieldInfo(roadSeparator, roadShield.getRoadShields());
                    }
                }
                else
                {
                    // Without a road number, the separator alone is used for the lookup, as in the
                    // European group above.
                    roadShield = RoadShieldUtils.determineRoadShieldType(position, roadSeparator, asphalt, mapType);
                }
                break;

            // Here an empty road number makes no lookup at all, so the result stays null whatever
            // the separator holds.
            case COUNTRY_MYS:
            case COUNTRY_SGP:
                if (ComparisonUtil.isNotEmpty(roadNumber))
                {
                    roadShield = RoadShieldUtils.determineRoadShieldType(position, roadNumber, asphalt, mapType);

                    if (roadShield != null)
                    {
                        // As for TWN and CHN, the separator becomes the text even when empty,
                        // while the shield list comes from the number lookup.
                        roadShield = new SigRoadShieldInfo(roadSeparator, roadShield.getRoadShields());
                    }
                }
                break;

            default:
                // Countries not listed above use the number for the type and the separator, when
                // it has text, for the display text.
                roadShield = RoadShieldUtils.determineRoadShieldType(position, roadNumber, asphalt, mapType);
                if (roadShield != null && ComparisonUtil.isNotEmpty(roadSeparator))
                {
                    /*
                     * The shield type is determined based on roadNumber.
                     * The separator is used as the displayed text.
                     */
                    roadShield = new SigRoadShieldInfo(roadSeparator, roadShield.getRoadShields());
                }
                break;
        }

        return roadShield;
    }

    /**
     * Builds the message sequence chart summary of a route when that logging is enabled.
     * @param id not used.
     * @param routeHandle handle of the summarised route.
     * @param activeRoute the active route.
     * @param companionRoute the companion route, may be null.
     * @param summary the route summary.
     */
    public static void logSummaryMSC(final String id, final long routeHandle, final SigRoute activeRoute, final SigRoute companionRoute, final SigRouteSummary summary)
    {
        // Evaluated once so that both the com_rh field and the active_ro field follow the same
        // decision.
        final boolean hasCompanionRoute = companionRoute != null;
        // The builder is only made when this static flag is set; otherwise the method does nothing
        // at all.
        if (Log.messageSequenceChartEnabled)
        {
            final StringBuilder builder = new StringBuilder();

            // activeRoute and summary must be non-null; output starts, for example, as
            // "ref_rh=5,com_rh=null,rh=5,partial_len=..." with no spaces.
            builder.append("ref_rh=").append(activeRoute.getRouteHandle()).append(",");

            if (hasCompanionRoute)
            {
                builder.append("com_rh=").append(companionRoute.getRouteHandle()).append(",");
            }
            else
            {
                // A missing companion route is written out as the literal text null, so the com_rh
                // key is always present.
                builder.append("com_rh=null,");
            }

            builder.append("rh=").append(routeHandle);
            builder.append(",partial_len=").append(summary.getPartialLength());
            builder.append(",travel_time=").append(summary.getTravelTime());
            builder.append(",delay=").append(summary.getTravelDelay());
            if (hasCompanionRoute)
            {
                // The active route offset only appears when a companion route exists, so readers
                // of this text must allow the key to be absent.
                builder.append(",active_ro=").append(activeRoute.getRouteOffset());
            }
            builder.append(",decision_point=").append(summary.getDecisionOffset());
            builder.append(",dep_ro=").append(summary.getDepartureOffset());
            // Both time zones must be non-null, because getID() is called on them without a check.
            builder.append(",dep_tz=").append(summary.getDepartureTimeZone().getID());
            builder.append(",dep_attr=").append(summary.getRoadTypeOfDeparture());
            builder.append(",dest_ro=").append(summary.getTravelDistance());
            builder.append(",dest_tz=").append(summary.getDestinationTimeZone().getID());
            builder.append(",dest_attr=").append(summary.getRoadTypeofDestination());
            builder.append(",dest_utc=").append(summary.getArrivalUTC());
            builder.append(",outside_attr=").append(summary.getRoadTypesOutsideItineraryPoints());

            // Via-point fields are added only when there are route offsets; each via index gets
            // its own via_N_ prefix.
            if (!summary.getViaPointRouteOffsets().isEmpty())
            {
                final int viaOffsetsSize = summary.getViaPointRouteOffsets().size();
                // The UTC arrival list may be shorter than the offset list; the index check below
                // skips missing entries instead of failing.
                final int utcSize = summary.getViaArrivalsUTC().size();
                // The via time zone and road type lists are read at the same index, so they must
                // hold at least as many entries as the offset list, or get() throws.
                for (int index = 0; index < viaOffsetsSize; index++)
                {
                    builder.append(",");
                    final String via = "via_" + index;
                    builder.append(via).append("_ro=").append(summary.getViaPointRouteOffsets().get(index)).append(",");
                    builder.append(via).append("_tz=").append(summary.getViaPointTimeZones().get(index).getID()).append(",");
                    builder.append(via).append("_attr=").append(summary.getRoadTypeOfViaPoints().get(index));
                    // For example, with three via offsets and two UTC arrivals, via_0 and via_1
                    // get a _utc field and via_2 does not.
                    if (index < utcSize)
                    {
                        builder.append(",").append(via);
                        builder.append("_utc=").append(summary.getViaArrivalsUTC().get(index));
                    }
                }
            }

        }
    }

}
