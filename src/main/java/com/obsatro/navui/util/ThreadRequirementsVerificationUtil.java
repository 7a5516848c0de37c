package com.obsatro.navui.util;

import android.os.Looper;

/**
 * <p>
 * This util class can be used to verify if the method is run on the proper thread, according to
 * thread requirements.
 * </p>
 * <p>
 * Current set of verification methods:
 * <ul>
 * <li><code>{@link #verifyOnLooperThread()}</code> - verifies if method was called on thread created
 * with <code>Looper</code>
 * <li><code>{@link #verifyNotOnLooperThread()}</code> - verifies if method was called on thread not
 * created with <code>Looper</code>
 * <li><code>verifyRunningOnMainThread</code> - verifies if method was called from UI thread</li>
 * <li><code>verifyNotRunningOnMainThread</code> - verifies if method was not called from UI thread</li>
 * </ul>
 * </p>
 * 
 */
public final class ThreadRequirementsVerificationUtil {

    /**
     * Returns if current thread has associated <code>Looper</code> object.
     * 
     * @return <code>true</code> if current thread has associated <code>Looper</code> object
     */
    public static boolean hasLooper() {
        // True only on a thread that has prepared a Looper, such as the main thread.
        return Looper.myLooper() != null;
    }

    /**
     * Verifies if method was called on thread created with <code>Looper</code>.
     * 
     * @exception IllegalThreadStateException
     *                 if thread calling this method was not created with
     *                 <code>Looper</code>
     */
    public static void verifyOnLooperThread() {
        if (!hasLooper()) {
            // IllegalThreadStateException is unchecked, so callers are not forced to handle it.
            throw new IllegalThreadStateException(
                    "This method cannot be called from thread without Looper!");
        }
    }

    /**
     * Verifies if method was called on thread not created with <code>Looper</code>.
     * 
     * @exception IllegalThreadStateException
     *                 if thread calling this method was created with
     *                 <code>Looper</code>
     */
    public static void verifyNotOnLooperThread() {
        if (hasLooper()) {
            throw new IllegalThreadStateException(
                    "This method cannot be called from thread with Looper!");
        }
    }

    /**
     * Indicates whether the current thread is the main (UI) thread.
     *
     * @return true when current Thread has the main Looper.
     */
    public static boolean isMainThread() {
        // A thread without a Looper gets null from myLooper, which never equals the main Looper,
        // so the result is false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Verifies if method is called from UI thread.
     * 
     * @exception IllegalThreadStateException
     *                 if thread calling this method was not UI thread
     */
    public static void verifyRunningOnMainThread() {
        // Compares Looper identity, so a background thread with its own Looper still fails this
        // check.
        if (!ThreadRequirementsVerificationUtil.isMainThread()) {
            throw new IllegalThreadStateException(
                    "This method has to be called from UI thread!");
        }
    }

    /**
     * Verifies if method is not called from UI thread.
     * 
     * @exception IllegalThreadStateException
     *                 if thread calling this method was UI thread
     */
    public static void verifyNotRunningOnMainThread() {
        if (ThreadRequirementsVerificationUtil.isMainThread()) {
            throw new IllegalThreadStateException(
                    "This method cannot be called from UI thread!");
        }
    }

    /**
     * Only static methods; not meant to be instantiated.
     */
    private ThreadRequirementsVerificationUtil() {
    }
}
