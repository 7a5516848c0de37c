/*
 * One callback with no arguments that answers each call with a Subscription.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;

public interface ActiveVehicleProfileListener extends BaseListener {
    Subscription onActiveVehicleProfile();
}
