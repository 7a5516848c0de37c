/*
 * Implements the content context for mobile, which is the single entry point for content, license,
 * purchase, account and sign-on requests. The constructor builds the content location and
 * available-data listener managers. initialize stores the AppContext and creates the content root
 * directory, and postInitialize then builds the error reporter, execution context, user state
 * manager and installation manager before it marks the context ready and notifies the state
 * listeners. Almost every request method wraps its arguments in a request session object and posts
 * it to the ExecutionContext. enableFederatedAuthorization optionally assembles a token manager
 * chain, and shutdown tears the managers down and reports the loss of context.
 */
package com.obsatro.navui.mobilecontentkit;

import android.util.Pair;

import com.google.common.base.Optional;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ObservableContext.ContextStateListener;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext.AvailableDataListener;
import com.obsatro.navui.contentkit.ContentContext.DiskSpaceRequirements;
import com.obsatro.navui.contentkit.ContentContext.InitializeLocalRepoListener;
import com.obsatro.navui.contentkit.ContentContext.RequestListener;
import com.obsatro.navui.contentkit.ContentContext.SignedInOrOutListener;
import com.obsatro.navui.contentkit.ContentInstallationManager;
import com.obsatro.navui.contentkit.ContentSorter;
import com.obsatro.navui.contentkit.FeatureUnlock;
import com.obsatro.navui.contentkit.License;
import com.obsatro.navui.contentkit.Product;
import com.obsatro.navui.contentkit.Receipt;
import com.obsatro.navui.contentkit.UserCredentials;
import com.obsatro.navui.contentkit.comparator.ContentComparator;
import com.obsatro.navui.contentkit.requesterror.CreateAccountRequestError;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.contentkit.requesterror.GetAccessTokenRequestError;
import com.obsatro.navui.contentkit.requesterror.GetPurchaseNonceRequestError;
import com.obsatro.navui.contentkit.requesterror.SignInRequestError;
import com.obsatro.navui.contentkit.requesterror.SubmitPurchaseRequestError;
import com.obsatro.navui.contentkit.requesterror.VerifyLcmsSessionRequestError;
import com.obsatro.navui.contentkit.tokens.UamAccessToken;
import com.obsatro.navui.mobilecontentkit.analytics.MobileContentKitErrorReporter;
import com.obsatro.navui.mobilecontentkit.analytics.MobileContentKitErrorReporterImpl;
import com.obsatro.navui.mobilecontentkit.comparator.AlphabeticalContentComparator;
import com.obsatro.navui.mobilecontentkit.comparator.AreaContentComparator;
import com.obsatro.navui.mobilecontentkit.comparator.DefaultComparator;
import com.obsatro.navui.mobilecontentkit.comparator.SpaceContentComparator;
import com.obsatro.navui.mobilecontentkit.comparator.SpaceContentFileComparator;
import com.obsatro.navui.mobilecontentkit.federatedauth.FederatedAuthorizationMethod;
import com.obsatro.navui.mobilecontentkit.federatedauth.ServicesProvider;
import com.obsatro.navui.mobilecontentkit.federatedauth.impl.ConsentProviderImpl;
import com.obsatro.navui.mobilecontentkit.federatedauth.impl.ServicesProviderImpl;
import com.obsatro.navui.mobilecontentkit.federatedauth.impl.connectionpolicies.BackoffPolicy;
import com.obsatro.navui.mobilecontentkit.federatedauth.impl.manager.FederatedAuthorizationManagerImpl;
import com.obsatro.navui.mobilecontentkit.federatedauth.impl.manager.SignOnTokensTaskAdapter;
import com.obsatro.navui.mobilecontentkit.federatedauth.impl.providers.CompositeFederatedAuthorizationProvider;
import com.obsatro.navui.mobilecontentkit.federatedauth.impl.providers.dam.DAMFederatedAuthorizationProvider;
import com.obsatro.navui.mobilecontentkit.federatedauth.impl.providers.dam.DamManager;
import com.obsatro.navui.mobilecontentkit.internals.AvailableDataListenerManager;
import com.obsatro.navui.mobilecontentkit.internals.ExecutionContext;
import com.obsatro.navui.mobilecontentkit.internals.contentlocations.ContentLocationManager;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.CreateAccountRequestSession;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.GetAccessTokenRequestSession;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.GetActiveContentRequestSession;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.GetAppIdRequestSession;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.GetAvailableContentRequestSession;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.GetAvailableLicensesRequestSession;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.GetDiskSpaceRequirementsRequestSession;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.GetInstalledContentRequestSession;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.GetProductsRequestSession;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.GetPurchaseNonceRequestSession;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.GetSavedFeatureUnlocksRequestSession;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.GetSavedLicensesRequestSession;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.IsUpdateAvailableRequestSession;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.PasswordResetRequestSession;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.ResetSkippedVersionRequestSession;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.SaveFeatureUnlocksRequestSession;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.SaveLicensesRequestSession;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.SetActiveContentRequestSession;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.ShowContentPreviewRequestSession;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.SignInRequestSession;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.SignOutRequestSession;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.SkipContentVersionRequestSession;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.SubmitPurchaseRequestSession;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.SubmitUsedTokensRequestSession;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.VerifyLcmsSessionRequestSession;
import com.obsatro.navui.mobilecontentkit.internals.useridentity.UserStateManager;
import com.obsatro.navui.mobilecontentkit.internals.useridentity.UserStateManagerImpl;
import com.obsatro.navui.mobilecontentkit.voice.DefaultContentSorter;
import com.obsatro.navui.mobilecontentkit.voice.VoiceListSorter;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext$SystemAdaptation;
import com.obsatro.navui.util.ThreadRequirementsVerificationUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Mobile implementation of {@link ContentContext}.
 */
