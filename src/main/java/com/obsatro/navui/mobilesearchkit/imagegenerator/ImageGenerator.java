package com.obsatro.navui.mobilesearchkit.imagegenerator;


import com.obsatro.navui.searchkit.MobileSearchItem;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.obsatro.navui.mobilesearchkit.imagegenerator.manager.ImageGeneratorManager;
import com.obsatro.navui.searchkit.MobileSearchItem;

/**
 * Interface description of an image generator which is able to generate
 * an image of a specific type.<br>
 *
 */
public interface ImageGenerator {

    /**
     * Returns the name of the image generator.<br>
     *
     * @return Name of the image generator.
     */
    public String getName();

    /**
     * Returns the type of image the generator is able to generate.<br>
     *
     * @return Supported image type.
     */
    public MobileSearchItem.ImageType getType();

    /**
     * Initializes the image generator.
     * Will be called before the getSourceSize() or generateImage() methods are called.
     */
    public void init();

    /**
     * Returns the original size of the source image which determines the aspect ratio the image
     * will be kept of. The image itself does not have to match this size.
     *
     * @return Size of the source image.
     */
    public Point getSourceSize();

    /**
     * Releases resources hold by the image generator.
     */
    public void release();

    /**
     * Generate image.
     *
     * @param sourceBitmap Bitmap to use as source image.
     * @param sourceAspectRatio Aspect ratio of the source image.
     * @return Generated image as bitmap.
     */
    public Bitmap generateImage(Bitmap sourceBitmap, float sourceAspectRatio);

    /**
     * Generate the default image without a source image.
     *
     * @return Generated image as bitmap.
     */
    public Bitmap generateDefaultImage();

    /**
     * Set the manager to use, which contains resources required to generate images.<br>
     * The manager will be set before init() is called.
     *
     * @param manager Manager to use
     */
    public void setManager(ImageGeneratorManager manager);
}
