package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;

/** Asks for the consent to learn from the tracks. */
public interface NavTrackLearningConsentView extends NavView<NavTrackLearningConsentView.Attributes> {

    /**
     * The keys of the model of a NavTrackLearningConsentView, each with the class of its value.
     */
    public enum Attributes implements Model$Attributes {
        TITLE(CharSequence.class),
        CONSENT_TEXT(CharSequence.class),
        ACCEPT_BUTTON_LABEL(CharSequence.class),
        ACCEPT_BUTTON_LISTENER(NavOnClickListener.class),
        DECLINE_BUTTON_LABEL(CharSequence.class),
        DECLINE_BUTTON_LISTENER(NavOnClickListener.class),
        LEARN_MORE_BUTTON_LABEL(CharSequence.class),
        LEARN_MORE_BUTTON_LISTENER(NavOnClickListener.class);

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
