package com.obsatro.navui.stocksystemport;

/**
 * Base of the observables that a StockSystemContext creates and shares. The context creates an
 * observable with one reference, calls {@link #copy()} for each further reference it hands out
 * and each {@code release()} gives one back; the release of the last reference stops the
 * observation and removes the observable from the context.
 */
public abstract class StockSystemObservable {

    /** The references handed out and not given back. */
    protected int referenceCount;

    /**
     * Start observing. Called once, after construction and before the observable is handed out.
     */
    public abstract void initialise();

    /**
     * Give back one reference.
     */
    public abstract void release();

    /**
     * Stop observing, whatever the number of references. Called when the system context is
     * released.
     */
    public abstract void forceRelease();

    /**
     * Count one more reference to this observable.
     */
    public final void copy() {
        ++referenceCount;
    }

    /**
     * Count one reference less, never below zero.
     */
    protected final void releaseReference2() {
        if (referenceCount > 0) {
            --referenceCount;
        }
    }
}
