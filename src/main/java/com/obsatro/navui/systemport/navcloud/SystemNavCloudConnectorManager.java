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
    void registerNavCloudConnectorStateListener(SystemNavCloudConnectorManager$SystemNavCloudConnectorStateListener systemConnectorStateListener);


    /**
     * Unregister the callback for the notifications.
     *
     * @param systemConnectorStateListener the listener.
     */
    void unregisterNavCloudConnectorStateListener(SystemNavCloudConnectorManager$SystemNavCloudConnectorStateListener systemConnectorStateListener);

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
    void registerNavCloudRoutePlanProposalListener(SystemNavCloudConnectorManager$SystemNavCloudRoutePlanProposalListener systemNavCloudRoutePlanProposalListener);


    /**
     * Unregister the callback for the notifications.
     *
     * @param systemNavCloudRoutePlanProposalListener the listener.
     */
    void unregisterNavCloudRoutePlanProposalListener(SystemNavCloudConnectorManager$SystemNavCloudRoutePlanProposalListener systemNavCloudRoutePlanProposalListener);

    /**
     * Register the callback for the manager ready.
     *
     * @param readyListener the listener.
     */
    public void registerReadyListener(SystemNavCloudConnectorManager$ReadyListener readyListener);

    /**
     * Unregister the callback for the manager ready.
     *
     * @param readyListener the listener.
     */
    public void unregisterReadyListener(SystemNavCloudConnectorManager$ReadyListener readyListener);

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

}
