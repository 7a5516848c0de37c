package com.obsatro.navui.stocksystemport;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obsatro.navui.util.Log;

import java.util.ArrayList;

/**
 * A class that manages the lifecycle of local services. Every start of a service adds a user
 * for the service's action and every stop removes one. When the last user is removed, the
 * service is stopped after 2.5 seconds, unless it is started again in the meantime.
 */
public class LazyServiceManager {
    private static volatile LazyServiceManager instance;
    final Context context;
    /**
     * Holds one entry per current user of an action. Duplicates are the user count. All access is
     * guarded by locking on this list.
     */
    private final ArrayList<String> pendingServices = new ArrayList<String>();
    /**
     * Runs on the main looper. Each message's what is the action's hashCode and its obj is the
     * intent to stop.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            final Intent service = (Intent) msg.obj;
            if (Log.debugEnabled) {
                new StringBuilder().append("Timer expired, shutting down service ").append(service.getAction()).toString();
            }
            // The stop uses the intent passed to the stopService call that scheduled it.
            synchronized (pendingServices) {
                if (!pendingServices.contains(service.getAction())) {
                    context.stopService(service);
                }
            }
            return false;
        }
    });

    /**
     * Start an intent containing a service. If the service is already running, only a user is
     * added; if its shutdown is scheduled, the shutdown is cancelled.
     * 
     * @param service Intent containing the service to be launched.
     */
    public void startService(final Intent service) {

        if (Log.entryEnabled) {
            new StringBuilder().append("startService ").append(service.getAction()).toString();
        }
        synchronized (pendingServices) {
            // Start the service if it isn't already running.
            if (!pendingServices.contains(service.getAction())) {

                // But if the intent is in the handler queue, cancel the removal.
                if (!handler.hasMessages(service.getAction().hashCode())) {
                    // Context.startService returns null when no matching service exists.
                    final ComponentName result = context.startService(service);
                    if (result == null) {
                        throw new IllegalArgumentException("service isn't installed");
                    }
                } else {
                    // Removing the scheduled message keeps the already running service alive
                    // without starting it again.
                    handler.removeMessages(service.getAction().hashCode());
                }
            }

            // Add the intent to the startedService list.
            pendingServices.add(service.getAction());
        }
    }

    /**
     * Stop an intent containing a service. If no user of the service is left, its shutdown is
     * scheduled after 2.5 seconds.
     * 
     * @param service Intent containing the services
     */
    public void stopService(final Intent service) {
        if (Log.entryEnabled) {
            new StringBuilder().append("stopService ").append(service.getAction()).toString();
        }
        synchronized (pendingServices) {
            // Remove the pending intent from the list.
            pendingServices.remove(service.getAction());
            // A shutdown is scheduled only once no entry for the action remains. This also happens
            // when the action had no user to remove.
            if (!pendingServices.contains(service.getAction())) {
                // schedule the service for shutdown after 2.5seconds.
                final Message msg = handler.obtainMessage(service.getAction().hashCode(), service);
                // The 2500 ms delay lets a start that follows soon after reuse the running service
                // instead of restarting it.
                handler.sendMessageDelayed(msg, 2500);
            }
        }
    }

    /**
     * Retrieve an instance of LazyServiceManager. This function will initialise a new instance if
     * not already done.
     * 
     * @param context an ApplicationContext
     * @return the singleton instance of LazyServiceManager.
     */
    public static LazyServiceManager getInstance(final Context context) {
        // Make sure the static instance exists. This pattern is used to prevent synchronisation
        // overhead once the instance is created.
        if (instance == null) {
            synchronized (LazyServiceManager.class) {
                if (instance == null) {
                    synchronized (LazyServiceManager.class) {
                        instance = new LazyServiceManager(context);
                    }
                }
            }
        }
        // Only the context from the first call is kept. Contexts passed in later calls are
        // ignored.
        return instance;
    }

    /**
     * Singleton, use getInstance()
     * 
     * @param context the applicationContext.
     */
    private LazyServiceManager(final Context context) {
        // The context is held for the singleton's lifetime, which is why callers pass the
        // application context.
        this.context = context;
    }
}
