package com.obsatro.navcloud.connector.common;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Helper class to process a list of closeable objects.
 * <pre>
 * Closer closer = new Closer();
 * try {
 *     ...
 *     FileInputStream input = closer.register(new FileInputStream(...));
 *     ...
 *     FileOutputStream output = closer.register(new FileOutputStream(...));
 *     ...
 * } catch (Throwable ex) {
 *     throw closer.rethrow(ex, IOException.class);
 * } finally {
 *     closer.close();
 * }
 * </pre>
 */
public class Closer {
	/**
	 * A HashSet leaves the close order unspecified, and an instance registered twice is closed
	 * only once.
	 */
	private final Set<Closeable> toClose = new HashSet<>();
	private Throwable thrown;

	/**
	 * Adds the closeable instance to this object.
	 */
	public <T extends Closeable> T register(final T closeable) {
		toClose.add(closeable);

		return closeable;
	}

	/**
	 * Sets the thrown exception. It will be either propagated by this or kept for the purpose of
	 * finishing the close action.
	 *
	 * @param thrown
	 *            the initial exception.
	 * @param exception
	 *            the exception class you intend to throw.
	 */
	public <T extends Exception> T rethrow(final Throwable thrown, final Class<T> exception) {
		// Remembering the exception makes close() swallow close failures instead of letting them
		// mask this one.
		this.thrown = Utils.checkNotNull(thrown);

		// propagate always throws; the outer throw only satisfies the compiler's need for a return
		// value.
		throw sneakyThrow(propagate(thrown, exception));
	}

	/**
	 * Attempts to close all closeable instances that were registered.
	 */
	public void close() {
		Throwable thrown = this.thrown;

		// Every registered instance gets a close attempt, even after an earlier close fails.
		for (final Closeable closeable : toClose) {
			try {
				closeable.close();
			} catch (final Throwable t) {
				// When no exception was passed to rethrow, the first close failure is kept and
				// later ones are dropped.
				if (null != this.thrown) {
					thrown = this.thrown;
				} else if (null == thrown) {
					thrown = t;
				}
			}
		}

		// close() throws only when rethrow was never called and at least one close failed.
		if ((null == this.thrown) && (null != thrown)) {
			throw sneakyThrow(propagate(thrown, IOException.class));
		}
	}

	/**
	 * Propagates the supplied <code>throwable</code> as an exception of the given type.
	 */
	private static <T extends Exception> T propagate(final Throwable throwable, final Class<T> exception) {
		// A throwable of the requested type passes unchanged; other checked exceptions are wrapped
		// in RuntimeException.
		if (exception.isInstance(throwable)) {
			throw sneakyThrow(exception.cast(throwable));
		} else if (throwable instanceof RuntimeException) {
			throw (RuntimeException)throwable;
		} else if (throwable instanceof Error) {
			throw (Error)throwable;
		} else {
			throw new RuntimeException(throwable);
		}
	}

	/**
	 * Throws the given throwable unchanged without having to declare it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
