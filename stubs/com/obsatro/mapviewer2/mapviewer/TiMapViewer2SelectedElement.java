package com.obsatro.mapviewer2.mapviewer;

/*
 * Stand-in for the native map renderer's selected map element (see CMapViewer2).
 */
public class TiMapViewer2SelectedElement {
    private final TiMapViewer2SelectableElementType elementType;
    private final TiMapViewer2WorldCoordinates location;
    private final long customElementHandle;

    TiMapViewer2SelectedElement(final TiMapViewer2SelectableElementType elementType, final TiMapViewer2WorldCoordinates location,
            final long customElementHandle) {
        this.elementType = elementType;
        this.location = location;
        this.customElementHandle = customElementHandle;
    }

    public TiMapViewer2SelectableElementType getElementType() {
        return elementType;
    }

    public TiMapViewer2WorldCoordinates getLocation() {
        return location;
    }

    /**
     * The stand-in has no map data, so no element carries a location handle.
     */
    public long getLocationHandle() {
        return 0L;
    }

    /**
     * The stand-in draws no routes, so no element carries a route handle.
     */
    public long getRouteHandle() {
        return 0L;
    }

    public long getWaypointIndex() {
        return 0L;
    }

    public long getCustomElementHandle() {
        return customElementHandle;
    }

    /**
     * The stand-in has no traffic data, so no element carries a traffic id.
     */
    public int getTrafficId() {
        return 0;
    }

    /**
     * Releases the native object; the stand-in holds none.
     */
    public void delete() {
    }
}
