package com.obsatro.belgradeapp;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Plays the parts of Android that Robolectric leaves out, for every context of the app (declared
 * for this package in its robolectric.properties): each bind and unbind of a service goes to
 * {@link AndroidHost}, and a sticky ordered broadcast stays sticky, for later receivers, until it
 * is removed.
 */
@Implements(className = "android.app.ContextImpl")
public class ShadowHostContextImpl extends ShadowContextImpl {

    @Implementation
    @Override
    protected boolean bindService(final Intent service, final ServiceConnection conn, final int flags) {
        validateServiceIntent(service);
        return AndroidHost.bind(service, conn, Runnable::run);
    }

    @Implementation
    @Override
    protected boolean bindService(final Intent service, final int flags, final Executor executor, final ServiceConnection conn) {
        validateServiceIntent(service);
        return AndroidHost.bind(service, conn, executor);
    }

    @Implementation
    @Override
    protected boolean bindServiceAsUser(final Intent service, final ServiceConnection conn, final int flags, final UserHandle user) {
        validateServiceIntent(service);
        return AndroidHost.bind(service, conn, Runnable::run);
    }

    @Implementation
    @Override
    protected void unbindService(final ServiceConnection conn) {
        AndroidHost.unbind(conn);
    }

    @Implementation
    protected void sendStickyOrderedBroadcast(final Intent intent, final BroadcastReceiver resultReceiver, final Handler scheduler,
            final int initialCode, final String initialData, final Bundle initialExtras) {
        stickyIntents().put(intent.getAction(), intent);
        sendOrderedBroadcast(intent, null, resultReceiver, scheduler, initialCode, initialData, initialExtras);
    }

    @Implementation
    protected void removeStickyBroadcast(final Intent intent) {
        stickyIntents().remove(intent.getAction());
    }

    /** @return the sticky broadcasts that Robolectric hands to each new receiver */
    private static Map<String, Intent> stickyIntents() {
        final ShadowInstrumentation instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        return ReflectionHelpers.getField(instrumentation, "stickyIntents");
    }
}
