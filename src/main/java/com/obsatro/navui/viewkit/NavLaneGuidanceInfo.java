package com.obsatro.navui.viewkit;

import android.os.Parcelable;

import java.util.List;

/**
 * The lanes of an instruction, each with the directions it allows. Made by
 * {@link ViewContext#newLaneGuidanceInfo()} and shown by the lane guidance views.
 */
public interface NavLaneGuidanceInfo extends Parcelable {

    /**
     * Adds a lane with its first direction.
     * @param instructionType the direction of the lane
     * @param toFollow whether the lane is one to follow
     * @return the new lane, to add more directions to
     */
    NavLaneGuidanceInfo$Lane newLane(NavNextInstructionView$InstructionType instructionType, boolean toFollow);

    /** @return the lanes, from left to right */
    List<NavLaneGuidanceInfo$Lane> getLanes();
}
