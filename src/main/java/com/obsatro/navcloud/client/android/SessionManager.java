/*
 * Drives the client's session life cycle. The constructor restores a saved NavCloudSession. If
 * none is saved but pending OAuth credentials and a selector are, it queues a privacy agreement
 * fetch; otherwise it posts needCredentials. Session creation and renewal run on the executor and
 * go through CreateSessionHelper, which tries sessionFactory.createSession, falls back to a token
 * refresh through the AuthenticationManager on authorization errors, and posts the outcome through
 * postEvent. Credentials, selector, consent and link identifier are stored in the
 * PersistenceHandler under the user id, and currentSession is the shared state that logout and
 * deletePersonalData clear.
 */
package com.obsatro.navcloud.client.android;

import android.os.Build;

import com.google.common.base.Preconditions;
import com.google.gson.JsonSyntaxException;
import com.obsatro.navcloud.client.AuthenticatedSession;
import com.obsatro.navcloud.client.CredentialException;
import com.obsatro.navcloud.client.DeviceInfo;
import com.obsatro.navcloud.client.NavCloudAuthorizationException;
import com.obsatro.navcloud.client.NavCloudClient;
import com.obsatro.navcloud.client.NavCloudCommunicationException;
import com.obsatro.navcloud.client.NavCloudConnectionException;
import com.obsatro.navcloud.client.NavCloudPrivacyConsentException;
import com.obsatro.navcloud.client.NavCloudSession;
import com.obsatro.navcloud.client.PersistenceHandler;
import com.obsatro.navcloud.client.android.util.MutableReference;
import com.obsatro.navcloud.client.domain.Consent;
import com.obsatro.navcloud.client.domain.OAuth;
import com.obsatro.navcloud.client.domain.PrivacyAgreement;
import com.obsatro.navcloud.client.iam.AuthenticationManager;

import java.io.Closeable;
import java.net.ConnectException;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.obsatro.navcloud.client.NavCloudClient.getGson;
import static com.obsatro.navcloud.client.android.SharedPreferencesPersistenceHandler.PersistenceKey.CONSENT;
import static com.obsatro.navcloud.client.android.SharedPreferencesPersistenceHandler.PersistenceKey.LINK_IDENTIFIER;
import static com.obsatro.navcloud.client.android.SharedPreferencesPersistenceHandler.PersistenceKey.OAUTH;
import static com.obsatro.navcloud.client.android.SharedPreferencesPersistenceHandler.PersistenceKey.SELECTOR;
import static com.obsatro.navcloud.client.android.SharedPreferencesPersistenceHandler.PersistenceKey.SESSION;

/**
 * Manages the NavCloud session:
 * <ul>
 * <li>Restores a persisted session, or retrieves a privacy agreement for pending credentials.</li>
 * <li>Creates and renews sessions and publishes the results on the event bus.</li>
 * <li>Persists credentials, consent and session data for later use.</li>
 * </ul>
 */
class SessionManager implements Closeable {
    static final Logger LOGGER = LoggerFactory.getLogger(SessionManager.class);
    /**
     * Every outcome goes out here: sessions, NeedConsent and needCredentials through postSticky,
     * and exceptions through post.
     */
    final a.a.a.c_2 eventBus;
    final PersistenceHandler persistenceHandler;
    /**
     * A single instance built around the NavCloudClient serves both as the event posted when
     * credentials are needed and as the holder of the client that later calls reach through
     * getClient().
     */
    final NeedCredentials needCredentials;
    /**
     * May be null; renewSession then logs out, and create() skips its refresh fallback.
     */
    final AuthenticationManager authenticationManager;
    /**
     * Set by the constructor or by attemptCreateSession, and cleared by logout and by
     * createSession before a new attempt.
     */
    AuthenticatedSession currentSession;
    DeviceInfo deviceInfo;

    /**
     * postEvent locks this while posting and resets it to null after every batch, including
     * batches skipped because the thread was interrupted.
     */
    final MutableReference<Future<?>> sessionPendingReference = new
            MutableReference<Future<?>>();

