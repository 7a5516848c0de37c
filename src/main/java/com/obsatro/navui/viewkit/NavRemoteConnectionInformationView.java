package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;

/**
 *
 * View shown when the user opens the remote device settings but the connection is not established.
 *
 */
public interface NavRemoteConnectionInformationView extends NavView<NavRemoteConnectionInformationView.Attributes> {
    
    /**
     * Attributes for {@link NavRemoteConnectionInformationView}.
     */
    enum Attributes implements Model$Attributes {
        /**
         * A string containing the view title (could for instance be the remote device name).
         */
        TITLE(CharSequence.class),
        
        /**
         * An Icon
         */
        ICON(Integer.class),
        
        /**
         * A string containing the message title.
         */
        MESSAGE_TITLE(CharSequence.class),
        
        /**
         * A string containing the message.
         */
        MESSAGE(CharSequence.class),
        
        /**
         * A string containing the button label.
         */
        BUTTON_LABEL(CharSequence.class),
        
        /**
         * A NavOnClickListener, that is called when the user clicks on the button.
         */
        CLICK_LISTENER(NavOnClickListener.class);

        /**
         * Holds the value class of each constant. ICON stores Integer.class, so the icon is given
         * as a boxed Integer.
         */
        private final Class<?> valueType;

        private Attributes(final Class<?> type) {
            valueType = type;
        }

        /**
         * Returns the class passed to the constructor. That is CharSequence.class for the four
         * text entries and NavOnClickListener.class for CLICK_LISTENER.
         */
        @Override
        public Class<?> getType() {
            return valueType;
        }
    }
    
}
