package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/** A search result view for a contact. */
public interface NavContactSearchResultView extends NavView<NavContactSearchResultView.Attributes> {

    /**
     * The keys of the model of a NavContactSearchResultView, each with the class of its value.
     */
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
