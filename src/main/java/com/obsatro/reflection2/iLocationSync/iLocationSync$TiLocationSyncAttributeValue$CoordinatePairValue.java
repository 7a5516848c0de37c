/*
 * Wraps a WGS84 coordinate pair as an attribute value tagged with the CoordinatePair code. The
 * pair holds latitude and longitude as int microdegrees and is returned by reference.
 */
package com.obsatro.reflection2.iLocationSync;

/** the container for a coordinate pair value. */
final class iLocationSync$TiLocationSyncAttributeValue$CoordinatePairValue extends iLocationSync$TiLocationSyncAttributeValue {

    /** the coordinate pair value. */
    private final iLocationSync$TiLocationSyncWGS84CoordinatePair coordinatePair;

    /**
     * Constructor.
     */
    protected iLocationSync$TiLocationSyncAttributeValue$CoordinatePairValue(final iLocationSync$TiLocationSyncWGS84CoordinatePair _coordinatePair) {

        super(iLocationSync$TiLocationSyncAttributeType.EiLocationSyncAttributeTypeCoordinatePair, (byte) 0);
        // A null pair is stored without complaint and later returned as null by the getter.
        this.coordinatePair = _coordinatePair;
    }

    @Override
    public final iLocationSync$TiLocationSyncWGS84CoordinatePair getEiLocationSyncAttributeTypeCoordinatePair() {

        return this.coordinatePair;
    }

}
