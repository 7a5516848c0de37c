package com.obsatro.navui.mobilesearchkit.imagegenerator;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.obsatro.navui.util.Log;

/**
 * Abstract class for generating an map pin image by composing an image using xfer techniques and
 * masks.
 * Intended for overriding and defining custom image generation.
 *
 */
public abstract class AbstractXferMaskImageGenerator extends AbstractImageGenerator {

    private Point sourceSize;

    private float aspectRatio;

    private Point sourceMargin;

    private Rect baseRect;

    private Paint sourcePaint;

    private Paint maskPaint;

    private Paint basePaint;

    private Bitmap mask;

    private Bitmap baseBitmap;

    private Bitmap defaultBaseBitmap;

    private Bitmap defaultSourceBitmap;

    public AbstractXferMaskImageGenerator(Context context) {
        super(context);
    }

    /**
     * Must run after setManager, because the density comes from the manager. Every size computed
     * here is reused by each later compose call.
     */
    @Override
    public void init() {
        // Fetch dimensions, density and aspect ratio
        ImageGeneratorUtils$ScreenDensity density = getManager().getDensity();
        sourceSize = this.getSourceSize(density);
        // Reference aspect of the source area. For example, 80x60 gives 1.333. compose compares
        // incoming ratios with it to choose which axis fills the area.
        aspectRatio = (float) sourceSize.x / (float) sourceSize.y;
        sourceMargin = getSourceMargin(density);
        // The default getBaseSize reads sourceSize and sourceMargin, so both must be assigned
        // before this call.
        Point baseSize = getBaseSize(density);
        int baseWidth = baseSize.x;
        int baseHeight = baseSize.y;
        baseRect = new Rect(0, 0, baseWidth, baseHeight);

        // Create paint instances
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

        // Each paint copies the shared flags and gets its own Xfermode. SRC replaces whatever lies
        // under the source rectangle.
        this.sourcePaint = new Paint(paint);
        sourcePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        this.maskPaint = new Paint(paint);
        // DST_OUT keeps canvas pixels only where the drawn mask is transparent, which cuts the
        // source to the mask shape.
        this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        this.basePaint = new Paint(paint);
        // With DST_ATOP the result alpha follows the base. Existing pixels survive only inside the
        // base outline, and the base fills the rest.
        this.basePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        // Create mask
        Resources resources = this.getContext().getResources();
        Bitmap loadedMask = BitmapFactory.decodeResource(resources, this.getMaskId());
        if (loadedMask == null) {
            throw new IllegalStateException("Mask could not be loaded");
        }

        // Inverts the loaded mask: start fully opaque and erase wherever the resource is opaque.
        // The later DST_OUT pass then keeps the source exactly where the resource mask was opaque.
        this.mask = Bitmap.createBitmap(loadedMask.getWidth(), loadedMask.getHeight(), Bitmap.Config.ARGB_8888);
        this.mask.eraseColor(0xFFFFFFFF);
        Paint inversePaint = new Paint(paint);
        inversePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        Canvas canvas = new Canvas(this.mask);
        canvas.drawBitmap(loadedMask, 0f, 0f, inversePaint);

        // Load bitmaps
        int baseId = this.getBaseId();
        // -1 means no bitmap. The field stays null, and compose skips that layer.
        if (baseId != -1) {
            this.baseBitmap = BitmapFactory.decodeResource(resources, baseId);
        }
        baseId = this.getDefaultBaseId();
        if (baseId != -1) {
            this.defaultBaseBitmap = BitmapFactory.decodeResource(resources, baseId);
        }
        baseId = this.getDefaultSourceId();
        if (baseId != -1) {
            this.defaultSourceBitmap = BitmapFactory.decodeResource(resources, baseId);
        }

        // Validate mask/base bitmaps
        if (this.baseBitmap != null) {
            // Mask and base are both drawn into baseRect, so differing sizes would scale them
            // differently.
            if (this.mask.getWidth() != this.baseBitmap.getWidth()) {
                throw new IllegalStateException("Mask and Base image sizes differ - width");
            }
            if (this.mask.getHeight() != this.baseBitmap.getHeight()) {
                throw new IllegalStateException("Mask and Base image sizes differ - height");
            }
        }
    }

