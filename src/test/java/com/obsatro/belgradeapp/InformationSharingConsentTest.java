package com.obsatro.belgradeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.InformationSharingConsentScreen;
import com.obsatro.navui.appkit.UsageTrackingConsentScreen;
import com.obsatro.navui.mobileappkit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The information sharing consent as the start-up phase shows it: on a device where the welcome
 * flow is done but the agreements were never answered, the consent hook opens the information
 * sharing consent, whose explanation animations run one after the other; the user accepts it and
 * then the usage tracking consent that follows. The answers and the agreements' versions are
 * stored under the keys that the consent hook (at this start and the next) and the kits read, and
 * the start goes on to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationSharingConsentTest {

    @Test
    public void consentAnsweredAtTheStartIsStoredAndTheStartGoesOn() {
        final AndroidHost host = new AndroidHost();
        host.prepareRegisteredDevice();
        final SharedPreferences settings = RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.obsatro.navui.settings", Context.MODE_PRIVATE);
        settings.edit().remove("com.obsatro.navui.setting.MOBILE_INFO_SHARING_DISPLAYED")
                .remove("com.obsatro.mobile.settings.MOBILE_DATA_SHARING_AGREEMENT_APPROVED_VERSION")
                .remove("com.obsatro.navui.setting.MOBILE_USAGE_TRACKING_DISPLAYED")
                .remove("com.obsatro.mobile.settings.MOBILE_USAGE_TRACKING_AGREEMENT_APPROVED_VERSION").commit();
        final BelgradeAppActivity activity = host.launch();
        host.runUntil(() -> host.currentScreen() instanceof InformationSharingConsentScreen, Duration.ofSeconds(60));
        // long enough for each of the five explanation animations to run
        host.run(Duration.ofSeconds(15));
        assertTrue("shown: " + host.currentScreen(), host.currentScreen() instanceof InformationSharingConsentScreen);

        assertTrue("the consent's accept button", host.tap(com.obsatro.navui.mobileviewkit.R.id.bl));
        host.run(Duration.ofSeconds(2));
        assertTrue("shown: " + host.currentScreen(), host.currentScreen() instanceof UsageTrackingConsentScreen);
        assertTrue("the usage tracking consent's accept button", host.tap(com.obsatro.navui.mobileviewkit.R.id.dG));
        host.runUntil(() -> host.currentScreen() instanceof HomeScreen, Duration.ofSeconds(60));

        assertTrue(settings.getBoolean("com.obsatro.navui.setting.MOBILE_INFO_SHARING_DISPLAYED", false));
        assertEquals(activity.getResources().getInteger(R.integer.data_sharing_agreement_version),
                settings.getInt("com.obsatro.mobile.settings.MOBILE_DATA_SHARING_AGREEMENT_APPROVED_VERSION", -1));
        assertEquals(activity.getResources().getInteger(R.integer.usage_tracking_agreement_version),
                settings.getInt("com.obsatro.mobile.settings.MOBILE_USAGE_TRACKING_AGREEMENT_APPROVED_VERSION", -1));
        assertTrue("live services follow the consent", settings.getBoolean("com.obsatro.navui.setting.LiveServicesEnabled", false));
        assertTrue(settings.getBoolean("com.obsatro.navui.setting.AppActivityUsageConsentExt", false));
        assertTrue("shown: " + host.currentScreen(), host.currentScreen() instanceof HomeScreen);
    }
}
