/*
 * Defines the contract between client activities and the connector service. The service broadcasts
 * Intents with the Actions strings and puts their data under ExtraNames keys, and clients read
 * that data back with the static getters here. Clients send requests as Messages whose what field
 * is the ordinal of a ServiceMessageType, with any payload in a Bundle under ExtraNames keys. The
 * readers in NavCloudInternalAPI look up those same keys and ordinals, so both sides must agree on
 * every key string and on the enum order.
 */
package com.obsatro.navcloud.connector.api;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.obsatro.navcloud.connector.common.Utils;
import com.obsatro.navcloud.connector.domain.NCActiveRoute;
import com.obsatro.navcloud.connector.domain.NCConsent;
import com.obsatro.navcloud.connector.domain.NCOAuth;
import com.obsatro.navcloud.connector.domain.NCPrivacyAgreement;
import com.obsatro.navcloud.connector.domain.preferences.NCPlanningPreferences;

/**
 * API to access services offered by NavCloud connector service
 */
public class NavCloudConnectorAPI {
    public static final String TAG = "NavCloudConnector";

    /**
     * These actions are used to bind client (subscribe) to broadcasts from NavCloudConnectorService
     */
    public interface Actions {
        String CONNECTOR_VERSION = "com.obsatro.navcloud.connector.CONNECTOR_VERSION";
        String SESSION_CREATED = "com.obsatro.navcloud.connector.SESSION_CREATED";
        String CONNECTION_STATE = "com.obsatro.navcloud.connector.CONNECTION_STATE";
        String NEED_CREDENTIALS = "com.obsatro.navcloud.connector.NEED_CREDENTIALS";
        String NEED_CONSENT = "com.obsatro.navcloud.connector.NEED_CONSENT";
        String POI_UPDATE_SUCCESS = "com.obsatro.navcloud.connector.POI_UPDATE_SUCCESS";
        String EXCEPTION_HAPPENED = "com.obsatro.navcloud.connector.EXCEPTION_HAPPENED";
        String INVALID_MISSING_PROPERTIES_FILE = "com.obsatro.navcloud.connector.INVALID_MISSING_PROPERTIES_FILE";
        /**
         * These two actions use the com.obsatro.navcloud.connection prefix, not connector, so a
         * receiver's IntentFilter must match these exact strings.
         */
        String ACTIVE_ROUTE_PROPOSAL = "com.obsatro.navcloud.connection.ACTIVE_ROUTE_PROPOSAL";
        String ACTIVE_ROUTE_PROPOSAL_CANCELLED = "com.obsatro.navcloud.connection.ACTIVE_ROUTE_PROPOSAL_CANCELLED";
    }

    /**
     * These are extra names used to send data in broadcasts from NavCloudConnectorService to activity
     * activity should use appropriate getters from this class to extract them from intent
     */
    interface ExtraNames {
        /**
         * The interface is package-private, so code outside this package reaches these keys only
         * through the getters and builders here. The string values, not the constant names, are
         * what appear in the Intent or Bundle; for example, SESSION_IDENTITY is stored as
         * IDENTITY.
         */
        String SESSION_IDENTITY = "IDENTITY";
        String SESSION_PROVIDER = "PROVIDER";
        String USERNAME = "USERNAME";
        String PRIVACY_AGREEMENT = "PRIVACY_AGREEMENT";
        String CONSENT = "CONSENT";
        String CONNECTED = "CONNECTED";
        String CONNECTOR_VERSION = "CONNECTOR_VERSION";
        String OAUTH_TOKEN = "TOKEN";
        /**
         * buildAccessTokenMessage stores its password argument under this key, and getSelector
         * reads it back.
         */
        String SELECTOR = "SELECTOR";
        String POI_NAME = "POI_NAME";
        String POI_STATUS = "POI_STATUS";
        String EXCEPTION = "EXCEPTION";
        String ACTIVE_ROUTE = "ACTIVE_ROUTE";
        String PLANNING_PREFERENCES = "PLANNING_PREFERENCES";
    }

    /**
     * Status of POI file
     */
    public enum PoiUpdateStatus {
        /**
         * The Intent carries the constant's name as a string, which getPoiFileStatus parses with
         * valueOf, so renaming a constant changes the value on the wire.
         */
        DOWNLOADED,
        DELETED;
    }

