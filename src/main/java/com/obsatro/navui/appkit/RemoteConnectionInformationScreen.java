package com.obsatro.navui.appkit;

/**
 * This interface needs to be implemented by screen which is showing remote connection information.
 */
public interface RemoteConnectionInformationScreen {

}
