package com.obsatro.navui.taskkit.liveservice;

import java.util.List;

/**
 * Interface to listen on the authorization state of the online services and get the subscription details.
 */
public interface ServicesTask$ServicesAuthorizationListener {
    /**
     * Called when the authorization state has been changed.
     *
     * @param state
     *            The current online service authorization state.
     */
    void onAuthorizationStateChange(ServicesTask$AuthorizationState state);

    /**
     * Called when the subscription details are being requested.
     *
     * @param subscriptionList is a List of {@link SubscriptionDetails} object.
     */
    void onSubscriptionDetails(final List<SubscriptionDetails> subscriptionList);
}
