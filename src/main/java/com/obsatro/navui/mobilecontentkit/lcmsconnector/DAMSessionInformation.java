package com.obsatro.navui.mobilecontentkit.lcmsconnector;

import java.util.Collection;

/**
 * Interface encapsulating the DAM session information
 *
 */
public interface DAMSessionInformation {

    /**
     * Return the sessionId
     *
     * @return the sessionId
     */
    String getSessionId();

    /**
     * Return a list with the services that can be reached through the DAM.
     *
     * @return the services
     */
    Collection<String> getServices();
}
