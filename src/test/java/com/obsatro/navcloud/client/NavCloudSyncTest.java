/*
 * Runs the NavCloud client against a NavCloudStubServer on loopback, made anew for each test, with
 * both server URLs of the client pointing at it. Most tests sign in twice as the same user under
 * different device names through signIn, which consents to whatever agreement the server offers at
 * that moment. They write through one session and read through the other, or through a session
 * opened later. A session of a second user checks that data stays per user. Covered: the calls
 * made without a session, privacy consent, favorites and home, the active route, GPX tracks and
 * their point chunks, the change feed, saved sessions and device coordinates.
 */
package com.obsatro.navcloud.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obsatro.navcloud.client.domain.Consent;
import com.obsatro.navcloud.client.domain.Coordinates;
import com.obsatro.navcloud.client.domain.Favorite;
import com.obsatro.navcloud.client.domain.Location;
import com.obsatro.navcloud.client.domain.OAuth;
import com.obsatro.navcloud.client.domain.PointsChunk;
import com.obsatro.navcloud.client.domain.PrivacyAgreement;
import com.obsatro.navcloud.client.domain.ProviderToken;
import com.obsatro.navcloud.client.domain.Route;
import com.obsatro.navcloud.client.domain.Track;
import com.obsatro.navcloud.client.domain.TrackPoint;
import com.obsatro.navcloud.client.domain.TrackState;
import com.obsatro.navcloud.server.NavCloudStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Round trips of the NavCloud client against the NavCloud stand-in on loopback: what one device of a
 * user stores, another device of the same user reads.
 */
public class NavCloudSyncTest {

    /**
     * A new server is made before each test and closed after it.
     */
    private NavCloudStubServer server;

    private NavCloudClient client;

