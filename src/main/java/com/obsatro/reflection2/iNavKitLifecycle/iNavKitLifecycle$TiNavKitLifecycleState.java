package com.obsatro.reflection2.iNavKitLifecycle;

/**
 * State codes travel as one unsigned byte in Report and Heartbeat messages.
 */
public final class iNavKitLifecycle$TiNavKitLifecycleState
{
    // NavKit is in standby.
    static public final short EiNavKitLifecycleStateStandby = 1;
    
    // NavKit is active.
    static public final short EiNavKitLifecycleStateActive = 2;
    
};
