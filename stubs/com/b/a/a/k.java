// Stand-in for the MirrorLink common API's IConnectionListener.Stub under the shortened name the
// code uses. MirrorLink, the link to a car's screen, is a host that cannot be had here; h gives the
// plain stand-in service.
package com.b.a.a;

import android.os.Bundle;

public abstract class k {
    public abstract void onRemoteDisplayConnectionChanged(int remoteDisplayConnection);

    public abstract void onMirrorLinkSessionChanged(boolean mirrolinkSessionIsEstablished);

    public abstract void onAudioConnectionsChanged(Bundle audioConnections);
}
