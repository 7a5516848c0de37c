package com.obsatro.navui.sigviewkit;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.navui.viewkit.NavLaneGuidanceInfo$InstructionInfo;
import com.obsatro.navui.viewkit.NavNextInstructionView$InstructionType;

/**
 * Simple Lane guidance instruction.
 *
 */
public class SigLaneGuidanceInfo$SigInstructionInfo implements NavLaneGuidanceInfo$InstructionInfo {

    /**
     * Creator constant needed for Parcelable interface.
     */
    public static final Parcelable.Creator<SigLaneGuidanceInfo$SigInstructionInfo> CREATOR
                                                = new Parcelable.Creator<SigLaneGuidanceInfo$SigInstructionInfo>() {
        @Override
        public final SigLaneGuidanceInfo$SigInstructionInfo createFromParcel(final Parcel in) {
            return new SigLaneGuidanceInfo$SigInstructionInfo(in);
        }

        @Override
        public final SigLaneGuidanceInfo$SigInstructionInfo[] newArray(final int size) {
            return new SigLaneGuidanceInfo$SigInstructionInfo[size];
        }
    };


    /**
     * Both fields are final, so an instance never changes after construction.
     */
    private final NavNextInstructionView$InstructionType instructionType;
    private final boolean toFollow;

    /**
     * Construct a {@code SigInstructionInfo} with the instruction type and follow flag read from the parcel.
     *
     * @param in Parcel object.
     */
    private SigLaneGuidanceInfo$SigInstructionInfo(final Parcel in) {
        // The read order (serialized type, then one byte) must match writeToParcel.
        instructionType = (NavNextInstructionView$InstructionType) in.readSerializable();
        // Any nonzero byte reads as true.
        toFollow = in.readByte() != 0;
    }

    /**
     * Construct a {@code SigInstructionInfo} with given instruction type and follow flag.
     *
     * @param  instructionType the instruction type.
     * @param  toFollow indicate if this instruction should be followed.
     */
    public SigLaneGuidanceInfo$SigInstructionInfo(final NavNextInstructionView$InstructionType instructionType, final boolean toFollow) {
        // Null instruction types are accepted here; only the SigLane constructor rejects a null
        // first type.
        this.instructionType = instructionType;
        this.toFollow = toFollow;
    }

    @Override
    public NavNextInstructionView$InstructionType getInstructionType() {
        return instructionType;
    }

    @Override
    public boolean isToFollow() {
        return toFollow;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeSerializable(instructionType);
        // The follow flag is stored as 1 or 0 in a single byte.
        dest.writeByte((byte) (toFollow ? 1 : 0));
    }
}
