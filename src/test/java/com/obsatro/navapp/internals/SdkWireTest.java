/*
 * Tests the client SDK's request path: ReflectionObjectBuilder turns a method call into a JSON
 * request with a request id, interface, method and args, ApiMessage carries it through an Android
 * Parcel, and DataObjectInvocationHandler rebuilds data objects from the received JSON as proxies.
 * The send, newTrip and etaRequest helpers build and round-trip requests so each test inspects
 * what arrives. Trips compare by their assigned uid, and ReflectionInvoker refuses a request whose
 * manager the client cannot supply.
 */
package com.obsatro.navapp.internals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Parcel;

import com.obsatro.navapp.Build$Version;
import com.obsatro.navapp.LocationManager;
import com.obsatro.navapp.Routeable;
import com.obsatro.navapp.Trip;
import com.obsatro.navapp.TripManager;
import com.obsatro.navapp.Utils;
import com.obsatro.navapp.VehicleProfile;
import com.obsatro.navapp.VehicleProfile$Listener;
import com.obsatro.navui.api.ApiMessage;
import com.obsatro.navui.api.NavAppInternalException;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * What a client's SDK call becomes on its way to NavApp: a request naming the interface and method,
 * with each argument under its type, sent in a parcel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkWireTest {

    /** A client that offers no manager at all. */
    public static class EmptyClient {
        /**
         * Returns null, so a request on LocationManager finds no object to run on.
         */
        public LocationManager getLocationManager() {
            return null;
        }
    }

    /**
     * Round-trips the request through a fresh parcel as a receiving process would read it;
     * apiLevel picks the encoding, so the same request can be checked in both forms.
     */
    private static JSONObject send(final JSONObject request, final int apiLevel) {
        final Parcel parcel = Parcel.obtain();
        try {
            new ApiMessage(request, apiLevel).writeToParcel(parcel, 0);
            // Rewinds to the start; after writing, the position sits at the end of the data and
            // reading would find nothing.
            parcel.setDataPosition(0);
            return ApiMessage.CREATOR.createFromParcel(parcel).getObject();
        } finally {
            // Returns the parcel to its pool even when reading fails.
            parcel.recycle();
        }
    }

    /**
     * Each call assigns a fresh uid, so two trips with the same waypoint count are still unequal.
     */
    private static Trip newTrip(final int waypoints) {
        final DataObjectInvocationHandler handler = new DataObjectInvocationHandler(Trip.class, Build$Version.API_LEVEL);
        ReflectionUtils.assignNewUid(handler);
        handler.setValue("getWaypointsCount", waypoints);
        return (Trip) handler.toProxy();
    }

    private static JSONObject etaRequest(final Trip trip, final Routeable waypoint, final int apiLevel) throws Exception {
        // Looked up by exact parameter types, so a changed getWaypointEta signature fails here
        // with NoSuchMethodException.
        final Method getWaypointEta = TripManager.class.getMethod("getWaypointEta", Trip.class, Routeable.class, Trip.EtaListener.class);
        // 21 is the request id read back later; the null third argument is the absent listener.
        return ReflectionObjectBuilder.buildRequest(21, getWaypointEta, new Object[] {trip, waypoint, null}, apiLevel);
    }

    @Test
    public void aCallKeepsItsArgumentsInTheBinaryAndTheTextForm() throws Exception {
        final Trip trip = newTrip(2);
        // Coordinates are integers scaled by one million: 52375000 reads back as latitude 52.375
        // and 4875000 as longitude 4.875.
        final Routeable waypoint = NavAppClientUtils.createRouteable(52375000, 4875000, Build$Version.API_LEVEL);

        // From API level 5 the request is parcelled in the binary form, below it as JSON text.
        for (final int apiLevel : new int[] {Build$Version.API_LEVEL, 4}) {
            // Built and parcelled at the same API level, so each pass checks one encoding end to
            // end.
            final JSONObject received = send(etaRequest(trip, waypoint, apiLevel), apiLevel);

            assertEquals(21, ReflectionUtils.readRequestId(received));
            assertEquals(TripManager.class.getName(), received.getString("interface"));
            assertEquals("getWaypointEta", received.getString("method"));
            final JSONArray args = received.getJSONArray("args");
            assertEquals(3, args.length());
            // Each argument is a JSON object keyed by its type's class name; the Trip rebuilt from
            // it must equal the original and keep its count of 2.
            final Trip sentTrip = (Trip) new DataObjectInvocationHandler(Trip.class,
                    args.getJSONObject(0).getJSONObject(Trip.class.getName())).toProxy();
            assertTrue(sentTrip.equals(trip));
            assertEquals(2, sentTrip.getWaypointsCount());
            final Routeable sentWaypoint = (Routeable) new DataObjectInvocationHandler(Routeable.class,
                    args.getJSONObject(1).getJSONObject(Routeable.class.getName())).toProxy();
            assertEquals(52.375, sentWaypoint.getLatitude(), 0.0);
            assertEquals(4.875, sentWaypoint.getLongitude(), 0.0);
            // A listener travels by its type name only.
            assertTrue(args.getJSONObject(2).isNull(Trip.EtaListener.class.getName()));
        }
    }

    @Test
    public void aTripIsKnownByItsUidNotByItsContent() {
        final Trip planned = newTrip(1);

        // A copy rebuilt from the trip's JSON text carries the same uid and so equals it, while a
        // new trip with the same content gets another uid.
        assertTrue(planned.equals(newTripLike(planned)));
        assertFalse(newTrip(1).equals(planned));
    }

    private static Trip newTripLike(final Trip trip) {
        try {
            // Relies on toString giving the proxy's JSON text, uid included.
            return (Trip) new DataObjectInvocationHandler(Trip.class, new JSONObject(trip.toString())).toProxy();
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aVehicleProfileReadsItsLongValueOnBothSidesOfTheWire() throws Exception {
        final VehicleProfile profile = NavAppClientUtils.createVehicleProfile();
        // A value the client has not set reads as zero.
        assertEquals(0L, profile.getLongValue());
        ((DataObjectInvocationHandler) Proxy.getInvocationHandler(profile)).setValue("getLongValue", 4500L);

        final Method setVehicleProfile = Utils.class.getMethod("setVehicleProfile", VehicleProfile.class, VehicleProfile$Listener.class);
        // Request id 22 at API level 4 uses the JSON text form, so the 4500 set through the
        // handler must survive being written as text.
        final JSONObject received = send(ReflectionObjectBuilder.buildRequest(22, setVehicleProfile, new Object[] {profile, null}, 4), 4);
        final VehicleProfile sent = (VehicleProfile) new DataObjectInvocationHandler(VehicleProfile.class,
                received.getJSONArray("args").getJSONObject(0).getJSONObject(VehicleProfile.class.getName())).toProxy();
        assertEquals(4500L, sent.getLongValue());
    }

    @Test
    public void aRequestForAManagerTheClientDoesNotOfferIsRefused() throws Exception {
        // A hand-built request in the same shape the builder produces, with no arguments.
        final JSONObject request = new JSONObject().put("request-id", 3).put("interface", LocationManager.class.getName())
                .put("method", "getCurrentLocation").put("args", new JSONArray());
        try {
            // Expected to throw because EmptyClient's getLocationManager returns null.
            ReflectionInvoker.invokeRequest(new EmptyClient(), request, null, Build$Version.API_LEVEL);
            fail("no LocationManager to run the request on");
        } catch (NavAppInternalException expected) {
            // Checks only that the message names the missing interface, not its full wording.
            assertTrue(expected.getMessage().contains(LocationManager.class.getName()));
        }
    }
}