public class MobileContentContext implements ContentContext {

    /**
     * Becomes true only at the end of postInitialize and false again in shutdown. initialize
     * leaves it unchanged, so isReady stays false between initialize and postInitialize.
     */
    private boolean contextReady = false;
    /**
     * Duplicates are allowed because this is a plain list, so a listener added twice is notified
     * twice. The lifecycle methods iterate over a copy of this list.
     */
    private final List<ContextStateListener> contextStateListeners = new ArrayList<ContextStateListener>();
    /**
     * Built in the constructor, so getAvailableSpace and the root directory lookup already work
     * before postInitialize has run.
     */
    private final ContentLocationManager contentLocationManager;
    /**
     * Built in the constructor, so the available-data listener methods can register listeners
     * before postInitialize. postInitialize later hands this same instance to the
     * ExecutionContext.
     */
    private final AvailableDataListenerManager availableDataListenerManager;

    /**
     * Assigned by initialize, and postInitialize dereferences it. Calling postInitialize without
     * initialize therefore throws a NullPointerException when it reaches
     * appContext.getSystemPort().
     */
    private AppContext appContext;
    /**
     * Stays null until postInitialize runs. Every request method dereferences it, so a request
     * made before then throws a NullPointerException. shutdown does not clear it.
     */
    private ExecutionContext executionContext;
    private UserStateManager userStateManager;
    private ContentInstallationManager contentInstallationManager;
    /**
     * Assigned only when enableFederatedAuthorization takes its non-transitioning branch, and null
     * otherwise. shutdown checks it for null for that reason.
     */
    private SignOnTokensTaskAdapter signOnTokensAdapter;
    private MobileContentKitErrorReporter errorReporter;

    /**
     * Only listener management and the storage root are set up here. The rest of the collaborators
     * need an AppContext and are created later in initialize and postInitialize.
     */
    public MobileContentContext(final TaskContext$SystemAdaptation systemAdaptation) {
        availableDataListenerManager = new AvailableDataListenerManager(systemAdaptation);

        // The data files directory of the system adaptation becomes the base that
        // ContentLocationManager derives its root directory from.
        File dataFileDir = new File(systemAdaptation.getDataFilesDir());
        contentLocationManager = new ContentLocationManager(dataFileDir);
    }

    @Override
    public void addContextStateListener(ContextStateListener listener) {
        // A listener that registers after the context is ready still receives onContextReady right
        // away, so late registrants do not miss the event. Registration is not checked against the
        // main thread, unlike the other listener methods.
        contextStateListeners.add(listener);
        if (contextReady) {
            listener.onContextReady();
        }
    }

