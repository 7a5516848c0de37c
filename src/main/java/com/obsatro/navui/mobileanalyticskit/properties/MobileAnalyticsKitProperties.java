/*
 * Declares an empty public interface that has no members.
 */
package com.obsatro.navui.mobileanalyticskit.properties;

public interface MobileAnalyticsKitProperties {
}
