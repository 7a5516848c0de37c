/*
 * Shows a work-smart item as three stacked icon layers (base, color and marker) in one
 * LayerDrawable inside a badged image, and gives it a normal, pressed or disabled look. The
 * constructor reads the icon color and two alpha fractions from styled attributes and builds the
 * empty layer stack. setModel registers one listener per icon attribute plus one for STATE, and
 * passes the badge attributes on to the badged image. Touch handling never changes the look
 * itself: it writes STATE into the model, and the state listener then sets alpha and color
 * filters. Each icon listener swaps in its layer and then reapplies the current state's look.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavWorkSmartItemView$Attributes;
import com.obsatro.navui.controlport.NavBadgedImage$Attributes;
import com.obsatro.navui.viewkit.NavWorkSmartItemView$ItemState;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obsatro.navui.controlport.NavBadgedImage;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigFrameLayout;
import com.obsatro.navui.viewkit.NavWorkSmartItemView;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * An implementation of the {@link NavWorkSmartItemView} that uses a {@link LayerDrawable}
 * to overlay multiple icons.
 */
public class SigWorkSmartItemView extends SigView<NavWorkSmartItemView$Attributes> implements View.OnTouchListener, NavWorkSmartItemView {
    /**
     * Ids bound to layer indices 0, 1 and 2 in the constructor, so the listeners can find and
     * replace a layer by id.
     */
    private final static int LAYER_BASE_ICON_ID = 100;
    private final static int LAYER_COLOR_ICON_ID = 101;
    private final static int LAYER_MARKER_ICON_ID = 102;

    /**
     * Child found in the inflated layout; it displays the layer stack and the badge.
     */
    final NavBadgedImage badgedImage;
    /**
     * Last state applied to the layers; starting at NORMAL means the state listener redraws only
     * when the model reports a different value.
     */
    NavWorkSmartItemView$ItemState currentState = NavWorkSmartItemView$ItemState.NORMAL;
    /**
     * Saved at press-down and restored on up, cancel or moving outside; null means no press is in
     * progress.
     */
    private NavWorkSmartItemView$ItemState stateBeforePress;

    final LayerDrawable layers;
    /**
     * Reused for every ACTION_MOVE bounds check so no Rect is allocated per event.
     */
    private final Rect touchRect = new Rect();

    /**
     * Multiplied into the color layer in every state except DISABLED.
     */
    final int iconColor;
    /**
     * Both alphas are fractions turned into 0–255 by toAlphaByte; with the attribute missing the
     * default 0 makes the icons fully transparent in that state.
     */
    final float pressedAlpha;
    final float disabledAlpha;

    public SigWorkSmartItemView(ViewContext context, Context androidContext, AttributeSet attrs, int defStyle) {
        super(context, androidContext, NavWorkSmartItemView$Attributes.class);
        createView(SigFrameLayout.class, attrs, defStyle,
                R.attr.sigWorkSmartItemViewStyle, R.layout.sig_work_smart_item_view);

        badgedImage = findInterface(R.id.workSmartItemImage);

        // defStyleAttr is not declared in this class, so it comes from the superclass rather than
        // from the defStyle argument.
        final TypedArray a = androidContext.obtainStyledAttributes(attrs, R.styleable.SigWorkSmartItemView, defStyleAttr, 0);
        iconColor = a.getColor(R.styleable.SigWorkSmartItemView_iconColor, 0);
        pressedAlpha = a.getFloat(R.styleable.SigWorkSmartItemView_pressedAlpha, 0f);
        disabledAlpha = a.getFloat(R.styleable.SigWorkSmartItemView_disabledAlpha, 0f);
        // Recycling after the last read hands the TypedArray back to the framework.
        a.recycle();

        // create the layer drawables...
        final BitmapDrawable baseIconLayer = new BitmapDrawable(rootView.getResources());
        final BitmapDrawable colorIconLayer = new BitmapDrawable(rootView.getResources());
        final BitmapDrawable markerIconLayer = new BitmapDrawable(rootView.getResources());

        // Empty BitmapDrawables draw nothing but make all three indices exist, so
        // setDrawableByLayerId can later replace each one with a model icon.
        layers = new LayerDrawable(new BitmapDrawable[] {baseIconLayer, colorIconLayer, markerIconLayer});
        layers.setId(0, LAYER_BASE_ICON_ID);
        layers.setId(1, LAYER_COLOR_ICON_ID);
        layers.setId(2, LAYER_MARKER_ICON_ID);

        // Routes the root view's touches to onTouch, which drives the pressed state through the
        // model.
        rootView.setOnTouchListener(this);
    }

