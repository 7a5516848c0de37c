/*
 * Android service base that makes intents explicit before starting, stopping or binding services,
 * using a name-to-class map supplied at construction. For the NavKitLifeline action,
 * bindService(Intent) adds the connector class name, the reflection port from the app kit and the
 * device's machine unique ID, and it refuses to bind without that ID. setServiceInForeground shows
 * a themed notification on the "runningservices" channel or removes it.
 */
package com.obsatro.navui.mobilesystemport;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.mobilesystemport.util.ContextWithExplicitIntentsUtil;
import com.obsatro.navui.mobilesystemport.util.DeviceInformation;
import com.obsatro.navui.stocksystemport.StockService;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;

import java.util.Map;

/**
 * This is the mobile system service class.
 */
public abstract class MobileSystemService extends StockService {

    private final ContextWithExplicitIntentsUtil contextWithExplicitIntentsUtil;

    /**
     * Constructor.
     * @param packageNames The classes map.
     */
    public MobileSystemService(Map<String, Class<?>> packageNames) {
        // The helper keeps the map and is used by every start, stop and bind override below.
        contextWithExplicitIntentsUtil = new ContextWithExplicitIntentsUtil(this, packageNames);
    }

    @Override
    public ComponentName startService(Intent intent) {
        // make the intent explicit before starting the service
        contextWithExplicitIntentsUtil.tryMakeItExplicit(intent);

        return super.startService(intent);
    }

    @Override
    public boolean stopService(Intent intent) {
        // make the intent explicit before stopping the service
        contextWithExplicitIntentsUtil.tryMakeItExplicit(intent);

        return super.stopService(intent);
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection conn, int flags) {
        // make the intent explicit before binding the service
        contextWithExplicitIntentsUtil.tryMakeItExplicit(intent);

        return super.bindService(intent, conn, flags);
    }

    @Override
    public void bindService(Intent intent) {
        // The intent must carry an action, since getAction() is dereferenced; the match ignores
        // case.
        if (intent.getAction().equalsIgnoreCase("com.obsatro.navkit.NavKitLifeline")) {
            // set the class name of the service connector where to find
            // the Service Host Extension instance
            intent.putExtra("service_connector_class",
                    "com.obsatro.extension.services.ConnectorHostExtension");

            // pass the reflection port along in the intent
            final AppContext appKit = getSystemApplication().getAppKit();
            // The app kit is acquired only to read this port and is handed back right after, so
            // each get is paired with a release.
            intent.putExtra("reflection_port",
                    appKit.getTaskKit().getSystemAdaptation().getPort());
            getSystemApplication().releaseAppKit(appKit);

            // the machine unique id is mandatory
            final String machineUniqueId = (new DeviceInformation(getApplicationContext()))
                    .getMachineUniqueId();
            // TextUtils.isEmpty is true for both null and "", so either value aborts before
            // super.bindService is reached.
            if (TextUtils.isEmpty(machineUniqueId)) {
                throw new IllegalStateException("Machine unique ID cannot be null");
            }
            intent.putExtra("machine_unique_id", machineUniqueId);
        }
        super.bindService(intent);
    }

    @Override
    public void setServiceInForeground(boolean foreground, PendingIntent pendingIntent) {
        if (foreground) {
            // Title and icon are looked up through the current theme's attributes, so each theme
            // can supply its own.
            AttributeResolver attributeResolver = ThemeAttributeResolver.create(getApplicationContext());
            String serviceName = getResources().getString(attributeResolver.resolve(R.attr.serviceNotificationTitle));
            int serviceIcon = attributeResolver.resolve(R.attr.serviceNotificationIcon);
            // Notification id 1 is reused on every call, so going to the foreground again replaces
            // the same notification.
            startForeground(1, new NotificationCompat.Builder(this, "runningservices")
                    .setSmallIcon(serviceIcon)
                    .setContentTitle(serviceName)
                    .setContentIntent(pendingIntent)
                    .build());
        } else {
            // Passing true also removes the notification shown when going to the foreground.
            stopForeground(true);
        }
    }
}
