package com.obsatro.belgradeapp;

import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.EditText;

import com.obsatro.navui.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/**
 * A picked search result shown on the map, from README's second start (a registered device, on
 * the home screen with the task kit ready).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPreviewTest {

    /** The coordinate search's result, tapped, shows the map with the point's popup. */
    @Test
    public void aPickedCoordinateShowsOnTheMapWithItsPopup() {
        final AndroidHost host = new AndroidHost();
        final BelgradeAppActivity activity = host.launchRegisteredToHome();
        assertTrue(activity.getAppKit().newAction(Uri.parse("action://LaunchScreen/SearchScreen")).execute(null));
        host.run(Duration.ofSeconds(2));
        // the location button's list: the user picks the coordinate search and types a point
        assertTrue(host.tap(R.id.gP));
        host.run(Duration.ofSeconds(2));
        assertTrue(AndroidHost.tapText(activity.getWindow().getDecorView(), activity.getString(R.string.navui_location_modifier_latitude_longitude)));
        host.run(Duration.ofSeconds(2));
        ((EditText) activity.findViewById(R.id.fD)).setText("44.8125, 20.4612");
        // the result row comes with the engine's location at the point
        final String result = activity.getString(R.string.navui_location_coordinate_entry_latitude_longitude_format);
        host.runUntil(() -> AndroidHost.shownText(activity.getWindow().getDecorView(), result) != null, Duration.ofSeconds(10));
        assertTrue(AndroidHost.visibleTexts(activity).toString(), AndroidHost.tapText(activity.getWindow().getDecorView(), result));
        // the empty map has no address there: the popup shows the coordinates
        final boolean shown = host.runUntil(() -> AndroidHost.visibleTexts(activity)
                .containsAll(Arrays.asList("44.812500 North", "20.461201 East")), Duration.ofSeconds(10));
        assertTrue(AndroidHost.visibleTexts(activity).toString(), shown);
    }
}
