package com.obsatro.navui.systemport;

import com.obsatro.navui.core.Model;

/**
 * System messaging notifications state observable.
 *
 */
public interface SystemMessagingNotificationsObservable
        extends SystemObservable<SystemMessagingNotificationsObservable.Attributes> {

    /**
     * The state of the messaging notifications.
     */
    public enum MessagingNotificationsState {
        /**
         * Enabled.
         */
        ENABLED,

        /**
         * Disabled.
         */
        DISABLED,

        /** Disable, but hide option in settings. */
        HIDDEN
    }

    /**
     * The enumeration of all observable attributes.
     */
    public enum Attributes implements Model.Attributes {

        /** On/off state. */
        STATE(SystemMessagingNotificationsObservable.MessagingNotificationsState.class);

        private final Class<?> type;

        private Attributes(final Class<?> type) {
            this.type = type;
        }

        /**
         * Returns the value class; STATE holds a MessagingNotificationsState constant, HIDDEN
         * included.
         */
        @Override
        public final Class<?> getType() {
            return type;
        }
    }
}
