package com.obsatro.navui.sigappkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsatro.belgradeapp.BelgradeAppActivity;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.library.R;
import com.obsatro.navui.setting.Setting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * An action made by the app kit opens the settings screen, which shows its setting screen in a
 * setting view made by the view kit.
 */
@RunWith(RobolectricTestRunner.class)
public class SigSettingsScreenTest {

    private static void collectTexts(final View view, final List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private ActivityController<BelgradeAppActivity> controller;

    private BelgradeAppActivity launch() {
        controller = Robolectric.buildActivity(BelgradeAppActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        return controller.get();
    }

    /**
     * The user leaves the app: the activity ends and releases the app kit, as on a device. Left
     * running, the kit's start-up hooks stay on the static event bus and answer the next test's
     * permission result on this activity, whose setting views then unregister receivers of an
     * application that is gone.
     */
    @After
    public void finishActivity() {
        controller.pause().stop().destroy();
    }

    @Test
    public void anActionOfTheAppKitOpensTheSettingsScreenWithTheTitleOfItsSettingScreen() {
        final BelgradeAppActivity activity = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        final AppContext appKit = activity.getAppKit();

        final Bundle arguments = new Bundle();
        arguments.putInt("setting-id", R.id.system_settings_root);
        assertTrue(appKit.newAction(Uri.parse("action://LaunchScreen/SettingsScreen")).execute(arguments));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(appKit.getSystemPort().getCurrentScreen() instanceof SigSettingsScreen);
        final List<String> texts = new ArrayList<String>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("system_settings_root"));
    }

    /**
     * A "setting" resource name in the action's query, as the rate reminder sends it, is resolved
     * to the setting screen of that id.
     */
    @Test
    public void aSettingNameInTheActionOpensTheSettingScreenOfThatId() {
        final BelgradeAppActivity activity = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        final AppContext appKit = activity.getAppKit();

        assertTrue(appKit.newAction(Uri.parse("action://LaunchScreen/SettingsScreen?setting=@id/navui_settings_help"))
                .execute(new Bundle()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(appKit.getSystemPort().getCurrentScreen() instanceof SigSettingsScreen);
        final List<String> texts = new ArrayList<String>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("navui_settings_help"));
    }

    /**
     * A setting whose value and visibility come from the same action adds its listener twice to
     * the broadcast manager's one receiver for that action: Android gets the receiver once while
     * the view lives, and none is left once the view is destroyed.
     */
    @Test
    public void aSettingWhoseValueAndVisibilityShareAnActionRegistersOneReceiverAndRemovesIt() {
        final BelgradeAppActivity activity = launch();
        final String action = "com.obsatro.navui.setting.SHARED";
        final Setting setting = new Setting(activity.getAppKit(), activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.key, "shared")
                .addAttribute(R.attr.valueAction, action).addAttribute(R.attr.valueStringExtra, "value")
                .addAttribute(R.attr.visibleAction, action).addAttribute(R.attr.visibleBooleanExtra, "visible")
                .build());
        final ShadowApplication android = shadowOf(RuntimeEnvironment.getApplication());

        setting.onCreateView(activity);
        assertEquals(1, android.getReceiversForIntent(new Intent(action)).size());

        setting.onDestroyView();
        assertFalse(android.hasReceiverForIntent(new Intent(action)));
    }
}
