package com.obsatro.navui.systemport.extsystemport;

/**
 * Base interface for extended SystemPorts, the functionality of this port is not integrated into SystemPort since it is
 * android specific.
 */
public interface ExtSystemPort {

    /**
     * Call when the port is not needed anymore
     */
    void release();
}
