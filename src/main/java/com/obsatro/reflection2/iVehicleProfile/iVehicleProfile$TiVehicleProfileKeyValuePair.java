/*
 * Pairs an attribute name with its typed value. Nothing is checked here, but writePairs rejects a
 * pair that is null or has a null value.
 */
package com.obsatro.reflection2.iVehicleProfile;

public final class iVehicleProfile$TiVehicleProfileKeyValuePair {

    public final String key;

    public final iVehicleProfile$TiVehicleProfileAttributeValue value;

    public iVehicleProfile$TiVehicleProfileKeyValuePair(String key,
            iVehicleProfile$TiVehicleProfileAttributeValue value) {
        this.key = key;
        this.value = value;
    }

}
