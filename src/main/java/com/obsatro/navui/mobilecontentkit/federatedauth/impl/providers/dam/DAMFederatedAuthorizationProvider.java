/*
 * Obtains one DAM session through DamManager and turns it into sign-on tokens for a fixed set of
 * DAM services providers. Requests collect in pendingProviders; a cached session is delivered at
 * once, otherwise one fetch is started and requestInFlight holds further fetches off until
 * onSuccess. On success the session is cached and offered to each pending services provider, and
 * only those whose supported services overlap the session's services get a token. A caller token
 * equal to the cached session id makes the cache stale and forces a new fetch.
 */
package com.obsatro.navui.mobilecontentkit.federatedauth.impl.providers.dam;

import com.google.common.base.Optional;
import com.obsatro.navui.mobilecontentkit.federatedauth.FederatedAuthorizationMethod;
import com.obsatro.navui.mobilecontentkit.federatedauth.FederatedAuthorizationProvider;
import com.obsatro.navui.mobilecontentkit.federatedauth.FederatedAuthorizationProvider.FederatedAuthorizationProviderListener;
import com.obsatro.navui.mobilecontentkit.federatedauth.ServicesProvider;
import com.obsatro.navui.mobilecontentkit.federatedauth.impl.SignOnAccessTokenImpl;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.DAMSessionInformation;
import com.obsatro.navui.taskkit.liveservice.SignOnTokensTask$SignOnAccessToken;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A federated authorization provider using token received from DAM
 */
public class DAMFederatedAuthorizationProvider implements FederatedAuthorizationProvider, DAMResponseListener {

    private static final FederatedAuthorizationMethod authorizationMethod = FederatedAuthorizationMethod.DAM;
    /**
     * Read-only copy of the constructor's services providers.
     */
    private final Set<ServicesProvider> supportedProviders;

    private FederatedAuthorizationProviderListener listener;
    /**
     * Services providers still waiting for a token; overlap-less ones stay here.
     */
    private final Set<ServicesProvider> pendingProviders;
    /**
     * True from addRequest until onSuccess; while set, new requests only join pendingProviders.
     */
    private boolean requestInFlight;
    /**
     * Last session from DamManager, reused for later requests until found stale.
     */
    private Optional<DAMSessionInformation> sessionInformation;
    private final DamManager damManager;

    /**
     * Requires a non-empty collection whose members all use the DAM method, and registers this
     * instance as DamManager's response listener.
     */
    public DAMFederatedAuthorizationProvider(final Collection<ServicesProvider> servicesProviders, final DamManager damManager) {
        this.pendingProviders = new HashSet<>();
        this.requestInFlight = false;
        this.sessionInformation = Optional.absent();

        if (servicesProviders.isEmpty()) {
            throw new IllegalArgumentException("No service providers given for this federated authorization provider");
        }
        for (final ServicesProvider servicesProvider : servicesProviders) {
            if (servicesProvider.getFederatedAuthorizationMethod() != authorizationMethod) {
                throw new IllegalArgumentException("ServiceProvider federated authorization method is invalid : " + servicesProvider
                        + "   Expected: " + authorizationMethod);
            }
        }
        this.supportedProviders = Collections.unmodifiableSet(new HashSet<>(servicesProviders));
        this.damManager = damManager;
        this.damManager.setResponseListener(this);
    }

    @Override
    public void setFederatedAuthorizationProviderListener(final FederatedAuthorizationProviderListener listener) {
        this.listener = listener;
    }

    @Override
    public Set<ServicesProvider> getSupportedServicesProviders() {
        return supportedProviders;
    }

    @Override
    public void requestAuthorization(final ServicesProvider servicesProvider, final Optional<SignOnTokensTask$SignOnAccessToken> tokenHolder) {
        // Added before the checks so a request made during a running fetch is served by onSuccess.
        pendingProviders.add(servicesProvider);

        if (!requestInFlight) {
            if (tokenHolder.isPresent() && sessionInformation.isPresent()) {
                // Example: cached session id is s1 and the caller's token value is also s1; the
                // cache is dropped, so the branch below starts a new fetch instead of returning s1
                // again.
                if (tokenHolder.get().getValue().equals(sessionInformation.get().getSessionId())) {
                    sessionInformation = Optional.absent();
                }
            }

            // Only the calling services provider is served from the cache; others stay pending.
            if (sessionInformation.isPresent()) {
                deliverToken(sessionInformation.get(), servicesProvider);
            } else {
                requestInFlight = true;
                damManager.addRequest();
            }
        }
    }

    private void deliverToken(final DAMSessionInformation sessionInfo, final ServicesProvider servicesProvider) {
        // Example: provider supports {A, B}, session covers {B, C}; the sets overlap and a token
        // is sent. With {A} against {C} no callback happens and the provider stays pending.
        if (!Collections.disjoint(servicesProvider.getSupportedServices(), sessionInfo.getServices())) {
            pendingProviders.remove(servicesProvider);
            // Token carries the provider name and the session id as value.
            final SignOnTokensTask$SignOnAccessToken token = new SignOnAccessTokenImpl(servicesProvider.getName(), sessionInfo.getSessionId(), "LCMS");
            listener.onAuthorizationTokenRetrieved(servicesProvider, token);
        }
    }

    @Override
    public void onSuccess(final DAMSessionInformation sessionInfo) {
        // Cleared first so a requestAuthorization made from inside a listener callback can act on
        // the new cache.
        requestInFlight = false;
        sessionInformation = Optional.of(sessionInfo);
        // Iterates a copy because deliverToken removes entries from pendingProviders during the
        // loop.
        final Set<ServicesProvider> copyOfPendingProviders = new HashSet<>(pendingProviders);
        for (final ServicesProvider servicesProvider : copyOfPendingProviders) {
            deliverToken(sessionInfo, servicesProvider);
        }
    }

}
