package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/** A list view with fast scrolling. */
public interface NavFastScrollListView extends NavView<NavFastScrollListView.Attributes> {

    /** The keys of the model of a NavFastScrollListView, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
;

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
