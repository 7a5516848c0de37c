package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/** The NavUI slider interface: a seek bar with a popup that shows the value. */
public interface NavSlider extends NavControl<NavSlider.Attributes> {

    /**
     * Sets the maximum value.
     * @param value the maximum value
     */
    void setMaxValueSlider(int value);

    /**
     * Sets the value.
     * @param value the value
     */
    void setProgressValue(int value);

    /** @return the value */
    int getProgressValue();

    /**
     * Changes the value.
     * @param value the change
     */
    void incrementProgressValueBy(int value);

    /** Raises the value by one button step. */
    void incrementProgressValueByOneButtonStep();

    /** Lowers the value by one button step. */
    void decrementProgressValueByOneButtonStep();

    /** The keys of the model of a NavSlider, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        /** The value. */
        CURRENT_LEVEL(Integer.class),

        /** The unit shown after the value in the popup. */
        SLIDER_PROGRESS_UNIT(String.class),

        /** Whether the slider is enabled. */
        SLIDER_ENABLED(Boolean.class),

        /** Whether the popup is shown. */
        POPUP_VISIBILITY(Boolean.class),

        /** A text shown in the popup instead of the value. */
        POPUP_TEXT(String.class),

        /** The listener of the value. Possible type is {@link NavOnSeekbarListener}. */
        SEEKBAR_LISTENER(NavOnSeekbarListener.class);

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
