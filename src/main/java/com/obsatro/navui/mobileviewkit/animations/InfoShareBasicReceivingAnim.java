/*
 * Adds a shared image that slides from its own position to the horizontal centre of the target
 * image. startAnimation shows the labels and starts the forward icon pass. When that pass ends the
 * slide starts, and the inherited handling then runs the backward pass and hides the labels. The
 * end of the subtitle's reverse animation hides the shared image and then either restarts
 * everything or notifies the finish listener. Subclasses supply only the shared drawable's theme
 * attribute and the label strings.
 */
package com.obsatro.navui.mobileviewkit.animations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.mobileviewkit.R;
import com.obsatro.navui.util.ImageUtils;
import com.obsatro.navui.util.ImageUtils$ImageUtilsOptions;
import com.obsatro.navui.util.Theme;

public abstract class InfoShareBasicReceivingAnim extends ExplanationBasicAnim {

    private NavImage targetImage;
    private NavImage shareImage;

    /**
     * Retrieves the theme attribute of the drawable that is shared.
     * 
     * @return The attributes resource id.
     */
    protected abstract int getDrawableAttr();

    @Override
    protected final int getIconAttr() {
        return R.attr.h;
    }

    @Override
    public void init(final Context c, final ViewGroup viewRoot) {
        super.init(c, viewRoot);

        shareImage = (NavImage) viewRoot.findViewById(R.id.aJ);
        int drawableRes = Theme.getResourceId(getContext(), getDrawableAttr());
        Drawable broadcastDrawable = getContext().getResources().getDrawable(drawableRes);

        // Recolours only bitmap drawables, and only when the theme tint is not white; white pixels
        // are replaced with the tint.
        if (this.color != Color.WHITE && broadcastDrawable instanceof BitmapDrawable) {
            Bitmap newBitmapImage = ((BitmapDrawable) broadcastDrawable).getBitmap();
            // Works on a mutable copy, so the bitmap held by the resource drawable is left
            // unchanged.
            Bitmap bitmapImage = newBitmapImage.copy(newBitmapImage.getConfig(), true);
            ImageUtils$ImageUtilsOptions options = new ImageUtils$ImageUtilsOptions();
            options.sourceColor = Color.WHITE;
            options.targetColor = color;
            options.replaceColor = true;
            Bitmap changeImage = ImageUtils.replaceColorInBitmap(bitmapImage, options);
            broadcastDrawable = new BitmapDrawable(c.getResources(), changeImage);
        }

        shareImage.setImageDrawable(broadcastDrawable);
        shareImage.getView().setVisibility(View.INVISIBLE); // Set invisible, as the image is only made visible with the share icon animation.
        targetImage = (NavImage) viewRoot.findViewById(R.id.aI);
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        if (isAnimating()) {
            if (animation == subtitleReverseAnim) {
                // Hidden again so that on the next run the shared image stays invisible until the
                // slide starts.
                shareImage.getView().setVisibility(View.INVISIBLE);
                if (isAutoRepeat()) {
                    startAnimation(); // Start all over again.
                } else {
                    finishAnimation();
                }
            } else if (animation == iconAnim) {
                // Only a finished forward pass starts the slide; the end of a backward pass goes
                // straight to the inherited handling.
                if (flow == AnimationFlow.FORWARD) {
                    AnimationSet sharePointSlide = new AnimationSet(true);

                    // Slide icon over.
                    float widthOffset = (float) (targetImage.getView().getLeft() + (targetImage.getView().getWidth() / 2.0));
                    float sourceOffset = (float) (shareImage.getView().getLeft() + (shareImage.getView().getWidth() / 2.0));
                    int deltaX = (int) (widthOffset - sourceOffset);
                    Animation shareImageTranslateAnim = new TranslateAnimation(0, deltaX, 0, 0);
                    shareImageTranslateAnim.setDuration(1600);
                    shareImageTranslateAnim.setFillAfter(true);
                    shareImageTranslateAnim.setAnimationListener(this);
                    sharePointSlide.addAnimation(shareImageTranslateAnim);

                    // Fade in.
                    Animation fadeInLayerShareImage = new AlphaAnimation(0, 1);
                    // The fade-in lasts as long as the subtitle's reverse animation.
                    fadeInLayerShareImage.setDuration(subtitleReverseAnim.getDuration());
                    sharePointSlide.addAnimation(fadeInLayerShareImage);

                    // Fade out.
                    Animation fadeOutLayerShareImage = new AlphaAnimation(1, 0);
                    fadeOutLayerShareImage.setDuration(subtitleReverseAnim.getDuration());
                    // The fade-out waits for the 1600 ms slide, plus the subtitle reverse
                    // animation's start offset, plus 300 ms; with a zero offset it begins at 1900
                    // ms.
                    long timeTillrightmostPos = shareImageTranslateAnim.getDuration() + subtitleReverseAnim.getStartOffset() + 300;
                    fadeOutLayerShareImage.setStartOffset(timeTillrightmostPos);
                    sharePointSlide.addAnimation(fadeOutLayerShareImage);

                    sharePointSlide.setFillAfter(true);

                    shareImage.startAnimation(sharePointSlide);
                    shareImage.getView().setVisibility(View.VISIBLE);
                }
                // The base class then starts the backward icon pass after a forward pass, or hides
                // the labels after a backward one.
                super.onAnimationEnd(animation);
            } else {
                super.onAnimationEnd(animation);
            }
        }
    }

    @Override
    public void startAnimation() {
        super.startAnimation();
        // Icons are started here because the base startAnimation only shows the labels.
        animateIcons(AnimationFlow.FORWARD);
    }

    @Override
    public void stopAnimation() {
        super.stopAnimation();
        shareImage.clearAnimation();
    }
}
