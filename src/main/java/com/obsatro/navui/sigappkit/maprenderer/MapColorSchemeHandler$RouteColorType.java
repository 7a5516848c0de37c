/*
 * Selects which of the handler's five colour sets a route receives.
 */
package com.obsatro.navui.sigappkit.maprenderer;

public enum MapColorSchemeHandler$RouteColorType {
    ACTIVE, FASTER, SLOWER1, SLOWER2, TRACK
}
