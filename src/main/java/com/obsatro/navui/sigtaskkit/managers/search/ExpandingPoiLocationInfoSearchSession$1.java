/*
 * Declares an empty package-private class that holds no members or behavior.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

class ExpandingPoiLocationInfoSearchSession$1 {
}
