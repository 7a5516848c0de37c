/*
 * Routes each ServicesProvider to the one child authorization provider that declared it and
 * funnels all child token callbacks to a single listener. Construction builds a read-only map from
 * services provider to owning child and registers this instance as the listener of every child. A
 * services provider claimed by two children makes construction fail with IllegalArgumentException.
 */
package com.obsatro.navui.mobilecontentkit.federatedauth.impl.providers;

import com.google.common.base.Optional;
import com.obsatro.navui.mobilecontentkit.federatedauth.FederatedAuthorizationProvider;
import com.obsatro.navui.mobilecontentkit.federatedauth.FederatedAuthorizationProvider.FederatedAuthorizationProviderListener;
import com.obsatro.navui.mobilecontentkit.federatedauth.ServicesProvider;
import com.obsatro.navui.taskkit.liveservice.SignOnTokensTask$SignOnAccessToken;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * An implementation of federated authorization provider which can combine more than one primitive authorization providers.
 */
public class CompositeFederatedAuthorizationProvider implements FederatedAuthorizationProvider, FederatedAuthorizationProviderListener {

    /**
     * Read-only map from each supported services provider to the child that handles it.
     */
    private final Map<ServicesProvider, FederatedAuthorizationProvider> authorizationProviders;
    private FederatedAuthorizationProviderListener listener;

    public CompositeFederatedAuthorizationProvider(final Collection<FederatedAuthorizationProvider> providers) {
        final HashMap<ServicesProvider, FederatedAuthorizationProvider> providersBysID = new HashMap<>();
        for (final FederatedAuthorizationProvider provider : providers) {
            for (final ServicesProvider servicesProvider : provider.getSupportedServicesProviders()) {
                // put returns the earlier owner, so a non-null result means a second claim of the
                // same services provider.
                if (providersBysID.put(servicesProvider, provider) != null) {
                    throw new IllegalArgumentException("Invalid configuration provided, service provider: " + servicesProvider
                            + " has been defined more than once by different authorization providers");
                }
            }
            // Every child reports tokens here, and they are passed on in
            // onAuthorizationTokenRetrieved.
            provider.setFederatedAuthorizationProviderListener(this);
        }
        this.authorizationProviders = Collections.unmodifiableMap(providersBysID);
    }

    @Override
    public void setFederatedAuthorizationProviderListener(final FederatedAuthorizationProviderListener listener) {
        this.listener = listener;
    }

    @Override
    public Set<ServicesProvider> getSupportedServicesProviders() {
        // The supported set is exactly the map keys.
        return Collections.unmodifiableSet(authorizationProviders.keySet());
    }

    /**
     * Only services providers from getSupportedServicesProviders may be passed; the map lookup
     * picks the child that declared them.
     */
    @Override
    public void requestAuthorization(final ServicesProvider servicesProvider, final Optional<SignOnTokensTask$SignOnAccessToken> tokenHolder) {
        // servicesProvider equals destination provider because of the way authorizationProviders map is constructed
        authorizationProviders.get(servicesProvider).requestAuthorization(servicesProvider, tokenHolder);
    }

    /**
     * Forwards child tokens unchanged to the listener, which must be set by then.
     */
    @Override
    public void onAuthorizationTokenRetrieved(final ServicesProvider servicesProvider, final SignOnTokensTask$SignOnAccessToken accessToken) {
        listener.onAuthorizationTokenRetrieved(servicesProvider, accessToken);
    }
}
