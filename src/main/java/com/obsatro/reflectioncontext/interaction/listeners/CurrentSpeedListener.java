/*
 * One callback with no arguments, answered with a Subscription; it passes no speed value.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;

public interface CurrentSpeedListener extends BaseListener {
    Subscription onCurrentSpeed();
}
