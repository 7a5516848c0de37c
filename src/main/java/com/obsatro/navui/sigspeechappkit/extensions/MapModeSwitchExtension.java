/*
 * Switches the default map between overview and 3D guidance according to a speech request's "mode"
 * parameter. execute maps the string, posts a switch runnable to the system adaptation thread,
 * waits up to three seconds on ready, and returns the result field that the runnable set. Without
 * a non-null mode parameter it returns false at once.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import android.os.ConditionVariable;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Parameters;

public class MapModeSwitchExtension implements Extension {

    final AppContext appContext;

    /**
     * Written by the runnable on the system adaptation thread and read here after the wait.
     */
    boolean result;
    ConditionVariable ready;

    public MapModeSwitchExtension(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public DataObject execute(Parameters parameters) {
        DataObject result = new DataObject(Boolean.valueOf(false));
        if (parameters != null && parameters.containsNotNull("mode")) {
            String requestedMode = (String) parameters.get("mode").getValue();
            // Null for an unrecognised string; it is passed on to the runnable unchanged.
            MapModeSwitchExtension$AsrMapMode asrMapMode = MapModeSwitchExtension$AsrMapMode.getModeFromString(requestedMode);
            ready = new ConditionVariable();
            MapModeSwitchExtension$MapModeSwitchRunnable runnable = new MapModeSwitchExtension$MapModeSwitchRunnable(this,
                    asrMapMode);
            appContext.getTaskKit().getSystemAdaptation().postRunnable(runnable);
            ready.block(3000);
            // If the wait timed out, this is whatever the runnable has stored by then.
            result.setValue(this.result);
        }
        return result;
    }
}
