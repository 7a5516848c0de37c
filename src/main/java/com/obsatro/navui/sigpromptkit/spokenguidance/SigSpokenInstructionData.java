/*
 * Holds the data of one spoken navigation instruction as a mutable bean behind the
 * SpokenGuidance$SpokenInstructionData interface and carries it across Android Parcels. Plain
 * setters store values as given, while the four text setters wrap their strings in new prompt
 * objects. writeToParcel and readFromParcel walk the fields in one shared fixed order: each enum
 * travels as its ordinal with -1 standing for null, prompts travel as nested parcelables, and the
 * linked next instruction is nested the same way, so a chain of these objects is written and
 * rebuilt one link inside another. CREATOR hands parcels to the Parcel constructor, and toString
 * lists every field for logging.
 */
package com.obsatro.navui.sigpromptkit.spokenguidance;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.navui.promptkit.SpokenGuidance$MessageType;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$CombineInstruction;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$Direction;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$DistanceUnit;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$InstructionMessageId;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$JunctionType;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$LandmarkPosition;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$RoadForm;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$TtsPhoneticPrompt;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$Type;
import com.obsatro.navui.sigpromptkit.spokenguidance.instructions.tts.InstructionRoadAndExitNumberPrompt;
import com.obsatro.navui.sigpromptkit.spokenguidance.instructions.tts.InstructionSignpostOrStreetNamePrompt;

/**
 * Has no locking of its own, so an instance shared between threads needs outside synchronization.
 */
public class SigSpokenInstructionData implements SpokenGuidance$SpokenInstructionData {

	private SpokenGuidance$MessageType messageType;
	private SpokenGuidance$SpokenInstructionData$Type instructionType;

	/**
	 * The no-arg constructor makes these four prompts non-null, but after readFromParcel they hold
	 * whatever readParcelable returns, which is null if null was written.
	 */
	private SpokenGuidance$SpokenInstructionData$TtsPhoneticPrompt nextRoadNumberTts;
	private SpokenGuidance$SpokenInstructionData$TtsPhoneticPrompt nextStreetNameTts;
	private SpokenGuidance$SpokenInstructionData$TtsPhoneticPrompt exitNumberTts;
	private SpokenGuidance$SpokenInstructionData$TtsPhoneticPrompt signPostTextTts;

	private SpokenGuidance$SpokenInstructionData$JunctionType junctionType;
	private SpokenGuidance$SpokenInstructionData$Direction turnDirection;
	/**
	 * Plain ints that start at 0; neither the setters nor readFromParcel check their range.
	 */
	private int roundaboutExitNumber;
	private int similarSideRoadsNumber;
	private SpokenGuidance$SpokenInstructionData$RoadForm roadForm;

	private SpokenGuidance$SpokenInstructionData$CombineInstruction combinedWithNext;
	/**
	 * writeToParcel and toString both descend into this reference, so the chain must end in null
	 * and must not lead back to an instance already in it, or both calls would recurse without
	 * end.
	 */
	private SpokenGuidance$SpokenInstructionData nextInstruction;

	private int speed;
	private float distanceToManeuver;
	private int routeOffset;
	/**
	 * Sent as 1 for true and -1 for false rather than as 1 and 0.
	 */
	private boolean forceObeyCombinationFlag;

	private SpokenGuidance$SpokenInstructionData$InstructionMessageId mainMessage;
	private SpokenGuidance$SpokenInstructionData$InstructionMessageId earlyWarningMessage;
	private SpokenGuidance$SpokenInstructionData$InstructionMessageId confirmationMessage;

	private float followDistance;
	private SpokenGuidance$SpokenInstructionData$LandmarkPosition landmarkPosition;
	private SpokenGuidance$SpokenInstructionData$DistanceUnit distanceUnit;
	private SpokenGuidance$SpokenInstructionData$DistanceUnit followDistanceUnit;

