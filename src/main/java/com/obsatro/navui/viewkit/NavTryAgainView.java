/*
 * Lists the model keys for a try-again screen with a retry message and button, plus a waiting
 * state with its own message and background flag.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;

public interface NavTryAgainView extends NavView<NavTryAgainView.Attributes> {

    public enum Attributes implements Model$Attributes {

        TRY_AGAIN_MESSAGE_TEXT(String.class),
        TRY_AGAIN_BUTTON_TEXT(String.class),
        TRY_AGAIN_BUTTON_LISTENER(NavOnClickListener.class),

        WAIT_MESSAGE_TEXT(String.class),
        IS_WAITING(Boolean.class),
        WAIT_TRANSPARENT_BACKGROUND(Boolean.class);

        private final Class<?> valueType;

        private Attributes(final Class<?> valueType) {
            this.valueType = valueType;
        }

        /**
         * Returns the class passed to the constant's constructor, for example String for
         * TRY_AGAIN_MESSAGE_TEXT and Boolean for IS_WAITING.
         */
        @Override
        public final Class<?> getType() {
            return this.valueType;
        }
    }
}
