package com.obsatro.navui.systemport;

/**
 * System messaging notifications state observable.
 *
 */
public interface SystemMessagingNotificationsObservable
        extends SystemObservable<SystemMessagingNotificationsObservable$Attributes> {}
