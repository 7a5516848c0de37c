// Stand-in for the MirrorLink common API's ICommonAPIService (the service) under the shortened name the
// code uses. MirrorLink, the link to a car's screen, is a host that cannot be had here; h gives the
// plain stand-in service.
package com.b.a.a;

import android.os.RemoteException;

public interface g {
    /** getCommonAPIServiceApiLevel() */
    int a() throws RemoteException;

    /** getConnectionManager(packageName, listener) */
    m a(String packageName, k listener) throws RemoteException;

    /** getDeviceStatusManager(packageName, listener) */
    ak a(String packageName, ai listener) throws RemoteException;

    /** getDeviceInfoManager(packageName, listener) */
    ae a(String packageName, ac listener) throws RemoteException;

    /** getDisplayManager(packageName, listener) */
    aq a(String packageName, an listener) throws RemoteException;

    /** getCertificationManager(packageName, listener) */
    d a(String packageName, a_2 listener) throws RemoteException;
}
