/*
 * Keeps the user's access and refresh tokens in two caches stored through the local repository,
 * and gets new tokens from the single sign-on connector when needed. getAccessToken returns the
 * cached access token while it is usable and otherwise trades the cached refresh token for new
 * tokens. signIn and signOut first clear both caches and then talk to the server. The blocking
 * methods must run off the main thread. Listener callbacks are posted to the main looper, and the
 * listener set is only changed on the main thread, so the set is only ever touched from that one
 * thread.
 */
package com.obsatro.navui.mobilecontentkit.internals.useridentity;

import android.os.Handler;
import android.os.Looper;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.obsatro.navui.contentkit.UserCredentials;
import com.obsatro.navui.contentkit.tokens.UamAccessToken;
import com.obsatro.navui.contentkit.tokens.UamRefreshToken;
import com.obsatro.navui.mobilecontentkit.analytics.MobileContentKitErrorReporter;
import com.obsatro.navui.mobilecontentkit.internals.CancellableRequest;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.Response;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.ResponseImpl;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.SingleSignOnConnector;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.UamAuthenticationResult;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.caches.CacheableUamAccessToken$Converter;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.caches.CacheableUamRefreshToken$Converter;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.caches.TokenValueCache;
import com.obsatro.navui.mobilecontentkit.localrepo.LocalRepository;
import com.obsatro.navui.util.SuppressWarnings;
import com.obsatro.navui.util.ThreadRequirementsVerificationUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Provides access to the user account and tokens.
 */
public class UserAccessManagerImpl implements UserAccessManager {

    private final SingleSignOnConnector singleSignOnConnector;
    private final MobileContentKitErrorReporter errorReporter;

    /**
     * Each cache stores one token under a fixed key; every call here passes an empty parameter
     * map, so each cache holds at most one value.
     */
    private final TokenValueCache<UamAccessToken> accessTokenCache;
    private final TokenValueCache<UamRefreshToken> refreshTokenCache;

    private final Handler mainHandler;
    /**
     * Only read or changed on the main thread: add and remove verify it, and notifications iterate
     * it inside runnables posted to mainHandler.
     */
    final Set<InternalSignedInOrOutListener> listeners = new HashSet<InternalSignedInOrOutListener>();

    /**
     * Takes the access-token converter as a parameter; the public constructor supplies the default
     * converter.
     */
    private UserAccessManagerImpl(SingleSignOnConnector singleSignOnConnector, LocalRepository localRepository,
                                  MobileContentKitErrorReporter errorReporter, CacheableUamAccessToken$Converter accessCacheConverter) {
        this.singleSignOnConnector = singleSignOnConnector;
        this.errorReporter = errorReporter;

        accessTokenCache = new TokenValueCache<UamAccessToken>("com.obsatro.mobile.settings.ACCESS_TOKEN", localRepository, accessCacheConverter);
        refreshTokenCache = new TokenValueCache<UamRefreshToken>("com.obsatro.mobile.settings.REFRESH_TOKEN", localRepository,
                new CacheableUamRefreshToken$Converter());

        // this allows the UserAccessManager to be used from arbitrary threads and still have its listeners
        // notified from a fixed thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public UserAccessManagerImpl(SingleSignOnConnector singleSignOnConnector, LocalRepository localRepository,
                                 MobileContentKitErrorReporter errorReporter) {
        this(singleSignOnConnector, localRepository, errorReporter, new CacheableUamAccessToken$Converter());
    }

    @Override
    public Response<UamAccessToken> getAccessToken(final Optional<UamAccessToken> old, final CancellableRequest request) {
        ThreadRequirementsVerificationUtil.verifyNotRunningOnMainThread();

        // Try returning the local cached value. Absent if the cache hasn't been populated.
        final Optional<UamAccessToken> cached = accessTokenCache.get(ImmutableMap.<String, String>of());
        if (cached.isPresent()) {
            // Check if the access token has expired, or the caller already knows the cached token as the old one.
            // If either is true, we must acquire a new token for user.
            final boolean accessTokenIsStale = cached.get().isExpired()
                    || (old.isPresent() && old.get().getValue().equals(cached.get().getValue()));
            // Example: a caller whose request failed with token X passes Optional.of(X); if the
            // cache also holds X, the cache is cleared and a new token is fetched with the refresh
            // token instead of handing back X again.
            if (accessTokenIsStale) { // nuke the cache
                updateAccessToken(Optional.<UamAccessToken>absent());
            } else {
                // Return a valid token!
                return ResponseImpl.generateOkResponse(cached.get());
            }
        }

        // Try to fetch the token using the refresh token in the cache (silently). Absent if the cache hasn't been populated yet.
        final Optional<UamRefreshToken> refresh = getCachedRefreshToken();
        final Response<UamAccessToken> response;
        // With no cached refresh token the user counts as not signed in, and the connector is not
        // called.
        if (refresh.isPresent()) { //was signed in previously
            final UamRefreshToken refreshToken = refresh.get();
            final Response<UamAuthenticationResult> authResponse = singleSignOnConnector.authorize(refreshToken, request);

            if (!authResponse.isOk()) {
                errorReporter.reportError("4", authResponse.getCode().getValue());
                // Only invalid credentials end the session: both tokens are cleared and listeners
                // get a forced sign-out. Any other failure keeps the tokens and passes the code
                // through, so a later call can try the same refresh token again.
                if (Response.Code.CREDENTIALS_INVALID.equals(authResponse.getCode())) {
                    clearTokens();
                    notifySignedOutListeners(true);
                    response = ResponseImpl.generateErrorResponse(Response.Code.NOT_SIGNED_IN);
                } else {
                    response = ResponseImpl.generateErrorResponse(authResponse.getCode());
                }
            } else { //everything okay...
                final UamAuthenticationResult uamAuthenticationResult = authResponse.getResult();

                //update stuff
                updateAccessToken(uamAuthenticationResult.getAccessToken());
                // The refresh token is stored too, so the next refresh uses the one returned here;
                // an absent value clears that cache.
                updateRefreshToken(uamAuthenticationResult.getRefreshToken());

                // Relies on the authorization result carrying an access token, because
                // Optional.get fails when it is absent.
                response = ResponseImpl.generateOkResponse(uamAuthenticationResult.getAccessToken().get());
            }
        } else {
            response = ResponseImpl.generateErrorResponse(Response.Code.NOT_SIGNED_IN);
        }

        return response;
    }

