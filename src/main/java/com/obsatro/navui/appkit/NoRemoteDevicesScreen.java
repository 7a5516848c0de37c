package com.obsatro.navui.appkit;

/**
 * This interface needs to be implemented by screen which is suiting requirements of No remote
 * devices
 */
public interface NoRemoteDevicesScreen extends AppScreen {

}
