/*
 * Looks up the streets that cross a given street. It copies the country, city and street ids into
 * fields, starts a runnable that reads them, and waits up to 3000 ms for its answer. The result is
 * true with a "result" list only when the wait succeeded and a crossing list arrived; otherwise it
 * stays false.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.sigspeechappkit.extensions.helpers.Utils;
import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Parameters;

/**
 * This extension takes a street location and returns any crossing or
 * intersections with it.
 */
public class CrossingExtension implements Extension {

    final AppContext appContext;
    /**
     * Request id counter shared by all instances; the runnable advances it for each lookup.
     */
    static int sequence;
    /**
     * Inputs for the current lookup, read by the runnable on its own thread, so they are set
     * before it starts.
     */
    long countryId;
    int cityId;
    int streetId;

    /**
     * Constructor.
     * @param appContext An application context to obtain task instances from.
     */
    public CrossingExtension(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public DataObject execute(Parameters parameters) {
        boolean validParams = false;
        DataObject extensionResult = new DataObject(Boolean.valueOf(false));
        if (parameters != null) {
            validParams = Utils.verifyLongParameter(parameters, "countryId");
            validParams = validParams && Utils.verifyIntParameter(parameters, "cityId");
            validParams = validParams && Utils.verifyIntParameter(parameters, "streetId");
            if (validParams) {
                countryId = ((Long) parameters.get("countryId").getValue()).longValue();
                cityId = (Integer) parameters.get("cityId").getValue();
                streetId = (Integer) parameters.get("streetId").getValue();
                // start runnable
                CrossingsExtensionRunnable runnable = new CrossingsExtensionRunnable(this, appContext);
                runnable.start();
                // A timeout, or a not-ready task that signals without data, leaves crossings null
                // and the result false.
                if (runnable.waitForResult(3000) && runnable.crossings != null) {
                    extensionResult.setValue(true);
                    extensionResult.setProperty("result", runnable.createData());
                }
                // Released whether or not the wait succeeded.
                runnable.release();
            }
        }
        return extensionResult;
    }
}
