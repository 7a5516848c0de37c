package com.obsatro.navui.initialization;

/**
 * init() runs at most once per component; shutdown() is called only on components whose init()
 * completed.
 */
public interface Initializable {
    /**
     * Initializes this component.
     */
    void init();

    /**
     * Shuts this component down.
     */
    void shutdown();
}
