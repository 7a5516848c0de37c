package com.obsatro.navui.sigspeechappkit.extensions;

import com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval.AddressDataRetriever;
import com.obsatro.navui.taskkit.TaskNotReadyException;

/**
 * Creates the address data retriever and starts the retrieval; opens the lookup lock if the task kit is not ready.
 */
class AddressRetrievalExtension$SimpleRunnable implements Runnable {
    final AddressRetrievalExtension extension;

    AddressRetrievalExtension$SimpleRunnable(AddressRetrievalExtension extension) {
        this.extension = extension;
    }

    @Override
    public void run() {
        try {
            // The addresses, type and lock are read from the extension when this runs. The lock is
            // handed over so the retriever can open it when done.
            extension.retriever = new AddressDataRetriever(extension.appContext.getTaskKit(), extension.addresses,
                    extension.requestType, extension.lookupLock);
            extension.retriever.retrieveAddressData();
        } catch (TaskNotReadyException e) {
            // Opening the lock here stops execute from waiting the full five seconds when the task
            // kit is not ready.
            extension.lookupLock.open();
        }
    }
}
