/*
 * Receives the source of map updates as a single string.
 */
package com.obsatro.navui.sigtaskkit.internals;

public interface MapUpdateInternals$InternalUpdateSourceListener {
    
    void onUpdateSource(String source);
    
}
