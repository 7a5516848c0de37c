package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model$Attributes;

/** The attributes that can be used by a NavEtaView */
public enum NavEtaView$Attributes implements Model$Attributes {
    /** The time/distance mode of the eta panel. Type {@link NavEtaView$EtaPanelTimeDistanceMode} */
    TIME_DISTANCE_MODE(NavEtaView$EtaPanelTimeDistanceMode.class),

    /** The arrival time. Type {@link String} */
    ARRIVAL_TIME_VALUE(String.class),

    /** The arrival time format (24h or 12h). Type {@link String} */
    ARRIVAL_TIME_FORMAT(String.class),

    /** The arrival time zone. Type {@link String} */
    ARRIVAL_TIME_ZONE(String.class),

    /** The remaining distance. Type {@link String} */
    REMAINING_DISTANCE_VALUE(String.class),

    /** The remaining distance unit. Type {@link String} */
    REMAINING_DISTANCE_UNIT(String.class),

    /** The remaining time. Type {@link String} */
    REMAINING_TIME_VALUE(String.class),

    /** The remaining time unit. Type {@link String} */
    REMAINING_TIME_UNIT(String.class),

    /** The total delay. Type {@link String} */
    TOTAL_DELAY_VALUE(String.class),

    /** The total delay unit. Type {@link String} */
    TOTAL_DELAY_UNIT(String.class),

    /** The click listener. Type {@link NavOnClickListener} */
    CLICK_LISTENER(NavOnClickListener.class),

    /** The eta bar mode . Type {@link NavEtaView$EtaBarMode} */
    MODE(NavEtaView$EtaBarMode.class),

    /** The eta bar icon */
    ICON(Integer.class),

    /** The delay text visibility. Type {@link Boolean} */
    ETA_BAR_DELAY_VISIBILE(Boolean.class),

    /** The progressbar value. Type {@link String} */
    ETA_BAR_PROGRESS_BAR_VALUE(String.class),

    /** The contents of the Eta bar visibility. Type {@link Boolean} */
    ETA_CONTENTS_VISIBLE(Boolean.class),
    /**
     * Ends the constant list; new attributes go above it with their value class. ICON takes an
     * Integer and ETA_BAR_PROGRESS_BAR_VALUE a String.
     */
    ;


    /**
     * Fixed for each constant when the enum loads and never reassigned.
     */
    private final Class<?> type;


    private NavEtaView$Attributes(Class<?> type) {
        this.type = type;
    }


    /**
     * Declared final, so no constant body can override it. Callers always get the class passed to
     * the constructor.
     */
    @Override
    public final Class<?> getType() {
        return type;
    }
}
