package com.obsatro.navui.sigappkit;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

    @Test
    public void anActionOfTheAppKitOpensTheSettingsScreenWithTheTitleOfItsSettingScreen() {
        final BelgradeAppActivity activity = Robolectric.buildActivity(BelgradeAppActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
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
}
