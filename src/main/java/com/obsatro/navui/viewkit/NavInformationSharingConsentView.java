/*
 * Declares the keys of the consent screen's model: texts and click listeners for the consent
 * question's positive and negative buttons, a header and a learn-more button, eight topic links,
 * and flags for the question, the usage tracking link and an animation. Each constant carries the
 * class its value is given as, and the view is typed to these keys through NavView's type
 * parameter.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;

import java.util.List;

/** Asks for the consent to share information. */
public interface NavInformationSharingConsentView extends NavView<NavInformationSharingConsentView.Attributes> {

    /**
     * The keys of the model of a NavInformationSharingConsentView, each with the class of its value.
     */
    public enum Attributes implements Model$Attributes {
        LEARN_MORE_BUTTON_LABEL(CharSequence.class),
        CONSENT_QUESTION_LABEL(CharSequence.class),
        NEGATIVE_CONSENT_BUTTON_LABEL(CharSequence.class),
        POSITIVE_CONSENT_BUTTON_LABEL(CharSequence.class),
        POSITIVE_CONSENT_BUTTON_CLICK_LISTENER(NavOnClickListener.class),
        NEGATIVE_CONSENT_BUTTON_CLICK_LISTENER(NavOnClickListener.class),
        HEADER_LABEL(CharSequence.class),
        LEARN_MORE_BUTTON_CLICK_LISTENER(NavOnClickListener.class),
        SHOW_INFO_SHARING_CONSENT_QUESTION(Boolean.class),
        FLOW_MODE(FlowMode.class),
        /**
         * Typed as the raw List class, so the key does not record the element type of the
         * animation list; whoever writes and reads it must agree on it.
         */
        ANIMATION_LIST(List.class),
        INFO_TEXT(CharSequence.class),
        GENERAL_LINK_TEXT(CharSequence.class),
        SERVICES_LINK_TEXT(CharSequence.class),
        MY_DRIVE_LINK_TEXT(CharSequence.class),
        ACCOUNT_LINK_TEXT(CharSequence.class),
        FEATURES_LINK_TEXT(CharSequence.class),
        OTHER_SERVICES_LINK_TEXT(CharSequence.class),
        HELPING_US_LINK_TEXT(CharSequence.class),
        USAGE_TRACKING_LINK_TEXT(CharSequence.class),
        /**
         * Each of these eight listeners pairs by name with one of the eight link texts above, from
         * GENERAL to USAGE_TRACKING.
         */
        GENERAL_LINK_CLICK_LISTENER(NavOnClickListener.class),
        SERVICES_LINK_CLICK_LISTENER(NavOnClickListener.class),
        MY_DRIVE_LINK_CLICK_LISTENER(NavOnClickListener.class),
        ACCOUNT_LINK_CLICK_LISTENER(NavOnClickListener.class),
        FEATURES_LINK_CLICK_LISTENER(NavOnClickListener.class),
        OTHER_SERVICES_LINK_CLICK_LISTENER(NavOnClickListener.class),
        HELPING_US_LINK_CLICK_LISTENER(NavOnClickListener.class),
        USAGE_TRACKING_LINK_CLICK_LISTENER(NavOnClickListener.class),
        USAGE_TRACKING_LINK_VISIBLE(Boolean.class),
        ANIMATION_RUNNING_STATE(Boolean.class);

        /**
         * Set once by the private constructor from the constant's argument, and getType is final,
         * so no constant can report a different class.
         */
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
