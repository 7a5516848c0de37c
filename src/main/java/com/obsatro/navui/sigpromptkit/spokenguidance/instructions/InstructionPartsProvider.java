/*
 * Maps spoken-guidance message ids from SpokenGuidance onto Android string resource ids, one per
 * spoken phrase, and maps those resource ids back to event types and debug labels.
 * translateMessageIdToInstructionPartId is the one switch from enum to resource id.
 * getInstructionParts wraps that result in a one-element list, so both methods raise
 * InstructionException for the same ids. getEventTypeForPart reads a static SparseArray that it
 * fills on its first call and reuses afterwards. msgIdToString turns a resource id into a fixed
 * label through a chain of equality tests.
 */
package com.obsatro.navui.sigpromptkit.spokenguidance.instructions;

import android.util.SparseArray;

import com.obsatro.navui.library.R;
import com.obsatro.navui.promptkit.SpokenGuidance;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$InstructionMessageId;
import com.obsatro.navui.util.EventType;

import java.util.ArrayList;

/**
 * Provides instruction building blocks.
 */
public final class InstructionPartsProvider {

    /**
     * Resource id returned for the NONE message id. It has no entry in the event map, so
     * getEventTypeForPart returns null for it, and msgIdToString labels it MSG_EMPTY.
     */
    public static final int emptyMessage = R.string.navui_audio_msg_empty_message;
    /**
     * Arrival parts. translateMessageIdToInstructionPartId returns only the plain three, and only
     * those carry arrival event types. It never returns the three WithAddress variants below, and
     * they have neither an event type nor a label in msgIdToString.
     */
    public static final int arrive = R.string.navui_audio_msg_arrive;
    public static final int arriveLeft = R.string.navui_audio_msg_arrive_left;
    public static final int arriveRight = R.string.navui_audio_msg_arrive_right;
    public static final int arriveWithAddress = R.string.navui_audio_msg_arrive_with_address;
    public static final int arriveLeftWithAddress = R.string.navui_audio_msg_arrive_left_with_address;
    public static final int arriveRightWithAddress = R.string.navui_audio_msg_arrive_right_with_address;
    /**
     * Manoeuvre parts from depart through takeFerry. Each one is returned for the message id of
     * the matching name in translateMessageIdToInstructionPartId, and each has its own event type
     * in getEventTypeForPart.
     */
    public static final int depart = R.string.navui_audio_msg_depart;
    public static final int straight = R.string.navui_audio_msg_straight;
    public static final int keepRight = R.string.navui_audio_msg_keep_right;
    public static final int bearRight = R.string.navui_audio_msg_bear_right;
    public static final int turnRight = R.string.navui_audio_msg_turn_right;
    public static final int sharpRight = R.string.navui_audio_msg_sharp_right;
    public static final int keepLeft = R.string.navui_audio_msg_keep_left;
    public static final int bearLeft = R.string.navui_audio_msg_bear_left;
    public static final int turnLeft = R.string.navui_audio_msg_turn_left;
    public static final int sharpLeft = R.string.navui_audio_msg_sharp_left;
    public static final int makeUTurn = R.string.navui_audio_msg_make_u_turn;
    public static final int enterMotorway = R.string.navui_audio_msg_enter_motorway;
    public static final int enterFreeway = R.string.navui_audio_msg_enter_freeway;
    public static final int enterHighway = R.string.navui_audio_msg_enter_highway;
    public static final int takeExit = R.string.navui_audio_msg_take_exit;
    public static final int motorwayExitLeft = R.string.navui_audio_msg_motorway_exit_left;
    public static final int motorwayExitRight = R.string.navui_audio_msg_motorway_exit_right;
    public static final int takeFerry = R.string.navui_audio_msg_take_ferry;
    /**
     * The nine ahead parts. Each is returned for the AHEAD_ message id of the matching name and is
     * mapped to the SPOKEN_AHEAD_ event type of the same name.
     */
    public static final int aheadKeepRight = R.string.navui_audio_msg_ahead_keep_right;
    public static final int aheadRightTurn = R.string.navui_audio_msg_ahead_right_turn;
    public static final int aheadKeepLeft = R.string.navui_audio_msg_ahead_keep_left;
    public static final int aheadLeftTurn = R.string.navui_audio_msg_ahead_left_turn;
    public static final int aheadUTurn = R.string.navui_audio_msg_ahead_u_turn;
    public static final int aheadExit = R.string.navui_audio_msg_ahead_exit;
    public static final int aheadExitRight = R.string.navui_audio_msg_ahead_exit_right;
    public static final int aheadExitLeft = R.string.navui_audio_msg_ahead_exit_left;
    public static final int aheadTakeFerry = R.string.navui_audio_msg_ahead_take_ferry;
    /**
     * Waypoint parts. waypoint, waypointLeft and waypointRight are returned for the WAYPOINT,
     * WAYPOINT_LEFT and WAYPOINT_RIGHT ids. No waypoint part is a key in the event map or a
     * comparison in msgIdToString, so for any of them getEventTypeForPart returns null and
     * msgIdToString returns an empty string.
     */
    public static final int waypointApproach = R.string.navui_audio_msg_waypoint_approach;
    public static final int waypoint = R.string.navui_audio_msg_waypoint;
    public static final int waypointLeft = R.string.navui_audio_msg_waypoint_left;
    public static final int waypointRight = R.string.navui_audio_msg_waypoint_right;
    public static final int waypointWithAddress = R.string.navui_audio_msg_waypoint_with_address;
    public static final int waypointLeftWithAddress = R.string.navui_audio_msg_waypoint_left_with_address;
    public static final int waypointRightWithAddress = R.string.navui_audio_msg_waypoint_right_with_address;
    /**
     * Numbered-turn parts. Only takeNthLeft and takeNthRight come out of
     * translateMessageIdToInstructionPartId and have event types. Within this class the second and
     * third variants appear only as labels in msgIdToString, and getEventTypeForPart returns null
     * for them.
     */
    public static final int takeNthLeft = R.string.navui_audio_msg_take_nth_left;
    public static final int takeSecondLeft = R.string.navui_audio_msg_take_second_left;
    public static final int takeThirdLeft = R.string.navui_audio_msg_take_third_left;
    public static final int takeNthRight = R.string.navui_audio_msg_take_nth_right;
    public static final int takeSecondRight = R.string.navui_audio_msg_take_second_right;
    public static final int takeThirdRight = R.string.navui_audio_msg_take_third_right;
    /**
     * Roundabout parts. Each is returned for the ROUNDABOUT_ message id of the matching name and
     * maps to the SPOKEN_ROUNDABOUT_ event type of the same name. The switch matches by enum name,
     * so the declaration order here has no effect.
     */
    public static final int roundaboutCross = R.string.navui_audio_msg_roundabout_cross;
    public static final int roundaboutLeft = R.string.navui_audio_msg_roundabout_left;
    public static final int roundaboutRight = R.string.navui_audio_msg_roundabout_right;
    public static final int roundaboutBack = R.string.navui_audio_msg_roundabout_back;
    /**
     * tryMakeUTurn is returned for TRY_MAKE_UTURN and follow for FOLLOW. followRoad is never
     * returned by the message-id switch and is not a key in the event map. It exists here only as
     * the MSG_FOLLOW_ROAD label.
     */
    public static final int tryMakeUTurn = R.string.navui_audio_msg_try_make_u_turn;
    public static final int follow = R.string.navui_audio_msg_follow;
    public static final int followRoad = R.string.navui_audio_msg_follow_road;
    /**
     * Road-change parts, returned for SWITCH_PARALLEL_ROAD, SWITCH_MAIN_ROAD and ENTRANCE_RAMP,
     * each with an event type. atRoadEnd is not produced by any message id, yet it still maps to
     * SPOKEN_AT_ROAD_END when passed to getEventTypeForPart.
     */
    public static final int switchParallelRoad = R.string.navui_audio_msg_switch_parallel_road;
    public static final int switchMainRoad = R.string.navui_audio_msg_switch_main_road;
    public static final int entranceRamp = R.string.navui_audio_msg_entrance_ramp;
    public static final int atRoadEnd = R.string.navui_audio_msg_at_road_end;
    /**
     * Distance phrases. No message id yields any of them. Of these, only afterDistance has an
     * event type. The unit-specific forms and forDistance give null from getEventTypeForPart and
     * are known here only by their msgIdToString labels.
     */
    public static final int afterDistance = R.string.navui_audio_msg_after_distance;
    public static final int afterMetres = R.string.navui_audio_msg_after_metres;
    public static final int afterYards = R.string.navui_audio_msg_after_yards;
    public static final int afterFeet = R.string.navui_audio_msg_after_feet;
    public static final int afterMile = R.string.navui_audio_msg_after_mile;
    public static final int afterMiles = R.string.navui_audio_msg_after_miles;
    public static final int afterKilometer = R.string.navui_audio_msg_after_kilometer;
    public static final int afterKilometres = R.string.navui_audio_msg_after_kilometres;
    public static final int forDistance = R.string.navui_audio_msg_for_distance;
    /**
     * Joining parts that sit between phrases. None is produced for a message id. Only then has an
     * event type (SPOKEN_THEN); combineSeparator, towards, space and dataSeparator have labels
     * only.
     */
    public static final int combineSeparator = R.string.navui_audio_msg_combine_separator;
    public static final int then = R.string.navui_audio_msg_then;
    public static final int towards = R.string.navui_audio_msg_towards;
    public static final int space = R.string.navui_audio_msg_space;
    public static final int dataSeparator = R.string.navui_audio_msg_data_separator;
    /**
     * Unit abbreviations, with no message id or event type attached. msgIdToString labels them
     * with names such as MSG_METERS_ABBREVIATION, whose unit spelling and word order differ from
     * the field names, so logged labels must be matched against the strings in that method.
     */
    public static final int abbrevFeet = R.string.navui_audio_msg_abbrev_feet;
    public static final int abbrevYards = R.string.navui_audio_msg_abbrev_yards;
    public static final int abbrevMetres = R.string.navui_audio_msg_abbrev_metres;
    public static final int abbrevKilometres = R.string.navui_audio_msg_abbrev_kilometres;
    public static final int abbrevMiles = R.string.navui_audio_msg_abbrev_miles;
    /**
     * Ordinal exit parts. None comes from a message id and none has an event type, so
     * getEventTypeForPart returns null for each. msgIdToString gives each its own label; for
     * example, fourthExit becomes MSG_FOURTH_EXIT.
     */
    public static final int firstExit = R.string.navui_audio_msg_first_exit;
    public static final int secondExit = R.string.navui_audio_msg_second_exit;
    public static final int thirdExit = R.string.navui_audio_msg_third_exit;
    public static final int fourthExit = R.string.navui_audio_msg_fourth_exit;
    public static final int fifthExit = R.string.navui_audio_msg_fifth_exit;
    public static final int sixthExit = R.string.navui_audio_msg_sixth_exit;
    /**
     * Fraction parts, with no message id or event type leading to them. Only quarter and half have
     * comparisons in msgIdToString.
     */
    public static final int quarter = R.string.navui_audio_msg_quarter;
    public static final int threeQuarters = R.string.navui_audio_msg_three_quarters;
    public static final int half = R.string.navui_audio_msg_half;
    public static final int paramDistance = R.string.navui_audio_msg_param_distance;
    public static final int paramLabel = R.string.navui_audio_msg_param_label;
    public static final int paramCombineSeparator = R.string.navui_audio_msg_param_combine_separator;

