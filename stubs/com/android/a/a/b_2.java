// Stand-in for the licence server's result callback stub (ILicenseResultListener.Stub of the Play
// licensing client) under the shortened name the code uses: the licence server cannot be had.
package com.android.a.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public abstract class b_2 extends Binder implements IInterface {
    public abstract void verifyLicense(int responseCode, String signedData, String signature) throws RemoteException;

    @Override
    public IBinder asBinder() {
        return this;
    }
}
