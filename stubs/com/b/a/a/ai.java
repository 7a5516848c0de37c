// Stand-in for the MirrorLink common API's IDeviceStatusListener.Stub under the shortened name the
// code uses. MirrorLink, the link to a car's screen, is a host that cannot be had here; h gives the
// plain stand-in service.
package com.b.a.a;

public abstract class ai {
    public abstract void onDriveModeChange(boolean driveMode);

    public abstract void onNightModeChanged(boolean nightMode);

    public abstract void onMicrophoneStatusChanged(boolean micInput);
}
