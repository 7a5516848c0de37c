/*
 * Register/unregister contract each pan-controls listener uses to attach to its event source.
 */
package com.obsatro.navui.sigappkit.controllers;

interface PanControlsVisibilityController$Listener {
    void register();

    void unregister();
}
