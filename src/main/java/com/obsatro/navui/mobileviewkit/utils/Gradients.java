/*
 * Sets a radial gradient as a view's rectangular background.
 */
package com.obsatro.navui.mobileviewkit.utils;

import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;

public class Gradients {

    public static void applyRadialGradient(final View view, final int width, final int height, final int centerColor,
            final int edgeColor) {
        ShapeDrawable shape = new ShapeDrawable(new RectShape());

        // The gradient is centred in the given size, and its radius is the full width, so the left
        // and right edges sit halfway through the blend. CLAMP keeps the edge colour beyond the
        // radius.
        RadialGradient gradient = new RadialGradient(width / 2.0f, height / 2.0f, width, centerColor, edgeColor,
                Shader.TileMode.CLAMP);

        Paint paint = shape.getPaint();
        paint.setShader(gradient);

        view.setBackgroundDrawable(shape);
    }

}
