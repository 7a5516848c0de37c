package com.obsatro.navui.taskkit.navcloud;

import com.obsatro.navui.taskkit.route.RoutePlan;

/**
 * Interface for the NavCloud connector.
 */
public interface NavCloudConnector {

    /**
     * Possible connections states between an app and NavCloud.
     */
    enum NavCloudConnectorState {
        /** No data connection is available on the device. */
        NO_DATA_CONNECTION,
        /** Needs authentication to establish connection with NavCloud. */
        NEED_AUTHENTICATION,
        /** Authentication attempt is in progress. */
        AUTHENTICATION_IN_PROGRESS,
        /** Invalid credentials were provided during authentication. */
        INVALID_CREDENTIALS,
        /** The application needs user consent. */
        NEED_CONSENT,
        /** The application is connected to the NavCloud server. */
        CONNECTED_TO_SERVER,
        /** The application is not connected to the NavCloud server. */
        NOT_CONNECTED_TO_SERVER,
        /** Another error has occurred. */
        OTHER_ERROR
    }

    /**
     * Consent is requested separately from the state change: the URL arrives through
     * onNavCloudConsent, and the answer is given with NavCloudConnectorTask.consent(boolean).
     */
    interface NavCloudConnectorStateListener {
        /**
         * Called when the user's consent is needed.
         * @param url The consent url string.
         */
        void onNavCloudConsent(String url);

        /**
         * Called when the connection state changes.
         * @param connectorState The new connection state.
         */
        void onNavCloudConnectorState(NavCloudConnectorState connectorState);
    }

    /**
     * Results of NavCloudConnectorTask.navCloudRoutePlanProposal arrive later, on every registered
     * listener. A failure passes back the plan that was requested, so callers can match it against
     * their own request.
     */
    interface NavCloudRoutePlanProposalListener {

        /**
         * Possible error causes when receiving a cloud route plan proposal.
         */
        enum RoutePlanProposalErrorType {
            /** The destination is outside the current map area. */
            DESTINATION_OUTSIDE_CURRENT_MAP,
            /** A route is not possible. */
            ROUTE_NOT_POSSIBLE
        }

        /**
         * Called when a cloud {@link RoutePlan} proposal is received.
         *
         * @param suggestedRoutePlan The suggested {@link RoutePlan} by cloud.
         */
        void onNavCloudRoutePlanProposal(RoutePlan suggestedRoutePlan);

        /**
         * Called when a cloud {@link RoutePlan} proposal could not be received.
         *
         * @param failedRoutePlan The {@link RoutePlan} concerned.
         * @param routePlanProposalErrorType The error cause.
         */
        void onNavCloudRoutePlanProposalError(
                RoutePlan failedRoutePlan, RoutePlanProposalErrorType routePlanProposalErrorType);
    }
}
