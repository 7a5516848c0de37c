/*
 * Each test calls start to launch the app, bind the API service and open a session whose callback
 * collects every reply's JSON object in a shared list. request builds an SDK request from a
 * reflected SDK method and its arguments, and reply polls that list for the matching request id
 * while advancing the app's clock. data rebuilds an SDK data object as a proxy over the JSON
 * stored under its type's class name. The callback and the polling loop both lock the list, and
 * the session is closed after each test.
 */
package com.obsatro.belgradeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.IBinder;

import com.obsatro.navapp.Build$Version;
import com.obsatro.navapp.GeoCoder;
import com.obsatro.navapp.Routeable;
import com.obsatro.navapp.Routeable$ListListener;
import com.obsatro.navapp.Trip;
import com.obsatro.navapp.Trip$PlanListener;
import com.obsatro.navapp.TripManager;
import com.obsatro.navapp.Utils;
import com.obsatro.navapp.VehicleProfile;
import com.obsatro.navapp.VehicleProfile$Listener;
import com.obsatro.navapp.internals.DataObjectInvocationHandler;
import com.obsatro.navapp.internals.NavAppClientUtils;
import com.obsatro.navapp.internals.ReflectionObjectBuilder;
import com.obsatro.navui.api.ApiException;
import com.obsatro.navui.api.ApiMessage;
import com.obsatro.navui.api.ApiService;
import com.obsatro.navui.api.IApiService$Stub;
import com.obsatro.navui.api.IApiServiceCallback$Stub;
import com.obsatro.navui.api.IApiSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The external API as another app uses it: a NavApp SDK client binds ApiService on the registered
 * device (task kit ready), takes a session and sends its requests as the SDK's proxies build them;
 * the answers come back as calls of its listeners. The engine stand-in finds the destination, but
 * the device's GPS has reported no position: a trip planned from there finds no source, and the
 * trip manager then reports no active trip.
 */
@RunWith(RobolectricTestRunner.class)
public class NavAppApiTest {

    /**
     * One level for the session, for building requests and for creating routeables, so every
     * message is built and read at the same API level.
     */
    private static final int API = Build$Version.API_LEVEL;

    private AndroidHost host;
    private IApiSession session;
    /**
     * Filled only by the callback's reply and searched by reply(); it is never cleared, so request
     * ids must differ within a test.
     */
    private final List<JSONObject> replies = new ArrayList<JSONObject>();

    /** The session ends with its test, so that it hears nothing of a later test's app. */
    @After
    public void closeSession() throws Exception {
        // Null when a test did not get as far as opening a session in start.
        if (session != null) {
            session.close();
        }
    }

    @Test
    public void aClientPlansTheReadmeTripAndGetsItsActiveTrip() throws Exception {
        start();

        // README's example request
        final Routeable destination = NavAppClientUtils.createRouteable(52375000, 4875000, API);
        // The listener argument is null; the answer is read from the collected replies by its
        // request id.
        request(1, TripManager.class.getMethod("planTrip", Routeable.class, Trip$PlanListener.class), destination, null);
        final JSONObject planned = reply(1);
        assertEquals("com.obsatro.navapp.Trip$PlanListener", planned.getString("interface"));
        assertEquals("onTripPlanResult", planned.getString("method"));
        // Argument 0 of the listener call holds the trip, keyed by its class name.
        final Trip trip = (Trip) data(Trip.class, planned.getJSONArray("args"), 0);
        assertEquals(52.375, trip.getDestination().getLatitude(), 1e-9);
        assertEquals(4.875, trip.getDestination().getLongitude(), 1e-9);
        assertEquals("SOURCE_NOT_FOUND", planned.getJSONArray("args").getJSONObject(1).getString("com.obsatro.navapp.Trip$PlanResult"));

        // The cast makes the varargs array hold one null element rather than being a null array
        // itself.
        request(2, TripManager.class.getMethod("getActiveTrip", Trip.Listener.class), (Object) null);
        final JSONObject active = reply(2);
        assertEquals("com.obsatro.navapp.Trip$Listener", active.getString("interface"));
        assertEquals("onTrip", active.getString("method"));
        // No active trip is encoded as JSON null under the trip's key.
        assertEquals(JSONObject.NULL, active.getJSONArray("args").getJSONObject(0).get("com.obsatro.navapp.Trip"));
    }

    @Test
    public void aNewPlanInterruptsTheOneBeforeItAndASpeedLimitNeedsAnActiveTrip() throws Exception {
        start();

        final Method planTrip = TripManager.class.getMethod("planTrip", Routeable.class, Trip$PlanListener.class);
        request(1, planTrip, NavAppClientUtils.createRouteable(52375000, 4875000, API), null);
        // Both plans are sent before any reply is awaited, so the second arrives while the first
        // is still running.
        request(2, planTrip, NavAppClientUtils.createRouteable(52090000, 5120000, API), null);
        assertEquals("TRIP_PLANNING_INTERRUPTED", reply(1).getJSONArray("args").getJSONObject(1).getString("com.obsatro.navapp.Trip$PlanResult"));
        assertEquals("SOURCE_NOT_FOUND", reply(2).getJSONArray("args").getJSONObject(1).getString("com.obsatro.navapp.Trip$PlanResult"));

        request(3, TripManager.class.getMethod("setAlternativeSpeedLimit", int.class, String.class, Trip.SpeedShieldShape.class,
                Trip.SpeedShieldLuminance.class, Trip.AlternativeSpeedLimitListener.class), 27778, null, Trip.SpeedShieldShape.NORMAL,
                Trip.SpeedShieldLuminance.HIGH, null);
        final JSONObject speedLimit = reply(3);
        assertEquals("onSpeedLimitResult", speedLimit.getString("method"));
        assertEquals("NO_ACTIVE_TRIP", speedLimit.getJSONArray("args").getJSONObject(0).getString("com.obsatro.navapp.Trip$SpeedLimitResult"));
    }

