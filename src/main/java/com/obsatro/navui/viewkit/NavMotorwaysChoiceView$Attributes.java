/*
 * Keys for the motorways choice view. Each constant stores the class of its value, which getType
 * returns. Each of the two buttons has a CharSequence label and a NavOnClickListener, and ICON is
 * an Integer.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model$Attributes;

public enum NavMotorwaysChoiceView$Attributes implements Model$Attributes {
        TITLE(CharSequence.class),
        ICON(Integer.class),
        MESSAGE_TITLE(CharSequence.class),
        MESSAGE(CharSequence.class),
        FIRST_BUTTON_LABEL(CharSequence.class),
        FIRST_CLICK_LISTENER(NavOnClickListener.class),
        SECOND_BUTTON_LABEL(CharSequence.class),
        SECOND_CLICK_LISTENER(NavOnClickListener.class);

        private final Class<?> type;

        NavMotorwaysChoiceView$Attributes(Class<?> type) {
            this.type = type;
        }

        @Override
        public final Class<?> getType() {
            return type;
        }
    }
