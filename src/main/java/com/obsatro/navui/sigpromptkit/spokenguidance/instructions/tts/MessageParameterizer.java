package com.obsatro.navui.sigpromptkit.spokenguidance.instructions.tts;

import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$DistanceUnit;
import com.obsatro.navui.sigpromptkit.spokenguidance.SpokenGuidanceContext;
import com.obsatro.navui.sigpromptkit.spokenguidance.instructions.BestMatchDistanceFormatter;
import com.obsatro.navui.sigpromptkit.spokenguidance.instructions.InstructionPartsProvider;
import com.obsatro.navui.sigpromptkit.spokenguidance.instructions.NthTurnHelper;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Turns the parts of a voice instruction into the text given to the speech engine, filling in
 * the values each part takes from the instruction data, as the canned voices do with their clips:
 * the rounded distance of "after", the exit of a roundabout, and the second or third turning of a
 * combined instruction. Each part's text is followed by a space.
 */
public class MessageParameterizer {

    private static final int[] EXIT_PARTS = {
            InstructionPartsProvider.firstExit, InstructionPartsProvider.secondExit,
            InstructionPartsProvider.thirdExit, InstructionPartsProvider.fourthExit,
            InstructionPartsProvider.fifthExit, InstructionPartsProvider.sixthExit
    };

    private InstructionStringsProvider strings;
    private NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());

    public void init(SpokenGuidanceContext context) {
        this.strings = context.getStringProvider();
    }

    /**
     * Starts a message: numbers are written for the given locale. The time slot left for data
     * is not used, as no part the instructions are built from carries free text.
     */
    public void initialiseParametrisation(Locale locale, int dataTimeSlot) {
        numberFormat = NumberFormat.getInstance(locale == null ? Locale.getDefault() : locale);
        numberFormat.setMaximumFractionDigits(2);
    }

    /**
     * Goes on with the message started by initialiseParametrisation, for the parts spoken for the
     * next instruction.
     */
    public void continueWithSameMassageParametrisation() {
        // The number format of the message stays
    }

    /**
     * @throws IllegalArgumentException when the data holds a distance that can't be spoken
     */
    public String parameterizeMessage(int partId, SpokenGuidance$SpokenInstructionData data) {
        String text;
        if (partId == InstructionPartsProvider.emptyMessage) {
            return "";
        } else if (partId == InstructionPartsProvider.afterDistance) {
            text = distanceText(data.getDistanceUnit(), data.getDistanceToManeuver());
        } else if (partId == InstructionPartsProvider.roundaboutBack
                || partId == InstructionPartsProvider.roundaboutCross
                || partId == InstructionPartsProvider.roundaboutLeft
                || partId == InstructionPartsProvider.roundaboutRight) {
            int exit = data.getRoundaboutExitNumber();
            String exitText = exit >= 1 && exit <= EXIT_PARTS.length ? strings.getString(EXIT_PARTS[exit - 1]) : "";
            text = strings.getString(partId, exitText);
        } else {
            text = strings.getString(NthTurnHelper.getDetailedInstructionId(partId, data));
        }
        return text.trim().length() == 0 ? text : text + " ";
    }

    private String distanceText(SpokenGuidance$SpokenInstructionData$DistanceUnit unit, float distance) {
        if (unit == null) {
            throw new IllegalArgumentException("No distance unit");
        }
        // The lookup index is the spoken distance times 100.
        int index = BestMatchDistanceFormatter.translateDistance(unit, distance);
        String amount = numberFormat.format(index / 100.0);
        switch (unit) {
            case METERS:
                return strings.getString(InstructionPartsProvider.afterMetres, amount);
            case YARDS:
                return strings.getString(InstructionPartsProvider.afterYards, amount);
            case FEET:
                return strings.getString(InstructionPartsProvider.afterFeet, amount);
            case KILOMETERS:
                return index == 100 ? strings.getString(InstructionPartsProvider.afterKilometer)
                        : strings.getString(InstructionPartsProvider.afterKilometres, amount);
            case MILES:
                switch (index) {
                    case 25:
                        return strings.getString(InstructionPartsProvider.afterDistance,
                                strings.getString(InstructionPartsProvider.quarter));
                    case 50:
                        return strings.getString(InstructionPartsProvider.afterDistance,
                                strings.getString(InstructionPartsProvider.half));
                    case 75:
                        return strings.getString(InstructionPartsProvider.afterDistance,
                                strings.getString(InstructionPartsProvider.threeQuarters));
                    case 100:
                        return strings.getString(InstructionPartsProvider.afterMile);
                    default:
                        return strings.getString(InstructionPartsProvider.afterMiles, amount);
                }
            default:
                throw new IllegalArgumentException("Unknown distance unit " + unit);
        }
    }
}
