/*
 * Runs the NavCloud connector service under Robolectric against a NavCloudStubServer on the port
 * named by the server.url property, with one account added in setUp. Each test copies the app's
 * NavCloud.properties asset into the files directory, builds the binding intent through a
 * NavCloudConnectionProvider for that file, and binds the service. The service is kept in a field
 * so tearDown can destroy it. The connector's broadcasts are gathered in a list that the await
 * helpers poll while idling the main looper. Sticky events are read straight from the service's
 * event bus.
 */
package com.obsatro.navcloud.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Messenger;

import com.obsatro.navcloud.client.ClientConfig;
import com.obsatro.navcloud.client.DeviceInfo;
import com.obsatro.navcloud.client.Favorites;
import com.obsatro.navcloud.client.NavCloudServer;
import com.obsatro.navcloud.client.NavCloudSession;
import com.obsatro.navcloud.client.domain.Consent;
import com.obsatro.navcloud.client.domain.Favorite;
import com.obsatro.navcloud.client.domain.Location;
import com.obsatro.navcloud.client.domain.OAuth;
import com.obsatro.navcloud.client.domain.ProviderToken;
import com.obsatro.navcloud.client.NavCloudClient;
import com.obsatro.navcloud.client.android.NeedConsent;
import com.obsatro.navcloud.common.PropertiesLoader;
import com.obsatro.navcloud.connector.api.NavCloudConnectionProvider;
import com.obsatro.navcloud.connector.api.NavCloudConnectorAPI;
import com.obsatro.navcloud.connector.api.OAuthCredentialException;
import com.obsatro.navcloud.connector.domain.NCConsent;
import com.obsatro.navcloud.connector.domain.NCOAuth;
import com.obsatro.navcloud.server.NavCloudStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * The NavCloud connector service, bound as the app binds it (its intent built by the connector's
 * own provider, with the app's signed NavCloud.properties), against the NavCloud stand-in on this
 * machine at the address the app's settings name: an account of the server signs in, a wrong
 * password is refused, a change of another device of the account reaches the connector, and a
 * properties file that the distribution did not sign is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavCloudConnectorServiceTest {

    private static final String USER = "driver@example.com";

    private static final String PASSWORD = "secret-1";

    private NavCloudStubServer server;

    /**
     * Set by bind and destroyed in tearDown; it stays null when a test never binds.
     */
    private NavCloudConnectorService service;

    /**
     * Filled by the receiver registered in setUp and scanned by await(String).
     */
    private final List<Intent> broadcasts = new ArrayList<Intent>();

    @Before
    public void setUp() throws Exception {
        server = new NavCloudStubServer(new URL(PropertiesLoader.getProperty("server.url")).getPort());
        server.addAccount(USER, PASSWORD);
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.obsatro.navcloud.connector.SESSION_CREATED");
        filter.addAction("com.obsatro.navcloud.connector.INVALID_MISSING_PROPERTIES_FILE");
        // The receiver sits on the application context for both connector actions and records
        // every intent it gets.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
    }

    @After
    public void tearDown() throws Exception {
        // Only a bound service is destroyed.
        if (service != null) {
            service.onDestroy();
        }
        server.close();
    }

    /** The properties file where the app's start-up hook puts it, copied from the app's asset. */
    private static String propertiesFile() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final File file = new File(app.getFilesDir(), "NavCloud.properties");
        // Overwrites any earlier copy. read returns -1 at the end of the asset, which ends the
        // loop.
        try (InputStream in = app.getAssets().open("NavCloud.properties"); OutputStream out = new FileOutputStream(file)) {
            final byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return file.getPath();
    }

    /**
     * Both package names in the intent are the test app's own. Robolectric creates the service
     * with that intent, and its binder is wrapped in a Messenger for sending connector API
     * messages.
     */
    private Messenger bind(final NavCloudConnectionProvider provider) {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent intent = provider.bindingIntentBuilder().withNCCProcessPackageName(app.getPackageName())
                .withNavKitProcessPackageName(app.getPackageName()).buildIntent();
        service = Robolectric.buildService(NavCloudConnectorService.class, intent).create().get();
        return new Messenger(service.onBind(intent));
    }

    /**
     * Polls for up to 20 seconds, idling the main looper each round so queued broadcasts reach the
     * receiver. Returns the first recorded intent with the action, or null on timeout.
     */
    private Intent await(final String action) throws Exception {
        final long end = System.currentTimeMillis() + 20000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (final Intent intent : broadcasts) {
                if (action.equals(intent.getAction())) {
                    return intent;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * Polls the same way but returns nothing, also on timeout, so callers test the condition again
     * and assert it.
     */
    private static void await(final BooleanSupplier condition) throws Exception {
        final long end = System.currentTimeMillis() + 20000L;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void anAccountSignsInAndAFavoriteOfAnotherDeviceReachesTheConnector() throws Exception {
        final NavCloudConnectionProvider provider = new NavCloudConnectionProvider(propertiesFile());
        final Messenger connector = bind(provider);
        try {
            // A wrong password must throw OAuthCredentialException. The AssertionError below is
            // not of that type, so it escapes the catch and fails the test.
            provider.createTomTomCredentials(USER, "wrong");
            throw new AssertionError("a wrong password signed in");
        } catch (final OAuthCredentialException expected) {
            // refused as the sign-in server refuses it
        }

        final NCOAuth credentials = provider.createTomTomCredentials(USER, PASSWORD);
        // The selector sent here must match the one in the consent sent below.
        connector.send(NavCloudConnectorAPI.buildAccessTokenMessage(credentials, "the_selector"));
        // the connector asks for the consent (Robolectric delivers no sticky ordered broadcast: the
        // request is read where the connector takes it from)
        await(() -> service.getNavCloud().getEventBus().getStickyEvent(NeedConsent.class) != null);
        final NeedConsent needConsent = service.getNavCloud().getEventBus().getStickyEvent(NeedConsent.class);
        assertNotNull("the connector asks for the consent", needConsent);
        // The consent names the tag of the agreement the connector's request carried.
        connector.send(NavCloudConnectorAPI.buildPrivacyAgreementAcceptedMessage(
                new NCConsent("the_selector", needConsent.getPrivacyAgreement().getTag())));
        final Intent session = await("com.obsatro.navcloud.connector.SESSION_CREATED");
        assertNotNull("the connector has a session", session);
        // The broadcast's principal identifier is the account's user name.
        assertEquals(USER, NavCloudConnectorAPI.getPrincipalIdentifier(session));

        // the device's network comes up (Android tells it by a sticky broadcast): the connector
        // starts to sync
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        // another device of the same account stores a favorite
        final NavCloudClient other = NavCloudServer.createNavCloudServer(server.getServerUrl(), server.getServerUrl())
                .createClient(ClientConfig.plain("another-device"));
        // The provider identifier from the connector's credentials and the same user name give a
        // session of the same account. Its consent uses the current agreement of the same
        // selector.
        final NavCloudSession otherSession = other.createSession(
                new OAuth(credentials.getProviderIdentifier(), USER, new ProviderToken("token", "refresh"), USER), "tablet",
                "link", new Consent("the_selector", other.getPrivacyAgreement("the_selector").getTag()), new DeviceInfo("tablet"));
        final long now = System.currentTimeMillis();
        otherSession.addFavorite(Favorite.stateBuilder(UUID.randomUUID(), "Office", now, now,
                new Location(52370216, 4895168, "Dam 1, Amsterdam")).build().getValue());

        // Waits until the connector's sticky Favorites event holds the new favorite.
        await(() -> hasFavorite("Office"));
        assertTrue("the favorite reached the connector", hasFavorite("Office"));
    }

    /**
     * Looks through the latest sticky Favorites event on the connector's event bus; returns false
     * when none has been posted yet.
     */
    private boolean hasFavorite(final String name) {
        final Favorites favorites = service.getNavCloud().getEventBus().getStickyEvent(Favorites.class);
        if (favorites != null) {
            for (final Favorite favorite : favorites.getValues()) {
                if (name.equals(favorite.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aPropertiesFileTheDistributionDidNotSignIsRefused() throws Exception {
        final String path = propertiesFile();
        final File file = new File(path);
        // Prefixes the app identifier's value with "another.", so the file no longer matches its
        // signature. ISO-8859-1 maps bytes to chars one to one, so every other byte is written
        // back unchanged.
        Files.write(file.toPath(), new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1)
                .replace("NavCloudAppIdentifier=", "NavCloudAppIdentifier=another.").getBytes(StandardCharsets.ISO_8859_1));
        bind(new NavCloudConnectionProvider(path));
        assertNotNull(await("com.obsatro.navcloud.connector.INVALID_MISSING_PROPERTIES_FILE"));
        // The service also records the failed check in isPropertiesFileValid.
        assertFalse(service.isPropertiesFileValid);
    }
}
