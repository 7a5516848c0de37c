package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/** The NavUI link interface: a clickable text. */
public interface NavLink extends NavControl<NavLink.Attributes> {

    /** The keys of the model of a NavLink, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        /** The text of the link. */
        TEXT(CharSequence.class),

        /** The click listener. Possible type is {@link NavOnClickListener}. */
        CLICK_LISTENER(NavOnClickListener.class),

        /** The long click listener. Possible type is {@link NavOnLongClickListener}. */
        LONG_CLICK_LISTENER(NavOnLongClickListener.class),

        /** Whether the link is highlighted. */
        HIGHLIGHTED(Boolean.class),

        /** The color of the highlighted link. */
        HIGHLIGHT_COLOR(Integer.class);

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
