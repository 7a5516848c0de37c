package com.obsatro.navui.sigviewkit;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.navui.viewkit.NavLaneGuidanceInfo;
import com.obsatro.navui.viewkit.NavLaneGuidanceInfo$Lane;
import com.obsatro.navui.viewkit.NavNextInstructionView$InstructionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.obsatro.navui.viewkit.NavLaneGuidanceInfo$InstructionInfo;
import com.obsatro.navui.viewkit.NavLaneGuidanceInfo$LaneDivider;

/**
 * A class for holding data about the lane guidance information in the lane guidance view.
 */
public class SigLaneGuidanceInfo implements NavLaneGuidanceInfo {


    /**
     * Creator constant needed for Parcelable interface.
     */
    public static final Parcelable.Creator<SigLaneGuidanceInfo> CREATOR
                                                = new Parcelable.Creator<SigLaneGuidanceInfo>() {
        @Override
        public final SigLaneGuidanceInfo createFromParcel(final Parcel in) {
            // Delegates to the private constructor, which reads the lanes in the order
            // writeToParcel wrote them.
            return new SigLaneGuidanceInfo(in);
        }

        @Override
        public final SigLaneGuidanceInfo[] newArray(final int size) {
            return new SigLaneGuidanceInfo[size];
        }
    };

    /**
     * Lane order is significant: equals and hashCode both depend on it.
     */
    public final List<NavLaneGuidanceInfo$Lane> lanes = new ArrayList<NavLaneGuidanceInfo$Lane>();

    /**
     * Instantiate a new {@code SigLaneGuidanceInfo} with the lanes read from the parcel.
     *
     * @param in Parcel object.
     */
    private SigLaneGuidanceInfo(final Parcel in) {
       // Must mirror writeToParcel, which writes the list as its only content. The Lane class
       // loader resolves the parcelled lane elements.
       in.readList(lanes, NavLaneGuidanceInfo$Lane.class.getClassLoader());
    }

    /**
     * Instantiate a new {@code SigLaneGuidanceInfo} without any lanes.
     *
     */
    public SigLaneGuidanceInfo() {
        // Nothing to do.
    }

    @Override
    public NavLaneGuidanceInfo$Lane newLane(final NavNextInstructionView$InstructionType instructionType, final boolean toFollow) {
        // The returned lane is the same object stored in the list. Later instructions or dividers
        // set on it change this info.
        final NavLaneGuidanceInfo$Lane result = new SigLaneGuidanceInfo.SigLane(instructionType, toFollow);
        lanes.add(result);
        return result;
    }

     @Override
    public List<NavLaneGuidanceInfo$Lane> getLanes() {
        // A read-only view of the live list, so lanes added later still show up in it.
        return Collections.unmodifiableList(lanes);
    }

    /**
     * Checks whether the given object is a SigLaneGuidanceInfo with equal lanes.
     *
     * @param obj     Object to check for equality.
     * @return        Comparison equality.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof SigLaneGuidanceInfo)) {
            return false;
        } else {
            final SigLaneGuidanceInfo other = (SigLaneGuidanceInfo) obj;
            // Lanes are compared pairwise in list order using each lane's own equals. Two empty
            // infos are equal.
            final int sz = lanes.size();
            if (sz == other.lanes.size()) {
                for (int i = 0 ; i < sz; i++) {
                    if (!lanes.get(i).equals(other.lanes.get(i))) {
                        return false;
                    }
                }
            } else {
                return false;
            }
            return true;
        }
    }

    /**
     * Returns the hashCode of the SigLaneGuidanceInfo object.
     *
     * @return    The hashCode.
     */
    @Override
    public int hashCode() {
        // Uses the same order-sensitive formula as List.hashCode. An info with no lanes hashes to
        // 1.
        int result = 1;
        for (NavLaneGuidanceInfo$Lane l : lanes) {
            result = 31 * result + l.hashCode();
        }
        return result;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The layout must stay in step with the parcel constructor.
        dest.writeList(lanes);
    }

    /**
     * A Sig Lane definition.
     *
     */
    public static class SigLane implements NavLaneGuidanceInfo$Lane {

