package com.obsatro.navui.sigtaskkit.managers;

/**
 * The manager of the odometer; it takes part in the life cycle of the management layer.
 */
public interface OdometerManager extends TaskKitManager {
}
