package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/** The NavUI radio button interface: a radio button with a text and a description. */
public interface NavRadioButton extends NavControl<NavRadioButton.Attributes> {

    /**
     * Sets the font of the text.
     * @param navTypeface the font
     */
    void setNavTypeface(NavTypeface navTypeface);

    /** @return the font of the text */
    NavTypeface getNavTypeface();

    /** The keys of the model of a NavRadioButton, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        /** The text. */
        TEXT(String.class),

        /** The description below the text. */
        DESCRIPTION(String.class),

        /** Whether the button is checked. */
        CHECKED(Boolean.class),

        /**
         * The listener of the checked state. Possible type is {@link NavOnToggleChangeListener}.
         */
        STATE_CHANGE_LISTENER(NavOnToggleChangeListener.class);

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
