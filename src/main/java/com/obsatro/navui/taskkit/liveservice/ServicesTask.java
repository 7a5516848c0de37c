package com.obsatro.navui.taskkit.liveservice;

import com.obsatro.navui.taskkit.Task;

import java.util.List;

/**
 * Interface functioning as a facade for authentication and authorization to online services.
 */
public interface ServicesTask extends Task {

    /**
     * Sets an authentication listener.
     * The listener will be notified of state changes.
     * To remove it again, call {@link #removeAuthenticationListener}.
     *
     * @param listener the listener to set.
     */
    void addAuthenticationListener(ServicesTask$ServicesAuthenticationListener listener);

    /**
     * Sets an authorization listener.
     * The listener will be notified of authorization state changes and of subscription details.
     * To remove it again, call {@link #removeAuthorizationListener}.
     * @param listener the listener to set.
     */
    void addAuthorizationListener(ServicesTask$ServicesAuthorizationListener listener);


    /**
     * Removes an authentication listener.
     *
     * @param listener the listener to remove.
     */
    void removeAuthenticationListener(ServicesTask$ServicesAuthenticationListener listener);

    /**
     * Removes an authorization listener.
     *
     * @param listener the listener to remove.
     */
    void removeAuthorizationListener(ServicesTask$ServicesAuthorizationListener listener);

    /**
     * Returns the authentication state.
     *
     * @return {@code true} if authenticated, {@code false} otherwise.
     */
    boolean isServiceAuthenticated();

    /**
     * Returns the Subscription list.
     *
     * @return a list of services to which user has subscribed to.
     */
    List<SubscriptionDetails> getSubscriptionList();

    /**
     * Requests the subscription list.
     */
    void getSubscriptionInfo();

    /**
     * Requests the subscription list for the associationID.
     *
     * @param associationId a unique product/device identification used for requesting subscription details.
     */
    void getAssociationSubscriptionInfo(final String associationId);

    /**
     * Returns the provided subscription validity.
     *
     * @param subscriptionDetails describes one subscription.
     *
     * @return {@code true} if the subscription is valid, {@code false} otherwise.
     */
    boolean isValidSubscription(final SubscriptionDetails subscriptionDetails);

    /**
     * Returns the authorization state.
     *
     * @return {@code true} if successfully authorized, {@code false} otherwise.
     */
    boolean isServicesAuthorizationComplete();

    /**
     * Start the login process to get authentication tokens.
     *
     * @param userName the authentication user name.
     * @param password the authentication password.
     */
    void login(final String userName, final String password);

    /**
     * Logout from the service.
     *
     */
    void logout();

    /**
     * Invalidate the current session.
     *
     */
    void invalidate();

}