    @Override
    public void removeContextStateListener(ContextStateListener listener) {
        // List.remove drops only the first matching entry, so a listener that was added twice
        // remains registered once.
        contextStateListeners.remove(listener);
    }


    //**********************************************************************
    // LIFECYCLE METHODS
    //**********************************************************************


    @Override
    public boolean isReady() {
        // Returns true only after postInitialize has completed and before shutdown has been
        // called.
        return contextReady;
    }

    @Override
    public void initialize(final AppContext appContext) {
        // Does nothing once the context is ready. A second call after postInitialize therefore
        // keeps the original AppContext.
        if (!contextReady) {
            final File rootDir = this.contentLocationManager.getRootDirectory();

            if (!rootDir.exists()) {
                // mkdirs also creates any missing parent directories of the root.
                rootDir.mkdirs();
            }

            this.appContext = appContext;
        }
    }

    @Override
    public void postInitialize(final InitializeLocalRepoListener initializeRepoListener) {
        // The guard makes repeated calls do nothing, so the managers are built only once per ready
        // period. After shutdown a new call rebuilds them all.
        if (!contextReady) {
            // The order matters. The error reporter goes into the ExecutionContext, and the
            // ExecutionContext goes into both managers that follow, so each object must exist
            // before the next one is constructed.
            errorReporter = new MobileContentKitErrorReporterImpl(appContext);
            executionContext = new ExecutionContext(appContext, contentLocationManager, availableDataListenerManager, initializeRepoListener, errorReporter);
            // Reads the same settings store by name that enableFederatedAuthorization reads.
            userStateManager = new UserStateManagerImpl(executionContext, appContext.getSystemPort().getSettings("com.obsatro.navui.settings"));
            contentInstallationManager = new ContentInstallationManagerImpl(executionContext);
            // The flag is set before the listeners are notified, so a listener that calls isReady
            // or issues a request from onContextReady sees a fully built context.
            contextReady = true;

            // The loop iterates over a copy so that listeners can add or remove themselves during
            // the callback without causing a ConcurrentModificationException.
            for (ContextStateListener listener : new ArrayList<ContextStateListener>(contextStateListeners)) {
                listener.onContextReady();
            }
        }
    }

    @Override
    public void enableFederatedAuthorization(final AppContext appContext) {
        // This method uses the executionContext and errorReporter fields, which postInitialize
        // assigns. It must therefore run after postInitialize, or the DamManager receives null
        // values.
        final SystemContext systemPort = appContext.getSystemPort();
        final SystemSettings privateSettings = systemPort.getSettings("com.obsatro.navui.settings");
        // The setting defaults to true when absent. In that case nothing is built,
        // signOnTokensAdapter stays null, and the method has no effect.
        final boolean useTransitioning = privateSettings.getBoolean("com.obsatro.setting.feature.use.hercules.for.live.services", true);
        if (!useTransitioning) {
            final ServicesProvider perseusSap =
                new ServicesProviderImpl("perseus", FederatedAuthorizationMethod.DAM, Arrays.asList("TT.SAA", "TT.TEC"));
            final ServicesProvider cambridgeSap =
                new ServicesProviderImpl("cambridge", FederatedAuthorizationMethod.DAM, Collections.singletonList("TT.SAAFL"));
            // The two providers are collected into one set, and that same set goes both to the DAM
            // provider and to the consent map below.
            final Set<ServicesProvider> sapSet = new HashSet<ServicesProvider>(Arrays.asList(perseusSap, cambridgeSap));

            // The context itself is handed to the backoff policy together with the system port.
            final BackoffPolicy backoffPolicyFactory = new BackoffPolicy(this, systemPort);
            final DamManager damManager = new DamManager(executionContext, backoffPolicyFactory, errorReporter);
            final DAMFederatedAuthorizationProvider federatedAuthorizationProvider =
                new DAMFederatedAuthorizationProvider(sapSet, damManager);
            final CompositeFederatedAuthorizationProvider compositeFederatedAuthorizationProvider =
                new CompositeFederatedAuthorizationProvider(Collections.singletonList(federatedAuthorizationProvider));

            // Consent for the service providers is tied to the live services setting.
            final Map<String,Set<ServicesProvider>> settingsMap = new HashMap<String, Set<ServicesProvider>>();
            // The key is a settings name and the value is the set of providers whose consent
            // depends on that setting.
            settingsMap.put("com.obsatro.navui.setting.LiveServicesEnabled", sapSet);
            final ConsentProviderImpl consentProviderImpl = new ConsentProviderImpl(privateSettings, settingsMap);
            final FederatedAuthorizationManagerImpl tokenManager =
                new FederatedAuthorizationManagerImpl(compositeFederatedAuthorizationProvider, consentProviderImpl);
            // Connects the token manager to the app's task kit. shutdown later shuts this adapter
            // down when it exists.
            signOnTokensAdapter = new SignOnTokensTaskAdapter(tokenManager, appContext.getTaskKit());
        }
    }

