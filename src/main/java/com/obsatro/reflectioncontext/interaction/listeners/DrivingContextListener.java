package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;

/**
 * Driving context callback without arguments, returning a Subscription to the caller.
 */
public interface DrivingContextListener extends BaseListener {
    Subscription onDrivingContext();
}
