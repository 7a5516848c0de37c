/*
 * Fluent builder for SigInstructionAdditional: each setter stores one value and returns the same
 * builder so that calls can be chained, and build passes every stored value to the constructor.
 * Fields that are never set keep Java defaults, which are 0 for the counts and distance and null
 * for the strings and enums. The builder can be reused: each build creates a new instance from its
 * current values.
 */
package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.taskkit.route.Instruction;

public final class SigInstructionAdditional$SigInstructionAdditionalBuilder {
    private int lanesCount;
    private String phoneticName;
    private String phoneticLanguageCode;
    private Instruction.CombinedWithNext combinedWithNext;
    private Instruction.InstructionMessage earlyWarningMessage;
    private Instruction.InstructionMessage mainMessage;
    private Instruction.InstructionMessage confirmationMessage;
    private Instruction.LandmarkPosition landmarkPosition;
    /**
     * Left at 0 unless setFollowDistance is called.
     */
    private int followDistance;

    public SigInstructionAdditional$SigInstructionAdditionalBuilder() {
    }

    public final SigInstructionAdditional$SigInstructionAdditionalBuilder setLanesCount(int lanesCount) {
        this.lanesCount = lanesCount;
        return this;
    }

    public final SigInstructionAdditional$SigInstructionAdditionalBuilder setPhoneticName(String phoneticName) {
        this.phoneticName = phoneticName;
        return this;
    }

    public final SigInstructionAdditional$SigInstructionAdditionalBuilder setPhoneticLanguageCode(String phoneticLanguageCode) {
        this.phoneticLanguageCode = phoneticLanguageCode;
        return this;
    }

    public final SigInstructionAdditional$SigInstructionAdditionalBuilder setCombinedWithNext(Instruction.CombinedWithNext combinedWithNext) {
        this.combinedWithNext = combinedWithNext;
        return this;
    }

    public final SigInstructionAdditional$SigInstructionAdditionalBuilder setEarlyWarningMessage(Instruction.InstructionMessage earlyWarningMessage) {
        this.earlyWarningMessage = earlyWarningMessage;
        return this;
    }

    public final SigInstructionAdditional$SigInstructionAdditionalBuilder setMainMessage(Instruction.InstructionMessage mainMessage) {
        this.mainMessage = mainMessage;
        return this;
    }

    public final SigInstructionAdditional$SigInstructionAdditionalBuilder setConfirmationMessage(Instruction.InstructionMessage confirmationMessage) {
        this.confirmationMessage = confirmationMessage;
        return this;
    }

    public final SigInstructionAdditional$SigInstructionAdditionalBuilder setLandmarkPosition(Instruction.LandmarkPosition landmarkPosition) {
        this.landmarkPosition = landmarkPosition;
        return this;
    }

    public final SigInstructionAdditional$SigInstructionAdditionalBuilder setFollowDistance(int followDistance) {
        this.followDistance = followDistance;
        return this;
    }

    /**
     * Arguments are passed in the constructor's parameter order; keep both in step when adding a
     * field.
     */
    public final SigInstructionAdditional build() {
        return new SigInstructionAdditional(lanesCount, phoneticName, phoneticLanguageCode, combinedWithNext, earlyWarningMessage, mainMessage, confirmationMessage, landmarkPosition, followDistance);
    }
}
