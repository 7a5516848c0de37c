package com.obsatro.belgradeapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsatro.navui.appkit.AppScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays Android's part for the app under Robolectric: launches the launcher activity of the
 * manifest, runs the main looper, and creates and starts each service the app starts, as the
 * system would. It creates nothing that the app creates itself.
 */
final class AndroidHost {

    private final Map<String, Service> services = new HashMap<>();
    private int startId;
    private ActivityController<BelgradeAppActivity> activity;
    private ShadowActivity.PermissionsRequest answeredRequest;

    /**
     * Launches the activity the way the launcher does: create, start, resume, visible; on a device
     * whose external storage (the app's external files) is mounted and has free space.
     */
    BelgradeAppActivity launch() {
        final File external = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageState(external, Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(external, 1 << 20, 1 << 19, 1 << 19);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        activity = Robolectric.buildActivity(BelgradeAppActivity.class, main).setup();
        return activity.get();
    }

    /** Runs the main looper for the given time of the app's clock, in steps, starting requested services. */
    void run(final Duration time) {
        run(time, null);
    }

    /**
     * Runs the main looper for the given time of the app's clock, in steps, starting requested
     * services; the watcher (if any) is called after each task that was due, so that it sees each
     * screen the app shows, even one shown only for a moment.
     */
    void run(final Duration time, final Runnable watcher) {
        for (long ms = 0; ms < time.toMillis(); ms += 100) {
            startRequestedServices();
            while (watcher != null && !shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
                watcher.run();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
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

    /** Creates (once) and starts each service the app asked for since the last call. */
    private void startRequestedServices() {
        final Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() == null) {
                continue;
            }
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
            service.onStartCommand(intent, 0, ++startId);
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
