package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import android.graphics.drawable.Drawable;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnSwitchButtonChangeListener;
import com.obsatro.navui.controlport.NavSwitchButton;
import com.obsatro.navui.core.Model;

/** A list item of a service with a switch, a status and a button. */
public interface NavTomTomServicesListItem extends NavView<NavTomTomServicesListItem.Attributes> {

    /** The keys of the model of a NavTomTomServicesListItem, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        PRIMARY_TEXT(CharSequence.class),
        ICON(Drawable.class),
        ICON_VISIBILITY(Boolean.class),
        DESCRIPTION_TEXT(CharSequence.class),
        DESCRIPTION_TEXT_LISTENER(NavOnClickListener.class),
        STATUS_TEXT(CharSequence.class),
        STATUS_TEXT_VISIBILITY(Boolean.class),
        PRIMARY_SWITCH_SELECTED(NavSwitchButton.Enabled.class),
        PRIMARY_SWITCH_VISIBILITY(Boolean.class),
        PRIMARY_SWITCH_STATE_CHANGE_LISTENER(NavOnSwitchButtonChangeListener.class),
        BUTTON_TEXT(CharSequence.class),
        BUTTON_TEXT_VISIBILITY(Boolean.class),
        BUTTON_LISTENER(NavOnClickListener.class),
        DIVIDER_VISIBILITY(Boolean.class);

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
