/*
 * Two callbacks with no arguments, one for speed camera updates and one for alerts, each returning
 * a Subscription.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;

public interface NearbySpeedCameraListener extends BaseListener {
    Subscription onSpeedCameraUpdate();

    Subscription onSpeedCameraAlert();
}
