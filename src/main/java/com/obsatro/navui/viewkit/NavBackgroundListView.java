package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/** A list view shown over a background. */
public interface NavBackgroundListView extends NavView<NavBackgroundListView.Attributes> {

    /** The keys of the model of a NavBackgroundListView, each with the class of its value. */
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