    @Override
    public void shutdown() {
        // shutdown is a no-op unless the context is ready, so a second call or a call before
        // postInitialize does nothing.
        if (contextReady) {
            // The flag is cleared before the teardown and the listener callbacks, so isReady
            // already returns false inside onContextLost.
            contextReady = false;
            if (signOnTokensAdapter != null) {
                signOnTokensAdapter.shutdown();
            }
            // The execution context is shut down before the user state manager. Neither field is
            // cleared, so the objects remain reachable until postInitialize replaces them.
            executionContext.shutdown();
            userStateManager.shutdown();

            // The loop iterates over a copy for the same reason as postInitialize, since listeners
            // may unregister themselves while handling onContextLost.
            for (ContextStateListener listener : new ArrayList<ContextStateListener>(contextStateListeners)) {
                listener.onContextLost();
            }
        }
    }


    //**********************************************************************
    // MAIN INTERFACE METHODS
    //**********************************************************************


    @Override
    public long getAvailableSpace() {
        // Delegates directly to the location manager, which exists from construction, so this call
        // works even before the context is ready.
        return contentLocationManager.getAvailableSpace();
    }

    @Override
    public long getAvailableContent(final EnumSet<Content.Type> typeEnumSet, final RequestListener<List<Content>, GenericRequestError> listener) {
        // Together with most methods below, this wraps its arguments in a request session, posts
        // it through postContentSession, and returns the long that call yields. The stored
        // AppContext is also passed here, which no other session receives.
        return executionContext.postContentSession(new GetAvailableContentRequestSession(typeEnumSet, appContext), listener);
    }

    @Override
    public long getInstalledContent(final EnumSet<Content.Type> typeEnumSet, final RequestListener<List<Pair<Content, Optional<Content>>>, GenericRequestError> listener,
                                    boolean checkForUpdates) {
        // The checkForUpdates flag is passed to the session unchanged. The result pairs each
        // installed Content with an Optional second Content.
        return executionContext.postContentSession(new GetInstalledContentRequestSession(typeEnumSet, checkForUpdates), listener);
    }

    @Override
    public long getAvailableLicenses(RequestListener<List<License>, GenericRequestError> listener) {
        return executionContext.postContentSession(new GetAvailableLicensesRequestSession(), listener);
    }

    @Override
    public long getSavedLicenses(RequestListener<List<License>, GenericRequestError> listener) {
        return executionContext.postContentSession(new GetSavedLicensesRequestSession(), listener);
    }

    @Override
    public long saveLicenses(List<License> licenses, RequestListener<Void, GenericRequestError> listener) {
        return executionContext.postContentSession(new SaveLicensesRequestSession(licenses), listener);
    }

    @Override
    public long submitUsedTokens(final License license, final long numberOfTokensUsed, final RequestListener<License, GenericRequestError> listener) {
        // The license and the token count are passed to the session as given, and the listener
        // receives a License result.
        return executionContext.postContentSession(new SubmitUsedTokensRequestSession(license, numberOfTokensUsed), listener);
    }

    @Override
    public long getSavedFeatureUnlocks(RequestListener<List<FeatureUnlock>, GenericRequestError> listener) {
        return executionContext.postContentSession(new GetSavedFeatureUnlocksRequestSession(), listener);
    }

    @Override
    public long saveFeatureUnlocks(List<FeatureUnlock> featureUnlocks, RequestListener<Void, GenericRequestError> listener) {
        return executionContext.postContentSession(new SaveFeatureUnlocksRequestSession(featureUnlocks), listener);
    }

