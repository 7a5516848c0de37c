package com.obsatro.navui.taskkit.mapmanagement;

import java.io.Serializable;
import java.util.Collection;

/**
 * A class that represents a Map area (what is a country, what is a USA, continent, world? A region presentation).
 * Entity can retrieve more than just the class members it is provided with.
 */
public interface MapArea extends Serializable {
    /**
     * The location isoCode is used to determine what category an plan belongs to.
     * 
     * @return the location isoCode. Can be used in the application for positioning purpose - will not be shown in the
     *         UI.
     */
    public String getIsoCode();

    /**
     * Returns the display area name.
     * 
     * @return the name of the location (e.g. 'Netherlands'.).
     */
    public String getLocalisedName();

    /**
     * Returns the collection of sub MapArea's.
     * 
     * @return collection of MapArea's.
     */
    public Collection<MapArea> getSubAreas();

    /**
     * Checks if the area given as an argument is contained in this area.
     * 
     * @param area The area to check for being contained in this element.
     * @return True if area is contained in this area.
     */
    public boolean areaIsChildOfThis(MapArea area);

    /**
     * Checks if this area is contained in the area given as an argument.
     * 
     * @param area The area to check for containing this area.
     * @return True if this area is contained in the area argument.
     */
    public boolean areaIsParentOfThis(MapArea area);
}
