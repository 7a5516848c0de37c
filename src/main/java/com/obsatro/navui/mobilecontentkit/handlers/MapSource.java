package com.obsatro.navui.mobilecontentkit.handlers;

import com.obsatro.navui.contentkit.content.MapContent;

import java.util.Set;

/**
 * The interface for getting a source of installed TomTom maps.
 */
public interface MapSource {

    /**
     * Gets the maps installed on this device.
     * 
     * @return the set of map content object installed onto the device.
     */
    Set<MapContent> getInstalledMaps();

}
