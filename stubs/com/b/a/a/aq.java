// Stand-in for the MirrorLink common API's IDisplayManager under the shortened name the
// code uses. MirrorLink, the link to a car's screen, is a host that cannot be had here; h gives the
// plain stand-in service.
package com.b.a.a;

import android.os.Bundle;
import android.os.RemoteException;

public interface aq {
    /** getDisplayConfiguration() */
    Bundle a() throws RemoteException;

    /** unregister() */
    void c() throws RemoteException;
}
