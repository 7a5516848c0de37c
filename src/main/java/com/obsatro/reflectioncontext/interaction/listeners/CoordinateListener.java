package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Receives a coordinate in micro degrees, or hears that none is known.
 */
public interface CoordinateListener extends BaseListener {

    void onCoordinateReceived(int latitude, int longitude);

    void onNoCoordinateReceived();
}
