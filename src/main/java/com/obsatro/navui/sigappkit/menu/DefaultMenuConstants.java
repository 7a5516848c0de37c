/*
 * Non-instantiable constants holder; its constructor always throws.
 */
package com.obsatro.navui.sigappkit.menu;

public class DefaultMenuConstants {

    private DefaultMenuConstants() {
        throw new AssertionError();
    }
}