    @Test
    public void aClientGetsTheRouteablesOfACoordinate() throws Exception {
        start();

        request(1, GeoCoder.class.getMethod("getRouteableFromLocation", double.class, double.class, int.class, Routeable$ListListener.class),
                44.8125, 20.4612, 1, null);
        final JSONObject found = reply(1);
        assertEquals("com.obsatro.navapp.Routeable$ListListener", found.getString("interface"));
        assertEquals("onRouteableList", found.getString("method"));
        // The routeables sit as a JSON array under the list's class name inside argument 0.
        final JSONArray routeables = found.getJSONArray("args").getJSONObject(0).getJSONArray("java.util.List");
        assertEquals(1, routeables.length());
        assertEquals(44.8125, ((Routeable) data(Routeable.class, routeables, 0)).getLatitude(), 1e-6);
    }

    @Test
    public void aClientsNameSearchIsAnswered() throws Exception {
        start();

        request(1, GeoCoder.class.getMethod("getRouteableFromLocationName", String.class, int.class, Routeable$ListListener.class),
                "Knez Mihailova", 5, null);
        final JSONObject found = reply(1);
        assertEquals("onRouteableList", found.getString("method"));
        // The name search gets an answer, but with an empty list.
        assertEquals(0, found.getJSONArray("args").getJSONObject(0).getJSONArray("java.util.List").length());
    }

    @Test
    public void aClientIsToldWhyItsVehicleProfileIsRefused() throws Exception {
        start();

        // a vehicle type the app does not know
        final VehicleProfile profile = NavAppClientUtils.createVehicleProfile();
        ((DataObjectInvocationHandler) Proxy.getInvocationHandler(profile)).setValue("getStringValue", "LORRY");
        request(1, Utils.class.getMethod("setVehicleProfile", VehicleProfile.class, VehicleProfile$Listener.class), profile, null);
        final JSONObject refused = reply(1);
        assertEquals("com.obsatro.navapp.VehicleProfile$Listener", refused.getString("interface"));
        assertEquals("onVehicleProfileError", refused.getString("method"));
        assertEquals("UNKNOWN_VEHICLE_TYPE", refused.getJSONArray("args").getJSONObject(0).getString("com.obsatro.navapp.VehicleProfile$Error"));
    }

    @Test
    public void aClientGetsTheVehicleProfileItSet() throws Exception {
        start();

        request(1, Utils.class.getMethod("setVehicleProfile", VehicleProfile.class, VehicleProfile$Listener.class),
                NavAppClientUtils.createVehicleProfile(), null);
        final JSONObject set = reply(1);
        assertEquals("com.obsatro.navapp.VehicleProfile$Listener", set.getString("interface"));
        assertEquals(set.toString(), "onVehicleProfile", set.getString("method"));
    }

    /** Starts the app on the registered device, binds ApiService as another app does and opens a session. */
    private void start() throws Exception {
        host = new AndroidHost();
        host.launchRegisteredToHome();

        // The explicit component name binds the app's service as an outside client would.
        final IBinder binder = host.bindService(new Intent().setClassName(RuntimeEnvironment.getApplication(), ApiService.class.getName()));
        assertNotNull("ApiService's binder", binder);

        // The session is opened at the same API level that the requests are later built with.
        session = IApiService$Stub.asInterface(binder).getSession2(API);
        session.addCallback(new IApiServiceCallback$Stub() {
            @Override
            public void reply(final ApiMessage message) {
                // The list is shared with reply(), which reads it under the same lock.
                synchronized (replies) {
                    replies.add(message.getObject());
                }
            }

            @Override
            public void internalReply(final int requestId, final ApiMessage message) {
            }

            @Override
            public void onException(final int requestId, final ApiException exception) {
                // A failed request becomes an AssertionError thrown inside the callback instead of
                // going unnoticed.
                throw new AssertionError("request " + requestId + " failed: " + exception);
            }

            @Override
            public void onError(final int requestId, final int errorCode) {
                throw new AssertionError("request " + requestId + " failed with error code " + errorCode);
            }
        });
        // the session learns that the task kit is ready
        host.run(Duration.ofSeconds(1));
    }

    private void request(final int id, final Method method, final Object... arguments) throws Exception {
        // The SDK's builder serialises the request id, the method and its arguments at the given
        // API level into the message.
        session.request(new ApiMessage(ReflectionObjectBuilder.buildRequest(id, method, arguments, API), API));
    }

    /** @return the reply to the given request, waiting up to 10 s of the app's clock for it */
    private JSONObject reply(final int requestId) throws Exception {
        // The list is checked at 0, 1, …, 10 seconds of app time; after the last check, one more
        // second runs and the error follows without a further check.
        for (int s = 0; s <= 10; s++) {
            synchronized (replies) {
                for (final JSONObject reply : replies) {
                    // The first reply with that id wins, so a duplicate id would return the
                    // earlier reply.
                    if (reply.getInt("request-id") == requestId) {
                        return reply;
                    }
                }
            }
            host.run(Duration.ofSeconds(1));
        }
        throw new AssertionError("no reply to request " + requestId + "; replies: " + replies);
    }

    private static Object data(final Class<?> type, final JSONArray args, final int index) throws Exception {
        // Takes the argument at index, then the object under the type's full class name, and wraps
        // it in a handler that serves it through a proxy of that type.
        return new DataObjectInvocationHandler(type, args.getJSONObject(index).getJSONObject(type.getName())).toProxy();
    }
}
