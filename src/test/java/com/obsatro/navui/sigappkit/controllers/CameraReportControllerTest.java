/*
 * Checks that each report method of CameraReportController asks the app context for an action by
 * URI and dispatches it. The fake app context answers newAction with an Action that appends its
 * URI to dispatched, or with null when actionsAvailable is false.
 */
package com.obsatro.navui.sigappkit.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.Action;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraReportControllerTest {

    private final List<String> dispatched = new ArrayList<String>();

    /**
     * Set to false before the controller runs, to model an app context that cannot create the
     * action; newAction then falls through to null.
     */
    private boolean actionsAvailable = true;

    private final AppContext appContext = (AppContext) Proxy.newProxyInstance(
            AppContext.class.getClassLoader(), new Class<?>[] {AppContext.class},
            (proxy, method, args) -> {
                if ("newAction".equals(method.getName()) && actionsAvailable) {
                    final Uri uri = (Uri) args[0];
                    return new Action() {
                        @Override
                        public void addParameter(final Object parameter) {
                        }

                        @Override
                        public boolean dispatchAction() {
                            dispatched.add(uri.toString());
                            return true;
                        }
                    };
                }
                // Any other method, and newAction while actions are off, answers null.
                return null;
            });

    @Test
    public void reportsASpeedCameraThroughTheReportSpeedCameraAction() {
        assertTrue(new CameraReportController(appContext).reportSpeedCamera());
        // Exactly one dispatch, of exactly this URI, is expected per report.
        assertEquals(List.of("action://ReportSpeedCamera"), dispatched);
    }

    @Test
    public void reportsARiskZoneThroughTheReportRiskZoneAction() {
        assertTrue(new CameraReportController(appContext).reportRisk());
        assertEquals(List.of("action://ReportRiskZone"), dispatched);
    }

    @Test
    public void reportsNothingWhenTheAppContextHasNoSuchAction() {
        actionsAvailable = false;
        // A null action must make the report return false without dispatching anything.
        assertFalse(new CameraReportController(appContext).reportSpeedCamera());
        assertTrue(dispatched.isEmpty());
    }
}