        /**
         * Creator constant needed for Parcelable interface.
         */
        public static final Parcelable.Creator<SigLane> CREATOR
                                                    = new Parcelable.Creator<SigLane>() {
            @Override
            public final SigLane createFromParcel(final Parcel in) {
                return new SigLane(in);
            }

            @Override
            public final SigLane[] newArray(final int size) {
                return new SigLane[size];
            }
        };

        /**
         * Instruction order is significant for equals and hashCode.
         */
        public final List<NavLaneGuidanceInfo$InstructionInfo> instructions = new ArrayList<NavLaneGuidanceInfo$InstructionInfo>();
        /**
         * Defaults to NONE for constructed lanes; the parcel constructor overwrites it.
         */
        public NavLaneGuidanceInfo$LaneDivider laneDivider = NavLaneGuidanceInfo$LaneDivider.NONE;

        /**
         * Instantiate a new {@code SigLane} with the instructions and divider read from the parcel.
         *
         * @param in Parcel object.
         */
        @SuppressWarnings("unchecked")
        private SigLane(final Parcel in) {
           // Reads instructions and then the divider, the same order writeToParcel writes them.
           in.readList(instructions, NavLaneGuidanceInfo$InstructionInfo.class.getClassLoader());
           laneDivider = (NavLaneGuidanceInfo$LaneDivider) in.readSerializable();
        }

        /**
         * Construct a {@code SigLane} with given instruction type and follow flag.
         *
         * @param  instructionType the first instruction.
         * @param  toFollow indicate if this instruction should be followed.
         */
        SigLane(final NavNextInstructionView$InstructionType instructionType, final boolean toFollow) {
            super();
            // Only the first instruction is checked for null; addLaneInstruction accepts null types.
            if (instructionType == null) {
                throw new IllegalArgumentException("InstructionType can't be null");
            }
            // A lane built through this constructor always has at least one instruction.
            addLaneInstruction(instructionType, toFollow);
        }

        @Override
        public void addLaneInstruction(final NavNextInstructionView$InstructionType instructionType, final boolean toFollow) {
           final SigLaneGuidanceInfo$SigInstructionInfo instruction = new SigLaneGuidanceInfo$SigInstructionInfo(instructionType, toFollow);
           instructions.add(instruction);
        }

        @Override
        public void setLaneDivider(final NavLaneGuidanceInfo$LaneDivider laneDivider) {
            // A null divider is accepted, and hashCode treats it as 0.
            this.laneDivider = laneDivider;
        }

        @Override
        public NavLaneGuidanceInfo$LaneDivider getLaneDivider() {
            return laneDivider;
        }

        @Override
        public List<NavLaneGuidanceInfo$InstructionInfo> getLaneInstructions() {
            // A read-only view of the live list, so later additions still show up in it.
            return Collections.unmodifiableList(instructions);
        }

        /**
         * Checks whether the given object is a lane with equal instructions.
         *
         * @param obj     Object instance.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof SigLane)) {
                return false;
            }
            final SigLane other = (SigLane) obj;
            final int sz = instructions.size();
            if (sz == other.instructions.size()) {
                for (int i = 0; i < sz; i++) {
                    final NavLaneGuidanceInfo$InstructionInfo thisInst = instructions.get(i);
                    final NavLaneGuidanceInfo$InstructionInfo otherInst = other.instructions.get(i);
                    // Compared field by field because SigInstructionInfo does not override equals, so
                    // equals on the instructions would compare identity. Types are compared by
                    // reference.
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
                // A null instruction type contributes 0.
                result = (31 * result)
                        + ((i.getInstructionType() == null) ? 0 : i.getInstructionType().hashCode());
                // The follow flag contributes 1 or 0.
                result = (31 * result) + (i.isToFollow() ? 1 : 0);
            }
            // The divider is mixed in after all instructions.
            result = (31 * result) + ((laneDivider == null) ? 0 : laneDivider.hashCode());
            return result;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // Must stay in step with the parcel constructor: instructions first, then the divider.
            dest.writeList(instructions);
            dest.writeSerializable(laneDivider);
        }
    }
}