	/**
	 * Seeds all four prompts with placeholder objects built from empty strings, so their getters
	 * return non-null values before any setter runs; enum fields stay null and numbers stay 0.
	 */
	public SigSpokenInstructionData() {
		super();

		signPostTextTts = new InstructionSignpostOrStreetNamePrompt("", "", "");
		nextStreetNameTts = new InstructionSignpostOrStreetNamePrompt("", "", "");
		nextRoadNumberTts = new InstructionRoadAndExitNumberPrompt("");
		exitNumberTts = new InstructionRoadAndExitNumberPrompt("");
	}

	/**
	 * Skips those placeholder prompts and takes every field from the parcel, which must have been
	 * filled by writeToParcel in the same field order.
	 */
	public SigSpokenInstructionData(final Parcel parcel) {
		super();
		readFromParcel(parcel);
	}

	@Override
	public SpokenGuidance$MessageType getMessageType() {
		return messageType;
	}

	@Override
	public void setMessageType(final SpokenGuidance$MessageType messageType) {
		this.messageType = messageType;
	}

	@Override
	public SpokenGuidance$SpokenInstructionData$Type getInstructionType() {
		return instructionType;
	}

	@Override
	public void setInstructionType(final SpokenGuidance$SpokenInstructionData$Type instructionType) {
		this.instructionType = instructionType;
	}

	@Override
	public SpokenGuidance$SpokenInstructionData$TtsPhoneticPrompt getNextRoadNumberTts() {
		return nextRoadNumberTts;
	}

	/**
	 * Replaces the prompt object instead of changing it, so a prompt fetched earlier from
	 * getNextRoadNumberTts keeps the old text.
	 */
	@Override
	public void setNextRoadNumber(final String roadNumber) {
		nextRoadNumberTts = new InstructionRoadAndExitNumberPrompt(roadNumber);
	}

	@Override
	public SpokenGuidance$SpokenInstructionData$TtsPhoneticPrompt getExitNumberTts() {
		return exitNumberTts;
	}

	/**
	 * Like setNextRoadNumber, this builds a fresh prompt each call, so earlier references keep
	 * their old value.
	 */
	@Override
	public void setExitNumber(final String exitNumber) {
		exitNumberTts = new InstructionRoadAndExitNumberPrompt(exitNumber);
	}

	@Override
	public SpokenGuidance$SpokenInstructionData$TtsPhoneticPrompt getNextStreetNameTts() {
		return nextStreetNameTts;
	}

	/**
	 * The three strings go to the prompt constructor in the order received; passing them in
	 * another order would swap their roles inside the prompt.
	 */
	@Override
	public void setNextStreetName(final String streetName, final String streetNamePhonetic, final String lclString) {
		nextStreetNameTts = new InstructionSignpostOrStreetNamePrompt(streetName, streetNamePhonetic, lclString);
	}

	@Override
	public SpokenGuidance$SpokenInstructionData$TtsPhoneticPrompt getSignPostTextTts() {
		return signPostTextTts;
	}

	/**
	 * Builds a fresh prompt of the same type as the street name prompt, in the same argument
	 * order.
	 */
	@Override
	public void setSignPostText(final String signpostText, final String signpostPhonetic, final String lclString) {
		signPostTextTts = new InstructionSignpostOrStreetNamePrompt(signpostText, signpostPhonetic, lclString);
	}

	@Override
	public SpokenGuidance$SpokenInstructionData$JunctionType getJunctionType() {
		return junctionType;
	}

	@Override
	public void setJunctionType(final SpokenGuidance$SpokenInstructionData$JunctionType junctionType) {
		this.junctionType = junctionType;
	}

	@Override
	public SpokenGuidance$SpokenInstructionData$Direction getTurnDirection() {
		return turnDirection;
	}

	@Override
	public void setTurnDirection(final SpokenGuidance$SpokenInstructionData$Direction turnDirection) {
		this.turnDirection = turnDirection;
	}

	@Override
	public int getRoundaboutExitNumber() {
		return roundaboutExitNumber;
	}

