package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Marker Interface to identify Listener used for POI Category Key List.
 */
public interface CategoryKeyListener extends BaseListener {
}
