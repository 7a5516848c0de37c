// Stand-in for the licence server (ILicensingService of the Play licensing client) under the
// shortened name the code uses; e gives the one that always refuses.
package com.android.a.a;

import android.os.IInterface;
import android.os.RemoteException;

public interface d extends IInterface {
    /** checkLicense(nonce, packageName, listener) */
    void a(long nonce, String packageName, b_2 listener) throws RemoteException;
}
