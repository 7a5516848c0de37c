package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/** Shows the next decision point on the route bar. */
public interface NavDecisionPointView extends NavView<NavDecisionPointView.Attributes> {

    /** The keys of the model of a NavDecisionPointView, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        WIDE_ROUTE_BAR(Boolean.class),
        SMOOTH_DECISION_POINT_ANIMATION(Boolean.class),
        IS_ON_SCREEN(Boolean.class),
        CURRENT_DISTANCE_TO_NEXT_DECISION_POINT(Float.class),
        DISTANCE_TO_NEXT_DECISION_POINT_SHOW_MOVING_DECISION_POINT(Boolean.class),
        DECISION_POINT_TYPE(DecisionPointType.class),
        CLICK_LISTENER(Object.class),
        DISTANCE_TO_NEXT_DECISION_POINT_VALUE(String.class),
        DISTANCE_TO_NEXT_DECISION_POINT_UNIT(String.class),
        TIME_DIFFERENCE_OF_NEXT_DECISION_POINT_VALUE(String.class),
        TIME_DIFFERENCE_OF_NEXT_DECISION_POINT_UNIT(String.class);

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
