package com.obsatro.navui.systemport;

/**
 * Marker interface for mobile system directory data.
 */
public interface MobileSystemDirectoryData {

}
