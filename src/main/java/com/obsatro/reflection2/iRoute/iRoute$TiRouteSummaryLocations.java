package com.obsatro.reflection2.iRoute;

/**
 * viaPoints is stored as passed. The proxy sizes it from a Uint8 count, so it has at most 255
 * entries.
 */
public final class iRoute$TiRouteSummaryLocations
{
    public iRoute$TiRouteSummaryLocations(final long departurePar, final long destinationPar, final long[] viaPointsPar)
    {
        departure = departurePar;
        destination = destinationPar;
        viaPoints = viaPointsPar;
    }

    public final long departure;
    public final long destination;
    public final long[] viaPoints;
}
