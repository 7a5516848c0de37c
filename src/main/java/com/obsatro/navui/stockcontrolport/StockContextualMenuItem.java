/*
 * Shows one contextual menu item as a text view whose label, icon and enabled look are rebuilt
 * from a model of item attributes. setModel moves one shared listener from the old model to the
 * new one for every attribute key, then calls update. As a result, a change to any attribute
 * rebuilds the whole row. getModel creates a default model on first use, which also runs the first
 * update. update reads the model field, so it must only run once a model is set.
 */
package com.obsatro.navui.stockcontrolport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavContextualMenuItem;
import com.obsatro.navui.controlport.NavContextualMenuItem$Attributes;
import com.obsatro.navui.controlport.NavContextualMenuItem$CheckState;
import com.obsatro.navui.core.Model;

/**
 * One row of a contextual menu: its icon and text, dimmed while disabled, with a check mark for a
 * checked item and an arrow for an item that opens a sub menu.
 */
public class StockContextualMenuItem extends TextView implements NavContextualMenuItem {

    private final ControlContext controlContext;
    private Model<NavContextualMenuItem$Attributes> model;

    /**
     * One listener instance is registered for every key, so setModel can remove exactly what it
     * added.
     */
    private final Model.ModelChangedListener listener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            update();
        }
    };

    public StockContextualMenuItem(final ControlContext controlContext, final Context context, final AttributeSet attrs) {
        this(controlContext, context, attrs, 0);
    }

    public StockContextualMenuItem(final ControlContext controlContext, final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        this.controlContext = controlContext;
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Builds the label as an optional check mark, then the text, then an optional sub menu arrow.
     * A checked "Sound" with a sub menu gives the mark, a space, "Sound", a space and the arrow.
     * Null text with neither flag gives an empty label.
     */
    final void update() {
        final CharSequence text = model.getCharSequence(NavContextualMenuItem$Attributes.TEXT);
        final NavContextualMenuItem$CheckState checkState = model.getEnum(NavContextualMenuItem$Attributes.CHECK_STATE);
        // Only whether SUB_MENU is present matters, not its value.
        final boolean subMenu = model.getObject(NavContextualMenuItem$Attributes.SUB_MENU) != null;
        final StringBuilder label = new StringBuilder();
        if (checkState == NavContextualMenuItem$CheckState.CHECKED) {
            label.append("\u2713 ");
        }
        if (text != null) {
            label.append(text);
        }
        if (subMenu) {
            label.append(" \u203A");
        }
        setText(label);
        // No icon for a missing value, 0, or the -1 of an icon attribute the theme does not set.
        final Integer icon = model.getInt(NavContextualMenuItem$Attributes.ICON_ID);
        setCompoundDrawablesWithIntrinsicBounds(icon == null || icon.intValue() < 0 ? 0 : icon.intValue(), 0, 0, 0);
        // A missing value counts as enabled.
        final Boolean enabled = model.getBoolean(NavContextualMenuItem$Attributes.ENABLED);
        // The row is disabled only when ENABLED is explicitly false, and it is then also drawn at
        // half opacity.
        setEnabled(!Boolean.FALSE.equals(enabled));
        setAlpha(Boolean.FALSE.equals(enabled) ? 0.5f : 1.0f);
    }

    @Override
    public void setModel(final Model<NavContextualMenuItem$Attributes> model) {
        // Unhooks every key from the old model first, so its later changes no longer reach this
        // view.
        if (this.model != null) {
            for (final NavContextualMenuItem$Attributes key : NavContextualMenuItem$Attributes.values()) {
                this.model.removeModelChangedListener(key, listener);
            }
        }
        this.model = model;
        if (model != null) {
            for (final NavContextualMenuItem$Attributes key : NavContextualMenuItem$Attributes.values()) {
                model.addModelChangedListener(key, listener);
            }
            // Shows the new model's current values at once instead of waiting for a change.
            // Setting null leaves the view as it was.
            update();
        }
    }

    @Override
    public Model<NavContextualMenuItem$Attributes> getModel() {
        if (model == null) {
            setModel(Model.getModel(NavContextualMenuItem$Attributes.class));
        }
        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ControlContext getControlContext() {
        return controlContext;
    }
}
