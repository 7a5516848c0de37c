package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model$Attributes;

/**
 * Attributes of a NavMapCorrectionReportConfirmationView.
 */
public enum NavMapCorrectionReportConfirmationView$Attributes implements Model$Attributes {
        /**
         * Title in the Map Correction confirmation screen.
         */
        MESSAGE_TEXT_SCREEN_TITLE(CharSequence.class),

        /**
         * Additional message text shown in the Map Correction confirmation screen.
         */
        MESSAGE_TEXT_SUPPLEMENTARY(CharSequence.class),

        /**
         * Main message text shown in the Map Correction confirmation screen.
         */
        MESSAGE_TEXT_CONFIRMATION(CharSequence.class),

        /**
         * Text on the 'disable screen' button in the Map Correction confirmation screen.
         */
        DISABLE_SCREEN_BUTTON_TEXT(CharSequence.class),

        /**
         * Click listener for the 'disable screen' button in the Map Correction confirmation screen.
         */
        DISABLE_SCREEN_BUTTON_CLICK_LISTENER(NavOnClickListener.class),

        /**
         * Text on the 'OK' button in the Map Correction confirmation screen.
         */
        OK_BUTTON_TEXT(CharSequence.class),

        /**
         * Click listener for the 'ok' button in the Map Correction confirmation screen.
         */
        OK_BUTTON_CLICK_LISTENER(NavOnClickListener.class);

        /**
         * The class that each attribute's value must have, fixed per constant.
         */
        private final Class<?> type;

        /**
         * Runs once for each constant when the enum is initialised. The field is final, so the
         * type never changes afterwards.
         */
        NavMapCorrectionReportConfirmationView$Attributes(Class<?> type) {
            this.type = type;
        }

        /**
         * Final, so no constant can override it with a body of its own.
         */
        @Override
        public final Class<?> getType() {
            return type;
        }
    }
