/*
 * Attribute variant tagged 0x0010, the highest attribute code, carrying one road shield info
 * object from the iRoadShieldInfoTypes package.
 */
package com.obsatro.reflection2.iLocationInfo;

import com.obsatro.reflection2.iRoadShieldInfoTypes.iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo;

final class iLocationInfo$TiLocationInfoAttributeValue$RoadShieldInformationValue extends iLocationInfo$TiLocationInfoAttributeValue {
    private final iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo info;

    protected iLocationInfo$TiLocationInfoAttributeValue$RoadShieldInformationValue(final iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo info) {
        super(iLocationInfo$TiLocationInfoAttributeType.EiLocationInfoAttributeTypeRoadShieldInformation, (byte) 0);
        this.info = info;
    }

    /**
     * Returns the stored reference as is, so whatever state that object has is shared with every
     * caller.
     */
    @Override
    public final iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo getEiLocationInfoAttributeTypeRoadShieldInformation() {
        return info;
    }
}
