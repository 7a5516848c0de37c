package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/** The panel that shows the current time. */
public interface NavCurrentTimePanelView extends NavView<NavCurrentTimePanelView.Attributes> {

    /** The keys of the model of a NavCurrentTimePanelView, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        MODE(NavEtaPanelView.EtaPanelMode.class),
        VISIBILITY(Boolean.class),
        VALUE(CharSequence.class),
        SUFFIX(CharSequence.class);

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
