/*
 * Two Robolectric tests run the app on a registered device through one AndroidHost and wait on
 * observable results with host.runUntil instead of fixed sleeps. The first feeds a GPS fix and an
 * ordered broadcast that carries an active-route proposal, then polls the visible texts for the
 * proposal message. The second starts a NavCloud stub server and signs the user in through the
 * authentication screen and a consent dialog. A second client session on the same account then
 * adds a favorite, and the test polls NavKit's recorded calls for the location-sync call.
 */
package com.obsatro.belgradeapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obsatro.navcloud.client.ActiveRoute;
import com.obsatro.navcloud.client.ClientConfig;
import com.obsatro.navcloud.client.DeviceInfo;
import com.obsatro.navcloud.client.NavCloudClient;
import com.obsatro.navcloud.client.NavCloudServer;
import com.obsatro.navcloud.client.domain.Consent;
import com.obsatro.navcloud.client.domain.Favorite;
import com.obsatro.navcloud.client.domain.Location;
import com.obsatro.navcloud.client.domain.OAuth;
import com.obsatro.navcloud.client.domain.ProviderToken;
import com.obsatro.navcloud.client.domain.Route;
import com.obsatro.navcloud.common.PropertiesLoader;
import com.obsatro.navcloud.connector.api.NavCloudInternalAPI;
import com.obsatro.navcloud.server.NavCloudStubServer;
import com.obsatro.navkit.NavKit;
import com.obsatro.navui.appkit.NavCloudAuthenticationScreen;
import com.obsatro.navui.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.UUID;

/**
 * NavCloud, from the start on a registered device: a route plan that the connector proposes is
 * proposed to the user, and a favorite that another device of the account stores on the NavCloud
 * stand-in reaches the engine once the user signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class NavCloudTest {

    /**
     * JUnit 4 builds a new test-class instance for each test method, so each test gets its own
     * host.
     */
    private final AndroidHost host = new AndroidHost();

    @Test
    public void aRoutePlanProposedByTheConnectorIsProposedToTheUser() {
        final BelgradeAppActivity activity = host.launchRegisteredToHome();
        // the device's GPS reports where it is
        final android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.0907);
        fix.setLongitude(5.1214);
        // A new android.location.Location has time 0, so the fix is stamped with the current
        // wall-clock time instead.
        fix.setTime(System.currentTimeMillis());
        // The shadow hands the fix to listeners registered with this activity's LocationManager,
        // so the app has a current position before the proposal arrives.
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(fix);

        // the connector proposes the active route (a destination and a waypoint) that another device set
        final Route route = Route.routeBuilder().setDestination(new Location(52370216, 4895168))
                .setWaypoints(Arrays.asList(new Location(52090737, 5121420))).build();
        // The null argument means receivers need no permission.
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(
                NavCloudInternalAPI.buildActiveRouteProposalIntent(ActiveRoute.ROOT.withRouteData(route)), null);

        final String proposed = activity.getString(R.string.navui_new_navcloud_destination_received);
        // Java evaluates arguments left to right, so the failure message holds the texts from
        // before the wait, not after it.
        assertTrue(AndroidHost.visibleTexts(activity).toString(),
                host.runUntil(() -> AndroidHost.visibleTexts(activity).contains(proposed), Duration.ofSeconds(20)));
    }

    @Test
    public void aFavoriteStoredOnNavCloudReachesTheEngine() throws Exception {
        // The stub listens on the port of the configured server.url, which is where the app's
        // client connects.
        final NavCloudStubServer server = new NavCloudStubServer(new URL(PropertiesLoader.getProperty("server.url")).getPort());
        // The finally block closes the server even when an assertion fails, which frees the port.
        try {
            // The account has to exist before sign-in, so it is added before the app launches.
            server.addAccount("driver@example.com", "secret-1");
            final BelgradeAppActivity activity = host.launchRegisteredToHome();

            // the user signs in on the NavCloud login screen and consents
            activity.getAppKit().getSystemPort().startScreen(new Intent(NavCloudAuthenticationScreen.class.getSimpleName()));
            host.run(Duration.ofSeconds(2));
            ((EditText) activity.findViewById(R.id.fF)).setText("driver@example.com");
            ((EditText) activity.findViewById(R.id.fE)).setText("secret-1");
            // Counting the dialogs before the tap lets the wait below notice only a dialog that
            // the sign-in opens, not one shown earlier.
            final int shown = ShadowDialog.getShownDialogs().size();
            assertTrue(host.tap(R.id.gS));
            assertTrue(host.runUntil(() -> ShadowDialog.getShownDialogs().size() > shown, Duration.ofSeconds(20)));
            // performClick returns true only if the view had a click listener to run.
            assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.is).performClick());
            final TextView status = activity.findViewById(R.id.md);
            final String connected = activity.getString(R.string.navui_auth_connected_server);
            assertTrue(host.runUntil(() -> connected.equals(status.getText().toString()), Duration.ofSeconds(20)));

            // another device of the account stores a favorite
            final NavCloudClient other = NavCloudServer.createNavCloudServer(server.getServerUrl(), server.getServerUrl())
                    .createClient(ClientConfig.plain("another-device"));
            // The same timestamp is passed to both time arguments of the favorite.
            final long now = System.currentTimeMillis();
            // The consent tag comes from the server's own privacy agreement for the same selector,
            // so the consent matches what the stub expects.
            other.createSession(new OAuth("tomtom_v2", "driver@example.com", new ProviderToken("token", "refresh"), "driver@example.com"),
                    "tablet", "link", new Consent("the_selector", other.getPrivacyAgreement("the_selector").getTag()), new DeviceInfo("tablet"))
                    .addFavorite(Favorite.stateBuilder(UUID.randomUUID(), "Office", now, now,
                            new Location(52370216, 4895168, "Dam 1, Amsterdam")).build().getValue());

            assertTrue(NavKit.getReceivedCalls().toString(), host.runUntil(
                    () -> NavKit.getReceivedCalls().contains("iLocationSync.AddOrUpdateLocation"), Duration.ofSeconds(30)));
        } finally {
            server.close();
        }
    }
}
