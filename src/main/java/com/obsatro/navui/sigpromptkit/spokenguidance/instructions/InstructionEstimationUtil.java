package com.obsatro.navui.sigpromptkit.spokenguidance.instructions;

import com.obsatro.navui.promptkit.SpokenGuidance;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData;
import com.obsatro.navui.promptkit.SpokenGuidance$MessageType;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$InstructionMessageId;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Various static methods to accommodate the estimation of Voice instruction work.
 */
public class InstructionEstimationUtil {


    /**
     * Average duration of rendering any additional prompt snippet assembled into instruction.
     */
    private static final int SINGLE_VI_FRAGMENT_PLAYBACK_ESTIMATE_MS = 750;

    /**
     * Distance (in meters) before the maneuver that is not counted into the main message timeslot.
     */
    private static final int MAIN_MESSAGE_TIMESLOT_TAIL_MARGIN_M = 50;


    /**
     * Split text to words.
     * @param aText_p
     *            Text to be split into words.
     * @return List<String> of individual words.
     */
    public static final List<String> splitTextToWords(String aText_p) {
        List<String> wordList = new ArrayList<String>();
        // Words are maximal runs of letters in any script or of ASCII digits 0-9; punctuation and
        // spaces are dropped, so "A2, exit" gives ["A2", "exit"] and text without such runs gives
        // an empty list.
        Matcher m = wordPattern.matcher(aText_p);
        while (m.find()) {
            wordList.add(m.group(0));
        }
        return wordList;
    }

    /**
     * Approximate time of rendering all prompts assembled for instruction.
     * @param instructionData_p
     *            Instruction data.
     * @param files_p
     *            Voice instruction files to render.
     * @return Time in miliseconds, or -1 if we can't estimate it.
     */
    public static final int estimateRawInstructionRenderTime(SpokenGuidance$SpokenInstructionData instructionData_p,
            List<Integer> files_p) {
        // Starts at the number of files; each part listed below adds one more, so those parts
        // count twice. Example: 3 files, one of them arrive, gives 4 fragments, 4 * 750 = 3000 ms.
        int validFragments = 0;
        // Stays -1 for a null or empty list, which estimateMainMessageDataTimeSlot reads as
        // "cannot estimate".
        int rc = -1;
        if (files_p != null) {
            validFragments = files_p.size();
            if (validFragments > 0) {
                for (Integer f : files_p) {
                    // These parts count as an additional chunk
                    if (f == InstructionPartsProvider.arrive
                     || f == InstructionPartsProvider.arriveLeft
                     || f == InstructionPartsProvider.arriveRight
                     || f == InstructionPartsProvider.atRoadEnd
                     || f == InstructionPartsProvider.roundaboutBack
                     || f == InstructionPartsProvider.roundaboutCross
                     || f == InstructionPartsProvider.roundaboutLeft
                     || f == InstructionPartsProvider.roundaboutRight) {

                        validFragments++;

                    }
                }
                rc = SINGLE_VI_FRAGMENT_PLAYBACK_ESTIMATE_MS * validFragments;
                if (Log.verboseEnabled) {
                    new StringBuilder("Instruction playback time (").append(validFragments)
                            .append(" chunks) estimated to ")
                            .append(rc).append("ms");
                }

            }
        }
        return rc;
    }
    /**
     * Length bands: up to 3 characters is short, up to 7 average, up to 12 long, and anything
     * longer extra long. Each band maps to one of the per-word durations below.
     */
    private static final int WORD_SHORT_MAX_LENGTH = 3;

    private static final int WORD_AVERAGE_MAX_LENGTH = 7;

    private static final int WORD_LONG_MAX_LENGTH = 12;

    private static final int WORD_SHORT_SINGLE_SYLLABLE_TTS_LEN = 200;

    private static final int WORD_AVERAGE_SYLLABLE_TTS_LEN = 500;

    private static final int WORD_LONG_SYLLABLE_TTS_LEN = 1000;

    private static final int WORD_XLONG_SYLLABLE_TTS_LEN = 1500;

    /**
     * \p{L} accepts letters of any script, but only ASCII digits are part of a word.
     */
    private static final Pattern wordPattern = Pattern
            .compile("\\b[\\p{L}0-9]+\\b");

    /**
     * Needs at least one word character followed by at least one digit, so a lone "5" does not
     * match. \w is ASCII-only here, so a word containing non-ASCII letters never matches.
     */
    private static final Pattern wordEndingInDigitsPattern = Pattern
            .compile("\\w+\\d+");

