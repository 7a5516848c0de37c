package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/** The NavUI progress bar interface: a bar with the progress and the size as quantities. */
public interface NavProgressBar extends NavControl<NavProgressBar.Attributes> {

    /** The keys of the model of a NavProgressBar, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        /** The progress value, in percent. */
        PROGRESS_VALUE(String.class),

        /** The unit of the progress value. */
        PROGRESS_UNIT(String.class),

        /** Whether the progress quantity is shown. */
        SHOW_PROGRESS_QUANTITY(Boolean.class),

        /** Whether the size quantities are shown. */
        SHOW_SIZE_QUANTITY(Boolean.class),

        /** The size done. */
        SIZE_VALUE(String.class),

        /** The unit of the size done. */
        SIZE_UNIT(String.class),

        /** The total size. */
        SIZE_TOTAL(String.class),

        /** The unit of the total size. */
        SIZE_TOTAL_UNIT(String.class),

        /** The text between the size done and the total size. */
        SIZE_SEPARATOR(CharSequence.class),

        /** The message. */
        MESSAGE(CharSequence.class),

        /** Whether a cancel button is shown. */
        CANCELABLE(Boolean.class),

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
