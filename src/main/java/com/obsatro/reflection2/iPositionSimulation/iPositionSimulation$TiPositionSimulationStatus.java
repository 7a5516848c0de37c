package com.obsatro.reflection2.iPositionSimulation;

/**
 * Status codes travel as one unsigned byte in messages 5 and 13; none of them is 0.
 */
public final class iPositionSimulation$TiPositionSimulationStatus {
    // Enum values
    /** No Simulation is running */
    public static final short EiPositionSimulationStatusNoSimulation = 1;
    /** Simulation is running */
    public static final short EiPositionSimulationStatusRunning = 2;
    /** Simulation is paused */
    public static final short EiPositionSimulationStatusPaused = 3;
    /** Fixed position is set */
    public static final short EiPositionSimulationStatusFixedPosition = 4;
}
