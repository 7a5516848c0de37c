package com.obsatro.navui.sigspeechappkit;

/**
 * Told when the handler of a {@link HandlerManager} is ready; called on the handler's thread.
 */
public interface HandlerManager$OnReadyListener {

    void onHandlerReady();
}
