/*
 * Drives the app in Robolectric through an AndroidHost: launch, tap the ct view, grant
 * permissions, then open screens by posting an Intent whose action is the screen class's simple
 * name. Each step is followed by a fixed run time or a runUntil wait. The first two tests check
 * the login and password recovery screens. The third starts a NavCloudStubServer on the port of
 * the server.url property, registers an account and walks the NavCloud login through a refusal, a
 * consent dialog and a sign-in. It ends by checking the published logged-in flag.
 */
package com.obsatro.belgradeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obsatro.navcloud.common.PropertiesLoader;
import com.obsatro.navcloud.server.NavCloudStubServer;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.NavCloudAuthenticationScreen;

import com.obsatro.navui.appkit.UserLoginScreen;
import com.obsatro.navui.mobileappkit.MobilePasswordRecoveryScreen;
import com.obsatro.navui.mobileappkit.MobileUserLoginScreen;
import com.obsatro.navui.mobileappkit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.time.Duration;

/**
 * The account screens, opened as the services screen opens the login screen: a sign-in with
 * empty fields is refused with the notification toast, and the forgotten password link opens the
 * password recovery screen, which refuses a missing address the same way. The NavCloud login
 * screen signs an account of the NavCloud stand-in in once the user consents, and refuses a wrong
 * password.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Test
    public void emptyFieldsAreRefusedOnTheLoginAndPasswordRecoveryScreens() {
        final AndroidHost host = new AndroidHost();
        final BelgradeAppActivity activity = host.launch();
        host.run(Duration.ofSeconds(2));
        // The return value of this tap is not checked, unlike the later taps.
        host.tap(com.obsatro.navui.mobileviewkit.R.id.ct);
        host.allowRequestedPermissions();
        host.run(Duration.ofSeconds(2));

        // The screen is picked by the Intent action, which is the simple class name. The next
        // assertion expects the mobile subclass to be the one shown.
        activity.getAppKit().getSystemPort().startScreen(new Intent(UserLoginScreen.class.getSimpleName()));
        host.run(Duration.ofSeconds(2));
        assertTrue("shown: " + host.currentScreen(), host.currentScreen() instanceof MobileUserLoginScreen);
        // bX is tapped with both fields still empty, and the text gR must then be among the
        // visible texts.
        assertTrue(host.tap(com.obsatro.navui.mobileviewkit.R.id.bX));
        host.run(Duration.ofSeconds(1));
        assertTrue(AndroidHost.visibleTexts(activity).toString(),
                AndroidHost.visibleTexts(activity).contains(activity.getString(R.string.gR)));

        assertTrue(host.tap(com.obsatro.navui.mobileviewkit.R.id.cb));
        host.run(Duration.ofSeconds(2));
        assertTrue("shown: " + host.currentScreen(), host.currentScreen() instanceof MobilePasswordRecoveryScreen);
        // co is tapped with no address entered, which must show the invalid_email_error text.
        assertTrue(host.tap(com.obsatro.navui.mobileviewkit.R.id.co));
        host.run(Duration.ofSeconds(1));
        assertTrue(AndroidHost.visibleTexts(activity).toString(),
                AndroidHost.visibleTexts(activity).contains(activity.getString(R.string.invalid_email_error)));
    }

    @Test
    public void theForgottenPasswordLinkHandsOnNoTypedPassword() {
        final AndroidHost host = new AndroidHost();
        final BelgradeAppActivity activity = host.launch();
        host.run(Duration.ofSeconds(2));
        host.tap(com.obsatro.navui.mobileviewkit.R.id.ct);
        host.allowRequestedPermissions();
        host.run(Duration.ofSeconds(2));

        activity.getAppKit().getSystemPort().startScreen(new Intent(UserLoginScreen.class.getSimpleName()));
        host.run(Duration.ofSeconds(2));
        ((EditText) activity.findViewById(com.obsatro.navui.mobileviewkit.R.id.ca)).setText("secret-1");
        assertTrue(host.tap(com.obsatro.navui.mobileviewkit.R.id.cb));
        host.run(Duration.ofSeconds(2));
        assertTrue("shown: " + host.currentScreen(), host.currentScreen() instanceof MobilePasswordRecoveryScreen);
        // A password was typed into ca before cb was tapped, and the new screen's arguments must
        // still hold no "Password" key.
        assertFalse(host.currentScreen().getArguments().containsKey("Password"));
    }

    @Test
    public void aNavCloudAccountSignsInOnTheNavCloudLoginScreenAndAWrongPasswordIsRefused() throws Exception {
        // The server listens on the port of the server.url property, so the app's configured URL
        // reaches it. The finally block closes it even when an assertion fails.
        final NavCloudStubServer server = new NavCloudStubServer(new URL(PropertiesLoader.getProperty("server.url")).getPort());
        try {
            server.addAccount("driver@example.com", "secret-1");
            final AndroidHost host = new AndroidHost();
            // the task kit is ready, the NavCloud connector bound, on the way to the home screen
            host.prepareRegisteredDevice();
            final BelgradeAppActivity activity = host.launch();
            // Waits up to 60 seconds for the home screen, and fails with the current screen's
            // description if it never appears.
            assertTrue("shown: " + host.currentScreen(),
                    host.runUntil(() -> host.currentScreen() instanceof HomeScreen, Duration.ofSeconds(60)));

            // as the debug command opens it
            activity.getAppKit().getSystemPort().startScreen(new Intent(NavCloudAuthenticationScreen.class.getSimpleName()));
            host.run(Duration.ofSeconds(2));
            final TextView status = activity.findViewById(com.obsatro.navui.library.R.id.md);
            ((EditText) activity.findViewById(com.obsatro.navui.library.R.id.fF)).setText("driver@example.com");
            ((EditText) activity.findViewById(com.obsatro.navui.library.R.id.fE)).setText("wrong-1");
            assertTrue(host.tap(com.obsatro.navui.library.R.id.gS));
            // the connector's answer comes from the stand-in on the connector's own threads
            final String refused = activity.getString(com.obsatro.navui.library.R.string.navui_auth_state_refused);
            // The result of runUntil is ignored here, so on a timeout the assertEquals below fails
            // and shows the actual status text.
            host.runUntil(() -> refused.equals(status.getText().toString()), Duration.ofSeconds(20));
            assertEquals(refused, status.getText().toString());

            ((EditText) activity.findViewById(com.obsatro.navui.library.R.id.fE)).setText("secret-1");
            assertTrue(host.tap(com.obsatro.navui.library.R.id.gS));
            // the connector asks for the consent: the screen asks the user once, and nothing else gives it
            final int shown = ShadowDialog.getShownDialogs().size();
            assertTrue(host.runUntil(() -> ShadowDialog.getShownDialogs().size() > shown, Duration.ofSeconds(20)));
            final String connected = activity.getString(com.obsatro.navui.library.R.string.navui_auth_connected_server);
            // This wait is expected to time out after 5 seconds. The next line asserts the status
            // is still need_consent, which proves the sign-in does not complete before the user
            // confirms.
            host.runUntil(() -> connected.equals(status.getText().toString()), Duration.ofSeconds(5));
            assertEquals(activity.getString(com.obsatro.navui.library.R.string.navui_auth_need_consent), status.getText().toString());
            // the user's OK gives it
            assertTrue(ShadowDialog.getLatestDialog().findViewById(com.obsatro.navui.library.R.id.is).performClick());
            host.runUntil(() -> connected.equals(status.getText().toString()), Duration.ofSeconds(20));
            assertEquals(connected, status.getText().toString());
            // Exactly one dialog more than before means consent was asked for only once.
            assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
            // The sign-in must also be published through the pub-sub manager, where the default
            // false would stand for not logged in.
            assertTrue(activity.getAppKit().getSystemPort().getPubSubManager()
                    .getBoolean("com.obsatro.navui.pubsub.cloudservice_logged_in", false));
        } finally {
            server.close();
        }
    }
}
