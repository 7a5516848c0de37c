/*
 * Current and target map states compared by the map mode switch runnable.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

enum MapModeSwitchExtension$MapMode {
    OVERVIEW_MODE, GUIDANCE_MODE;
}
