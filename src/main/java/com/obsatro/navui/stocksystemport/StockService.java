package com.obsatro.navui.stocksystemport;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obsatro.navui.systemport.SystemApplication;
import com.obsatro.navui.systemport.SystemService;

import java.util.HashMap;
import java.util.Map;

/**
 * The service of the application. The system context starts it with commands: bind or unbind the
 * service of an action, or put the application in the foreground. The services it binds, such
 * as the navigation engine, run as long as it holds them.
 */
public abstract class StockService extends Service implements SystemService {

    /** Extra of a command: the action of the service to bind. */
    public static final String EXTRA_BIND_ACTION = "com.obsatro.navui.stocksystemport.BIND_ACTION";

    /** Extra of a command: the action of the service to unbind. */
    public static final String EXTRA_UNBIND_ACTION = "com.obsatro.navui.stocksystemport.UNBIND_ACTION";

    /** Extra of a command: true to put the service in the foreground, false to take it back. */
    public static final String EXTRA_FOREGROUND = "com.obsatro.navui.stocksystemport.FOREGROUND";

    /** Extra of the foreground command: the intent the notification opens. */
    public static final String EXTRA_PENDING_INTENT = "com.obsatro.navui.stocksystemport.PENDING_INTENT";

    /** The connections of the bound services, by action. */
    private final Map<String, ServiceConnection> connections = new HashMap<String, ServiceConnection>();

    private static final class HostedServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
        }
    }

    /**
     * @return The application, which creates the app kit.
     */
    public SystemApplication getSystemApplication() {
        return (SystemApplication) getApplication();
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (intent != null) {
            final String bindAction = intent.getStringExtra(EXTRA_BIND_ACTION);
            if (bindAction != null && !connections.containsKey(bindAction)) {
                bindService(new Intent(bindAction));
            }
            final String unbindAction = intent.getStringExtra(EXTRA_UNBIND_ACTION);
            if (unbindAction != null) {
                final ServiceConnection connection = connections.remove(unbindAction);
                if (connection != null) {
                    unbindService(connection);
                }
            }
            if (intent.hasExtra(EXTRA_FOREGROUND)) {
                final PendingIntent pendingIntent = intent.getParcelableExtra(EXTRA_PENDING_INTENT);
                setServiceInForeground(intent.getBooleanExtra(EXTRA_FOREGROUND, false), pendingIntent);
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * Bind the service of the intent; it runs until it is unbound or this service stops.
     */
    @Override
    public void bindService(final Intent intent) {
        final ServiceConnection connection = new HostedServiceConnection();
        if (bindService(intent, connection, BIND_AUTO_CREATE)) {
            connections.put(intent.getAction(), connection);
        }
    }

    /**
     * Put the service in the foreground with a plain notification, or take it back.
     */
    @Override
    public void setServiceInForeground(final boolean foreground, final PendingIntent pendingIntent) {
        if (foreground) {
            startForeground(1, new Notification.Builder(this)
                    .setSmallIcon(getApplicationInfo().icon)
                    .setContentIntent(pendingIntent)
                    .build());
        } else {
            stopForeground(true);
        }
    }

    @Override
    public void onDestroy() {
        for (final ServiceConnection connection : connections.values()) {
            unbindService(connection);
        }
        connections.clear();
        super.onDestroy();
    }
}
