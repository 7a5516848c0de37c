package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;

/**
 * A view which contains a confirm dialog with a title, a message, up to four buttons and a
 * top image made of a base image and a color image.
 */

public interface NavRateReminderView extends NavView<NavRateReminderView.Attributes> {
    /**
     * Attributes available for a {@link NavRateReminderView}
     */
    enum Attributes implements Model$Attributes {

        /**
         * Icon ID of top base image (type {@link java.lang.Integer}).
         */
        TOP_BASE_IMAGE_ICON_ID(Integer.class),

        /**
         * Icon ID of color image (type {@link java.lang.Integer}).
         */
        TOP_COLOR_IMAGE_ICON_ID(Integer.class),

        /**
         * The dialog title (type {@link java.lang.CharSequence}).
         */
        TITLE(CharSequence.class),

        /**
         * A Visibility control for the title text.
         */
        TITLE_TEXT_VISIBILITY(Visibility.class),

        /**
         * The text to show to the user (type {@link java.lang.CharSequence}).
         */
        MESSAGE_TEXT(CharSequence.class),

        /**
         * A Visibility control for the message text.
         */
        MESSAGE_TEXT_VISIBILITY(Visibility.class),

        /**
         * The first button text (type {@link java.lang.CharSequence}).
         */
        FIRST_BUTTON_TEXT(CharSequence.class),

        /**
         * An {@link com.obsatro.navui.controlport.NavOnClickListener} which will be invoked by the
         * first button.
         */
        FIRST_BUTTON_LISTENER(NavOnClickListener.class),

        /**
         * The second button text (type {@link java.lang.CharSequence}).
         */
        SECOND_BUTTON_TEXT(CharSequence.class),

        /**
         * An {@link com.obsatro.navui.controlport.NavOnClickListener} which will be invoked by the
         * second button.
         */
        SECOND_BUTTON_LISTENER(NavOnClickListener.class),

        /**
         * The third button text (type {@link java.lang.CharSequence}).
         */
        THIRD_BUTTON_TEXT(CharSequence.class),

        /**
         * A Visibility control for the third button.
         */
        THIRD_BUTTON_VISIBILITY(Visibility.class),

        /**
         * An {@link com.obsatro.navui.controlport.NavOnClickListener} which will be invoked by the
         * third button.
         */
        THIRD_BUTTON_LISTENER(NavOnClickListener.class),

        /**
         * The fourth button text (type {@link java.lang.CharSequence}).
         */
        FOURTH_BUTTON_TEXT(CharSequence.class),

        /**
         * An {@link com.obsatro.navui.controlport.NavOnClickListener} which will be invoked by the
         * fourth button.
         */
        FOURTH_BUTTON_LISTENER(NavOnClickListener.class);

        /**
         * Holds the value class each constant declares. It is final, so a constant's type cannot
         * change after the enum is initialised. Only THIRD_BUTTON has a visibility entry; the
         * other three buttons have none.
         */
        private final Class<?> valueType;

        /**
         * Each constant passes exactly one class. For example, TOP_BASE_IMAGE_ICON_ID passes
         * Integer.class, so an icon ID is held as a boxed Integer rather than a primitive int.
         */
        private Attributes(final Class<?> type) {
            valueType = type;
        }

        /**
         * Returns the class given at construction, unchanged. For example, TITLE reports
         * CharSequence.class and FIRST_BUTTON_LISTENER reports NavOnClickListener.class.
         */
        @Override
        public Class<?> getType() {
            return valueType;
        }
    }
}
