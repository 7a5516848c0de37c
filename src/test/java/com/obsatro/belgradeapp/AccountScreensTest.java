package com.obsatro.belgradeapp;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obsatro.navui.appkit.UserLoginScreen;
import com.obsatro.navui.mobileappkit.MobilePasswordRecoveryScreen;
import com.obsatro.navui.mobileappkit.MobileUserLoginScreen;
import com.obsatro.navui.mobileappkit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The account screens, opened as the services screen opens the login screen: a sign-in with
 * empty fields is refused with the notification toast, and the forgotten password link opens the
 * password recovery screen, which refuses a missing address the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Test
    public void emptyFieldsAreRefusedOnTheLoginAndPasswordRecoveryScreens() {
        final AndroidHost host = new AndroidHost();
        final BelgradeAppActivity activity = host.launch();
        host.run(Duration.ofSeconds(2));
        host.tap(com.obsatro.navui.mobileviewkit.R.id.ct);
        host.allowRequestedPermissions();
        host.run(Duration.ofSeconds(2));

        activity.getAppKit().getSystemPort().startScreen(new Intent(UserLoginScreen.class.getSimpleName()));
        host.run(Duration.ofSeconds(2));
        assertTrue("shown: " + host.currentScreen(), host.currentScreen() instanceof MobileUserLoginScreen);
        assertTrue(host.tap(com.obsatro.navui.mobileviewkit.R.id.bX));
        host.run(Duration.ofSeconds(1));
        assertTrue(AndroidHost.visibleTexts(activity).toString(),
                AndroidHost.visibleTexts(activity).contains(activity.getString(R.string.gR)));

        assertTrue(host.tap(com.obsatro.navui.mobileviewkit.R.id.cb));
        host.run(Duration.ofSeconds(2));
        assertTrue("shown: " + host.currentScreen(), host.currentScreen() instanceof MobilePasswordRecoveryScreen);
        assertTrue(host.tap(com.obsatro.navui.mobileviewkit.R.id.co));
        host.run(Duration.ofSeconds(1));
        assertTrue(AndroidHost.visibleTexts(activity).toString(),
                AndroidHost.visibleTexts(activity).contains(activity.getString(R.string.invalid_email_error)));
    }
}
