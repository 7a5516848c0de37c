package com.obsatro.navui.util;

/**
 * Defines the expected interface for an enumeration for arguments.
 *
 * @param <T>
 */
public interface ArgumentsUtil$Argument<T> {
    /**
     * Returns the value of this argument.
     *
     * @return The value of this argument.
     */
    T getValue();
}