    /**
     * Estimation of the TTS duration of a text, based on the length of its words.
     * @param aText_p
     *            Voice instruction text to estimate generation time for.
     * @return Approximated time needed to generate the prompt in miliseconds, or -1 if we can't estimate it.
     */
    public static int estimateTextRenderTime(String aText_p) {
        // -1 is returned only for null text. Non-null text with no words gives 0.
        int tExpectedRenderTimeMs = -1;

        if (null != aText_p) {
            tExpectedRenderTimeMs = 0;
            List<String> tInstructionWords = splitTextToWords(aText_p);

            for (String tWord : tInstructionWords) {
                int tWordLen = tWord.length();

                // Example for "Turn left onto A12": three 4-letter words at 500 ms each, plus
                // "A12" at 1000 ms because it ends in digits, gives 2500 ms.
                if (tWordLen <= WORD_AVERAGE_MAX_LENGTH) {

                    // The digit check only applies to words of up to 7 characters. Longer words
                    // are timed by their length band alone.
                    if (wordEndingInDigitsPattern.matcher(tWord).matches()) {
                        tExpectedRenderTimeMs += WORD_LONG_SYLLABLE_TTS_LEN;
                    } else { /* No digits, single (shortish) word */
                        if (tWordLen <= WORD_SHORT_MAX_LENGTH) {
                            tExpectedRenderTimeMs += WORD_SHORT_SINGLE_SYLLABLE_TTS_LEN;
                        } else {
                            tExpectedRenderTimeMs += WORD_AVERAGE_SYLLABLE_TTS_LEN;
                        }
                    }
                } else if (tWordLen <= WORD_LONG_MAX_LENGTH) {
                    tExpectedRenderTimeMs += WORD_LONG_SYLLABLE_TTS_LEN;
                } else { /* Very long words */
                    tExpectedRenderTimeMs += WORD_XLONG_SYLLABLE_TTS_LEN;
                }
            }

            if (Log.verboseEnabled) {
                StringBuilder tLogBuild = new StringBuilder("Text <");
                tLogBuild.append(aText_p).append("> duration estimated to ").append(tExpectedRenderTimeMs).append("ms");
            }
        }

        return tExpectedRenderTimeMs;
    }

    /**
     * Estimates the timeslot of a {@link SpokenGuidance.MessageType#MAIN_MESSAGE} from the distance to the maneuver
     * (minus a tail margin) and the current speed. Returns -1 if the type is not a main message or if the speed or
     * distance do not allow an estimation.
     * @param aType_p
     *            the type of instruction excpected.
     * @param aCurrentInstructionData_p
     *            the instruction data.
     * @param renderList_p
     *            list of instruction chunks (not used for this estimation).
     * @return the duration (in miliseconds) of timeslot to process instruction, or -1.
     */
    public static int estimateMainMessageTimeSlot(SpokenGuidance$MessageType aType_p,
            SpokenGuidance$SpokenInstructionData aCurrentInstructionData_p, List<Integer> renderList_p) {
        int rc = -1;
        if (aType_p == SpokenGuidance$MessageType.MAIN_MESSAGE) {
            int tSpeedKMH = aCurrentInstructionData_p.getSpeed();
            int tDistM = (int) aCurrentInstructionData_p.getDistanceToManeuver();
            // Both a positive speed and more than the 50 m margin are required, otherwise the
            // result is -1. Slot in ms = 3600 * (distance - 50) / km/h. Example: 550 m at 36
            // km/h gives 3600 * 500 / 36 = 50000 ms.
            if (tSpeedKMH > 0 && tDistM > MAIN_MESSAGE_TIMESLOT_TAIL_MARGIN_M) {
                // Computed in long to avoid int overflow for longer distances
                long tTimeSlot = 3600L * (tDistM - MAIN_MESSAGE_TIMESLOT_TAIL_MARGIN_M) / tSpeedKMH;
                // Clamped so the narrowing cast cannot wrap to a negative value at very low speeds
                // or long distances.
                rc = (int) Math.min(tTimeSlot, Integer.MAX_VALUE);
                if (Log.verboseEnabled) {
                    StringBuilder rcMsg = new StringBuilder("MainMessage timeslot estimated to ").append(rc)
                            .append("ms");

                }
            }
        }
        return rc;
    }

