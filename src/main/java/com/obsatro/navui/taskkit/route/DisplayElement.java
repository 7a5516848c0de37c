package com.obsatro.navui.taskkit.route;

/**
 * Interface for elements that are available to the user.
 * It allows to be named and is expected to have a timestamp.
 */
public interface DisplayElement {

    /**
     * The user set name.
     * @return The name.
     */
    public String getDisplayName();
    
    /**
     * The user set name.
     * @param displayName
     */
    public void setDisplayName(String displayName);

    /**
     * Get a timestamp for when this object was last used.
     * @return Timestamp in milliseconds.
     */
    public long getTimestamp();
    
}
