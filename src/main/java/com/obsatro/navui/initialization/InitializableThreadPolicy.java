/*
 * Chooses which thread an Initializable's init() runs on when it is queued for initialization.
 */
package com.obsatro.navui.initialization;

public enum InitializableThreadPolicy {
    /**
     * @see com.obsatro.navui.initialization.Initializable#init()
     */
    MAIN_THREAD,

    /**
     * @see com.obsatro.navui.initialization.Initializable#init()
     */
    BACKGROUND_THREAD
}
