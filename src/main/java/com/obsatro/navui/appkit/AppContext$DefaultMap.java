package com.obsatro.navui.appkit;

import com.obsatro.navui.rendererkit.RendererContext.MapRenderer;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.rendererkit.RendererContext;

/**
* The default map to use. To access map specific methods.
* 
*/
public interface AppContext$DefaultMap {

    /**
     * Get the current <code>MapRenderer</code> instance.
     * 
     * @return a instance of <code>MapRenderer</code> or null if none was found.
     */
    RendererContext.MapRenderer getMapRenderer();

    /**
     * Set the map to overview mode.
     */
    void setOverviewMode();

    /**
     * Set the map to guidance mode.
     */
    void setGuidanceMode();

    /**
     * Removes a push pin existing on the map.
     */
    void clearPushPin();

    /**
     * Drop a push pin at the given location.<br>
     * The push pin will be shown until the map is tapped.
     * 
     * @param location the location.
     * @return True if a push pin could be created and shown, otherwise false.
     */
    boolean dropPushPin(final Location2 location);

    /**
     * Drop a push pin at the given coordinates.<br>
     * The push pin will be shown until the map is tapped.<br>
     * The coordinates are converted into a physical location and the location is compared to map features
     * 
     * @param x x-coordinate of the pin.
     * @param y y-coordinate of the pin.
     * @return True if a push pin could be created and shown, otherwise false.
     */
    boolean dropPushPinAtCoordinate(int x, int y);

    /**
     * Convert the given coordinates to a location and drop a push pin at the given coordinates.<br>
     * The push pin will be shown until the map is tapped.<br>
     * The coordinates are converted into a physical location and the location is compared to map features
     * 
     * @param x x-coordinate of the pin.
     * @param y y-coordinate of the pin.
     * @return True if a push pin could be created and shown, otherwise false.
     */
    boolean dropPushPin(int x, int y);

    /**
     * Checks if a push pin is visible on the map.
     * 
     * @return True if a push pin is visible otherwise false.
     */
    boolean isPushPinVisible();

    /**
     * Sets the visibility of a push pin on the map.<br>
     * 
     * @param isVisible Set to true to show push pin, otherwise to false
     */
    void setPushPinVisibility(boolean isVisible);

    /**
     * Attaches a map surface to the SystemContext.
     */
    void attachToSystemContext();

    /**
     * Get the coordinates of the currently placed push pin.
     * 
     * @return Coordinates of pushpin or {@code null} if there is no pushpin to get coordinates from.
     */
    Wgs84Coordinate getPushPinCoordinate();

    /**
     * Checks whether the overview mode is enabled.
     * 
     * @return true if overview mode is enabled.
     */
    boolean inOverviewMode();

    /**
     * Checks whether the guidance mode is enabled.
     * 
     * @return true if guidance mode is enabled.
     */
    boolean inGuidanceMode();

    /**
     * Set the push pin as the departure.
     */
    void selectPushPin();

    /**
     * Clear the push pin as the departure.
     */
    void clearDeparturePin();
}
