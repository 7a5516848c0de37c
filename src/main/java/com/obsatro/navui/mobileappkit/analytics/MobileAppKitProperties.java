package com.obsatro.navui.mobileappkit.analytics;

/**
 * Analytics properties of the mobile app kit.
 */
public interface MobileAppKitProperties {

}