    /**
     * NavCloudConnectorService recognizes these messages
     */
    public enum ServiceMessageType {
        /**
         * Each constant's ordinal is the Message.what code, so reordering or inserting constants
         * changes every later code on both ends. With the 13 constants here, codes run from 0
         * (ACCESS_TOKEN) to 12 (TRACK_SYNC_ENABLED).
         */
        ACCESS_TOKEN,
        ACTIVE_ROUTE_ACCEPTED,
        ACTIVE_ROUTE_REJECTED,
        PRIVACY_AGREEMENT_ACCEPTED,
        PRIVACY_AGREEMENT_REJECTED,
        LOGOUT,
        DELETE_USER_DATA,
        POI_SYNC_DISABLED,
        POI_SYNC_ENABLED,
        POI_DOWNLOAD_DISABLED,
        POI_DOWNLOAD_ENABLED,
        TRACK_SYNC_DISABLED,
        TRACK_SYNC_ENABLED;

        /**
         * Maps what back to its constant by index into values(), returning null when the code is
         * past the end. For example, what 1 gives ACTIVE_ROUTE_ACCEPTED, and what 13 gives null.
         */
        public static ServiceMessageType decode(Message message) {
            ServiceMessageType[] all = ServiceMessageType.values();
            return (message.what < all.length) ? all[message.what] : null;
        }

        /**
         * Takes a Message from Android's global pool with no target Handler and what set to this
         * constant's ordinal. Callers attach any payload with setData before sending.
         */
        final Message obtainMessage() {
            return Message.obtain(null, ordinal());
        }
    }

    /**
     * Intent.getStringExtra returns null when the extra is absent, as it does in the other string
     * getters here.
     */
    public static String getPrincipalIdentifier(Intent intent) {
        return intent.getStringExtra(ExtraNames.SESSION_IDENTITY);
    }

    public static String getProviderIdentifier(Intent intent) {
        return intent.getStringExtra(ExtraNames.SESSION_PROVIDER);
    }

    public static String getUsername(Intent intent) {
        return intent.getStringExtra(ExtraNames.USERNAME);
    }

    /**
     * Reads the extras Bundle through Utils.getSerializable with the expected class, as do the
     * other object getters that follow.
     */
    public static NCPrivacyAgreement getPrivacyAgreement(Intent intent) {
        return Utils.getSerializable(intent.getExtras(), ExtraNames.PRIVACY_AGREEMENT, NCPrivacyAgreement.class);
    }

    public static NCActiveRoute getActiveRoute(Intent intent) {
        return Utils.getSerializable(intent.getExtras(), ExtraNames.ACTIVE_ROUTE, NCActiveRoute.class);
    }

    public static NavCloudConnectorException getException(Intent intent) {
        return Utils.getSerializable(intent.getExtras(), ExtraNames.EXCEPTION, NavCloudConnectorException.class);
    }

    public static String getPoiFileName(Intent intent) {
        return intent.getStringExtra(ExtraNames.POI_NAME);
    }

    /**
     * Enum.valueOf throws IllegalArgumentException for an unknown name and NullPointerException
     * when the POI_STATUS extra is missing.
     */
    public static PoiUpdateStatus getPoiFileStatus(Intent intent) {
        return PoiUpdateStatus.valueOf(intent.getStringExtra(ExtraNames.POI_STATUS));
    }

    /**
     * Throws on a missing extra rather than returning false, so an Intent without this extra is
     * never read as disconnected. The false default therefore only applies after hasExtra has
     * passed.
     */
    public static boolean isServiceConnected(Intent intent) {
        if (!intent.hasExtra(ExtraNames.CONNECTED)) {
            throw new IllegalArgumentException("CONNECTION_STATE Intent should contain extra name "
                    + ExtraNames.CONNECTED);
        }
        return intent.getBooleanExtra(ExtraNames.CONNECTED, false);
    }

    public static String getConnectorVersion(Intent intent) {
        return intent.getStringExtra(NavCloudConnectorAPI.ExtraNames.CONNECTOR_VERSION);
    }

