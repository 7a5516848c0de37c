package com.obsatro.belgradeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.obsatro.navui.sigappkit.util.ShareRequestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

/**
 * An exported route offered to other apps, on a registered device: the share extension hands the
 * file's content URI to a chooser of the apps that take it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportShareTest {

    private static final String AUTHORITY = "com.obsatro.navui.fileprovider";

    /**
     * The paths of the file provider, as its declaration in a manifest would give them: the app's
     * files.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> providePaths(final File root) throws Exception {
        final Class<?> strategyType = Class.forName("android.support.v4.content.FileProvider$SimplePathStrategy");
        final Constructor<?> newStrategy = strategyType.getDeclaredConstructor(String.class);
        newStrategy.setAccessible(true);
        final Object strategy = newStrategy.newInstance(AUTHORITY);
        final Method addRoot = strategyType.getDeclaredMethod("addRoot", String.class, File.class);
        addRoot.setAccessible(true);
        addRoot.invoke(strategy, "files", root);
        final Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        final Map<String, Object> strategies = (Map<String, Object>) cache.get(null);
        strategies.put(AUTHORITY, strategy);
        return strategies;
    }

    @Test
    public void anExportNoOtherAppTakesFailsWithoutAChooser() throws Exception {
        final AndroidHost host = new AndroidHost();
        final BelgradeAppActivity activity = host.launchRegisteredToHome();
        final File exported = new File(activity.getFilesDir(), "walk.gpx");
        Files.write(exported.toPath(), "<gpx version=\"1.1\"/>".getBytes(StandardCharsets.UTF_8));
        final Map<String, Object> strategies = providePaths(activity.getFilesDir());
        try {
            // only the app itself takes a GPX file on this device
            final int code = activity.getAppKit().getSystemPort().getShareExtension().requestShareFiles(
                    Collections.singletonList(ShareRequestUtil.getExportShareRequest(Uri.fromFile(exported).toString())));
            assertEquals(-2, code);
            assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        } finally {
            strategies.remove(AUTHORITY);
        }
    }
}
