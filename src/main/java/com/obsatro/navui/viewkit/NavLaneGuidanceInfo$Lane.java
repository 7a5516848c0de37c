package com.obsatro.navui.viewkit;

import android.os.Parcelable;

import java.util.List;

/**
 * One lane of a {@link NavLaneGuidanceInfo}: its directions and the divider beside it.
 */
public interface NavLaneGuidanceInfo$Lane extends Parcelable {

    /**
     * Adds a direction to the lane.
     * @param instructionType the direction
     * @param toFollow whether the direction is one to follow
     */
    void addLaneInstruction(NavNextInstructionView$InstructionType instructionType, boolean toFollow);

    /**
     * Sets the divider beside the lane.
     * @param laneDivider the divider
     */
    void setLaneDivider(NavLaneGuidanceInfo$LaneDivider laneDivider);

    /** @return the divider beside the lane */
    NavLaneGuidanceInfo$LaneDivider getLaneDivider();

    /** @return the directions of the lane */
    List<NavLaneGuidanceInfo$InstructionInfo> getLaneInstructions();
}
