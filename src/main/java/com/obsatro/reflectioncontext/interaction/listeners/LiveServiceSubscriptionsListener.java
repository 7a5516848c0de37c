package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Marker Interface to identify Listener used for setting live services credentials and getting
 * subscriptions.
 */

public interface LiveServiceSubscriptionsListener extends BaseListener {
}
