/*
 * Base panel view that loops an animation set: once started, the set runs, waits three seconds
 * after each end and runs again until stopped. Subclasses build their content and fill the set in
 * initView. Starting and stopping both do nothing when the view context has animation disabled.
 */
package com.obsatro.navui.mobileviewkit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obsatro.navui.viewkit.ViewContext;

public abstract class BasePanelTopViewContentView extends FrameLayout {

    protected final ViewContext viewContext;

    protected final Handler handler = new Handler();
    protected final AnimatorSet animatorSet;

    // Restarts the animation 3 seconds after it has ended
    private final AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Posting through the handler delays the restart by 3 * 1000 = 3000 ms; stopAnimation
            // has to remove this callback, or a pending restart would still fire after the stop.
            handler.postDelayed(startAnimatorRunnable, 3 * 1000);
        }
    };

    final Runnable startAnimatorRunnable = new Runnable() {
        @Override
        public void run() {
            animatorSet.start();
        }
    };

    public BasePanelTopViewContentView(final ViewContext viewContext, final Context context) {
        this(viewContext, context, null);
    }

    public BasePanelTopViewContentView(final ViewContext viewContext, final Context context, final AttributeSet attrs) {
        this(viewContext, context, attrs, 0);
    }

    public BasePanelTopViewContentView(final ViewContext viewContext, final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.viewContext = viewContext;

        // The set is created before initView runs because subclasses configure it there.
        animatorSet = new AnimatorSet();

        initView(context);
    }

    protected abstract void initView(final Context context);

    protected void startAnimation() {
        if (viewContext.isAnimationEnabled()) {
            animatorSet.addListener(animatorListener);
            animatorSet.start();
        }
    }

    protected void stopAnimation() {
        if (viewContext.isAnimationEnabled()) {
            // The listener comes off before end() so that ending the set does not reach
            // onAnimationEnd and post another restart.
            animatorSet.removeListener(animatorListener);
            animatorSet.end();
            handler.removeCallbacks(startAnimatorRunnable);
        }
    }

    public void onStartAnimating() {
        startAnimation();
    }

    public void onStopAnimating() {
        stopAnimation();
    }
}
