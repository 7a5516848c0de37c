package com.obsatro.navcloud.connector.common;

import android.os.Bundle;

import java.io.Serializable;
import java.nio.charset.Charset;

/**
 * General simple utilities useful during development.
 */
public final class Utils {
	/**
	 * Static instances of the UTF-8 character set.
	 */
	public static final Charset UTF8;

	static {
		// The charset is resolved once, when the class is initialized.
		UTF8 = Charset.forName("UTF-8");
	}

	private Utils() {
	}

	/**
	 * Checks that a value is non-null. If it is null, throws {@link NullPointerException}.
	 */
	public static <T> T checkNotNull(final T value) {
		// With no message, the NullPointerException carries a null detail message.
		return checkNotNull(value, null);
	}

	/**
	 * Checks that a value is non-null. If it is null, throws {@link NullPointerException}.
	 */
	public static <T> T checkNotNull(final T value, final String message) {
		if (null == value) {
			throw new NullPointerException(message);
		} else {
			return value;
		}
	}

	/**
	 * Checks that a value is <code>true</code>. If it is not, throws
	 * {@link IllegalArgumentException}.
	 */
	public static void checkArgument(final boolean value) {
		if (!value) {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Returns a value from the bundle with the given type or <code>null</code> if none exists of the
	 * correct type.
	 */
	public static <T extends Serializable> T getSerializable(final Bundle extras, final String key,
			final Class<T> clazz) {
		if (null != extras) {
			// A missing key gives null, and isInstance(null) is false, so null is returned.
			final Serializable value = extras.getSerializable(key);

			// A value of another type yields null rather than a ClassCastException.
			return (clazz.isInstance(value)) ? clazz.cast(value) : null;
		}

		return null;
	}

	/**
	 * Returns {@code true} if arguments are equal to each other and {@code false} otherwise.
	 * Consequently, if both arguments are {@code null}, {@code true} is returned and if exactly one
	 * argument is {@code null}, {@code false} is returned.
	 *
	 * <p>
	 * Unless both arguments are {@code null} instances, {@code a.equals(b)} and {@code b.equals(a)}
	 * have the same value.
	 */
	public static boolean equal(final Object a, final Object b) {
		// a == b covers both arguments being null as well as the same instance; a null a with a
		// non-null b returns false.
		return (a == b) || ((a != null) && a.equals(b));
	}
}
