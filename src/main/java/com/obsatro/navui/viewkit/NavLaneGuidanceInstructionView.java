package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/** Shows the lanes of the next instruction. */
public interface NavLaneGuidanceInstructionView extends NavView<NavLaneGuidanceInstructionView.Attributes> {

    /**
     * The keys of the model of a NavLaneGuidanceInstructionView, each with the class of its value.
     */
    public enum Attributes implements Model$Attributes {
        LANE_GUIDANCE_INFO(NavLaneGuidanceInfo.class),
        DRIVING_SIDE(NavNextInstructionView$DrivingSide.class);

        private final Class<?> type;

        private Attributes(final Class<?> type) {
            this.type = type;
        }

        @Override
        public final Class<?> getType() {
            return type;
        }
    }
}
