package com.obsatro.navui.mobilesystemport.analytics;

/**
 * Collection of analytics properties for the MobileSystemPort.
 */
public interface MobileSystemPortProperties {

}
