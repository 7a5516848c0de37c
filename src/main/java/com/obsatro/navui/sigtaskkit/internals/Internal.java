package com.obsatro.navui.sigtaskkit.internals;

/**
 * Base interface of the internals used in the SIG layer.
 */
public interface Internal {

    /**
     * Add Internal activation listener.
     *
     * @param interfaceActivationListener listener to add
     */
    public void addActivationListener(final Internal$InterfaceActivationListener interfaceActivationListener);

    /**
     * Remove Internal activation listener.
     *
     * @param interfaceActivationListener listener to remove
     */
    public void removeActivationListener(final Internal$InterfaceActivationListener interfaceActivationListener);

}
