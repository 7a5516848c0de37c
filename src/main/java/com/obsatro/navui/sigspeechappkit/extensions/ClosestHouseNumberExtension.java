/*
 * Finds the house number nearest a requested one in a street by handing the work to the system
 * adaptation thread while the calling thread blocks on a condition variable. The executor runnable
 * creates a speech location task and sends a tagged request, the listener stores a copy of the
 * matching answer and opens the condition, and a second posted runnable releases the task and
 * opens it again. These helpers read and write this class's package-visible fields directly, so
 * execute resets them before each lookup.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import android.os.ConditionVariable;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.sigspeechappkit.extensions.helpers.Utils;
import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext$SystemAdaptation;
import com.obsatro.navui.taskkit.speech.SpeechLocationTask;
import com.obsatro.navui.taskkit.speech.SpeechLocationTask.SpeechLocationListener;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Parameters;

/**
 * Extension to retrieve the house number closest to a given house number in a street.
 */
public class ClosestHouseNumberExtension implements Extension {

    /** Shared counter across Executor runnables. */
    static int requestCounter;

    final AppContext appContext;
    /**
     * Written by the listener on another thread; null means no match, or no answer yet.
     */
    Location2 closestLocation;
    ConditionVariable lookupDone;

    final SpeechLocationListener locationListener;
    SpeechLocationTask locationTask;

    /**
     * Id of the current request; the listener ignores answers carrying any other id.
     */
    int pendingRequestId;

    public ClosestHouseNumberExtension(AppContext appContext) {
        this.appContext = appContext;
        closestLocation = null;
        locationListener = new ClosestHouseNumberListener(this);
    }

    @Override
    public DataObject execute(Parameters parameters) {
        // Stays false unless a location was found, including when a parameter is missing or fails
        // its check.
        DataObject result = new DataObject(Boolean.valueOf(false));
        // Check if valid parameters are given
        boolean validParams = (parameters != null);
        validParams = validParams && Utils.verifyLongParameter(parameters, "countryId");
        validParams = validParams && Utils.verifyIntParameter(parameters, "cityId");
        validParams = validParams && Utils.verifyIntParameter(parameters, "houseNumber");
        validParams = validParams && Utils.verifyIntParameter(parameters, "streetId");

        if (validParams) {

            long countryId = (Long) parameters.get("countryId").getValue();
            int cityId = (Integer) parameters.get("cityId").getValue();
            int streetId = (Integer) parameters.get("streetId").getValue();
            int houseNumber = (Integer) parameters.get("houseNumber").getValue();
            // Cleared so that an answer left over from an earlier call is not taken for this one.
            closestLocation = null;

            // Initialise autonomous runnable and start processing.
            lookupDone = new ConditionVariable();
            TaskContext$SystemAdaptation sysAdapt = appContext.getTaskKit().getSystemAdaptation();
            // Execute task for retrieval of closest house number within executor thread.
            sysAdapt.postRunnable(new ClosestHouseNumberExecutorRunnable(this, countryId, cityId, streetId, houseNumber));
            // Waits at most 5000 ms; the listener opens it on a matching answer, and the executor
            // runnable opens it on a not-ready task.
            lookupDone.block(5000);
            // Closed again so the next block waits for the release runnable instead of returning
            // at once.
            lookupDone.close();
            // Release task from executor thread.
            sysAdapt.postRunnable(new ClosestHouseNumberTaskReleaseRunnable(this));
            // Waits at most 1000 ms for the task to be released on the executor thread.
            lookupDone.block(1000);

            DataObject extensionResult = null;

            if (closestLocation != null) {
                // Construct the result of the execution.
                extensionResult = new DataObject();
                extensionResult.setPropertyValue("location", closestLocation);
                String foundHouseNumber = null;
                if (closestLocation != null) {
                    foundHouseNumber = closestLocation.getAddress().getHouseNumber();
                }
                // Keep only the digits of the found house number.
                if (foundHouseNumber != null) {
                    // For example "12a" becomes "12", and a house number with no digits becomes an
                    // empty string.
                    foundHouseNumber = foundHouseNumber.replaceAll("[^0-9]", ""); // Strip all non-numeric characters
                } else {
                    foundHouseNumber = "";
                }
                extensionResult.setPropertyValue("housenumber", foundHouseNumber);
            }
            if (extensionResult != null) {
                // True only when a location was found; the digits-only house number sits beside
                // the location in the "result" property.
                result.setValue(true);
                result.setProperty("result", extensionResult);
            }

        }

        return result;
    }
}
