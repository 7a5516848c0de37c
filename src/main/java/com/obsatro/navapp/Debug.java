package com.obsatro.navapp;

/**
 * Helps testing a client: a fixed current location, a trip demo and the instructions.
 */
public interface Debug {

    void setCurrentLocation(Routeable location, Debug$CurrentLocationListener listener);

    void clearCurrentLocation(Debug$CurrentLocationListener listener);

    void startTripDemo(short speed, boolean loop, Debug$TripDemoListener listener);

    void stopTripDemo(Debug$TripDemoListener listener);

    void registerInstructionListener(Debug$InstructionListener listener);

    void unregisterInstructionListener(Debug$InstructionListener listener);
}
