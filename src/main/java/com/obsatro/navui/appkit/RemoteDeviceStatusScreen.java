package com.obsatro.navui.appkit;

/**
 * This interface needs to be implemented by screen which is showing active remote device status
 *
 */
public interface RemoteDeviceStatusScreen extends AppScreen {

}
