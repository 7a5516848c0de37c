package com.obsatro.navui.appkit;

/**
 * This interface needs to be implemented by dialog which is suiting requirements of Map loading.
 */
public interface MapLoadingDialog {

}
