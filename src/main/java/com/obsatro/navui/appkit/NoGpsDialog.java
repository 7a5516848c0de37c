package com.obsatro.navui.appkit;

/**
 * This interface needs to be implemented by dialog which is suiting requirements of No GPS.
 */
public interface NoGpsDialog {

}
