/*
 * Five screen modes; every mode but PRIMARY hides map details while active.
 */
package com.obsatro.navui.sigappkit;

public enum SigBaseMapScreen$MapScreenMode {PRIMARY, SECONDARY, SECONDARY_LOCATION_CONTEXT, SECONDARY_ROUTE_CONTEXT, SECONDARY_NO_CONTEXT}
