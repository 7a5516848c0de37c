/*
 * Makes the content area follow the labels by running the labels' in and reverse animations on it;
 * showing the labels also starts a forward icon pass.
 */
package com.obsatro.navui.mobileviewkit.animations;

public abstract class PermissionBasicAnim extends ExplanationBasicAnim {

    @Override
    protected final void showLabels() {
        super.showLabels();
        animateIcons(AnimationFlow.FORWARD); // always begin going forward.
        getIconContainer().startAnimation(labelInAnim);
    }

    @Override
    protected final void hideLabels() {
        super.hideLabels();
        getIconContainer().startAnimation(titleReverseAnim);
    }

    @Override
    public void stopAnimation() {
        super.stopAnimation();
        getIconContainer().clearAnimation();
    }
}
