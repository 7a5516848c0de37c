// Stand-in for the MirrorLink common API's IDeviceStatusManager under the shortened name the
// code uses. MirrorLink, the link to a car's screen, is a host that cannot be had here; h gives the
// plain stand-in service.
package com.b.a.a;

import android.os.RemoteException;

public interface ak {
    /** unregister() */
    void d() throws RemoteException;
}