    @Override
    public Response<Void> signIn(final UserCredentials credentials, CancellableRequest request) {
        ThreadRequirementsVerificationUtil.verifyNotRunningOnMainThread();

        // Sign out first: clear tokens and notify signed out listeners
        clearTokens();
        // Clearing first means a failed authentication leaves the user signed out. Listeners get a
        // non-forced sign-out even if nobody was signed in; UserStateManagerImpl ignores that
        // case.
        notifySignedOutListeners(false);

        // Try to authenticate with the supplied user credentials.
        final Response<UamAuthenticationResult> authResponse = singleSignOnConnector.authenticate(credentials, request);
        final Response<Void> response;
        if (!authResponse.isOk()) {
            errorReporter.reportError("5", authResponse.getCode().getValue());
            response = ResponseImpl.generateErrorResponse(authResponse.getCode());
        } else {
            // Store access and refresh tokens locally.
            final UamAuthenticationResult uamAuthenticationResult = authResponse.getResult();
            updateAccessToken(uamAuthenticationResult.getAccessToken());
            updateRefreshToken(uamAuthenticationResult.getRefreshToken());

            // Posted after the tokens are stored. Both notifications go to the same main-looper
            // handler, so the sign-out queued above always runs before this sign-in. Either may
            // run after signIn has returned.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    //notify signed in listeners (e.g. UserStateManager)
                    for (InternalSignedInOrOutListener listener : listeners) {
                        listener.onSignedIn(credentials);
                    }
                }
            });

            response = ResponseImpl.generateOkResponse();
        }

        return response;
    }

    @Override
    public Response<Void> signOut(CancellableRequest request) {
        ThreadRequirementsVerificationUtil.verifyNotRunningOnMainThread();

        // Grab refresh token from cache in order to sign out from the server.
        final Optional<UamRefreshToken> refreshToken = getCachedRefreshToken();

        // clear tokens and notify signed out listeners
        clearTokens();
        notifySignedOutListeners(false);

        // Sign out from the server; a failure is only reported.
        if (refreshToken.isPresent()) {
            final Response<Void> response = singleSignOnConnector.signOut(refreshToken.get(), request);

            if (!response.isOk()) {
                errorReporter.reportError("6", response.getCode().getValue());
            }
        }

        // Always reports success: the local session is already gone, and a server failure is only
        // reported.
        return ResponseImpl.generateOkResponse();
    }

    private void clearTokens() {
        // clear any cached tokens
        updateAccessToken(Optional.<UamAccessToken>absent());
        updateRefreshToken(Optional.<UamRefreshToken>absent());
    }

    /**
     * Absent clears the cache; present replaces the stored token.
     */
    private void updateAccessToken(Optional<UamAccessToken> value) {
        if (!value.isPresent()) {
            accessTokenCache.invalidate();
        } else {
            accessTokenCache.update(value.get(), ImmutableMap.<String, String>of());
        }
    }

    private Optional<UamRefreshToken> getCachedRefreshToken() {
        return refreshTokenCache.get(ImmutableMap.<String, String>of());
    }

    private void updateRefreshToken(Optional<UamRefreshToken> value) {
        if (!value.isPresent()) {
            refreshTokenCache.invalidate();
        } else {
            refreshTokenCache.update(value.get(), ImmutableMap.<String, String>of());
        }
    }

    @Override
    public void addInternalSignedInOrOutListener(InternalSignedInOrOutListener listener) {
        ThreadRequirementsVerificationUtil.verifyRunningOnMainThread();
        // A duplicate registration throws instead of being ignored, so each listener gets at most
        // one callback per event.
        if (!listeners.add(listener)) {
            throw new IllegalStateException("Listener already registered");
        }
    }

    @Override
    public void removeInternalSignedInOrOutListener(InternalSignedInOrOutListener listener) {
        ThreadRequirementsVerificationUtil.verifyRunningOnMainThread();
        // Removing a listener that is not registered also throws, so add and remove must be
        // paired.
        if (!listeners.remove(listener)) {
            throw new IllegalStateException("Listener wasn't registered");
        }
    }

    @SuppressWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    private void notifySignedOutListeners(final boolean forced) {
        // Posting lets the blocking methods, which run on worker threads, notify listeners on the
        // main thread without locking the listener set.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                //notify signed out listeners (e.g. UserStateManager)
                for (InternalSignedInOrOutListener listener : listeners) {
                    listener.onSignedOut(forced);
                }
            }
        });
    }
}
