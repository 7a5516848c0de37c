package com.obsatro.navui.appkit;

/**
 * This interface needs to be implemented by dialog which is suiting requirements notification that
 * there is not enough space on map partition.
 */
public interface NoMapSpaceDialog {

}
