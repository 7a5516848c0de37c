/*
 * Keys for the navigate-to-photo view, each tied through its constructor to the class that getType
 * returns. The photo is an android Uri, and the title and address preview are CharSequence.
 */
package com.obsatro.navui.viewkit;

import android.net.Uri;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model$Attributes;

public enum NavNavigateToPhotoView$Attributes implements Model$Attributes {
        TITLE(CharSequence.class),
        ADDRESS_PREVIEW_TEXT(CharSequence.class),
        PHOTO_URI(Uri.class),
        CHANGE_BUTTON_TEXT(CharSequence.class),
        CHANGE_BUTTON_CLICK_LISTENER(NavOnClickListener.class),
        /**
         * The cancel, maps and navigate buttons each have a Visibility, a text and a listener key;
         * the change button has text and a listener but no visibility key.
         */
        CANCEL_BUTTON_VISIBILITY(Visibility.class),
        CANCEL_BUTTON_TEXT(CharSequence.class),
        CANCEL_BUTTON_CLICK_LISTENER(NavOnClickListener.class),
        MAPS_BUTTON_VISIBILITY(Visibility.class),
        MAPS_BUTTON_TEXT(CharSequence.class),
        MAPS_BUTTON_CLICK_LISTENER(NavOnClickListener.class),
        NAVIGATE_BUTTON_VISIBILITY(Visibility.class),
        NAVIGATE_BUTTON_TEXT(CharSequence.class),
        NAVIGATE_BUTTON_CLICK_LISTENER(NavOnClickListener.class);

        private final Class<?> type;

        NavNavigateToPhotoView$Attributes(Class<?> type) {
            this.type = type;
        }

        @Override
        public final Class<?> getType() {
            return type;
        }
    }
