/*
 * Receives messages from the UI through the service's Messenger and routes each decoded message
 * type to the matching NavCloud SDK call or connector-service method. While the service's
 * properties-file flag is false, no message is processed; onBind sets that flag from
 * initComponents. Token, consent and active-route data are unpacked through NavCloudInternalAPI.
 * The consent handlers clear the matching sticky broadcast before calling the SDK. Active-route
 * responses are not handled inline: they are pushed into the service's ActiveRouteFSM as a
 * HANDLING_PROPOSAL_RESULT state.
 */
package com.obsatro.navcloud.connector;

import static com.obsatro.navcloud.connector.NavCloudConnectorService.DEFAULT_PLANNING_PREFERENCES;
import static com.obsatro.navcloud.connector.NavCloudConnectorService.LOGGER;

import android.os.Handler;
import android.os.Message;

import com.google.common.base.Preconditions;
import com.obsatro.navcloud.client.ActiveRoute;
import com.obsatro.navcloud.client.android.NavCloud;
import com.obsatro.navcloud.client.domain.Consent;
import com.obsatro.navcloud.client.domain.OAuth;
import com.obsatro.navcloud.client.domain.PrivacyAgreement;
import com.obsatro.navcloud.connector.api.NavCloudConnectorAPI.ServiceMessageType;
import com.obsatro.navcloud.connector.api.NavCloudInternalAPI;
import com.obsatro.reflectioncontext.interaction.datacontainers.PlanningPreferences;

/**
 * Handles any messages sent from the UI to the NavCloud Connector Service via the NavCloudConnector Service messenger.
 * <p>
 * Many types of messages can be received here, triggering several types of event coming from the UI. Each type of message is handled in a specific
 * handler.
 */
class MessageHandler extends Handler {

    /**
     * Every piece of state read here lives on the connector service: the validity flag, the
     * NavCloud instance and the FSM.
     */
    final NavCloudConnectorService service;

    /**
     * Instantiates a new message handler.
     *
     * @param navCloudConnectorService
     *            - The NavCloudConnectorService
     */
    MessageHandler(final NavCloudConnectorService navCloudConnectorService) {
        // The no-argument Handler constructor binds this handler to the Looper of the constructing
        // thread, so handleMessage runs on that thread.
        super();
        service = navCloudConnectorService;
    }

    /**
     * Handles messages received from the UI through the NavCloudConnector Service.
     * <p>
     * {@inheritDoc}
     *
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(final Message msg) {
        // When initComponents failed because properties were missing or invalid, every message is
        // dropped without logging, including tokens and logout.
        if (service.isPropertiesFileValid) {
            // A null message throws NullPointerException here. When decode returns null for an
            // unknown type, the message falls through with no action.
            final ServiceMessageType serviceMessageType = ServiceMessageType.decode(Preconditions.checkNotNull(msg));
            if (serviceMessageType != null) {
                switch (serviceMessageType) {
                    case ACCESS_TOKEN:
                        this.handleAccessToken(msg);
                        break;

                    case PRIVACY_AGREEMENT_ACCEPTED:
                        this.handlePrivacyAcceptedResponse(msg);
                        break;

                    case PRIVACY_AGREEMENT_REJECTED:
                        this.handlePrivacyRejectedResponse(msg);
                        break;

                    case ACTIVE_ROUTE_ACCEPTED:
                    // Both responses share one handler. The type is passed along so the FSM can
                    // tell acceptance from rejection, and only an acceptance reads planning
                    // preferences.
                    case ACTIVE_ROUTE_REJECTED:
                        this.handleActiveRouteProposalResponse(msg, serviceMessageType);
                        break;

                    case LOGOUT:
                        LOGGER.info("Logout request received: {} from UI", msg);
                        // NavCloud only exists after a successful initComponents. When it is
                        // absent, the request is dropped after getNavCloud logs a warning; the
                        // same pattern applies to the cases below.
                        if (service.getNavCloud() != null) {
                            service.getNavCloud().logout();
                        }
                        break;

                    case DELETE_USER_DATA:
                        if (service.getNavCloud() != null) {
                            service.getNavCloud().deletePersonalData();
                        }
                        break;

                    // These toggles call the same NavCloud setters that onBind applies to the
                    // bind-intent features, but at runtime, so the latest call decides the state.
                    case POI_SYNC_ENABLED:
                        LOGGER.debug("POISync Enabled message received");
                        if (service.getNavCloud() != null) {
                            service.getNavCloud().setPoiSynchronizationEnabled(true);
                        }
                        break;
                    case POI_SYNC_DISABLED:
                        LOGGER.debug("POISync Disabled message received");
                        if (service.getNavCloud() != null) {
                            service.getNavCloud().setPoiSynchronizationEnabled(false);
                        }
                        break;
                    case POI_DOWNLOAD_ENABLED:
                        LOGGER.debug("POIDownload Enable message received");
                        if (service.getNavCloud() != null) {
                            service.getNavCloud().setPoiDownloadEnabled(true);
                        }
                        break;
                    case POI_DOWNLOAD_DISABLED:
                        LOGGER.debug("POIDownload Disable message received");
                        if (service.getNavCloud() != null) {
                            service.getNavCloud().setPoiDownloadEnabled(false);
                        }
                        break;
                    case TRACK_SYNC_ENABLED:
                        LOGGER.debug("TrackSync Enabled message received");
                        if (service.getNavCloud() != null) {
                            service.getNavCloud().setTrackSynchronizationEnabled(true);
                        }
                        break;
                    case TRACK_SYNC_DISABLED:
                        NavCloudConnectorService.LOGGER.debug("TrackSync Disabled message received");
                        if (service.getNavCloud() != null) {
                            service.getNavCloud().setTrackSynchronizationEnabled(false);
                        }
                        break;
                    // Any other decoded type needs no action here.
                    default:
                        break;
                }
            }
        }
    }

    /**
     * The selector read from the message is passed on as the auth provider id together with the
     * token.
     */
    private void handleAccessToken(final Message msg) {
        LOGGER.debug("Access token received: {}", msg);
        final OAuth accessToken = NavCloudInternalAPI.getOauthToken(msg);
        final String authProviderId = NavCloudInternalAPI.getSelector(msg);

        // Only a valid token clears the NEED_CREDENTIALS sticky broadcast. The NeedCredentials
        // event handler skips broadcasting while one is still registered, so clearing it allows a
        // fresh request later.
        if (accessToken != null) {
            // Allow other credentials broadcasts receivers
            service.removeStickyBroadcast("com.obsatro.navcloud.connector.NEED_CREDENTIALS");
            // processAccessToken itself logs and ignores the token if NavCloud has not been
            // created yet.
            service.processAccessToken(accessToken, authProviderId);
        } else {
            LOGGER.warn("Invalid token data received as a message.");
        }
    }

