/*
 * Holds one static Context that callers set and read anywhere; getContext returns null until
 * setContext runs.
 */
package com.obsatro.navkit;

import android.content.Context;

public class NavKitContextStore {

    public final static String NAVIGATION_PACKAGE = "com.obsatro.navigation";

    private static Context ttnContext = null;

    public static void setContext(Context context) {
        ttnContext = context;
    }

    public static Context getContext() {
        return ttnContext;
    }
}
