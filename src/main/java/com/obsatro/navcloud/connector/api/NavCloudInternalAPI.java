/*
 * Service-side half of the protocol. It builds the broadcast Intent for each action, turning
 * client-library objects into the connector's NC domain types. It also unpacks client Messages
 * back into client-library types, each reader checking what against the expected
 * ServiceMessageType. Readers look in the Bundle under the same ExtraNames key the matching
 * builder in NavCloudConnectorAPI wrote, and they return null when the Bundle or payload is
 * missing. Locations convert between NCLocation and Location by copying latitudeE6 and longitudeE6
 * unchanged, so no scaling happens in either direction.
 */
package com.obsatro.navcloud.connector.api;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;
import com.obsatro.navcloud.client.ActiveRoute;
import com.obsatro.navcloud.client.NavCloudAuthorizationException;
import com.obsatro.navcloud.client.NavCloudCommunicationException;
import com.obsatro.navcloud.client.NavCloudConnectionException;
import com.obsatro.navcloud.client.NavCloudSession;
import com.obsatro.navcloud.client.domain.Consent;
import com.obsatro.navcloud.client.domain.Location;
import com.obsatro.navcloud.client.domain.OAuth;
import com.obsatro.navcloud.client.domain.PrivacyAgreement;
import com.obsatro.navcloud.client.domain.ProviderToken;
import com.obsatro.navcloud.client.domain.Route;
import com.obsatro.navcloud.client.domain.Route.RouteBuilder;
import com.obsatro.navcloud.connector.api.preferences.NCPreferencesUtils;
import com.obsatro.navcloud.connector.common.Utils;
import com.obsatro.navcloud.connector.domain.NCActiveRoute;
import com.obsatro.navcloud.connector.domain.NCConsent;
import com.obsatro.navcloud.connector.domain.NCLocation;
import com.obsatro.navcloud.connector.domain.NCOAuth;
import com.obsatro.navcloud.connector.domain.NCPrivacyAgreement;
import com.obsatro.navcloud.connector.domain.NCProviderToken;
import com.obsatro.navcloud.connector.domain.preferences.NCPlanningPreferences;
import com.obsatro.reflectioncontext.interaction.datacontainers.PlanningPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * API that can be used by NavCloudConnectorService to build broadcast messages
 */
public class NavCloudInternalAPI extends NavCloudConnectorAPI {

    /**
     * The action alone carries the meaning; no extras are attached.
     */
    public static Intent buildNeedCredentialsIntent() {
        return new Intent(NavCloudConnectorAPI.Actions.NEED_CREDENTIALS);
    }

    /**
     * A null session throws NullPointerException. The three extras written here are the ones
     * getPrincipalIdentifier, getProviderIdentifier and getUsername read.
     */
    public static Intent buildSessionCreatedIntent(final NavCloudSession session) {
        Preconditions.checkNotNull(session);
        Intent intent = new Intent(NavCloudConnectorAPI.Actions.SESSION_CREATED);
        intent.putExtra(NavCloudConnectorAPI.ExtraNames.SESSION_IDENTITY, session.getPrincipalIdentifier());
        intent.putExtra(NavCloudConnectorAPI.ExtraNames.SESSION_PROVIDER, session.getProviderIdentifier());
        intent.putExtra(NavCloudConnectorAPI.ExtraNames.USERNAME, session.getUsername());
        return intent;
    }

    /**
     * A null version throws NullPointerException; the value is read back with getConnectorVersion.
     */
    public static Intent buildVersionIntent(final String version) {
        Preconditions.checkNotNull(version);
        Intent intent = new Intent(NavCloudConnectorAPI.Actions.CONNECTOR_VERSION);
        intent.putExtra(ExtraNames.CONNECTOR_VERSION, version);
        return intent;
    }

    /**
     * Copies the tag and body into an NCPrivacyAgreement, so the receiver gets the connector type
     * through getPrivacyAgreement(Intent), not the client-library class.
     */
    public static Intent buildNeedConsentIntent(final PrivacyAgreement agreement) {
        Preconditions.checkNotNull(agreement);
        Intent intent = new Intent(NavCloudConnectorAPI.Actions.NEED_CONSENT);
        intent.putExtra(NavCloudConnectorAPI.ExtraNames.PRIVACY_AGREEMENT, new NCPrivacyAgreement(agreement.getTag(), agreement.getBody()));
        return intent;
    }

