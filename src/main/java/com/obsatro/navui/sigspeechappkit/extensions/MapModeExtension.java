/*
 * Reports whether the default map is in overview or guidance mode. execute posts a runnable to the
 * system adaptation thread, which reads the map's mode into the shared mode field and opens ready,
 * while the calling thread waits up to three seconds. If a mode was read, the result is true with
 * the enum name under "result". With no default map, or on timeout, the result stays false.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import android.os.ConditionVariable;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppContext$DefaultMap;
import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Parameters;

public class MapModeExtension implements Extension {

    final AppContext appContext;
    MapModeExtension$MapMode mode;

    ConditionVariable ready;

    public MapModeExtension(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public DataObject execute(Parameters parameters) {

        DataObject result = new DataObject(Boolean.valueOf(false));

        // Cleared so that a value from an earlier call is never reported.
        mode = null;

        ready = new ConditionVariable();

        appContext.getTaskKit().getSystemAdaptation().postRunnable(new Runnable() {
            @Override
            public void run() {

                AppContext$DefaultMap defaultMap = appContext.getDefaultMap();
                if (defaultMap != null) {
                    mode = (defaultMap.inOverviewMode() ?
                            MapModeExtension$MapMode.OVERVIEW_MODE
                            : MapModeExtension$MapMode.GUIDANCE_MODE);
                }
                // Opened even without a default map, so the caller does not wait out the full
                // timeout.
                ready.open();
            }
        });
        // Waits at most 3000 ms; on timeout, mode is whatever the runnable has stored by then.
        ready.block(3000);

        if (mode != null) {
            result.setValue(true);
            result.setPropertyValue("result", mode.name());
        }

        return result;
    }
}
