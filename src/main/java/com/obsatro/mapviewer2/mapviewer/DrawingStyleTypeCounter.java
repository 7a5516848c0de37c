/*
 * Set by TiMapViewer2DrawingStyleType's constructor to one past each constant's value.
 */
package com.obsatro.mapviewer2.mapviewer;

class DrawingStyleTypeCounter {
    static int nextIndex = 0;
}
