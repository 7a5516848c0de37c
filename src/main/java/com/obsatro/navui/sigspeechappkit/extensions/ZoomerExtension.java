/*
 * Zooms the default map in or out on request and reports whether the zoom ran. execute posts a
 * ZoomerTaskRunnable through the task kit's system adaptation and blocks the calling thread until
 * the runnable opens the shared ConditionVariable or 3 seconds pass. It then copies the runnable's
 * result into the extension.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import android.os.ConditionVariable;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppContext$DefaultMap;
import com.obsatro.navui.rendererkit.MapCameraControl;
import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Parameters;

public class ZoomerExtension implements Extension {

    final AppContext appContext;
    ConditionVariable zoomDone;
    protected boolean zoomed;

    public ZoomerExtension(AppContext appContext_) {
        appContext = appContext_;
    }

    @Override
    public DataObject execute(Parameters parameters_) {
        DataObject returnedProperties = new DataObject(Boolean.valueOf(false));
        if (parameters_ != null && parameters_.containsNotNull("zoomIn")) {
            boolean zoomIn = (Boolean) parameters_.get("zoomIn").getValue();
            // A fresh condition variable must be in place before the runnable is built, because
            // the runnable's constructor captures extension.zoomDone.
            zoomDone = new ConditionVariable();
            ZoomerTaskRunnable zoomRunnable = new ZoomerTaskRunnable(this, zoomIn);
            appContext.getTaskKit().getSystemAdaptation().postRunnable(zoomRunnable);
            /* Wait up to 3 seconds for the posted zoom to finish. */
            zoomDone.block(3000l);
            // If the wait timed out before the runnable ran, result is still false and the call
            // reports failure.
            zoomed = zoomRunnable.result;
            returnedProperties.setValue(zoomed);
        }
        return returnedProperties;
    }

    public static class ZoomerTaskRunnable implements Runnable {

        final ZoomerExtension extension;
        private final boolean zoomIn;
        private final ConditionVariable done;
        /**
         * Volatile so that a value written by the thread running the runnable is seen by the
         * thread waiting in execute.
         */
        private volatile boolean result;

        public ZoomerTaskRunnable(ZoomerExtension extension_, boolean zoomIn_) {
            extension = extension_;
            done = extension.zoomDone;
            extension.zoomed = false;
            zoomIn = zoomIn_;
        }

        @Override
        public synchronized void run() {
            AppContext$DefaultMap defaultMap = extension.appContext.getDefaultMap();
            if (defaultMap != null) {
                final MapCameraControl mapCameraControl = defaultMap.getMapRenderer().getMapCameraControl();
                if (zoomIn) {
                    mapCameraControl.zoomIn();
                } else {
                    mapCameraControl.zoomOut();
                }
                result = true;
            }
            // Opened whether or not a map existed, so execute wakes at once instead of waiting out
            // the timeout.
            done.open();
        }

    }

}