    /**
     * Refresh tokens that have already been used for a refresh attempt.
     */
    final Set<String> refreshedTokens = new HashSet<String>();
    private final SingleThreadWithDequeExecutor executor;

    /**
     * Volatile so executor threads see a factory replaced through setSessionFactory; every network
     * call for sessions and agreements goes through it.
     */
    volatile SessionFactory sessionFactory = new SessionFactory();

    /**
     * Makes the restore decision eagerly and in a fixed order: a stored session wins, pending
     * OAuth comes next, and an empty store posts needCredentials.
     */
    SessionManager(final NavCloudClient navCloudClient, final a.a.a.c_2
            eventBus,
                   final PersistenceHandler persistenceHandler,
                   final SingleThreadWithDequeExecutor executor,
                   final AuthenticationManager authenticationManager,
                   final DeviceInfo deviceInfo) {
        this.eventBus = Preconditions.checkNotNull(eventBus);
        this.persistenceHandler = Preconditions.checkNotNull(persistenceHandler);
        this.executor = Preconditions.checkNotNull(executor);
        this.needCredentials = new NeedCredentials(Preconditions.checkNotNull(navCloudClient));
        this.authenticationManager = authenticationManager;
        this.deviceInfo = deviceInfo;

        // Loaded first, so a complete saved session skips the credentials and consent steps
        // entirely.
        final NavCloudSession session = navCloudClient.loadSession(persistenceHandler, SESSION.toString());
        if (session == null) {
            final OAuth oAuth = loadPendingCredentials();
            if (oAuth == null) {
                LOGGER.info("No session data stored, posting NeedCredentials");
                eventBus.postSticky(needCredentials);
            } else {
                // Pending credentials without a stored selector end in a NullPointerException from
                // checkNotNull, because the agreement fetch needs the selector.
                final String selector = Preconditions.checkNotNull(persistenceHandler.getPersistedKeyValue(oAuth.getUserIdentifier(),
                        SELECTOR.toString()));
                LOGGER.info("Restoring session; retrieving agreement");
                // Returns at once; the result arrives later as a sticky NeedConsent, or as
                // needCredentials on a communication failure.
                runPrivacyAgreementRetrieval(navCloudClient, selector);
            }
        } else {
            LOGGER.info("Restoring session; posting it on eventBus");
            currentSession = session;
            eventBus.postSticky(session);
        }
    }

    @Override
    public void close() {
    }

    /**
     * Drops the stored consent for the last user's pending credentials and fetches the agreement
     * again with the stored selector; pending credentials must exist, because oauth is
     * dereferenced without a check.
     */
    public void renewConsent() {
        final OAuth oauth = loadPendingCredentials();
        deleteConsentByOAuth(oauth);
        getConsent(persistenceHandler.getPersistedKeyValue(oauth.getUserIdentifier(), SELECTOR.toString()));
    }

    public void getConsent(final String selector) {
        runPrivacyAgreementRetrieval(needCredentials.getClient(), selector);
    }

    /**
     * Consent is checked on the caller's thread, so a null fails immediately instead of inside the
     * queued task; auth is not checked.
     */
    public void createSession(final OAuth auth, final Consent consent) {
        Preconditions.checkNotNull(consent);

        executor.submitInFront(new Runnable() {
            @Override
            public void run() {
                String linkIdentifier = getLinkIdentifier(auth);
                // The earlier session is only forgotten in memory here; this step neither deletes
                // it from persistence nor removes it from eventBus.
                if (currentSession != null) {
                    LOGGER.warn("Previous session while creating a new one: {}", currentSession);
                    currentSession = null;
                }
                new CreateSessionHelper(SessionManager.this, auth, linkIdentifier, consent, deviceInfo).create();
            }
        });
    }

