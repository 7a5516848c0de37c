/*
 * Binds to an installed MirrorLink service when the mirrorlink feature setting turns on, and
 * unbinds when it turns off. While bound, it caches what it learns about the connected client for
 * the MirrorLinkHandler getters. The setting listener starts the bind; onServiceConnected then
 * obtains one client object per callback, reads the initial session, device, display and
 * certificate state, and disconnect tears all of it down. The callback objects post their updates
 * through systemContext.postRunnable, so cached fields change and listeners are notified inside
 * those posted runnables. Most getters return null or UNKNOWN unless sessionEstablished is true,
 * which keeps cached values hidden after a session ends.
 */
package com.obsatro.navui.stocksystemport;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.b.a.a.a_2;
import com.b.a.a.ac;
import com.b.a.a.ae;
import com.b.a.a.ai;
import com.b.a.a.ak;
import com.b.a.a.an;
import com.b.a.a.ao;
import com.b.a.a.aq;
import com.b.a.a.b_2;
import com.b.a.a.d;
import com.b.a.a.g;
import com.b.a.a.h;
import com.b.a.a.k;
import com.b.a.a.m;
import com.obsatro.navui.systemport.MirrorLinkHandler;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Log;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import com.obsatro.navui.systemport.MirrorLinkHandler$DriveMode;
import com.obsatro.navui.systemport.MirrorLinkHandler$Size;
import com.obsatro.navui.systemport.MirrorLinkHandler$Version;
import com.obsatro.navui.systemport.MirrorLinkHandler$MirrorLinkListener;

public class StockMirrorLinkHandler implements ServiceConnection, MirrorLinkHandler {

    /**
     * Copy-on-write set: notification loops iterate over a snapshot, so a listener may add or
     * remove listeners while being notified, and adding the same listener twice keeps only one
     * entry.
     */
    Set<MirrorLinkHandler$MirrorLinkListener> listeners = new CopyOnWriteArraySet<MirrorLinkHandler$MirrorLinkListener>();

    /**
     * Set only by the posted session callback and cleared by disconnect; it gates the client
     * getters and getDriveMode.
     */
    boolean sessionEstablished = false;
    /**
     * Last drive mode reported by the drive-mode callback; it stays UNKNOWN until the first report
     * and is not reset by disconnect, but getDriveMode hides it while no session is established.
     */
    MirrorLinkHandler$DriveMode driveMode = MirrorLinkHandler$DriveMode.UNKNOWN;

    StockSystemContext systemContext;
    SystemSettings settings;
    Context applicationContext;
    /**
     * The service and the five client objects below are assigned in onServiceConnected and set
     * back to null by disconnect; the clients other than sessionClient stay null when
     * sessionClient comes back null.
     */
    private g service;
    private m sessionClient;
    private ak driveModeClient;
    private ae deviceInfoClient;
    private aq displayClient;
    private d certificateClient;

    /**
     * Cached client data is filled in onServiceConnected and refreshed by the callbacks;
     * disconnect does not clear these fields, which is why most getters check sessionEstablished.
     */
    private int apiLevel = 0;
    MirrorLinkHandler$Version clientVersion = null;
    private String clientDescription = null;
    private MirrorLinkHandler$Size clientResolution = null;
    private MirrorLinkHandler$Size clientSize = null;
    private boolean hasValidCertificate = false;

    /**
     * Mirrors the feature setting; callbacks update cached state even when it is false, but they
     * only notify listeners when it is true.
     */
    boolean enabled = false;

    /**
     * Captures the application context once; the settings object is the store that activate
     * watches for the mirrorlink feature key.
     */
    public StockMirrorLinkHandler(StockSystemContext context) {
        systemContext = context;
        applicationContext = context.getApplicationContext();
        settings = context.getSettings("com.obsatro.navui.settings");
    }

    @Override
    public void activate() {

        // Registering first and then invoking the listener by hand applies the current setting
        // right away, so a feature that is already on binds without waiting for a change.
        settings.registerOnSettingChangeListener(settingListener, "com.obsatro.navui.feature.mirrorlink");
        settingListener.onSettingChanged(settings, "com.obsatro.navui.feature.mirrorlink");

    }

