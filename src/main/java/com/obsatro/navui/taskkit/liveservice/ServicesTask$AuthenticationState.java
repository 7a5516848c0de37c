package com.obsatro.navui.taskkit.liveservice;

/**
 * Authentication states of the services.
 */
public enum ServicesTask$AuthenticationState {
    // when the authentication has been never performed or it has been invalidated
    AUTH_NOT_PERFORMED,
    // when the authentication is in progress
    AUTH_IN_PROGRESS,
    // when the authentication was successful
    AUTH_SUCCESS,
    // when the authentication was refused
    AUTH_REFUSED,
    // when the authentication service is unavailable
    AUTH_UNAVAILABLE,
    // when the authentication failed for an unknown reason or the response code is unknown
    AUTH_OTHER_ERROR
}
