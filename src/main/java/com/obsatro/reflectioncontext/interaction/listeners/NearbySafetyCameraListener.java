package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;

/**
 * Note that this is deprecated. Make sure that the safety camera feature is build using
 * the NearbySpeedCameraListener instead.
 */
@Deprecated
public interface NearbySafetyCameraListener extends BaseListener {
    /**
     * Found and lost form a pair; NearbySpeedCameraListener offers update and alert callbacks
     * instead.
     */
    Subscription onSafetyCameraFound();

    Subscription onSafetyCameraLost();
}
