package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Receives the location handle a task produced, or hears that it produced none.
 */
public interface LocationHandleListener extends BaseListener {

    void onLocationHandle(long locationHandle);

    void onNoLocationHandle();
}
