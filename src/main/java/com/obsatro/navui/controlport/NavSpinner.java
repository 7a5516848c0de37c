package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/** 
 * An interface allowing selection of an item from a set of items.
 */
public interface NavSpinner extends NavControl<NavSpinner.Attributes> {

    /** The attributes of the spinner; it has none. */ 
    enum Attributes implements Model$Attributes {
        /**
         * The lone semicolon ends an empty constant list, so the spinner has no model attributes.
         */
        ;

        private Class<?> type;

        /**
         * implements Model.Attributes.getType().
         * 
         * @return the type
         */
        @Override
        public final Class<?> getType() {
            return this.type;
        }

    }

}
