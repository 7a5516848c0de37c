package com.obsatro.navui.sigtaskkit.reflection;

/**
 * Receives the state of the connection to the engine, on the executor thread.
 */
public interface SimpleReflectionClient$ReflectionConnectionListener {

    /**
     * The connection is made and authenticated; handlers can be registered.
     */
    void onReady();

    /**
     * The connection could not be made or was lost.
     */
    void onLost();
}