    @Override
    public void setModel(Model<NavWorkSmartItemView$Attributes> model) {
        this.model = model;
        // A null model is stored but nothing is registered, so no listener runs.
        if (this.model != null) {
            this.model.addModelChangedListener(NavWorkSmartItemView$Attributes.BASE_ICON, baseIconListener);
            this.model.addModelChangedListener(NavWorkSmartItemView$Attributes.COLOR_ICON, colorIconListener);
            this.model.addModelChangedListener(NavWorkSmartItemView$Attributes.MARKER_ICON, markerIconListener);
            this.model.addModelChangedListener(NavWorkSmartItemView$Attributes.STATE, stateListener);
            // The filtered model renames four of this view's attributes to NavBadgedImage keys, so
            // the badged image sees only the badge text, position and visibility.
            badgedImage.setModel(Model.filter(this.model,
                    Model.map(NavBadgedImage$Attributes.BADGE_TEXT, NavWorkSmartItemView$Attributes.BADGE_TEXT),
                    Model.map(NavBadgedImage$Attributes.BADGE_HORIZONTAL_POSITION, NavWorkSmartItemView$Attributes.BADGE_HORIZONTAL_POSITION),
                    Model.map(NavBadgedImage$Attributes.BADGE_VERTICAL_POSITION, NavWorkSmartItemView$Attributes.BADGE_VERTICAL_POSITION),
                    Model.map(NavBadgedImage$Attributes.BADGE_VISIBILITY, NavWorkSmartItemView$Attributes.BADGE_VISIBILITY)
                    ));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Handled actions consume the event; any other action returns false.
        boolean result = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Store the state before pressing so it can be restored afterwards;
                // a disabled item does not go to the pressed state.
                if (currentState != NavWorkSmartItemView$ItemState.DISABLED) {
                    // Example: on a NORMAL item, down saves NORMAL and writes PRESSED, and the
                    // state listener then sets the alpha from pressedAlpha.
                    stateBeforePress = currentState;
                    getModel().putEnum(NavWorkSmartItemView$Attributes.STATE, NavWorkSmartItemView$ItemState.PRESSED);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentState != NavWorkSmartItemView$ItemState.DISABLED) {
                    // When the finger is lifted during a press, restore the state
                    // from before the press and report the click.
                    if (stateBeforePress != null) {
                        // The null check means a press already undone by moving outside gives no
                        // click when the finger lifts.
                        getModel().putEnum(NavWorkSmartItemView$Attributes.STATE, stateBeforePress);
                        stateBeforePress = null;
                        // The click is reported only after STATE is restored.
                        rootView.performClick();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a live press is checked; once the state is restored it is no longer
                // PRESSED, so later moves do nothing.
                if (currentState == NavWorkSmartItemView$ItemState.PRESSED) {
                    final int x = (int) event.getX();
                    final int y = (int) event.getY();
                    // The event coordinates are relative to this view, and the local visible rect
                    // uses the same coordinates.
                    rootView.getLocalVisibleRect(touchRect);
                    if (!touchRect.contains(x, y)) {
                        // When your finger moves outside of the view, then you should restore
                        // the old state before pressing it.
                        getModel().putEnum(NavWorkSmartItemView$Attributes.STATE, stateBeforePress);
                        stateBeforePress = null;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (currentState != NavWorkSmartItemView$ItemState.DISABLED) {
                    // if your touch was cancelled, then restore your last state...
                    if (stateBeforePress != null) {
                        // Unlike ACTION_UP, a cancel restores the look but does not report a
                        // click.
                        getModel().putEnum(NavWorkSmartItemView$Attributes.STATE, stateBeforePress);
                        stateBeforePress = null;
                    }
                }
                break;
            default:
                result = false;
        }
        return result;
    }

    /**
     * mutate gives the icon its own drawable state, so the filters and alpha set here do not reach
     * other drawables from the same resource.
     */
    private final Model.ModelChangedListener baseIconListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            final Drawable baseIcon = (Drawable) model.getObject(NavWorkSmartItemView$Attributes.BASE_ICON);
            if (baseIcon != null) {
                baseIcon.mutate();
                layers.setDrawableByLayerId(LAYER_BASE_ICON_ID, baseIcon);
                // Resetting the image drawable after the swap lets the view pick up the changed
                // stack.
                badgedImage.setImageDrawable(layers);
            }
            // The new drawable arrives without this view's filters, so the current state's look is
            // applied again.
            if (currentState != null) {
                switch (currentState) {
                    case PRESSED:
                        layers.setAlpha(toAlphaByte(pressedAlpha));
                        break;
                    case DISABLED:
                        layers.findDrawableByLayerId(LAYER_COLOR_ICON_ID).clearColorFilter();
                        // Multiplying by white keeps each channel and adding white pushes every
                        // RGB channel to 255, so the base icon turns solid white but keeps its own
                        // transparency.
                        layers.findDrawableByLayerId(LAYER_BASE_ICON_ID).setColorFilter(new LightingColorFilter(Color.WHITE, Color.WHITE));
                        layers.setAlpha(toAlphaByte(disabledAlpha));
                        break;
                    default:
                        // MULTIPLY tints the color layer with iconColor.
                        layers.findDrawableByLayerId(LAYER_COLOR_ICON_ID).setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
                        layers.findDrawableByLayerId(LAYER_BASE_ICON_ID).clearColorFilter();
                        layers.setAlpha(toAlphaByte(1f));
                }
            }
        }
    };

    /**
     * The color icon is tinted before it goes in, except when DISABLED, which clears that layer's
     * filter below.
     */
    private final Model.ModelChangedListener colorIconListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            final Drawable colorIcon = (Drawable) model.getObject(NavWorkSmartItemView$Attributes.COLOR_ICON);
            if (colorIcon != null) {
                colorIcon.mutate();
                if (currentState != NavWorkSmartItemView$ItemState.DISABLED) {
                    colorIcon.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
                }
                layers.setDrawableByLayerId(LAYER_COLOR_ICON_ID, colorIcon);
                badgedImage.setImageDrawable(layers);
            }
            if (currentState != null) {
                switch (currentState) {
                    case PRESSED:
                        layers.setAlpha(toAlphaByte(pressedAlpha));
                        break;
                    case DISABLED:
                        layers.findDrawableByLayerId(LAYER_COLOR_ICON_ID).clearColorFilter();
                        layers.findDrawableByLayerId(LAYER_BASE_ICON_ID).setColorFilter(new LightingColorFilter(Color.WHITE, Color.WHITE));
                        layers.setAlpha(toAlphaByte(disabledAlpha));
                        break;
                    default:
                        layers.findDrawableByLayerId(LAYER_COLOR_ICON_ID).setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
                        layers.findDrawableByLayerId(LAYER_BASE_ICON_ID).clearColorFilter();
                        layers.setAlpha(toAlphaByte(1f));
                }
            }
        }
    };

