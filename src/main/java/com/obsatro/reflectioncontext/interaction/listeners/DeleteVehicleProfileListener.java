package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Marker Interface to identify Listener used for delete vehicle profile.
 */

public interface DeleteVehicleProfileListener extends BaseListener {
}
