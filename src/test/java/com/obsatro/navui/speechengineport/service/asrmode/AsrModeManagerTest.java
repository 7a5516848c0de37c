/*
 * Registers a JSON mode with an ASR mode manager, initializes the manager, sends the mode switch
 * broadcast naming that mode's id, and checks the manager's current mode is the one named.
 * Robolectric's receiver export flag check is on for the run, so a receiver registered without
 * stating whether it is exported fails the test.
 */
package com.obsatro.navui.speechengineport.service.asrmode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The ASR mode manager: the app's own mode switch broadcast makes the named mode the active one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AsrModeManagerTest {

    @Test
    public void modeSwitchSentByTheAppArrivesWhereReceiversMustStateWhetherTheyAreExported() {
        // Set before the manager is built and initialized, so any receiver they register is
        // checked.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            final Context context = RuntimeEnvironment.getApplication();
            final AsrModeManager manager = new AsrModeManager(context);
            manager.registerMode(new JsonMode(context));
            manager.initialize();

            context.sendBroadcast(new Intent(AsrModeManager.ASR_MODE_SWITCH_ACTION)
                    .putExtra(AsrModeManager.ASR_MODE_EXTRA, JsonMode.MODE_ID));
            // Broadcasts are delivered on the main looper; idling it runs them before the
            // assertion.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(JsonMode.MODE_ID, manager.getMode().getId());
            manager.release();
        } finally {
            // Cleared in finally so a failing run does not leave the check on for later tests in
            // the same JVM.
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
    }
}
