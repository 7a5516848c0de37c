/*
 * Runs a fixed chain on three images inflated into the content area. First the icon image plays
 * its start animation, then the first and second images animate, then the icon image plays again
 * alongside a forward icon pass. The end of that pass hides the labels directly, with no backward
 * pass. The end of the subtitle's reverse animation restarts the chain when auto-repeat is set,
 * and otherwise finishes it.
 */
package com.obsatro.navui.mobileviewkit.animations;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.mobileviewkit.R;

public class InfoShareImproveAppAnim extends ExplanationBasicAnim {

    NavImage firstImage;
    NavImage secondImage;
    NavImage iconImage;

    Animation firstAnim;

    Animation startAnim;

    Animation secondAnim;
    Animation iconAnim2;

    @Override
    public void init(final Context c, final ViewGroup viewRoot) {
        super.init(c, viewRoot);
    }

    @Override
    protected final void inflateContent(final Context c) {
        // Fields are assigned here rather than in init, because the base init calls this method
        // while it builds the views.
        getIconContainer().removeAllViews();
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.y, getIconContainer());

        firstImage = (NavImage) view.findViewById(R.id.aN);
        secondImage = (NavImage) view.findViewById(R.id.aO);
        iconImage = (NavImage) view.findViewById(R.id.aP);

        firstAnim = AnimationUtils.loadAnimation(c, R.anim.f);
        secondAnim = AnimationUtils.loadAnimation(c, R.anim.g);

        startAnim = AnimationUtils.loadAnimation(c, R.anim.e);
        iconAnim2 = AnimationUtils.loadAnimation(c, R.anim.d);

        // The second image starts 200 ms after the first.
        secondAnim.setStartOffset(200);

        // Only these two get this listener; their ends are the links that advance the chain.
        secondAnim.setAnimationListener(this);
        startAnim.setAnimationListener(this);

        if (this.color != Color.WHITE) {
            iconImage.setImagePorterDuffColorFilter(color, Mode.MULTIPLY);
        }
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        if (isAnimating()) {
            if (animation == startAnim) {
                // Made opaque here because startAnimation hid them, so they show only once their
                // animations run.
                firstImage.setAlpha(255);
                secondImage.setAlpha(255);

                firstImage.startAnimation(firstAnim);
                secondImage.startAnimation(secondAnim);
            } else if (animation == secondAnim) {
                iconImage.startAnimation(iconAnim2);

                animateIcons(AnimationFlow.FORWARD);
            } else if (animation == iconAnim) {
                hideLabels();
            } else if (animation == subtitleReverseAnim) {
                if (isAutoRepeat()) {
                    startAnimation(); // Start all over again.
                } else {
                    finishAnimation();
                }
            } else {
                super.onAnimationEnd(animation);
            }
        }
    }

    @Override
    public void startAnimation() {
        super.startAnimation();

        // Hidden until startAnim ends, which is what reveals them.
        firstImage.setAlpha(0);
        secondImage.setAlpha(0);

        iconImage.startAnimation(startAnim);
    }

    @Override
    public void stopAnimation() {
        super.stopAnimation();
        firstImage.clearAnimation();
        secondImage.clearAnimation();
        iconImage.clearAnimation();
    }

    @Override
    protected final String getTitleText() {
        return resolveString(R.attr.l);
    }

    @Override
    protected final String getSubtitleText() {
        return resolveString(R.attr.k);
    }
}
