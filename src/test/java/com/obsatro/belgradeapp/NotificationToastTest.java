package com.obsatro.belgradeapp;

import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsatro.navui.appkit.ContentSelectionScreen;
import com.obsatro.navui.appkit.HomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The notification toast on the home screen of README's second start: the start's notification
 * that no voice is installed takes the user's touch on itself only, and the map beside it stays
 * the map's.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationToastTest {

    @Test
    public void whileTheNoVoiceNotificationShowsATapOnTheMapStaysOnTheMap() {
        final AndroidHost host = new AndroidHost();
        host.prepareRegisteredDevice();
        final BelgradeAppActivity activity = host.launch();
        final View window = activity.getWindow().getDecorView();
        final String message = activity.getString(com.obsatro.navui.mobileappkit.R.string.no_voice_installed_message);
        assertTrue(AndroidHost.visibleTexts(activity).toString(), host.runUntil(
                () -> host.currentScreen() instanceof HomeScreen && label(window, message) != null && label(window, message).isLaidOut(),
                Duration.ofSeconds(60)));
        final Rect toast = new Rect();
        label(window, message).getGlobalVisibleRect(toast);

        // the user taps the map beside the notification: the home screen stays
        assertTrue("the notification's text " + toast, toast.bottom < window.getHeight() / 3);
        host.touch(window.getWidth() / 3f, window.getHeight() / 3f, Duration.ofMillis(100));
        host.run(Duration.ofSeconds(1));
        assertTrue("shown: " + host.currentScreen(), host.currentScreen() instanceof HomeScreen);

        // and then the notification itself: it opens the voice downloads
        host.touch(toast.exactCenterX(), toast.exactCenterY(), Duration.ofMillis(100));
        host.run(Duration.ofSeconds(1));
        assertTrue("shown: " + host.currentScreen(), host.currentScreen() instanceof ContentSelectionScreen);
    }

    /** @return the shown text view in the tree whose text begins with the given one, or null */
    private static TextView label(final View view, final String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().startsWith(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final TextView found = label(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
