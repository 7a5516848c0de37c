/*
 * Shows connection notifications for a user who is not premium and whose license expiry is already
 * past. onResume registers this object as a connection-state listener and onPause unregisters it.
 * onStateChange drives a non-cancelable connecting notification, kept visible for at least two
 * seconds by a posted ConnectingMinTimeoutRunnable, and a cancelable no-connection notification
 * that NoConnDismissRunnable closes after eight seconds. The flags connectingShown,
 * minTimeoutElapsed and noConnPending let an error that arrives during the minimum time wait until
 * the connecting notification is dismissed. All timers run on a main-looper handler.
 */
package com.obsatro.navui.mobileappkit.controllers;


import com.obsatro.navui.systemport.SystemNotificationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.licensekit.LicenseContext;
import com.obsatro.navui.licensekit.LicenseContext$ConnectionStateListener;
import com.obsatro.navui.licensekit.LicenseContext$ConnectionStateListener$ConnectionState;
import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationBuilder;
import com.obsatro.navui.util.DistanceFormattingUtil.FormatterType;
import com.obsatro.navui.util.UnitsResolver;

import java.util.Date;

public class FreemiumExpiredNotificationController implements LicenseContext$ConnectionStateListener {
    final Handler handler;
    /**
     * Last state passed to onStateChange; ConnectingMinTimeoutRunnable reads it to decide whether
     * to dismiss when the two seconds end.
     */
    LicenseContext$ConnectionStateListener$ConnectionState connectionState;
    FreemiumExpiredNotificationController$NoConnDismissRunnable noConnDismissRunnable;
    /**
     * Set by ConnectingMinTimeoutRunnable after two seconds and reset each time a new connecting
     * notification is shown.
     */
    boolean minTimeoutElapsed;
    private final AppContext appContext;
    private final LicenseContext licenseContext;
    private boolean listenerRegistered = false;
    private final FreemiumExpiredNotificationController$NoConnOnCancelListener
            noConnCancelListener = new FreemiumExpiredNotificationController$NoConnOnCancelListener(this, (byte) 0);
    private SystemNotificationManager.SystemNotification noConnNotification = null;
    /**
     * Stops repeat no-connection notices. It is saved by onSaveInstanceState, restored in
     * onCreateView, and reset whenever the connecting notification is dismissed.
     */
    private boolean noConnNotificationShown = false;
    private SystemNotificationManager.SystemNotification connectingNotification = null;
    private boolean connectingShown = false;
    private FreemiumExpiredNotificationController$ConnectingMinTimeoutRunnable connectingTimeoutRunnable = null;
    /**
     * True when an error arrived while the connecting notification was still inside its minimum
     * time, so the no-connection notice is shown once that notification is dismissed.
     */
    private boolean noConnPending = false;

    public FreemiumExpiredNotificationController(AppContext context) {
        this.noConnDismissRunnable = null;
        this.minTimeoutElapsed = false;
        this.handler = new Handler(Looper.getMainLooper());
        this.appContext = context;
        this.licenseContext = (LicenseContext) context.getKit("LicenseContext");
    }

