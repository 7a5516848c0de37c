package com.obsatro.navui.sigtaskkit.reflection.handlers;

/**
 * Loaded only when getInstance first runs, which makes creation lazy and thread-safe.
 */
class DrivingContextLogger$InstanceHolder {
    /**
     * Instance of the driving context logger.
     */
    public static final DrivingContextLogger INSTANCE = new DrivingContextLogger();
    
    private DrivingContextLogger$InstanceHolder() {        
    }

}
