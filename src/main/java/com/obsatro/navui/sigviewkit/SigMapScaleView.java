/*
 * Draws a map scale bar made of an indicator image and a distance quantity. The image width
 * follows the model's INDICATOR_LENGTH, read in dp and turned into pixels with the screen density.
 * The quantity reads unit and value through a filtered view of the same model. A VISIBILITY change
 * switches the root between VISIBLE and GONE and plays a fade whose alpha range and duration come
 * from theme attributes. Both listeners read the shared model field, so they only run once
 * setModel has registered them.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavMapScaleView$Attributes;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavQuantity;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavMapScaleView;
import com.obsatro.navui.viewkit.ViewContext;
import com.obsatro.navui.viewkit.Visibility;

public class SigMapScaleView extends SigView<NavMapScaleView$Attributes> implements
        NavMapScaleView {
    final NavImage indicatorImage;
    private final NavQuantity distanceQuantity;
    final float density;
    /**
     * Both fades are built once in the constructor and reused on every visibility change.
     */
    final Animation fadeInAnimation;
    final Animation fadeOutAnimation;

    /**
     * Turns dp into pixels, for example 50 dp at density 2.0 gives 100 px; the int cast drops the
     * fraction, so 33 dp at 1.5 gives 49 px rather than 49.5.
     */
    private final Model.ModelChangedListener indicatorLengthListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            int lengthDp = model.getInt(NavMapScaleView$Attributes.INDICATOR_LENGTH);
            ViewGroup.LayoutParams layoutParams = indicatorImage.getView().getLayoutParams();
            layoutParams.width = (int) (lengthDp * density);
            indicatorImage.getView().setLayoutParams(layoutParams);
        }
    };

    private final Model.ModelChangedListener visibilityListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // Cancels any fade still running, so a quick toggle starts the new fade from its own
            // start alpha.
            rootView.clearAnimation();
            Animation animationToReset;
            int newVisibility;
            // Any value other than VISIBLE, null included, takes the hiding branch and uses GONE.
            if (Visibility.VISIBLE.equals(model.getEnum(NavMapScaleView$Attributes.VISIBILITY))) {
                animationToReset = fadeInAnimation;
                newVisibility = View.VISIBLE;
            } else {
                animationToReset = fadeOutAnimation;
                newVisibility = View.GONE;
            }

            // only change visibility and animate when the state actually changes
            if (rootView.getVisibility() != newVisibility) {
                rootView.setVisibility(newVisibility);
                if (animationToReset != null) {
                    rootView.startAnimation(animationToReset);
                }
            }
        }
    };

    public SigMapScaleView(final ViewContext context, final Context androidContext,
            final AttributeSet attrs, final int defStyle) {
        super(context, androidContext, NavMapScaleView$Attributes.class);

        createView(LinearLayout.class, attrs, defStyle, R.attr.lZ, R.layout.ay);
        indicatorImage = (NavImage) rootView.findViewById(R.id.kc);
        distanceQuantity = (NavQuantity) rootView.findViewById(R.id.dS);

        // If an attribute is missing from the theme, the defaults are a 0→1 fade in, a 1→0 fade
        // out and a duration of 0 ms, so the change looks instant.
        float alphaStart = Theme.getFloat(androidContext, R.attr.lR, 0f);
        float alphaEnd = Theme.getFloat(androidContext, R.attr.lS, 1f);
        float inverseAlphaStart = Theme.getFloat(androidContext, R.attr.lT, 1f);
        float inverseAlphaEnd = Theme.getFloat(androidContext, R.attr.lU, 0f);
        int duration = Theme.getInteger(androidContext, R.attr.lQ, 0);

        fadeInAnimation = new AlphaAnimation(alphaStart, alphaEnd);
        fadeInAnimation.setDuration(duration);
        fadeOutAnimation = new AlphaAnimation(inverseAlphaStart, inverseAlphaEnd);
        fadeOutAnimation.setDuration(duration);

        rootView.setClickable(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // render the view in a software layer
            rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Density is needed only by the length listener, which cannot run before setModel, so
        // reading it last in the constructor is enough.
        density = androidContext.getResources().getDisplayMetrics().density;
    }

    @Override
    public void setModel(final Model<NavMapScaleView$Attributes> model) {
        // A null model is stored but nothing is wired to it.
        this.model = model;
        if (this.model != null) {
            // The quantity sees only DISTANCE_UNIT and DISTANCE_VALUE, under its own UNIT and
            // VALUE keys.
            distanceQuantity
                    .setModel(Model.filter(this.model,
                            Model.map(NavQuantity.Attributes.UNIT, NavMapScaleView$Attributes.DISTANCE_UNIT),
                            Model.map(NavQuantity.Attributes.VALUE, NavMapScaleView$Attributes.DISTANCE_VALUE)));
            this.model.addModelChangedListener(NavMapScaleView$Attributes.INDICATOR_LENGTH,
                    indicatorLengthListener);
            this.model.addModelChangedListener(NavMapScaleView$Attributes.VISIBILITY, visibilityListener);
        }
    }
}
