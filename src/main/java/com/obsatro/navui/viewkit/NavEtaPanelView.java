package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnLongClickListener;
import com.obsatro.navui.core.Model;

/**
 * Represents a view which is used to display the arrival time and
 * estimated time of arrival relative to the clock or the alternative
 * route choice and delay.
 */
public interface NavEtaPanelView extends NavView<NavEtaPanelView.Attributes> {

    /** The attributes that can be used by a NavEtaPanelView. */
    public enum Attributes implements Model$Attributes {
        /**
         * Each constant passes the class its model value must have, and getType returns that class.
         * MODE, SUBMODE and TIME_DISTANCE_MODE take this panel's own enums, not NavEtaView's.
         */
        MODE(NavEtaPanelView.EtaPanelMode.class),
        SUBMODE(NavEtaPanelView$EtaPanelSubMode.class),
        TIME_DISTANCE_MODE(NavEtaPanelView$EtaPanelTimeDistanceMode.class),
        VISIBILITY(Visibility.class),
        ENABLED_STATE(Boolean.class),
        VISUAL_STATE(VisualState.class),
        IS_ON_SCREEN(Boolean.class),
        DIVIDER_STATE(NavEtaPanelView$DividerState.class),
        ARRIVAL_TIME_VALUE(String.class),
        ARRIVAL_TIME_FORMAT(String.class),
        ARRIVAL_TIME_ZONE(String.class),
        REMAINING_DISTANCE_VALUE(String.class),
        REMAINING_DISTANCE_UNIT(String.class),
        REMAINING_TIME_VALUE(String.class),
        REMAINING_TIME_UNIT(String.class),
        TOTAL_DELAY_VALUE(String.class),
        TOTAL_DELAY_UNIT(String.class),
        ALTERNATIVE_TIME_DIFFERENCE_VALUE(String.class),
        ALTERNATIVE_TIME_DIFFERENCE_UNIT(String.class),
        DECISION_POINT_TYPE(DecisionPointType.class),
        CLICK_LISTENER(NavOnClickListener.class),
        LONG_CLICK_LISTENER(NavOnLongClickListener.class),
        TRAFFIC_SERVICE_STATUS(TrafficServiceStatus.class),
        /**
         * CURRENT_TIME_VALUE and CURRENT_TIME_SUFFIX take CharSequence, so styled text fits. The other
         * time and distance texts above take only String.
         */
        CURRENT_TIME_VALUE(CharSequence.class),
        CURRENT_TIME_SUFFIX(CharSequence.class),
        CURRENT_TIME_VISIBILITY(Boolean.class),
        DESTINATION_IS_TRACK(Boolean.class),
        INFO_PANEL_MODE(NavEtaPanelView$EtaInfoPanelMode.class),
        ;


        private final Class<?> type;


        /**
         * Runs once per constant when the enum loads; the type never changes afterwards.
         */
        private Attributes(Class<?> type) {
            this.type = type;
        }


        @Override
        public final Class<?> getType() {
            return type;
        }
    }

    /** The various modes that will define the visual appearance of the eta panel */
    public enum EtaPanelMode {
        /** Full MODE  */
        FULL,
        /** Wide MODE  */
        WIDE,
        /** Condenced MODE  */
        CONDENSED,
    }
}