    /**
     * Both arguments pass through Utils.checkNotNull before being stored. The service side splits
     * the message again with getOauthToken and getSelector.
     */
    public static Message buildAccessTokenMessage(final NCOAuth oAuth, final String password) {
        Message message = NavCloudConnectorAPI.ServiceMessageType.ACCESS_TOKEN.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ExtraNames.OAUTH_TOKEN, Utils.checkNotNull(oAuth));
        bundle.putSerializable(ExtraNames.SELECTOR, Utils.checkNotNull(password));
        message.setData(bundle);
        return message;
    }

    /**
     * The consent goes under CONSENT, where getConsent(Message) reads it.
     */
    public static Message buildPrivacyAgreementAcceptedMessage(final NCConsent agreement) {
        Message message = NavCloudConnectorAPI.ServiceMessageType.PRIVACY_AGREEMENT_ACCEPTED.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ExtraNames.CONSENT, Utils.checkNotNull(agreement));
        message.setData(bundle);
        return message;
    }

    /**
     * The agreement goes under PRIVACY_AGREEMENT, where getPrivacyAgreement(Message) reads it.
     */
    public static Message buildPrivacyAgreementRejectedMessage(final NCPrivacyAgreement agreement) {
        Message message = NavCloudConnectorAPI.ServiceMessageType.PRIVACY_AGREEMENT_REJECTED.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ExtraNames.PRIVACY_AGREEMENT, Utils.checkNotNull(agreement));
        message.setData(bundle);
        return message;
    }

    /**
     * Sends no planning preferences, so getPlanningPreferences on the receiving side returns null
     * for this message.
     */
    public static Message buildActiveRouteProposalResponseMessage(final ServiceMessageType serviceMessageType, final NCActiveRoute route) {
        return buildActiveRouteProposalResponseMessage(serviceMessageType, route, null);
    }

    /**
     * Only the accept and reject types are allowed; any other type throws
     * IllegalArgumentException, and a null type throws NullPointerException from the enum switch.
     * The PLANNING_PREFERENCES key is written only when preferences are given, so its absence is
     * what signals none.
     */
    public static Message buildActiveRouteProposalResponseMessage(final ServiceMessageType serviceMessageType, final NCActiveRoute route, final NCPlanningPreferences planningPreferences) {
        switch (serviceMessageType) {
            case ACTIVE_ROUTE_ACCEPTED:
            case ACTIVE_ROUTE_REJECTED:
                Message message = serviceMessageType.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putSerializable(ExtraNames.ACTIVE_ROUTE, Utils.checkNotNull(route));
                if (planningPreferences != null) {
                    bundle.putSerializable(ExtraNames.PLANNING_PREFERENCES, planningPreferences);
                }
                message.setData(bundle);
                return message;
            default:
                throw new IllegalArgumentException("Can only build response message for accept or reject.");
        }
    }

    /**
     * Carries no Bundle; the what code alone identifies the request.
     */
    public static Message buildLogoutMessage() {
        return NavCloudConnectorAPI.ServiceMessageType.LOGOUT.obtainMessage();
    }

    public static Message buildDeleteUserDataMessage() {
        return NavCloudConnectorAPI.ServiceMessageType.DELETE_USER_DATA.obtainMessage();
    }

    /**
     * The flag selects between two codes. For example, true sends POI_DOWNLOAD_ENABLED (what 10),
     * and false sends POI_DOWNLOAD_DISABLED (what 9).
     */
    public static Message buildPoiDownloadMessage(final boolean isPoiDownloadEnabled) {
        return (isPoiDownloadEnabled) ?
                NavCloudConnectorAPI.ServiceMessageType.POI_DOWNLOAD_ENABLED.obtainMessage() :
                NavCloudConnectorAPI.ServiceMessageType.POI_DOWNLOAD_DISABLED.obtainMessage();
    }

    /**
     * Same pattern: true sends POI_SYNC_ENABLED (what 8), and false sends POI_SYNC_DISABLED (what
     * 7).
     */
    public static Message buildPoiSynchronizationMessage(final boolean isPoiSynchronizationEnabled) {
        return (isPoiSynchronizationEnabled) ?
                NavCloudConnectorAPI.ServiceMessageType.POI_SYNC_ENABLED.obtainMessage() :
                NavCloudConnectorAPI.ServiceMessageType.POI_SYNC_DISABLED.obtainMessage();
    }

    public static Message buildTrackSynchronizationMessage(final boolean isTrackSynchronizationEnabled) {
        return (isTrackSynchronizationEnabled) ?
                NavCloudConnectorAPI.ServiceMessageType.TRACK_SYNC_ENABLED.obtainMessage() :
                NavCloudConnectorAPI.ServiceMessageType.TRACK_SYNC_DISABLED.obtainMessage();
    }
}
