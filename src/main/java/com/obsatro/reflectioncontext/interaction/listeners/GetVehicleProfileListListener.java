/*
 * Adds no methods to BaseListener, so it serves only as a type.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

public interface GetVehicleProfileListListener extends BaseListener {
}
