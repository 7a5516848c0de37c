/*
 * Declares the single messaging-notifications observable attribute, STATE, whose values come from
 * the enabled, disabled and hidden states.
 */
package com.obsatro.navui.systemport;

import com.obsatro.navui.core.Model$Attributes;

/**
 * The enumeration of all observable attributes.
 */
public enum SystemMessagingNotificationsObservable$Attributes implements Model$Attributes {

    /** On/off state. */
    STATE(SystemMessagingNotificationsObservable$MessagingNotificationsState.class);

    private final Class<?> type;

    private SystemMessagingNotificationsObservable$Attributes(final Class<?> type) {
        this.type = type;
    }

    /**
     * Returns the class recorded at construction.
     */
    @Override
    public final Class<?> getType() {
        return type;
    }
}
