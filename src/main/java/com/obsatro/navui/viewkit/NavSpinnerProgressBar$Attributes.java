package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavOnSizeChangedListener;
import com.obsatro.navui.core.Model$Attributes;

/** Attributes for NavSpinnerProgressBar */
public enum NavSpinnerProgressBar$Attributes implements Model$Attributes {

    /**
     * The current progress value of the progress bar. The priority of the progress bar is
     * determined by the order in which the progress values are set; The last set progress value
     * determines the current displayed progress.
     */
    PROGRESS_VALUE(Integer.class),

    /** Whether percent text should be in the middle of the progress bar. */
    DISPLAY_TEXT_PROGRESS(Boolean.class),

    /** Postfix to display after progress percentage (normally "%"). */
    POSTFIX(String.class),

    /**
     * Listen for view size changes.
     */
    MEASURE_CALLBACK(NavOnSizeChangedListener.class);

    /**
     * Declared value type per key. PROGRESS_VALUE is an Integer shown with POSTFIX, so 42 with "%"
     * displays as 42%. The last value set wins.
     */
    private final Class<?> valueType;

    private NavSpinnerProgressBar$Attributes(final Class<?> valueType) {
        this.valueType = valueType;
    }

    /**
     * Fixed at construction for each constant.
     */
    @Override
    public final Class<?> getType() {
        return valueType;
    }
}