    /**
     * Both address arguments get the same URL, so every address the client is given leads to the
     * one loopback server.
     */
    @Before
    public void setUp() throws Exception {
        server = new NavCloudStubServer();
        client = NavCloudServer.createNavCloudServer(server.getServerUrl(), server.getServerUrl())
                .createClient(ClientConfig.plain("navcloud-test"));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * Reads the agreement on each call, so the consent carries the tag the server expects right
     * now. The device name serves as device id, in the link text and as DeviceInfo. Each call
     * creates a new session, even for a user and device already signed in.
     */
    private NavCloudSession signIn(final String user, final String device) {
        final PrivacyAgreement agreement = client.getPrivacyAgreement("default");
        return client.createSession(new OAuth("test-provider", user, new ProviderToken("token-" + user, "refresh"), user),
                device, "link:" + user + "@" + device, new Consent("default", agreement.getTag()), new DeviceInfo(device));
    }

    @Test
    public void theServerAnswersWithoutASession() throws Exception {
        assertTrue(client.pingServer(5, TimeUnit.SECONDS));
        final long before = System.currentTimeMillis();
        final long serverTime = client.retrieveServerTimestamp();
        // The server clock must lie within a minute of the local clock read just before the call.
        assertTrue(Math.abs(serverTime - before) < 60000L);
        final PrivacyAgreement agreement = client.getPrivacyAgreement("default");
        // agreement-1 is the tag the server starts with; the next test changes it through
        // setAgreement.
        assertEquals("agreement-1", agreement.getTag());
        assertNotNull(agreement.getBody());
    }

    @Test
    public void aConsentToAnOlderAgreementIsRefused() {
        // The consent is taken before the agreement changes, so it names the old tag.
        final Consent oldConsent = new Consent("default", client.getPrivacyAgreement("default").getTag());
        server.setAgreement("default", "agreement-2", "A changed agreement.");
        try {
            client.createSession(new OAuth("test-provider", "alice", new ProviderToken("a", "r"), "alice"), "phone",
                    "link", oldConsent, null);
            fail("a session was made with an outdated consent");
        } catch (final NavCloudPrivacyConsentException expected) {
            // The exception carries the server's numeric code for an invalid consent, compared
            // through the ServerErrorCode enum.
            assertEquals(ServerErrorCode.InvalidPrivacyConsent.getServerCode(), expected.getErrorCode());
        }
        // Reading the agreement again gives the new tag. A consent to that tag makes a session,
        // here also with no DeviceInfo.
        final Consent newConsent = new Consent("default", client.getPrivacyAgreement("default").getTag());
        assertNotNull(client.createSession(new OAuth("test-provider", "alice", new ProviderToken("a", "r"), "alice"), "phone",
                "link", newConsent, null));
    }

    @Test
    public void aFavoriteMadeOnOneDeviceIsSeenAndDeletedOnAnother() {
        final NavCloudSession phone = signIn("alice", "phone");
        final NavCloudSession tablet = signIn("alice", "tablet");
        // A second user on the same server, whose favorites must stay empty.
        final NavCloudSession otherUser = signIn("bob", "phone");

        final Location office = new Location(52370216, 4895168, "Dam 1, Amsterdam");
        final long now = System.currentTimeMillis();
        // stateBuilder gives a FavoriteState and getValue() takes the Favorite out of it. The same
        // id, name, location and starred flag must come back on the tablet.
        final Favorite favorite = Favorite.stateBuilder(UUID.randomUUID(), "Office", now, now, office).setStarred(true)
                .build().getValue();
        // addFavorite returns the user's whole set after the add; it is kept so it can be pushed
        // back later as a stale copy.
        final Favorites afterAdd = phone.addFavorite(favorite);
        assertEquals(1, afterAdd.getValues().size());

        final Set<Favorite> seen = tablet.getFavorites().getValues();
        assertEquals(1, seen.size());
        final Favorite copy = seen.iterator().next();
        assertEquals(favorite.getId(), copy.getId());
        assertEquals("Office", copy.getName());
        assertEquals(office, copy.getLocation());
        assertTrue(copy.isStarred());
        assertTrue(otherUser.getFavorites().getValues().isEmpty());

        // A delete on the tablet shows in the phone's next read.
        tablet.deleteFavorite(copy);
        final Favorites afterDelete = phone.getFavorites();
        assertTrue(afterDelete.getValues().isEmpty());
        // the removal is kept as a removed element, so a stale copy can't bring the favorite back
        assertEquals(1, afterDelete.getElements().size());
        // afterAdd holds the element's state from before the removal. Pushing it back must not
        // bring the favorite back for the tablet, since the removal is the later state.
        phone.setFavorites(afterAdd);
        assertTrue(tablet.getFavorites().getValues().isEmpty());
    }

    @Test
    public void homeIsReplacedNotDuplicated() {
        final NavCloudSession phone = signIn("carol", "phone");
        final long now = System.currentTimeMillis();
        // The two homes have different random ids, so the second call must replace the first home
        // rather than add another. A fresh tablet session reads the result.
        phone.updateHome(Favorite.stateBuilder(UUID.randomUUID(), "Old home", now, now, new Location(1000000, 2000000)).build()
                .getValue());
        phone.updateHome(Favorite.stateBuilder(UUID.randomUUID(), "New home", now, now, new Location(3000000, 4000000)).build()
                .getValue());
        final Favorites favorites = signIn("carol", "tablet").getFavorites();
        assertEquals("New home", favorites.getHome().getName());
        assertEquals(new Location(3000000, 4000000), favorites.getHome().getLocation());
        phone.deleteHome();
        // After deleteHome, a new session finds no home at all.
        assertNull(signIn("carol", "tablet").getFavorites().getHome());
    }

    @Test
    public void theActiveRouteGoesAcrossAndTooManyWaypointsAreRefused() {
        final NavCloudSession phone = signIn("dave", "phone");
        final NavCloudSession tablet = signIn("dave", "tablet");
        // A fresh account's active route is the initial one until some device sets it.
        assertTrue(tablet.getActiveRoute().isInitial());

        final Location destination = new Location(48856613, 2352222, "Paris");
        final Route route = Route.routeBuilder().setDestination(destination)
                .setWaypoints(Collections.singletonList(new Location(50850340, 4351710))).build();
        // withRouteData on ActiveRoute.ROOT carries the route. The tablet must then see it as no
        // longer initial, with its destination and its one waypoint.
        phone.setActiveRoute(ActiveRoute.ROOT.withRouteData(route));

        final ActiveRoute received = tablet.getActiveRoute();
        assertFalse(received.isInitial());
        assertEquals(destination, received.getRouteData().getDestination());
        assertEquals(1, received.getRouteData().getWaypoints().size());
        assertEquals(new Location(50850340, 4351710), received.getRouteData().getWaypoints().get(0));

        final List<Location> waypoints = new ArrayList<Location>();
        // The loop runs from 0 to MAX_WAYPOINTS inclusive, which is one waypoint over the limit: a
        // limit of 50 would give 51.
        for (int i = 0; i <= NavCloudStubServer.MAX_WAYPOINTS; i++) {
            waypoints.add(new Location(50000000 + i * 1000, 4000000));
        }
        try {
            // The new route is built on the one the tablet last read.
            phone.setActiveRoute(received.withRouteData(Route.routeBuilder().setDestination(destination)
                    .setWaypoints(waypoints).build()));
            fail("a route with too many waypoints was stored");
        } catch (final MaximumWaypointsExceededException expected) {
            // The exception reports the limit the server enforced.
            assertEquals(NavCloudStubServer.MAX_WAYPOINTS, expected.getMaxWaypoints());
        }
        // The refused write leaves the earlier route in place.
        assertEquals(route, tablet.getActiveRoute().getRouteData());
    }

    /**
     * Builds a GPX 1.1 document with the given number of track points, all at longitude 4.5. Point
     * i gets a latitude of "52." followed by i in six digits, elevation i, and a time whose
     * minutes and seconds are i / 60 and i % 60; point 149 gets latitude 52.000149 and time
     * 10:02:29. Latitudes stay distinct up to 999999 points, and times stay valid up to 3600
     * points.
     */
    private static byte[] gpx(final int points) {
        final StringBuilder gpx = new StringBuilder();
        gpx.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<gpx version=\"1.1\" creator=\"test\"><trk><trkseg>");
        for (int i = 0; i < points; i++) {
            gpx.append("<trkpt lat=\"52.").append(String.format("%06d", i)).append("\" lon=\"4.5\"><ele>").append(i)
                    .append("</ele><time>2020-01-01T10:").append(String.format("%02d:%02d", i / 60, i % 60))
                    .append("Z</time></trkpt>");
        }
        gpx.append("</trkseg></trk></gpx>");
        return gpx.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void anUploadedTrackIsRenamedDeletedAndItsPointsFetched() throws Exception {
        final NavCloudSession phone = signIn("erin", "phone");
        final NavCloudSession tablet = signIn("erin", "tablet");
        final byte[] file = gpx(150);
        // The declared length is the file's byte count.
        final Tracks uploaded = phone.uploadGPXFile("Morning ride.gpx", file.length, new ByteArrayInputStream(file));
        assertEquals(1, uploaded.getValues().size());
        final Track track = uploaded.getValues().iterator().next();
        // The track is named after the file, without its .gpx ending.
        assertEquals("Morning ride", track.getName());
        // 150 points come back as two chunks; the next checks expect the first chunk to hold 100
        // points.
        assertEquals(2, track.getChunks().size());

        // A chunk is fetched by the track id and the hash the track lists for it, here from the
        // other device.
        final PointsChunk first = tablet.getTrackPointsChunk(track.getId(), track.getChunks().get(0).getHash());
        assertEquals(100, first.getPoints().size());
        final TrackPoint point = first.getPoints().get(1);
        // Degrees come back scaled by a million, so point 1 at 52.000001, 4.5 gives 52000001,
        // 4500000. Its altitude is its elevation 1, and its timestamp is its GPX time in epoch
        // milliseconds.
        assertEquals(new Coordinates(52000001, 4500000), point.getCoordinates());
        assertEquals(Integer.valueOf(1), point.getAltitude());
        assertEquals(Long.valueOf(1577872801000L), point.getTimestamp());

        final TrackState state = tablet.getTracks().getElements().iterator().next();
        // Chunks may be delivered on a thread other than the test's, hence the synchronized list.
        // onFinished releases the latch.
        final List<TrackPoint> all = Collections.synchronizedList(new ArrayList<TrackPoint>());
        final CountDownLatch finished = new CountDownLatch(1);
        final Future<?> download = tablet.getAllPointsForTrack(state, new TrackPointsChunkListener() {
            @Override
            public void onNewChunk(final UUID trackId, final PointsChunk chunk) {
                assertEquals(track.getId(), trackId);
                all.addAll(chunk.getPoints());
            }

            @Override
            public void onFinished(final AuthenticatedSession session) {
                finished.countDown();
            }

            @Override
            public void onFeedCancelled(final AuthenticatedSession session) {
            }
        });
        assertTrue(finished.await(20, TimeUnit.SECONDS));
        // Waiting on the Future as well surfaces any exception the download ended with, as an
        // ExecutionException.
        download.get(20, TimeUnit.SECONDS);
        assertEquals(150, all.size());
        // The last collected point, index 149, carries latitude 52.000149, so the last point
        // arrived last.
        assertEquals(new Coordinates(52000149, 4500000), all.get(149).getCoordinates());

        final Map<UUID, String> names = new HashMap<UUID, String>();
        // renameTracks takes a map from track id to new name, so one call can rename several
        // tracks.
        names.put(track.getId(), "Ride to work");
        tablet.renameTracks(names);
        final Track renamed = phone.getTracks().getValues().iterator().next();
        assertEquals("Ride to work", renamed.getName());

        phone.deleteTrack(renamed);
        // The deletion on the phone empties the tablet's track list.
        assertTrue(tablet.getTracks().getValues().isEmpty());
    }

    @Test
    public void aFileThatIsNoGpxIsRefused() {
        final NavCloudSession phone = signIn("frank", "phone");
        // Plain text under a .gpx name: the name alone does not get the file accepted.
        final byte[] file = "not a track".getBytes(StandardCharsets.UTF_8);
        try {
            phone.uploadGPXFile("notes.gpx", file.length, new ByteArrayInputStream(file));
            fail("a file that is no GPX was taken");
        } catch (final NavCloudCommunicationException expected) {
            // The refusal comes back as a communication exception with HTTP 400, and no track is
            // stored.
            assertEquals(400, expected.getHttpResponseCode());
        }
        assertTrue(phone.getTracks().getValues().isEmpty());
    }

    @Test
    public void theChangeFeedTellsOfAnotherDevicesChange() throws Exception {
        final NavCloudSession phone = signIn("grace", "phone");
        final NavCloudSession tablet = signIn("grace", "tablet");
        // Updates arrive from the feed's side; the blocking queue hands them to the test in order,
        // with a timeout on each poll.
        final BlockingQueue<Favorites> updates = new LinkedBlockingQueue<Favorites>();
        final CountDownLatch cancelled = new CountDownLatch(1);
        // Only the favorites change and the cancel callbacks are overridden from
        // FeedListener.Base.
        final Future<?> feed = phone.monitorChangeFeed(new FeedListener.Base() {
            @Override
            public void onFavoritesChanged(final AuthenticatedSession session, final Favorites entity) {
                updates.add(entity);
            }

            @Override
            public void onFeedCancelled(final AuthenticatedSession session) {
                cancelled.countDown();
            }
        }, 5000L);
        // the feed starts with the present favorites: none
        final Favorites initial = updates.poll(20, TimeUnit.SECONDS);
        assertNotNull(initial);
        assertTrue(initial.getValues().isEmpty());

        final long now = System.currentTimeMillis();
        // The change is made on the tablet, another device of the same user, and must reach the
        // phone's feed.
        tablet.addFavorite(Favorite.stateBuilder(UUID.randomUUID(), "Gym", now, now, new Location(1000, 2000)).build()
                .getValue());
        final Favorites changed = updates.poll(20, TimeUnit.SECONDS);
        assertNotNull(changed);
        assertEquals("Gym", changed.getValues().iterator().next().getName());

        // Cancelling the Future with interruption must end in onFeedCancelled, which releases the
        // latch.
        feed.cancel(true);
        assertTrue(cancelled.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void aSavedSessionIsLoadedAndStillWorks() {
        final NavCloudSession phone = signIn("heidi", "phone");
        final long now = System.currentTimeMillis();
        phone.addFavorite(Favorite.stateBuilder(UUID.randomUUID(), "Park", now, now, new Location(5000, 6000)).build()
                .getValue());
        // An in-memory PersistenceHandler. Entries are keyed "prefix/key" in one map, and the last
        // prefix written is reported as the last user id. Deleting user data clears the whole map,
        // whatever the prefix.
        final Map<String, String> store = new HashMap<String, String>();
        final String[] lastUser = new String[1];
        final PersistenceHandler persistence = new PersistenceHandler() {
            @Override
            public void persistKeyValuePair(final String prefix, final String key, final String value) {
                lastUser[0] = prefix;
                store.put(prefix + "/" + key, value);
            }

            @Override
            public String getPersistedKeyValue(final String prefix, final String key) {
                return store.get(prefix + "/" + key);
            }

            @Override
            public void deleteUserData(final String prefix) {
                store.clear();
            }

            @Override
            public String getLastUserId() {
                return lastUser[0];
            }
        };
        // save writes under the prefix "session". loadSession, with the same handler and prefix,
        // must rebuild a session of the same user that can still fetch the favorite added before
        // saving.
        phone.save(persistence, "session");
        final NavCloudSession loaded = client.loadSession(persistence, "session");
        assertNotNull(loaded);
        assertEquals(phone.getUserIdentifier(), loaded.getUserIdentifier());
        assertEquals("Park", loaded.getFavorites().getValues().iterator().next().getName());

        loaded.delete(persistence, "session");
        // After delete, loading under that prefix gives null.
        assertNull(client.loadSession(persistence, "session"));
    }

    @Test
    public void deviceCoordinatesAreSharedAndForgetMeDropsEverything() {
        final NavCloudSession phone = signIn("ivan", "phone");
        phone.setCurrentDeviceCoordinates(new Coordinates(51000000, 5000000));
        // The tablet has set no coordinates, so the only entry is the phone, listed under its
        // device name with the coordinates it set.
        final Set<DeviceCoordinates> devices = signIn("ivan", "tablet").getDevicesCoordinates();
        assertEquals(1, devices.size());
        final DeviceCoordinates device = devices.iterator().next();
        assertEquals("phone", device.getDeviceId());
        assertEquals(new Coordinates(51000000, 5000000), device.getCoordinates());

        phone.forgetMe();
        // After forgetMe on the phone, a later session of the same user finds no device
        // coordinates.
        assertTrue(signIn("ivan", "tablet").getDevicesCoordinates().isEmpty());
    }
}
