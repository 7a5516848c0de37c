package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model$Attributes;

/**
 * The list of attributes for the {@link NavSpeedCameraReportingView}.
 * 
 */
public enum NavSpeedCameraReportingView$Attributes implements Model$Attributes {

    /** This attribute is used to indicate whether the 'route' element is visible or not. */
    WIDE_ROUTE_BAR(Boolean.class),

    /** The label text shown while reporting. */
    REPORTING_LABEL_TEXT(String.class),

    /** The label text shown when reporting has succeeded. */
    SUCCEEDED_LABEL_TEXT(String.class),

    /** Contains the current state of the reporting dialog. */
    STATE(NavSpeedCameraReportingView$SpeedCameraReportingState.class),

    /** Called when the user clicks cancel on the reporting dialog. */
    CANCEL_CLICK_LISTENER(NavOnClickListener.class),

    /** Called when the reporting dialog times out. */
    TIMEOUT_LISTENER(NavOnTimerListener.class);

    /**
     * Declared value type per key. TIMEOUT_LISTENER takes a NavOnTimerListener, unlike the click
     * listener used for cancel.
     */
    private final Class<?> valueType;

    private NavSpeedCameraReportingView$Attributes(final Class<?> valueType) {
        this.valueType = valueType;
    }

    /**
     * Returns the class given at construction, so a key always reports the same type.
     */
    @Override
    public final Class<?> getType() {
        return valueType;
    }
}