    public void onCreateView(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.noConnNotificationShown = savedInstanceState.getBoolean("NO_CONN_NOTIFICATION_SHOWN");
        }
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean("NO_CONN_NOTIFICATION_SHOWN", this.noConnNotificationShown);
    }

    public void onResume() {
        boolean doCheck;
        Date today = new Date(System.currentTimeMillis());
        // Listens only when the license is not premium and its expiry is strictly before now; an
        // expiry one hour from now registers no listener.
        if (licenseContext.isPremium() || !licenseContext.getExpiryDate().before(today)) {
            doCheck = false;
        } else {
            doCheck = true;
        }
        if (doCheck) {
            this.licenseContext.addConnectionStateListener(this);
            this.listenerRegistered = true;
        }
    }

    public void onPause() {
        if (this.listenerRegistered) {
            this.licenseContext.removeConnectionStateListener(this);
            this.listenerRegistered = false;
            // Once the listener is gone, no later state can close the connecting notification, so
            // it is closed here if its minimum time has passed.
            if (isConnectingComplete()) {
                dismissConnectingNotification();
            }
        }
    }

    @Override
    public void onStateChange(LicenseContext$ConnectionStateListener$ConnectionState newState) {
        this.connectionState = newState;
        switch (this.connectionState) {
            case CONNECTING:
                // A new connection attempt replaces a no-connection notice that is waiting to
                // auto-dismiss: its timer is cancelled and the notice is closed now.
                if (this.noConnDismissRunnable != null) {
                    this.handler.removeCallbacks(this.noConnDismissRunnable);
                    dismissNoConnNotification();
                }
                if (!this.connectingShown) {
                    this.noConnPending = false;
                    SystemNotificationManager$SystemNotificationBuilder nb = this.appContext.getSystemPort().getNotificationMgr().getNotificationBuilder();
                    nb.setMessage(R.string.freemium_connecting);
                    nb.setCancelable(false);
                    this.connectingNotification = nb.build();
                    this.connectingNotification.show();
                    this.connectingShown = true;
                    // Restarts the two-second minimum; until the runnable runs, error and OK
                    // states leave this notification visible.
                    this.minTimeoutElapsed = false;
                    this.connectingTimeoutRunnable = new FreemiumExpiredNotificationController$ConnectingMinTimeoutRunnable(this, (byte) 0);
                    this.handler.postDelayed(this.connectingTimeoutRunnable, 2000);
                    return;
                }
                return;
            case API_DEPRECATED:
            case CONNECTION_ERROR:
                // Within the minimum time the connecting notification stays up, and noConnPending
                // makes dismissConnectingNotification show the notice later;
                // showNoConnNotification does nothing while connectingShown is true.
                if (isConnectingComplete()) {
                    dismissConnectingNotification();
                } else {
                    this.noConnPending = true;
                }
                showNoConnNotification();
                return;
            case OK:
                this.noConnPending = false;
                if (isConnectingComplete()) {
                    dismissConnectingNotification();
                }
                // Once connected, the listener removes itself, so this resume shows no further
                // notifications.
                this.licenseContext.removeConnectionStateListener(this);
                return;
            default:
                return;
        }
    }

    private boolean isConnectingComplete() {
        return this.minTimeoutElapsed && this.connectingShown;
    }

    private void showNoConnNotification() {
        // Shows at most one notice: none while an auto-dismiss is pending, after one was already
        // shown, or while the connecting notification is up.
        if (this.noConnDismissRunnable == null && !this.noConnNotificationShown && !this.connectingShown) {
            SystemNotificationManager$SystemNotificationBuilder nb = this.appContext.getSystemPort().getNotificationMgr().getNotificationBuilder();
            // Chooses the metric or the imperial message text to match the current distance-units
            // formatter.
            if (FormatterType.FORMATTER_METER_OR_KM == UnitsResolver.getDistanceUnitsFormatter(this.appContext.getSystemPort())) {
                nb.setMessage(R.string.freemium_no_connection_metric);
            } else {
                nb.setMessage(R.string.freemium_no_connection_imperial);
            }
            nb.setCancelable(true);
            nb.setOnCancelListener(this.noConnCancelListener);
            this.noConnNotification = nb.build();
            this.noConnNotification.show();
            this.noConnNotificationShown = true;
            this.noConnDismissRunnable = new FreemiumExpiredNotificationController$NoConnDismissRunnable(this, (byte) 0);
            this.handler.postDelayed(this.noConnDismissRunnable, 8000);
        }
    }

    final void dismissNoConnNotification() {
        this.noConnNotification.cancel();
        this.noConnDismissRunnable = null;
    }

    final void dismissConnectingNotification() {
        this.connectingNotification.cancel();
        this.connectingTimeoutRunnable = null;
        this.connectingShown = false;
        // Resetting this lets a deferred or later error show the no-connection notice again after
        // each connecting cycle.
        this.noConnNotificationShown = false;
        if (this.noConnPending) {
            showNoConnNotification();
        }
    }
}
