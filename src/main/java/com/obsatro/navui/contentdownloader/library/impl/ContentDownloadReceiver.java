/*
 * Forwards download status broadcasts to the listener held by ContentDownloaderImpl. Each intent
 * carries an event type and an event object, and the type decides which callback runs and what
 * class the object is cast to. The whole dispatch runs under the downloader's listenerLock, the
 * same lock that registerListener and removeListener hold, so a listener cleared under that lock
 * is not called afterwards.
 */
package com.obsatro.navui.contentdownloader.library.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.obsatro.navui.contentdownloader.library.DownloadListener;
import com.obsatro.navui.contentdownloader.library.events.CompleteEvent;
import com.obsatro.navui.contentdownloader.library.events.ErrorEvent;
import com.obsatro.navui.contentdownloader.library.events.ProgressEvent;
import com.obsatro.navui.util.Log;

class ContentDownloadReceiver extends BroadcastReceiver
{
    /**
     * Shared with the downloader: this receiver reads its listener and lock but never changes
     * them.
     */
    final ContentDownloaderImpl downloader;

    ContentDownloadReceiver(ContentDownloaderImpl downloaderImpl)
    {
        this.downloader = downloaderImpl;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        synchronized (downloader.listenerLock)
        {
            // With no listener set, the broadcast is dropped.
            if (downloader.listener != null)
            {
                DownloadListener.EventType eventType = (DownloadListener.EventType) intent
                        .getSerializableExtra("INTENT_EVENT_TYPE");

                if (Log.debugEnabled)
                {
                    StringBuilder sb = new StringBuilder();
                    sb.append("ContentDownloadReceiver eventType = ").append(eventType);
                }

                final Parcelable parcelable;

                // The INTENT_EVENT_OBJECT extra must match the type, so an ONPROGRESS intent must
                // carry a ProgressEvent, and so on, or the cast throws ClassCastException.
                switch (eventType)
                {
                    case ONCOMPLETE:
                        parcelable = intent.getParcelableExtra("INTENT_EVENT_OBJECT");
                        CompleteEvent completeEvent = (CompleteEvent) parcelable;
                        downloader.listener.onComplete(completeEvent);
                        break;
                    case ONERROR:
                        parcelable = intent.getParcelableExtra("INTENT_EVENT_OBJECT");
                        ErrorEvent errorEvent = (ErrorEvent) parcelable;
                        downloader.listener.onError(errorEvent);
                        break;
                    case ONPROGRESS:
                        parcelable = intent.getParcelableExtra("INTENT_EVENT_OBJECT");
                        ProgressEvent progressEvent = (ProgressEvent) parcelable;
                        downloader.listener.onProgress(progressEvent);
                        break;
                    // Any other event type is ignored.
                    default:
                        break;
                }

            }
        }
    }
}
