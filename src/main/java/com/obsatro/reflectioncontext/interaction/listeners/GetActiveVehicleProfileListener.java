package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Marker Interface to identify Listener used for get active vehicle profile.
 */

public interface GetActiveVehicleProfileListener extends BaseListener {
}
