/*
 * Immutable record of one location sample as carried by the OnLocationChanged message: a
 * timestamp, position, three attitude angles and their rates, horizontal and vertical speed and
 * distance driven, each paired with an accuracy value, then UTC time, a GNSS flag, a GNSS
 * horizontal accuracy and a quality code. iGlobalLocationMaleProxy writes the fields in
 * declaration order, and iGlobalLocationFemaleProxy reads them back in the same order before
 * calling this constructor. Adding, removing or reordering a field therefore means changing both
 * proxies in step. The class does no validation, so any combination of values is accepted.
 */
package com.obsatro.reflection2.iGlobalLocation;

public final class iGlobalLocation$TiGlobalLocationLocation
{
    /**
     * Every field except isGnssUsed and quality travels as a signed 64-bit integer on the wire, so
     * no fractional values appear here; this class does not say how they scale to physical units.
     */
    public final long timestamp;
    public final long longitude;
    public final long longitudeAccuracy;
    public final long latitude;
    public final long latitudeAccuracy;
    public final long altitude;
    public final long altitudeAccuracy;
    public final long pitchAngle;
    public final long pitchAngleAccuracy;
    public final long pitchVelocity;
    public final long pitchVelocityAccuracy;
    public final long yawAngle;
    public final long yawAngleAccuracy;
    public final long yawVelocity;
    public final long yawVelocityAccuracy;
    public final long rollAngle;
    public final long rollAngleAccuracy;
    public final long rollVelocity;
    public final long rollVelocityAccuracy;
    public final long horizontalVelocity;
    public final long horizontalVelocityAccuracy;
    public final long verticalVelocity;
    public final long verticalVelocityAccuracy;
    public final long distanceDriven;
    public final long distanceDrivenAccuracy;
    public final long utcTime;
    /**
     * The only boolean in the record; on the wire it sits between utcTime and
     * gnssHorizontalAccuracy.
     */
    public final boolean isGnssUsed;
    public final long gnssHorizontalAccuracy;
    /**
     * A short rather than a byte because it travels as an unsigned 8-bit value, range 0 to 255,
     * which Java's signed byte cannot hold; the named levels are in
     * iGlobalLocation$TiGlobalLocationQuality.
     */
    public final short quality;
    
    public iGlobalLocation$TiGlobalLocationLocation( long timestamp, long longitude, long longitudeAccuracy, long latitude, long latitudeAccuracy, long altitude, long altitudeAccuracy, long pitchAngle, long pitchAngleAccuracy, long pitchVelocity, long pitchVelocityAccuracy, long yawAngle, long yawAngleAccuracy, long yawVelocity, long yawVelocityAccuracy, long rollAngle, long rollAngleAccuracy, long rollVelocity, long rollVelocityAccuracy, long horizontalVelocity, long horizontalVelocityAccuracy, long verticalVelocity, long verticalVelocityAccuracy, long distanceDriven, long distanceDrivenAccuracy, long utcTime, boolean isGnssUsed, long gnssHorizontalAccuracy, short quality )
    {
        this.timestamp = timestamp;
        this.longitude = longitude;
        this.longitudeAccuracy = longitudeAccuracy;
        this.latitude = latitude;
        this.latitudeAccuracy = latitudeAccuracy;
        this.altitude = altitude;
        this.altitudeAccuracy = altitudeAccuracy;
        this.pitchAngle = pitchAngle;
        this.pitchAngleAccuracy = pitchAngleAccuracy;
        this.pitchVelocity = pitchVelocity;
        this.pitchVelocityAccuracy = pitchVelocityAccuracy;
        this.yawAngle = yawAngle;
        this.yawAngleAccuracy = yawAngleAccuracy;
        this.yawVelocity = yawVelocity;
        this.yawVelocityAccuracy = yawVelocityAccuracy;
        this.rollAngle = rollAngle;
        this.rollAngleAccuracy = rollAngleAccuracy;
        this.rollVelocity = rollVelocity;
        this.rollVelocityAccuracy = rollVelocityAccuracy;
        this.horizontalVelocity = horizontalVelocity;
        this.horizontalVelocityAccuracy = horizontalVelocityAccuracy;
        this.verticalVelocity = verticalVelocity;
        this.verticalVelocityAccuracy = verticalVelocityAccuracy;
        this.distanceDriven = distanceDriven;
        this.distanceDrivenAccuracy = distanceDrivenAccuracy;
        this.utcTime = utcTime;
        this.isGnssUsed = isGnssUsed;
        this.gnssHorizontalAccuracy = gnssHorizontalAccuracy;
        this.quality = quality;
    }
}