    /**
     * The status is stored as its constant name, for example "DELETED", which getPoiFileStatus
     * turns back into the enum.
     */
    public static Intent buildPoiUpdatedIntent(final String poiName, final PoiUpdateStatus poiStatus) {
        Preconditions.checkNotNull(poiName);
        Intent intent = new Intent(NavCloudConnectorAPI.Actions.POI_UPDATE_SUCCESS);
        intent.putExtra(NavCloudConnectorAPI.ExtraNames.POI_NAME, poiName);
        intent.putExtra(NavCloudConnectorAPI.ExtraNames.POI_STATUS, poiStatus.toString());
        return intent;
    }

    public static Intent buildActiveRouteProposalIntent(final ActiveRoute activeRouteProposal) {
        Intent intent = new Intent(NavCloudConnectorAPI.Actions.ACTIVE_ROUTE_PROPOSAL);
        // The destination is null when the proposal has no route data or the route data has no
        // destination.
        NCLocation destination = ((activeRouteProposal.getRouteData() != null) && (activeRouteProposal.getRouteData().getDestination() != null)) ?
                new NCLocation(activeRouteProposal.getRouteData().getDestination().getLatitudeE6(),
                        activeRouteProposal.getRouteData().getDestination().getLongitudeE6()) : null;
        // With no route data the waypoints become an empty list; otherwise each waypoint is copied
        // in order by convertToNCLocation.
        List<NCLocation> waypoints = (activeRouteProposal.getRouteData() == null) ? new ArrayList<NCLocation>() : convertToNCLocation(activeRouteProposal.getRouteData().getWaypoints());
        NCActiveRoute activeRoute = new NCActiveRoute(destination, waypoints);
        activeRoute = Preconditions.checkNotNull(activeRoute);
        intent.putExtra(NavCloudConnectorAPI.ExtraNames.ACTIVE_ROUTE, activeRoute);
        return intent;
    }

    public static Intent buildActiveRouteProposalCancelledIntent() {
        Intent intent = new Intent(NavCloudConnectorAPI.Actions.ACTIVE_ROUTE_PROPOSAL_CANCELLED);
        return intent;
    }

    public static Intent buildExceptionIntent(final NavCloudCommunicationException e) {
        Intent intent = new Intent(NavCloudConnectorAPI.Actions.EXCEPTION_HAPPENED);
        // Copies the message, error code and HTTP code into a new NavCloudConnectorException, so
        // the receiver's getException sees a connector type. The original exception is not
        // attached as a cause.
        intent.putExtra(NavCloudConnectorAPI.ExtraNames.EXCEPTION, Preconditions.checkNotNull(new NavCloudConnectorException(e.getMessage(), e.getErrorCode(), e.getHttpResponseCode())));
        return intent;
    }

    public static Intent buildPropertiesFileExceptionIntent(final NavCloudConnectionException e) {
        Intent intent = new Intent(NavCloudConnectorAPI.Actions.INVALID_MISSING_PROPERTIES_FILE);
        // Puts the exception object itself in the extra, whereas buildExceptionIntent copies its
        // fields into a NavCloudConnectorException.
        intent.putExtra(NavCloudConnectorAPI.ExtraNames.EXCEPTION, e);
        return intent;
    }

    public static Intent buildConnectionStateIntent(final boolean connected) {
        Intent intent = new Intent(NavCloudConnectorAPI.Actions.CONNECTION_STATE);
        // The CONNECTED extra is always written here, so isServiceConnected on this Intent does
        // not throw.
        intent.putExtra(NavCloudConnectorAPI.ExtraNames.CONNECTED, connected);
        return intent;
    }