	@Override
	public void setRounaboutExitNumber(final int roundaboutExitNumber) {
		this.roundaboutExitNumber = roundaboutExitNumber;
	}

	@Override
	public int getSimiliarSideRoadsNumber() {
		return similarSideRoadsNumber;
	}

	@Override
	public void setSimiliarSideRoadsNumber(final int similiarSideRoadsNumber) {
		this.similarSideRoadsNumber = similiarSideRoadsNumber;
	}

	@Override
	public SpokenGuidance$SpokenInstructionData$RoadForm getRoadForm() {
		return roadForm;
	}

	@Override
	public void setRoadForm(final SpokenGuidance$SpokenInstructionData$RoadForm roadForm) {
		this.roadForm = roadForm;
	}

	@Override
	public SpokenGuidance$SpokenInstructionData$CombineInstruction getCombinedWithNext() {
		return combinedWithNext;
	}

	@Override
	public void setCombinedWithNext(final SpokenGuidance$SpokenInstructionData$CombineInstruction combinedWithNext) {
		this.combinedWithNext = combinedWithNext;
	}

	@Override
	public SpokenGuidance$SpokenInstructionData getNextInstruction() {
		return nextInstruction;
	}

	@Override
	public void setNextInstruction(final SpokenGuidance$SpokenInstructionData nextInstruction) {
		this.nextInstruction = nextInstruction;
	}

	@Override
	public int getSpeed() {
		return speed;
	}

	@Override
	public void setSpeed(final int speed) {
		this.speed = speed;
	}

	@Override
	public float getDistanceToManeuver() {
		return distanceToManeuver;
	}

	@Override
	public void setDistanceToManeuver(final float distanceToManeuver) {
		this.distanceToManeuver = distanceToManeuver;
	}

	@Override
	public int getRouteOffset() {
		return routeOffset;
	}

	@Override
	public void setRouteOffset(final int routeOffset) {
		this.routeOffset = routeOffset;
	}

	@Override
	public SpokenGuidance$SpokenInstructionData$InstructionMessageId getMainMessage() {
		return mainMessage;
	}

	@Override
	public void setMainMessage(final SpokenGuidance$SpokenInstructionData$InstructionMessageId mainMessage) {
		this.mainMessage = mainMessage;
	}

	@Override
	public SpokenGuidance$SpokenInstructionData$InstructionMessageId getEarlyWarningMessage() {
		return earlyWarningMessage;
	}

	@Override
	public void setEarlyWarningMessage(final SpokenGuidance$SpokenInstructionData$InstructionMessageId earlyWarningMessage) {
		this.earlyWarningMessage = earlyWarningMessage;
	}

	@Override
	public SpokenGuidance$SpokenInstructionData$InstructionMessageId getConfirmationMessage() {
		return confirmationMessage;
	}

	@Override
	public void setConfirmationMessage(final SpokenGuidance$SpokenInstructionData$InstructionMessageId confirmationMessage) {
		this.confirmationMessage = confirmationMessage;
	}

	@Override
	public float getFollowDistance() {
		return followDistance;
	}

	@Override
	public void setFollowDistance(final float followDistance) {
		this.followDistance = followDistance;
	}

	@Override
	public SpokenGuidance$SpokenInstructionData$LandmarkPosition getLandmarkPosition() {
		return landmarkPosition;
	}

	@Override
	public void setLandmarkPosition(final SpokenGuidance$SpokenInstructionData$LandmarkPosition landmarkPosition) {
		this.landmarkPosition = landmarkPosition;
	}

	@Override
	public SpokenGuidance$SpokenInstructionData$DistanceUnit getDistanceUnit() {
		return distanceUnit;
	}

	@Override
	public void setDistanceUnit(final SpokenGuidance$SpokenInstructionData$DistanceUnit distanceUnit) {
		this.distanceUnit = distanceUnit;
	}

	@Override
	public SpokenGuidance$SpokenInstructionData$DistanceUnit getFollowDistanceUnit() {
		return followDistanceUnit;
	}

