package com.obsatro.navui.taskkit.navcloud;

import com.obsatro.navui.taskkit.Task;
import com.obsatro.navui.taskkit.navcloud.NavCloudConnector.NavCloudConnectorStateListener;
import com.obsatro.navui.taskkit.navcloud.NavCloudConnector.NavCloudRoutePlanProposalListener;
import com.obsatro.navui.taskkit.route.RoutePlan;

/**
 * Interface for tasks related to NavCloud connectivity.
 */
public interface NavCloudConnectorTask extends Task {

    /**
     * Adds a connection state listener to this task.
     * @param listener The listener to add.
     */
    void addNavCloudConnectorStateListener(NavCloudConnectorStateListener listener);

    /**
     * Removes a connection state listener from this task.
     * @param listener The listener to remove.
     */
    void removeNavCloudConnectorStateListener(NavCloudConnectorStateListener listener);

    /**
     * Initiates a login.
     * @param username The username for the account.
     * @param password The password for the account.
     */
    void login(String username, String password);

    /**
     * Logs out.
     */
    void logout();

    /**
     * Grants or revokes consent for this application.
     *
     * @param consentGiven Whether the consent is granted or not
     */
    void consent(boolean consentGiven);

    /**
     * Provides an access token.
     * @param accessToken The {@link String String} representing access token.
     * @param tokenType The {@link String String} representing token Type.
     * @param refreshToken The {@link String String} representing a refresh Token.
     */
    void provideAccessToken(String accessToken, String tokenType, String refreshToken);

    /**
     * Requests from cloud a {@link RoutePlan} proposal for the passed route plan.
     *
     * @param requestedRoutePlan The {@link RoutePlan} to pass from the application.
     * @param useDemoGuidance Whether demonstration guidance should be used.
     */
    void navCloudRoutePlanProposal(RoutePlan requestedRoutePlan, boolean useDemoGuidance);

    /**
     * Adds a {@link NavCloudRoutePlanProposalListener} to receive a cloud {@link RoutePlan}.
     *
     * @param listener The {@link NavCloudRoutePlanProposalListener} to add.
     */
    void addNavCloudRoutePlanProposalListener(NavCloudRoutePlanProposalListener listener);

    /**
     * Removes a {@link NavCloudRoutePlanProposalListener} from this task.
     * @param listener The {@link NavCloudRoutePlanProposalListener} to remove.
     */
    void removeNavCloudRoutePlanProposalListener(NavCloudRoutePlanProposalListener listener);
}
