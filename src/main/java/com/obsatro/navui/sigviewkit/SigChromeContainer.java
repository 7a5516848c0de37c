package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.viewkit.NavChromeContainer;
import com.obsatro.navui.viewkit.NavChromeContainer$Attributes;
import com.obsatro.navui.viewkit.NavOnChromeListener;
import com.obsatro.navui.viewkit.ViewContext;
import com.obsatro.navui.viewkit.Visibility;

/**
 * Default SignatureView implementation for the NavChromeContainer interface: a navigation bar
 * along the bottom edge with the back button on the left and the map button in the center. The
 * buttons are built in code. A button state of 1 shows the button, any other state hides it.
 */
public class SigChromeContainer extends SigView<NavChromeContainer$Attributes> implements NavChromeContainer {

    private final NavButton backButton;
    private final NavButton mapButton;

    private final Model.ModelChangedListener stateListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            updateButtonStates();
        }
    };

    private final Model.ModelChangedListener focusModeListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            final Boolean focusMode = model.getBoolean(NavChromeContainer$Attributes.FOCUS_MODE);
            final boolean enabled = (focusMode != null) && focusMode.booleanValue();
            backButton.getModel().putBoolean(NavButton.Attributes.FOCUS_MODE, enabled);
            mapButton.getModel().putBoolean(NavButton.Attributes.FOCUS_MODE, enabled);
        }
    };

    public SigChromeContainer(final ViewContext viewContext, final Context context,
            final AttributeSet attrs, final int defStyle) {
        super(viewContext, context, NavChromeContainer$Attributes.class);

        createView(FrameLayout.class, attrs, defStyle, 0, 0);

        backButton = viewContext.getControlContext().newControl(NavButton.class, this.context, null);
        mapButton = viewContext.getControlContext().newControl(NavButton.class, this.context, null);
        backButton.getModel().putCharSequence(NavButton.Attributes.TEXT, "Back");
        mapButton.getModel().putCharSequence(NavButton.Attributes.TEXT, "Map");

        rootView.addView(backButton.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        rootView.addView(mapButton.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        // The button clicks are handed on to the NavOnChromeListeners of the current model.
        backButton.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER, new NavOnClickListener() {

            @Override
            public void onClick(final View view) {
                for (final Object listener : ComparisonUtil.emptyIfNull(SigChromeContainer.this.getModel()
                        .getModelCallbacks(NavChromeContainer$Attributes.BACK_BUTTON_CLICK_LISTENER))) {
                    ((NavOnChromeListener) listener).onBackButtonClick();
                }
            }
        });
        mapButton.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER, new NavOnClickListener() {

            @Override
            public void onClick(final View view) {
                for (final Object listener : ComparisonUtil.emptyIfNull(SigChromeContainer.this.getModel()
                        .getModelCallbacks(NavChromeContainer$Attributes.MAP_BUTTON_CLICK_LISTENER))) {
                    ((NavOnChromeListener) listener).onMapButtonClick();
                }
            }
        });

        // Binds the default model, so the buttons follow their states from the start.
        getModel();
    }

    @Override
    public void setModel(final Model<NavChromeContainer$Attributes> newModel) {
        super.setModel(newModel);
        if (model != null) {
            model.addModelChangedListener(NavChromeContainer$Attributes.BACK_BUTTON_STATE, stateListener);
            model.addModelChangedListener(NavChromeContainer$Attributes.MAP_BUTTON_STATE, stateListener);
            model.addModelChangedListener(NavChromeContainer$Attributes.FOCUS_MODE, focusModeListener);
            updateButtonStates();
            focusModeListener.onModelChanged();
        }
    }

    @Override
    public void setVisibility(final boolean enable) {
        rootView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows each button whose state is 1 and hides it for any other state. A button whose state is
     * unset in the current model keeps its visibility, so states put before a model swap stay.
     */
    private void updateButtonStates() {
        updateButtonState(backButton, model.getInt(NavChromeContainer$Attributes.BACK_BUTTON_STATE));
        updateButtonState(mapButton, model.getInt(NavChromeContainer$Attributes.MAP_BUTTON_STATE));
    }

    private static void updateButtonState(final NavButton button, final Integer state) {
        if (state != null) {
            button.getModel().putEnum(NavButton.Attributes.VISIBILITY,
                    (state.intValue() == 1) ? Visibility.VISIBLE : Visibility.GONE);
        }
    }
}
