/*
 * Callbacks that receive progress, completion and error events for downloads.
 */
package com.obsatro.navui.contentdownloader.library;

import com.obsatro.navui.contentdownloader.library.events.CompleteEvent;
import com.obsatro.navui.contentdownloader.library.events.ErrorEvent;
import com.obsatro.navui.contentdownloader.library.events.ProgressEvent;

public interface DownloadListener {

    public void onProgress(ProgressEvent progressEvent);

    public void onComplete(CompleteEvent completeEvent);

    public void onError(ErrorEvent errorEvent);

    /**
     * One constant for each of the three callback methods, listed in the same order.
     */
    public enum EventType {

        ONPROGRESS, ONCOMPLETE, ONERROR;
    }
}
