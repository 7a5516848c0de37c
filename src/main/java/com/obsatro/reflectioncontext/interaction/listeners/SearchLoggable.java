package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Marker interface for search classes whose requests generate a search log entry.
 */
public interface SearchLoggable {
}
