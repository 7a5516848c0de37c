package com.obsatro.navui.systemport;

/**
 * Observable of the phone that is connected to the device.
 */
public interface SystemPhoneConnectedObservable {

}