    /**
     * The marker layer never gets a color filter, only the alpha shared by the whole stack.
     */
    private final Model.ModelChangedListener markerIconListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            final Drawable markerIcon = (Drawable) model.getObject(NavWorkSmartItemView$Attributes.MARKER_ICON);
            if (markerIcon != null) {
                markerIcon.mutate();
                layers.setDrawableByLayerId(LAYER_MARKER_ICON_ID, markerIcon);
                badgedImage.setImageDrawable(layers);
            }
            if (currentState != null) {
                switch (currentState) {
                    case PRESSED:
                        layers.setAlpha(toAlphaByte(pressedAlpha));
                        break;
                    case DISABLED:
                        layers.findDrawableByLayerId(LAYER_COLOR_ICON_ID).clearColorFilter();
                        layers.findDrawableByLayerId(LAYER_BASE_ICON_ID).setColorFilter(new LightingColorFilter(Color.WHITE, Color.WHITE));
                        layers.setAlpha(toAlphaByte(disabledAlpha));
                        break;
                    default:
                        layers.findDrawableByLayerId(LAYER_COLOR_ICON_ID).setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
                        layers.findDrawableByLayerId(LAYER_BASE_ICON_ID).clearColorFilter();
                        layers.setAlpha(toAlphaByte(1f));
                }
            }
        }
    };

    /**
     * The only listener that updates currentState, which the touch handler and the icon listeners
     * then read.
     */
    private final Model.ModelChangedListener stateListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            final NavWorkSmartItemView$ItemState newState = model.getEnum(NavWorkSmartItemView$Attributes.STATE);
            // An unchanged value does nothing; a null value is stored but leaves the layers as
            // they were.
            if (newState != currentState) {
                currentState = newState;
                if (newState != null) {
                    switch (newState) {
                        case PRESSED:
                            layers.setAlpha(toAlphaByte(pressedAlpha));
                            break;
                        case DISABLED:
                            layers.findDrawableByLayerId(LAYER_COLOR_ICON_ID).clearColorFilter();
                            layers.findDrawableByLayerId(LAYER_BASE_ICON_ID).setColorFilter(new LightingColorFilter(Color.WHITE, Color.WHITE));
                            layers.setAlpha(toAlphaByte(disabledAlpha));
                            break;
                        default:
                            // Example: going from DISABLED back to NORMAL removes the white filter
                            // on the base layer, tints the color layer again and makes the stack
                            // opaque.
                            layers.findDrawableByLayerId(LAYER_COLOR_ICON_ID).setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
                            layers.findDrawableByLayerId(LAYER_BASE_ICON_ID).clearColorFilter();
                            layers.setAlpha((toAlphaByte(1f)));
                    }
                }
            }
        }
    };

    /**
     * Scales the fraction to 0–255 with truncation, then clamps: 0.5 gives 127, 1.2 gives 306 and
     * then 255, and -0.1 gives -25 and then 0.
     */
    private static int toAlphaByte(float alphaFloat) {
        return Math.min(255, Math.max(0, (int) (alphaFloat * 255)));
    }
}
