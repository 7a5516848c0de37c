/*
 * One callback with no arguments for invalidated routes, answered with a Subscription.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;

public interface InvalidatedRoutesListener extends BaseListener {
    Subscription onRoutesInvalidated();
}
