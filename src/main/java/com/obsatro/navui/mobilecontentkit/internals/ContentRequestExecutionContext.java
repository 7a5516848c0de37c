/*
 * Holds the shared parts that content request sessions run with and hands them out through
 * getters. ExecutionContext builds one instance and gives it to the content request manager and to
 * the voice handler. Every field is final and set once in the constructor, so each getter returns
 * the same object for the context's lifetime. The handler lookup is the exception: it asks the
 * handler manager afresh on each call.
 */
package com.obsatro.navui.mobilecontentkit.internals;

import android.content.Context;

import com.google.common.base.Optional;
import com.obsatro.navui.contentdownloader.library.ContentDownloader;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.mobilecontentkit.ContentInternalHandler;
import com.obsatro.navui.mobilecontentkit.handlers.ContentInternalHandlerManager;
import com.obsatro.navui.mobilecontentkit.internals.contentlocations.ContentLocationManager;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.AppIdProvider;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.simplifiedlcmsconnector.SimplifiedLcmsConnector;
import com.obsatro.navui.mobilecontentkit.localrepo.LocalRepository;

/**
 * What the content sessions run with: the local repository, the content server connector, the
 * content locations on disk, the handlers of each content type and the downloader.
 */
public class ContentRequestExecutionContext implements RequestExecutionContext {

    private final Context context;

    private final LocalRepository localRepository;

    private final SimplifiedLcmsConnector simplifiedLcmsConnector;

    private final ContentLocationManager contentLocationManager;

    private final ContentInternalHandlerManager internalHandlerManager;

    private final ContentDownloader contentDownloader;

    private final AppIdProvider appIdProvider;

    /**
     * Takes no copies and checks nothing; each argument is stored as given, so a null passed here
     * is what the matching getter later returns.
     */
    public ContentRequestExecutionContext(final Context context, final LocalRepository localRepository,
            final SimplifiedLcmsConnector simplifiedLcmsConnector, final ContentLocationManager contentLocationManager,
            final ContentInternalHandlerManager internalHandlerManager, final ContentDownloader contentDownloader,
            final AppIdProvider appIdProvider) {
        this.context = context;
        this.localRepository = localRepository;
        this.simplifiedLcmsConnector = simplifiedLcmsConnector;
        this.contentLocationManager = contentLocationManager;
        this.internalHandlerManager = internalHandlerManager;
        this.contentDownloader = contentDownloader;
        this.appIdProvider = appIdProvider;
    }

    public Context getContext() {
        return context;
    }

    public LocalRepository getLocalRepository() {
        return localRepository;
    }

    public SimplifiedLcmsConnector getSimplifiedLcmsConnector() {
        return simplifiedLcmsConnector;
    }

    public ContentLocationManager getContentLocationManager() {
        return contentLocationManager;
    }

    /**
     * @return the handler registered for the type; absent if there is none.
     */
    public Optional<ContentInternalHandler> getInternalHandler(final Content.Type type) {
        // The lookup goes to the handler manager at call time, so handlers registered after this
        // context was built, as ExecutionContext does for map and voice, are still found. The
        // result is rewrapped as a Guava Optional, absent when the manager has none for the type.
        return Optional.fromNullable(internalHandlerManager.getContentInternalHandler(type).orNull());
    }

    public ContentDownloader getContentDownloader() {
        return contentDownloader;
    }

    public AppIdProvider getAppIdProvider() {
        return appIdProvider;
    }
}
