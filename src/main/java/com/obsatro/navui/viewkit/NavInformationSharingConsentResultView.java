package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;

/** Shows the result of the information sharing consent. */
public interface NavInformationSharingConsentResultView extends NavView<NavInformationSharingConsentResultView.Attributes> {

    /**
     * The keys of the model of a NavInformationSharingConsentResultView, each with the class of its value.
     */
    public enum Attributes implements Model$Attributes {
        TITLE(CharSequence.class),
        MESSAGE_TEXT(CharSequence.class),
        DONTSEND_BUTTON_TEXT(CharSequence.class),
        BACK_BUTTON_TEXT(CharSequence.class),
        DONTSEND_BUTTON_LISTENER(NavOnClickListener.class),
        BACK_BUTTON_LISTENER(NavOnClickListener.class),
        TITLE_TEXT_VISIBILITY(Visibility.class),
        MESSAGE_TEXT_VISIBILITY(Visibility.class);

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
