/*
 * Plays a looping sequence of explanation animations inside an inflated two-panel layout, driven
 * by the model's running-state flag. The constructor builds a lookup from each animation key to
 * one reusable animation object, and the model's ANIMATION_LIST decides which of them play and in
 * what order. Setting the running state to true starts the entry after the current one, provided
 * the view context allows animation. Each finished animation then calls back here to start the
 * next, wrapping to the first. Setting the state to false stops the entry at the current position.
 * currentIndex is shared by all these paths and is -1 until the first start.
 */
package com.obsatro.navui.mobileviewkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileviewkit.animations.BasicAnim.OnAnimationFinishListener;
import com.obsatro.navui.mobileviewkit.animations.ExplanationBasicAnim;
import com.obsatro.navui.mobileviewkit.animations.InfoShareImproveAppAnim;
import com.obsatro.navui.mobileviewkit.animations.InfoShareImproveMapAnim;
import com.obsatro.navui.mobileviewkit.animations.MyDriveInfoShareAnim;
import com.obsatro.navui.mobileviewkit.animations.PermissionContactsAnim;
import com.obsatro.navui.mobileviewkit.animations.PermissionLocationAnim;
import com.obsatro.navui.mobileviewkit.animations.PermissionStorageAnim;
import com.obsatro.navui.mobileviewkit.animations.PermissionTelephoneAnim;
import com.obsatro.navui.mobileviewkit.animations.SpeedCamInfoShareAnim;
import com.obsatro.navui.mobileviewkit.animations.TrafficInfoShareAnim;
import com.obsatro.navui.viewkit.NavAnimatedExplanationView;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * MobileViewKit implementation of the {@link com.obsatro.navui.viewkit.NavAnimatedExplanationView}
 */
public class MobileAnimatedExplanationView extends LinearLayout implements OnAnimationFinishListener, NavAnimatedExplanationView {

    Model<Attributes> model;
    ViewContext viewContext;

    /**
     * Holds one instance per key, filled once in the constructor and reused every time that key
     * comes round in the list, so a single animation object may be initialised many times.
     */
    protected Map<ExplanationAnimation, ExplanationBasicAnim> animationMap = new ConcurrentHashMap<ExplanationAnimation, ExplanationBasicAnim>();
    /**
     * The last list taken from the model in displayAnimations; currentIndex always indexes into
     * this list, not into the model's current one.
     */
    private List<ExplanationAnimation> animationList = new ArrayList<ExplanationAnimation>();
    /**
     * Position of the animation last started; -1 means none has started, so getCurrentAnimation
     * returns null and the next step begins at index 0.
     */
    private int currentIndex = -1;

    @SuppressLint("NewApi")
    public MobileAnimatedExplanationView(ViewContext viewContext, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.viewContext = viewContext;

        // Inflation must come before the panel lookups below, because they search this layout's
        // children.
        inflate(context, R.layout.mobile_animatedexplanationview, this);

        animationMap.put(ExplanationAnimation.INFO_SHARING_TRAFFIC, new TrafficInfoShareAnim());
        animationMap.put(ExplanationAnimation.INFO_SHARING_MY_DRIVE, new MyDriveInfoShareAnim());
        animationMap.put(ExplanationAnimation.INFO_SHARING_SPEED_CAM, new SpeedCamInfoShareAnim());
        animationMap.put(ExplanationAnimation.INFO_SHARING_IMPROVE_MAP, new InfoShareImproveMapAnim());
        animationMap.put(ExplanationAnimation.INFO_SHARING_IMPROVE_APP, new InfoShareImproveAppAnim());
        animationMap.put(ExplanationAnimation.PERMISSION_TELEPHONE, new PermissionTelephoneAnim());
        animationMap.put(ExplanationAnimation.PERMISSION_LOCATION, new PermissionLocationAnim());
        animationMap.put(ExplanationAnimation.PERMISSION_STORAGE, new PermissionStorageAnim());
        animationMap.put(ExplanationAnimation.PERMISSION_CONTACTS, new PermissionContactsAnim());

        // Pins each panel's layout height to the content height measured here, so from
        // construction on the panels keep a fixed height instead of wrapping later.
        wrapContentHeight(findViewById(R.id.animated_explanation_first_panel));
        wrapContentHeight(findViewById(R.id.animated_explanation_second_panel));
    }

    public MobileAnimatedExplanationView(ViewContext viewContext, Context context) {
        this(viewContext, context, null);
    }

