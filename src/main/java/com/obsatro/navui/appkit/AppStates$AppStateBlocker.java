/*
 * Declares a paired acquire and release of a blocking state, with no behavior here.
 */
package com.obsatro.navui.appkit;

public interface AppStates$AppStateBlocker {
    public void acquireBlockingState();

    public void releaseBlockingState();
}
