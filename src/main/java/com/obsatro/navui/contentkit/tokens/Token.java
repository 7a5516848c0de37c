package com.obsatro.navui.contentkit.tokens;

import com.google.common.base.Optional;

/**
 * Defines the tokens used to authorize access to the UAM data.<br><br>
 *
 * A token holds a value representing the token itself as well as an expiry date.
 *
 */
public interface Token<T> {

    /**
     * Gets the expiry date.
     *
     * @return the expiry date
     */
    Optional<Long> getExpiryDate();

    /**
     * Gets the value.
     *
     * @return value object
     */
    T getValue();

    /**
     * Checks if is expired.
     *
     * @return true if the token has expired
     */
    boolean isExpired();
}
