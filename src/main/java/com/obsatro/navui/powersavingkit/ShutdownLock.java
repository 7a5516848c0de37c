package com.obsatro.navui.powersavingkit;

import java.io.Serializable;

/**
 *
 * A ShutdownLock grants permission to the shutdown the application, if allowed by underlying conditions.
 *
 *
 */
public interface ShutdownLock extends Serializable {

    /**
     * Getter for the lock name.
     * @return the name of the lock
     */
    public String getName();

}
