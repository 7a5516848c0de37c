package com.obsatro.belgradeapp;

import android.app.Application;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

/**
 * Ends the app's services with the app (declared for this package in its robolectric.properties):
 * Robolectric terminates the app at the end of each test, where Android would end its process.
 */
@Implements(Application.class)
public class ShadowHostApplication extends ShadowApplication {

    @Implementation
    protected void onTerminate() {
        AndroidHost.endServices();
    }
}
