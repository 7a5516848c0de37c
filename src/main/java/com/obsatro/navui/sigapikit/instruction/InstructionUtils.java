package com.obsatro.navui.sigapikit.instruction;

import com.obsatro.navui.api.util.Log;
import com.obsatro.navui.taskkit.route.Instruction;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.SignPost;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.viewkit.NavNextInstructionView;
import com.obsatro.navui.viewkit.NavNextInstructionView$JunctionType;
import com.obsatro.navui.viewkit.NavNextInstructionView$InstructionType;
import com.obsatro.navui.viewkit.NavNextInstructionView$DrivingSide;

/**
 * Static helpers that map route Instruction data to the arrow, junction, driving-side and
 * street-name values shown by NavNextInstructionView.
 */
public class InstructionUtils {
    /**
     * Picks the arrow shown while approaching an instruction. The result is never null and falls
     * back to STRAIGHT.
     */
    public static NavNextInstructionView$InstructionType instructionTypeForApproachDistance(
            Instruction instruction) {
        NavNextInstructionView$InstructionType instType = NavNextInstructionView$InstructionType.STRAIGHT;
        Instruction.Direction direction = instruction.getTurnDirection();
        Instruction.JunctionType junctionType = instruction.getJunctionType();
        // At a bifurcation only LEFT and RIGHT become bear arrows. Every other direction,
        // including STRAIGHT, keeps the STRAIGHT default.
        if (Instruction.JunctionType.BIFURCATION.equals(junctionType)) {
            if (Instruction.Direction.LEFT.equals(direction)) {
                instType = NavNextInstructionView$InstructionType.BEAR_LEFT;
            } else if (Instruction.Direction.RIGHT.equals(direction)) {
                instType = NavNextInstructionView$InstructionType.BEAR_RIGHT;
            }
        } else {
            // The BEAR directions must be tested before isLeftInstruction and isRightInstruction,
            // because those count BEAR_LEFT as left and BEAR_RIGHT as right, which would turn a
            // bear into a plain LEFT or RIGHT. STRAIGHT fails both checks and stays STRAIGHT. A
            // U-turn becomes LEFT or RIGHT by driving side, or STRAIGHT when neither side matches.
            if (Instruction.Direction.BEAR_LEFT.equals(direction)) {
                instType = NavNextInstructionView$InstructionType.BEAR_LEFT;
            } else if (Instruction.Direction.BEAR_RIGHT.equals(direction)) {
                instType = NavNextInstructionView$InstructionType.BEAR_RIGHT;
            } else if (isLeftInstruction(instruction)) {
                instType = NavNextInstructionView$InstructionType.LEFT;
            } else if (isRightInstruction(instruction)) {
                instType = NavNextInstructionView$InstructionType.RIGHT;
            }
        }
        return instType;
    }

    /**
     * Determine whether an instruction can be part of a combined instruction: a plain left or
     * right turn at a regular junction.
     *
     * @param instruction the instruction with the direction.
     *
     * @return true if the instruction is a plain left or right turn at a regular junction,
     *         false if not.
     */
    public static boolean isValidCombinedDirection(final Instruction instruction) {
        // Only a plain LEFT or RIGHT at a REGULAR junction qualifies. Sharp, bear and U-turn
        // directions, and roundabouts and bifurcations, always give false.
        return instruction.getJunctionType() == Instruction.JunctionType.REGULAR
                && (Instruction.Direction.LEFT.equals(instruction.getTurnDirection()) ||
                    Instruction.Direction.RIGHT.equals(instruction.getTurnDirection()));
    }

