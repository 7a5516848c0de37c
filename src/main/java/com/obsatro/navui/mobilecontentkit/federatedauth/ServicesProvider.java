package com.obsatro.navui.mobilecontentkit.federatedauth;

import java.util.Set;

/**
 * This class defines federation against third party services.
 */
public interface ServicesProvider {

    /**
     * Provide a federation name represented by specific servicesProvider.
     * @return name of servicesProvider unique for the MobileContentKit.
     */
    String getName ();

    /**
     * Returns a set of servicesGroupNames like MyPlaces
     * Services can lie on many servicesGroups.
     * Example services:
     * For facebook servicesProvider.
     * servicesGroupNames are MyPlaces and MyTraffic
     *
     * @return returns unmodifiable set of servicesGroupNames.
     */
    Set<String> getSupportedServices();

    /**
     * Provide what auth method is used for this servicesProvider. This is a choice of a server provider
     * side.
     * @return {@link FederatedAuthorizationMethod} used for this servicesProvider.
     */
    FederatedAuthorizationMethod getFederatedAuthorizationMethod();

}
