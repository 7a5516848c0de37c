/*
 * One callback with no arguments for all traffic information, answered with a Subscription.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;

public interface AllTrafficInfoListener extends BaseListener {
    Subscription onAllTrafficInfo();
}