    @Override
    public long getAvailableProducts(final RequestListener<List<Product>, GenericRequestError> listener) {
        return executionContext.postContentSession(new GetProductsRequestSession(), listener);
    }

    @Override
    public long getPurchaseNonce(final RequestListener<String, GetPurchaseNonceRequestError> listener) {
        // Each purchase-related call has its own error type: the nonce request reports a
        // GetPurchaseNonceRequestError and submitPurchase reports a SubmitPurchaseRequestError.
        return executionContext.postContentSession(new GetPurchaseNonceRequestSession(), listener);
    }

    @Override
    public long submitPurchase(Receipt receipt, final RequestListener<Void, SubmitPurchaseRequestError> listener) {
        return executionContext.postContentSession(new SubmitPurchaseRequestSession(receipt), listener);
    }

    @Override
    public long createAccount(UserCredentials userCredentials, String marketingCountryCode, boolean optIn, RequestListener<Void, CreateAccountRequestError> listener) {
        return executionContext.postContentSession(new CreateAccountRequestSession(userCredentials, marketingCountryCode, optIn), listener);
    }

    @Override
    public long resetAccountPassword(String requestMate, RequestListener<Void, GenericRequestError> listener) {
        // The single String argument is passed to PasswordResetRequestSession unchanged.
        return executionContext.postContentSession(new PasswordResetRequestSession(requestMate), listener);
    }

    @Override
    public long verifyLcmsSession(final RequestListener<Void, VerifyLcmsSessionRequestError> listener) {
        return executionContext.postContentSession(new VerifyLcmsSessionRequestSession(), listener);
    }

    @Override
    public long getAccessToken(final Optional<UamAccessToken> lastInvalidToken, final RequestListener<UamAccessToken, GetAccessTokenRequestError> listener) {
        // getAccessToken, signIn and signOut are the only requests posted through
        // postSingleSignOnSession rather than postContentSession. Here the previously rejected
        // token, if present, travels in the Optional to the session.
        return executionContext.postSingleSignOnSession(new GetAccessTokenRequestSession(lastInvalidToken), listener);
    }

    @Override
    public long signIn(final UserCredentials userCredentials, final RequestListener<Void, SignInRequestError> listener) {
        return executionContext.postSingleSignOnSession(new SignInRequestSession(userCredentials), listener);
    }

    @Override
    public long signOut(RequestListener<Void, GenericRequestError> listener) {
        return executionContext.postSingleSignOnSession(new SignOutRequestSession(), listener);
    }

    @Override
    public long getAppId(final RequestListener<String, GenericRequestError> listener) {
        // Even though it concerns identity, the app id request goes through the content route and
        // not the sign-on route.
        return executionContext.postContentSession(new GetAppIdRequestSession(), listener);
    }

    @Override
    public boolean cancelSession(final long requestId) {
        // cancelSession, attachToSession and detachFromSession take a long request id and forward
        // it with the listener to the ExecutionContext, returning its boolean answer.
        return executionContext.cancelSession(requestId);
    }

    @Override
    public boolean attachToSession(final long requestId, final RequestListener<?, ?> listener) {
        return executionContext.attachToSession(requestId, listener);
    }

    @Override
    public boolean detachFromSession(final long requestId, final RequestListener<?, ?> listener) {
        return executionContext.detachFromSession(requestId, listener);
    }

    @Override
    public long getActiveContent(final Content.Type type, final RequestListener<Optional<Content>, GenericRequestError> listener) {
        // The listener receives an Optional Content for the requested type.
        return executionContext.postContentSession(new GetActiveContentRequestSession(type), listener);
    }

    @Override
    public long setActiveContent(final Content content, final RequestListener<Void, GenericRequestError> listener) {
        return executionContext.postContentSession(new SetActiveContentRequestSession(content), listener);
    }

    @Override
    public long getDiskSpaceRequirements(List<Content> contentList, RequestListener<DiskSpaceRequirements, GenericRequestError> listener) {
        return executionContext.postContentSession(new GetDiskSpaceRequirementsRequestSession(contentList), listener);
    }

    @Override
    public long isUpdateAvailable(final Content content, RequestListener<Optional<Content>, GenericRequestError> listener) {
        // The listener receives an Optional Content for the given content.
        return executionContext.postContentSession(new IsUpdateAvailableRequestSession(content), listener);
    }

