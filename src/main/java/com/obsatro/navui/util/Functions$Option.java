package com.obsatro.navui.util;

/**
 * A value that may be absent.
 *
 * @param <T> The type of the value.
 */
public final class Functions$Option<T> {

    private final T value;

    private final boolean present;

    private Functions$Option(final T value, final boolean present) {
        this.value = value;
        this.present = present;
    }

    static <T> Functions$Option<T> of(final T value) {
        return new Functions$Option<T>(value, true);
    }

    /** @return true if the option holds a value. */
    public boolean isSome() {
        return present;
    }

    /**
     * @return The value.
     * @throws IllegalStateException when the option holds none.
     */
    public T get() {
        if (!present) {
            throw new IllegalStateException("No value");
        }
        return value;
    }
}
