package com.obsatro.navui.sigviewkit;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.navui.viewkit.NavLaneGuidanceInfo;
import com.obsatro.navui.viewkit.NavLaneGuidanceInfo$Lane;
import com.obsatro.navui.viewkit.NavNextInstructionView$InstructionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
        final NavLaneGuidanceInfo$Lane result = new SigLaneGuidanceInfo$SigLane(instructionType, toFollow);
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

}