    /**
     * Chooses between a full re-create and a refresh. Pending credentials are preferred over the
     * current session's, and each refresh token is used for at most one refresh; a token already
     * in refreshedTokens goes straight to create().
     */
    public void renewSession() {
        executor.submitInFront(new Runnable() {
            @Override
            public void run() {
                OAuth oauth = loadPendingCredentials();
                if (oauth == null) {
                    // Falls back to the in-memory session's credentials when nothing is pending,
                    // for example after a successful create has deleted the pending OAuth.
                    oauth = (currentSession != null ? currentSession.getCredentials() : null);
                }
                if (authenticationManager != null) {
                    if (oauth == null || oauth.getToken().getRefreshToken() == null) {
                        LOGGER.warn("Skipping refresh: OAuth object doesn't contain refresh token; " +
                                "logging out");
                        logout();
                    } else {
                        final String refreshToken = oauth.getToken().getRefreshToken();
                        final Consent consent = loadConsent(oauth);
                        if (consent != null) {
                            final CreateSessionHelper helper =
                                    new CreateSessionHelper(SessionManager.this, oauth, getLinkIdentifier(oauth),
                                            consent, deviceInfo);
                            // Example: the first renewal with token R adds R and refreshes; if a
                            // later renewal still sees R, it re-creates with the current access
                            // token instead of sending R again.
                            if (refreshedTokens.contains(refreshToken)) {
                                LOGGER.info("Not renewing session, refresh token is already used. " +
                                        "So let's re-create the session");
                                helper.create();
                            } else {
                                // Recorded before the refresh runs, so even a failed refresh
                                // counts as a use; only a ConnectException during refresh clears
                                // the set.
                                refreshedTokens.add(refreshToken);
                                helper.refreshTokenAndCreate();
                            }
                        } else {
                            LOGGER.warn("Consent for the current session is not stored in the persistence handler; " +
                                    "logging out");
                            logout();
                        }
                    }
                } else {
                    LOGGER.warn("Skipping refresh: AuthenticationManager not provided; logging out");
                    logout();
                }
            }
        });
    }

    /**
     * Reads OAUTH under the user id written most recently. Returns null when nothing is stored,
     * and throws IllegalStateException after wiping the entry when the JSON is corrupt.
     */
    public final OAuth loadPendingCredentials() {
        return loadPersistedObject(OAuth.class, persistenceHandler.getLastUserId(),
                OAUTH.toString());
    }

    public Consent loadConsent(final OAuth oAuth) {
        return loadPersistedObject(Consent.class, oAuth.getUserIdentifier(),
                CONSENT.toString());
    }

    /**
     * Null values make persistKeyValuePair remove OAUTH and SELECTOR for the last user id; consent
     * and link identifier stay stored.
     */
    public void deletePendingCredentials() {
        final String lastUserId = persistenceHandler.getLastUserId();
        persistenceHandler.persistKeyValuePair(lastUserId, OAUTH.toString(),
                null);
        persistenceHandler.persistKeyValuePair(lastUserId, SELECTOR.toString(),
                null);
    }

    /**
     * Stored as JSON under the credentials' user id, the same key loadConsent reads back.
     */
    public void saveConsent(final OAuth oauth, final Consent consent) {
        persistenceHandler.persistKeyValuePair(oauth.getUserIdentifier(),
                CONSENT.toString(), getGson().toJson(consent));
    }

    public void deleteConsentByOAuth(final OAuth oauth) {
        persistenceHandler.persistKeyValuePair(oauth.getUserIdentifier(),
                CONSENT.toString(), null);
    }

    /**
     * Events published:
     * <ul>
     * <li>{@link NeedCredentials}</li>
     * </ul>
     */
    public void logout() {
        // Copied into a local, so the null check, the delete and removeStickyEvent all act on one
        // object even if currentSession is reassigned meanwhile.
        final AuthenticatedSession session = currentSession;
        if (session == null) {
            LOGGER.warn("Logout method called, but there was no active session");
        } else {
            currentSession = null;
            session.delete(persistenceHandler, SESSION.toString());
            eventBus.removeStickyEvent(session);
        }
        // Reached in both branches, so logout always ends with a sticky needCredentials, even when
        // no session was active.
        eventBus.postSticky(needCredentials);
    }

