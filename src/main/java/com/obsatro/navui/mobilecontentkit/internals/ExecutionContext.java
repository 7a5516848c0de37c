/*
 * Wires the content kit together and routes each request to one of two RequestManagers, each bound
 * to its own execution context. The constructor builds the shared local repository and server
 * connector and hands them to a ContentRequestExecutionContext and a
 * SingleSignOnRequestExecutionContext. It then registers the map and voice handlers, initializes
 * both managers and only then queues its start-up sessions. Callers post sessions through
 * postContentSession or postSingleSignOnSession, which both go through post; cancel, attach and
 * detach look the id up in the content manager first and the sign-on manager second.
 */
package com.obsatro.navui.mobilecontentkit.internals;

import android.content.Context;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentdownloader.library.ContentDownloader;
import com.obsatro.navui.contentdownloader.library.impl.ContentDownloaderImpl;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext.InitializeLocalRepoListener;
import com.obsatro.navui.contentkit.ContentContext.RequestListener;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.keys.KeyProvider;
import com.obsatro.navui.mobilecontentkit.analytics.MobileContentKitErrorReporter;
import com.obsatro.navui.mobilecontentkit.handlers.ContentInternalHandlerManager;
import com.obsatro.navui.mobilecontentkit.handlers.MapInternalHandler;
import com.obsatro.navui.mobilecontentkit.handlers.VoiceInternalHandler;
import com.obsatro.navui.mobilecontentkit.internals.contentlocations.ContentLocationManager;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.CleanUpRequestSession;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.DebugDowngradeActiveAppResourceRevisionRequestSession;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.DebugDowngradeActiveMapRevisionRequestSession;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.InitializeLocalRepoRequestSession;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.LocalSignatureValidationRequestSession;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.WipeOldCredentialsRequestSession;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.AppIdProvider;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.AppIdProviderImpl;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.ApplicationValiditySignatureProvider;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.ApplicationValiditySignatureProviderImpl;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.DeviceIdProvider;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.DeviceIdProviderImpl;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.LcmsConnector;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.LcmsConnectorImpl;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.requests.LcmsRequestLauncher;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.simplifiedlcmsconnector.LcmsSessionManagerImpl;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.simplifiedlcmsconnector.SimplifiedLcmsConnectorImpl;
import com.obsatro.navui.mobilecontentkit.localrepo.LocalRepository;
import com.obsatro.navui.mobilecontentkit.localrepo.LocalRepositoryImpl;
import com.obsatro.navui.mobilecontentkit.localrepo.ThreadSafeLocalRepositoryImpl;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemSettings;

import java.util.EnumSet;

/**
 * Builds the content kit's parts and runs its requests. Content requests run one at a time on one
 * worker thread, sign-on requests on another, so a slow sign-on does not hold up the content.
 * <p>
 * On construction the local repository is opened, then the app's signature is checked, the
 * temporary files are cleaned up, and old stored credentials are wiped once.
 * </p>
 */
public class ExecutionContext {

    /**
     * Kept only to be handed back by getContentLocationManager; the constructor also gives it to
     * the content context and the map handler.
     */
    private final ContentLocationManager contentLocationManager;

    private final LocalRepository localRepository;

    private final ContentInternalHandlerManager internalHandlerManager;

    private final ContentRequestExecutionContext contentRequestExecutionContext;

    private final SingleSignOnRequestExecutionContext singleSignOnRequestExecutionContext;

    /**
     * Runs sessions that receive the content context; every content session, including the
     * start-up ones queued by the constructor, goes here.
     */
    private final RequestManager<ContentRequestExecutionContext> contentRequestManager;

    /**
     * Runs sessions that receive the sign-on context, on a queue kept apart from the content one.
     */
    private final RequestManager<SingleSignOnRequestExecutionContext> singleSignOnRequestManager;

