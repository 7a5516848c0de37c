/*
 * Turns a search item's icon into one image file per registered generator, written on the calling
 * thread to paths supplied by the image resolver. init must run first: it registers a map-pin and
 * a list-icon generator, links each back to this manager, and grows targetSize to the largest
 * source size any generator asks for. That size is what the bitmap loader is asked for.
 * generateImages, generateImage and generateDefaultImage all end in compressing a generated bitmap
 * to a file stream, purgeImages deletes the files the resolver maps an item to, and release
 * releases and drops every generator.
 */
package com.obsatro.navui.mobilesearchkit.imagegenerator.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.TextUtils;

import com.obsatro.navui.mobilesearchkit.ImageResolver;
import com.obsatro.navui.mobilesearchkit.MobileSearchItemImpl;
import com.obsatro.navui.mobilesearchkit.SearchItemBitmapLoader;
import com.obsatro.navui.mobilesearchkit.imagegenerator.ImageGenerator;
import com.obsatro.navui.mobilesearchkit.imagegenerator.ImageGeneratorException;
import com.obsatro.navui.mobilesearchkit.imagegenerator.ImageGeneratorUtils;
import com.obsatro.navui.mobilesearchkit.imagegenerator.ImageGeneratorUtils$ScreenDensity;
import com.obsatro.navui.mobilesearchkit.imagegenerator.ListIconImageGenerator;
import com.obsatro.navui.mobilesearchkit.imagegenerator.MapPinImageGenerator;
import com.obsatro.navui.searchkit.MobileSearchItem.ImageType;
import com.obsatro.navui.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.InvalidParameterException;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Performs image generation synchronously.
 *
 */
public class SynchronousImageGeneratorManager implements ImageGeneratorManager
{

    /**
     * Filled by init in the order map pin, then list icon; type lookups take the first match in
     * this order, and files are written in this order.
     */
    private final List<ImageGenerator> generators = new LinkedList<ImageGenerator>();

    private final Context context;

    private final ImageResolver imageResolver;

    /**
     * Density bucket decoded once from the display's density factor; later changes to the display
     * are not picked up.
     */
    private final ImageGeneratorUtils$ScreenDensity density;

    /**
     * Per-axis maximum of all generators' source sizes, so sources of 40x60 and 50x30 give 50x60;
     * it stays 0x0 until init runs.
     */
    private final Point targetSize = new Point(0, 0);

    /**
     * Creates a new synchronous image generator manager.
     *
     * @param context
     *            the context.
     * @param imageResolver
     *            image resolver for generated image files.
     */
    public SynchronousImageGeneratorManager(final Context context, final ImageResolver imageResolver) {
        this.context = context;
        this.imageResolver = imageResolver;

        float displayMetrics = this.context.getResources().getDisplayMetrics().density;
        this.density = ImageGeneratorUtils$ScreenDensity.decode(displayMetrics);
    }

    @Override
    public void init() {
        // Appends to the list without clearing it; only release empties it.
        generators.add(new MapPinImageGenerator(context));
        generators.add(new ListIconImageGenerator(context));

        for (ImageGenerator generator : generators) {
            // The generator is linked to this manager before its own init runs.
            generator.setManager(this);
            generator.init();
            // Read after the generator's init, so it reflects whatever init set up.
            final Point sourceSize = generator.getSourceSize();
            if (sourceSize.x > targetSize.x) {
                targetSize.x = sourceSize.x;
            }
            if (sourceSize.y > targetSize.y) {
                targetSize.y = sourceSize.y;
            }
        }

        // A zero on either axis, for example when every generator reports width 0, would make the
        // loader request an empty bitmap, so init fails at once instead.
        if (targetSize.x == 0 || targetSize.y == 0) {
            throw new IllegalStateException("Image target width and height have to be larger then 0");
        }

    }

    @Override
    public void release() {
        for (ImageGenerator generator : generators) {
            generator.release();
        }
        // After this, the generate methods find no generators until init runs again; targetSize
        // keeps its old value.
        generators.clear();
    }

    @Override
    public ImageGeneratorUtils$ScreenDensity getDensity() {
        return density;
    }

    @Override
    public void generateImages(final MobileSearchItemImpl searchItem, final SearchItemBitmapLoader bitmapLoader) {
        if (null == searchItem) {
            return;
        }

        // One bitmap at the largest size serves all generators, so the icon is loaded only once
        // per item.
        final Bitmap bitmap = bitmapLoader.loadIconAsBitmap(searchItem, targetSize.x, targetSize.y);
        if (bitmap == null) {
            return; // Couldn't load original image data. Just move on.
        }

        // Computed once and shared by every generator; a result of zero is treated as unusable and
        // nothing is written.
        float aspectRatio = ImageGeneratorUtils.getAspectRatio(bitmap.getWidth(), bitmap.getHeight());

        if (aspectRatio == 0) {
            if (Log.warningEnabled) {
                new StringBuilder().append("Invalid aspect ratio for image ").append(searchItem.getUniqueItemId());
            }
            return;
        }

        try {

            // Each generator writes its own file; writeImage skips a generator whose resolved path
            // is empty.
            for (ImageGenerator generator : generators) {

                final String outputPath = imageResolver.getImagePath(searchItem, generator.getType());

                writeImage(bitmap, generator, outputPath, aspectRatio);

            }

        }
        catch (ImageGeneratorException e) {
            // The first failure stops the loop, and every file for this item is deleted, including
            // those already written in this call. The item is therefore never left with only part
            // of its images.
            purgeImages(searchItem);
        }

        // The source bitmap is freed only after every generator has used it.
        bitmap.recycle();

    }

