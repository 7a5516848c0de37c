/*
 * Builds and drives an explanation screen made of a title label, a subtitle label, a row of four
 * icons between weighted spacers, and a content area inflated from a layout. init must run before
 * startAnimation, because it finds the views and loads the Animation objects that later callbacks
 * compare against. The class listens to its own animations. When the icons run, the end of a
 * forward pass starts a backward pass and the end of a backward pass hides the labels. The end of
 * the subtitle's reverse animation then finishes the run unless auto-repeat is set. flow records
 * the direction of the latest icon pass.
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
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.mobileviewkit.R;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;

/**
 * Base for "Explanation" type animations.
 */
public abstract class ExplanationBasicAnim extends BasicAnim implements AnimationListener {

    /**
     * Theme tint for images; WHITE, which is also the fallback in init, means no tint is applied.
     */
    protected int color = Color.WHITE;
    protected Animation titleReverseAnim;
    protected Animation subtitleReverseAnim;
    protected Animation labelInAnim;
    protected Animation iconAnim;
    private ViewGroup iconContainer;
    private LinearLayout iconRow;
    protected Context context;

    private NavLabel titleLabel;
    private NavLabel subtitleLabel;

    enum AnimationFlow {
        FORWARD, BACKWARD
    }

    protected AnimationFlow flow;

    protected abstract String getTitleText();
    protected abstract String getSubtitleText();

    /**
     * Retrieves the theme attribute of the image shown in the content area.
     * 
     * @return The attributes resource id, or -1 for none.
     */
    protected int getIconAttr() {
        return (-1);
    }

    public void init(final Context c, final ViewGroup viewRoot) {
        this.context = c;
        color = Theme.getColor(c, R.attr.S, Color.WHITE);
        titleLabel = (NavLabel) viewRoot.findViewById(R.id.aF);
        subtitleLabel = (NavLabel) viewRoot.findViewById(R.id.aE);

        // The title gets a trailing ellipsis and the subtitle a leading one, so the texts "A" and
        // "B" show as "A..." and "...B".
        String titleText = getTitleText() + "...";
        String subtitleText = "..." + getSubtitleText();

        titleLabel.getModel().putCharSequence(NavLabel.Attributes.TEXT, titleText);
        subtitleLabel.getModel().putCharSequence(NavLabel.Attributes.TEXT, subtitleText);

        iconRow = (LinearLayout) viewRoot.findViewById(R.id.aG);
        // Cleared first so that calling init again does not stack a second set of spacers and
        // icons.
        iconRow.removeAllViews();

        /*
         * We manage the spaces between the icons using a LinearLayout with weighted LayoutParams.
         *
         * Configuration of the icons and spaces:
         *
         * | S | I | S | I | S | I | S | I | S |
         */
        LayoutParams layoutParams;

        // The row ends up with nine children: spacers at even indexes 0 to 8 and icons at odd
        // indexes 1, 3, 5 and 7. animateIcons and stopAnimation rely on this order.
        View spacer = createSpacer(c);
        iconRow.addView(spacer);

        // Add the icons:
        for (int i = 0; i < 4; i++) {
            ImageView icon = new ImageView(c);
            icon.setImageDrawable(c.getResources().getDrawable(Theme.getResourceId(c, R.attr.c)));

            // Copies the row's params and then sets wrap-content, so each icon keeps its natural
            // size while the spacers share the leftover width.
            layoutParams = new LayoutParams(iconRow.getLayoutParams());
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            icon.setLayoutParams(layoutParams);
            // Icons start fully transparent; animateIcons sets alpha back to 255 before animating
            // them.
            icon.setAlpha(0);

            iconRow.addView(icon);

            spacer = createSpacer(c);
            iconRow.addView(spacer);
        }

        //create content area
        iconContainer = (ViewGroup) viewRoot.findViewById(R.id.aH);
        // Must come after iconContainer is assigned, since overrides inflate into
        // getIconContainer().
        inflateContent(c);

        flow = AnimationFlow.FORWARD;

        // Title and subtitle get separate instances of the same reverse animation, so only the
        // subtitle's end reaches onAnimationEnd.
        titleReverseAnim = AnimationUtils.loadAnimation(context, R.anim.c);
        subtitleReverseAnim = AnimationUtils.loadAnimation(context, R.anim.c);
        subtitleReverseAnim.setAnimationListener(this);

        labelInAnim = AnimationUtils.loadAnimation(context, R.anim.b);

        NavImage targetSensorImage = (NavImage) ViewUtil.findInterfaceById(viewRoot, R.id.aI);
        int imageAttr = getIconAttr();
        // With -1, the layout's own image stays; if the attribute resolves to -1, the image is
        // also left unchanged.
        if(imageAttr != -1) {
            AttributeResolver attributeResolver = ThemeAttributeResolver.create(context);
            int imageRes = attributeResolver.resolve(imageAttr);
            if(imageRes != -1) {
                targetSensorImage.setImageResource(imageRes);
            }
        }

        if (color != Color.WHITE) {
            targetSensorImage.setImagePorterDuffColorFilter(color, Mode.MULTIPLY);
            NavImage targetSensorBigImage = (NavImage) ViewUtil.findInterfaceById(viewRoot, R.id.aK);
            targetSensorBigImage.setImagePorterDuffColorFilter(color, Mode.MULTIPLY);
        }
    }

