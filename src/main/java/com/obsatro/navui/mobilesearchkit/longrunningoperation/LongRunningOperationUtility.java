package com.obsatro.navui.mobilesearchkit.longrunningoperation;

/**
 * Utility class.
 * 
 */
public final class LongRunningOperationUtility {

    // private to prevent instantiation
    private LongRunningOperationUtility() {
    }

    /**
     * Checks to see if the thread is interrupted and, if so, throws an <code>InterruptedException</code>;
     * otherwise does nothing.
     * 
     * @throws InterruptedException
     *             if the current thread has been interrupted.
     */
    public static void throwIfInterrupted() throws InterruptedException {
        // Checking does not clear the flag, and interrupt sets it again before throwing, so
        // callers further up still see the thread as interrupted.
        if (isInterrupted()) {
            interrupt();
        }
    }

    /**
     * Checks to see if the thread is interrupted.
     * 
     * @return <code>true</code> if the current thread has been interrupted.
     */
    public static boolean isInterrupted() {
        // Thread.isInterrupted leaves the flag unchanged, unlike Thread.interrupted.
        Thread thread = Thread.currentThread();
        return thread.isInterrupted();
    }

    /**
     * Sets the interrupt flag of the current thread and throws <code>InterruptedException</code>.
     * 
     * @throws InterruptedException
     *             always.
     */
    public static void interrupt() throws InterruptedException {
        Thread thread = Thread.currentThread();
        thread.interrupt();
        throw new InterruptedException();
    }

}
