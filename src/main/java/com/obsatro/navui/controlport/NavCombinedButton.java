package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/**
 * The NavUI CombinedButton interface class.
 */
public interface NavCombinedButton extends NavControl<NavCombinedButton.Attributes> {

    /**
     * This method sets the images of the buttons, when one button is 'on'
     * and the other is 'off'. This is a convenience method of the general 'setImages' method.
     *
     * @param onImage the ON (when toggle is active) image
     * @param offImage the OFF (when toggle is inactive) image
     */
    public void setImages(int onImage, int offImage);

    /**
     * This method sets the images of the buttons, but depending on whether
     * the toggle is on, off or in it's disabled state.
     *
     * @param onImage the ON (when toggle is active) image
     * @param offImage the OFF (when toggle is inactive) image
     * @param disabledImage the DISABLED (when toggle is disabled) image
     */
    public void setImages(int onImage, int offImage, int disabledImage);

    /**
     * This method sets the icon insets of the buttons.
     *
     * @param inset Icon insets size in pixels
     */
    public void setIconInset(int inset);

    /**
     * Takes a NavCombinedButton.Enabled and not a boolean, so the argument picks LEFT or RIGHT.
     * SELECTED in the model uses the same enum.
     */
    void setEnabled(NavCombinedButton.Enabled enabled);

    /**
     * This enumerates a possible set of selection options.
     */
    public enum Enabled {

        /**
         * Left button enabled state.
         */
        LEFT(0),

        /**
         * Right button enabled state.
         */
        RIGHT(1);

        /**
         * LEFT is 0 and RIGHT is 1. The numbers are stored here and do not come from ordinal().
         */
        private final int value;

        private Enabled(int value) {
            this.value = value;
        }

        /**
         * Returns the stored number.
         */
        public final int value() {
            return value;
        }
    }

    /**
     * This enumerates possible sets of attributes/properties that can be applied to NavCombinedButton instances.
     */
    public enum Attributes implements Model$Attributes {

        /**
         * Property containing the selected button.<br>
         *
         * Possible type is {@link NavCombinedButton.Enabled}.
         */
        SELECTED(NavCombinedButton.Enabled.class),

        /**
         * Property containing the state change listener of this button.
         *
         * Possible type is {@link NavOnCombinedButtonChangeListener}.
         */
        STATE_CHANGE_LISTENER(NavOnCombinedButtonChangeListener.class),

        /**
         * Property containing the focus mode of this combined button.
         * If focus mode is true the combined button is focusable.
         * If false the button is not focusable and as a result icons are not focusable.
         *
         * Possible type is Boolean.
         */
        FOCUS_MODE(Boolean.class);

        /**
         * Expected value class. SELECTED holds a NavCombinedButton.Enabled, and FOCUS_MODE holds a
         * Boolean.
         */
        private final Class<?> type;

        /**
         * Each constant names its class. A listener must implement NavOnCombinedButtonChangeListener.
         */
        private Attributes(final Class<?> type) {
            this.type = type;
        }

        /**
         * Final so that constants cannot report another type.
         */
        @Override
        public final Class<?> getType() {
            return type;
        }
    }
}
