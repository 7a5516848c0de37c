/*
 * Holds a city name and a country code as two final strings; it is the payload of the city search
 * area.
 */
package com.obsatro.reflection2.iLocalSearchExtension;

public final class iLocalSearchExtension$TiLocalSearchExtensionCity {
    
    public final String city;
    public final String countryCode;

    public iLocalSearchExtension$TiLocalSearchExtensionCity (String city, String countryCode) {
        this.city = city;
        this.countryCode = countryCode;
    }

}