    @Override
    public void deactivate() {
        // Only stops watching the setting; it does not call disconnect, so an existing binding and
        // session state remain as they are.
        settings.unregisterOnSettingChangeListener(settingListener, "com.obsatro.navui.feature.mirrorlink");
    }

    private SystemSettings.OnSettingChangeListener settingListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings settings, String key) {
            // Other keys are ignored, so changes to unrelated settings never bind or unbind.
            if ("com.obsatro.navui.feature.mirrorlink".equals(key)) {

                // Defaults to false when the key is absent, which takes the disconnect branch.
                enabled = StockMirrorLinkHandler.this.settings.getBoolean("com.obsatro.navui.feature.mirrorlink", false);

                if (enabled) {
                    Intent bindIntent = null;
                    Context context = systemContext.getApplicationContext();

                    Intent intent = new Intent("com.mirrorlink.android.service.BIND");
                    // Looks up every installed service that answers the MirrorLink bind action; if
                    // there is a single match, the same intent is then made explicit with that
                    // component.
                    List<ResolveInfo> resolveList = context.getPackageManager().queryIntentServices(intent, 0);

                    // only bind when exactly one MirrorLink service is installed
                    if (resolveList != null && resolveList.size() == 1) {
                        // With zero or several matches bindIntent stays null, nothing is bound and
                        // no listener is told.
                        final ResolveInfo info = resolveList.get(0);

                        String packageName = info.serviceInfo.packageName;
                        String className = info.serviceInfo.name;

                        intent.setComponent(new ComponentName(packageName, className));
                        bindIntent = intent;
                    }

                    if (bindIntent != null) {
                        // BIND_AUTO_CREATE starts the service if needed, and onServiceConnected
                        // runs once the binding is up. The handler itself is the
                        // ServiceConnection, the same object disconnect later passes to
                        // unbindService.
                        applicationContext.bindService(bindIntent, StockMirrorLinkHandler.this, Context.BIND_AUTO_CREATE);
                    }
                } else {
                    // Turning the feature off tears down the binding and the clients, and tells
                    // listeners the link dropped if a session was up.
                    disconnect();
                }

            }
        }
    };

    @Override
    public void onServiceConnected(ComponentName className, IBinder serviceBinder) {
        // Every call after this one may throw RemoteException; the catch below then ends the
        // method early, keeping whatever fields were already assigned.
        service = h.a(serviceBinder);
        try {
            apiLevel = service.a();
            // Each client is requested with this app's package name and one of the callback
            // fields. The session client is requested first because the other four are only
            // requested when it is non-null.
            sessionClient = service.a(applicationContext.getPackageName(), sessionCallback);

            if (sessionClient != null) {
                driveModeClient = service.a(applicationContext.getPackageName(), driveModeCallback);
                deviceInfoClient = service.a(applicationContext.getPackageName(), deviceInfoCallback);
                displayClient = service.a(applicationContext.getPackageName(), displayCallback);
                certificateClient = service.a(applicationContext.getPackageName(), certificateCallback);

                // If the session is already running at bind time, the session callback is fed true
                // by hand, so sessionEstablished and the listeners catch up through the same
                // posted path as a later change.
                if (sessionClient.a()) {
                    sessionCallback.onMirrorLinkSessionChanged(true);
                }
                setClientVersion(deviceInfoClient.a(), deviceInfoClient.b());
                updateClientDescription(deviceInfoClient.c());
                // One display bundle feeds both the pixel resolution and the MM_WIDTH/MM_HEIGHT
                // size.
                Bundle bundle = displayClient.a();
                updateClientResolution(bundle);
                updateClientSize(bundle);
                // Reads through certificateClient, which is assigned a few lines above, so this
                // call must stay after the client setup.
                updateCertificateStatus();
            } else {
                if (Log.errorEnabled) {
                }
            }
        } catch (RemoteException re) {
            // ignore, nothing to be done
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        // Loss of the service is handled the same way as the feature being switched off.
        disconnect();
    }

    /**
     * Can run more than once: each client is released only when non-null and is then nulled, and
     * unbindService throws IllegalArgumentException for a connection that is not bound, which is
     * caught below.
     */
    final void disconnect() {
        try {
            // may already be disconnected...
            applicationContext.unbindService(StockMirrorLinkHandler.this);
        } catch (IllegalArgumentException e) {
            // do nothing
        }

        // Each client gets its own try block, so a RemoteException from one still lets the others
        // be released and nulled.
        if (sessionClient != null) {
            try {
                sessionClient.d();
            } catch (RemoteException re) {
                // ignore, nothing to be done
            }
            sessionClient = null;
        }

        if (driveModeClient != null) {
            try {
                driveModeClient.d();
            } catch (RemoteException re) {
                // ignore, nothing to be done
            }
            driveModeClient = null;
        }

        if (deviceInfoClient != null) {
            try {
                deviceInfoClient.e();
            } catch (RemoteException re) {
                // ignore, nothing to be done
            }
            deviceInfoClient = null;
        }

        if (displayClient != null) {
            try {
                displayClient.c();
            } catch (RemoteException re) {
                // ignore, nothing to be done
            }
            displayClient = null;
        }

        if (certificateClient != null) {
            try {
                certificateClient.c();
            } catch (RemoteException re) {
                // ignore, nothing to be done
            }
            certificateClient = null;
        }

        // Cached version, description, sizes and certificate flag are left in place; the
        // session-gated getters hide them, while apiLevel and hasValidCertificate stay readable.
        service = null;

        // Listeners hear false only when a session had been up. Here they are told regardless of
        // enabled, unlike in the callbacks.
        if (sessionEstablished) {
            sessionEstablished = false;
            for (MirrorLinkHandler$MirrorLinkListener listener : listeners) {
                listener.onLinkChanged(false);
            }
        }
    }

    @Override
    public void addListener(MirrorLinkHandler$MirrorLinkListener listener) {
        if (Log.debugEnabled) {
            new StringBuilder("addListener: ").append(listener);
        }
        // Does nothing if the listener is already registered, since listeners is a set.
        listeners.add(listener);
    }

    @Override
    public void removeListener(MirrorLinkHandler$MirrorLinkListener listener) {
        if (Log.debugEnabled) {
            new StringBuilder("removeListener ").append(listener);
        }
        listeners.remove(listener);
    }

    @Override
    public boolean isSessionEstablished() {
        return sessionEstablished;
    }

    @Override
    public MirrorLinkHandler$DriveMode getDriveMode() {
        // Example: a DRIVING report followed by a session drop reads as UNKNOWN until a new
        // session starts, even though driveMode still holds DRIVING.
        return sessionEstablished ? driveMode : MirrorLinkHandler$DriveMode.UNKNOWN;
    }

    @Override
    public int getApiLevel() {
        // Not gated by the session; it holds the last value read in onServiceConnected, or 0
        // before any connection.
        return apiLevel;
    }

    private void setClientVersion(int major, int minor) {
        clientVersion = new MirrorLinkHandler$Version(major, minor);
    }

    @Override
    public MirrorLinkHandler$Version getClientVersion() {
        return sessionEstablished ? clientVersion : null;
    }

    /**
     * Joins the non-empty identity fields with ", " in a fixed order. Example: friendly name
     * "Dash", manufacturer empty, model name "X1" and the rest absent gives "Dash, X1". A bundle
     * with none of them gives an empty string, while a null bundle gives null.
     */
    final void updateClientDescription(Bundle bundle) {
        if (bundle != null) {
            StringBuffer buffer = new StringBuffer();
            appendNonEmpty(buffer, bundle.getString("CLIENT_FRIENDLY_NAME"));
            appendNonEmpty(buffer, bundle.getString("CLIENT_MANUFACTURER"));
            appendNonEmpty(buffer, bundle.getString("CLIENT_MODEL_NAME"));
            appendNonEmpty(buffer, bundle.getString("CLIENT_MODEL_NUMBER"));
            appendNonEmpty(buffer, bundle.getString("CLIENT_IDENTIFIER"));
            clientDescription = buffer.toString();

        } else {
            clientDescription = null;
        }
    }

    @Override
    public String getClientDescription() {
        return sessionEstablished ? clientDescription : null;
    }

    final void updateClientResolution(Bundle bundle) {
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so an incomplete bundle gives a 0 by 0
            // size rather than null; only a null bundle clears the field.
            clientResolution = new MirrorLinkHandler$Size(bundle.getInt("CLIENT_PIXEL_WIDTH"), bundle.getInt("CLIENT_PIXEL_HEIGHT"));
        } else {
            clientResolution = null;
        }
    }

    @Override
    public MirrorLinkHandler$Size getClientResolution() {
        return sessionEstablished ? clientResolution : null;
    }

    final void updateClientSize(Bundle bundle) {
        if (bundle != null) {
            // Follows the same rule as the resolution, reading the MM_WIDTH and MM_HEIGHT keys of
            // the same bundle.
            clientSize = new MirrorLinkHandler$Size(bundle.getInt("MM_WIDTH"), bundle.getInt("MM_HEIGHT"));
        } else {
            clientSize = null;
        }
    }

    @Override
    public MirrorLinkHandler$Size getClientSize() {
        return sessionEstablished ? clientSize : null;
    }

    /**
     * Resolves to false when there is no certificate client, the query throws RemoteException, the
     * bundle is null or the flag is missing; only an explicit true in the bundle sets it.
     */
    final void updateCertificateStatus() {
        Bundle bundle = null;
        
        if (certificateClient != null) {
            try {
                bundle = certificateClient.a();
            } catch (RemoteException re) {
                // ignore, nothing to be done
            }
        }
        
        if (bundle != null) {
            if (Log.debugEnabled) {
                new StringBuilder("Updating certification status ").append(bundleToString(bundle));
            }
            hasValidCertificate = bundle.getBoolean("HAS_VALID_CERTIFICATE", false);
        } else {
            hasValidCertificate = false;
        }

    }

    @Override
    public boolean hasValidCertificate() {
        // Unlike the other client getters, this one is not gated by sessionEstablished.
        return hasValidCertificate;
    }

    /**
     * Only onMirrorLinkSessionChanged changes state here; display-connection and audio reports are
     * not acted on.
     */
    private final k sessionCallback = new k() {
        @Override
        public void onRemoteDisplayConnectionChanged(int state) {
        }

        @Override
        public void onMirrorLinkSessionChanged(final boolean sessionEnabled) {
            // The change is posted to systemContext instead of being applied here, so
            // sessionEstablished is written and listeners are called inside the posted runnable.
            systemContext.postRunnable(new Runnable() {

                @Override
                public void run() {
                    // update session status
                    sessionEstablished = sessionEnabled;
                    // sessionEstablished changes even when the feature is off; only the
                    // notifications are suppressed. Listeners get every report, including one that
                    // repeats the current value.
                    if (enabled) {
                        for (MirrorLinkHandler$MirrorLinkListener listener : listeners) {
                            listener.onLinkChanged(sessionEstablished);
                        }
                    }
                }
            });
        }

        @Override
        public void onAudioConnectionsChanged(Bundle bundle) {
            if (Log.debugEnabled) {
                new StringBuilder("onAudioConnectionsChanged ").append(bundleToString(bundle));
            }
        }
    };

    /**
     * Only drive mode is used; night-mode and microphone reports are ignored.
     */
    private final ai driveModeCallback = new ai() {

        @Override
        public void onDriveModeChange(final boolean driveModeActive) {
            systemContext.postRunnable(new Runnable() {

                @Override
                public void run() {
                    // update drive mode status
                    driveMode = driveModeActive ? MirrorLinkHandler$DriveMode.DRIVING : MirrorLinkHandler$DriveMode.PARKED;
                    MirrorLinkHandler$DriveMode mode = driveMode;
                    // driveMode is updated whether or not a session is up; getDriveMode decides
                    // what callers see.
                    if (enabled) {
                        for (MirrorLinkHandler$MirrorLinkListener listener : listeners) {
                            listener.onDriveMode(mode);
                        }
                    }
                }
            });
        }

        @Override
        public void onNightModeChanged(boolean nightModeActive) {
            // not used, not required
        }

        @Override
        public void onMicrophoneStatusChanged(boolean enabled) {
            // not used, not required
        }

    };

    /**
     * A null bundle clears both version and description, while a bundle lacking the version keys
     * yields version 0.0 because getInt defaults to 0.
     */
    private final ac deviceInfoCallback = new ac() {

        @Override
        public void onDeviceInfoChanged(final Bundle bundle) {
            if (Log.debugEnabled) {
                new StringBuilder("onDeviceInfoChanged ").append(bundleToString(bundle));
            }
            systemContext.postRunnable(new Runnable() {

                @Override
                public void run() {
                    if (bundle != null) {
                        setClientVersion(bundle.getInt("VERSION_MAJOR"), bundle.getInt("VERSION_MINOR"));
                    } else {
                        clientVersion = null;
                    }
                    // The description is rebuilt from this same bundle, so fields missing from it
                    // drop out of the description.
                    updateClientDescription(bundle);
                    if (enabled) {
                        for (MirrorLinkHandler$MirrorLinkListener listener : listeners) {
                            listener.onClientInfoChanged();
                        }
                    }
                }
            });
        }

    };

    /**
     * Display configuration changes refresh both sizes; pixel-format reports change no state.
     */
    private final an displayCallback = new ao() {

        @Override
        public void onDisplayConfigurationChanged(final Bundle bundle) {
            if (Log.debugEnabled) {
                new StringBuilder("onDisplayConfigurationChanged ").append(bundleToString(bundle));
            }
            systemContext.postRunnable(new Runnable() {

                @Override
                public void run() {
                    // A null bundle sets both resolution and size to null.
                    updateClientResolution(bundle);
                    updateClientSize(bundle);
                    if (enabled) {
                        for (MirrorLinkHandler$MirrorLinkListener listener : listeners) {
                            listener.onClientInfoChanged();
                        }
                    }
                }
            });
        }

        @Override
        public void onPixelFormatChanged(Bundle bundle) {
            if (Log.debugEnabled) {
                new StringBuilder("onPixelFormatChanged ").append(bundleToString(bundle));
            }
            // not used, not required
        }
    };

    /**
     * The notification carries no data, so the status is fetched again from certificateClient
     * inside the posted runnable; if disconnect has already nulled that client, the result is
     * false.
     */
    private final a_2 certificateCallback = new b_2() {
        @Override
        public void onCertificationStatusChanged() {
            systemContext.postRunnable(new Runnable() {

                @Override
                public void run() {
                    updateCertificateStatus();
                    if (enabled) {
                        for (MirrorLinkHandler$MirrorLinkListener listener : listeners) {
                            listener.onClientInfoChanged();
                        }
                    }
                }
            });
        }
    };

    /**
     * TextUtils.isEmpty treats null and "" alike, so missing keys add nothing, and the separator
     * goes only between values, never at the start.
     */
    private static void appendNonEmpty(StringBuffer buffer, String value) {
        if (!TextUtils.isEmpty(value)) {
            if (buffer.length() > 0) {
                buffer.append(", ");
            }
            buffer.append(value);
        }
    }

    /**
     * A null bundle gives "<null>" and an empty one gives "". Each entry becomes " [key=value] "
     * in keySet order.
     */
    static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "<null>";
        }
        StringBuilder b = new StringBuilder();
        for (String key : bundle.keySet()) {
            b.append(" [").append(key).append("=").append(bundle.get(key)).append("] ");
        }
        return b.toString();
    }
}
