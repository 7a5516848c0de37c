/*
 * Argument-free callback signalling that traffic data was updated.
 */
package com.obsatro.navui.sigtaskkit.internals;

public interface TrafficInfoInternals$TrafficUpdateListener {
    void onTrafficUpdated();
}
