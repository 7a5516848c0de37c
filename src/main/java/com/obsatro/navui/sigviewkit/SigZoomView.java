/*
 * Shows zoom in, zoom out and map mode buttons, which forward clicks to the listeners registered
 * on the view's model. An optional glove friendly mode folds them behind a single toggle button.
 * The click callbacks go onto each button's own model in the constructor, so they stay in place
 * for any zoom model bound later, and each one reads the model field when it runs. Visibility is
 * set only by updateButtons, which combines the GLOVE_FRIENDLY_MODE flag with gloveFriendlyState:
 * a toggle click sets ZOOM and onMapInteraction sets TOGGLE again.
 */
package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.viewkit.NavOnMapModeSwitchListener;
import com.obsatro.navui.viewkit.NavOnZoomListener;
import com.obsatro.navui.viewkit.NavZoomView;
import com.obsatro.navui.viewkit.NavZoomView$Attributes;
import com.obsatro.navui.viewkit.NavZoomView$ZoomViewGloveFriendlyState;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * Concrete implementation of {@link NavZoomView}: zoom in and zoom out buttons and a map mode
 * switch button, which call the ZOOM_LISTENER and MAP_MODE_SWITCH_LISTENER callbacks. In glove
 * friendly mode the view starts as a single toggle button; a click on it shows the zoom buttons,
 * and the next interaction with the map folds them back into the toggle.
 */
public class SigZoomView extends SigView<NavZoomView$Attributes> implements NavZoomView {
    private final NavButton toggleButton;
    private final NavButton zoomInButton;
    private final NavButton zoomOutButton;
    private final NavButton mapModeButton;
    /**
     * Starts as TOGGLE, so glove friendly mode first shows the folded toggle; setModel does not
     * reset it, and it has an effect only while the flag is true.
     */
    NavZoomView$ZoomViewGloveFriendlyState gloveFriendlyState = NavZoomView$ZoomViewGloveFriendlyState.TOGGLE;

    private final Model.ModelChangedListener gloveFriendlyModeListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            updateButtons();
        }
    };

    public SigZoomView(final ViewContext viewContext, final Context context, final AttributeSet attrs, final int defStyle) {
        super(viewContext, context, NavZoomView$Attributes.class);
        createView(LinearLayout.class, attrs, defStyle, 0, R.layout.sig_zoom_view);
        ((LinearLayout) rootView).setOrientation(LinearLayout.VERTICAL);
        toggleButton = (NavButton) findInterface(R.id.zoomViewToggleButton);
        zoomInButton = (NavButton) findInterface(R.id.zoomViewZoomInButton);
        zoomOutButton = (NavButton) findInterface(R.id.zoomViewZoomOutButton);
        mapModeButton = (NavButton) findInterface(R.id.zoomViewMapModeButton);

        // Changes only local state; no model callback is called, and updateButtons applies the new
        // state at once.
        toggleButton.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER, new NavOnClickListener() {
            @Override
            public void onClick(final View view) {
                gloveFriendlyState = NavZoomView$ZoomViewGloveFriendlyState.ZOOM;
                updateButtons();
            }
        });
        zoomInButton.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER, new NavOnClickListener() {
            @Override
            public void onClick(final View view) {
                // emptyIfNull turns a click with no ZOOM_LISTENER callbacks into a no-op; every
                // registered listener is called in turn.
                for (final NavOnZoomListener listener : ComparisonUtil.emptyIfNull(model.<NavOnZoomListener>getModelCallbacks(NavZoomView$Attributes.ZOOM_LISTENER))) {
                    listener.onZoomIn();
                }
            }
        });
        zoomOutButton.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER, new NavOnClickListener() {
            @Override
            public void onClick(final View view) {
                for (final NavOnZoomListener listener : ComparisonUtil.emptyIfNull(model.<NavOnZoomListener>getModelCallbacks(NavZoomView$Attributes.ZOOM_LISTENER))) {
                    listener.onZoomOut();
                }
            }
        });
        mapModeButton.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER, new NavOnClickListener() {
            @Override
            public void onClick(final View view) {
                for (final NavOnMapModeSwitchListener listener : ComparisonUtil.emptyIfNull(model.<NavOnMapModeSwitchListener>getModelCallbacks(NavZoomView$Attributes.MAP_MODE_SWITCH_LISTENER))) {
                    listener.onSwitchMapMode();
                }
            }
        });
        // The buttons show as without glove friendly mode until a model is set.
        updateButtons();
    }

    @Override
    public void setModel(final Model<NavZoomView$Attributes> model) {
        // The superclass removes the listeners of the model it replaces.
        super.setModel(model);
        if (this.model != null) {
            // The same listener instance is registered on each model bound.
            this.model.addModelChangedListener(NavZoomView$Attributes.GLOVE_FRIENDLY_MODE, gloveFriendlyModeListener);
        }
        // Also runs for a null model, which counts as glove friendly mode off and shows the three
        // buttons.
        updateButtons();
    }

    /**
     * An interaction with the map folds the zoom buttons of glove friendly mode back into the
     * toggle button.
     */
    @Override
    public void onMapInteraction() {
        // Skips a redundant visibility pass on repeated map interactions while the state is
        // already TOGGLE.
        if (gloveFriendlyState != NavZoomView$ZoomViewGloveFriendlyState.TOGGLE) {
            gloveFriendlyState = NavZoomView$ZoomViewGloveFriendlyState.TOGGLE;
            updateButtons();
        }
    }

    final void updateButtons() {
        // A null model, or an unset or false flag, counts as glove friendly mode off.
        final boolean gloveFriendly = model != null && Boolean.TRUE.equals(model.getBoolean(NavZoomView$Attributes.GLOVE_FRIENDLY_MODE));
        // With the flag true and the state TOGGLE, the toggle is VISIBLE and the three buttons are
        // GONE; with the state ZOOM, or with the flag off in either state, it is the other way
        // round.
        final boolean folded = gloveFriendly && gloveFriendlyState == NavZoomView$ZoomViewGloveFriendlyState.TOGGLE;
        toggleButton.getView().setVisibility(folded ? View.VISIBLE : View.GONE);
        final int zoomVisibility = folded ? View.GONE : View.VISIBLE;
        zoomInButton.getView().setVisibility(zoomVisibility);
        zoomOutButton.getView().setVisibility(zoomVisibility);
        // The map mode button is folded and shown together with the zoom buttons.
        mapModeButton.getView().setVisibility(zoomVisibility);
    }
}