    /**
     * Needs an active session to learn the user id; without one it only logs, and nothing is
     * deleted or posted.
     */
    public void deletePersonalData() {

        if (currentSession == null) {
            LOGGER.warn("The current session should not be null here");
        } else {
            // Data is removed first, and logout then clears currentSession and posts
            // needCredentials.
            persistenceHandler.deleteUserData(currentSession.getUserIdentifier());
            logout();
        }
    }

    void setSessionFactory(final SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    /**
     * The non-null JSON write also records this id as the last user id, which
     * loadPendingCredentials and deletePendingCredentials then use.
     */
    void savePendingCredentials(final OAuth oAuth, final String selector) {
        final String json = getGson().toJson(oAuth);
        final String userId = oAuth.getUserIdentifier();
        persistenceHandler.persistKeyValuePair(userId, OAUTH.toString(), json);
        persistenceHandler.persistKeyValuePair(userId, SELECTOR.toString(),
                selector);
    }

    /**
     * Queued with submit rather than submitInFront. A communication failure posts the exception
     * and then a sticky needCredentials, so the user can start over.
     */
    private void runPrivacyAgreementRetrieval(final NavCloudClient navCloudClient, final String selector) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final PrivacyAgreement privacyAgreement =
                            sessionFactory.getPrivacyAgreement(navCloudClient, selector);
                    final NeedConsent needConsent = new NeedConsent(privacyAgreement);
                    eventBus.postSticky(needConsent);
                } catch (NavCloudCommunicationException e) {
                    LOGGER.warn("Failure while attempting to retrieve agreement, posting NeedCredentials");
                    eventBus.post(e);
                    eventBus.postSticky(needCredentials);
                }
            }
        });
    }

    /**
     * Generated once per user and reused afterwards. The lock on persistenceHandler makes the
     * read, check and write one step for everyone locking that object, so two tasks cannot store
     * different identifiers.
     */
    final String getLinkIdentifier(OAuth oAuth) {
        synchronized (persistenceHandler) {
            String userId = oAuth.getUserIdentifier();
            String result = persistenceHandler.getPersistedKeyValue(userId, LINK_IDENTIFIER.toString());
            if (result == null) {
                if (Build.SERIAL == null) {
                    result = UUID.randomUUID().toString();
                } else {
                    // Example: serial ABC and application identifier app give "ABC-app"; without a
                    // serial a random UUID is stored instead.
                    result = String.format("%s-%s", Build.SERIAL, needCredentials.getClient().getConfig().getApplicationIdentifier());
                }
                persistenceHandler.persistKeyValuePair(userId, LINK_IDENTIFIER.toString(), result);
            }
            return result;
        }
    }

    /**
     * Shared by loadPendingCredentials and loadConsent. A missing value gives null. An unparsable
     * value is removed before the exception, so the next load returns null instead of failing
     * again.
     */
    private <T> T loadPersistedObject(Class<T> clazz, String userId, String persistenceKey) {
        T result = null;
        final String persistedKeyValue = persistenceHandler.getPersistedKeyValue(userId, persistenceKey);
        if (persistedKeyValue != null) {
            try {
                result = getGson().fromJson(persistedKeyValue, clazz);
            } catch (JsonSyntaxException e) {
                // Invalid persisted data, wipe.
                persistenceHandler.persistKeyValuePair(userId, persistenceKey, null);
                throw new IllegalStateException("Corrupted persistence; couldn't load credentials", e);
            }
        }
        return result;
    }

    /**
     * Holds one attempt's credentials, link identifier, consent and device info. create() tries
     * the given token first, refreshTokenAndCreate() refreshes first, and both report through
     * postEvent.
     */
    static class CreateSessionHelper {

        final SessionManager manager;
        private final OAuth credentials;
        /**
         * Immutable object, unnecessary to guard.
         */
        private final String linkIdentifier;
        private final Consent consent;
        private final DeviceInfo deviceInfo;

        CreateSessionHelper(SessionManager manager, OAuth credentials, String linkIdentifier, Consent consent,
                            DeviceInfo deviceInfo) {
            this.manager = manager;
            this.credentials = credentials;
            this.linkIdentifier = linkIdentifier;
            this.consent = consent;
            this.deviceInfo = deviceInfo;
        }

        /**
         * Events published:
         * <ul>
         * <li>{@link NavCloudAuthorizationException}</li>
         * <li>{@link NavCloudPrivacyConsentException}</li>
         * <li>{@link AuthenticatedSession}</li>
         * <li>{@link NeedCredentials}</li>
         * </ul>
         */
        void create() {
            try {
                attemptCreateSession(credentials);
            } catch (NavCloudCommunicationException e) {
                // A refresh is tried only for an authorization error when both a manager and a
                // refresh token exist; any other failure drops pending credentials and posts the
                // error plus a sticky needCredentials.
                if (manager.authenticationManager == null ||
                        credentials.getToken().getRefreshToken() == null ||
                        !(e instanceof NavCloudAuthorizationException)) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("Skipping refreshing token: " + "\n" +
                                        "AuthenticationManager = {} " + "\n" +
                                        "Refresh token = {} " + "\n" +
                                        "Error Code = {}",
                                manager.authenticationManager, credentials.getToken().
                                        getRefreshToken(),
                                e.getErrorCode());
                    } else {
                        LOGGER.info("Refresh failed during session restore, you will need " + "to re-login");
                    }
                    manager.deletePendingCredentials();
                    postEvent(new EventDescriptor(this, e, false), new EventDescriptor(this, manager.needCredentials, true));
                } else {
                    // Unlike renewSession, this path does not add the refresh token to
                    // refreshedTokens.
                    refreshTokenAndCreate();
                }
            }
        }

        /**
         * A null cause posts no error event; every call ends in logout, which posts
         * needCredentials.
         */
        private void recoverRefreshTokenAndCreateFailure(Exception cause) {
            // Remove invalid authorization data upon exception
            manager.deletePendingCredentials();

            if (cause != null) {
                postEvent(new EventDescriptor(this, cause, false));
            }
            manager.logout();
        }

        void refreshTokenAndCreate() {
            try {
                LOGGER.info("Attempt to refresh the accessToken");
                // Thrown inside the try, so the IllegalStateException handler below catches it and
                // the attempt ends in logout.
                if (manager.authenticationManager == null) {
                    throw new IllegalStateException("Authentication Manager is null upon refreshing and creating the " +
                            "session! This should not happen!");
                }
                OAuth renewedTokenOAuth = manager.authenticationManager.refreshToken(credentials);
                LOGGER.info("Token has been refreshed.");

                // Make sure to save a credential that is valid and has been used as a last attempt
                manager.savePendingCredentials(renewedTokenOAuth, consent.getSelector());
                // On success attemptCreateSession deletes the pending credentials saved just
                // above; exceptions it throws reach the same catch clauses as refresh failures.
                attemptCreateSession(renewedTokenOAuth);
            } catch (CredentialException e) {
                LOGGER.warn("NavCloud: CredentialException occurred during token refresh; \nthis means " +
                        "a previous refresh attempt went wrong " + "and we are forced to post NeedCredentials");
                recoverRefreshTokenAndCreateFailure(null);
            } catch (ConnectException e) {
                LOGGER.warn("NavCloud: ConnectException occurred during token refresh; " +
                        "posting NavCloudConnectionException, " + "\n" +
                        "If a refresh operation was triggered in IDP service, the subsequent retry might fail " + '\n' +
                        " (if the current refresh token has been invalidated)");

                // Clear the cache of refreshed tokens
                manager.refreshedTokens.clear();

                // Post failure and don't invalidate refresh token upon connection errors
                manager.eventBus.post(NavCloudCommunicationException.withCause(
                        new NavCloudConnectionException("IAM is not reachable"), e));
            } catch (NavCloudConnectionException e) {
                // Connection failures keep pending credentials and the current session, unlike the
                // handlers that call recoverRefreshTokenAndCreateFailure, so a later retry is
                // still possible.
                LOGGER.warn("NavCloudConnectionException occurred during token refresh; posting NavCloudConnectionException");

                // Don't invalidate refresh token upon connection errors
                manager.eventBus.post(e);
            } catch (NavCloudCommunicationException e) {
                LOGGER.warn("NavCloudCommunicationException occurred during token refresh; posting NeedCredentials");
                // The communication error is posted before logout posts needCredentials.
                recoverRefreshTokenAndCreateFailure(e);
            } catch (IllegalStateException e) {
                LOGGER.warn("IllegalStateException occurred during token refresh; posting NeedCredentials");
                recoverRefreshTokenAndCreateFailure(null);
            }
        }

        /**
         * The session is saved and made current before pending credentials are deleted and the
         * sticky session is posted. A consent error is posted non-sticky and leaves pending
         * credentials in place for another try.
         */
        private void attemptCreateSession(OAuth oauth) {
            try {
                final NavCloudClient client = manager.needCredentials.getClient();
                final AuthenticatedSession authSession = manager.sessionFactory.createSession(client, oauth,
                        Build.DEVICE, linkIdentifier, consent, deviceInfo);
                authSession.save(manager.persistenceHandler, SESSION.toString());
                manager.currentSession = authSession;
                manager.deletePendingCredentials();

                postEvent(new EventDescriptor(this, authSession, true));
            } catch (NavCloudPrivacyConsentException e) {
                postEvent(new EventDescriptor(this, e, false));
            }
        }

        /**
         * Holding the lock keeps one batch, such as an error plus needCredentials, from
         * interleaving with another helper's batch. An interrupted thread posts nothing, yet still
         * clears sessionPendingReference.
         */
        private void postEvent(EventDescriptor... descriptors) {
            synchronized (manager.sessionPendingReference) {
                if (!Thread.currentThread().isInterrupted()) {
                    for (EventDescriptor desc : descriptors) {
                        if (desc.isSticky()) {
                            manager.eventBus.postSticky(desc.getEvent());
                        } else {
                            manager.eventBus.post(desc.getEvent());
                        }
                    }
                }
                manager.sessionPendingReference.setReference(null);
            }
        }

        /**
         * Pairs an event with the choice between postSticky and post in postEvent.
         */
        static class EventDescriptor {
            private final CreateSessionHelper helper;

            private final Object event;

            private final boolean sticky;

            EventDescriptor(final CreateSessionHelper helper, final Object event, final boolean sticky) {
                this.helper = helper;
                this.event = event;
                this.sticky = sticky;
            }

            public Object getEvent() {
                return event;
            }

            public boolean isSticky() {
                return sticky;
            }
        }
    }

    /**
     * Facade to create NavCloudSessions.
     */
    static class SessionFactory {
        /**
         * Direct pass-through to NavCloudClient; routing calls through this class lets
         * setSessionFactory swap in another implementation.
         */
        public AuthenticatedSession createSession(final NavCloudClient navCloudClient,
                                                  final OAuth oAuth,
                                                  final String deviceName,
                                                  final String linkedDeviceIdentifier,
                                                  final Consent consent,
                                                  final DeviceInfo deviceInfo) {
            return navCloudClient.createSession(oAuth, deviceName, linkedDeviceIdentifier, consent, deviceInfo);
        }

        public PrivacyAgreement getPrivacyAgreement(final NavCloudClient navCloudClient, final String selector) {
            return navCloudClient.getPrivacyAgreement(selector);
        }
    }
}
