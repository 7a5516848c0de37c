/*
 * Supplies per-density sizes, margins and a larger base size, plus drawable resources and colours,
 * for map pin images to the mask-based generator base class it extends. Unlike the list icon
 * generator, it overrides getBaseSize, reads only the base colour from the theme, and returns
 * fixed values from every default getter. XHDPI, XXHDPI and XXXHDPI share one set of values in all
 * three size tables. Any density a table does not name throws UnsupportedOperationException.
 */
package com.obsatro.navui.mobilesearchkit.imagegenerator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;

import com.obsatro.mobilesearchport.R;
import com.obsatro.navui.mobilesearchkit.imagegenerator.ImageGeneratorUtils$ScreenDensity;
import com.obsatro.navui.searchkit.MobileSearchItem.ImageType;
import com.obsatro.navui.util.Theme;

/**
 * Supports generating map pin images.
 */
public class MapPinImageGenerator extends AbstractXferMaskImageGenerator {

    public MapPinImageGenerator(Context context) {
        super(context);
    }

    /**
     * Source size ranges from 24 at LDPI up to 64 at XHDPI and above.
     */
    @Override
    public Point getSourceSize(ImageGeneratorUtils$ScreenDensity density) {
        switch (density) {
        case MDPI:
            return new Point(32, 32);
        case HDPI:
            return new Point(48, 48);
        case LDPI:
            return new Point(24, 24);
        case XHDPI:
        case XXHDPI:
        case XXXHDPI:
            return new Point(64, 64);
        default:
            throw new UnsupportedOperationException("Density not yet supported");
        }
    }

    /**
     * The margin is not square: x is a quarter of the source size and y an eighth, so a 48 pixel
     * HDPI source gets 12 by 6.
     */
    @Override
    public Point getSourceMargin(ImageGeneratorUtils$ScreenDensity density) {
        switch (density) {
        case MDPI:
            return new Point(8, 4);
        case HDPI:
            return new Point(12, 6);
        case LDPI:
            return new Point(6, 3);
        case XHDPI:
        case XXHDPI:
        case XXXHDPI:
            return new Point(16, 8);
        default:
            throw new UnsupportedOperationException("Density not yet supported");
        }
    }

    /**
     * At each density the base size is one and a half times the source size, for example 32 * 1.5
     * = 48 at MDPI.
     */
    @Override
    public Point getBaseSize(ImageGeneratorUtils$ScreenDensity density) {
        switch (density) {
        case MDPI:
            return new Point(48, 48);
        case HDPI:
            return new Point(72, 72);
        case LDPI:
            return new Point(36, 36);
        case XHDPI:
        case XXHDPI:
        case XXXHDPI:
            return new Point(96, 96);
        default:
            throw new UnsupportedOperationException("Density not yet supported");
        }
    }

    @Override
    public String getName() {
        return "mappin";
    }

    @Override
    public int getMaskId() {
        return R.drawable.mappin_mask;
    }

    @Override
    public int getBaseId() {
        return R.drawable.mappin_base;
    }

    @Override
    public int getBaseColor() {
        return Theme.getColor(getContext(), R.attr.mapPinBaseColor, Color.WHITE);
    }

    /**
     * Returns -1, a fixed value not read from the theme; getDefaultSourceId does the same.
     */
    @Override
    public int getDefaultBaseId() {
        return -1;
    }

    @Override
    public int getDefaultBaseColor() {
        return Color.WHITE;
    }

    @Override
    public float getDefaultBaseOpacity() {
        return 1;
    }

    @Override
    public int getDefaultSourceId() {
        return -1;
    }

    @Override
    public int getDefaultSourceColor() {
        return Color.WHITE;
    }

    @Override
    public ImageType getType() {
        return ImageType.MAP_PIN;
    }

}