    /**
     * Calculate whether an instruction is rotating the driver to left or not. U-Turns will
     * return true if it is the opposite side. So left is right, right is left for U-Turns.
     *
     * @param instruction the instruction which can be left or right or has U-Turn direction.
     * @return true if it rotates the driver to left, otherwise false for right.
     */
    public static boolean isLeftInstruction(final Instruction instruction) {
        boolean isLeft = true;
        // A null turn direction throws NullPointerException from this switch before any case is
        // reached.
        switch (instruction.getTurnDirection()) {
            case LEFT:
            case SHARP_LEFT:
            case BEAR_LEFT:
                // Is already set to left
                break;
            case RIGHT:
            case SHARP_RIGHT:
            case BEAR_RIGHT:
            case STRAIGHT:
                // There is no turn for straight, but this one isn't left.
                isLeft = false;
                break;
            case U_TURN:
                // For a U-turn the driving side decides the direction
                isLeft = Instruction.DrivingSide.RIGHT.equals(instruction.getDrivingSide());
                break;
            default:
                throw new RuntimeException("unknown instruction direction " + instruction
                        .getTurnDirection().name());
        }
        return isLeft;
    }

    /**
     * Checks if it is actually a left turn instruction or a right turn instruction. The
     * checking is done with a combination of turn direction and current driving side.
     *
     * @param instruction the instruction, which contains the turn direction.
     * @return true if the instruction does a right turn, otherwise false.
     */
    public static boolean isRightInstruction(final Instruction instruction) {
        boolean isRight = true;
        switch (instruction.getTurnDirection()) {
            case LEFT:
            case SHARP_LEFT:
            case BEAR_LEFT:
            case STRAIGHT:
                // Those are not right turns
                isRight = false;
                break;
            case RIGHT:
            case SHARP_RIGHT:
            case BEAR_RIGHT:
                // Already a right direction
                break;
            case U_TURN:
                // For a U-turn the driving side decides the direction
                isRight = Instruction.DrivingSide.LEFT.equals(instruction.getDrivingSide());
                break;
            default:
                throw new RuntimeException("unknown instruction direction " + instruction
                        .getTurnDirection().name());
        }
        return isRight;
    }

    /**
     * Return true if the instruction is based on a ferry road.
     *
     * @param instruction which is should have a road change instruction to check for.
     * @return true if the next road is a ferry, otherwise false.
     */
    public static boolean isFerry(final Instruction instruction) {
        // getNextRoad is only read for ROAD_CHANGE instructions, thanks to the short-circuit. Such
        // instructions must carry a non-null next road, because its road type is read directly.
        return Instruction.Type.ROAD_CHANGE.equals(instruction.getType()) && Road.RoadType.FERRY
                .equals(instruction.getNextRoad()
                .getRoadType());
    }

    /**
     * Return true if the instruction changes onto a freeway.
     *
     * @param instruction which is should have a road change instruction to check for.
     * @return true if the next road is a freeway, otherwise false.
     */
    public static boolean isFreeway(final Instruction instruction) {
        return Instruction.Type.ROAD_CHANGE.equals(instruction.getType()) && Road.RoadType.FREEWAY
                .equals(instruction.getNextRoad()
                .getRoadType());
    }

