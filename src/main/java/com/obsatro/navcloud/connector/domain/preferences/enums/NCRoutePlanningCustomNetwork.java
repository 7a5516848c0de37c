/*
 * Either NONE or STRICTLY_FOLLOW_PERSONAL_NETWORK, plain constants without fields or methods.
 */
package com.obsatro.navcloud.connector.domain.preferences.enums;

public enum NCRoutePlanningCustomNetwork {
    NONE,

    STRICTLY_FOLLOW_PERSONAL_NETWORK
}
