package com.obsatro.navui.appkit;

/**
 * This interface needs to be implemented by screen which is suiting requirements of Remote
 * connection disabled
 */
public interface RemoteConnectionDisabledScreen extends AppScreen {

}