    @Override
    public Bitmap generateImage(Bitmap sourceBitmap, float aspect) {
        // Source images keep the base fully opaque. WHITE leaves the source untinted.
        return this.compose(this.baseBitmap, this.getBaseColor(), 1.0f, sourceBitmap,
                Color.WHITE, aspect);
    }

    @Override
    public Bitmap generateDefaultImage() {
        // Uses the generator's own reference ratio, so the default source fills the source area
        // exactly.
        return this.compose(this.defaultBaseBitmap, this.getDefaultBaseColor(),
                this.getDefaultBaseOpacity(), this.defaultSourceBitmap, this.getDefaultSourceColor(), this.aspectRatio);
    }

    /**
     * Composes an image out of a given base bitmap and a source bitmap which is used by the
     * mask to compose the image.
     * Which parts of the paste bitmap is used when the aspect ratio of the both images does not
     * match is implementation specific.
     *
     * @param baseBitmap Base bitmap.
     * @param baseColor Color to tint the base bitmap with. If <code>Color.WHITE</code> tinting is ignored.
     * @param baseAlpha Alpha value (0.0f - 1.0f) of the base image.
     * @param sourceBitmap Source bitmap to be masked and pasted on the base bitmap.
     * @param sourceColor Color to tint source bitmap with. If <code>Color.WHITE</code> tinting is ignored.
     * @param aspectRatio Aspect ratio of the source bitmap.
     * @return Generated image.
     */
    private Bitmap compose(Bitmap baseBitmap, int baseColor, float baseAlpha, Bitmap sourceBitmap, int sourceColor,
            float aspectRatio) {
        // Initialize object
        Bitmap canvasBitmap = Bitmap.createBitmap(baseRect.width(), baseRect.height(), Bitmap.Config.ARGB_8888);
        // Drawing order is source, then mask, then base. Each Xfermode depends on what is already
        // on the canvas, so reordering changes the result.
        Canvas canvas = new Canvas(canvasBitmap);

        // Add image if specified
        if (sourceBitmap != null) {
            // Resize bitmap depending on aspect ratio
            Rect imageRect = new Rect();
            // For a wider source, the height fills the area and the width is centered. With an
            // 80x60 area and aspect 2.0, the rect is 120x60 at x = margin - 20. The mask trims the
            // overflow.
            if (aspectRatio >= this.aspectRatio) {
                imageRect.bottom = this.sourceSize.y;
                imageRect.right = (int) Math.ceil(imageRect.bottom * aspectRatio);
                imageRect.offsetTo(this.sourceMargin.x + Math.round((this.sourceSize.x - imageRect.width()) * 0.5f),
                        this.sourceMargin.y);
            } else if (aspectRatio < this.aspectRatio) {
                // For a narrower source, the width fills the area. With an 80x60 area and aspect
                // 1.0, the height is 80, centered at y = margin - 10.
                imageRect.right = this.sourceSize.x;
                imageRect.bottom = (int) Math.ceil(imageRect.right / aspectRatio);
                imageRect.offsetTo(this.sourceMargin.x, sourceMargin.y
                        + Math.round((this.sourceSize.y - imageRect.height()) * 0.5f));
            }
            if (Log.debugEnabled) {
                imageRect.toShortString();
            }

            // Draw bitmap on mask
            ColorFilter colorFilter = null;
            // The paints are shared across calls, so a null filter must be set to clear a tint
            // left by an earlier call.
            if (sourceColor != Color.WHITE) {
                colorFilter = new PorterDuffColorFilter(sourceColor, PorterDuff.Mode.MULTIPLY);
            }
            this.sourcePaint.setColorFilter(colorFilter);
            canvas.drawBitmap(sourceBitmap, null, imageRect, this.sourcePaint);

            // Apply alpha mask
            canvas.drawBitmap(this.mask, null, this.baseRect, this.maskPaint);
        }

        if (baseBitmap != null) {
            // Set modulation color
            ColorFilter colorFilter = null;
            if (baseColor != Color.WHITE) {
                colorFilter = new PorterDuffColorFilter(baseColor, PorterDuff.Mode.MULTIPLY);
            }
            this.basePaint.setColorFilter(colorFilter);
            // For example, an opacity of 0.5 gives alpha 128.
            this.basePaint.setAlpha(Math.round(255 * baseAlpha));
            canvas.drawBitmap(baseBitmap, null, this.baseRect, this.basePaint);
        }

        return canvasBitmap;
    }

