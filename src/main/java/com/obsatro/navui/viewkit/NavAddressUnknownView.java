package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;

/**
 * View that informs the user that a particular address has been requested that is unknown to the
 * system.
 */

public interface NavAddressUnknownView extends NavView<NavAddressUnknownView.Attributes> {

    /**
     * The identifiers of the attributes that are applicable to objects of the type NavAddressUnknownView. For each
     * attribute, the return type is mentioned in the javadoc.
     */
    enum Attributes implements Model$Attributes {
        /**
         * The id of a drawable resource to use as icon.
         */
        ADDRESS_TYPE_ICON_ID(Integer.class),
        /**
         * The String describing the requested address.
         */
        ADDRESS_TEXT(String.class),
        /**
         * NavOnClickListener called if the search button is invoked.
         */
        SEARCH_LISTENER(NavOnClickListener.class),
        /**
         * The String that will be placed in the search button.
         */
        BUTTON_TEXT(String.class),
        /**
         * The tag that will be assigned to the view holding the description text. Currently used
         * for testing.
         */
        TAG(Integer.class);

        /**
         * ADDRESS_TYPE_ICON_ID and TAG hold boxed Integer values. The text attributes are String,
         * not CharSequence.
         */
        private final Class<?> valueType;

        /**
         * The class given by each constant is what getType reports, so it must match that
         * constant's javadoc.
         */
        private Attributes(final Class<?> valueType) {
            this.valueType = valueType;
        }

        @Override
        public final Class<?> getType() {
            return valueType;
        }
    }
}
