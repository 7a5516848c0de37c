package com.obsatro.navui.taskkit.liveservice;

/**
 * Authorization states of the services.
 */
public enum ServicesTask$AuthorizationState {
    // when the authorization has not been performed
    AUTH_NOT_PERFORMED,
    // when the authorization is in progress now
    AUTH_IN_PROGRESS,
    // when the authorization has been finished
    AUTH_FINISHED,
    // when the authentication has not been performed
    NOT_AUTHENTICATED,
    // when no error has occurred
    AUTH_ERROR_NONE,
    // when the authorization failed for an unknown reason
    AUTH_ERROR_OTHER
}
