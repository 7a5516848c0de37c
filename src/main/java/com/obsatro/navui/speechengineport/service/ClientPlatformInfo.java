package com.obsatro.navui.speechengineport.service;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * This class contains information about the platform, gathered in a JSON object.
 *
 */
public final class ClientPlatformInfo {

    /** The log tag. */
    private static final String TAG = "ClientPlatformInfo";

    /** The key for Build.BOARD. */
    public static final String KEY_BOARD = "_board";

    /** The key for Build.BRAND. */
    public static final String KEY_BRAND = "_brand";

    /** The key for Build.DEVICE. */
    public static final String KEY_DEVICE = "_device";

    /** The key for Build.DISPLAY. */
    public static final String KEY_DISPLAY = "_display";

    /** The key for Build.HARDWARE. */
    public static final String KEY_HARDWARE = "_hardware";

    /** The key for Build.ID. */
    public static final String KEY_ID = "_id";

    /** The key for Build.MANUFACTURER. */
    public static final String KEY_MANUFACTURER = "_manufacturer";

    /** The key for Build.MODEL. */
    public static final String KEY_MODEL = "_model";

    /** The key for Build.PRODUCT. */
    public static final String KEY_PRODUCT = "_product";

    /** The key for the JSON value object. */
    public static final String KEY_PLATFORM = "_platform";

    /**
     * Static helpers only; no instances.
     */
    private ClientPlatformInfo() {
    }

    /**
     * Returns the JSON key name.
     *
     * @return the key name to be used
     */
    public static String getName() {
        // The key under which callers can store the object built by get().
        return KEY_PLATFORM;
    }

    /**
     * Gathers platform data in a JSON object.
     * @return a JSON object
     */

    public static JSONObject get() {
        // A new object is built on every call, so callers may change it freely.
        final JSONObject result = new JSONObject();
        // The keys are fixed, non-null constants. If put still throws, the entries added so far
        // are returned.
        try {
            result.put(KEY_BOARD, Build.BOARD);
            result.put(KEY_BRAND, Build.BRAND);
            result.put(KEY_DEVICE, Build.DEVICE);
            result.put(KEY_DISPLAY, Build.DISPLAY);
            result.put(KEY_HARDWARE, Build.HARDWARE);
            result.put(KEY_ID, Build.ID);
            result.put(KEY_MANUFACTURER, Build.MANUFACTURER);
            result.put(KEY_MODEL, Build.MODEL);
            result.put(KEY_PRODUCT, Build.PRODUCT);
        } catch (JSONException je) {
            // the values gathered so far are returned
        }
        return result;
    }

}
