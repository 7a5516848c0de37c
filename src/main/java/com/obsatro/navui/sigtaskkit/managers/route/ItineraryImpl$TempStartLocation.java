/*
 * Presents a bare coordinate as a Location2 so the current position can serve as the first
 * waypoint when an itinerary's stops are reordered. Only getCoordinate returns the wrapped value;
 * the raw and map-matched coordinates, name, labels, address, folder, persisted form,
 * folder-derived type and detailed data are all null, and the timestamp and handle are 0. The type
 * is always ADDRESS and it always reports being on the active map. release and delete do nothing
 * and copy returns null.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.taskkit.Address2;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Location2$LocationType;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import java.util.List;
import java.util.Map;

final class ItineraryImpl$TempStartLocation implements Location2
{
    private final Wgs84Coordinate coordinate;

    public ItineraryImpl$TempStartLocation(final Wgs84Coordinate coordinate)
    {
        super();
        this.coordinate = coordinate;
    }

    @Override
    public final Wgs84Coordinate getRawCoordinate()
    {
        return null;
    }

    @Override
    public final Wgs84Coordinate getMapMatchedCoordinate()
    {
        return null;
    }

    @Override
    public final Wgs84Coordinate getCoordinate()
    {
    return coordinate;
}

    @Override
    public final String getName()
{
    return null;
}

    @Override
    public final List<String> getLabels()
{
    return null;
}

    @Override
    public final long getTimestamp()
{
    return 0;
}

    @Override
    public final boolean isOnActiveMap()
{
    return true;
}

    @Override
    public final Address2 getAddress()
{
    return null;
}

    @Override
    public final String persist()
{
    return null;
}

    @Override
    public final void release()
{
    // no-op
}

    @Override
    public final String getFolder()
{
    return null;
}

    @Override
    public final Location2$LocationType determineLocationTypeFromFolder()
{
    return null;
}

    @Override
    public final Location2$LocationType getLocationType()
{
    return Location2$LocationType.ADDRESS;
}

    @Override
    public final Location2 copy()
{
    return null;
}

    @Override
    public final void delete()
{
    // no-op
}

    @Override
    public final Map<String, String> getDetailedData()
{
    return null;
}

    @Override
    public final long getHandle()
{
    return 0;
}
}
