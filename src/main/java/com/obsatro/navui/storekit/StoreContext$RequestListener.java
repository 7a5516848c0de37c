package com.obsatro.navui.storekit;

/**
 * Interface to handle request status, see {@link StoreContext$RequestResult} for more information.
 * 
 * @param <T> the result type.
 * @param <ET> the error type {@link StoreContext$RequestResult}.
 */
public interface StoreContext$RequestListener<T, ET extends Enum<ET>> {
    /**
     * Called when request is done and result is ready.
     * 
     * @param result the result.
     */
    void onDone(T result);

    /**
     * Called when request is failed.
     * 
     * @param error the error.
     */
    void onError(ET error);
}