    @Override
    public void generateDefaultImage(final ImageType imageType, final String imagePath) {
        try {
            ImageGenerator imageGenerator = null;

            // The first generator whose type matches is used.
            for (ImageGenerator generator : generators) {
                if (generator.getType() == imageType) {
                    imageGenerator = generator;
                    break;
                }
            }

            if (imageGenerator != null) {

                // A found generator with an empty path returns quietly, without creating a file.
                if (TextUtils.isEmpty(imagePath)) {
                    return;
                }

                FileOutputStream out = null;
                try {
                    // The file is opened before any bitmap is generated, so a path that cannot be
                    // opened costs no image work.
                    out = new FileOutputStream(imagePath);
                    final Bitmap imageBitmap = imageGenerator.generateDefaultImage();
                    imageBitmap.compress(ImageGeneratorUtils.COMPRESS_FORMAT, 100, out);
                    imageBitmap.recycle();

                }
                catch (FileNotFoundException e) {
                    // Wrapped, then caught by the outer handler below, so the caller sees no error
                    // and no file is written.
                    throw new ImageGeneratorException("Output file could not be opened: ", e);
                }
                finally {
                    try {
                        if (out != null)
                            out.close();
                    }
                    catch (Exception e) {
                        // ignore
                    }
                }
            }
            else {
                // InvalidParameterException is a RuntimeException and is not caught by the
                // ImageGeneratorException handler, so it reaches the caller.
                throw new InvalidParameterException("No generator for type " + imageType);
            }

        }
        catch (ImageGeneratorException e) {
            // ignore
        }
    }

    @Override
    public void generateImage(final int resourceId, final ImageType imageType, final String imagePath) {
        // Load original resource.
        final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        // Thrown before any generator is looked up; the path appears in the message only to
        // identify the request.
        if (bitmap == null) {
            throw new InvalidParameterException("Couldn't load image resource for " + imagePath);
        }

        float aspectRatio = ImageGeneratorUtils.getAspectRatio(bitmap.getWidth(), bitmap.getHeight());

        // Recycled before returning, so the decoded resource bitmap is not held.
        if (aspectRatio == 0) {
            bitmap.recycle();
            return;
        }

        ImageGenerator imageGenerator = null;

        for (ImageGenerator generator : generators) {
            if (generator.getType() == imageType) {
                imageGenerator = generator;
                break;
            }
        }

        try {
            if (null != imageGenerator) {
                writeImage(bitmap, imageGenerator, imagePath, aspectRatio);
            }
            else {
                // This escapes to the caller, since only ImageGeneratorException is caught here.
                throw new InvalidParameterException("No generator for type " + imageType);
            }
        }
        catch (ImageGeneratorException e) {
            // ignore
        }
        finally {
            // Runs on every path out of the try, including the unsupported-type exception, so the
            // decoded bitmap is always freed.
            bitmap.recycle();
        }
    }

    /**
     * Shared by generateImages and generateImage; the caller keeps ownership of the source bitmap,
     * and only the generated bitmap is recycled here.
     */
    private static void writeImage(final Bitmap bitmap, final ImageGenerator generator, final String outputPath, final float aspectRatio)
            throws ImageGeneratorException {

        if (TextUtils.isEmpty(outputPath)) {
            return;
        }

        FileOutputStream out = null;
        try {
            // Opened before generating, so a bad path fails before any image work.
            out = new FileOutputStream(outputPath);
            final Bitmap imageBitmap = generator.generateImage(bitmap, aspectRatio);
            // Quality 100 is the highest value that compress accepts.
            imageBitmap.compress(ImageGeneratorUtils.COMPRESS_FORMAT, 100, out);
            imageBitmap.recycle();

        }
        catch (FileNotFoundException e) {
            throw new ImageGeneratorException("Output file could not be opened: ", e);
        }
        finally {
            try {
                // Close failures are ignored, since the image has already been compressed to the
                // stream.
                if (out != null)
                    out.close();
            }
            catch (Exception e) {
                // ignore
            }
        }
    }

    @Override
    public void purgeImages(final MobileSearchItemImpl searchItem) {
        for (ImageGenerator generator : generators) {
            // Uses the same resolver paths as generateImages, so it finds exactly the files that
            // method writes. The result of delete is not checked.
            final File outputFile = new File(imageResolver.getImagePath(searchItem, generator.getType()));
            if (outputFile.exists()) {
                outputFile.delete();
            }
        }
    }

    /**
     * Empty before init. Throws IllegalStateException if two generators report the same type.
     * Synchronized, so it never reads the list while the asynchronous manager's worker changes it.
     */
    @Override
    public synchronized EnumSet<ImageType> getSupportedImageTypes() {
        final EnumSet<ImageType> result = EnumSet.noneOf(ImageType.class);
        for (ImageGenerator generator : generators) {
            final ImageType type = generator.getType();
            if (result.contains(type)) {
                throw new IllegalStateException("Duplicate supported generator type: " + type.getValue());
            }
            result.add(type);
        }
        return result;
    }

}