    /**
     * Provides the size of the base image. Default implementation adds sourceMargin to
     * sourceSize value to get the base size. Override when custom base size is needed.
     * Note that the size of the base image has to match to the size of the mask returned by
     * getMaskId() method.
     *
     * @return Size of the base image.
     */
    public Point getBaseSize(ImageGeneratorUtils$ScreenDensity density) {
        // Source plus a margin on both sides. A source of 80x60 with margin 10x8 gives 100x76.
        return new Point(this.sourceSize.x + (this.sourceMargin.x * 2), this.sourceSize.y + (this.sourceMargin.y * 2));
    }

    /**
     * Returns the original size of the source image which determines the aspect ratio the image
     * will be kept of. The image itself does not have to match this size.
     *
     * @return Size of the source image.
     */
    @Override
    public Point getSourceSize() {
        return this.sourceSize;
    }

    /**
     * Provides the size of the source image for the given screen density.
     *
     * @return Size of the source image.
     */
    public abstract Point getSourceSize(ImageGeneratorUtils$ScreenDensity density);

    /**
     * The difference in size between the base image and source image returned
     * by getSourceSize(). The values should always be between 0 an getBaseSize().
     *
     * @return Size between base image and source image.
     */
    public abstract Point getSourceMargin(ImageGeneratorUtils$ScreenDensity density);

    /**
     * The drawable ID of the mask image to map the source image on the base image.
     *
     * @return Drawable ID of the mask
     */
    public abstract int getMaskId();

    /**
     * The drawable ID of the base image, or -1 for no base image.
     *
     * @return Drawable ID of the base image.
     */
    public abstract int getBaseId();

    /**
     * The color to use for tint the base image. Use Color.WHITE for images without tinting.
     *
     * @return Color.WHITE or color to tint with.
     */
    public abstract int getBaseColor();

    /**
     * The drawable ID of the base image to use when there is no source image, or -1 for none.
     *
     * @return Drawable ID of the base image.
     */
    public abstract int getDefaultBaseId();

    /**
     * The color to use for tint the default base image. Use Color.WHITE for images without tinting.
     *
     * @return Color.WHITE or color to tint with.
     */
    public abstract int getDefaultBaseColor();

    /**
     * The drawable ID of the default source image to put on the map pin, or -1 for none.
     *
     * @return Drawable ID of the source image.
     */
    public abstract int getDefaultSourceId();

    /**
     * The color to use for tint the default source image. Use Color.WHITE for images without tinting.
     *
     * @return Color.WHITE or color to tint with.
     */
    public abstract int getDefaultSourceColor();

    /**
     * The opacity of the default base image.
     *
     * @return Opacity of the default base image [0.0f - 1.0f]
     */
    public abstract float getDefaultBaseOpacity();

    /**
     * Releases resources hold by the image generator.
     */
    @Override
    public void release() {
        // After this, compose can no longer draw the mask, so init() has to run again before
        // generating with a source bitmap.
        if (this.mask != null) {
            this.mask.recycle();
            this.mask = null;
        }

        if (this.baseBitmap != null) {
            this.baseBitmap.recycle();
            this.baseBitmap = null;
        }

        if (this.defaultBaseBitmap != null) {
            this.defaultBaseBitmap.recycle();
            this.defaultBaseBitmap = null;
        }

        if (this.defaultSourceBitmap != null) {
            this.defaultSourceBitmap.recycle();
            this.defaultSourceBitmap = null;
        }
    }
}
