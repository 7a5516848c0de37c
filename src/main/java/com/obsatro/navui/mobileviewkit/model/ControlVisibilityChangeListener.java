package com.obsatro.navui.mobileviewkit.model;

import android.view.View;

import com.obsatro.navui.controlport.NavControl;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;

/**
 * Updates visibility of control when Model value on specified key changes.
 */
public class ControlVisibilityChangeListener implements ModelChangedListener {

    private final Model model;
    private final NavControl control;
    private final Enum visibilityKey;

    /**
     * Construct listener for given model and view
     *
     * @param model Model to listen for visibility changes
     * @param visibilityKey model key where visibility key is stored
     * @param control control to set visiblity state of
     */
    public ControlVisibilityChangeListener(final Model model, final Enum visibilityKey, final NavControl control) {
        this.model = model;
        this.visibilityKey = visibilityKey;
        this.control = control;
    }

    @Override
    public void onModelChanged() {
        // A null value means the key is unset, and the visibility is then left unchanged.
        final Boolean visibilityChanged = model.getBoolean(visibilityKey);
        if (visibilityChanged != null) {
            // Uses INVISIBLE rather than GONE, so a hidden control still keeps its place in the
            // layout.
            control.getView().setVisibility(visibilityChanged ? View.VISIBLE : View.INVISIBLE);
        }
    }

}
