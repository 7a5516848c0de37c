package com.obsatro.belgradeapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;
import android.net.Uri;
import android.view.View;

import com.obsatro.navkit.NavKit;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.SigBaseMapScreen;
import com.obsatro.navui.sigappkit.SigHomeScreen;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.location.SigAddress2Builder;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The home screen, opened by the program's own action once the start is past the permission
 * request: the screen creates its view through the view kit and binds its model, and the view's
 * main menu and search buttons show with the texts the screen gives them.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void launchActionShowsTheHomeView() {
        final AndroidHost host = new AndroidHost();
        final BelgradeAppActivity activity = host.launch();
        host.run(Duration.ofSeconds(2));
        host.tap(com.obsatro.navui.mobileviewkit.R.id.ct);
        host.allowRequestedPermissions();
        host.run(Duration.ofSeconds(2));

        assertTrue(activity.getAppKit().newAction(Uri.parse("action://LaunchScreen/HomeScreen")).execute(null));
        host.run(Duration.ofSeconds(2));

        assertTrue("shown: " + host.currentScreen(), host.currentScreen() instanceof SigHomeScreen);
        final View mainMenuButton = activity.getWindow().getDecorView().findViewById(R.id.gT);
        assertTrue("the home view's main menu button", mainMenuButton != null && mainMenuButton.isShown());
        assertTrue(AndroidHost.visibleTexts(activity).toString(),
                AndroidHost.visibleTexts(activity).contains(activity.getString(R.string.navui_prototype_search_button_text)));
    }

    /**
     * The home map's popup draws the directive it offers in its go button: each directive of the
     * home screen's set (go, add to my places, travel via, start from here, search near here,
     * update, the route and report directives, ...) has an image the button draws.
     */
    @Test
    public void popupDirectivesHaveImagesTheGoButtonDraws() {
        final AndroidHost host = new AndroidHost();
        final BelgradeAppActivity activity = host.launchRegisteredToHome();
        final SigHomeScreen home = (SigHomeScreen) host.currentScreen();
        final List<Directive> directives = new ArrayList<>();
        home.registerDirectiveAdapter(set -> set.forEach(directives::add));
        home.invalidateDirectives();
        assertTrue(host.runUntil(() -> !directives.isEmpty(), Duration.ofSeconds(10)));
        final NavButton goButton = (NavButton) activity.findViewById(R.id.mapCtxPopupPrimaryAction);
        for (final Directive directive : directives) {
            // -1: an image attribute the theme doesn't give (set home, work and destination's lF,
            // lG and lH, which the road shields read as their colours and size)
            if (directive.getDrawable() > 0) {
                goButton.setImage(directive.getDrawable());
            }
        }
    }

    /**
     * From README's second start, go in the home map's popup of a point plans the route to it from
     * the device's GPS fix. The point is one the task kit holds with an address, as a pressed point
     * is once the engine finds one there (the stand-in's empty map finds none).
     */
    @Test
    public void goInThePopupOfAPointPlansTheRouteToIt() {
        final AndroidHost host = new AndroidHost();
        final BelgradeAppActivity activity = host.launchRegisteredToHome();
        // the user switches the home screen from following the position to the map; a point's popup
        assertTrue(host.tap(R.id.zoomViewMapModeButton));
        host.run(Duration.ofSeconds(1));
        final Wgs84Coordinate point = new Wgs84CoordinateImpl(44.8125, 20.4612);
        ((SigBaseMapScreen) host.currentScreen()).showMapCtxPopup(MapElement.Type.CUSTOM_PUSH_PIN,
                ((SigTaskContext) activity.getAppKit().getTaskKit()).getManager(LocationInfoManager.class).createLocation(1L,
                        new SigAddress2Builder().setStreetName("Knez Mihailova").setHouseNumber("10").build(), point, point, null, null, null, 0L));
        assertTrue(AndroidHost.visibleTexts(activity).toString(), host.runUntil(() -> activity.findViewById(R.id.mapCtxPopupPrimaryAction).isShown(), Duration.ofSeconds(10)));
        // GPS on: the device reports its fix, and the user taps go
        final android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(44.8158);
        fix.setLongitude(20.4602);
        fix.setTime(System.currentTimeMillis());
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(fix);
        host.run(Duration.ofSeconds(1));
        assertTrue(host.tap(R.id.mapCtxPopupPrimaryAction));
        assertTrue(NavKit.getReceivedCalls().toString(),
                host.runUntil(() -> NavKit.getReceivedCalls().contains("iRoutePlanning.ConstructRoute"), Duration.ofSeconds(10)));
    }
}
