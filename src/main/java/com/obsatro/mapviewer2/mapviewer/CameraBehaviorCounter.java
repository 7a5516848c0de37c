/*
 * Next swigIndex for TiMapViewer2CameraBehavior, kept outside because enum constructors cannot
 * read enum statics.
 */
package com.obsatro.mapviewer2.mapviewer;

class CameraBehaviorCounter {
    static int nextIndex = 0;
}
