/*
 * Enum of two providers whose toString is the constant name lowercased under Locale.US, e.g.
 * tomtom_v2.
 */
package com.obsatro.navcloud.client.domain;

import java.util.Locale;

public enum AuthenticationProvider {
    FACEBOOK, TOMTOM_V2;

    @Override
    public final String toString() {
        return this.name().toLowerCase(Locale.US);
    }
}
