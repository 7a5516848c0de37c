package com.obsatro.navui.sigviewkit.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/**
 * This controller will handle slide animation on views for use on on different screens.
 *
 *
 */
public class SlideAnimationController {

    /**
     * Each animation is shared by all views, and setting its listener replaces the one from the
     * previous call.
     */
    private final Animation foregroundAnimation;
    private final Animation backgroundAnimation;

    /**
     * Creates an {@link SlideAnimationController} object with background and forground animations.
     *
     * @param foregroundAnimation foreground animation.
     * @param backgroundAnimation background animation.
     */
    public SlideAnimationController(final Animation foregroundAnimation, final Animation backgroundAnimation) {
        this.foregroundAnimation = foregroundAnimation;
        this.backgroundAnimation = backgroundAnimation;
    }

    /**
     * Moves to foreground the given view from background. It will not move if it is already in foreground.
     * If the animation is disabled, the view is made visible directly. The
     * animation is also skipped when the screen is resuming.
     *
     * @param view the screen view.
     * @param listener the listener invoke when the animation finish or is disable in order to call
     *            animation states.
     * @param isResuming true when the screen is resuming it must has already being on foreground and the
     *            animation have been already launch for it.
     * @param showScreen when true the change is animated, otherwise the visibility is set directly.
     */
    public void slideToForeground(
            final View view,
            final AnimationListener listener,
            final boolean isResuming,
            final boolean showScreen) {
        // Stops any slide still running on the view before its visibility is checked.
        clearExistingAnimation(view);

        // Both INVISIBLE and GONE count as hidden.
        if (isHidden(view)) {
            if (showScreen && !isResuming) {
                // The wrapping listener makes the view VISIBLE when the animation starts.
                foregroundAnimation.setAnimationListener(
                        new SlideAnimationListener(SlideAnimationListener.Direction.FOREGROUND, listener, view));
                view.startAnimation(foregroundAnimation);
            } else {
                // animation disabled or resuming --> callbacks, and direct visibility change when disabled
                runListenerCallbacks(listener);
                // When resuming with showScreen true, visibility is not changed, because the view
                // is expected to be shown already.
                if (!showScreen) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // already in foreground --> nothing to do
            runListenerCallbacks(listener);
        }
    }

    private static boolean isHidden(final View view) {
        return view.getVisibility() != View.VISIBLE;
    }

    private static void clearExistingAnimation(final View view) {
        if (view.getAnimation() != null) {
            view.clearAnimation();
        }
    }

    /**
     * Moves to background the given view. It will not move if it is already in background.
     * If the animation is disabled, the view is hidden directly. The
     * animation is also skipped when the screen is suspending.
     *
     * @param view the screen view.
     * @param listener the listener invoke when the animation finish or is disable in order to
     *            call animation states.
     * @param isSuspending true when the screen is suspending it must has already being on background
     *            and the animation have been already launch for it.
     * @param showScreen when true the change is animated, otherwise the visibility is set directly.
     */
    public void slideToBackground(
            final View view,
            final AnimationListener listener,
            final boolean isSuspending, final boolean showScreen) {

        clearExistingAnimation(view);

        if (!isHidden(view)) {
            if (showScreen && !isSuspending) {
                backgroundAnimation.setAnimationListener(
                        new SlideAnimationListener(SlideAnimationListener.Direction.BACKGROUND, listener, view));
                view.startAnimation(backgroundAnimation);
            } else {
                // animation disabled or suspending --> callbacks, and direct visibility change when disabled
                runListenerCallbacks(listener);
                if (!showScreen) {
                    // INVISIBLE rather than GONE keeps the view's layout space.
                    view.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // already in background --> nothing to do
            runListenerCallbacks(listener);
        }
    }

    /**
     * Fires start and then end, as a real animation would, passing a null Animation, so listeners
     * must accept null.
     */
    private static void runListenerCallbacks(final AnimationListener listener) {
        if (listener != null) {
            listener.onAnimationStart(null);
            listener.onAnimationEnd(null);
        }
    }

    /**
     * This {@link SlideAnimationListener} will listen to a slide animation for a view.
     * <p>
     * This is a private inner class of SlideAnimationController as it's bound to the SlideAnimation
     */
    private static class SlideAnimationListener implements AnimationListener {

        public enum Direction {
            FOREGROUND,
            BACKGROUND
        }

        private final Direction direction;
        private final AnimationListener listener;
        private final View view;

        /**
         * Creates an {@link SlideAnimationListener} object that will act as a decorator to an other listener.
         * It shows the view before a foreground animation and hides it after a background animation.
         *
         * @param direction define to animate the screen from or to background or foreground.
         * @param listener that you want to decorate.
         * @param view that will be moved.
         */
        public SlideAnimationListener(
                final Direction direction,
                final AnimationListener listener,
                final View view) {
            this.direction = direction;
            this.listener = listener;
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            if (direction == Direction.FOREGROUND) {
                // Shown at the start so the view is visible while it slides in.
                view.setVisibility(View.VISIBLE);
            }

            // callback for further decoration
            if (listener != null) {
                listener.onAnimationStart(animation);
            }
        }


        @Override
        public void onAnimationRepeat(Animation animation) {
            if (listener != null) {
                listener.onAnimationRepeat(animation);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // callback for further decoration
            if (listener != null) {
                // The wrapped listener runs before the view is hidden, so it still sees the view
                // as VISIBLE.
                listener.onAnimationEnd(animation);
            }

            if (direction == Direction.BACKGROUND) {
                // Hidden only after the slide out so the view is visible while it moves.
                view.setVisibility(View.INVISIBLE);
            }
        }

    }
}
