/*
 * Checks the path from the system context to the engine's service. `startService` sends an intent
 * to the service class given to the context. That service's `onStartCommand` looks up the action
 * in the component map passed to its constructor and binds the class it finds there. Starting the
 * same action again binds nothing new, and stopping it unbinds the connection made by the first
 * start. Robolectric only records started-service intents, so the test hands each one to the
 * service itself, with rising start ids.
 */
package com.obsatro.navui.mobilesystemport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;

/**
 * The task kit starts the engine's services by their actions: the system kit sends them to the
 * service of the application, which binds each under the class the application names for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobileSystemServiceTest {

    /**
     * Key of the component map, and the action expected on the binding intent.
     */
    private static final String ENGINE = "com.obsatro.navkit.NavKit";

    /** The engine's service as the application's component map names it. */
    public static class EngineService extends Service {
        @Override
        public IBinder onBind(final Intent intent) {
            // Returns a null binder. The test only checks which connections are bound and unbound.
            return null;
        }
    }

    /** The service of the application, with its map of actions to classes. */
    public static class AppService extends MobileSystemService {
        /**
         * The single entry maps the ENGINE action to `EngineService`, and the map goes to the
         * `MobileSystemService` constructor.
         */
        private static final Map<String, Class<?>> COMPONENTS =
                Collections.<String, Class<?>>singletonMap(ENGINE, EngineService.class);

        public AppService() {
            super(COMPONENTS);
        }
    }

    @Test
    public void aServiceIsBoundByItsActionUntilItIsStopped() {
        final Application application = RuntimeEnvironment.getApplication();
        // `AppService` is the service class that start and stop requests are sent to. The last
        // three arguments are null.
        final MobileSystemContext system = new MobileSystemContext(application, AppService.class, null, null, null);

        system.startService(ENGINE);
        final Intent start = shadowOf(application).getNextStartedService();
        // The start request is aimed at `AppService` by component, not at the engine's service.
        assertEquals(new ComponentName(application, AppService.class), start.getComponent());
        // Creates the service and delivers the recorded intent with flags 0 and start id 1.
        final AppService service = Robolectric.buildService(AppService.class, start).create().startCommand(0, 1).get();

        // The binding intent is recorded on the service's shadow, carrying the ENGINE action and
        // `EngineService` as its component.
        final Intent bound = shadowOf(service).getNextStartedService();
        assertEquals(ENGINE, bound.getAction());
        assertEquals(new ComponentName(application, EngineService.class), bound.getComponent());
        assertEquals(1, shadowOf(application).getBoundServiceConnections().size());
        final ServiceConnection engine = shadowOf(application).getBoundServiceConnections().get(0);

        system.startService(ENGINE);
        // The second start for the same action is delivered with start id 2 and must not bind
        // again.
        service.onStartCommand(shadowOf(application).getNextStartedService(), 0, 2);
        assertNull("an action is bound once", shadowOf(service).getNextStartedService());

        system.stopService(ENGINE);
        // The stop request also reaches the service through `onStartCommand`, here with start id
        // 3. It unbinds exactly the connection bound at the first start.
        service.onStartCommand(shadowOf(application).getNextStartedService(), 0, 3);
        assertEquals(Collections.singletonList(engine), shadowOf(application).getUnboundServiceConnections());
        assertEquals(0, shadowOf(application).getBoundServiceConnections().size());
    }
}
