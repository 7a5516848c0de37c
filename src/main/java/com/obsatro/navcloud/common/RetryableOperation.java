package com.obsatro.navcloud.common;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Wrapper for Callables and Runnables. This class
 * can be used to execute the given operation N times again if exceptions occur.
 * @param <T>
 */
public class RetryableOperation<T> {
	private static final int REFRESH_RETRY_BACKOFF_INTERVAL = 500; // ms
	private Callable<T> callable;
	private Runnable runnable;

	private boolean exponentialBackoff;
	private int backoffInterval = REFRESH_RETRY_BACKOFF_INTERVAL;

	public static <T> RetryableOperation<T> create(Callable<T> callable) {
		return new RetryableOperation<T>().withCallable(callable);
	}

	public static RetryableOperation<?> create(Runnable runnable) {
		return new RetryableOperation<>().withRunnable(runnable);
	}

	/**
	 * maxRetries counts all attempts, including the first; zero or less runs nothing and returns
	 * null. An empty exception list retries on any exception.
	 */
	public T retry(int maxRetries,
	               Class<? extends Exception>...allowableExceptions) {
		T result = null;

		if (callable == null && runnable == null) {
			throw new IllegalStateException("Either runnable or callable must be set");
		}

		Set<Class<? extends Exception>> exceptions = new HashSet<>();
		exceptions.addAll(Arrays.asList(allowableExceptions));

		for (int i = 0; i < maxRetries; i++) {
			try {
				// The cast truncates the quotient before multiplying. With an interval of 500,
				// attempts 2, 3 and 4 sleep 0, 500 and 1500 ms.
				if (exponentialBackoff && i > 0) {
					// This is just a rounded down version of: 1/2((2^i)-1) * backoffInterval
					// to spread out retries with exponentially increasing gaps
					Thread.sleep((int)((Math.pow(2, i) - 1)/2) * backoffInterval);
				}

				// Only the callable runs when both are set; the runnable result is always null.
				if (callable != null) {
					result = callable.call();
					break;
				} else {
					runnable.run();
					break;
				}
			} catch (Exception ex) {
				// Matching uses the exact class, so a subclass of an allowed exception is rethrown
				// at once. An interruption restores the interrupt flag and is rethrown at once.
				if (ex instanceof InterruptedException) {
					Thread.currentThread().interrupt();
					throw RetryableOperation.<RuntimeException>sneakyThrow(ex);
				}
				if (!exceptions.isEmpty() && !exceptions.contains(ex.getClass())) {
					throw RetryableOperation.<RuntimeException>sneakyThrow(ex);
				}

				// Last try, rethrow, no retries left.
				if (i == maxRetries - 1) {
					throw RetryableOperation.<RuntimeException>sneakyThrow(ex);
				}
			}
		}

		return result;
	}

	private RetryableOperation<T> withCallable(Callable<T> callable) {
		this.callable = callable;
		return this;
	}

	private RetryableOperation<T> withRunnable(Runnable runnable) {
		this.runnable = runnable;
		return this;
	}

	/**
	 * Applies exponential backoff to the retryable operation. The backoff update formula is:
	 * 
	 * 	sleep(max(1/2*((2^i) - 1), 0) * backoffInterval)
	 * 
	 * with i being the current retry attempt count, and backoffInterval being the base interval 
	 * between retries. For the first attempt, sleep is not executed.
	 * @param interval The interval base unit.
	 */
	public RetryableOperation<T> withExponentialBackoff(int interval) {
		this.exponentialBackoff = true;
		this.backoffInterval = interval;
		return this;
	}

	// Rethrows the throwable unchanged without declaring it, so checked exceptions of the
	// operation reach the caller as they are
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
		throw (E) thrown;
	}
}
