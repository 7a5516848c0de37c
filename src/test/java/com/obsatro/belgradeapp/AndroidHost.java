package com.obsatro.belgradeapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.obsatro.navkit.NavKit;
import com.obsatro.navui.appkit.AppScreen;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.library.R;
import com.obsatro.navui.keys.KeyGenerationException;
import com.obsatro.navui.keys.KeyProvider;
import com.obsatro.navui.mobilecontentkit.apkexpansion.ApkExpansionContent;
import com.obsatro.navui.mobilecontentkit.localrepo.LocalRepositoryImpl;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.ImageLocations;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilder;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilderException;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.BroadcastManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

/**
 * Plays Android's part for the app under Robolectric: launches the launcher activity of the
 * manifest, runs the main looper, creates and starts each service the app starts, and creates and
 * binds each service the app binds (through {@link ShadowHostContextImpl}), as the system
 * would. It creates nothing that the app creates itself.
 */
final class AndroidHost {

    /** The app whose services the maps below hold (each test has its own app). */
    private static Application application;
    /** The services that run, by class name, in the order they were created; the same one whether started, bound or both. */
    private static final Map<String, Service> services = new LinkedHashMap<>();
    private static final Set<String> startedServices = new HashSet<>();
    /** Each bound connection with the intent it was bound with. */
    private static final Map<ServiceConnection, Intent> bindings = new HashMap<>();
    /** The binder each service returned, by the intent it was first bound with. */
    private static final Map<Intent.FilterComparison, IBinder> binders = new HashMap<>();
    private int startId;
    private ActivityController<BelgradeAppActivity> activity;
    private ShadowActivity.PermissionsRequest answeredRequest;
    /** The size of the map view's surface as the renderer was last told it; null while there is no surface. */
    private Point surfaceSize;
    /** Whether the map view's GL thread is done with the frame it was given last. */
    private final AtomicBoolean frameDone = new AtomicBoolean(true);

