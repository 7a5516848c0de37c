package com.obsatro.navui.viewkit;

import android.os.Parcelable;

/**
 * One direction of a lane of a {@link NavLaneGuidanceInfo}.
 */
public interface NavLaneGuidanceInfo$InstructionInfo extends Parcelable {

    /** @return the direction */
    NavNextInstructionView$InstructionType getInstructionType();

    /** @return whether the direction is one to follow */
    boolean isToFollow();
}
