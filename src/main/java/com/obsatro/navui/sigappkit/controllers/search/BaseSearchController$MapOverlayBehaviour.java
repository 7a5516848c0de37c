/*
 * The two map overlay modes a controller reports; BaseSearchController defaults to REPLACE.
 */
package com.obsatro.navui.sigappkit.controllers.search;

enum BaseSearchController$MapOverlayBehaviour {
    REPLACE,
    MERGE
}
