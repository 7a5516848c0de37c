/*
 * Holds one finished resolve result that StockShareExtension$1 stored in the extension's
 * delayedCallbacks map because no ResolveListener was registered for its key yet.
 * addResolveShareListener later posts this object on the main handler, and run hands the stored
 * values to whatever listener is registered at that moment. The entry leaves the map only after a
 * delivery, so a result that finds no listener waits for the next registration instead of being
 * lost.
 */
package com.obsatro.navui.stocksystemport;

import android.os.Looper;

import com.obsatro.navui.systemport.SystemShareExtension$ResolveListener;
import com.obsatro.navui.util.Log;

final class StockShareExtension$DelayedClientCallback implements Runnable {

    private final String filePath;
    private final String mimeType;
    private final int flags;
    private final String resolvedFilePath;
    private final int errorCode;
    final StockShareExtension extension;

    StockShareExtension$DelayedClientCallback(StockShareExtension extension, final String filepath, final String mimetype, final int flags, final String resolvedFilePath, final int errorcode) {
        this.extension = extension;
        this.filePath = filepath;
        this.mimeType = mimetype;
        this.flags = flags;
        this.resolvedFilePath = resolvedFilePath;
        this.errorCode = errorcode;
    }

    @Override
    final public void run() {
        if (Log.entryEnabled) {
            new StringBuilder("run() [").append(this.filePath).append(",").append(this.mimeType).append(",").append(Integer.toHexString(this.flags)).append(",").append(this.resolvedFilePath).append(",").append(this.errorCode).append("]");
        }
        // The shared maps are plain HashMaps and StockShareExtension$1 also insists on the main
        // thread, so both sides of this hand-off run on one thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("Running on wrong thread. Should be on Main thread.");
        }
        // The key matches on file path alone, ignoring case, so mimeType and flags do not affect
        // the lookup.
        final StockShareExtension$ResolveShareData data = new StockShareExtension$ResolveShareData(this.filePath, this.mimeType, this.flags);
        /**
         * Attempt to deliver
         */
        final SystemShareExtension$ResolveListener listener = extension.resolveListeners.get(data);
        if (listener != null) {
            listener.onResolveComplete(this.filePath, this.mimeType, this.flags, this.resolvedFilePath, this.errorCode);
            // Removed only after the call; if no listener was found, the entry stays and a later
            // addResolveShareListener posts it again.
            extension.delayedCallbacks.remove(data);
        } else {
            if (Log.debugEnabled) {
                new StringBuilder("No listener for [").append(this).append("]. Retaining item.");
            }
        }
    }

    @Override
    final public String toString() {
        final StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("filePath[").append(this.filePath).append("] ");
        stringBuffer.append("mimeType[").append(this.mimeType).append("] ");
        stringBuffer.append("flags[").append(Integer.toHexString(this.flags)).append("] ");
        stringBuffer.append("resolvedFilePath[").append(this.resolvedFilePath).append("] ");
        stringBuffer.append("errorcode[").append(this.errorCode).append("]");
        return stringBuffer.toString();
    }
}
