/*
 * Adds animated switching between map and list item modes to the search view it extends. A model
 * listener compares each new ITEM_SCREEN_MODE with the stored itemScreenMode and calls
 * updateListAdapter or currentList. These start theme-chosen animations on the view animator and
 * the list view.
 */
package com.obsatro.navui.mobileviewkit;

import com.obsatro.navui.viewkit.NavSearchView$Attributes;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewAnimator;

import com.obsatro.navui.sigviewkit.SigSearchView;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavItemScreenMode;
import com.obsatro.navui.viewkit.NavSearchView$Attributes;
import com.obsatro.navui.viewkit.ViewContext;

public class MobileSearchView extends SigSearchView {
    private static final int enterAnimationAttr = R.attr.searchViewEnterAnimation;
    private static final int exitAnimationAttr = R.attr.searchViewExitAnimation;
    /**
     * Field initializers run after the superclass constructor returns, so they rely on it having
     * set context and rootView. The animation resources come from the current theme's attributes.
     */
    private final Animation enterAnimation = AnimationUtils.loadAnimation(this.context, Theme.getResourceId(this.context, enterAnimationAttr));
    private final Animation exitAnimation = AnimationUtils.loadAnimation(this.context, Theme.getResourceId(this.context, exitAnimationAttr));
    NavItemScreenMode itemScreenMode = null;
    private Animation listEnterAnimation;
    private final ViewAnimator viewAnimator = ((ViewAnimator) this.rootView.findViewById(R.id.gb));

    public MobileSearchView(ViewContext viewContext, Context context, AttributeSet attrs, int defStyle) {
        super(viewContext, context, attrs, defStyle);
        // The hiding listener is attached only for a positive duration. With zero duration no
        // listener is set, and this animation never hides the view animator.
        if (this.exitAnimation.getDuration() > 0) {
            this.exitAnimation.setAnimationListener(new MobileSearchView$ExitAnimationListener(this.viewAnimator));
        }
        this.listEnterAnimation = AnimationUtils.loadAnimation(this.context, Theme.getResourceId(this.context, exitAnimationAttr));
        this.model.addModelChangedListener(NavSearchView$Attributes.ITEM_SCREEN_MODE, new MobileSearchView$1(this));
    }

    @Override
    protected final void createView(Class<? extends ViewGroup> layoutClass, AttributeSet attrs, int themeAttr, int defStyle, int layoutId) {
        super.createView(layoutClass, attrs, themeAttr, defStyle, layoutId);
    }

    /**
     * The empty body means calling this has no effect in this view.
     */
    @Override
    protected final void focusPrimaryField() {
    }

    // Switching from the map to the list
    protected final void updateListAdapter() {
        this.viewAnimator.startAnimation(this.enterAnimation);
        if (this.listView != null) {
            // setAnimationListener replaces any listener set before, so repeated calls keep just
            // one. That listener makes the list visible at the start and gone at the end.
            if (this.listEnterAnimation.getDuration() > 0) {
                this.listEnterAnimation.setAnimationListener(new MobileSearchView$ExitAnimationListener(this.listView.getView()));
            }
            this.listView.getView().startAnimation(this.listEnterAnimation);
        }
    }

    // Switching from the list to the map
    protected final void currentList() {
        this.viewAnimator.startAnimation(this.exitAnimation);
        if (this.listView != null) {
            this.listView.getView().startAnimation(this.enterAnimation);
        }
    }
}
