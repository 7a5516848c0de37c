package com.obsatro.navui.sigrendererkit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.obsatro.navui.rendererkit.MapCameraControl;
import com.obsatro.navui.rendererkit.RendererContext;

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
        final List<Runnable> posted = new ArrayList<Runnable>();

        void runPosted() {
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
                return null;
            }
        });
    }

    /** The map view's GL thread makes a surface, sizes it and draws one frame. */
    private static void showSurface(final RendererContext.MapRenderer renderer, final ClientThread clientThread) {
        final GL10 gl = gl();
        final RendererContext.CoreRenderer surface = renderer.getCoreRenderer();
        surface.onSurfaceCreated(gl, null);
        surface.onSurfaceChanged(gl, 480, 800);
        clientThread.runPosted();
        surface.onDrawFrame(gl);
        clientThread.runPosted();
    }

    @Test
    public void aScaleSetBeforeTheSurfaceIsAppliedOnceTheMapIsDrawn() {
        final ClientThread clientThread = new ClientThread();
        final SigRendererContext2 rendererKit = new SigRendererContext2(RuntimeEnvironment.getApplication(), clientThread);
        final RendererContext.MapRenderer renderer = rendererKit.newMapRenderer("main", rendererKit.newVisualState());
        assertSame(renderer, rendererKit.getMapRenderer("main"));

        final MapCameraControl camera = renderer.getMapCameraControl();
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
        camera.setCameraMode(MapCameraControl.CameraMode.FREE);
        camera.setCameraScale(50000);
        renderer.getCoreRenderer().onDrawFrame(gl());
        clientThread.runPosted();
        assertEquals(50000, camera.getCameraScale());

        // The GL context was lost: a new surface brings a new map viewer.
        showSurface(renderer, clientThread);

        assertEquals(50000, camera.getCameraScale());
    }
}
