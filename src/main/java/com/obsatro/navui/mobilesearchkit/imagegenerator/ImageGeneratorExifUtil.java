/*
 * Maps an Exif orientation tag value to a prebuilt orientation info holding a transform matrix and
 * whether width and height swap. The static initializer fills the table once with nine entries,
 * and it is only read afterwards. Lookups for any value not in the table fall back to the identity
 * info. Because the info hands out copies of its matrix, the shared static entries stay unchanged.
 */
package com.obsatro.navui.mobilesearchkit.imagegenerator;

import android.graphics.Matrix;
import android.media.ExifInterface;
import android.support.v4.util.SparseArrayCompat;

/**
 * Utilities related to handling of Exif data.
 *
 */
public final class ImageGeneratorExifUtil {

    /**
     * Keyed by the ExifInterface orientation constants; the initial capacity of 9 matches the nine
     * entries put below.
     */
    private static final SparseArrayCompat<ImageGeneratorExifUtil$ExifOrientationInfo> orientationInfos;

    private static final ImageGeneratorExifUtil$ExifOrientationInfo identityInfo;

    static {
        identityInfo = new ImageGeneratorExifUtil$ExifOrientationInfo(new Matrix(), false);

        orientationInfos = new SparseArrayCompat<ImageGeneratorExifUtil$ExifOrientationInfo>(9);
        orientationInfos.put(ExifInterface.ORIENTATION_UNDEFINED, identityInfo);

        Matrix matrix = new Matrix();
        // Scaling by 1 on both axes leaves this matrix equal to identity, so NORMAL transforms
        // like UNDEFINED.
        matrix.postScale(1f, 1f);
        orientationInfos.put(ExifInterface.ORIENTATION_NORMAL, new ImageGeneratorExifUtil$ExifOrientationInfo(matrix, false));

        matrix = new Matrix();
        matrix.postRotate(90f);
        // A 90 or 270 degree rotation swaps the image's width and height, hence true here; the 180
        // degree entry keeps them and passes false.
        orientationInfos.put(ExifInterface.ORIENTATION_ROTATE_90, new ImageGeneratorExifUtil$ExifOrientationInfo(matrix, true));

        matrix = new Matrix();
        matrix.postRotate(180f);
        orientationInfos.put(ExifInterface.ORIENTATION_ROTATE_180, new ImageGeneratorExifUtil$ExifOrientationInfo(matrix, false));

        matrix = new Matrix();
        matrix.postRotate(270f);
        orientationInfos.put(ExifInterface.ORIENTATION_ROTATE_270, new ImageGeneratorExifUtil$ExifOrientationInfo(matrix, true));

        // Mirrored orientations use an untransformed matrix
        matrix = new Matrix();
        orientationInfos.put(ExifInterface.ORIENTATION_TRANSPOSE, new ImageGeneratorExifUtil$ExifOrientationInfo(matrix, true));

        matrix = new Matrix();
        orientationInfos.put(ExifInterface.ORIENTATION_TRANSVERSE, new ImageGeneratorExifUtil$ExifOrientationInfo(matrix, true));

        matrix = new Matrix();
        orientationInfos.put(ExifInterface.ORIENTATION_FLIP_HORIZONTAL, new ImageGeneratorExifUtil$ExifOrientationInfo(matrix, false));

        matrix = new Matrix();
        orientationInfos.put(ExifInterface.ORIENTATION_FLIP_VERTICAL, new ImageGeneratorExifUtil$ExifOrientationInfo(matrix, false));
    }

    private ImageGeneratorExifUtil() {
        // Prevents from being instantiated.
    }

    public static ImageGeneratorExifUtil$ExifOrientationInfo getOrientationInfo(int orientation) {
        // SparseArrayCompat.get returns null for a missing key, so an unlisted value such as -1
        // yields identityInfo instead of null.
        final ImageGeneratorExifUtil$ExifOrientationInfo orientationInfo = ImageGeneratorExifUtil.orientationInfos.get(orientation);
        return orientationInfo == null ? identityInfo : orientationInfo;
    }
}