    /**
     * Translate the given SpokenInstruction.InstructionMessageId into the accompanying resourceId
     * of the string.
     *
     * @param instructionMessageId The SpokenInstruction.InstructionMessageId of which the resourceId has to be derived.
     * @return The resourceId accompanying the given SpokenInstruction.InstructionMessageId.
     */
    public static int translateMessageIdToInstructionPartId(final
        SpokenGuidance$SpokenInstructionData$InstructionMessageId instructionMessageId) throws InstructionException {
        // Declared final without an initialiser. Java accepts this because every case assigns it
        // exactly once and the default branch throws, so the return below always sees a definitely
        // assigned value.
        final int instructionPartId;
        // Switching on an enum dereferences it, so a null instructionMessageId throws
        // NullPointerException before any case runs, not InstructionException.
        switch (instructionMessageId) {
            // NONE maps to the emptyMessage resource, so callers receive a usable id for a silent
            // message instead of an exception.
            case NONE:
                instructionPartId = emptyMessage;
                break;
            case ARRIVE:
                instructionPartId = arrive;
                break;
            case ARRIVE_LEFT:
                instructionPartId = arriveLeft;
                break;
            case ARRIVE_RIGHT:
                instructionPartId = arriveRight;
                break;
            case WAYPOINT_APPROACH:
                instructionPartId = InstructionPartsProvider.emptyMessage;
                break;
            case WAYPOINT:
                instructionPartId = waypoint;
                break;
            case WAYPOINT_LEFT:
                instructionPartId = waypointLeft;
                break;
            case WAYPOINT_RIGHT:
                instructionPartId = waypointRight;
                break;
            case DEPART:
                instructionPartId = depart;
                break;
            case STRAIGHT:
                instructionPartId = straight;
                break;
            case KEEP_RIGHT:
                instructionPartId = keepRight;
                break;
            case BEAR_RIGHT:
                instructionPartId = bearRight;
                break;
            case TURN_RIGHT:
                instructionPartId = turnRight;
                break;
            case SHARP_RIGHT:
                instructionPartId = sharpRight;
                break;
            case KEEP_LEFT:
                instructionPartId = keepLeft;
                break;
            case BEAR_LEFT:
                instructionPartId = bearLeft;
                break;
            case TURN_LEFT:
                instructionPartId = turnLeft;
                break;
            case SHARP_LEFT:
                instructionPartId = sharpLeft;
                break;
            case MAKE_UTURN:
                instructionPartId = makeUTurn;
                break;
            case ENTER_MOTORWAY:
                instructionPartId = enterMotorway;
                break;
            case ENTER_FREEWAY:
                instructionPartId = enterFreeway;
                break;
            case ENTER_HIGHWAY:
                instructionPartId = enterHighway;
                break;
            case TAKE_EXIT:
                instructionPartId = takeExit;
                break;
            case MOTORWAY_EXIT_LEFT:
                instructionPartId = motorwayExitLeft;
                break;
            case MOTORWAY_EXIT_RIGHT:
                instructionPartId = motorwayExitRight;
                break;
            case TAKE_FERRY:
                instructionPartId = takeFerry;
                break;
            case AHEAD_KEEP_RIGHT:
                instructionPartId = aheadKeepRight;
                break;
            case AHEAD_RIGHT_TURN:
                instructionPartId = aheadRightTurn;
                break;
            case AHEAD_KEEP_LEFT:
                instructionPartId = aheadKeepLeft;
                break;
            case AHEAD_LEFT_TURN:
                instructionPartId = aheadLeftTurn;
                break;
            case AHEAD_UTURN:
                instructionPartId = aheadUTurn;
                break;
            case AHEAD_EXIT:
                instructionPartId = aheadExit;
                break;
            case AHEAD_EXIT_RIGHT:
                instructionPartId = aheadExitRight;
                break;
            case AHEAD_EXIT_LEFT:
                instructionPartId = aheadExitLeft;
                break;
            case AHEAD_TAKE_FERRY:
                instructionPartId = aheadTakeFerry;
                break;
            // Numbered turns always resolve to the generic nth parts. This switch never chooses
            // the takeSecond and takeThird parts declared above.
            case TAKE_NTH_RIGHT:
                instructionPartId = takeNthRight;
                break;
            case TAKE_NTH_LEFT:
                instructionPartId = takeNthLeft;
                break;
            case ROUNDABOUT_CROSS:
                instructionPartId = roundaboutCross;
                break;
            case ROUNDABOUT_RIGHT:
                instructionPartId = roundaboutRight;
                break;
            case ROUNDABOUT_LEFT:
                instructionPartId = roundaboutLeft;
                break;
            case ROUNDABOUT_BACK:
                instructionPartId = roundaboutBack;
                break;
            case TRY_MAKE_UTURN:
                instructionPartId = tryMakeUTurn;
                break;
            case FOLLOW:
                instructionPartId = follow;
                break;
            case SWITCH_PARALLEL_ROAD:
                instructionPartId = switchParallelRoad;
                break;
            case SWITCH_MAIN_ROAD:
                instructionPartId = switchMainRoad;
                break;
            case ENTRANCE_RAMP:
                instructionPartId = entranceRamp;
                break;
            // Any enum constant without a case above ends up here. Adding a constant to
            // InstructionMessageId without adding a case therefore makes this method throw for it,
            // and getInstructionParts as well, because it calls this method.
            default:
                // String concatenation uses the constant's toString, so the message names the
                // unmatched id. A null id never gets this far, because the switch throws first.
                final InstructionException ex = new InstructionException("No string for messageId: " + instructionMessageId);
                throw ex;
        }
        return instructionPartId;
    }

