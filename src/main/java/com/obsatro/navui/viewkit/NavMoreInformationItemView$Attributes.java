/*
 * Keys for a more-information item's header, sub-header, content and contact values. Each constant
 * stores the class of its value, which getType returns, so text keys map to CharSequence and
 * limits or ids map to Integer.
 */
package com.obsatro.navui.viewkit;

import android.graphics.drawable.Drawable;

import com.obsatro.navui.core.Model$Attributes;

public enum NavMoreInformationItemView$Attributes implements Model$Attributes {
        // Header labels
        IMAGE_DRAWABLE(Drawable.class),
        /**
         * The image can come either as a Drawable or as a URI String, under separate keys.
         */
        IMAGE_URI(String.class),
        PROVIDER_LOGO_IMAGE_URI(String.class),
        ADDRESS_PRIMARY_TEXT(CharSequence.class),
        ADDRESS_SECONDARY_TEXT(CharSequence.class),
        /**
         * Line limits are separate Integer keys, one for each address text.
         */
        ADDRESS_PRIMARY_TEXT_MAX_LINES(Integer.class),
        ADDRESS_SECONDARY_TEXT_MAX_LINES(Integer.class),
        ADDRESS_IMAGE_FLAG_ID(Integer.class),
        ADDRESS_TERTIARY_TEXT(CharSequence.class),

        // Sub header labels
        SUB_HEADER_TEXT(CharSequence.class),

        // Content labels
        CONTENT_TEXT(CharSequence.class),

        // Contact labels
        CONTACT_SUB_HEADER(CharSequence.class),
        CONTACT_PHONE(CharSequence.class),
        CONTACT_PHONE_NUMBER(CharSequence.class);

        private final Class<?> type;

        NavMoreInformationItemView$Attributes(Class<?> type) {
            this.type = type;
        }

        @Override
        public final Class<?> getType() {
            return type;
        }
    }
