/*
 * Client side of the downloader. Commands go to ContentDownloadService as explicit intents through
 * startService, and the action string on each intent tells the service what to do. Status comes
 * back through a ContentDownloadReceiver registered for the ACTION_RECEIVE_STATUS broadcast. The
 * listener and receiver fields are shared with that receiver and are only read or changed while
 * listenerLock is held.
 */
package com.obsatro.navui.contentdownloader.library.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.common.base.Optional;
import com.obsatro.navui.contentdownloader.library.ContentDownloader;
import com.obsatro.navui.contentdownloader.library.DownloadListener;
import com.obsatro.navui.contentdownloader.library.DownloadRequest;
import com.obsatro.navui.util.Log;

public class ContentDownloaderImpl implements ContentDownloader
{
    private final Context context;

    /**
     * Read by ContentDownloadReceiver on each broadcast; null before registerListener and after
     * removeListener.
     */
    DownloadListener listener;
    ContentDownloadReceiver receiver;
    /**
     * Guards listener and receiver, both here and in ContentDownloadReceiver.onReceive.
     */
    final Object listenerLock = new Object();

    public ContentDownloaderImpl(Context context)
    {
        this.context = context;
    }

    @Override
    public void registerListener(DownloadListener listener)
    {
        synchronized (listenerLock)
        {
            this.listener = listener;

            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_RECEIVE_STATUS");

            // A second call replaces the earlier receiver. Without unregistering it first, each
            // status broadcast would reach two receivers and the old one would stay registered
            // with the context.
            if (receiver != null)
            {
                context.unregisterReceiver(receiver);
            }
            receiver = new ContentDownloadReceiver(this);
            context.registerReceiver(receiver,
                                     filter);

        }

    }

    @Override
    public void removeListener()
    {
        synchronized (listenerLock)
        {
            listener = null;
            // Clearing receiver after unregistering keeps a repeated call from unregistering it
            // again, which Context.unregisterReceiver rejects with an exception.
            if (receiver != null)
            {
                context.unregisterReceiver(receiver);
                receiver = null;
            }
        }
    }

    @Override
    public void addDownloadRequest(DownloadRequest request)
    {
        Intent intent = new Intent(context, ContentDownloadService.class);
        intent.setAction("com.obsatro.ACTION_DOWNLOAD");
        intent.putExtra("ACTION_ADD_CONTENT", request);
        context.startService(intent);

    }

    @Override
    public void stopDownload()
    {
        sendServiceAction("com.obsatro.ACTION_INTERRUPT");
    }

    @Override
    public void pauseDownload()
    {
        sendServiceAction("com.obsatro.ACTION_PAUSE");
    }

    @Override
    public void resumeDownload()
    {
        sendServiceAction("com.obsatro.ACTION_RESUME");
    }

    @Override
    public void lock()
    {
        sendServiceAction("com.obsatro.ACTION_LOCK");
    }

    @Override
    public void unlock()
    {
        sendServiceAction("com.obsatro.ACTION_UNLOCK");
    }

    @Override
    public void updateNotifcation(Optional<String> notificationContent, Optional<Integer> notificationProgress)
    {
        Intent intent = new Intent(context, ContentDownloadService.class);
        intent.setAction("com.obsatro.ACTION_OVERRIDE_NOTIFICATION");

        // An absent value adds no extra, so the service receives only the parts the caller set.
        // Two absent Optionals send the action alone.
        if (notificationContent.isPresent())
        {
            intent.putExtra("com.obsatro.EXTRA_NOTIFICATION_CONTENT", notificationContent.get());
        }

        if (notificationProgress.isPresent())
        {
            intent.putExtra("com.obsatro.EXTRA_NOTIFICATION_PROGRESS", notificationProgress.get());
        }

        context.startService(intent);
    }

    /**
     * Shared by the plain commands: the action string alone tells the service what to do, with no
     * extras.
     */
    private void sendServiceAction(String action)
    {
        Intent intent = new Intent(context, ContentDownloadService.class);
        intent.setAction(action);
        ComponentName compName = context.startService(intent);

        if (Log.entryEnabled)
        {
            StringBuilder sb = new StringBuilder();
            sb.append("startService returned: ");
            sb.append(compName.getClassName());
        }
    }
}
