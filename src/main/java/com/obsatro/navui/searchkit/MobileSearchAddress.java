package com.obsatro.navui.searchkit;

import com.obsatro.navui.searchext.SearchItem;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import java.io.File;
import java.io.Serializable;

/**
 * This interface represents a search address. A search address is generally only a search result that refers
 * to a geographical address.
 */
public interface MobileSearchAddress extends SearchItem, Serializable {

    /**
     * @param coordinate the coordinate to set.
     */
    public abstract void setCoordinate( Wgs84Coordinate coordinate );

    /**
     * Marks this address as hidden or visible.
     */
    public abstract void setHidden( boolean hidden );

    /**
     * Sets the address as free text, separate from the coordinate.
     */
    public abstract void setTextAddress( String address );

    public abstract Wgs84Coordinate getCoordinate();

    /**
     * Returns the path to the icon of this address.
     *
     * @return returns the path to the icon.
     */
    public abstract File getIconPath();

    /**
     * This method returns a detached copy of this instance.
     *
     * @return the copy as described above.
     */
    public MobileSearchAddress copy();

    /**
     * Releases resources held by this address.
     */
    public void release();

    /**
     * Fetches the location of this address through the given TaskContext.
     */
    public void fetchLocation( TaskContext taskKit );

}
