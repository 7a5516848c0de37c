package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/**
 * User interface for providing some of the information inside the About page
 */
public interface NavAboutView extends NavView<NavAboutView.Attributes> {

    /**
     * The identifiers of the attributes that are applicable to objects of the type NavAboutView. For each attribute,
     * the return type is mentioned in the javadoc.
     */
    enum Attributes implements Model$Attributes { // NO_UCD

        /**
         * The name of the current map.
         */
        CURRENT_MAP_NAME(String.class),
        /**
         * The version of the current map.
         */
        CURRENT_MAP_VERSION(String.class),
        /**
         * The copyright of the current map.
         */
        CURRENT_MAP_COPYRIGHT(String.class),
        /**
         * The publishing number of the current map.
         */
        CURRENT_MAP_PUBLISHING_NUMBER(String.class),
        /**
         * The identifier of the current branch used.
         */
        CURRENT_BRANCH_IDENTIFIER(String.class),
        /**
         * The identifier of the current change used.
         */
        CURRENT_CHANGE_IDENTIFIER(String.class),
        /**
         * The version of the current NavKit used.
         */
        CURRENT_NAVKIT_VERSION(String.class),
        /**
         * The version of the current NavCloud used.
         */
        CURRENT_NAVCLOUD_VERSION(String.class),
        /**
         * The density of the current screen (as number of pixels per normalized inch (the density of the diagonal of a
         * 720p screen)).
         */
        CURRENT_SCREEN_DENSITY(String.class),
        /**
         * The resolution of the current screen in natural resolution.
         */
        CURRENT_SCREEN_RESOLUTION(String.class),
        /**
         * The build date of this build.
         */
        CURRENT_BUILD_DATE(String.class),
        /**
         * The end date of the current traffic subscription. Note that this String is to be presented to the user via a
         * localized string with a place holder for the subscription end date.
         */
        CURRENT_TRAFFIC_SUBSCRIPTION_END_DATE(String.class),
        /**
         * The end date of the current speed camera subscription. Note that this String is to be presented to the user
         * via a localized string with a place holder for the subscription end date.
         */
        CURRENT_SPEED_CAM_SUBSCRIPTION_END_DATE(String.class),
        /**
         * The MirrorLink API level that has been negotiated with the mirror link server (empty when there is no current
         * connection with a mirror link server)
         */
        MIRRORLINK_API_LEVEL(String.class),
        /**
         * The version of the MirrorLink client that is connected to the mirror link server (this corresponds to the
         * MirrorLink version)
         */
        MIRRORLINK_CLIENT_VERSION(String.class),
        /**
         * The screen size of the MirrorLink client that is connected to the mirror link server (empty when there is no
         * current connection with a mirror link server)
         */
        MIRRORLINK_CLIENT_SCREEN_SIZE(String.class),
        /**
         * The screen resolution of the MirrorLink client that is connected to the mirror link server (empty when there
         * is no current connection with a mirror link server)
         */
        MIRRORLINK_CLIENT_SCREEN_RESOLUTION(String.class),
        /**
         * The description of the MirrorLink client that is connected to the mirror link server (empty when there is no
         * current connection with a mirror link server)
         */
        MIRRORLINK_CLIENT_DESCRIPTION(String.class),
        /**
         * The certificate that is currently being used (empty when there is no current connection with a mirror link
         * server)
         */
        MIRRORLINK_CERTIFICATE(String.class);

        /**
         * Every attribute here is String, not CharSequence. Screen density, resolution, dates and
         * API levels must therefore be converted to text before they are set.
         */
        private final Class<?> valueType;

        /**
         * Each constant passes String.class. The MirrorLink entries stay String when there is no
         * connection and carry an empty string rather than a different type.
         */
        private Attributes(final Class<?> valueType) {
            this.valueType = valueType;
        }

        /**
         * Always String.class for this enum, because every constant passes the same class.
         */
        @Override
        public final Class<?> getType() {
            return valueType;
        }

    }
}
