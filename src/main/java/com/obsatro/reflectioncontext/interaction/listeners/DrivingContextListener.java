package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.datacontainers.DrivingContext;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;

/**
 * Driving context callback with the context read from the engine, returning a Subscription to the caller.
 */
public interface DrivingContextListener extends BaseListener {
    Subscription onDrivingContext(DrivingContext drivingContext);
}
