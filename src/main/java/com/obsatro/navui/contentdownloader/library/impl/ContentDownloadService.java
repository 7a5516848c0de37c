package com.obsatro.navui.contentdownloader.library.impl;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.IBinder;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.common.util.concurrent.RateLimiter;
import com.obsatro.navui.contentdownloader.library.DownloadListener;
import com.obsatro.navui.contentdownloader.library.DownloadRequest;
import com.obsatro.navui.contentdownloader.library.Downloader;
import com.obsatro.navui.contentdownloader.library.R;
import com.obsatro.navui.contentdownloader.library.events.CompleteEvent;
import com.obsatro.navui.contentdownloader.library.events.ErrorEvent;
import com.obsatro.navui.contentdownloader.library.events.IntentEvent;
import com.obsatro.navui.contentdownloader.library.events.ProgressEvent;
import com.obsatro.navui.util.Log;

import java.util.concurrent.TimeUnit;

/**
 * Defines a service for downloads.
 */
public class ContentDownloadService extends Service implements DownloadListener{

    /**
     * A fixed id means every startForeground call updates the same notification.
     */
    private static final int NOTIFICATION_ID = 3;
    private Downloader downloader;
    private WifiLock wifiLock;
    private boolean locked;
    private NotificationCompat.Builder notificationBuilder;
    private final RateLimiter rateLimiter = RateLimiter.create(1.0);

