package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/** Shows the junction view with the green panel. */
public interface NavJunctionsViewView extends NavView<NavJunctionsViewView.Attributes> {

    /** The keys of the model of a NavJunctionsViewView, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        GREEN_PANEL_EXIT_DRAWABLE_TYPE(NavRoadExitView.ExitType.class),
        GREEN_PANEL_EXIT_NUMBER(String.class),
        GREEN_PANEL_EXIT_TEXT(String.class),
        GREEN_PANEL_GENERAL_DIRECTION(String.class),
        GREEN_PANEL_INSTRUCTION_TYPE(NavNextInstructionView$InstructionType.class),
        GREEN_PANEL_ROAD_SHIELD_DIRECTION(String.class),
        GREEN_PANEL_ROAD_SHIELD_TEXT(String.class),
        GREEN_PANEL_ROAD_SHIELD_TYPE(NavRoadInfoView$RoadShieldType.class),
        GREEN_PANEL_VISIBILITY(Boolean.class),
        INTERACTION_LISTENER(NavOnJunctionsViewInteractionListener.class);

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
