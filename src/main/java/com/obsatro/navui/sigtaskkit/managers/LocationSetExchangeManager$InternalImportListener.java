package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.route.LocationSetExchangeTask$LocationSetExchangeError;

import java.util.List;

/**
 * Listener for asynchronous notification of location sets imports.
 */
public interface LocationSetExchangeManager$InternalImportListener {

    /**
     * <p>
     * Notification that all currently queued import requests have completed. When this event occurs, the manager has processed all
     * requests currently present within the queue. Requests added after this event will cause a new call to
     * {@link #onAllQueuedImportsComplete}.
     * </p>
     */
    void onAllQueuedImportsComplete(List<String> successList, List<String> errorList, int count);

    /**
     * Notification that the import of file location set identified by fileDescriptor completed successfully.
     * 
     * @param fileDescriptor
     *            file descriptor of the locationSet file imported.
     * @return false if the event was not consumed, meaning the event should be passed on to the application, true otherwise.
     */
    boolean onImportComplete(String fileDescriptor);

    /**
     * Notification that an invocation of import has failed.
     * 
     * @param fileDescriptor
     *            file descriptor of the locationSet file imported.
     * @param importError
     *            the error that occurred
     * @return true if the event was consumed and should not be passed further by the manager, false otherwise
     */
    boolean onImportFailed(String fileDescriptor, LocationSetExchangeTask$LocationSetExchangeError importError);
}
