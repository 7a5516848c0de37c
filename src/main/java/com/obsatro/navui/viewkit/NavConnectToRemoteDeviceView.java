package com.obsatro.navui.viewkit;

/**
 * An interface you use to access and control a view that shows text information and a button to
 * connect to a remote device.
 * 
 */
public interface NavConnectToRemoteDeviceView extends NavView<NavConnectToRemoteDeviceView$Attributes> {

}