    /**
     * Estimates the part of the {@link SpokenGuidance.MessageType#MAIN_MESSAGE} timeslot that is left after rendering
     * the raw instruction parts.
     * @param aType_p
     *            the type of instruction excpected.
     * @param aCurrentInstructionData_p
     *            the instruction data.
     * @param renderList_p
     *            list of instruction chunks.
     * @return the duration (in miliseconds) of the remaining timeslot, or -1 if it can't be estimated.
     */
    public static int estimateMainMessageDataTimeSlot(SpokenGuidance$MessageType aType_p,
            SpokenGuidance$SpokenInstructionData aCurrentInstructionData_p, List<Integer> renderList_p) {
        int rc = -1;
        if (aType_p == SpokenGuidance$MessageType.MAIN_MESSAGE) {
            int tTimeSlot = estimateMainMessageTimeSlot(aType_p, aCurrentInstructionData_p, renderList_p);
            if (tTimeSlot >= 0) {
                int tRawInstructionDuration = estimateRawInstructionRenderTime(aCurrentInstructionData_p, renderList_p);
                // When the raw parts do not fit in the slot the result is -1 rather than negative.
                // Zero means the parts exactly fill it.
                if (tRawInstructionDuration >= 0 && tTimeSlot >= tRawInstructionDuration) {
                    rc = tTimeSlot - tRawInstructionDuration;
                    if (Log.verboseEnabled) {
                        StringBuilder rcMsg = new StringBuilder("MainMessage data timeslot estimated to ").append(rc)
                                .append("ms");

                    }
                }
            }
        }
        return rc;
    }

    /**
     * Analyzes two instructions and decides whether they should be considered similar.
     * Two instructions are considered similar if both turn to the same side (keep, bear, turn or sharp right, or
     * keep, bear, turn or sharp left), or if the new instruction is a roundabout instruction.
     * @param currentInstruction_p
     *            currently rendering instruction.
     * @param newInstruction_p
     *            new instruction which came in and is waiting for execution.
     * @return true if instructions can be considered similar, false otherwise.
     */
    @com.obsatro.navui.util.SuppressWarnings("NP_LOAD_OF_KNOWN_NULL_VALUE")
    public static final boolean areInstructionsSimilar(VoiceInstruction currentInstruction_p, VoiceInstruction newInstruction_p) {
        // The relation is not symmetric. A new roundabout instruction is similar to any current
        // one, but a current roundabout followed by a new turn is not.
        boolean rc = false;
        if (currentInstruction_p != null && newInstruction_p != null) {
            SpokenGuidance$SpokenInstructionData$InstructionMessageId ciMID = currentInstruction_p.getMessageId();
            SpokenGuidance$SpokenInstructionData$InstructionMessageId niMID = newInstruction_p.getMessageId();
            if (ciMID != null && niMID != null) {
                // Only the new instruction's id chooses the group; the current id must then fall
                // in the same side group.
                switch(niMID) {
                    case KEEP_RIGHT:
                    case BEAR_RIGHT:
                    case TURN_RIGHT:
                    case SHARP_RIGHT:
                        switch(ciMID) {
                            case KEEP_RIGHT:
                            case BEAR_RIGHT:
                            case TURN_RIGHT:
                            case SHARP_RIGHT:
                                rc = true;
                                break;
                        }
                        break;
                    case KEEP_LEFT:
                    case BEAR_LEFT:
                    case TURN_LEFT:
                    case SHARP_LEFT:
                        switch(ciMID) {
                            case KEEP_LEFT:
                            case BEAR_LEFT:
                            case TURN_LEFT:
                            case SHARP_LEFT:
                                rc = true;
                                break;
                        }
                        break;
                    case ROUNDABOUT_CROSS:
                    case ROUNDABOUT_RIGHT:
                    case ROUNDABOUT_LEFT:
                    case ROUNDABOUT_BACK:
                        rc = true;
                        break;
                    // Any other new id leaves rc false.
                    default: ;
                }
            }
        }

        if (Log.verboseEnabled) {
            StringBuilder tLogBuild = new StringBuilder("areInstructionsSimilar(): Instructions ")
                            .append(describeMessageId(currentInstruction_p))
                            .append(" and ").append(describeMessageId(newInstruction_p))
                            .append(" are ").append(rc ? "" : "NOT ").append("considered similar.");

        }

        return rc;
    }

    /**
     * Returns null when the instruction or its message id is null.
     */
    private static String describeMessageId(VoiceInstruction vi_p) {
        String rc = null;
        if (vi_p != null) {
            SpokenGuidance$SpokenInstructionData$InstructionMessageId mID = vi_p.getMessageId();
            if (mID != null) {
                rc = mID.name();
            }
        }
        return rc;
    }
    
}
