/*
 * Drives the installation of content through the content kit and keeps the app blocked while a
 * download runs. One ContentKitDownloadListener, built at construction from the same blocker,
 * content and status listener, receives events for every session this controller starts or
 * attaches to. Pause and resume work by detaching the listener from or attaching it to a session
 * id, and they touch the installation manager only when that step succeeds.
 */
package com.obsatro.navui.mobileappkit.controllers;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.mobileappkit.ContentKitDownloadListener;
import com.obsatro.navui.mobileappkit.blocker.AppBlocker;

import java.util.LinkedList;
import java.util.List;

public class ContentDownloadController {

    private final ContentContext contentContext;
    private final AppBlocker appBlocker;

    private final Content content;
    private final ContentDownloadController$DownloadControllerStatusListener statusListener;
    private final ContentKitDownloadListener downloadListener;

    public ContentDownloadController(AppContext appContext, AppBlocker appBlocker, Content content,
        FlowMode flowMode, ContentDownloadController$DownloadControllerStatusListener statusListener) {
        this.contentContext = (ContentContext) appContext.getKit(ContentContext.CLASS_NAME);
        this.appBlocker = appBlocker;
        this.content = content;
        this.statusListener = statusListener;
        // The listener is built once, so starting, attaching and detaching all use the same
        // instance for a session.
        this.downloadListener = new ContentKitDownloadListener(appContext, this.appBlocker, this.content, flowMode, this.statusListener);
    }

    public long startDownloading(Content content) {
        // The installation manager takes a list, so the single content is wrapped in one.
        List<Content> contents = new LinkedList<>();
        contents.add(content);

        // The app is blocked before installation starts. cancelDownload unblocks it.
        appBlocker.blockApp();

        long sessionId = contentContext.getContentInstallationManager().installContent(contents, downloadListener);
        // Progress 0 is reported right away, before any event comes from the installation.
        statusListener.onProgress(0);

        return sessionId;
    }

    public void cancelDownload(long sessionId) {
        contentContext.cancelSession(sessionId);
        // The app is unblocked only after the cancel request has been sent.
        appBlocker.unblockApp();
    }

    public boolean resumeDownload(long sessionId) {
        // Resuming requires attaching to the session first. If that fails, nothing is resumed and
        // false is returned.
        boolean result = attachToSession(sessionId);
        if (result) {
            contentContext.getContentInstallationManager().resumeInstallation();
            downloadListener.handleResume();
        }
        return result;
    }

    public boolean pauseDownload(long sessionId) {
        // If detaching fails, the installation is not paused, the listener is not told, and false
        // is returned.
        boolean result = detachFromSession(sessionId);
        if (result) {
            contentContext.getContentInstallationManager().pauseInstallation();
            downloadListener.handlePause();
        }
        return result;
    }

    public boolean attachToSession(long sessionId) {
        return contentContext.attachToSession(sessionId, downloadListener);
    }

    public boolean detachFromSession(long sessionId) {
        return contentContext.detachFromSession(sessionId, downloadListener);
    }
}