    public ExecutionContext(final AppContext appContext, final ContentLocationManager contentLocationManager,
            final AvailableDataListenerManager availableDataListenerManager,
            final InitializeLocalRepoListener initializeRepoListener, final MobileContentKitErrorReporter errorReporter) {
        this.contentLocationManager = contentLocationManager;
        final SystemContext systemContext = appContext.getSystemPort();
        final Context context = systemContext.getApplicationContext();

        // One repository instance is shared by the app id provider, both request contexts and the
        // map handler, so sessions on either worker thread reach the same thread-safe wrapper
        // around the plain implementation.
        localRepository = new ThreadSafeLocalRepositoryImpl(
                new LocalRepositoryImpl(context, appContext.getTaskKit().getSystemAdaptation()));

        // A single connector, with one request launcher that reports through the error reporter,
        // serves the signature provider, the app id provider, the simplified connector and its
        // session manager.
        final LcmsConnector lcmsConnector = new LcmsConnectorImpl(new LcmsRequestLauncher(systemContext, errorReporter));
        final DeviceIdProvider deviceIdProvider = new DeviceIdProviderImpl(context);
        final ApplicationValiditySignatureProvider signatureProvider =
                new ApplicationValiditySignatureProviderImpl(context, lcmsConnector, deviceIdProvider);
        // Built after the signature provider and the repository because it takes both, along with
        // the connector and the device id provider.
        final AppIdProvider appIdProvider =
                new AppIdProviderImpl(context, lcmsConnector, deviceIdProvider, localRepository, signatureProvider);
        final ContentDownloader contentDownloader = new ContentDownloaderImpl(context);

        internalHandlerManager = new ContentInternalHandlerManager();
        // The content context must exist before the voice handler, which is given it. It holds the
        // handler manager itself, so the registrations just below are visible through its
        // getInternalHandler.
        contentRequestExecutionContext = new ContentRequestExecutionContext(context, localRepository,
                new SimplifiedLcmsConnectorImpl(context, lcmsConnector, deviceIdProvider, appIdProvider, signatureProvider,
                        new LcmsSessionManagerImpl(lcmsConnector, this), availableDataListenerManager),
                contentLocationManager, internalHandlerManager, contentDownloader, appIdProvider);
        // The sign-on context gets only the system context, the shared repository and the error
        // reporter, none of the connector parts built above.
        singleSignOnRequestExecutionContext = new SingleSignOnRequestExecutionContext(systemContext, localRepository, errorReporter);

        // Each handler is registered for exactly one type, so a lookup for MAP finds the map
        // handler and one for VOICE the voice handler.
        internalHandlerManager.registerContentInternalHandler(EnumSet.of(Content.Type.MAP),
                new MapInternalHandler(appContext, localRepository, contentLocationManager));
        internalHandlerManager.registerContentInternalHandler(EnumSet.of(Content.Type.VOICE),
                new VoiceInternalHandler(appContext, contentRequestExecutionContext));

        contentRequestManager = new RequestManager<ContentRequestExecutionContext>("ContentRequestManager", contentRequestExecutionContext);
        singleSignOnRequestManager = new RequestManager<SingleSignOnRequestExecutionContext>("SingleSignOnRequestManager",
                singleSignOnRequestExecutionContext);
        // Both managers are initialized before anything is posted, since the start-up sessions
        // below are the first work handed to the content manager.
        contentRequestManager.initialize();
        singleSignOnRequestManager.initialize();

        // The content worker runs its sessions in order, so every later content request finds the
        // repository open.
        final SystemSettings settings = systemContext.getSettings("com.obsatro.navui.settings");
        // These sessions are queued in this order on the one content worker: open the repository,
        // check the app's signature locally, clean up, then perhaps wipe credentials. Only the
        // first has a listener, so the outcome of the others reaches no caller.
        postContentSession(new InitializeLocalRepoRequestSession(new KeyProvider(context), settings),
                new InitializeLocalRepoRequestListener(initializeRepoListener));
        postContentSession(new LocalSignatureValidationRequestSession(context, errorReporter), null);
        postContentSession(new CleanUpRequestSession(), null);
        // A missing setting reads as false, so the wipe session is queued on every construction
        // until that flag is stored as true.
        if (!settings.getBoolean("com.obsatro.mobile.setting.MOBILE_OLD_USER_CREDENTIALS_CHECKED", false)) {
            postContentSession(new WipeOldCredentialsRequestSession(systemContext), null);
        }
    }

    /**
     * Queues a content request.
     *
     * @param listener told of the answers; may be null.
     * @return the id of the request.
     */
    public <T, ET extends Enum<ET>> long postContentSession(final RequestSession<T, ET, ContentRequestExecutionContext> session,
            final RequestListener<T, ET> listener) {
        // Returns the session's own id, which the caller can later pass to cancelSession,
        // attachToSession or detachFromSession.
        return post(contentRequestManager, session, listener);
    }

