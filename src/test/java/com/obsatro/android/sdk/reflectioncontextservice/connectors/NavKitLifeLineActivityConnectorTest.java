/*
 * Starts a Robolectric activity, connects a NavKitLifeLineActivityConnector for a given package
 * and title, and lets the main looper run. It then checks the service intent the activity shadow
 * recorded: it must target that package and carry the title as the TITLE extra, and the connector
 * must report itself connected.
 */
package com.obsatro.android.sdk.reflectioncontextservice.connectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An activity binding the NavKit lifeline.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavKitLifeLineActivityConnectorTest {

    @Test
    public void anActivityBindsTheLifelineOfTheGivenPackage() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final NavKitLifeLineActivityConnector connector =
                new NavKitLifeLineActivityConnector(activity, "com.example.navkit", "Title", null, false);

        connector.connect();
        // Any work the connector posts to the main thread runs only when the paused looper is
        // idled, so the checks below come after this call.
        shadowOf(Looper.getMainLooper()).idle();

        // This reads the next service intent the activity's shadow recorded as started. If none
        // was recorded, the next line fails with a NullPointerException.
        final Intent bound = shadowOf(activity).getNextStartedService();
        assertEquals("com.example.navkit", bound.getComponent().getPackageName());
        assertEquals("Title", bound.getStringExtra("TITLE"));
        assertTrue(connector.isConnected());
    }
}
