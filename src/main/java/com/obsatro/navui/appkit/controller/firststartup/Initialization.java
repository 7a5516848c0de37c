package com.obsatro.navui.appkit.controller.firststartup;

import android.os.Bundle;

/**
 * Initialization controller interface
 */
public interface Initialization {

    /**
     * Start asynchronous initialization
     */
    void start();

    /**
     * Cancel initialization process
     */
    void cancel();

    /**
     * Save current status onto bundle
     * @param outState bundle
     */
    void save(Bundle outState);

    /**
     * Apply saved parameters onto a controller
     * @param savedInstanceState bundle
     */
    void load(Bundle savedInstanceState);

}