    /**
     * Returns the instruction parts of a SpokenInstruction.InstructionMessageId.
     *
     * @param msgId The msgId of the instructon for which the parts are requested.
     * @return An ArrayList of instructions parts
     */
    public static final ArrayList< Integer > getInstructionParts(final
        SpokenGuidance$SpokenInstructionData$InstructionMessageId msgId) throws InstructionException {
        // A new list is built on every call, so a caller may add to it or reorder it without
        // affecting other callers.
        final ArrayList< Integer > instructionParts = new ArrayList< Integer >();
        // As in translateMessageIdToInstructionPartId, a null msgId throws NullPointerException at
        // this switch.
        switch (msgId) {
            // Every listed constant falls through to the shared default branch, so the case labels
            // do not change behaviour. Each id produces a list with exactly one element; for
            // example, TURN_LEFT yields a list holding only turnLeft, and NONE yields one holding
            // emptyMessage.
            case NONE:
            case ARRIVE:
            case ARRIVE_LEFT:
            case ARRIVE_RIGHT:
            case WAYPOINT_APPROACH:
            case WAYPOINT:
            case WAYPOINT_LEFT:
            case WAYPOINT_RIGHT:
            case DEPART:
            case STRAIGHT:
            case KEEP_RIGHT:
            case BEAR_RIGHT:
            case TURN_RIGHT:
            case SHARP_RIGHT:
            case KEEP_LEFT:
            case BEAR_LEFT:
            case TURN_LEFT:
            case SHARP_LEFT:
            case MAKE_UTURN:
            case ENTER_MOTORWAY:
            case ENTER_FREEWAY:
            case ENTER_HIGHWAY:
            case TAKE_EXIT:
            case MOTORWAY_EXIT_LEFT:
            case MOTORWAY_EXIT_RIGHT:
            case TAKE_FERRY:
            case AHEAD_KEEP_RIGHT:
            case AHEAD_RIGHT_TURN:
            case AHEAD_KEEP_LEFT:
            case AHEAD_LEFT_TURN:
            case AHEAD_UTURN:
            case AHEAD_EXIT:
            case AHEAD_EXIT_RIGHT:
            case AHEAD_EXIT_LEFT:
            case AHEAD_TAKE_FERRY:
            case TAKE_NTH_RIGHT:
            case TAKE_NTH_LEFT:
            case ROUNDABOUT_CROSS:
            case ROUNDABOUT_RIGHT:
            case ROUNDABOUT_LEFT:
            case ROUNDABOUT_BACK:
            case TRY_MAKE_UTURN:
            case FOLLOW:
            case SWITCH_PARALLEL_ROAD:
            case SWITCH_MAIN_ROAD:
            case ENTRANCE_RAMP:
            default:
                // The translation runs before add. If it throws InstructionException, the
                // exception leaves this method and the empty list is discarded, so callers never
                // see a partly built result. Integer.valueOf boxes the int because the list holds
                // objects.
                instructionParts.add(Integer.valueOf(translateMessageIdToInstructionPartId(msgId)));
                break;
        }
        return instructionParts;
    }

