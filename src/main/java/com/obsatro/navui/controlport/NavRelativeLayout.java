package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/** The NavUI relative layout interface: a layout that reports its size changes. */
public interface NavRelativeLayout extends NavControl<NavRelativeLayout.Attributes> {

    /** The keys of the model of a NavRelativeLayout, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        /** The listener of size changes. Possible type is {@link NavOnSizeChangedListener}. */
        SIZE_CHANGED_LISTENER(NavOnSizeChangedListener.class);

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
