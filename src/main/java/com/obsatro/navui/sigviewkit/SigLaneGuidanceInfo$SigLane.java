/*
 * Represents one lane of lane guidance as an ordered list of instruction entries, each a type and
 * a follow flag, plus a lane divider. Instructions are appended through addLaneInstruction, and
 * getLaneInstructions exposes them read-only. The lane can be parcelled: writeToParcel writes the
 * list and then the divider, and the private constructor reads them back in the same order. equals
 * and hashCode both use the instruction order, each entry's type and flag, and the divider, so
 * lanes built the same way compare equal.
 */
package com.obsatro.navui.sigviewkit;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.navui.viewkit.NavLaneGuidanceInfo$InstructionInfo;
import com.obsatro.navui.viewkit.NavLaneGuidanceInfo$Lane;
import com.obsatro.navui.viewkit.NavLaneGuidanceInfo$LaneDivider;
import com.obsatro.navui.viewkit.NavNextInstructionView$InstructionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A Sig Lane definition.
 *
 */
public class SigLaneGuidanceInfo$SigLane implements NavLaneGuidanceInfo$Lane {

    /**
     * Creator constant needed for Parcelable interface.
     */
    public static final Parcelable.Creator<SigLaneGuidanceInfo$SigLane> CREATOR
                                                = new Parcelable.Creator<SigLaneGuidanceInfo$SigLane>() {
        @Override
        public final SigLaneGuidanceInfo$SigLane createFromParcel(final Parcel in) {
            // Rebuilds the lane through the private parcel constructor.
            return new SigLaneGuidanceInfo$SigLane(in);
        }

        @Override
        public final SigLaneGuidanceInfo$SigLane[] newArray(final int size) {
            return new SigLaneGuidanceInfo$SigLane[size];
        }
    };

    /**
     * Order of entries is significant for equals and hashCode; the field is public and mutable,
     * while the getter wraps it.
     */
    public final List<NavLaneGuidanceInfo$InstructionInfo> instructions = new ArrayList<NavLaneGuidanceInfo$InstructionInfo>();
    /**
     * Defaults to NONE, so a lane that never sets a divider still matches another default lane.
     */
    public NavLaneGuidanceInfo$LaneDivider laneDivider = NavLaneGuidanceInfo$LaneDivider.NONE;

    /**
     * Instantiate a new {@code SigLane} with the instructions and divider read from the parcel.
     *
     * @param in Parcel object.
     */
    @SuppressWarnings("unchecked")
    private SigLaneGuidanceInfo$SigLane(final Parcel in) {
       // Reads the list and then the divider, mirroring writeToParcel; changing one order without
       // the other breaks unparcelling.
       in.readList(instructions, NavLaneGuidanceInfo$InstructionInfo.class.getClassLoader());
       laneDivider = (NavLaneGuidanceInfo$LaneDivider) in.readSerializable();
    }

    /**
     * Construct a {@code SigLane} with given instruction type and follow flag.
     *
     * @param  instructionType the first instruction.
     * @param  toFollow indicate if this instruction should be followed.
     */
    SigLaneGuidanceInfo$SigLane(final NavNextInstructionView$InstructionType instructionType, final boolean toFollow) {
        super();
        // Only this constructor rejects a null type; addLaneInstruction passes it straight into a
        // new entry.
        if (instructionType == null) {
            throw new IllegalArgumentException("InstructionType can't be null");
        }
        addLaneInstruction(instructionType, toFollow);
    }

    @Override
    public void addLaneInstruction(final NavNextInstructionView$InstructionType instructionType, final boolean toFollow) {
       // Each call appends a new entry, so the list order follows the order of calls.
       final SigLaneGuidanceInfo$SigInstructionInfo instruction = new SigLaneGuidanceInfo$SigInstructionInfo(instructionType, toFollow);
       instructions.add(instruction);
    }

    @Override
    public void setLaneDivider(final NavLaneGuidanceInfo$LaneDivider laneDivider) {
        // Accepts null, which hashCode maps to 0.
        this.laneDivider = laneDivider;
    }

    @Override
    public NavLaneGuidanceInfo$LaneDivider getLaneDivider() {
        return laneDivider;
    }

    @Override
    public List<NavLaneGuidanceInfo$InstructionInfo> getLaneInstructions() {
        // Returns a read-only view, so later additions still show through it.
        return Collections.unmodifiableList(instructions);
    }

    /**
     * Checks whether the given object is a lane with equal instructions and lane divider.
     *
     * @param obj     Object instance.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof SigLaneGuidanceInfo$SigLane)) {
            return false;
        }
        final SigLaneGuidanceInfo$SigLane other = (SigLaneGuidanceInfo$SigLane) obj;
        final int sz = instructions.size();
        // Types and the divider are compared with ==, that is, by reference. Lanes holding (A,
        // true), (B, false) equal only lanes holding the same two entries in that order; (B,
        // false), (A, true) does not match.
        if (sz == other.instructions.size() && laneDivider == other.laneDivider) {
            for (int i = 0; i < sz; i++) {
                final NavLaneGuidanceInfo$InstructionInfo thisInst = instructions.get(i);
                final NavLaneGuidanceInfo$InstructionInfo otherInst = other.instructions.get(i);
                if (thisInst.getInstructionType() != otherInst.getInstructionType()
                        || thisInst.isToFollow() != otherInst.isToFollow()) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        for (NavLaneGuidanceInfo$InstructionInfo i : instructions) {
            // Folds each entry's type and follow flag in order, then the divider, with multiplier
            // 31; a lane with no entries and a null divider gives 31 * 1 + 0 = 31.
            result = (31 * result)
                    + ((i.getInstructionType() == null) ? 0 : i.getInstructionType().hashCode());
            result = (31 * result) + (i.isToFollow() ? 1 : 0);
        }
        result = (31 * result) + ((laneDivider == null) ? 0 : laneDivider.hashCode());
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Must keep this order, list first and then divider, to match the parcel constructor.
        dest.writeList(instructions);
        dest.writeSerializable(laneDivider);
    }
}
