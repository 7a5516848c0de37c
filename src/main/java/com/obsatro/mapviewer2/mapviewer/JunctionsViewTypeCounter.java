/*
 * Set by TiMapViewer2JunctionsViewType's constructor to one past each constant's value.
 */
package com.obsatro.mapviewer2.mapviewer;

class JunctionsViewTypeCounter {
    static int nextIndex = 0;
}