    /**
     * Lazily built lookup from part resource id to event type. It is null until the first
     * getEventTypeForPart call, then shared by all callers and never rebuilt or cleared.
     */
    private static SparseArray<EventType> eventTypesByPart;
    
    /**
     * Returns the event type for a part resource id, or null when the part is not a key. The first
     * call fills eventTypesByPart, and later calls only read from it.
     */
    public static final EventType getEventTypeForPart(int part){
        // The null check limits the fill to the first call; after that, every call goes straight
        // to the lookup.
        if(eventTypesByPart==null){
            // 44 is exactly the number of put calls below, so the array does not need to grow
            // while it is filled. SparseArray keeps its keys sorted and still grows if entries are
            // added later.
            eventTypesByPart = new SparseArray<EventType>(44);
            // Only the three plain arrival parts are entered. No WithAddress or waypoint part is,
            // so those look up as null.
            eventTypesByPart.put(arrive, EventType.SPOKEN_ARRIVE);
            eventTypesByPart.put(arriveLeft, EventType.SPOKEN_ARRIVE_LEFT);
            eventTypesByPart.put(arriveRight, EventType.SPOKEN_ARRIVE_RIGHT);
            eventTypesByPart.put(depart, EventType.SPOKEN_DEPART);
            eventTypesByPart.put(straight, EventType.SPOKEN_STRAIGHT);
            eventTypesByPart.put(keepRight, EventType.SPOKEN_KEEP_RIGHT);
            eventTypesByPart.put(bearRight, EventType.SPOKEN_BEAR_RIGHT);
            eventTypesByPart.put(turnRight, EventType.SPOKEN_TURN_RIGHT);
            eventTypesByPart.put(sharpRight, EventType.SPOKEN_SHARP_RIGHT);
            eventTypesByPart.put(keepLeft, EventType.SPOKEN_KEEP_LEFT);
            eventTypesByPart.put(bearLeft, EventType.SPOKEN_BEAR_LEFT);
            eventTypesByPart.put(turnLeft, EventType.SPOKEN_TURN_LEFT);
            eventTypesByPart.put(sharpLeft, EventType.SPOKEN_SHARP_LEFT);
            eventTypesByPart.put(makeUTurn, EventType.SPOKEN_MAKE_U_TURN);
            eventTypesByPart.put(enterMotorway, EventType.SPOKEN_ENTER_MOTORWAY);
            eventTypesByPart.put(enterFreeway, EventType.SPOKEN_ENTER_FREEWAY);
            eventTypesByPart.put(enterHighway, EventType.SPOKEN_ENTER_HIGHWAY);
            eventTypesByPart.put(takeExit, EventType.SPOKEN_TAKE_EXIT);
            eventTypesByPart.put(motorwayExitLeft, EventType.SPOKEN_MOTORWAY_EXIT_LEFT);
            eventTypesByPart.put(motorwayExitRight, EventType.SPOKEN_MOTORWAY_EXIT_RIGHT);
            eventTypesByPart.put(takeFerry, EventType.SPOKEN_TAKE_FERRY);
            eventTypesByPart.put(aheadKeepRight, EventType.SPOKEN_AHEAD_KEEP_RIGHT);
            eventTypesByPart.put(aheadRightTurn, EventType.SPOKEN_AHEAD_RIGHT_TURN);
            eventTypesByPart.put(aheadKeepLeft, EventType.SPOKEN_AHEAD_KEEP_LEFT);
            eventTypesByPart.put(aheadLeftTurn, EventType.SPOKEN_AHEAD_LEFT_TURN);
            eventTypesByPart.put(aheadUTurn, EventType.SPOKEN_AHEAD_U_TURN);
            eventTypesByPart.put(aheadExit, EventType.SPOKEN_AHEAD_EXIT);
            eventTypesByPart.put(aheadExitRight, EventType.SPOKEN_AHEAD_EXIT_RIGHT);
            eventTypesByPart.put(aheadExitLeft, EventType.SPOKEN_AHEAD_EXIT_LEFT);
            eventTypesByPart.put(aheadTakeFerry, EventType.SPOKEN_AHEAD_TAKE_FERRY);
            // Only the nth forms are keys. takeSecondLeft, takeThirdRight and the other numbered
            // variants look up as null.
            eventTypesByPart.put(takeNthRight, EventType.SPOKEN_TAKE_NTH_RIGHT);
            eventTypesByPart.put(takeNthLeft, EventType.SPOKEN_TAKE_NTH_LEFT);
            eventTypesByPart.put(roundaboutCross, EventType.SPOKEN_ROUNDABOUT_CROSS);
            eventTypesByPart.put(roundaboutLeft, EventType.SPOKEN_ROUNDABOUT_LEFT);
            eventTypesByPart.put(roundaboutRight, EventType.SPOKEN_ROUNDABOUT_RIGHT);
            eventTypesByPart.put(roundaboutBack, EventType.SPOKEN_ROUNDABOUT_BACK);
            // tryMakeUTurn and makeUTurn are separate keys that both map to SPOKEN_MAKE_U_TURN, so
            // the event type alone does not tell them apart.
            eventTypesByPart.put(tryMakeUTurn, EventType.SPOKEN_MAKE_U_TURN);
            eventTypesByPart.put(follow, EventType.SPOKEN_FOLLOW);
            eventTypesByPart.put(switchParallelRoad, EventType.SPOKEN_SWITCH_PARALLEL_ROAD);
            eventTypesByPart.put(switchMainRoad, EventType.SPOKEN_SWITCH_MAIN_ROAD);
            eventTypesByPart.put(entranceRamp, EventType.SPOKEN_ENTRANCE_RAMP);
            // translateMessageIdToInstructionPartId never returns these three parts, so a lookup
            // for them succeeds only when a caller passes the ids directly rather than a result of
            // that method.
            eventTypesByPart.put(atRoadEnd, EventType.SPOKEN_AT_ROAD_END);
            eventTypesByPart.put(afterDistance, EventType.SPOKEN_AFTER_DISTANCE);
            eventTypesByPart.put(then, EventType.SPOKEN_THEN);
        }
        // SparseArray.get returns null for a key it does not hold. Ids such as emptyMessage,
        // waypoint or afterMetres, or any int that is not a part id, therefore give null, and a
        // caller that dereferences the result needs a null check first.
        return eventTypesByPart.get(part);
    }
    