    /**
     * Extract oAuth data from the message sent to the connector service and convert them from internal that can be exposed outside
     *
     * @param message Message that contains data that is needed for oAuth session initiation
     * @return oAuth internal data
     */
    public static OAuth getOauthToken(Message message) {
        // Preconditions.checkArgument throws IllegalArgumentException unless what is ACCESS_TOKEN.
        Preconditions.checkArgument(message.what == ServiceMessageType.ACCESS_TOKEN.ordinal());
        Bundle bundle = message.getData();
        final NCOAuth oAuth = (bundle == null) ? null : Utils.getSerializable(bundle, ExtraNames.OAUTH_TOKEN, NCOAuth.class);
        OAuth token = null;
        if (oAuth != null) {
            NCProviderToken providerToken = oAuth.getToken();
            // Rebuilds the client OAuth from the NCOAuth fields, copying the provider token's
            // identifier, refresh token and redirect URI into a new ProviderToken.
            token = new OAuth(
                    oAuth.getProviderIdentifier(),
                    oAuth.getPrincipalIdentifier(),
                    new ProviderToken(
                            providerToken.getIdentifier(),
                            providerToken.getRefreshToken(),
                            providerToken.getRedirectUri()
                    ),
                    oAuth.getUsername());
        }
        return token;
    }

    /**
     * Extract selector from the message sent to the connector service
     *
     * @param message Message that contains data that is needed for oAuth session initiation
     * @return the selector, or null if the message carries no data
     */
    public static String getSelector(Message message) {
        // Returns the password that buildAccessTokenMessage stored under SELECTOR, taken from the
        // same ACCESS_TOKEN message as getOauthToken.
        Preconditions.checkArgument(message.what == ServiceMessageType.ACCESS_TOKEN.ordinal());
        Bundle bundle = message.getData();
        return (bundle == null) ? null : Utils.getSerializable(bundle, ExtraNames.SELECTOR, String.class);
    }

    /**
     * Extract privacy agreement from the message sent to the connector service and convert it from internal that can be exposed outside
     *
     * @param message PRIVACY_AGREEMENT_REJECTED message
     * @return the rejected privacy agreement, or null if the message carries none
     */
    public static PrivacyAgreement getPrivacyAgreement(Message message) {
        // Accepts only PRIVACY_AGREEMENT_REJECTED; any other code throws IllegalArgumentException.
        Preconditions.checkArgument(message.what == ServiceMessageType.PRIVACY_AGREEMENT_REJECTED.ordinal());
        Bundle bundle = message.getData();
        final NCPrivacyAgreement agreement = (bundle == null) ? null : Utils.getSerializable(bundle, ExtraNames.PRIVACY_AGREEMENT, NCPrivacyAgreement.class);
        PrivacyAgreement privacyAgreement = (agreement == null) ? null : new PrivacyAgreement(agreement.getTag(), agreement.getBody());
        return privacyAgreement;
    }

    /**
     * Extract consent from the message sent to the connector service
     *
     * @param message PRIVACY_AGREEMENT_ACCEPTED message
     * @return the consent, or null if the message carries none
     */
    public static Consent getConsent(Message message) {
        // Accepts only PRIVACY_AGREEMENT_ACCEPTED; any other code throws IllegalArgumentException.
        Preconditions.checkArgument(message.what == ServiceMessageType.PRIVACY_AGREEMENT_ACCEPTED.ordinal());
        Bundle bundle = message.getData();
        final NCConsent consentPrivacyAgreement = (bundle == null) ? null : Utils.getSerializable(bundle, ExtraNames.CONSENT, NCConsent.class);
        // The client Consent is built from the NCConsent selector and digest.
        Consent consent = (consentPrivacyAgreement == null) ? null : new Consent(consentPrivacyAgreement.getSelector(), consentPrivacyAgreement.getDigest());
        return consent;
    }

