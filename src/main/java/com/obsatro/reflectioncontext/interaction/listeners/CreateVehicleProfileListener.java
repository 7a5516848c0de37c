package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Marker Interface to identify Listener used for create vehicle profile.
 */

public interface CreateVehicleProfileListener extends BaseListener {
}
