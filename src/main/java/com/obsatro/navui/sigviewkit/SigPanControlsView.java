/*
 * Wraps four animated buttons from an inflated frame layout as a directional pan pad and turns
 * their click, long-click and touch events into callbacks to the pan-control listeners held in the
 * model. The buttons share one field, pressedDirection. A long click sets it, and a later up,
 * cancel or drag-out on that same button clears it. While it is set, plain clicks are dropped, so
 * only one direction can be held at a time. The model's visibility attribute drives the root
 * view's visibility through onModelChanged.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavPanControlsView$ControlDirection;
import com.obsatro.navui.viewkit.NavPanControlsView$Attributes;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.obsatro.navui.controlport.NavAnimatedButton;
import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnLongClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.viewkit.NavOnPanControlsListener;
import com.obsatro.navui.viewkit.NavPanControlsView;
import com.obsatro.navui.viewkit.ViewContext;
import com.obsatro.navui.viewkit.Visibility;

import java.util.Collection;

/**
 * Concrete implementation of {@link NavPanControlsView}.
 */
public class SigPanControlsView extends SigView<NavPanControlsView$Attributes> implements
        ModelChangedListener, NavPanControlsView {
    private final NavAnimatedButton upButton;
    private final NavAnimatedButton downButton;
    private final NavAnimatedButton leftButton;
    private final NavAnimatedButton rightButton;
    /**
     * Direction whose long press is currently active, or null when none is held; written only from
     * the button callbacks set up below.
     */
    NavPanControlsView$ControlDirection pressedDirection;

    public SigPanControlsView(ViewContext viewContext, Context context, AttributeSet attrs, int defStyle) {
        super(viewContext, context, NavPanControlsView$Attributes.class);
        createView(FrameLayout.class, attrs, defStyle, 0, R.layout.sig_pan_controls_view);
        upButton = (NavAnimatedButton) findInterface(R.id.panControlsUpButton);
        downButton = (NavAnimatedButton) findInterface(R.id.panControlsDownButton);
        leftButton = (NavAnimatedButton) findInterface(R.id.panControlsLeftButton);
        rightButton = (NavAnimatedButton) findInterface(R.id.panControlsRightButton);

        // Only one dimension is read, defaulting to 0 when absent; each button gets it on the
        // single side opposite its own direction, e.g. the up button on its bottom and the right
        // button on its left.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SigPanControlsView, 0, 0);
        int animationPadding = arr.getDimensionPixelSize(R.styleable.SigPanControlsView_animationPadding, 0);
        upButton.setAnimationPadding(0, 0, 0, animationPadding);
        downButton.setAnimationPadding(0, animationPadding, 0, 0);
        leftButton.setAnimationPadding(0, 0, animationPadding, 0);
        rightButton.setAnimationPadding(animationPadding, 0, 0, 0);
        arr.recycle();

        // The model is fetched before any button callback is wired, because notifyListeners and
        // onModelChanged read the model field.
        getModel();
        setupButtonListeners(upButton, NavPanControlsView$ControlDirection.UP);
        setupButtonListeners(downButton, NavPanControlsView$ControlDirection.DOWN);
        setupButtonListeners(leftButton, NavPanControlsView$ControlDirection.LEFT);
        setupButtonListeners(rightButton, NavPanControlsView$ControlDirection.RIGHT);
    }

    /**
     * Stores the model and registers this view for VISIBILITY changes only; a null model is stored
     * without registering anything.
     */
    @Override
    public void setModel(final Model<NavPanControlsView$Attributes> model) {
        this.model = model;
        if (model != null) {
            this.model.addModelChangedListener(NavPanControlsView$Attributes.VISIBILITY, this);
        }
    }

    /**
     * Fetches the listener collection from the model on every call, so listeners added later are
     * reached; a missing collection is treated as empty and each listener gets the callback
     * matching the interaction.
     */
    private void notifyListeners(NavPanControlsView$ControlDirection direction, PanControlsInteraction interaction) {
        Collection<NavOnPanControlsListener> listeners = model
                .<NavOnPanControlsListener>getModelCallbacks(NavPanControlsView$Attributes.INTERACTION_LISTENER);
        switch (interaction) {
        case CLICK:
            for (NavOnPanControlsListener listener : ComparisonUtil.emptyIfNull(listeners)) {
                listener.onPanControlClick(direction);
            }
            break;
        case LONG_CLICK_STARTED:
            for (NavOnPanControlsListener listener : ComparisonUtil.emptyIfNull(listeners)) {
                listener.onPanControlLongClickStarted(direction);
            }
            break;
        case LONG_CLICK_STOPPED:
            for (NavOnPanControlsListener listener : ComparisonUtil.emptyIfNull(listeners)) {
                listener.onPanControlLongClickStopped(direction);
            }
            break;
        default:
            throw new IllegalStateException("Unknown interaction with pan controls");
        }
    }

    /**
     * Registers three handlers per button, each capturing its direction: click, long click, and a
     * raw touch listener that detects the end of a long press.
     */
    private void setupButtonListeners(NavButton button, final NavPanControlsView$ControlDirection direction) {
        button.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER, new NavOnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored while any direction is held by a long press.
                if (pressedDirection == null) {
                    notifyListeners(direction, PanControlsInteraction.CLICK);
                }
            }
        });
        button.getModel().addModelCallback(NavButton.Attributes.LONG_CLICK_LISTENER, new NavOnLongClickListener() {
            @Override
            public void onLongClick(View view) {
                // Only the first long press claims pressedDirection; a long press on another
                // button while one is held produces no event.
                if (pressedDirection == null) {
                    pressedDirection = direction;
                    notifyListeners(direction, PanControlsInteraction.LONG_CLICK_STARTED);
                }
            }
        });
        button.getView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the button holding the long press reacts; touches on other buttons pass
                // through without effect.
                if (pressedDirection != null && pressedDirection == direction) {
                    boolean inBounds = true;
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // getHitRect gives bounds in parent coordinates while event coordinates
                        // are local to the button, so left and top are added; e.g. a button at
                        // left 100 with x = -5 tests 95, which lies outside.
                        Rect bounds = new Rect();
                        v.getHitRect(bounds);
                        inBounds = bounds.contains((int) event.getX() + bounds.left, (int) event.getY() + bounds.top);
                    }
                    // Release, cancel or dragging out ends the hold; the field is cleared before
                    // the stop event so new clicks and long presses are accepted again.
                    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL
                            || !inBounds) {

                        pressedDirection = null;
                        notifyListeners(direction, PanControlsInteraction.LONG_CLICK_STOPPED);

                    }
                }
                // Returning false leaves the event unconsumed, so the button's own click and
                // long-click handling still receives it.
                return false;
            }
        });

    }

    @Override
    public void onModelChanged() {
        // Maps the model's visibility onto the root view; GONE and any value without its own case
        // both hide the view and free its layout space.
        Visibility visibility = (Visibility) model.getEnum(NavPanControlsView$Attributes.VISIBILITY);
        switch (visibility) {
        case VISIBLE:
            getView().setVisibility(View.VISIBLE);
            break;
        case INVISIBLE:
            getView().setVisibility(View.INVISIBLE);
            break;
        case GONE:
        default:
            getView().setVisibility(View.GONE);
            break;
        }
    }

    @Override
    public NavButton getButton(NavPanControlsView$ControlDirection direction) {
        switch (direction) {
        case UP:
            return upButton;
        case DOWN:
            return downButton;
        case LEFT:
            return leftButton;
        case RIGHT:
            return rightButton;
        default:
            throw new IllegalStateException("Unknown button direction");
        }
    }

}
