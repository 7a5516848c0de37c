package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/**
 * The NavUI notification toast interface: a strip with a message, an icon and an optional progress.
 */
public interface NavNotificationToast extends NavControl<NavNotificationToast.Attributes> {

    /** The kinds of notification toasts. */
    public enum Type {
        /** A normal notification. */
        NORMAL,
        /** A critical notification. */
        CRITICAL
    }

    /** The keys of the model of a NavNotificationToast, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        /** The message. */
        MESSAGE(CharSequence.class),

        /** The secondary message. */
        SECONDARY_MESSAGE(CharSequence.class),

        /** The resource id of the icon; 0 for none. */
        ICON(Integer.class),

        /** The type of the toast. Possible type is {@link Type}. */
        TYPE(Type.class),

        /** Whether a progress spinner is shown. */
        SHOW_PROGRESS(Boolean.class),

        /** Whether a progress bar is shown. */
        SHOW_PROGRESS_BAR(Boolean.class),

        /** The value of the progress bar. */
        PROGRESS_VALUE(String.class),

        /** Whether the toast shows a cancel button. */
        CANCELABLE(Boolean.class),

        /** The click listener of the toast. */
        CLICK_LISTENER(NavOnClickListener.class),

        /** The click listener of the cancel button. */
        CANCEL_CLICK_LISTENER(NavOnClickListener.class);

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