    /**
     * Turns a part resource id into a fixed upper-case label beginning with MSG_, or into an empty
     * string when nothing matches. The tests run in order and the first equal one wins. Each field
     * refers to a differently named string resource, and such resources get distinct ids, so at
     * most one test can match.
     */
    public static String msgIdToString(int msgId) {
        // Example: msgIdToString(turnLeft) passes the earlier tests unmatched and returns
        // "MSG_TURN_LEFT". An id from outside this class, or a declared part with no test here
        // such as waypoint, falls through to the final "". A new part gets a label only if another
        // test is inserted before that fallback.
        return msgId == InstructionPartsProvider.emptyMessage ? "MSG_EMPTY"
            : msgId == InstructionPartsProvider.arrive ? "MSG_ARRIVE" : msgId == InstructionPartsProvider.arriveLeft ? "MSG_ARRIVE_LEFT"
                : msgId == InstructionPartsProvider.arriveRight ? "MSG_ARRIVE_RIGHT" : msgId == InstructionPartsProvider.depart ? "MSG_DEPART"
                    : msgId == InstructionPartsProvider.straight ? "MSG_STRAIGHT" : msgId == InstructionPartsProvider.keepRight ? "MSG_KEEP_RIGHT"
                        : msgId == InstructionPartsProvider.bearRight ? "MSG_BEAR_RIGHT" : msgId == InstructionPartsProvider.turnRight ? "MSG_TURN_RIGHT"
                            : msgId == InstructionPartsProvider.sharpRight ? "MSG_SHARP_RIGHT" : msgId == InstructionPartsProvider.keepLeft ? "MSG_KEEP_LEFT"
                                : msgId == InstructionPartsProvider.bearLeft ? "MSG_BEAR_LEFT" : msgId == InstructionPartsProvider.turnLeft ? "MSG_TURN_LEFT"
                                    : msgId == InstructionPartsProvider.sharpLeft ? "MSG_SHARP_LEFT" : msgId == InstructionPartsProvider.makeUTurn ? "MSG_MAKE_U_TURN"
                                        : msgId == InstructionPartsProvider.enterMotorway ? "MSG_ENTER_MOTORWAY"
                                            : msgId == InstructionPartsProvider.enterFreeway ? "MSG_ENTER_FREEWAY"
                                                : msgId == InstructionPartsProvider.enterHighway ? "MSG_ENTER_HIGHWAY"
                                                    : msgId == InstructionPartsProvider.takeExit ? "MSG_TAKE_EXIT"
                                                        : msgId == InstructionPartsProvider.motorwayExitLeft ? "MSG_MOTORWAY_EXIT_LEFT"
                                                            : msgId == InstructionPartsProvider.motorwayExitRight ? "MSG_MOTORWAY_EXIT_RIGHT"
                                                                : msgId == InstructionPartsProvider.takeFerry ? "MSG_TAKE_FERRY"
                                                                    : msgId == InstructionPartsProvider.aheadKeepRight ? "MSG_AHEAD_KEEP_RIGHT"
                                                                        : msgId == InstructionPartsProvider.aheadRightTurn ? "MSG_AHEAD_RIGHT_TURN"
                                                                            : msgId == InstructionPartsProvider.aheadKeepLeft ? "MSG_AHEAD_KEEP_LEFT"
                                                                                : msgId == InstructionPartsProvider.aheadLeftTurn ? "MSG_AHEAD_LEFT_TURN"
                                                                                    : msgId == InstructionPartsProvider.aheadUTurn ? "MSG_AHEAD_U_TURN"
                                                                                        : msgId == InstructionPartsProvider.aheadExit ? "MSG_AHEAD_EXIT"
                                                                                            : msgId == InstructionPartsProvider.aheadExitRight ? "MSG_AHEAD_EXIT_RIGHT"
                                                                                                : msgId == InstructionPartsProvider.aheadExitLeft ? "MSG_AHEAD_EXIT_LEFT"
                                                                                                    : msgId == InstructionPartsProvider.aheadTakeFerry ? "MSG_AHEAD_TAKE_FERRY"
                                                                                                        : msgId == InstructionPartsProvider.takeNthLeft ? "MSG_TAKE_NTH_LEFT"
                                                                                                            : msgId == InstructionPartsProvider.takeSecondLeft ? "MSG_TAKE_SECOND_LEFT"
                                                                                                                : msgId == InstructionPartsProvider.takeThirdLeft ? "MSG_TAKE_THIRD_LEFT"
                                                                                                                    : msgId == InstructionPartsProvider.takeNthRight ? "MSG_TAKE_NTH_RIGHT"
                                                                                                                        : msgId == InstructionPartsProvider.takeSecondRight ? "MSG_TAKE_SECOND_RIGHT"
                                                                                                                            : msgId == InstructionPartsProvider.takeThirdRight ? "MSG_TAKE_THIRD_RIGHT"
                                                                                                                                : msgId == InstructionPartsProvider.roundaboutCross ? "MSG_ROUNDABOUT_CROSS"
                                                                                                                                    : msgId == InstructionPartsProvider.roundaboutLeft ? "MSG_ROUNDABOUT_LEFT"
                                                                                                                                        : msgId == InstructionPartsProvider.roundaboutRight ? "MSG_ROUNDABOUT_RIGHT"
                                                                                                                                            : msgId == InstructionPartsProvider.roundaboutBack ? "MSG_ROUNDABOUT_BACK"
                                                                                                                                                : msgId == InstructionPartsProvider.tryMakeUTurn ? "MSG_TRY_MAKE_U_TURN"
                                                                                                                                                    : msgId == InstructionPartsProvider.follow ? "MSG_FOLLOW"
                                                                                                                                                        : msgId == InstructionPartsProvider.followRoad ? "MSG_FOLLOW_ROAD"
                                                                                                                                                            : msgId == InstructionPartsProvider.switchParallelRoad ? "MSG_SWITCH_PARALLEL_ROAD"
                                                                                                                                                                : msgId == InstructionPartsProvider.switchMainRoad ? "MSG_SWITCH_MAIN_ROAD"
                                                                                                                                                                    : msgId == InstructionPartsProvider.entranceRamp ? "MSG_ENTRANCE_RAMP"
                                                                                                                                                                        : msgId == InstructionPartsProvider.atRoadEnd ? "MSG_AT_ROAD_END"
                                                                                                                                                                            : msgId == InstructionPartsProvider.afterDistance ? "MSG_AFTER_DISTANCE"
                                                                                                                                                                                : msgId == InstructionPartsProvider.afterMetres ? "MSG_AFTER_METRES"
                                                                                                                                                                                    : msgId == InstructionPartsProvider.afterYards ? "MSG_AFTER_YARDS"
                                                                                                                                                                                        : msgId == InstructionPartsProvider.afterFeet ? "MSG_AFTER_FEET"
                                                                                                                                                                                            : msgId == InstructionPartsProvider.afterMile ? "MSG_AFTER_MILE"
                                                                                                                                                                                                : msgId == InstructionPartsProvider.afterMiles ? "MSG_AFTER_MILES"
                                                                                                                                                                                                    : msgId == InstructionPartsProvider.afterKilometer ? "MSG_AFTER_KILOMETER"
                                                                                                                                                                                                        : msgId == InstructionPartsProvider.afterKilometres ? "MSG_AFTER_KILOMETRES"
                                                                                                                                                                                                            : msgId == InstructionPartsProvider.forDistance ? "MSG_FOR_DISTANCE"
                                                                                                                                                                                                                : msgId == InstructionPartsProvider.combineSeparator ? "MSG_COMBINE_SEPARATOR"
                                                                                                                                                                                                                    : msgId == InstructionPartsProvider.then ? "MSG_THEN"
                                                                                                                                                                                                                        : msgId == InstructionPartsProvider.towards ? "MSG_TOWARDS"
                                                                                                                                                                                                                            : msgId == InstructionPartsProvider.space ? "MSG_SPACE"
                                                                                                                                                                                                                                : msgId == InstructionPartsProvider.dataSeparator ? "MSG_DATA_SEPARATOR"
                                                                                                                                                                                                                                    : msgId == InstructionPartsProvider.abbrevFeet ? "MSG_FEET_ABBREVIATION"
                                                                                                                                                                                                                                        : msgId == InstructionPartsProvider.abbrevYards ? "MSG_YARDS_ABBREVIATION"
                                                                                                                                                                                                                                            : msgId == InstructionPartsProvider.abbrevMetres ? "MSG_METERS_ABBREVIATION"
                                                                                                                                                                                                                                                : msgId == InstructionPartsProvider.abbrevKilometres ? "MSG_KILOMETERS_ABBREVIATION"
                                                                                                                                                                                                                                                    : msgId == InstructionPartsProvider.abbrevMiles ? "MSG_MILES_ABBREVIATION"
                                                                                                                                                                                                                                                        : msgId == InstructionPartsProvider.firstExit ? "MSG_FIRST_EXIT"
                                                                                                                                                                                                                                                            : msgId == InstructionPartsProvider.secondExit ? "MSG_SECOND_EXIT"
                                                                                                                                                                                                                                                                : msgId == InstructionPartsProvider.thirdExit ? "MSG_THIRD_EXIT"
                                                                                                                                                                                                                                                                    : msgId == InstructionPartsProvider.fourthExit ? "MSG_FOURTH_EXIT"
                                                                                                                                                                                                                                                                        : msgId == InstructionPartsProvider.fifthExit ? "MSG_FITH_EXIT"
                                                                                                                                                                                                                                                                            : msgId == InstructionPartsProvider.sixthExit ? "MSG_SIXTH"
                                                                                                                                                                                                                                                                                : msgId == InstructionPartsProvider.quarter ? "MSG_QUARTER" : msgId == InstructionPartsProvider.half ? "MSG_HALF" : "";
    }
}
