/*
 * Next swigIndex for TiMapViewer2GraphicsSystem, kept outside because enum constructors cannot
 * read enum statics.
 */
package com.obsatro.mapviewer2.mapviewer;

class GraphicsSystemCounter {
    static int nextIndex = 0;
}
