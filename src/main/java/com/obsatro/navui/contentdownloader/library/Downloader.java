/*
 * Downloader contract: add DownloadRequests, register or remove a listener, pause and resume the
 * work, and release it.
 */
package com.obsatro.navui.contentdownloader.library;

/**
 * {@link Downloader} downloads our request.
 *
 *
 */

public interface Downloader {

    public void pause();

    public void resume();

    public void addRequest(DownloadRequest downloadRequest);

    public void registerListener(DownloadListener downloadListener);

    public void release();

    public void removeListener();

}
