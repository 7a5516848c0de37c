package com.obsatro.navui.mobilecontentkit.apkexpansion;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.licensing.ILicenseResultListener;
import com.android.vending.licensing.ILicensingService;
import com.obsatro.navui.util.Log;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Class responsible for retrieving the signature data from the Google License Server.
 */
public class ApkExpansionLicenseChecker implements ServiceConnection {
    private static final int TIMEOUT_MS = 10 * 1000;

    private final Context context;
    private final String packageName;

    private ILicensingService licenseService;
    private final Long nonce;

    ApkExpansionLicenseChecker$ApkExpansionResponse response;
    final Lock lock = new ReentrantLock();
    final Condition condition = lock.newCondition();

    /**
     * Constructor which allows to create an ApkExpansionLicenseChecker.
     * @param context       A valid Android-context.
     * @param nonce         A nonce which must be different upon each requested file.
     */
    public ApkExpansionLicenseChecker(
            Context context, Long nonce) {
        this.context = context;
        this.packageName = this.context.getPackageName();
        this.nonce = nonce;
    }

    private final ILicenseResultListener.Stub licenseCallback = new ILicenseResultListener.Stub() {

        // Handle a response from the license server.
        @Override
        public void verifyLicense(int responseCode, String signedData, String signature) {
            if (Log.entryEnabled) {
                new StringBuilder("verifyLicense + responseCode: ").append(responseCode).append(" signedData:")
                        .append(signedData).append(" signature:").append(signature);
            }
            switch (responseCode) {
                case 0:    // If allowed to access the content -> parse & continue.
                case 2:
                    try {
                        lock.lock();
                        if (Log.verboseEnabled) {
                            new StringBuilder("handle response - SignedData: ").append(signedData)
                                    .append(" dataSignature:").append(signature);
                        }
                        response = new ApkExpansionLicenseChecker$ApkExpansionResponse(responseCode, signedData, signature);
                        condition.signalAll();
                    } finally {
                        lock.unlock();
                    }
                    disconnect();
                    break;
                default:
                    try {
                        lock.lock();
                        response = new ApkExpansionLicenseChecker$ApkExpansionResponse(responseCode, null, null);
                        condition.signalAll();
                    } finally {
                        lock.unlock();
                    }
                    disconnect();
                    break;
            }
        }
    };

    /*
     * (non-Javadoc)
     * @see
     * android.content.ServiceConnection#onServiceConnected(android.content.
     * ComponentName, android.os.IBinder)
     */
    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder service) {
        licenseService = ILicensingService.Stub.asInterface(service);
        try {
            licenseService.checkLicense(nonce, packageName, licenseCallback);
        } catch (RemoteException ignored) {
        }
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        // Called when the connection with the service has been
        // unexpectedly disconnected.
        licenseService = null;
    }

    /**
     * Inform the library that it is done with all responsibilities. Close the
     * connection with the Market.
     */
    final synchronized void disconnect() {
        if (licenseService != null) {
            try {
                context.unbindService(this);
            } catch (IllegalArgumentException e) { }
            licenseService = null;
        }
    }

    /**
     * Close all the connections with the Market and cleans up all resources. This
     * will cause pending requests to be dropped. This will cause pending
     * requests to not be reported.
     */
    public synchronized void onDestroy() {
        disconnect();
    }

    public ApkExpansionLicenseChecker$ApkExpansionResponse getResponse() {
        try {
            lock.lock();
            if (response != null) {
                return response;
            }
            long timeoutNanos = TimeUnit.MILLISECONDS.toNanos(TIMEOUT_MS);
            if (!context.bindService(
                    new Intent("com.android.vending.licensing.ILicensingService").setPackage("com.android.vending"),
                    this, Context.BIND_AUTO_CREATE)) {
                throw new RuntimeException("could not connect to licensing serivce");
            }
            while (response == null) {
                if (timeoutNanos <= 0) {
                    break;
                }
                timeoutNanos = condition.awaitNanos(timeoutNanos);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            lock.unlock();
        }
        return response;
    }
}
