/*
 * Contract for a parcelable, mutable record holding what is needed to phrase one spoken navigation
 * instruction: its kind, turn direction, junction, road form, distances with units, speed, route
 * offset, message IDs and phonetic texts for street, road number, sign post and exit. Records
 * chain through getNextInstruction and setNextInstruction, and the combine value states how this
 * record joins the linked one. Texts are set as plain strings but read back as TtsPhoneticPrompt
 * objects.
 */
package com.obsatro.navui.promptkit;

import android.os.Parcelable;

public interface SpokenGuidance$SpokenInstructionData extends Parcelable {
    SpokenGuidance$SpokenInstructionData$CombineInstruction getCombinedWithNext();

    /**
     * One message ID is kept for each message type: early warning, main and confirmation.
     */
    SpokenGuidance$SpokenInstructionData$InstructionMessageId getConfirmationMessage();

    float getDistanceToManeuver();

    SpokenGuidance$SpokenInstructionData$DistanceUnit getDistanceUnit();

    SpokenGuidance$SpokenInstructionData$InstructionMessageId getEarlyWarningMessage();

    SpokenGuidance$SpokenInstructionData$TtsPhoneticPrompt getExitNumberTts();

    /**
     * The follow distance has its own unit, separate from the unit of the distance to the
     * maneuver.
     */
    float getFollowDistance();

    SpokenGuidance$SpokenInstructionData$DistanceUnit getFollowDistanceUnit();

    boolean getForceObeyCombinationFlag();

    SpokenGuidance$SpokenInstructionData$Type getInstructionType();

    SpokenGuidance$SpokenInstructionData$JunctionType getJunctionType();

    SpokenGuidance$SpokenInstructionData$LandmarkPosition getLandmarkPosition();

    SpokenGuidance$SpokenInstructionData$InstructionMessageId getMainMessage();

    SpokenGuidance$MessageType getMessageType();

    /**
     * Returns the linked following record, which the combine value of this record refers to.
     */
    SpokenGuidance$SpokenInstructionData getNextInstruction();

    SpokenGuidance$SpokenInstructionData$TtsPhoneticPrompt getNextRoadNumberTts();

    SpokenGuidance$SpokenInstructionData$TtsPhoneticPrompt getNextStreetNameTts();

    SpokenGuidance$SpokenInstructionData$RoadForm getRoadForm();

    int getRoundaboutExitNumber();

    int getRouteOffset();

    SpokenGuidance$SpokenInstructionData$TtsPhoneticPrompt getSignPostTextTts();

    int getSimiliarSideRoadsNumber();

    int getSpeed();

    SpokenGuidance$SpokenInstructionData$Direction getTurnDirection();

    void setCombinedWithNext(SpokenGuidance$SpokenInstructionData$CombineInstruction combineInstruction);

    void setConfirmationMessage(SpokenGuidance$SpokenInstructionData$InstructionMessageId instructionMessageId);

    void setDistanceToManeuver(float distance);

    void setDistanceUnit(SpokenGuidance$SpokenInstructionData$DistanceUnit distanceUnit);

    void setEarlyWarningMessage(SpokenGuidance$SpokenInstructionData$InstructionMessageId instructionMessageId);

    /**
     * Takes a plain string, while getExitNumberTts returns it as a phonetic prompt object.
     */
    void setExitNumber(String exitNumber);

    void setFollowDistance(float followDistance);

    void setFollowDistanceUnit(SpokenGuidance$SpokenInstructionData$DistanceUnit distanceUnit);

    void setForceObeyCombinationFlag(boolean forceObeyCombination);

    void setInstructionType(SpokenGuidance$SpokenInstructionData$Type type);

    void setJunctionType(SpokenGuidance$SpokenInstructionData$JunctionType junctionType);

    void setLandmarkPosition(SpokenGuidance$SpokenInstructionData$LandmarkPosition landmarkPosition);

    void setMainMessage(SpokenGuidance$SpokenInstructionData$InstructionMessageId instructionMessageId);

    void setMessageType(SpokenGuidance$MessageType messageType);

    void setNextInstruction(SpokenGuidance$SpokenInstructionData spokenInstructionData);

    void setNextRoadNumber(String roadNumber);

    /**
     * The three strings match the original text, speech-ready text and language code that
     * getNextStreetNameTts exposes.
     */
    void setNextStreetName(String originalText, String ttsReadyText, String languageCode);

    void setRoadForm(SpokenGuidance$SpokenInstructionData$RoadForm roadForm);

    /**
     * Counterpart of getRoundaboutExitNumber.
     */
    void setRounaboutExitNumber(int exitNumber);

    void setRouteOffset(int routeOffset);

    /**
     * The three strings match the fields that getSignPostTextTts exposes.
     */
    void setSignPostText(String originalText, String ttsReadyText, String languageCode);

    void setSimiliarSideRoadsNumber(int count);

    void setSpeed(int speed);

    void setTurnDirection(SpokenGuidance$SpokenInstructionData$Direction direction);
}
