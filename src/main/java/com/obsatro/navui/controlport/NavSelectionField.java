package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/** The NavUI selection field interface: a clickable field with a text and an icon. */
public interface NavSelectionField extends NavControl<NavSelectionField.Attributes> {

    /** The keys of the model of a NavSelectionField, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        /** The text. */
        TEXT(CharSequence.class),

        /** The resource id of the icon. */
        ICON_IMAGE_ID(Integer.class),

        /** The click listener. Possible type is {@link NavOnClickListener}. */
        CLICK_LISTENER(NavOnClickListener.class),

        /** The long click listener. Possible type is {@link NavOnLongClickListener}. */
        LONG_CLICK_LISTENER(NavOnLongClickListener.class);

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
