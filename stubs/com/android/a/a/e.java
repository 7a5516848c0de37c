// Stand-in for ILicensingService.Stub of the Play licensing client under the shortened name the code
// uses: the licence server cannot be had, so the service behind any binder always refuses, answering
// every check with NOT_LICENSED.
package com.android.a.a;

import android.os.IBinder;
import android.os.RemoteException;

public final class e {
    /** The licence server's answer for an application that is not licensed. */
    static final int NOT_LICENSED = 0x1;

    private e() {
    }

    /** asInterface(binder) */
    public static d a(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        return new d() {
            @Override
            public void a(final long nonce, final String packageName, final b_2 listener) throws RemoteException {
                listener.verifyLicense(NOT_LICENSED, null, null);
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }
        };
    }
}