	@Override
	public void setFollowDistanceUnit(final SpokenGuidance$SpokenInstructionData$DistanceUnit followDistanceUnit) {
		this.followDistanceUnit = followDistanceUnit;
	}

	@Override
	public boolean getForceObeyCombinationFlag() {
		return forceObeyCombinationFlag;
	}

	@Override
	public void setForceObeyCombinationFlag(final boolean obeyCombinationFlag) {
		this.forceObeyCombinationFlag = obeyCombinationFlag;
	}

	/**
	 * Returns 0 because none of the written fields are file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order of writes here is the wire format, and readFromParcel must read the same sequence;
	 * for example, a null messageType and an instructionType with ordinal 2 start the parcel as -1
	 * then 2. nextStreetNameTts comes later than the other three prompts, so any reordering must
	 * be mirrored on the read side.
	 */
	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// -1 can stand for null because ordinals start at 0.
		if (null != messageType) {
			dest.writeInt(messageType.ordinal());
		} else {
			dest.writeInt(-1);
		}
		if (null != instructionType) {
			dest.writeInt(instructionType.ordinal());
		} else {
			dest.writeInt(-1);
		}
		// writeParcelable records the prompt's class name before its data, which lets the reader
		// rebuild the right prompt class.
		dest.writeParcelable(nextRoadNumberTts, flags);
		dest.writeParcelable(exitNumberTts, flags);
		dest.writeParcelable(signPostTextTts, flags);
		if (null != junctionType) {
			dest.writeInt(junctionType.ordinal());
		} else {
			dest.writeInt(-1);
		}
		if (null != turnDirection) {
			dest.writeInt(turnDirection.ordinal());
		} else {
			dest.writeInt(-1);
		}
		// Raw ints with no null marker; a real value of -1 is kept as is.
		dest.writeInt(roundaboutExitNumber);
		dest.writeInt(similarSideRoadsNumber);
		if (null != roadForm) {
			dest.writeInt(roadForm.ordinal());
		} else {
			dest.writeInt(-1);
		}
		if (null != combinedWithNext) {
			dest.writeInt(combinedWithNext.ordinal());
		} else {
			dest.writeInt(-1);
		}
		dest.writeParcelable(nextStreetNameTts, flags);
		// Nests the whole next instruction here; a null reference is written as null and read back
		// as null.
		dest.writeParcelable(nextInstruction, flags);
		dest.writeInt(speed);
		dest.writeFloat(distanceToManeuver);
		dest.writeInt(routeOffset);
		// Written as 1 or -1; readFromParcel treats any value other than -1 as true.
		if (forceObeyCombinationFlag) {
			dest.writeInt(1);
		} else {
			dest.writeInt(-1);
		}
		if (null != mainMessage) {
			dest.writeInt(mainMessage.ordinal());
		} else {
			dest.writeInt(-1);
		}
		if (null != earlyWarningMessage) {
			dest.writeInt(earlyWarningMessage.ordinal());
		} else {
			dest.writeInt(-1);
		}
		if (null != confirmationMessage) {
			dest.writeInt(confirmationMessage.ordinal());
		} else {
			dest.writeInt(-1);
		}
		// followDistance is written as a raw float, like distanceToManeuver.
		dest.writeFloat(followDistance);
		if (null != landmarkPosition) {
			dest.writeInt(landmarkPosition.ordinal());
		} else {
			dest.writeInt(-1);
		}
		if (null != distanceUnit) {
			dest.writeInt(distanceUnit.ordinal());
		} else {
			dest.writeInt(-1);
		}
		if (null != followDistanceUnit) {
			dest.writeInt(followDistanceUnit.ordinal());
		} else {
			dest.writeInt(-1);
		}
	}

	/**
	 * Expects the parcel cursor at the first field written by writeToParcel. A -1 marker leaves
	 * the field untouched rather than clearing it, so on a reused object an old value survives; an
	 * ordinal outside values() throws ArrayIndexOutOfBoundsException, as when the writing side has
	 * an enum with more constants than this side.
	 */
	public void readFromParcel(final Parcel source) {
		int enumOrdinal;
		enumOrdinal = source.readInt();
		if (-1 != enumOrdinal) {
			messageType = SpokenGuidance$MessageType.values()[enumOrdinal];
		}
		enumOrdinal = source.readInt();
		if (-1 != enumOrdinal) {
			instructionType = SpokenGuidance$SpokenInstructionData$Type.values()[enumOrdinal];
		}
		// The loader resolves the class name that writeParcelable recorded for the nested prompt.
		nextRoadNumberTts = (SpokenGuidance$SpokenInstructionData$TtsPhoneticPrompt) source.readParcelable(InstructionRoadAndExitNumberPrompt.class.getClassLoader());
		exitNumberTts = (SpokenGuidance$SpokenInstructionData$TtsPhoneticPrompt) source.readParcelable(InstructionRoadAndExitNumberPrompt.class.getClassLoader());
		signPostTextTts = (SpokenGuidance$SpokenInstructionData$TtsPhoneticPrompt) source.readParcelable(InstructionSignpostOrStreetNamePrompt.class.getClassLoader());
		enumOrdinal = source.readInt();
		if (-1 != enumOrdinal) {
			junctionType = SpokenGuidance$SpokenInstructionData$JunctionType.values()[enumOrdinal];
		}
		enumOrdinal = source.readInt();
		if (-1 != enumOrdinal) {
			turnDirection = SpokenGuidance$SpokenInstructionData$Direction.values()[enumOrdinal];
		}
		roundaboutExitNumber = source.readInt();
		similarSideRoadsNumber = source.readInt();
		enumOrdinal = source.readInt();
		if (-1 != enumOrdinal) {
			roadForm = SpokenGuidance$SpokenInstructionData$RoadForm.values()[enumOrdinal];
		}
		enumOrdinal = source.readInt();
		if (-1 != enumOrdinal) {
			combinedWithNext = SpokenGuidance$SpokenInstructionData$CombineInstruction.values()[enumOrdinal];
		}
		nextStreetNameTts = (SpokenGuidance$SpokenInstructionData$TtsPhoneticPrompt) source.readParcelable(InstructionSignpostOrStreetNamePrompt.class.getClassLoader());
		// Uses this class's loader so a next instruction written as a SigSpokenInstructionData can
		// be rebuilt, along with anything nested inside it.
		nextInstruction = (SpokenGuidance$SpokenInstructionData) source.readParcelable(SigSpokenInstructionData.class.getClassLoader());
		speed = source.readInt();
		distanceToManeuver = source.readFloat();
		routeOffset = source.readInt();
		// Any value other than -1 reads as true, so 1 from writeToParcel gives true and -1 gives
		// false.
		int obeyCombinedFlag = source.readInt();
		if (-1 != obeyCombinedFlag) {
			forceObeyCombinationFlag = true;
		} else {
			forceObeyCombinationFlag = false;
		}
		enumOrdinal = source.readInt();
		if (-1 != enumOrdinal) {
			mainMessage = SpokenGuidance$SpokenInstructionData$InstructionMessageId.values()[enumOrdinal];
		}
		enumOrdinal = source.readInt();
		if (-1 != enumOrdinal) {
			earlyWarningMessage = SpokenGuidance$SpokenInstructionData$InstructionMessageId.values()[enumOrdinal];
		}
		enumOrdinal = source.readInt();
		if (-1 != enumOrdinal) {
			confirmationMessage = SpokenGuidance$SpokenInstructionData$InstructionMessageId.values()[enumOrdinal];
		}
		// Read as a float to match the writeFloat call, keeping the stream aligned for the three
		// ordinals after it.
		followDistance = source.readFloat();
		enumOrdinal = source.readInt();
		if (-1 != enumOrdinal) {
			landmarkPosition = SpokenGuidance$SpokenInstructionData$LandmarkPosition.values()[enumOrdinal];
		}
		enumOrdinal = source.readInt();
		if (-1 != enumOrdinal) {
			distanceUnit = SpokenGuidance$SpokenInstructionData$DistanceUnit.values()[enumOrdinal];
		}
		enumOrdinal = source.readInt();
		if (-1 != enumOrdinal) {
			followDistanceUnit = SpokenGuidance$SpokenInstructionData$DistanceUnit.values()[enumOrdinal];
		}
	}

	/**
	 * Android looks up this static field by name to rebuild instances from a Parcel; without it
	 * the class cannot be read back through readParcelable.
	 */
	public static final Parcelable.Creator<SigSpokenInstructionData> CREATOR = new Parcelable.Creator<SigSpokenInstructionData>() {

		@Override
		public SigSpokenInstructionData createFromParcel(final Parcel source) {
			return new SigSpokenInstructionData(source);
		}

		@Override
		public SigSpokenInstructionData[] newArray(final int size) {
			return new SigSpokenInstructionData[size];
		}

	};

	/**
	 * The labels do not match the field names, so log searches need the label text.
	 * nextInstruction prints through its own toString, so each following instruction in a chain
	 * appears nested within this one's brackets.
	 */
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("SigSpokenInstructionData [");
		builder.append("mMessageType=");
		builder.append(messageType);
		builder.append(", ");
		builder.append("mInstructionType=");
		builder.append(instructionType);
		builder.append(", ");
		builder.append("mRoadNumberTts=");
		builder.append(nextRoadNumberTts);
		builder.append(", ");
		builder.append("mExitNumberTts=");
		builder.append(exitNumberTts);
		builder.append(", ");
		builder.append("mSignPostTextTts=");
		builder.append(signPostTextTts);
		builder.append(", ");
		builder.append("mJunctionType=");
		builder.append(junctionType);
		builder.append(", ");
		builder.append("mTurnDirection=");
		builder.append(turnDirection);
		builder.append(", ");
		builder.append("mRoundaboutExitNumber=");
		builder.append(roundaboutExitNumber);
		builder.append(", ");
		builder.append("mSimiliarSideroads=");
		builder.append(similarSideRoadsNumber);
		builder.append(", ");
		builder.append("mRoadForm=");
		builder.append(roadForm);
		builder.append(", ");
		builder.append("mIsCombined=");
		builder.append(combinedWithNext);
		builder.append(", ");
		builder.append("mStreetNameTts=");
		builder.append(nextStreetNameTts);
		builder.append(", ");
		builder.append("mNextInstruction=");
		builder.append(nextInstruction);
		builder.append(", ");
		builder.append("mSpeedInMetersPerHour=");
		builder.append(speed);
		builder.append(", ");
		builder.append("mDistance=");
		builder.append(distanceToManeuver);
		builder.append(", ");
		builder.append("mRouteOffset=");
		builder.append(routeOffset);
		builder.append(", ");
		builder.append("mMainMessageId=");
		builder.append(mainMessage);
		builder.append(", ");
		builder.append("mEarlyWarningMessageId=");
		builder.append(earlyWarningMessage);
		builder.append(", ");
		builder.append("mConfirmationMessageId=");
		builder.append(confirmationMessage);
		builder.append(", ");
		builder.append("mFollowDistance=");
		builder.append(followDistance);
		builder.append(", ");
		builder.append("mDistanceUnit=");
		builder.append(distanceUnit);
		builder.append(", ");
		builder.append("mFollowDistanceUnit=");
		builder.append(followDistanceUnit);
		builder.append(", ");
		builder.append("mLandmarkPosition=");
		builder.append(landmarkPosition);
		builder.append(", ");
		// Printed last, although on the parcel this flag comes before the three message ids.
		builder.append("forceObeyCombined=");
		builder.append(forceObeyCombinationFlag);
		builder.append("]");
		return builder.toString();
	}

}
