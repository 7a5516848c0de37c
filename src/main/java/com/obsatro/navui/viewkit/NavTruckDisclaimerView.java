package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;

/** Shows the truck disclaimer. */
public interface NavTruckDisclaimerView extends NavView<NavTruckDisclaimerView.Attributes> {

    /** The keys of the model of a NavTruckDisclaimerView, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        TITLE(CharSequence.class),
        MESSAGE(CharSequence.class),
        BUTTON_TEXT(CharSequence.class),
        BUTTON_CLICK_LISTENER(NavOnClickListener.class);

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
