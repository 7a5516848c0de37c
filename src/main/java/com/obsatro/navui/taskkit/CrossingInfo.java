package com.obsatro.navui.taskkit;

import java.io.Serializable;

/**
 * The interface for crossing id access.
 */
public interface CrossingInfo extends Serializable {
    /**
     * Get the crossing display name.
     * 
     * @return the crossing display name.
     */
    public String getName();
    

    /**
     * Get the crossing ID.
     * 
     * @return the crossing ID.
     */
    public long getId();
    
    
}
