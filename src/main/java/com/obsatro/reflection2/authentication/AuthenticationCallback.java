package com.obsatro.reflection2.authentication;

/**
 * Hears when both sides of the authentication exchange have succeeded, and when that is lost.
 */
public interface AuthenticationCallback {

    void onAuthenticationComplete();

    void onAuthenticationLost();
}
