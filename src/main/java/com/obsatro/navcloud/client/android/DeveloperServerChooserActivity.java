/*
 * Picks the server configuration at launch and closes straight away. On an emulator both server
 * URLs point at the fixed host address; otherwise the default server is used.
 */
package com.obsatro.navcloud.client.android;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.obsatro.navcloud.client.NavCloudServer;

import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Server chooser that connects an Android emulator to its host machine,
 * and otherwise uses the default server.
 */
public class DeveloperServerChooserActivity extends AbstractServerChooserActivity {

    private static final String IP_EMULATOR_HOST = "http://10.0.2.2:5000/api";

    private static final Logger LOGGER = LoggerFactory.getLogger(DeveloperServerChooserActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final NavCloudServer serverConfig;
        if (isEmulator()) {
            try {
                final URL server = new URL(IP_EMULATOR_HOST);
                serverConfig = NavCloudServer.createNavCloudServer(server, server);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException("Unable to configure server: " + IP_EMULATOR_HOST, e);
            }
        } else {
            serverConfig = NavCloudServer.createNavCloudServer();
        }

        finish(serverConfig);
        // Zero resources disable the closing transition, matching the NO_ANIMATION flag set in
        // buildLaunchIntent.
        overridePendingTransition(0, 0);
    }

    /**
     * Detects an Android emulator at runtime.
     *
     * @return true if Android emulator detected.
     */
    public static boolean isEmulator() {
        // Matches Build.HARDWARE exactly against the two emulator board names. A null or any other
        // value yields false and logs nothing.
        final boolean emulator = "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE);
        if (emulator) {
            LOGGER.info("Emulator detected.");
        }
        return emulator;
    }

    public static Intent buildLaunchIntent(Context context) {
        Preconditions.checkNotNull(context);
        Intent launchIntent = new Intent(context, DeveloperServerChooserActivity.class);
        // Suppresses the opening animation for this pass-through activity.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return launchIntent;
    }

}