    public MobileAnimatedExplanationView(ViewContext viewContext, Context context, AttributeSet attrs) {
        this(viewContext, context, attrs, 0);
    }

    /**
     * Fixes the layout height of the view to its measured height.
     */
    private static void wrapContentHeight(View view) {
        // Width is limited AT_MOST 0 and height is UNSPECIFIED, so the measured height is the
        // content's natural height under that width limit. The view needs existing layout params,
        // which the inflated children have.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        int height = view.getMeasuredHeight();
        android.view.ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void setModel(final Model<NavAnimatedExplanationView.Attributes> model) {
        this.model = model;
        this.model.addModelChangedListener(NavAnimatedExplanationView.Attributes.ANIMATION_RUNNING_STATE, new Model.ModelChangedListener() {
            @Override
            public void onModelChanged() {
                // True starts the sequence only when the view context has animation enabled. False
                // stops whatever sits at currentIndex and does nothing if no animation has started
                // yet.
                if (MobileAnimatedExplanationView.this.model.getBoolean(NavAnimatedExplanationView.Attributes.ANIMATION_RUNNING_STATE)) {
                    if (viewContext.isAnimationEnabled()) {
                        displayAnimations();
                    }
                } else {
                    ExplanationBasicAnim basicAnim = getCurrentAnimation();
                    if (basicAnim != null) {
                        stopAnim(basicAnim);
                    }
                }
            }
        });
    }

    @Override
    public Model<NavAnimatedExplanationView.Attributes> getModel() {
        // Lazily creates a default model; going through setModel also registers the running-state
        // listener on it.
        if (model == null) {
            setModel(new BaseModel<NavAnimatedExplanationView.Attributes>(NavAnimatedExplanationView.Attributes.class));
        }
        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Starts the list of animations.
     */
    public void displayAnimations() {
        // Unchecked cast, because the list is stored as a plain object attribute. A null list
        // leaves all state unchanged and starts nothing.
        List<ExplanationAnimation> list = (List<ExplanationAnimation>) getModel().getObject(NavAnimatedExplanationView.Attributes.ANIMATION_LIST);
        if (list != null) {
            // Resets only when the old index is out of range for the new list. Example: index 2
            // with a new two-item list becomes -1, so play starts at 0. Index 1 with the same list
            // wraps to 0 on its own.
            if (currentIndex >= list.size()) {
                currentIndex = -1;
            }
            animationList = list;
            showNextAnimation();
        }
    }

    private void showNextAnimation() {
        // Wraps to the start: with three entries and currentIndex 2 the next index is (2+1)%3 = 0,
        // and from -1 it is 0. The list must hold at least one entry, since its size is the
        // divisor.
        int nextIndex = (currentIndex + 1) % animationList.size();
        ExplanationBasicAnim nextBasicAnim = getAnimation(nextIndex);
        // Re-initialising is skipped when the same instance plays again, as with a one-item list,
        // so it simply restarts. This check must run before currentIndex is updated, because
        // getCurrentAnimation reads the old index.
        if (getCurrentAnimation() != nextBasicAnim) {
            initAnimation(nextBasicAnim);
        }
        nextBasicAnim.startAnimation();
        currentIndex = nextIndex;
    }

    /**
     * Stops the given animation.
     */
    final void stopAnim(ExplanationBasicAnim basicAnim) {
        // Initialises before stopping, which binds the animation to this layout and re-registers
        // this view as its finish listener even if it never started here.
        initAnimation(basicAnim).stopAnimation();
    }

    private ExplanationBasicAnim initAnimation(ExplanationBasicAnim basicAnim) {
        // Makes this view the finish callback; that callback is what chains the sequence through
        // onAnimationFinished.
        basicAnim.init(getContext(), (ViewGroup) getView());
        basicAnim.setOnFinishListener(this);
        return basicAnim;
    }

    final ExplanationBasicAnim getCurrentAnimation() {
        return currentIndex < 0 ? null : getAnimation(currentIndex);
    }

    private ExplanationBasicAnim getAnimation(int index) {
        ExplanationAnimation animation = animationList.get(index);
        return animationMap.get(animation);
    }

    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }

    @Override
    public void onAnimationFinished() {
        // Chains to the next entry only while the model still reports running and animation is
        // enabled, so a stop request or a disabled animation ends the loop once the current
        // animation finishes.
        if (model != null && model.getBoolean(NavAnimatedExplanationView.Attributes.ANIMATION_RUNNING_STATE)
                && getViewContext().isAnimationEnabled()) {
            showNextAnimation();
        }
    }
}
