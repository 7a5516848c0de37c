package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/** A list item with a licence text. */
public interface NavLicenseListTextItem extends NavView<NavLicenseListTextItem.Attributes> {

    /** The keys of the model of a NavLicenseListTextItem, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        LICENSE_TEXT(CharSequence.class);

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
