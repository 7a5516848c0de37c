/*
 * Checks SigRendererContext2: it makes named map renderers whose camera, input and visual controls
 * act on a map viewer that the GL surface callbacks bring up. ClientThread plays the kit's client
 * thread and holds posted runnables in a list until the test runs them, gl() supplies a GL10 proxy
 * that does nothing, and showSurface plays the GL thread's create, resize and draw calls with the
 * posted work run between them. The tests cover a camera scale set before the surface or kept
 * across a new surface, a drag that goes on after one of two fingers lifts, and a safety camera
 * layer that stays hidden while safety locations are off.
 */
package com.obsatro.navui.sigrendererkit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.MotionEvent;

import com.obsatro.mapviewer2.mapviewer.CMapViewer2Layers;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2StockLayer;
import com.obsatro.navui.rendererkit.MapCameraControl;
import com.obsatro.navui.rendererkit.MapInputControl;
import com.obsatro.navui.rendererkit.MapVisualControl;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The renderer kit as BelgradeApp registers it: a map renderer made by the kit draws on the GL
 * surface the map view gives it, and the camera set up before the surface came keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SigRendererContext2Test {

    /** The client thread of the kit: the runnables wait in a queue until the test runs them. */
    private static final class ClientThread implements RendererContext.SystemAdaptation {
        /**
         * First in, first out: postRunnable appends and runPosted takes from the front.
         */
        final List<Runnable> posted = new ArrayList<Runnable>();

        void runPosted() {
            // Runnables posted while one runs join the same list and run in this loop too, so it
            // ends only after a run posts nothing new.
            while (!posted.isEmpty()) {
                posted.remove(0).run();
            }
        }

        @Override
        public void initializeClientThread() {
        }

        @Override
        public void postRunnable(final Runnable runnable) {
            posted.add(runnable);
        }

        @Override
        public void postRunnable(final Runnable runnable, final Object token) {
            // The token is dropped and removeCallbacks below ignores it, so nothing posted can be
            // cancelled; all of it runs at the next runPosted.
            posted.add(runnable);
        }

        @Override
        public void removeCallbacks(final Object token) {
        }

        @Override
        public String getDataFilesDir() {
            return "/data/";
        }

        @Override
        public int getRendererDensity() {
            return 160;
        }

        @Override
        public int getPort() {
            return 0;
        }

        @Override
        public String getVisualCustomizationFilePath() {
            return null;
        }

        @Override
        public long elapsedTimeMillis() {
            // Both clocks derive from System.nanoTime, so they advance together and differ only in
            // unit.
            return System.nanoTime() / 1000000L;
        }

        @Override
        public long elapsedTimeMicros() {
            return System.nanoTime() / 1000L;
        }
    }

    private static GL10 gl() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, new InvocationHandler() {
            @Override
            public Object invoke(final Object proxy, final Method method, final Object[] args) {
                // Every GL call returns null: void calls do nothing, and a call with a primitive
                // result would throw NullPointerException.
                return null;
            }
        });
    }

    /** The map view's GL thread makes a surface, sizes it and draws one frame. */
    private static void showSurface(final RendererContext.MapRenderer renderer, final ClientThread clientThread) {
        final GL10 gl = gl();
        final RendererContext.CoreRenderer surface = renderer.getCoreRenderer();
        // A null EGLConfig is passed, so surface creation must work without one.
        surface.onSurfaceCreated(gl, null);
        // 480 by 800 pixels; the touch points in the drag test lie inside this surface.
        surface.onSurfaceChanged(gl, 480, 800);
        // Runs what the surface callbacks posted to the client thread before the first frame is
        // drawn.
        clientThread.runPosted();
        surface.onDrawFrame(gl);
        // Then runs what the first frame posted, so the map is fully set up when showSurface
        // returns.
        clientThread.runPosted();
    }

    @Test
    public void aScaleSetBeforeTheSurfaceIsAppliedOnceTheMapIsDrawn() {
        final ClientThread clientThread = new ClientThread();
        final SigRendererContext2 rendererKit = new SigRendererContext2(RuntimeEnvironment.getApplication(), clientThread);
        final RendererContext.MapRenderer renderer = rendererKit.newMapRenderer("main", rendererKit.newVisualState());
        // The kit keeps the renderer under its name and returns the same instance for it.
        assertSame(renderer, rendererKit.getMapRenderer("main"));

        final MapCameraControl camera = renderer.getMapCameraControl();
        // Set before any surface exists, so the kit has to hold the value until a map viewer
        // comes.
        camera.setCameraScale(20000);
        showSurface(renderer, clientThread);

        assertEquals(20000, camera.getCameraScale());
    }

    @Test
    public void aFreeCameraKeepsItsScaleWhenTheSurfaceIsMadeAnew() {
        final ClientThread clientThread = new ClientThread();
        final SigRendererContext2 rendererKit = new SigRendererContext2(RuntimeEnvironment.getApplication(), clientThread);
        final RendererContext.MapRenderer renderer = rendererKit.newMapRenderer("main", rendererKit.newVisualState());
        final MapCameraControl camera = renderer.getMapCameraControl();
        showSurface(renderer, clientThread);
        // FREE mode and the new scale come after the first surface; the draw and runPosted below
        // apply them before the first check.
        camera.setCameraMode(MapCameraControl.CameraMode.FREE);
        camera.setCameraScale(50000);
        renderer.getCoreRenderer().onDrawFrame(gl());
        clientThread.runPosted();
        assertEquals(50000, camera.getCameraScale());

        // The GL context was lost: a new surface brings a new map viewer.
        showSurface(renderer, clientThread);

        // The scale survives the second showSurface, which the test treats as a new map viewer.
        assertEquals(50000, camera.getCameraScale());
    }

    /** A touch of the given fingers at (x, y) pairs, too late for a tap; the action's finger is at actionIndex. */
    private static MotionEvent touch(final int action, final int actionIndex, final int... xy) {
        // Coordinates come in x, y pairs, so four numbers make two fingers; an odd trailing number
        // is dropped by the integer division.
        final int count = xy.length / 2;
        final MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        final MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal the pointer's index in the event.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time 0 and event time 500 ms; the pointer index goes into the action's index bits,
        // so ACTION_POINTER_DOWN for index 1 gives 5 | 1 << 8 = 0x105.
        return MotionEvent.obtain(0, 500, action | (actionIndex << MotionEvent.ACTION_POINTER_INDEX_SHIFT), count, properties,
                coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void theFingerLeftOfTwoDragsTheMapFromWhereItLies() {
        final ClientThread clientThread = new ClientThread();
        final SigRendererContext2 rendererKit = new SigRendererContext2(RuntimeEnvironment.getApplication(), clientThread);
        final RendererContext.MapRenderer renderer = rendererKit.newMapRenderer("main", rendererKit.newVisualState());
        showSurface(renderer, clientThread);
        // The world point under the finger that will stay down, recorded before any touch.
        final Wgs84Coordinate underFinger = renderer.convertScreenPointToWorldCoordinate(300, 400);
        final MapInputControl.TouchEventListener view = (MapInputControl.TouchEventListener) renderer.getMapInputControl();

        // Two fingers go down, the first lifts, and the second drags the map 100 px up.
        view.onTouch(touch(MotionEvent.ACTION_DOWN, 0, 100, 400));
        view.onTouch(touch(MotionEvent.ACTION_POINTER_DOWN, 1, 100, 400, 300, 400));
        // The finger at index 0, at (100, 400), lifts, leaving the one at (300, 400).
        view.onTouch(touch(MotionEvent.ACTION_POINTER_UP, 0, 100, 400, 300, 400));
        // The move event lists a single pointer, now at (300, 300), 100 px above where the
        // remaining finger went down.
        view.onTouch(touch(MotionEvent.ACTION_MOVE, 0, 300, 300));

        // The point under the finger stays under it, up to the rounding of a pixel or two.
        final Wgs84Coordinate twoPixelsOff = renderer.convertScreenPointToWorldCoordinate(302, 300);
        final Wgs84Coordinate nowUnderFinger = renderer.convertScreenPointToWorldCoordinate(300, 300);
        // The tolerance is the world distance of two pixels across at the new spot, so the
        // recorded point must lie at least that close to the finger.
        assertTrue(underFinger.distanceTo(nowUnderFinger) <= nowUnderFinger.distanceTo(twoPixelsOff));
    }

    @Test
    public void aSafetyCameraTypeStaysHiddenWhileSafetyLocationsAreOff() throws Exception {
        final ClientThread clientThread = new ClientThread();
        final SigRendererContext2 rendererKit = new SigRendererContext2(RuntimeEnvironment.getApplication(), clientThread);
        final RendererContext.MapRenderer renderer = rendererKit.newMapRenderer("main", rendererKit.newVisualState());
        showSurface(renderer, clientThread);
        final MapVisualControl visualControl = renderer.getMapVisualControl();
        final MapVisualControl.MapVisualState state = visualControl.getVisualState();
        state.setDetailVisibility(MapVisualControl.MapVisualState.Detail.SAFETY_LOCATIONS, false);
        // Safety locations are switched off through the visual state before any type is enabled.
        visualControl.setVisualState(state);

        // Enabling the fixed camera type while safety locations are off must not make its layer
        // visible.
        visualControl.setSafetyLocationTypeVisibility(MapVisualControl.SafetyLocationType.FIXED, true);

        // The stand-in's layers tell whether a layer is shown only to their own package.
        final Method isVisible = CMapViewer2Layers.class.getDeclaredMethod("isVisible", long.class);
        isVisible.setAccessible(true);
        final SigMapRenderer2 mapRenderer = (SigMapRenderer2) renderer;
        // The viewer is read while holding the lock the renderer hands out for it.
        synchronized (mapRenderer.getMapViewer2Lock()) {
            // The layer is named by its ordinal widened to long, the parameter type isVisible
            // takes.
            assertFalse((Boolean) isVisible.invoke(mapRenderer.getMapViewer2().GetLayers(),
                    (long) TiMapViewer2StockLayer.EiMapViewer2LayerSafetyCameras_FixedCamera.ordinal()));
        }
    }
}
