package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface$PeerType;

/**
 * Interface for Internal activation.
 */
public interface Internal$InterfaceActivationListener {
    /**
     * Called when an interface of the given type is activated.
     *
     * @param peerType interface type
     * @param id The ID of the interface.
     */
    public void onActivation(ReflectionInterface$PeerType peerType, int id);

    /**
     * Called when an interface of the given type is deactivated.
     *
     * @param peerType interface type
     * @param id The ID of the interface.
     */
    public void onDeactivation(ReflectionInterface$PeerType peerType, int id);
}
