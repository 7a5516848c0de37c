/*
 * Two callbacks with no arguments, one for updated speed cameras and one for alerts, each
 * returning a Subscription.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;

public interface SpeedCamerasListener extends BaseListener {
    Subscription onSpeedCamerasUpdated();

    Subscription onSpeedCamerasAlert();
}
