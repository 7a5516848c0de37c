package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/** A list item with the licence details of a project. */
public interface NavLicenseListDetailsItem extends NavView<NavLicenseListDetailsItem.Attributes> {

    /** The keys of the model of a NavLicenseListDetailsItem, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        PROJECT_NAME_TEXT(CharSequence.class),
        LINK_LABEL_TEXT(CharSequence.class),
        LINK_VALUE_TEXT(CharSequence.class),
        COPYRIGHT_TEXT(CharSequence.class),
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
