/*
 * Performs one blocking license query. getResponse binds to the service that matches a fixed
 * intent and waits. onServiceConnected then hands that service the nonce, the package name and the
 * callback, whose handlers store response, signal condition and unbind. Two guards are in play:
 * lock and condition cover response, while the object monitor covers licensingService in the
 * connection callbacks and in unbind.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.signature;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.a.a.b_2;
import com.android.a.a.d;
import com.android.a.a.e;
import com.obsatro.navui.util.Log;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class GoogleLicenseChecker implements ServiceConnection {
    /**
     * Package-private so the static handlers, reached from the callback, can take lock and signal
     * condition.
     */
    final Lock lock = new ReentrantLock();
    final Condition condition = lock.newCondition();

    GoogleLicenseChecker$Response response;
    private d licensingService;
    private final Long nonce;
    private final Context context;
    private final String packageName;

    public GoogleLicenseChecker(Context context, Long nonce) {
        this.context = context;
        this.packageName = this.context.getPackageName();
        this.nonce = nonce;
    }


    private final b_2 callback = new GoogleLicenseChecker$1(this);

    static void handleErrorResponse(GoogleLicenseChecker checker, int responseCode) {
        try {
            checker.lock.lock();
            checker.response = new GoogleLicenseChecker$Response(responseCode, null, null);
            checker.condition.signalAll();
        } finally {
            checker.lock.unlock();
        }
        // unbind runs only after lock is released, so this thread never holds lock and the object
        // monitor at the same time.
        checker.unbind();
    }

    static void handleLicensedResponse(GoogleLicenseChecker checker, int responseCode, String signedData, String signature) {
        try {
            checker.lock.lock();
            if (Log.verboseEnabled) {
                new StringBuilder("handle response - SignedData: ").append(signedData).append(" dataSignature:").append(signature);
            }
            checker.response = new GoogleLicenseChecker$Response(responseCode, signedData, signature);
            checker.condition.signalAll();
        } finally {
            checker.lock.unlock();
        }
        checker.unbind();
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder service) {
        licensingService = e.a(service);
        try {
            licensingService.a(nonce, packageName, callback);
        } catch (RemoteException e) {
            // no response arrives; getResponse() runs into its timeout
        }
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        licensingService = null;
    }

    /**
     * A second call does nothing, because licensingService is cleared after the first call and
     * also by onServiceDisconnected.
     */
    final synchronized void unbind() {
        if (licensingService != null) {
            try {
                context.unbindService(this);
            } catch (IllegalArgumentException e) {
                //fails when there is an unmatched bindService/unbindService
            }
            licensingService = null;
        }
    }

    public synchronized void onDestroy() {
        unbind();
    }

    public GoogleLicenseChecker$Response getResponse() {
        try {
            lock.lock();
            // A stored response is returned at once, so a repeat call neither binds nor waits.
            if (response != null) {
                return response;
            }

            long timeoutms = 6000;
            // 6000 ms becomes 6,000,000,000 ns, which is the whole budget for the waits below.
            long timeToWaitNS = TimeUnit.MILLISECONDS.toNanos(timeoutms);

            Intent intent = new Intent("com.android.vending.licensing.ILicensingService");
            intent.setPackage("com.android.vending");
            List<ResolveInfo> list;

            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                list = pm.queryIntentServices(intent, 0);
                // Binds only if some service answers the intent. Otherwise nothing sets response,
                // and the loop waits the full six seconds before returning null.
                if (list != null && !list.isEmpty()) {
                    // Bound while lock is held. awaitNanos releases lock during the wait, so the
                    // handlers can take it and store the response.
                    context.bindService(intent, this, Context.BIND_AUTO_CREATE);
                }
            }
            // awaitNanos returns the time left, so a spurious wakeup resumes with a smaller
            // budget. The loop ends once response is set or the budget drops to zero or below.
            while (response == null && timeToWaitNS > 0) {
                timeToWaitNS = condition.awaitNanos(timeToWaitNS);
            }

        } catch (InterruptedException ie) {
            // Restores the interrupt flag and returns response, which may still be null.
            Thread.currentThread().interrupt();

        } finally {
            lock.unlock();
        }

        return response;
    }
}
