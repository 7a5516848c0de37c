package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;
import android.view.animation.Animation;
import com.obsatro.navui.core.Model;

/**
 * The NavUI NavImage interface class.
 */
public interface NavImage extends NavControl<NavImage.Attributes>, Image {

    /**
     * Sets the transparency of the image ranging from 0 to 255.
     *
     * @param alpha the transparency to apply
     */
    public void setAlpha(int alpha);

    /**
     * Starts the given animation on the image.
     *
     * @param animation the animation to start
     */
    public void startAnimation(Animation animation);

    /**
     * Clears any running animations on the image.
     */
    public void clearAnimation();

    /**
     * Enable performance logging.
     */
    public void enablePerformanceLogging();

    /**
     * Log that the first draw hasn't occured yet.
     */
    public void setLogFirstDraw();

    /**
     * This enumerates possible sets of attributes/properties that can be applied to NavImage instances.
     */
    public enum Attributes implements Model$Attributes {
        /**
         * No constants are declared, so a NavImage model has no attribute keys.
         */
        ;

        private Class<?> type;

        @Override
        public final Class<?> getType() {
            return type;
        }
    }
}