    /**
     * Prepares the device as one on which the app completed its welcome flow, its first
     * installation and its consent flow, and got its app id from the content server before: the
     * user allowed the permissions the app asks for and answered the information sharing and usage
     * tracking agreements of this version, the flag is in the settings that the welcome hook
     * reads, a token under the key that the app id check and the device information read, and the
     * content kit's repository holds as installed the app resources and the map of the engine
     * stand-in; the device has a microphone and its speech data folder.
     * Call it before {@link #launch()}: the app's own start-up phase then runs on to the home
     * screen.
     */
    void prepareRegisteredDevice() {
        final Application app = RuntimeEnvironment.getApplication();
        try {
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (final PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        app.getSharedPreferences("com.obsatro.navui.settings", Context.MODE_PRIVATE).edit()
                .putBoolean("com.obsatro.mobile.settings.MOBILE_WELCOME_FLOW_COMPLETED", true)
                .putBoolean("com.obsatro.navui.setting.MOBILE_INFO_SHARING_DISPLAYED", true)
                .putInt("com.obsatro.mobile.settings.MOBILE_DATA_SHARING_AGREEMENT_APPROVED_VERSION",
                        app.getResources().getInteger(com.obsatro.navui.mobileappkit.R.integer.data_sharing_agreement_version))
                .putBoolean("com.obsatro.navui.setting.MOBILE_USAGE_TRACKING_DISPLAYED", true)
                .putInt("com.obsatro.mobile.settings.MOBILE_USAGE_TRACKING_AGREEMENT_APPROVED_VERSION",
                        app.getResources().getInteger(com.obsatro.navui.mobileappkit.R.integer.usage_tracking_agreement_version))
                .commit();
        app.getSharedPreferences("com.obsatro.gplay.navapp.cache", Context.MODE_PRIVATE).edit()
                .putString("LcmsRouteCacheToken", "registered-device-of-the-test").commit();
        // the speech data folder in the app's data folder (the speech recognition hook initialises
        // the speech kit only where it is), on a device with a microphone (else the kit is unusable)
        new File(app.getExternalFilesDir(null), "asr").mkdirs();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        // the content kit's own repository, opened with its own key, as its installation leaves it
        final LocalRepositoryImpl repository = new LocalRepositoryImpl(app, null);
        try {
            repository.initialize(new KeyProvider(app).generateKey(KeyProvider.KeyType.SHARED_PREFERENCES));
            final List<Content> installed = Arrays.asList(ApkExpansionContent.getAppResourceContent(),
                    (Content) new UniversalEntitlementBuilder().setCategory(3L).setId(1L).setName(NavKit.MAP_NAME)
                            .setRevision("1").setSize(0L).setTokenBudget(0L).setExpireDate(0L).setBlocked(false)
                            .setImages(new ImageLocations("map.png", "map-mask.png", "map-thumb.png"))
                            .setSupportedCountries(new ArrayList<String>())
                            .setMapArea(new BoundingBox(-90000000, -180000000, 90000000, 180000000)).build());
            repository.markContentForInstall(installed);
            repository.promoteMarkedContentToInstalled(installed);
        } catch (final KeyGenerationException | UniversalEntitlementBuilderException e) {
            throw new IllegalStateException(e);
        } finally {
            repository.shutdown();
        }
    }

    /**
     * Launches the activity the way the launcher does: create, start, resume, visible; on a device
     * whose external storage (the app's external files) is mounted and has free space, and whose
     * network is up.
     */
    BelgradeAppActivity launch() {
        final File external = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageState(external, Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(external, 1 << 20, 1 << 19, 1 << 19);
        // the device's media player: Robolectric decodes no media, so each source plays as a clip of
        // 3 s (the length of the app's placeholder intro video)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // the device's network is up: Android keeps its connectivity broadcast sticky from the start,
        // so each receiver registered for it gets it at once
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        activity = Robolectric.buildActivity(BelgradeAppActivity.class, main).setup();
        return activity.get();
    }

    /**
     * README's second start: launches the app on the registered device ({@link #prepareRegisteredDevice()})
     * and runs it on to the home screen with the task kit ready.
     */
    BelgradeAppActivity launchRegisteredToHome() {
        prepareRegisteredDevice();
        final BelgradeAppActivity launched = launch();
        if (!runUntil(() -> currentScreen() instanceof HomeScreen && launched.getAppKit().getTaskKit().isReady(), Duration.ofSeconds(180))) {
            throw new AssertionError("the home screen with the task kit ready; shown: " + currentScreen());
        }
        return launched;
    }

    /**
     * Delivers an intent of another app to the running activity as Android does to a singleTask
     * activity: paused, handed the new intent, resumed.
     */
    void deliver(final Intent intent) {
        activity.pause().newIntent(intent).resume();
        // the paused activity's map view lost its surface: Android makes it again on resume
        surfaceSize = null;
    }

    /** Plays the user who comes back to the app from another app's screen: the activity paused and resumed. */
    void returnToApp() {
        activity.pause().resume();
        // the paused activity's map view lost its surface: Android makes it again on resume
        surfaceSize = null;
    }

    /** Runs the main looper for the given time of the app's clock, in steps, starting requested services. */
    void run(final Duration time) {
        run(time, null);
    }

    /**
     * Runs the main looper for the given time of the app's clock, in steps of 100 ms, starting
     * requested services. It runs the due tasks one at a time, and the app's clock moves on by a
     * millisecond with each, as a device's clock moves on while its main thread works (a task that
     * posts itself again at once, such as an animation that runs until its time has passed, is due
     * a moment later); while no task is due, the clock moves on to the next task's time. A step
     * ends when the clock reaches its end; what is due then runs in the next step. The watcher (if
     * any) is called after each task, so that it sees each screen the app shows, even one shown
     * only for a moment.
     */
    void run(final Duration time, final Runnable watcher) {
        final ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long ms = 0; ms < time.toMillis(); ms += 100) {
            startRequestedServices();
            final long end = SystemClock.uptimeMillis() + 100;
            for (long now = SystemClock.uptimeMillis(); now < end; now = SystemClock.uptimeMillis()) {
                if (looper.isIdle()) {
                    final long next = looper.getNextScheduledTaskTime().toMillis();
                    ShadowSystemClock.advanceBy(Duration.ofMillis((next > now ? Math.min(next, end) : end) - now));
                } else {
                    looper.runOneTask();
                    ShadowSystemClock.advanceBy(Duration.ofMillis(1));
                    if (watcher != null) {
                        watcher.run();
                    }
                }
            }
            drawMapFrame();
            if (watcher != null) {
                watcher.run();
            }
            try {
                // lets the engine's and the kits' own threads answer in real time
                Thread.sleep(10);
            } catch (final InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Plays the display of the activity's map view (a GLSurfaceView, whose surface Robolectric
     * never makes): on the view's own GL thread, as its events, the surface is made at the view's
     * size (and sized again when the view's size changes) and a frame is drawn whenever the last
     * one is done. Its GL calls draw nothing.
     */
    private void drawMapFrame() {
        final GLSurfaceView view = find(activity.get().getWindow().getDecorView(), GLSurfaceView.class);
        if (view == null || !view.isShown() || view.getWidth() == 0 || !frameDone.compareAndSet(true, false)) {
            return;
        }
        final GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
        final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (proxy, method, args) -> null);
        final boolean created = surfaceSize != null;
        final Point size = new Point(view.getWidth(), view.getHeight());
        final boolean sized = size.equals(surfaceSize);
        surfaceSize = size;
        view.queueEvent(() -> {
            if (!created) {
                renderer.onSurfaceCreated(gl, null);
            }
            if (!sized) {
                renderer.onSurfaceChanged(gl, size.x, size.y);
            }
            renderer.onDrawFrame(gl);
            frameDone.set(true);
        });
    }

    /** @return the first view of the type in the tree, or null */
    static <T extends View> T find(final View view, final Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Runs the main looper as {@link #run(Duration)} does, a second of the app's clock at a time,
     * until the condition holds, for at most the given time of the app's clock: what waits on the
     * engine's, the servers' and the kits' own threads takes longer on a busy machine.
     *
     * @return whether the condition holds
     */
    boolean runUntil(final BooleanSupplier condition, final Duration limit) {
        for (long s = 0; s < limit.getSeconds() && !condition.getAsBoolean(); s++) {
            run(Duration.ofSeconds(1));
        }
        return condition.getAsBoolean();
    }

    /** Creates (once) and starts each service the app asked for since the last call. */
    private void startRequestedServices() {
        final Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() == null) {
                continue;
            }
            forThisApp();
            startedServices.add(intent.getComponent().getClassName());
            service(intent).onStartCommand(intent, 0, ++startId);
        }
    }

    /** Forgets the services of an earlier test's app. */
    private static void forThisApp() {
        if (application != RuntimeEnvironment.getApplication()) {
            application = RuntimeEnvironment.getApplication();
            services.clear();
            startedServices.clear();
            bindings.clear();
            binders.clear();
        }
    }

    /** @return the running service of the intent's component, created now if it isn't running */
    private static Service service(final Intent intent) {
        Service service = services.get(intent.getComponent().getClassName());
        if (service == null) {
            try {
                final Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                service = Robolectric.buildService(type, intent).create().get();
            } catch (final ClassNotFoundException e) {
                throw new IllegalStateException("Service not in the app: " + intent.getComponent(), e);
            }
            services.put(intent.getComponent().getClassName(), service);
        }
        return service;
    }

    /**
     * Binds a service of the app as another app does, and runs a second of the app's clock for
     * Android to hand over its binder.
     *
     * @return the service's binder, or null where no service answers the intent or it gives none
     */
    IBinder bindService(final Intent intent) {
        final IBinder[] binder = new IBinder[1];
        final boolean bound = bind(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(final ComponentName name, final IBinder service) {
                binder[0] = service;
            }

            @Override
            public void onServiceDisconnected(final ComponentName name) {
                binder[0] = null;
            }
        }, Runnable::run);
        run(Duration.ofSeconds(1));
        return bound ? binder[0] : null;
    }

    /**
     * Binds a service as Android does: false if no service of the app answers the intent; else, on
     * the main thread, creates the service if it doesn't run, calls its onBind once per intent, and
     * hands the binder to the connection (onNullBinding where there is none).
     */
    static boolean bind(final Intent intent, final ServiceConnection connection, final Executor executor) {
        final Application app = RuntimeEnvironment.getApplication();
        final ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        if (info == null || info.serviceInfo == null || !app.getPackageName().equals(info.serviceInfo.packageName)) {
            return false;
        }
        final Intent bound = new Intent(intent).setComponent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
        forThisApp();
        bindings.put(connection, bound);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (bindings.get(connection) != bound) {
                // unbound before Android got to it
                return;
            }
            final Service service = service(bound);
            final Intent.FilterComparison key = new Intent.FilterComparison(bound);
            if (!binders.containsKey(key)) {
                binders.put(key, service.onBind(bound));
            }
            final IBinder binder = binders.get(key);
            executor.execute(() -> {
                if (binder != null) {
                    connection.onServiceConnected(bound.getComponent(), binder);
                } else {
                    connection.onNullBinding(bound.getComponent());
                }
            });
        });
        return true;
    }

    /**
     * The app ends (at the end of a test): each service it still runs is destroyed, the last
     * created first, as Android ends them with their app's process; what they held for the whole
     * process goes with them.
     */
    static void endServices() {
        // its bindings end first: a service bound by nothing else is unbound (the engine's
        // lifeline stops the engine, which the next test's app would otherwise find running)
        for (final ServiceConnection connection : new ArrayList<>(bindings.keySet())) {
            unbind(connection);
        }
        final List<Service> running = new ArrayList<>(services.values());
        Collections.reverse(running);
        for (final Service service : running) {
            // a service destroyed as another one unbound it has left the map already
            if (services.values().remove(service)) {
                service.onDestroy();
            }
        }
        startedServices.clear();
        bindings.clear();
        binders.clear();
        // the process's receivers end with it (the next test's app starts in a new one)
        BroadcastManager.INSTANCE.shutdown();
    }

    /**
     * Unbinds a connection as Android does: once no connection to its service is left, calls the
     * service's onUnbind, and destroys it unless it was started.
     */
    static void unbind(final ServiceConnection connection) {
        final Intent intent = bindings.remove(connection);
        if (intent == null) {
            return;
        }
        final String name = intent.getComponent().getClassName();
        for (final Intent other : bindings.values()) {
            if (other.getComponent().getClassName().equals(name)) {
                return;
            }
        }
        final Service service = services.get(name);
        if (!binders.keySet().removeIf(key -> key.getIntent().getComponent().getClassName().equals(name)) || service == null) {
            // unbound before Android got to bind it, or as it ends with the app
            return;
        }
        service.onUnbind(intent);
        if (!startedServices.contains(name)) {
            services.remove(name);
            service.onDestroy();
        }
    }

    /**
     * Plays the user who taps "allow" in Android's permission dialog: grants the runtime
     * permissions the activity asked for last (once) and hands the result to the activity.
     *
     * @return whether there was a request to answer
     */
    boolean allowRequestedPermissions() {
        final ShadowActivity.PermissionsRequest request = shadowOf(activity.get()).getLastRequestedPermission();
        if (request == null || request == answeredRequest) {
            return false;
        }
        answeredRequest = request;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // all PERMISSION_GRANTED (0)
        final int[] results = new int[request.requestedPermissions.length];
        activity.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /** Plays the user who taps the view with the given id in the activity's window, if it shows. */
    boolean tap(final int viewId) {
        final View view = activity.get().getWindow().getDecorView().findViewById(viewId);
        return view != null && view.isShown() && view.performClick();
    }

    /**
     * Plays the user's finger on a point of the activity's window: down there, held for the given
     * time of the app's clock (a tap, or a long press), and up.
     */
    void touch(final float x, final float y, final Duration held) {
        final long down = SystemClock.uptimeMillis();
        activity.get().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        run(held);
        activity.get().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** @return the screen the app shows now, or null (the activity's app kit: no reference is taken) */
    AppScreen currentScreen() {
        return activity.get().getAppKit().getSystemPort().getCurrentScreen();
    }

    /** @return the texts of the visible text views of the activity's window */
    static List<String> visibleTexts(final Activity activity) {
        final List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(final View view, final List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** @return the first shown text view in the tree that shows exactly the text, or null */
    static TextView shownText(final View view, final String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final TextView found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** @return the first shown input field in the tree, or null */
    static EditText shownInput(final View view) {
        if (view instanceof EditText && view.isShown()) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final EditText found = shownInput(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** @return the view in the tree whose view kit interface is of the given type, or null */
    static View viewOf(final View view, final Class<?> type) {
        if (type.isInstance(view.getTag(R.id.viewInterface))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final View found = viewOf(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Taps the clickable view that holds the shown text, or the list row that holds it (the list
     * reports a click on its row).
     *
     * @return null where nothing holds the text, else whether the tap was handled: a click listener
     *         or the list took it (a disabled view takes none)
     */
    private static Boolean tap(final View root, final String text) {
        View view = shownText(root, text);
        while (view != null && !view.isClickable()) {
            if (view.getParent() instanceof AbsListView) {
                final AbsListView list = (AbsListView) view.getParent();
                final int position = list.getPositionForView(view);
                return list.performItemClick(view, position, list.getItemIdAtPosition(position));
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view == null ? null : view.isEnabled() && view.performClick();
    }

    /**
     * Plays the user who taps the shown text.
     *
     * @return whether the tap was handled
     */
    static boolean tapText(final View root, final String text) {
        return Boolean.TRUE.equals(tap(root, text));
    }

    /**
     * Plays the user who taps the shown text, a switch's or a radio button's too, whatever the
     * listeners answer (a radio button's click checks it and reports no click listener).
     *
     * @return whether a clickable view or a list row holds the text
     */
    static boolean clickText(final View root, final String text) {
        return tap(root, text) != null;
    }

    /** Draws the activity's window into a PNG file. */
    static void screenshot(final Activity activity, final File file) throws IOException {
        final View root = activity.getWindow().getDecorView();
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
