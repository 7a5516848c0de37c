package com.obsatro.navui.mobilesearchkit.imagegenerator.manager;

import com.obsatro.navui.mobilesearchkit.MobileSearchItemImpl;
import com.obsatro.navui.mobilesearchkit.SearchItemBitmapLoader;
import com.obsatro.navui.mobilesearchkit.imagegenerator.ImageGeneratorUtils$ScreenDensity;
import com.obsatro.navui.searchkit.MobileSearchItem.ImageType;

import java.util.EnumSet;

/**
 * Manages the generation of search item images.
 */
public interface ImageGeneratorManager {

    /**
     * @return the set of supported image types.
     */
    public abstract EnumSet<ImageType> getSupportedImageTypes();

    /**
     * Generates a single image.
     * @param index Index of the image to generate.
     * @param type Type to generate.
     * @param existingHash existing hash of the image.
     */
    public abstract void generateImage(int index, ImageType type, String existingHash);

    /**
     * Generates all the images for a particular object.
     * @param item Item to generate images for.
     * @param loader The loader filling the images.
     */
    public abstract void generateImages(MobileSearchItemImpl item, SearchItemBitmapLoader loader);

    /**
     * Generates the default image of a type.
     * @param type Type to generate.
     * @param existingHash existing hash of the image.
     */
    public abstract void generateDefaultImage(ImageType type, String existingHash);

    /**
     * Removes all images representing the item.
     * @param item Item to purge images for.
     */
    public abstract void purgeImages(MobileSearchItemImpl item);

    /**
     * Initialize the manager.
     */
    public abstract void init();

    /**
     * Release the manager.
     */
    public abstract void release();

    /**
     * @return the density of the generated images.
     */
    public abstract ImageGeneratorUtils$ScreenDensity getDensity();
}