    /**
     * Extract new active route from the message sent to the connector service and convert it from internal that can be exposed outside
     *
     * @param message Allowed messages are ACTIVE_ROUTE_ACCEPTED and ACTIVE_ROUTE_REJECTED
     * @return an internal active route
     */
    public static ActiveRoute getActiveRoute(Message message) {
        ActiveRoute newRoute = null;
        // A null message throws NullPointerException. A what past the last constant decodes to
        // null and is rejected on the next line.
        ServiceMessageType messageType = ServiceMessageType.decode(Preconditions.checkNotNull(message));
        if (messageType == null) {
            throw new IllegalArgumentException("Cannot parse message type");
        }
        switch (messageType) {
            case ACTIVE_ROUTE_ACCEPTED:
            case ACTIVE_ROUTE_REJECTED:
                Bundle bundle = message.getData();
                // Returns null when the message has no ACTIVE_ROUTE payload.
                final NCActiveRoute newRouteData = (bundle == null) ? null : Utils.getSerializable(bundle, ExtraNames.ACTIVE_ROUTE, NCActiveRoute.class);
                if (newRouteData != null) {
                    NCLocation discoveriesDestinationLocation = newRouteData.getDestination();
                    RouteBuilder routeBuilder = Route.routeBuilder();
                    // Waypoints are read only when a destination exists. For example, a payload
                    // with no destination and two waypoints yields a route with neither.
                    if (discoveriesDestinationLocation != null) {
                        routeBuilder.setDestination(new Location(discoveriesDestinationLocation.getLatitudeE6(), discoveriesDestinationLocation.getLongitudeE6()));
                        if (newRouteData.getWaypoints() != null) {
                            routeBuilder.setWaypoints(convertToLocation(newRouteData.getWaypoints()));
                        }
                    }
                    // The built Route is attached through ActiveRoute.ROOT.withRouteData.
                    newRoute = ActiveRoute.ROOT.withRouteData(routeBuilder.build());
                }
                return newRoute;
            default:
                throw new IllegalArgumentException("Can only get active route from accept or reject message.");
        }
    }

    /**
     * Extract planning preferences from the message sent to the connector service and convert it from internal that can be exposed outside
     *
     * @param message Allowed message is ACTIVE_ROUTE_ACCEPTED
     * @return internal planning preferences, or null if the message carries none
     */
    public static PlanningPreferences getPlanningPreferences(Message message) {
        PlanningPreferences newPreferences = null;
        // Only ACTIVE_ROUTE_ACCEPTED is allowed. A REJECTED message throws
        // IllegalArgumentException even if its builder attached preferences.
        ServiceMessageType messageType = ServiceMessageType.decode(Preconditions.checkNotNull(message));
        if (messageType == null) {
            throw new IllegalArgumentException("Cannot parse message type");
        }
        switch (messageType) {
            case ACTIVE_ROUTE_ACCEPTED:
                Bundle bundle = message.getData();
                final NCPlanningPreferences newPreferencesData = (bundle == null) ? null : Utils.getSerializable(bundle, ExtraNames.PLANNING_PREFERENCES, NCPlanningPreferences.class);
                if (newPreferencesData != null) {
                    // NCPreferencesUtils.convert maps the connector preferences to the
                    // PlanningPreferences type.
                    newPreferences = NCPreferencesUtils.convert(newPreferencesData);
                }
                return newPreferences;
            default:
                throw new IllegalArgumentException("Can only get planning preferences from accept message.");
        }
    }

    /**
     * Copies each client Location into a new NCLocation in order; an empty input gives an empty
     * list.
     */
    private static List<NCLocation> convertToNCLocation(final List<Location> locations) {
        List<NCLocation> ncLocations = new ArrayList<>();
        for (Location location : locations) {
            ncLocations.add(new NCLocation(location.getLatitudeE6(), location.getLongitudeE6()));
        }
        return ncLocations;
    }

    /**
     * Reverse of convertToNCLocation: copies each NCLocation into a new client Location in order.
     */
    private static List<Location> convertToLocation(final List<NCLocation> locations) {
        List<Location> newLocations = new ArrayList<>();
        for (NCLocation location : locations) {
            newLocations.add(new Location(location.getLatitudeE6(), location.getLongitudeE6()));
        }
        return newLocations;
    }

    /**
     * Filters a one-element list of classes down to those e is an instance of, and returns true
     * when any remain. So only a NavCloudAuthorizationException or a subclass of it gives true,
     * and a null e gives false because isInstance(null) is false.
     */
    public static boolean errorShouldBeBroadcast(final NavCloudCommunicationException e) {
        return !Collections2.filter(ImmutableList.of(NavCloudAuthorizationException.class), new Predicate<Class<? extends NavCloudCommunicationException>>() {
            @Override
            public boolean apply(final Class<? extends NavCloudCommunicationException> exception) {
                return exception != null && exception.isInstance(e);
            }
        }).isEmpty();
    }
}
