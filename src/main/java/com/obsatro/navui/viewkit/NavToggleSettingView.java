package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavOnSwitchButtonChangeListener;
import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.controlport.NavSwitchButton;
import com.obsatro.navui.core.Model;

/** A setting with a switch. */
public interface NavToggleSettingView extends NavView<NavToggleSettingView.Attributes> {

    /** The keys of the model of a NavToggleSettingView, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        TOGGLE_SELECTED(NavSwitchButton.Enabled.class),
        TEXT(CharSequence.class),
        TOGGLE_STATE_CHANGE_LISTENER(NavOnSwitchButtonChangeListener.class);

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
