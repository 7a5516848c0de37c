/*
 * Declares what a content downloader offers: queuing download requests, registering or removing a
 * listener, pause, resume and stop controls, notification updates, and lock and unlock.
 */
package com.obsatro.navui.contentdownloader.library;

import com.google.common.base.Optional;

public interface ContentDownloader {

    public void addDownloadRequest(DownloadRequest request);

    public void registerListener(DownloadListener eventListener);

    public void removeListener();

    public void pauseDownload();

    public void resumeDownload();

    public void stopDownload();

    public void updateNotifcation(Optional<String> titleText, Optional<Integer> progress);

    public void lock();

    public void unlock();
}
