package com.obsatro.reflection2.iNavKitLifecycle;

/**
* Lifecycle interface of NavKit.
*/
public interface iNavKitLifecycle
{
    /**
     * Heartbeat period constant, held in a byte, so it must stay within 127.
     */
    byte KiNavKitLifecycleHeartbeatPeriod = 60;
}