    @Override
    public long skipUpdate(final Content content, RequestListener<Void, GenericRequestError> listener) {
        return executionContext.postContentSession(new SkipContentVersionRequestSession(content), listener);
    }

    @Override
    public long resetSkippedUpdates(final RequestListener<Void, GenericRequestError> listener) {
        return executionContext.postContentSession(new ResetSkippedVersionRequestSession(), listener);
    }

    @Override
    public long playAudioSample(Content content, RequestListener<Void, GenericRequestError> listener) {
        // Posts a ShowContentPreviewRequestSession built from the given content.
        return executionContext.postContentSession(new ShowContentPreviewRequestSession(content), listener);
    }

    @Override
    public boolean isSignedIn() {
        // Answered synchronously by the user state manager, so it throws a NullPointerException if
        // called before postInitialize has run.
        return userStateManager.isSignedIn();
    }

    @Override
    public String getLastValidUsername() {
        return userStateManager.getLastValidUsername();
    }

    @Override
    public void addSignedInOrOutListener(final SignedInOrOutListener listener) {
        // Changes to the sign-in listeners and the available-data listeners are checked against
        // the main thread before they are forwarded.
        ThreadRequirementsVerificationUtil.verifyRunningOnMainThread();
        userStateManager.addSignedInOrOutListener(listener);
    }

    @Override
    public void removeSignedInOrOutListener(final SignedInOrOutListener listener) {
        ThreadRequirementsVerificationUtil.verifyRunningOnMainThread();
        userStateManager.removeSignedInOrOutListener(listener);
    }

    @Override
    public void addAvailableDataListener(final AvailableDataListener availableDataListener) {
        ThreadRequirementsVerificationUtil.verifyRunningOnMainThread();
        // Goes to the manager built in the constructor, so listeners added before postInitialize
        // are the same ones the ExecutionContext later uses.
        this.availableDataListenerManager.add(availableDataListener);
    }

    @Override
    public void removeAvailableDataListener(final AvailableDataListener availableDataListener) {
        ThreadRequirementsVerificationUtil.verifyRunningOnMainThread();
        this.availableDataListenerManager.remove(availableDataListener);
    }

    @Override
    public ContentComparator<?> getContentComparator(final ContentComparator.Type type) {
        final ContentComparator<?> contentComparator;
        // Each call returns a new comparator. For example, ALPHABETICAL_CONTENT yields an
        // AlphabeticalContentComparator, while any constant not listed yields a DefaultComparator.
        // A null type throws a NullPointerException at the switch.
        switch (type) {
            case AREA_CONTENT:
                contentComparator = new AreaContentComparator();
                break;
            case SPACE_CONTENT:
                contentComparator = new SpaceContentComparator();
                break;
            case SPACE_CONTENT_FILE:
                contentComparator = new SpaceContentFileComparator();
                break;
            case ALPHABETICAL_CONTENT:
                contentComparator = new AlphabeticalContentComparator();
                break;
            default:
                contentComparator = new DefaultComparator();
                break;
        }
        return contentComparator;
    }

    @Override
    public ContentSorter getContentSorter(ContentSorter.SorterType type, AppContext appContext) {
        ContentSorter result;
        // VOICE yields a VoiceListSorter built with the AppContext argument rather than the stored
        // field. Every other type yields a new DefaultContentSorter.
        switch (type) {
            case VOICE:
                result = new VoiceListSorter(appContext);
                break;
            default:
                result = new DefaultContentSorter();
        }
        return result;
    }

    @Override
    public ContentInstallationManager getContentInstallationManager() {
        // Returns null before postInitialize. After shutdown it still returns the last manager
        // that was built.
        return contentInstallationManager;
    }


    //**********************************************************************
    // DEBUG
    //**********************************************************************
    public void debugCommandTriggerAutomaticSignOutCallback() {
        ((UserStateManagerImpl) userStateManager).debugCommandTriggerAutomaticSignOutCallback();
    }

    private void debugCommandDowngradeMapVersion() {
        executionContext.debugCommandDowngradeMapVersion();
    }

    private void debugCommandDowngradeAppResourceVersion() {
        executionContext.debugCommandDowngradeAppResourceVersion();
    }
}
