package com.obsatro.navui.sigspeechappkit.extensions;

/**
 * Releases the address data retriever and opens the lookup lock.
 */
class AddressRetrievalExtension$ReleaseRunnable implements Runnable {
    /**
     * Shares the retriever and lock fields with the extension, instead of holding copies of them.
     */
    final AddressRetrievalExtension extension;

    AddressRetrievalExtension$ReleaseRunnable(AddressRetrievalExtension extension) {
        this.extension = extension;
    }

    @Override
    public void run() {
        if (extension.retriever != null) {
            extension.retriever.release();
        }
        // Opens the lock even when there is no retriever, so execute does not wait the full
        // second.
        extension.lookupLock.open();
    }
}
