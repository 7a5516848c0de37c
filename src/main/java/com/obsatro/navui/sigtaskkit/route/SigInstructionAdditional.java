/*
 * Immutable holder for the third and last data layer of an instruction: lane count, phonetic name
 * and language, the combined-with-next flag, early, main and confirmation messages, landmark
 * position and follow distance. SigInstruction uses the phonetic fields to build its sign post and
 * returns the rest through its getters.
 */
package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.taskkit.route.Instruction;

/**
 * Every field is final and set once in the constructor; there are no setters, so an instance never
 * changes after it is built.
 */
public class SigInstructionAdditional {
    private final int lanesCount;
    private final String phoneticName;
    private final String phoneticLanguageCode;
    private final Instruction.CombinedWithNext combinedWithNext;
    private final Instruction.InstructionMessage earlyWarningMessage;
    private final Instruction.InstructionMessage mainMessage;
    private final Instruction.InstructionMessage confirmationMessage;
    private final Instruction.LandmarkPosition landmarkPosition;
    private final int followDistance;

    /**
     * Values are stored as given, with no checks, so null messages or strings pass through to the
     * getters unchanged.
     */
    public SigInstructionAdditional(int theLanesCount, String theName, String thePhoneticLanguageCode,
            Instruction.CombinedWithNext theCombinedWithNext, Instruction.InstructionMessage theEarlyWarningMessage,
            Instruction.InstructionMessage theMainMessage, Instruction.InstructionMessage theConfirmationMessage,
            Instruction.LandmarkPosition theLandmarkPosition, int theFollowDistance) {
        this.lanesCount = theLanesCount;
        // The name parameter is stored as the phonetic name that SigInstruction places on the sign
        // post.
        this.phoneticName = theName;
        this.phoneticLanguageCode = thePhoneticLanguageCode;
        this.combinedWithNext = theCombinedWithNext;
        this.earlyWarningMessage = theEarlyWarningMessage;
        this.mainMessage = theMainMessage;
        this.confirmationMessage = theConfirmationMessage;
        this.landmarkPosition = theLandmarkPosition;
        this.followDistance = theFollowDistance;
    }

    public int getLanesCount() {
        return lanesCount;
    }

    public String getPhoneticName() {
        return phoneticName;
    }

    public String getPhoneticLanguageCode() {
        return phoneticLanguageCode;
    }

    public Instruction.CombinedWithNext getCombinedWithNext() {
        return combinedWithNext;
    }

    public Instruction.InstructionMessage getEarlyWarningMessage() {
        return earlyWarningMessage;
    }

    public Instruction.InstructionMessage getMainMessage() {
        return mainMessage;
    }

    public Instruction.InstructionMessage getConfirmationMessage() {
        return confirmationMessage;
    }

    public Instruction.LandmarkPosition getLandmarkPosition() {
        return landmarkPosition;
    }

    public int getFollowDistance() {
        return followDistance;
    }

}
