/*
 * Supplies per-density pixel sizes and margins, plus drawable resources, colours and opacity, for
 * list icon images to the mask-based generator base class it extends. The size and margin tables
 * are keyed by the same density enum, and each throws UnsupportedOperationException for any
 * density it does not name. Default base and source values come from the theme of the context
 * passed to the constructor, while the base colour is fixed to white.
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
 * Supports generating list icon images.
 */
public class ListIconImageGenerator extends AbstractXferMaskImageGenerator {

    public ListIconImageGenerator(Context context) {
        super(context);
    }

    /**
     * Square source size per density, growing with the density ratio: 32 at MDPI and 48 at HDPI,
     * with XXHDPI and XXXHDPI sharing 96.
     */
    @Override
    public Point getSourceSize(ImageGeneratorUtils$ScreenDensity density) {
        switch (density) {
        case MDPI:
            return new Point(32, 32);
        case HDPI:
            return new Point(48, 48);
        case XHDPI:
            return new Point(64, 64);
        case LDPI:
            return new Point(25, 25);
        case XXHDPI:
        case XXXHDPI:
            return new Point(96, 96);
        default:
            throw new UnsupportedOperationException("Density not yet supported");
        }
    }

    /**
     * Each margin is one sixteenth of the matching source size, for example 48 / 16 = 3 at HDPI.
     * LDPI is the exception, where a size of 25 gets a margin of 1.
     */
    @Override
    public Point getSourceMargin(ImageGeneratorUtils$ScreenDensity density) {
        switch (density) {
        case MDPI:
            return new Point(2, 2);
        case HDPI:
            return new Point(3, 3);
        case XHDPI:
            return new Point(4, 4);
        case LDPI:
            return new Point(1, 1);
        case XXHDPI:
        case XXXHDPI:
            return new Point(6, 6);
        default:
            throw new UnsupportedOperationException("Density not yet supported");
        }
    }

    @Override
    public String getName() {
        return "listicon";
    }

    @Override
    public int getMaskId() {
        return R.drawable.listicon_mask;
    }

    @Override
    public int getBaseId() {
        return R.drawable.listicon_base;
    }

    @Override
    public int getBaseColor() {
        return Color.WHITE;
    }

    /**
     * Theme lookups go through getContext(), so they reflect the theme of the context given at
     * construction.
     */
    @Override
    public int getDefaultBaseId() {
        return Theme.getResourceId(getContext(), R.attr.listIconDefaultBase);
    }

    @Override
    public int getDefaultBaseColor() {
        // Color.WHITE here, and 1.0f in the opacity lookup, are passed as the default arguments to
        // the theme lookups.
        return Theme.getColor(getContext(), R.attr.listIconDefaultBaseColor, Color.WHITE);
    }

    @Override
    public float getDefaultBaseOpacity() {
        return Theme.getFloat(getContext(), R.attr.listIconDefaultBaseOpacity, 1.0f);
    }

    @Override
    public int getDefaultSourceId() {
        return Theme.getResourceId(getContext(), R.attr.listIconDefaultSource);
    }

    @Override
    public int getDefaultSourceColor() {
        return Theme.getColor(getContext(), R.attr.listIconDefaultSourceColor, Color.WHITE);
    }

    @Override
    public ImageType getType() {
        return ImageType.LIST_ICON;
    }
}