    private void handlePrivacyAcceptedResponse(final Message msg) {
        LOGGER.debug("Privacy agreement accepted response received: {}", msg);
        final NavCloud navCloud = service.getNavCloud();
        // Unlike the switch cases, a missing NavCloud here is treated as a lifecycle error and
        // throws IllegalStateException instead of being ignored.
        Preconditions.checkState(navCloud != null, "NavCloud should be instantiated at this stage, activity lifecycle error.");
        final Consent consent = NavCloudInternalAPI.getConsent(msg);
        // A message without consent throws NullPointerException before the sticky broadcast is
        // removed, so the pending NEED_CONSENT request stays out.
        Preconditions.checkNotNull(consent);

        // Allow other consent broadcasts receivers
        service.removeStickyBroadcast("com.obsatro.navcloud.connector.NEED_CONSENT");
        // notify the NavCloud SDK that the privacy agreement has been accepted
        LOGGER.debug("PrivacyAgreement accepted: store and create session.");
        // Session creation starts only after the consent has been checked and the sticky request
        // cleared.
        navCloud.createSession(consent);
    }

    private void handlePrivacyRejectedResponse(final Message msg) {
        LOGGER.debug("Privacy agreement rejected response received: {}", msg);
        final NavCloud navCloud = service.getNavCloud();
        Preconditions.checkState(navCloud != null, "NavCloud should be instantiated at this stage, activity lifecycle error.");
        final PrivacyAgreement privacyAgreement = NavCloudInternalAPI.getPrivacyAgreement(msg);
        // A message without a privacy agreement throws before anything is removed or reported to
        // the SDK.
        Preconditions.checkNotNull(privacyAgreement);

        // Allow other consent broadcasts receivers
        service.removeStickyBroadcast("com.obsatro.navcloud.connector.NEED_CONSENT");
        // notify the NavCloud SDK that the privacy agreement has been rejected
        LOGGER.debug("PrivacyAgreement rejected: inform SDK");
        navCloud.privacyAgreementRejected(privacyAgreement);
    }

    private void handleActiveRouteProposalResponse(final Message msg, final ServiceMessageType type) {
        LOGGER.debug("Active route proposal response: {}", msg);
        // Get the active route
        final ActiveRoute activeRoute = NavCloudInternalAPI.getActiveRoute(msg);
        // A message without an active route is only logged, and nothing reaches the FSM.
        if (activeRoute != null) {
            // Get the proposed planning preferences, if applicable
            PlanningPreferences planningPrefs = null;
            // For a rejection, planningPrefs stays null.
            if (type == ServiceMessageType.ACTIVE_ROUTE_ACCEPTED) {
                // Get preferences from the message.
                planningPrefs = NavCloudInternalAPI.getPlanningPreferences(msg);

                // Do we have preferences, at all?
                if (planningPrefs == null) {
                    // No, a default is needed.
                    LOGGER.debug("Planning preferences are not included in ActiveRouteAccepted message. Using defaults..");
                    // Falls back to the shared default instance that newActiveRouteFromNavCloud
                    // also uses.
                    planningPrefs = DEFAULT_PLANNING_PREFERENCES;
                }
            }

            // Send this off to the FSM
            service.activeRouteFSM.pushState(ActiveRouteFSM$StateType.HANDLING_PROPOSAL_RESULT
                    .newStateBuilder()
                    .setActiveRoute(activeRoute)
                    .setProposalResponseMessageType(type)
                    .setPlanningPreferences(planningPrefs)
                    .build());
        } else {
            LOGGER.warn("Invalid proposal response received as message.");
        }
    }
}
