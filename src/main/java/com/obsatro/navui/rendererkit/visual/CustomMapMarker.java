package com.obsatro.navui.rendererkit.visual;

import com.obsatro.navui.taskkit.Location2;

import java.net.URI;

/**
 * <p>
 * A map marker which is configured by the application.
 * </p>
 * <p>
 * A CustomMapMarker can be added to a MapLayer. When the CustomMapMarker is added to a MapLayer
 * it will be visible on the map.</p>
 * <p>
 * If you intend to remove the custom map marker from the Map (use one of the remove method of the
 * MapLayer instance but DO NOT call the release method.</p>
 * <p>
 * The release method is normally used when finally removing a custom Marker that was not added to a
 * MapLayer. When adding an instance of CustomMapMarker to a MapLayer,
 * you will lose its ownership and it will be managed by the MapLayer.
 * The MapLayer will take care of the lifecycle and release the marker automatically (accessing a
 * CustomMapMarker after the MapLayer is cleared or the CustomMapMarker is removed from the layer
 * may have undefined behavior).</p>
 * @see com.obsatro.navui.rendererkit.visual.MapLayer
 * @see MarkedLocationMapMarker
 */
public interface CustomMapMarker extends MapMarker {

    /**
     * Set the location. The location can be interpolated smoothly or instantaneously depending
     * on the state of the map. If the map auto-advances to follow the position, the icon position
     * will be interpolated smoothly. If the map stays at a fixed position, the path (being
     * represented by the route) of the icon will be smoothed, i.e. turns will be smoothed.
     *
     * @param location the location to set.
     */
    void setLocation(Location2 location);

    /**
     * Sets an icon for this map marker. Use this if multiple map markers need the same icon.
     * Using the same icon for multiple map markers requires fewer resources than separate icons
     * for each map marker.
     *
     * @param icon the icon that shall be used by this map marker.
     */
    public void setIcon(CustomMapMarker$Icon icon);

    /**
     * Sets an icon for this map marker. Use this if a single map maker uses an individual icon.
     * Using the same icon for multiple map markers requires fewer resources than separate icons
     * for each map marker.
     *
     * @param iconFile an URI referencing the icon file that shall be used by this map marker.
     */
    public void setIcon(URI iconFile);

    /**
     * This method reads out what type of icon has been set to this marker.
     *
     * @return the type of the enum.
     */
    public CustomMapMarker$Icon getIcon();

    /**
     * Gets the icon file that references to the icon file that is used by this map marker.
     *
     * @return the file in URI format or null if this map marker is using an Icon.
     */
    public URI getIconFile();

    /**
     * Retrieves the size of the currently used icon. As different icons have different sizes,
     * this method must be used to retrieve the size of the currently set icon only when the icon
     * has been already set. Failure to do so may lead to unpredictable icon size information.
     * When defining an offset to be used by {@link #setCustomAnchorPoint(float, float)} this method
     * can be used to retrieve the size of the icon used by this CustomMapMarker.The offsets
     * provided by {@link #setCustomAnchorPoint(float, float)} take into account this
     * icons width/height.
     *
     * @param size will only be filled with the size if this method returns true, will
     *        remain unchanged otherwise.
     * @return if size could be retrieved or not. A size can be retrieved when this CustomMapMarker has
     *         an icon set that is known by the framework.
     */
    public boolean getSize(CustomMapMarker$Size size);

    /**
     * Set a custom anchor point for this custom map marker.
     *
     * @param xOffset the x offset to make the marker appear in the intended location.
     *            The range is from 0.0 to 1.0. The offset of 0.0 means that the origin of the
     *            marker bitmap falls under the marker bitmap x origin. The offset of 1.0 means
     *            that the origin of the marker bitmap falls under the marker bitmap x origin
     *            plus its width.
     * @param yOffset the y offset to make the marker appear in the intended location.
     *            The range is from 0.0 to 1.0. The offset of 0.0 means that the origin of the
     *            marker bitmap falls under the marker bitmap y origin. The offset of 1.0 means
     *            that the origin of the marker bitmap falls under the marker bitmap y origin
     *            plus its height.
     * @see CustomMapMarker$Icon$Offset
     */
    public void setCustomAnchorPoint(float xOffset, float yOffset);

    /**
     * Set angle for this MapMarker.
     * @param angle the clockwise rotation angle
     */
    public void setAngle(int angle);

    /**
     * Set user data on this CustomMapMarker. This can be any arbitrary object that can be
     * used of application specific use. The user data object will not be used or altered
     * by the map data model.
     *
     * @param userdata an object to set as user data for this custom map marker.
     */
    public void setUserData(Object userdata);

    /**
     * Retrieve the user data object for this CustomMapMarker or null if not set.
     *
     * @return the user data object set for this map marker or null.
     */
    public Object getUserData();

    /**
     * Returns a boolean indicating if this map marker is added to a map layer.
     *
     * @return true if this map marker is added to a map layer.
     */
    public boolean isInMapLayer();

}
