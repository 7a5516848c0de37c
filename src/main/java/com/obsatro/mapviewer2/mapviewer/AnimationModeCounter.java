/*
 * Next swigIndex for TiMapViewer2AnimationMode, kept outside because enum constructors cannot read
 * enum statics.
 */
package com.obsatro.mapviewer2.mapviewer;

class AnimationModeCounter {
    static int nextIndex = 0;
}
