package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Marker Interface to identify Listener used for getting live services credentials.
 */

public interface LiveServiceCredentialsListener extends BaseListener {
}
