package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;

/**
 * The welcome view describes a component that typically shows a welcome
 * message to the user.
 */
public interface NavWelcomeView extends NavView<NavWelcomeView.Attributes>
{
    /**
     * This class defines the set of fields that should be present in a
     * welcome screen.
     */
    public enum Attributes implements Model$Attributes
    {
        /**
         * A status description for the initialization process occurring at startup.
         */
        INIT_STATUS_DESCRIPTION(String.class),

        /**
         * Text shown within the button that can be clicked.
         */
        BUTTON_TEXT(String.class),

        /**
         * Sets the visibility status of the button.
         */
        BUTTON_VISIBILITY_STATUS(Visibility.class),

        /**
         * Sets the visibility status of the spinner.
         */
        SPINNER_VISIBILITY_STATUS(Visibility.class),

        /**
         * Called when the button is clicked by the user.
         */
        BUTTON_CLICK_LISTENER(NavOnClickListener.class),

        /**
         * Indicates the visibility of the companion link.
         */
        COMPANION_LINK_VISIBILITY(Visibility.class),

        /**
         * The text of the companion link shown in the view.
         */
        COMPANION_LINK_TEXT(String.class),

        /**
         * A listener that is invoked when the user clicks on the companion link in the welcome view.
         */
        COMPANION_LINK_CLICK_LISTENER(NavOnClickListener.class);


        /**
         * The visibilities of the button, spinner and companion link use the Visibility type, not
         * Boolean. The button and the link each have separate text and click-listener entries.
         */
        private final Class<?> valueType;

        private Attributes(final Class<?> valueType)
        {
            this.valueType = valueType;
        }

        /**
         * Final, so the declared type cannot be overridden.
         */
        @Override
        public final Class<?> getType()
        {
            return this.valueType;
        }
    }



}
