/*
 * Answers whether voice address entry is available for a given country code on the currently
 * active map. The check goes to the NDS or the TTC variant of VaeChecker according to the active
 * map's type, and the availability's description is returned as the result.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import com.obsatro.navui.sigspeechappkit.VaeChecker;
import com.obsatro.navui.sigspeechappkit.VaeChecker.VaeAvailability;
import com.obsatro.navui.speechkit.SpeechConfiguration;
import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.mapselection.MapDetails$MapType;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Parameters;

/** Verifies voice address entry availability for a country on the active map. */
public class VaeAvailabilityCheckExtension implements Extension {

    private final SpeechConfiguration speechConfiguration;
    private final VaeChecker checker;

    public VaeAvailabilityCheckExtension(VaeChecker checker_, SpeechConfiguration configuration_) {
        checker = checker_;
        speechConfiguration = configuration_;
    }

    @Override
    public DataObject execute(Parameters parameters_) {
        /* Set return type false by default */
        DataObject returnedProperties = new DataObject(Boolean.valueOf(false));
        /* Get Parameters */
        if (parameters_ != null && parameters_.containsNotNull("countryCode")) {
            // With no active map, the default false object is returned even when a country code
            // was given.
            MapDetails map = speechConfiguration.getActiveMapDetails();
            if (map != null) {
                String country = parameters_.get("countryCode", "").getValue(String.class);
                // Any map type other than NDS is treated as TTC.
                VaeAvailability vaeAvailability = map.getMapType() == MapDetails$MapType.NDS ?
                        checker.isVoiceAddressEntryAvailableNds(country)
                        : checker.isVoiceAddressEntryAvailableTtc(country);
                // True here only means a check was made; whether address entry is actually
                // available is carried by the description under "result".
                returnedProperties = new DataObject(Boolean.valueOf(true));
                returnedProperties.setPropertyValue("result", vaeAvailability.getDescription());
            }
        }
        return returnedProperties;
    }

}
