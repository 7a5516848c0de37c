/*
 * Reports which map data format the active map uses. execute reads the active map details from the
 * speech configuration on the calling thread. When none are set the value is false; otherwise it
 * is true, with "nds" for NDS maps and "ttc" for any other type under "result".
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import com.obsatro.navui.speechkit.SpeechConfiguration;
import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.mapselection.MapDetails$MapType;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Parameters;

public class MapVariantExtension implements Extension {

    private final SpeechConfiguration configuration;

    public MapVariantExtension(SpeechConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public DataObject execute(Parameters parameters) {
        DataObject result = new DataObject(Boolean.valueOf(false));
        MapDetails activeMapDetails = configuration.getActiveMapDetails();
        if (activeMapDetails == null) {
            result.setValue(false);
        } else {
            result.setValue(true);
            // Any type other than NDS is reported as "ttc".
            if (MapDetails$MapType.NDS == activeMapDetails.getMapType()) {
                result.setPropertyValue("result", "nds");
            } else {
                result.setPropertyValue("result", "ttc");
            }
        }
        if (Log.exitEnabled) {
            new StringBuilder("execute(): result = ").append(result);
        }
        return result;
    }

}