    /**
     * Queues a sign-on request.
     *
     * @param listener told of the answers; may be null.
     * @return the id of the request.
     */
    public <T, ET extends Enum<ET>> long postSingleSignOnSession(
            final RequestSession<T, ET, SingleSignOnRequestExecutionContext> session, final RequestListener<T, ET> listener) {
        return post(singleSignOnRequestManager, session, listener);
    }

    /**
     * Shared by both post methods. The type parameter CT ties the session to the manager whose
     * context it runs with, so a content session cannot be handed to the sign-on manager.
     */
    private static <T, ET extends Enum<ET>, CT extends RequestExecutionContext> long post(final RequestManager<CT> manager,
            final RequestSession<T, ET, CT> session, final RequestListener<T, ET> listener) {
        // The listener is registered before the session is queued, so no answer can come first.
        if (listener != null) {
            session.registerListener(listener);
        }
        manager.addRequestSession(session);
        return session.getId();
    }

    public boolean cancelSession(final long requestId) {
        // The content manager is asked first and, through the short-circuit, the sign-on manager
        // only when that returns false; the result is false when neither manager accepts the id.
        return contentRequestManager.cancel(requestId) || singleSignOnRequestManager.cancel(requestId);
    }

    public boolean attachToSession(final long requestId, final RequestListener<?, ?> listener) {
        // Same order as cancelSession: the sign-on manager is tried only when the content manager
        // does not take the listener.
        return contentRequestManager.registerListener(requestId, listener)
                || singleSignOnRequestManager.registerListener(requestId, listener);
    }

    public boolean detachFromSession(final long requestId, final RequestListener<?, ?> listener) {
        return contentRequestManager.unregisterListener(requestId, listener)
                || singleSignOnRequestManager.unregisterListener(requestId, listener);
    }

    public ContentRequestExecutionContext getContentRequestExecutionContext() {
        return contentRequestExecutionContext;
    }

    public SingleSignOnRequestExecutionContext getSingleSignOnRequestExecutionContext() {
        return singleSignOnRequestExecutionContext;
    }

    public ContentLocationManager getContentLocationManager() {
        return contentLocationManager;
    }

    /**
     * Stops both workers, cancelling what they still hold, then closes the handlers and the local
     * repository.
     */
    public void shutdown() {
        // The managers are stopped first, so that the handlers and the repository below are shut
        // down only after both workers have been told to stop.
        contentRequestManager.shutdown();
        singleSignOnRequestManager.shutdown();
        internalHandlerManager.shutdown();
        localRepository.shutdown();
    }

    /**
     * Both debug commands queue a content session with no listener and so report nothing back;
     * they run after whatever content sessions are already queued.
     */
    public void debugCommandDowngradeMapVersion() {
        postContentSession(new DebugDowngradeActiveMapRevisionRequestSession(), null);
    }

    public void debugCommandDowngradeAppResourceVersion() {
        postContentSession(new DebugDowngradeActiveAppResourceRevisionRequestSession(), null);
    }

    /**
     * Hands the outcome of opening the local repository on to the content context's listener.
     */
    private static final class InitializeLocalRepoRequestListener
            extends RequestListener.BaseRequestListener<InitializeLocalRepoRequestSession.Result, GenericRequestError> {

        /**
         * May be null when the caller passed none; both callbacks check for it.
         */
        private final InitializeLocalRepoListener listener;

        InitializeLocalRepoRequestListener(final InitializeLocalRepoListener listener) {
            this.listener = listener;
        }

        @Override
        public void onDone(final InitializeLocalRepoRequestSession.Result result) {
            if (listener != null) {
                // The listener learns only whether the password changed: true for PASSWORD_CHANGED
                // and false for every other result.
                listener.onLocalRepoInitialized(result == InitializeLocalRepoRequestSession.Result.PASSWORD_CHANGED);
            }
        }

        @Override
        public void onError(final ResponseError<GenericRequestError> responseError) {
            // Any error from opening the repository collapses to this one call; the error details
            // are not passed on.
            if (listener != null) {
                listener.onLocalRepoError();
            }
        }
    }
}
