/*
 * Contract for one operation's rule, polled by MapFeaturePolicy on every refresh.
 */
package com.obsatro.navui.sigmapappkit;

interface MapFeaturePolicy$OperationPolicy {

    MapFeaturePolicy$MapOperation operation();

    boolean isOperationVisible();

    boolean isOperationEnabled();
}
