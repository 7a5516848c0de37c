/*
 * Adapts a POI found along a route so it can be listed as a route element while still answering as
 * a Poi2. Queries about the place itself, such as name, address, coordinates, category, brands and
 * fuel details, are passed to the wrapped POI, while distance, icon URI and element id come from
 * the constructor. Route-element values that a POI lacks return fixed results, and delete always
 * throws.
 */
package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.taskkit.Address2;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.PoiFuelDetails;
import com.obsatro.navui.taskkit.route.RouteElementsTask.RouteElement;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import java.util.List;
import java.util.Map;
import com.obsatro.navui.taskkit.Location2$LocationType;
import com.obsatro.navui.taskkit.Poi2$SearchTarget;
import com.obsatro.navui.taskkit.route.RouteElementsTask$RouteElementType;

public final class SigPoiRouteElement implements Poi2, RouteElement
{
    private final Poi2 poi;

    private final int distance;

    private final String iconUri;

    /**
     * Built once in the constructor from the element type's id prefix, the POI category's type
     * name and the numeric id, so with id 7 it ends in the category type name followed by 7.
     */
    private final String elementId;

    /**
     * The POI must be non-null and have a category with a type, or the id computation throws a
     * NullPointerException; getType can be called here because it returns a constant and reads no
     * field.
     */
    public SigPoiRouteElement(final Poi2 poi, final int distance, final String iconUri, final int id)
    {
        this.poi = poi;
        this.distance = distance;
        this.iconUri = iconUri;
        this.elementId = getType().getIdPrefix() + this.poi.getCategory().getType().name() + id;
    }

    @Override
    public String routeElementId()
    {
        return this.elementId;
    }

    @Override
    public RouteElementsTask$RouteElementType getType()
    {
        /*-
         * It is a PoiRouteElement!
         */
        return RouteElementsTask$RouteElementType.POI;
    }

    @Override
    public int distanceTo()
    {
        return this.distance;
    }

    @Override
    public int length()
    {
        /*-
         * The length of a POI is always zero.
         */
        return 0;
    }

    /**
     * Like parameter1 and parameter2, this returns Long.MIN_VALUE for every POI element, as none
     * of the three numeric parameters carries data here.
     */
    @Override
    public long parameter0()
    {
        return Long.MIN_VALUE;
    }

    @Override
    public long parameter1()
    {
        return Long.MIN_VALUE;
    }

    @Override
    public long parameter2()
    {
        return Long.MIN_VALUE;
    }

    @Override
    public String parameter3(final String key)
    {
        /*-
         * No more parameters to return.
         */
        return null;
    }

    @Override
    public Location2 copy()
    {
        // Copying goes to the wrapped POI, which is cast to SigLocation2; a Poi2 of another class
        // makes this throw ClassCastException.
        return ((SigLocation2) this.poi).copy();
    }

    @Override
    public void release()
    {
        // Passes release on to the wrapped POI, the same object that was given to the constructor.
        this.poi.release();
    }

    @Override
    public Address2 getAddress()
    {
        return this.poi.getAddress();
    }

    @Override
    public Location2$LocationType getLocationType()
    {
        /*-
         * A PoiRouteELement is ALWAYS of type ADDRESS.
         */
        return Location2$LocationType.ADDRESS;
    }

    @Override
    public Wgs84Coordinate getRawCoordinate()
    {
        return this.poi.getRawCoordinate();
    }

    @Override
    public Wgs84Coordinate getMapMatchedCoordinate()
    {
        return this.poi.getMapMatchedCoordinate();
    }

    @Override
    public Wgs84Coordinate getCoordinate()
    {
        return this.poi.getCoordinate();
    }

    @Override
    public long getHandle()
    {
        /*-
         * There is no handle for PoiRouteElements
         */
        return 0;
    }

    @Override
    public String persist()
    {
        return this.poi.persist();
    }

    @Override
    public String getFolder()
    {
        return this.poi.getFolder();
    }

    @Override
    public Location2$LocationType determineLocationTypeFromFolder()
    {
        return this.poi.determineLocationTypeFromFolder();
    }

    @Override
    public void delete()
    {
        // Delete is refused for every element of this class, so a POI cannot be removed through
        // this wrapper.
        throw new UnsupportedOperationException("PoiRouteElement doesn't support delete operation");
    }

    @Override
    public List<String> getBrandNames()
    {
        return this.poi.getBrandNames();
    }

    @Override
    public String getName()
    {
        return this.poi.getName();
    }

    @Override
    public String getTelephoneNumber()
    {
        return this.poi.getTelephoneNumber();
    }

    @Override
    public String getLocalizedAddress()
    {
        return this.poi.getLocalizedAddress();
    }

    @Override
    public PoiCategory getCategory()
    {
        return this.poi.getCategory();
    }

    @Override
    public int hashCode()
    {
        // Hash and equality come from the wrapped POI alone; distance, icon URI and element id
        // play no part, so two elements wrapping equal POIs at different distances compare equal.
        return this.poi.hashCode();
    }

    @Override
    public boolean equals(final Object object)
    {
        // The argument is handed straight to the wrapped POI's equals, so the result depends on
        // how that POI compares itself with the object given.
        return this.poi.equals(object);
    }

    @Override
    public int getDrivingOffsetOnRoute()
    {
        /*-
         * We don't know the driving offset on route, return -1.
         */
        return -1;
    }

    @Override
    public List<String> getLabels()
    {
        /*-
         * We don't support labels in PoiRouteElement. Return null.
         */
        return null;
    }

    @Override
    public Map<String, String> getDetailedData()
    {
        /*-
         * We don't support detailed data in PoiRouteElement. Return null.
         */
        return null;
    }

    @Override
    public long getTimestamp()
    {
        /*-
         * We don't support a timestamp in PoiRouteElement. Return 0.
         */
        return 0;
    }

    @Override
    public boolean isOnActiveMap()
    {
        /*-
         * A PoiRouteElement is always treated as being on the active map.
         */
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getIconSetId()
    {
        return this.poi.getIconSetId();
    }

    @Override
    public void setSearchData(final String query, final Poi2$SearchTarget target)
    {
        /*-
         * We don't support the setSearchData method in PoiRouteElements.
         */
    }

    /**
     * The icon URI comes from the constructor rather than the POI, while getIconSetId and
     * getProviderLogoId still ask the POI.
     */
    @Override
    public String getIconUri()
    {
        return this.iconUri;
    }

    @Override
    public String getProviderLogoId()
    {
        return this.poi.getProviderLogoId();
    }

    @Override
    public List<PoiFuelDetails> getFuelDetails()
    {
        return this.poi.getFuelDetails();
    }
}
