package com.obsatro.navui.viewkit;

/**
 * An interface you use to access and control a view that shows text information while
 * connecting to a remote device.
 * 
 */
public interface NavConnectingToRemoteDeviceView extends NavView<NavConnectingToRemoteDeviceView$Attributes> {
    
}
