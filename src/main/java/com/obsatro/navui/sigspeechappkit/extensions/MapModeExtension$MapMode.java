/*
 * The two map display states that MapModeExtension reports by name.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

enum MapModeExtension$MapMode {
    OVERVIEW_MODE, GUIDANCE_MODE;
}
