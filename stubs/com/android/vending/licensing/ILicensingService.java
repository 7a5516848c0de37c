// Stand-in for the licence server (the Play licensing service's AIDL interface
// com.android.vending.licensing.ILicensingService), which cannot be had: it always refuses, answering
// every check with NOT_LICENSED.
package com.android.vending.licensing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ILicensingService extends IInterface {
    /** The licence server's answer for an application that is not licensed. */
    int NOT_LICENSED = 0x1;

    void checkLicense(long nonce, String packageName, ILicenseResultListener listener) throws RemoteException;

    abstract class Stub extends Binder implements ILicensingService {
        /** The service behind the binder: here always the refusing stand-in. */
        public static ILicensingService asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            return new ILicensingService() {
                @Override
                public void checkLicense(final long nonce, final String packageName,
                                         final ILicenseResultListener listener) throws RemoteException {
                    listener.verifyLicense(NOT_LICENSED, null, null);
                }

                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