    /**
     * Get the combined instruction type of a given instruction and its next instruction.
     * @param instruction used as start for total instruction.
     * @param checkNextInstruction true if a turn followed by a freeway should be shown as the
     *                             plain turn.
     * @return the total representing instruction type or null if the instruction
     *          cannot be combined to a total instruction.
     */
    public static NavNextInstructionView$InstructionType getInstructionTypeIfCombined(
            Instruction instruction, final boolean checkNextInstruction) {
        NavNextInstructionView$InstructionType combinedInstruction = null;
        if (!Instruction.CombinedWithNext.NOT_COMBINED.equals(
                instruction.getCombinedWithNext())) {
            Instruction secondInstruction = instruction.getNextInstruction();
            if (secondInstruction != null) {
                // The combined one and the second one should provide the final type.
                final boolean isFerry = isFerry(secondInstruction);
                final boolean isFreeway = isFreeway(secondInstruction);
                final boolean arriving = Instruction.Type.ARRIVAL.equals(
                        secondInstruction.getType());
                // The first instruction must be a plain left or right. The second may be a plain
                // turn, or an arrival, ferry or freeway in any direction. Anything else leaves the
                // result null.
                if (isValidCombinedDirection(instruction)
                        && (isValidCombinedDirection(secondInstruction)
                            || arriving || isFerry || isFreeway)) {
                    // The first instruction was checked to be LEFT or RIGHT, so false here means
                    // RIGHT.
                    final boolean leftInstruction = InstructionUtils.isLeftInstruction(instruction);
                    // Arrival is tested before ferry and freeway, so an arriving second
                    // instruction always gives a THEN_ARRIVAL type.
                    if (arriving) {
                        combinedInstruction = leftInstruction
                                ? NavNextInstructionView$InstructionType.LEFT_THEN_ARRIVAL
                                : NavNextInstructionView$InstructionType.RIGHT_THEN_ARRIVAL;
                    } else if (isFerry) {
                        combinedInstruction = leftInstruction
                                ? NavNextInstructionView$InstructionType.LEFT_THEN_FERRY
                                : NavNextInstructionView$InstructionType.RIGHT_THEN_FERRY;
                    } else if (isFreeway) {
                        // With checkNextInstruction set, a left onto a freeway is shown as plain
                        // LEFT instead of LEFT_THEN_FREEWAY. The right side works the same way.
                        combinedInstruction = leftInstruction
                                ? (checkNextInstruction ? NavNextInstructionView$InstructionType
                                    .LEFT : NavNextInstructionView$InstructionType
                                    .LEFT_THEN_FREEWAY)
                                : (checkNextInstruction ? NavNextInstructionView$InstructionType
                                    .RIGHT : NavNextInstructionView$InstructionType
                                    .RIGHT_THEN_FREEWAY);
                    } else {
                        // The second instruction here is a plain LEFT or RIGHT, so
                        // isLeftInstruction cannot throw. For example, LEFT then RIGHT gives
                        // LEFT_THEN_RIGHT.
                        final boolean leftSecondInstruction =
                                InstructionUtils.isLeftInstruction(secondInstruction);
                        combinedInstruction = leftInstruction
                                ? (leftSecondInstruction ? NavNextInstructionView$InstructionType
                                    .LEFT_THEN_LEFT : NavNextInstructionView$InstructionType
                                    .LEFT_THEN_RIGHT)
                                : (leftSecondInstruction ? NavNextInstructionView$InstructionType
                                    .RIGHT_THEN_LEFT : NavNextInstructionView$InstructionType
                                    .RIGHT_THEN_RIGHT);
                    }
                } else if (Log.verboseEnabled) {
                    new StringBuilder("Invalid combination of combined instructions \nCurrent is")
                            .append(instruction.toString()).append("\nNext is")
                            .append(secondInstruction.toString());
                }
            } else {
                boolean errorEnabled = Log.errorEnabled;
            }
        }
        return combinedInstruction;
    }

    /**
     * Get the view junction type of the instruction.
     * @param instruction to use for the junction type.
     * @return the type of junction.
     * @throws IllegalArgumentException if the junction type is not recognized.
     */
    public static NavNextInstructionView$JunctionType getJunctionType(Instruction instruction) {
        NavNextInstructionView$JunctionType junctionType = null;
        switch (instruction.getJunctionType()) {
            case ROUNDABOUT:
                junctionType = NavNextInstructionView$JunctionType.ROUNDABOUT;
                break;
            case REGULAR:
                junctionType = NavNextInstructionView$JunctionType.REGULAR;
                break;
            case BIFURCATION:
                // A bifurcation reads the next road, so that road must be non-null for BIFURCATION
                // instructions.
                junctionType = instruction.getNextRoad().isMultiCarriageway()
                        ? NavNextInstructionView$JunctionType.BIFURCATION_MULTI_CARRIAGEWAY
                        : NavNextInstructionView$JunctionType.BIFURCATION;
                break;
            default:
                throw new IllegalArgumentException("not recognized junction type:"
                        + instruction.getJunctionType().name());
        }
        return junctionType;
    }

