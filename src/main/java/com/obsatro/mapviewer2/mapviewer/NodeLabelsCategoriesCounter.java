/*
 * Set by TiMapViewer2NodeLabelsCategories's constructor to one past each constant's value.
 */
package com.obsatro.mapviewer2.mapviewer;

class NodeLabelsCategoriesCounter {
    static int nextIndex = 0;
}
