package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/** Shows a contact: a sub header and a phone number that can be called. */
public interface NavContactView extends NavView<NavContactView.Attributes> {

    /** The keys of the model of a NavContactView, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        SUB_HEADER(CharSequence.class),
        PHONE(CharSequence.class),
        PHONE_NUMBER(CharSequence.class);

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