    /**
     * Called by the system to notify a Service that it is no longer used and is being removed. The
     * service should clean up any resources it holds. This method will be called before the Service
     * is destroyed.
     * <p>Subclasses that override this method should make sure they call super.onDestroy().
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        if (this.downloader != null) {
            this.downloader.release();
            this.downloader = null;
        }
        // The lock is null when Wi-Fi was off at creation, so there is nothing to release.
        if (this.wifiLock != null) {
            this.wifiLock.release();
        }
        stopForeground(true);
    }

    /**
     * Called by the system when the service is first created. Do not call this method directly.
     * <p>Subclasses that override this method should make sure they call super.onCreate().
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // acquire a wifi lock
        WifiManager w = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiLock lock = null;
        // A lock is taken only if Wi-Fi is enabled when the service is created. Turning Wi-Fi on
        // later does not acquire one.
        if(w.isWifiEnabled()){
            lock = w.createWifiLock("WIFI_LOCK_KEY");
            lock.acquire();
        }
        this.wifiLock = lock;
        this.downloader = new DownloaderImpl(getApplicationContext());
        // The service receives its own downloader callbacks and forwards them as broadcasts.
        this.downloader.registerListener(this);
    }

    /**
     * Called by the system every time a client starts the service by calling startService(Intent)
     * passing it the desired payload.
     * @param intent  The Intent supplied to startService(Intent), as given. This may be null if the
     *            service is being restarted after its process has gone away, and it had previously
     *            returned anything except START_STICKY_COMPATIBILITY.
     * @param flags  Additional data about this start request. Currently either 0,
     *                START_FLAG_REDELIVERY, or START_FLAG_RETRY.
     * @param startId  A unique integer representing this specific request to start. Use with
     *                 stopSelfResult(int).
     * @return int The return value indicates what semantics the system should use for the service's
     *         current started state. It may be one of the constants associated with the
     *         START_CONTINUATION_MASK bits.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        String action = intent.getAction();
        // Each action maps to one downloader call or state change. Unknown actions are ignored.
        if ("com.obsatro.ACTION_DOWNLOAD".equals(action)) {
            Parcelable p = intent.getParcelableExtra("ACTION_ADD_CONTENT");
            if (p != null) {
                // The cast fails with ClassCastException if the extra holds another Parcelable
                // type.
                DownloadRequest ds = (DownloadRequest) p;
                downloader.addRequest(ds);
            }
        } else if ("com.obsatro.ACTION_INTERRUPT".equals(action)) {
            stopSelf();
        } else if ("com.obsatro.ACTION_PAUSE".equals(action)) {
            downloader.pause();
        } else if ("com.obsatro.ACTION_RESUME".equals(action)) {
            downloader.resume();
        } else if ("com.obsatro.ACTION_LOCK".equals(action)) {
            // While locked, completing the last item does not stop the service. UNLOCK, INTERRUPT
            // or an error still do.
            locked = true;
        } else if ("com.obsatro.ACTION_UNLOCK".equals(action)) {
            // Unlocking stops the service at once, even if downloads are still running.
            locked = false;
            stopSelf();
        } else if ("com.obsatro.ACTION_OVERRIDE_NOTIFICATION".equals(action)) {
            String notificationContent = intent.getStringExtra("com.obsatro.EXTRA_NOTIFICATION_CONTENT");
            if (!TextUtils.isEmpty(notificationContent)) {
                // "APP_DATA" is replaced by the default title. Any other non-empty text becomes
                // the title itself.
                String notificationTitle = TextUtils.isEmpty(notificationContent) || notificationContent.equals("APP_DATA") ? getString(R.string.download_notification_title) : notificationContent;
                getNotificationBuilder().setContentTitle(notificationTitle);
                // Each update reposts under NOTIFICATION_ID and keeps the service in the
                // foreground.
                startForeground(NOTIFICATION_ID, getNotificationBuilder().build());
            }
            // -1 means the extra is absent. Otherwise the value is a percent of 100.
            int progress = intent.getIntExtra("com.obsatro.EXTRA_NOTIFICATION_PROGRESS", -1);
            if (progress != -1) {
                // Already has max value 100 and indeterminate false.
                getNotificationBuilder().setProgress(100, progress, false);
                startForeground(NOTIFICATION_ID, getNotificationBuilder().build());
            }
        }
        // The system does not restart the service after its process is killed, and pending intents
        // are not redelivered.
        return START_NOT_STICKY;
    }

    @Override
    public void onProgress(ProgressEvent progress) {
        // throttles the progress broadcasts
        if (rateLimiter.tryAcquire(1, 0, TimeUnit.MICROSECONDS)) {
            // Events the limiter rejects are dropped, not queued, so receivers see only a sample
            // of the progress.
            broadcastEvent(EventType.ONPROGRESS, progress);
        }
    }

    @Override
    public void onComplete(CompleteEvent event) {
        broadcastEvent(EventType.ONCOMPLETE, event);
        // This is the last item of the request, for example current 3 of count 3.
        if (event.getCurrentItem() == event.getCountItems()) {
            if (Log.infoEnabled) {
                new StringBuilder("onComplete Download ").append(event).append(" event.getCountItems() ").append(event.getCountItems()).append(" current ").append(event.getCurrentItem());
            }
            if (!locked) {
                stopSelf();
            }
        }
    }

    @Override
    public void onError(ErrorEvent error) {
        if (Log.errorEnabled) {
            new StringBuilder("onError ").append(error);
        }
        broadcastEvent(EventType.ONERROR, error);
        // An error on any single item stops the whole service.
        stopSelf();
    }

    private void broadcastEvent(EventType eventType, IntentEvent event){
        // Receivers filter on this action and read the event type and the event object from the
        // two extras.
        Intent broadcastIntent = new Intent("ACTION_RECEIVE_STATUS");
        broadcastIntent.setPackage(getPackageName());
        broadcastIntent.putExtra("INTENT_EVENT_TYPE", eventType);
        broadcastIntent.putExtra("INTENT_EVENT_OBJECT", event);
        sendBroadcast(broadcastIntent);
    }

    /**
     * Returns the binder object. Don't need it for this implementation so it returns null.
     * @param intent Not used since we are not really binding to the object.
     * @return null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Returns the Download NotificationBuilder.
     * @return android.support.v4.app.NotificationCompat.Builder
     */
    private NotificationCompat.Builder getNotificationBuilder() {
        // The builder is created lazily and then reused, so a title or progress set earlier
        // persists across later updates.
        if (notificationBuilder == null) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "downloads");
            mBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
            mBuilder.setContentTitle(getString(R.string.download_notification_title));
            mBuilder.setContentText(getString(R.string.download_notification_text));
            mBuilder.setAutoCancel(false).setOngoing(true);

            // Creates an explicit intent for an Activity in your app
            Context applicationContext = getApplicationContext();
            String appPackageName = applicationContext.getPackageName();
            Intent appLaunchIntent = applicationContext.getPackageManager().getLaunchIntentForPackage(appPackageName);
            Intent intent = null;
            // Without a launch intent for the package, the notification has no tap action.
            if (appLaunchIntent != null) {
                String launcherActivityClass = appLaunchIntent.getComponent().getClassName();

                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(new ComponentName(appPackageName, launcherActivityClass));
            }

            if (intent != null) {
                // Request code 0 with FLAG_UPDATE_CURRENT updates an existing matching
                // PendingIntent instead of adding another.
                PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(resultPendingIntent);
            }

            // Determinate progress, starting at 0
            mBuilder.setProgress(100, 0, false);
            // Repeated progress updates do not sound or vibrate again.
            mBuilder.setOnlyAlertOnce(true);
            notificationBuilder = mBuilder;
        }
        return notificationBuilder;
    }
}
