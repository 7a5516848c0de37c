/*
 * Set by TiMapViewer2LabelType's constructor to one past each constant's value.
 */
package com.obsatro.mapviewer2.mapviewer;

class LabelTypeCounter {
    static int nextIndex = 0;
}
