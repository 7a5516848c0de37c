package com.obsatro.navui.systemport.navcloud;

import com.obsatro.navui.taskkit.navcloud.NavCloudConnector;
import com.obsatro.navui.taskkit.route.RoutePlan;

/**
 * The NavCloudConnectorManager interface contains the basic system NavCloud connector manager component used by the nav cloud connector
 * task for controlling the basic behaviour and external event interpretation to exchange information between the nav cloud connector and
 * the SDS.
 */
public interface SystemNavCloudConnectorManager {

    /**
     * Register the callback for the notifications.
     *
     * @param systemConnectorStateListener the listener.
     */
    void registerNavCloudConnectorStateListener(SystemNavCloudConnectorManager.SystemNavCloudConnectorStateListener systemConnectorStateListener);


    /**
     * Unregister the callback for the notifications.
     *
     * @param systemConnectorStateListener the listener.
     */
    void unregisterNavCloudConnectorStateListener(SystemNavCloudConnectorManager.SystemNavCloudConnectorStateListener systemConnectorStateListener);

    /**
     * Enable or disable route calculation.
     *
     * @param enabled       true to enable, false to disable.
     * @param routeCriteria the route criteria, one of {@link RoutePlan.Criteria}.
     */
    void navCloudRoutePlanProposal(boolean enabled, RoutePlan.Criteria routeCriteria);

    /**
     * Register the callback for the notifications.
     *
     * @param systemNavCloudRoutePlanProposalListener the listener.
     */
    void registerNavCloudRoutePlanProposalListener(SystemNavCloudConnectorManager.SystemNavCloudRoutePlanProposalListener systemNavCloudRoutePlanProposalListener);


    /**
     * Unregister the callback for the notifications.
     *
     * @param systemNavCloudRoutePlanProposalListener the listener.
     */
    void unregisterNavCloudRoutePlanProposalListener(SystemNavCloudConnectorManager.SystemNavCloudRoutePlanProposalListener systemNavCloudRoutePlanProposalListener);

    /**
     * Register the callback for the manager ready.
     *
     * @param readyListener the listener.
     */
    public void registerReadyListener(SystemNavCloudConnectorManager.ReadyListener readyListener);

    /**
     * Unregister the callback for the manager ready.
     *
     * @param readyListener the listener.
     */
    public void unregisterReadyListener(SystemNavCloudConnectorManager.ReadyListener readyListener);

    /**
     * Request nav cloud to log in.
     *
     * @param userName User name entered.
     * @param password Password entered.
     */
    void login(String userName, String password);

    /**
     * Request nav cloud to log out.
     */
    void logout();

    /**
     * Ask if the user consents to nav cloud.
     */
    void consent(boolean anonymous);

    /**
     * Providing the nav cloud with access token, refresh, token, if expired, and token type.
     *
     * @param accessToken   Nav cloud service access token.
     * @param refreshToken  Access token to refresh nav cloud service access token.
     * @param tokenType     Type of token.
     */
    void provideAccessToken(String accessToken, String refreshToken, String tokenType);

    /**
     * Get the current NavCloudConnector state.
     *
     * @return the current state, see {@link NavCloudConnector.NavCloudConnectorState}.
     */
    NavCloudConnector.NavCloudConnectorState getNavCloudConnectorState();

    /**
     * Retrieves current MSC tag.
     * @return Returns the current MSC tag.
     */
    String getMSCTag();

    /**
     * Callback listener for notifications of the nav cloud changed state of authorization.
     */
    public interface SystemNavCloudConnectorStateListener {

        /**
         * Called when the current NavCloudConnector state applies.
         *
         * @param state The NavCloudConnector state.
         */
        public void onSystemNavCloudConnectorState(NavCloudConnector.NavCloudConnectorState state);

        /**
         * Called after request to call NavCloud requesting consent is finished.
         * <p>
         * Note that the user can still answer asynchronously when talking to the Cloud.
         *
         * @param result the consent result: USER_CONSENTED or USER_NOT_CONSENTED.
         */
        public void onSystemNavCloudConsent(final String result);

    }

    /**
     * Callback listener for anyone wanting to know when the manager is ready to work with.
     */
    public interface ReadyListener {
        /**
         * Called as soon as the service has been bound and the SDS has become ready. A NavCloud Connector manager can be obtained.
         */
        public void onNavCloudConnectorManagerReady();

        /**
         * Called after the NavCloud Connector manager becomes disconnected. These could be the result of unbinding or the SDS dying.
         */
        public void onNavCloudConnectorManagerDisconnected();
    }

    /**
     * Callback listener for notifications of proposed route plans to be used.
     */
    public interface SystemNavCloudRoutePlanProposalListener {

        /**
         * Called when the Nav cloud has a route plan proposal.
         *
         * @param systemNavCloudRoutePlan a SystemNavCloudRoutePlan object containing all parameters.
         */
        public void onSystemNavCloudRoutePlanProposal(SystemNavCloudRoutePlan systemNavCloudRoutePlan);
    }
}
