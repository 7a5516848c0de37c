package com.obsatro.navui.stocksystemport;

import android.os.Looper;

import com.obsatro.navui.systemport.SystemShareExtension$ResolveListener;
import com.obsatro.navui.util.Log;

/**
 * Internal listener shared by all ResolverItems. On the main thread it moves each result to the
 * registered client listener, or stores it for later.
 */
class StockShareExtension$1 implements SystemShareExtension$ResolveListener {
    final StockShareExtension extension;

    StockShareExtension$1(final StockShareExtension extension) {
        this.extension = extension;
    }

    @Override
    public void onResolveComplete(final String filepath, final String mimetype,
            final int flags, final String localfilepath, final int errorcode) {
        if (Log.entryEnabled) {
            new StringBuilder("onResolveComplete() [").append(filepath).append(",")
                    .append(mimetype).append(",").append(Integer.toHexString(flags))
                    .append(",").append(localfilepath).append(",").append(errorcode)
                    .append("]");
        }
        /**
         * Make sure we are running on the Main thread
         */
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            // The maps touched below are plain HashMaps, also used by the public methods on the
            // main thread.
            throw new IllegalStateException(
                    "Running on wrong thread. " + "Should be called by the Main thread.");
        }

        /**
         * Remove the ResolverItem
         */
        final StockShareExtension$ResolveShareData data = new StockShareExtension$ResolveShareData(filepath, mimetype, flags);
        final StockShareExtension$ResolverItem removedItem = this.extension.resolverItems
                .remove(data);
        // Each ResolverItem completes once, so a second completion for the same path fails here.
        if (removedItem == null) {
            throw new IllegalStateException("No ResolverItem registered");
        }

        /**
         * Attempt to find the ResolveListener associated with the data
         */
        final SystemShareExtension$ResolveListener outstandingListener = this.extension.resolveListeners
                .get(data);
        // The entry was removed from resolverItems above. A new resolveShare for this path can
        // therefore start even before the result is delivered.
        if (outstandingListener != null) {
            /**
             * Call the ResolveListener immediately
             */
            outstandingListener.onResolveComplete(filepath, mimetype, flags, localfilepath,
                    errorcode);
        } else {
            /**
             * There are no ResolveListeners currently registered for the
             * ResolveShareData that we have just resolved. Therefore, we need
             * to save the result and deliver it to a ResolveListener when one
             * is added.
             */
            final StockShareExtension$DelayedClientCallback callback = new StockShareExtension$DelayedClientCallback(
                    this.extension, filepath, mimetype, flags, localfilepath,
                    errorcode);
            // A path can have only one stored result. A second result while the first is still
            // undelivered throws.
            if (this.extension.delayedCallbacks.put(data, callback) != null) {
                throw new IllegalStateException("Should not be any registered ClientCallbacks");
            }
        }
    }
}
