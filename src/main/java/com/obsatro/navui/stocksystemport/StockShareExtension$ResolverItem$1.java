/*
 * Carries one resolve result from ResolverItem's background copy to the main thread, where
 * ResolverItem's main-looper handler runs it.
 */
package com.obsatro.navui.stocksystemport;

class StockShareExtension$ResolverItem$1 implements Runnable {

    final StockShareExtension$ResolverItem owner;
    final String mimetype;
    final int flags;
    final String resolvedFilePath;
    final int errorCode;
    final String filepath;

    StockShareExtension$ResolverItem$1(StockShareExtension$ResolverItem owner, final String filepath, final String mimetype, final int flags, final String resolvedFilePath, final int errorCode) {
        this.owner = owner;
        this.filepath = filepath;
        this.mimetype = mimetype;
        this.flags = flags;
        this.resolvedFilePath = resolvedFilePath;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        // shutdownNow may set cancelled after this was posted; checking here drops such a result
        // instead of reporting a file that was deleted.
        if (!this.owner.cancelled.get()) {
            this.owner.listener.onResolveComplete(this.filepath, this.mimetype, this.flags, this.resolvedFilePath, this.errorCode);
        }
    }
}
