/*
 * Declares the keys of the model of the screen listing the information sharing topics: a header
 * text, a background flag, an info text, and a text and a click listener for each of eight topic
 * links, with the usage tracking link's visibility as its own Boolean key. The same topic link
 * names appear among the consent screen's keys, but this is a separate enum, so they are distinct
 * constants.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;

/** Lists the information sharing topics. */
public interface NavInformationSharingLearnMoreView extends NavView<NavInformationSharingLearnMoreView.Attributes> {

    /**
     * The keys of the model of a NavInformationSharingLearnMoreView, each with the class of its value.
     */
    public enum Attributes implements Model$Attributes {
        HEADER_LABEL_TEXT(CharSequence.class),
        TRANSPARENT_BACKGROUND(Boolean.class),
        USAGE_TRACKING_LINK_VISIBLE(Boolean.class),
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
         * The listeners follow in the same order as the texts above, so the Nth listener belongs
         * to the Nth link text.
         */
        GENERAL_LINK_CLICK_LISTENER(NavOnClickListener.class),
        SERVICES_LINK_CLICK_LISTENER(NavOnClickListener.class),
        MY_DRIVE_LINK_CLICK_LISTENER(NavOnClickListener.class),
        ACCOUNT_LINK_CLICK_LISTENER(NavOnClickListener.class),
        FEATURES_LINK_CLICK_LISTENER(NavOnClickListener.class),
        OTHER_SERVICES_LINK_CLICK_LISTENER(NavOnClickListener.class),
        HELPING_US_LINK_CLICK_LISTENER(NavOnClickListener.class),
        USAGE_TRACKING_LINK_CLICK_LISTENER(NavOnClickListener.class);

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