    /**
     * Return the side of the road the vehicle drives its traffic.
     * @param instruction to use for the driving side.
     * @return the driving side, can be left or right.
     */
    public static NavNextInstructionView$DrivingSide getDrivingSide(Instruction instruction) {
        NavNextInstructionView$DrivingSide drivingSide = null;
        switch (instruction.getDrivingSide()) {
            case LEFT:
                drivingSide = NavNextInstructionView$DrivingSide.LEFT;
                break;
            case RIGHT:
                drivingSide = NavNextInstructionView$DrivingSide.RIGHT;
                break;
            default:
                throw new IllegalArgumentException("not recognized driving side: "
                        + instruction.getDrivingSide().name());
        }
        return drivingSide;
    }

    /**
     * Take a RouteInstruction and from this extract an information object that
     * an instruction list can display.
     * @param instruction to be converted to a instruction information list item
     * @param freeWayStraightDirection if a freeway instruction should be displayed as straight
     * @param distance the distance used to look up the side roads of the instruction
     * @return the view instruction type or null if unable to convert the instruction
     */
    public static NavNextInstructionView$InstructionType getNextInstructionType(
            final Instruction instruction, final boolean freeWayStraightDirection,
            final int distance) {

        // Extract values from the instruction
        final Instruction.Type type = instruction.getType();
        final Instruction.JunctionType junctionType = instruction.getJunctionType();

        // Convert the instruction
        NavNextInstructionView$InstructionType instructionType = null;
        // The order of these checks sets the priority: arrival types, then ferry, then freeway,
        // then turns. A road change onto a ferry or freeway therefore never gets a turn arrow.
        if (Instruction.Type.ARRIVAL.equals(type)) {
            instructionType = NavNextInstructionView$InstructionType.ARRIVAL;
        } else if (Instruction.Type.ARRIVAL_WAYPOINT.equals(type)) {
            instructionType = NavNextInstructionView$InstructionType.ARRIVAL_WAYPOINT;
        } else if (isFerry(instruction)) {
            instructionType = NavNextInstructionView$InstructionType.FERRY;
        } else if (isFreeway(instruction)) {
            if (freeWayStraightDirection) {
                instructionType = NavNextInstructionView$InstructionType.STRAIGHT;
            } else {
                instructionType = NavNextInstructionView$InstructionType.FREEWAY;
            }
        } else if (Instruction.Type.TURN.equals(type) && Instruction.JunctionType.REGULAR
                .equals(junctionType)) {
            Instruction.Direction direction = instruction.getTurnDirection();
            final boolean isLeft = Instruction.Direction.LEFT.equals(direction);
            final boolean isRight = Instruction.Direction.RIGHT.equals(direction);
            instructionType = null;
            // Side roads are only counted below a distance of 400
            if (distance < 400 && (isLeft | isRight) && instruction.hasSideRoads()) {
                // The count is the side roads on the turning side within distance that come before
                // the turn. One side road makes this the second left or right, and two make it the
                // third. Zero, or three and more, fall back to the plain turn arrow.
                switch ((isLeft ? instruction.getLeftHandSideRoads(distance)
                        : instruction.getRightHandSideRoads(distance)).size()) {
                    case 1:
                        instructionType = isLeft
                                ? NavNextInstructionView$InstructionType.SECOND_LEFT
                                : NavNextInstructionView$InstructionType.SECOND_RIGHT;
                        break;
                    case 2:
                        instructionType = isLeft
                                ? NavNextInstructionView$InstructionType.THIRD_LEFT
                                : NavNextInstructionView$InstructionType.THIRD_RIGHT;
                        break;
                    default:
                        instructionType = null;
                        break;
                }
            } else {
                instructionType = null;
            }

            if (instructionType == null) {
                instructionType = getTurnInstructionType(instruction);
            }

        } else if (junctionType == Instruction.JunctionType.REGULAR
                || junctionType == Instruction.JunctionType.ROUNDABOUT) {
            instructionType = getTurnInstructionType(instruction);
        } else if (junctionType == Instruction.JunctionType.BIFURCATION) {
            // At a bifurcation STRAIGHT is drawn as LEFT. Other directions leave the type null.
            switch (instruction.getTurnDirection()) {
                case LEFT:
                case STRAIGHT:
                    instructionType = NavNextInstructionView$InstructionType.LEFT;
                    break;
                case RIGHT:
                    instructionType = NavNextInstructionView$InstructionType.RIGHT;
                    break;
                default:
                    break;
            }
        }

        if (instructionType == null && Log.errorEnabled) {
            new StringBuilder("Unable to convert instruction ").append(instruction);
        }
        return instructionType;
    }

