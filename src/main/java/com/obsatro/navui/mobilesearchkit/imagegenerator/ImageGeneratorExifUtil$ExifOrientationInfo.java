/*
 * Immutable pair of an orientation matrix and a flag telling whether width and height swap. The
 * matrix is copied on each read, so callers can change what they get back without altering the
 * shared instance.
 */
package com.obsatro.navui.mobilesearchkit.imagegenerator;

import android.graphics.Matrix;

public class ImageGeneratorExifUtil$ExifOrientationInfo {

    private final Matrix matrix;

    private final boolean flipped;

    protected ImageGeneratorExifUtil$ExifOrientationInfo(final Matrix orientationMatrix, final boolean areWidthAndHeightFlipped) {
        this.matrix = orientationMatrix;
        this.flipped = areWidthAndHeightFlipped;
    }

    public boolean areWidthAndHeightFlipped() {
        return flipped;
    }

    public Matrix getOrientationMatrix() {
        return new Matrix(matrix);
    }
}
