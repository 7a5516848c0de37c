/*
 * Maps each instruction-part ID from InstructionPartsProvider to the ID of the recorded Prompt
 * that voices it, using a static SparseIntArray filled once when the class loads. Several parts
 * share one prompt, so the lookup is many-to-one and cannot be reversed. Parts absent from the
 * table resolve to Prompt.NONE's ID. InstructionToPrompts calls getPrompt once per part and treats
 * that ID as having nothing to say.
 */
package com.obsatro.navui.sigpromptkit.spokenguidance.instructions.canned;

import android.util.SparseIntArray;

import com.obsatro.navui.sigpromptkit.spokenguidance.instructions.InstructionPartsProvider;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.Prompt;
import com.obsatro.navui.util.Log;

/**
 * Converting instruction parts list into prompts list
 */
public final class InstructionPartToPrompt {
    /**
     * Keys are instruction-part IDs and values are Prompt IDs. The anonymous subclass's instance
     * initializer fills the table once, and the class only reads it afterwards. SparseIntArray
     * keeps its keys sorted: append is cheapest when keys arrive in ascending order and otherwise
     * falls back to an ordinary insert. So the lookup works whatever the order of these lines.
     */
    private static final SparseIntArray partToPromptMap = new SparseIntArray() {
        {
            // All six arrival and waypoint variants share one clip, so the left or right side is
            // never voiced. Waypoint arrivals that carry waypointApproach never reach this table,
            // because InstructionToPrompts returns no prompts for them.
            append(InstructionPartsProvider.arrive, Prompt.YOU_HAVE_REACHED_YOUR_DESTINATION.getId());
            append(InstructionPartsProvider.arriveLeft, Prompt.YOU_HAVE_REACHED_YOUR_DESTINATION.getId());
            append(InstructionPartsProvider.arriveRight, Prompt.YOU_HAVE_REACHED_YOUR_DESTINATION.getId());
            append(InstructionPartsProvider.waypoint, Prompt.YOU_HAVE_REACHED_YOUR_DESTINATION.getId());
            append(InstructionPartsProvider.waypointLeft, Prompt.YOU_HAVE_REACHED_YOUR_DESTINATION.getId());
            append(InstructionPartsProvider.waypointRight, Prompt.YOU_HAVE_REACHED_YOUR_DESTINATION.getId());
            append(InstructionPartsProvider.depart, Prompt.DEPART.getId());
            append(InstructionPartsProvider.straight, Prompt.GO_STRAIGHT_ON.getId());
            append(InstructionPartsProvider.keepRight, Prompt.KEEP_RIGHT.getId());
            append(InstructionPartsProvider.bearRight, Prompt.BEAR_RIGHT.getId());
            append(InstructionPartsProvider.turnRight, Prompt.TURN_RIGHT.getId());
            append(InstructionPartsProvider.sharpRight, Prompt.SHARP_TURN_RIGHT.getId());
            append(InstructionPartsProvider.keepLeft, Prompt.KEEP_LEFT.getId());
            append(InstructionPartsProvider.bearLeft, Prompt.BEAR_LEFT.getId());
            append(InstructionPartsProvider.turnLeft, Prompt.TURN_LEFT.getId());
            append(InstructionPartsProvider.sharpLeft, Prompt.SHARP_TURN_LEFT.getId());
            append(InstructionPartsProvider.makeUTurn, Prompt.TURN_AROUND.getId());
            // Motorway, freeway and highway entries are all voiced with the same highway clip.
            append(InstructionPartsProvider.enterMotorway, Prompt.TAKE_THE_HIGHWAY.getId());
            append(InstructionPartsProvider.enterFreeway, Prompt.TAKE_THE_HIGHWAY.getId());
            append(InstructionPartsProvider.enterHighway, Prompt.TAKE_THE_HIGHWAY.getId());
            append(InstructionPartsProvider.takeExit, Prompt.TAKE_THE_EXIT.getId());
            append(InstructionPartsProvider.motorwayExitLeft, Prompt.TAKE_THE_EXIT_LEFT.getId());
            append(InstructionPartsProvider.motorwayExitRight, Prompt.TAKE_THE_EXIT_RIGHT.getId());
            append(InstructionPartsProvider.takeFerry, Prompt.TAKE_THE_FERRY.getId());
            append(InstructionPartsProvider.aheadKeepRight, Prompt.AHEAD_KEEP_RIGHT.getId());
            // The "ahead ... turn" parts reuse the "ahead keep" clip of the same side, so
            // aheadRightTurn and aheadKeepRight sound alike.
            append(InstructionPartsProvider.aheadRightTurn, Prompt.AHEAD_KEEP_RIGHT.getId());
            append(InstructionPartsProvider.aheadKeepLeft, Prompt.AHEAD_KEEP_LEFT.getId());
            append(InstructionPartsProvider.aheadLeftTurn, Prompt.AHEAD_KEEP_LEFT.getId());
            append(InstructionPartsProvider.aheadUTurn, Prompt.AHEAD_TURN_AROUND.getId());
            append(InstructionPartsProvider.aheadExit, Prompt.AHEAD_TAKE_THE_EXIT.getId());
            append(InstructionPartsProvider.aheadExitRight, Prompt.AHEAD_TAKE_THE_EXIT_RIGHT.getId());
            append(InstructionPartsProvider.aheadExitLeft, Prompt.AHEAD_TAKE_THE_EXIT_LEFT.getId());
            append(InstructionPartsProvider.aheadTakeFerry, Prompt.AHEAD_TAKE_THE_FERRY.getId());
            append(InstructionPartsProvider.takeSecondLeft, Prompt.TAKE_THE_SECOND_LEFT.getId());
            append(InstructionPartsProvider.takeThirdLeft, Prompt.TAKE_THE_THIRD_LEFT.getId());
            append(InstructionPartsProvider.takeSecondRight, Prompt.TAKE_THE_SECOND_RIGHT.getId());
            append(InstructionPartsProvider.takeThirdRight, Prompt.TAKE_THE_THIRD_RIGHT.getId());
            append(InstructionPartsProvider.roundaboutCross, Prompt.CROSS_THE_ROUND_ABOUT.getId());
            append(InstructionPartsProvider.roundaboutLeft, Prompt.TURN_LEFT_ON_THE_ROUND_ABOUT.getId());
            append(InstructionPartsProvider.roundaboutRight, Prompt.TURN_RIGHT_ON_THE_ROUND_ABOUT.getId());
            append(InstructionPartsProvider.roundaboutBack, Prompt.CIRCLE_THE_ROUND_ABOUT.getId());
            append(InstructionPartsProvider.tryMakeUTurn, Prompt.TRY_TO_TURN.getId());
            append(InstructionPartsProvider.atRoadEnd, Prompt.AT_THE_END_OF_THE_ROAD.getId());
            // afterDistance yields only the leading "after" clip; InstructionToPrompts appends the
            // distance and unit clips behind it.
            append(InstructionPartsProvider.afterDistance, Prompt.AFTER.getId());
            // The combine separator becomes the "then" clip, spoken between the two halves of a
            // combined maneuver.
            append(InstructionPartsProvider.combineSeparator, Prompt.THEN.getId());
        }
    };

    private InstructionPartToPrompt() {
    }

    /**
     * Find a prompt for an instruction-part
     * 
     * @param part
     *            The instruction-part ID as defined in {@link com.obsatro.navui.sigpromptkit.spokenguidance.instructions.InstructionPartsProvider} class.
     * @return The prompt ID or {@link Prompt#NONE} if not found
     */
    public static int getPrompt(final int part) {
        // get with a default returns Prompt.NONE's ID for any part that has no entry, e.g. follow
        // or waypointApproach.
        final int prompt = partToPromptMap.get(part, Prompt.NONE.getId());
        if (prompt == Prompt.NONE.getId()) {
            if (Log.debugEnabled) {
                new StringBuilder("No prompt for instruction-part ")
                        .append(InstructionPartsProvider.msgIdToString(part));
            }
        }
        return prompt;
    }
}
