/*
 * Chains the animations of three content images with the labels and the icon row. The first
 * image's animation leads to the third image's, and the third's start launches a forward icon
 * pass. When that pass ends, the second image and a fade of the third are scheduled 1200 ms later,
 * and the inherited handling starts the backward pass. The second image's end hides the labels and
 * fades the first two images, and the subtitle's reverse end restarts or finishes.
 */
package com.obsatro.navui.mobileviewkit.animations;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.mobileviewkit.R;

public class InfoShareImproveMapAnim extends ExplanationBasicAnim {

    NavImage firstImage;
    NavImage secondImage;
    NavImage thirdImage;

    Animation thirdAnim;
    Animation firstAnim;
    Animation secondAnim;
    Animation thirdFadeAnim;
    Animation fadeAnim;

    @Override
    public void init(final Context c, final ViewGroup viewRoot) {
        super.init(c, viewRoot);
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        if (isAnimating()) {
            if (animation == firstAnim) {
                thirdImage.setAlpha(255);
                thirdImage.startAnimation(thirdAnim);
            } else if (animation == iconAnim) {
                if (flow == AnimationFlow.FORWARD) {
                    // The 1200 ms offsets are set again on every forward pass, just before the
                    // animations start.
                    secondAnim.setStartOffset(1200);
                    secondImage.startAnimation(secondAnim);
                    thirdFadeAnim.setStartOffset(1200);
                    thirdImage.startAnimation(thirdFadeAnim);
                }
                // Here iconAnim equals animation. The base class starts the backward pass after a
                // forward pass, or hides the labels after a backward pass.
                super.onAnimationEnd(iconAnim);
            } else if (animation == subtitleReverseAnim) {
                if (isAutoRepeat()) {
                    startAnimation(); // Start all over again.
                } else {
                    finishAnimation();
                }
            } else if (animation == secondAnim) {
                hideLabels();

                // Both images run the same fadeAnim instance.
                firstImage.startAnimation(fadeAnim);
                secondImage.startAnimation(fadeAnim);
            } else {
                super.onAnimationEnd(animation);
            }
        }
    }

    @Override
    public void startAnimation() {
        super.startAnimation();
        firstImage.startAnimation(firstAnim);

        // The third and second images are hidden here and shown again only when their own
        // animations begin or the first one ends.
        thirdImage.setAlpha(0);
        secondImage.setAlpha(0);
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        // Tied to the start of thirdAnim, not its end, so the icon pass runs alongside the third
        // image.
        if (animation == thirdAnim) {
            animateIcons(AnimationFlow.FORWARD);
        } else if (animation == secondAnim) {
            // Made visible only when the delayed animation actually begins, after its 1200 ms
            // offset.
            secondImage.setAlpha(255);
        } else {
            super.onAnimationStart(animation);
        }
    }

    @Override
    protected final void inflateContent(final Context c) {
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        getIconContainer().removeAllViews();
        View view = inflater.inflate(R.layout.z, getIconContainer());

        firstImage = (NavImage) view.findViewById(R.id.aQ);
        secondImage = (NavImage) view.findViewById(R.id.aR);
        thirdImage = (NavImage) view.findViewById(R.id.aM);

        thirdAnim = AnimationUtils.loadAnimation(c, R.anim.k);
        firstAnim = AnimationUtils.loadAnimation(c, R.anim.l);
        secondAnim = AnimationUtils.loadAnimation(c, R.anim.i);
        thirdFadeAnim = AnimationUtils.loadAnimation(c, R.anim.h);

        fadeAnim = AnimationUtils.loadAnimation(c, R.anim.j);

        // thirdFadeAnim and fadeAnim get no listener, so their ends never reach onAnimationEnd.
        thirdAnim.setAnimationListener(this);
        firstAnim.setAnimationListener(this);
        secondAnim.setAnimationListener(this);
    }

    @Override
    public void stopAnimation() {
        super.stopAnimation();

        thirdImage.clearAnimation();
        firstImage.clearAnimation();
        secondImage.clearAnimation();
    }

    @Override
    protected final String getTitleText() {
        return resolveString(R.attr.n);
    }

    @Override
    protected final String getSubtitleText() {
        return resolveString(R.attr.m);
    }
}
