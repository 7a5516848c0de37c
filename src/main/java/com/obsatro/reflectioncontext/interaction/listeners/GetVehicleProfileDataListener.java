package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Marker Interface to identify Listener used for get vehicle profile data.
 */

public interface GetVehicleProfileDataListener extends BaseListener {
}
