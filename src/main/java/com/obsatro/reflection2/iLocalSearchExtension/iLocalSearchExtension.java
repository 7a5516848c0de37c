/*
 * Groups the search extension's size limits with the nested coordinate-pair type used by search
 * areas and results. Interface fields are implicitly public, static and final, and the nested
 * class stores latitude and longitude as two final int fields.
 */
package com.obsatro.reflection2.iLocalSearchExtension;


public interface iLocalSearchExtension {
/* constants */
    
    byte KiLocalSearchExtensionIETFLanguageCodeMaxLength =  16;
    byte KiLocalSearchExtensionISOCountryCodeMaxLength =  3;
    short KiLocalSearchExtensionMaxNumberPolygon =  255;
    short KiLocalSearchExtensionMaxLocationDetails =  255;
    short KiLocalSearchExtensionMaxSearchResults =  255;
    
    short KiLocalSearchExtensionMaxStringLength =  256;

    public final class TiLocalSearchExtensionWGS84CoordinatePair {
    
        public final int latitudeMicroDegrees;
        public final int longitudeMicroDegrees;

        public TiLocalSearchExtensionWGS84CoordinatePair (int latitudeMicroDegrees, int longitudeMicroDegrees) {
            this.latitudeMicroDegrees = latitudeMicroDegrees;
            this.longitudeMicroDegrees = longitudeMicroDegrees;
        }

    }
}