    private View createSpacer(Context c) {
        LayoutParams layoutParams;
        // Zero size with weight 1 makes every spacer take an equal share of the space the icons
        // leave.
        layoutParams = new LayoutParams(iconRow.getLayoutParams());
        layoutParams.width = 0;
        layoutParams.height = 0;
        layoutParams.weight = 1;

        View spacer = new View(c);
        spacer.setLayoutParams(layoutParams);
        return spacer;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // Ends that arrive after stopAnimation cleared the running flag are ignored.
        if (isAnimating()) {
            // iconAnim is the animation that ends last in the current pass, so this branch fires
            // once per pass.
            if (animation == iconAnim) {
                if (flow == AnimationFlow.FORWARD) {
                    animateIcons(AnimationFlow.BACKWARD);
                } else {
                    hideLabels();
                }
            } else if (animation == subtitleReverseAnim) {
                // With auto-repeat set, this class neither finishes nor restarts the run here.
                if (!isAutoRepeat()) {
                    finishAnimation();
                }
            }
        }
    }

    /**
     * Shows title and subtitle
     */
    protected void showLabels() {
        // Both labels run the same labelInAnim instance.
        titleLabel.startAnimation(labelInAnim);
        subtitleLabel.startAnimation(labelInAnim);
    }

    /**
     * Hides title and subtitle
     */
    protected void hideLabels() {
        titleLabel.startAnimation(titleReverseAnim);
        subtitleLabel.startAnimation(subtitleReverseAnim);
    }

    /**
     * Animates the icons in the given direction.
     */
    protected final void animateIcons(AnimationFlow flow) {
        // Stored so that onAnimationEnd knows which pass has just ended.
        this.flow = flow;

        for (int index = 0; index < 4; index++) {
            ImageView img = (ImageView) iconRow.getChildAt((index * 2) + 1); // Odd indexes are icons

            Animation anim = AnimationUtils.loadAnimation(context, R.anim.a);
            if (this.flow == AnimationFlow.FORWARD) {
                // Forward offsets are 0, 300, 600 and 900 ms; at 400 ms each, icon 3 ends last, at
                // 1300 ms.
                anim.setStartOffset(index * 300);
            } else {
                // Backward offsets are 1200, 900, 600 and 300 ms for icons 0 to 3, so icon 0 runs
                // last and ends at 1600 ms.
                anim.setStartOffset((4 - index) * 300);
            }
            anim.setDuration(400);
            // fillAfter keeps each icon in its end state until the next pass replaces the
            // animation.
            anim.setFillAfter(true);

            img.setAlpha(255);
            img.startAnimation(anim);

            // Only the animation that ends last in the pass gets the listener. A fresh Animation
            // is loaded on each call, so iconAnim refers to the current pass.
            if (this.flow == AnimationFlow.FORWARD && index == 3
                    || this.flow == AnimationFlow.BACKWARD && index == 0) {
                iconAnim = anim;
                iconAnim.setAnimationListener(this);
            }
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    protected final ViewGroup getIconContainer() {
        return (iconContainer);
    }

    /**
     * Inflates the content area.
     */
    protected void inflateContent(final Context c) {
        //inflate content area
        iconContainer.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.q, iconContainer);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void startAnimation() {
        startAnimating();
        showLabels();
    }

    @Override
    public void stopAnimation() {
        // Clears the running flag first, so any end callbacks arriving after the stop are ignored.
        super.stopAnimation();
        titleLabel.clearAnimation();
        subtitleLabel.clearAnimation();

        //stop icon row animations
        for (int index = 0; index < 4; index++) {
            ImageView img = (ImageView) iconRow.getChildAt((index * 2) + 1); // Odd indexes are icons

            img.clearAnimation();
        }
    }


    protected final String resolveString(int resId){
        AttributeResolver resolver = ThemeAttributeResolver.create(context);
        // resId is a theme attribute; it is resolved to a string resource id before the lookup.
        return context.getString(resolver.resolve(resId));
    }
}