    /**
     * Convert the turn direction of an instruction to a view instruction type.
     *
     * @param instruction as the route module representation.
     * @return the view instruction type, or null if the direction is not handled.
     */
    private static NavNextInstructionView$InstructionType getTurnInstructionType
            (Instruction instruction) {
        // Null when the direction is not handled
        NavNextInstructionView$InstructionType type = null;
        switch (instruction.getTurnDirection()) {
            case LEFT:
                type = NavNextInstructionView$InstructionType.LEFT;
                break;
            case RIGHT:
                type = NavNextInstructionView$InstructionType.RIGHT;
                break;
            case STRAIGHT:
                type = NavNextInstructionView$InstructionType.STRAIGHT;
                break;
            case SHARP_LEFT:
                type = NavNextInstructionView$InstructionType.SHARP_LEFT;
                break;
            case SHARP_RIGHT:
                type = NavNextInstructionView$InstructionType.SHARP_RIGHT;
                break;
            case BEAR_LEFT:
                type = NavNextInstructionView$InstructionType.BEAR_LEFT;
                break;
            case BEAR_RIGHT:
                type = NavNextInstructionView$InstructionType.BEAR_RIGHT;
                break;
            // RIGHT driving side gives U_TURN_LEFT. LEFT or a null side gives U_TURN_RIGHT.
            case U_TURN:
                type = Instruction.DrivingSide.RIGHT.equals(instruction.getDrivingSide())
                        ? NavNextInstructionView$InstructionType.U_TURN_LEFT
                        : NavNextInstructionView$InstructionType.U_TURN_RIGHT;
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * Get the next streetname that should be displayed for the user based on the data
     * provided by the instruction. The signpost name is preferred, unless the road shields were
     * taken from the signpost. Otherwise the familiar name of the road shields is used, and
     * otherwise the street name. If none are present an empty string will be returned.
     * @param instruction to extract the display text from, if instruction is null it will fail
     * @return the text to be displayed, might be empty but not null
     */
    public static String getNextStreetName(final Instruction instruction) {
        // The order of precedence runs from lowest to highest: street name, then the familiar name
        // of the road shields, then the signpost name.
        String displayText = "";
        Road.RoadShieldInfo roadShields = null;
        Road nextRoad = instruction.getNextRoad();
        SignPost signPost = instruction.getSignPost();

        boolean signPostShieldSuppressed = false;
        // Without a next road, only the signpost name can set the text. Otherwise the result is
        // empty.
        if (nextRoad != null) {
            displayText = nextRoad.getStreetName();
            if (displayText == null) {
                displayText = "";
            }

            // The road's shield info must be non-null, because its shield list is read without a
            // check.
            roadShields = nextRoad.getRoadShieldInfo();
            // The signpost's shields are only used when the next road has none. The flag is set
            // even if the signpost's list is also empty, and then the street name is kept and the
            // signpost name is skipped.
            if (roadShields.getRoadShields().isEmpty() && signPost != null && signPost
                    .getRoadShieldInfo() != null) {
                roadShields = signPost.getRoadShieldInfo();
                signPostShieldSuppressed = true;
            }

            if (!roadShields.getRoadShields().isEmpty()) {
                // Road shields take precedence over the street name.
                displayText = roadShields.getFamiliarName();
            }
        }

        // The signpost name wins, unless the road shields were taken from the signpost.
        if (signPost != null && !signPostShieldSuppressed) {
            final String signPostText = signPost.getName();
            if (ComparisonUtil.isNotEmpty(signPostText)) {
                displayText = signPostText;
            }
        }
        return displayText;
    }
}
