package com.obsatro.navui.stockcontrolport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavOnSwitchButtonChangeListener;
import com.obsatro.navui.controlport.NavSwitchButton;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ComparisonUtil;

/**
 * Default implementation of the switch button contract: an Android Switch that is on for
 * {@link NavSwitchButton.Enabled#RIGHT} and off for {@link NavSwitchButton.Enabled#LEFT}.
 */
@SuppressLint("ViewConstructor")
public class StockSwitchButton extends Switch implements NavSwitchButton, Model.ModelChangedListener {

    private final ControlContext controlContext;

    /**
     * The model associated with this View.
     */
    Model<NavSwitchButton.Attributes> model;

    /**
     * True while the model's state is being shown, so that only user toggles reach the listeners.
     */
    private boolean applyingModel;

    public StockSwitchButton(final ControlContext context, final Context androidContext) {
        this(context, androidContext, null);
    }

    public StockSwitchButton(final ControlContext context, final Context androidContext, final AttributeSet attributeSet) {
        this(context, androidContext, attributeSet, android.R.attr.switchStyle);
    }

    public StockSwitchButton(final ControlContext context, final Context androidContext, final AttributeSet attributeSet,
            final int defStyle) {
        super(androidContext, attributeSet, defStyle);
        this.controlContext = context;

        // Writes a user toggle into SELECTED before the listeners run, so a listener reading
        // SELECTED sees the new state. Does nothing until a model exists.
        setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton view, final boolean checked) {
                if (model == null || applyingModel) {
                    return;
                }
                final NavSwitchButton.Enabled state = checked ? NavSwitchButton.Enabled.RIGHT : NavSwitchButton.Enabled.LEFT;
                model.putEnum(NavSwitchButton.Attributes.SELECTED, state);
                for (final NavOnSwitchButtonChangeListener o : ComparisonUtil.emptyIfNull(
                        model.<NavOnSwitchButtonChangeListener>getModelCallbacks(NavSwitchButton.Attributes.STATE_CHANGE_LISTENER))) {
                    o.onSwitchButtonChange(view, state);
                }
            }
        });

        getPaint().setSubpixelText(context.isTextSubpixelRendered());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Model<NavSwitchButton.Attributes> getModel() {
        if (model == null) {
            setModel(Model.getModel(NavSwitchButton.Attributes.class));
        }
        return model;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setModel(final Model<NavSwitchButton.Attributes> model) {
        if (this.model != null) {
            this.model.removeModelChangedListener(NavSwitchButton.Attributes.SELECTED, this);
        }
        this.model = model;
        if (model != null) {
            model.addModelChangedListener(NavSwitchButton.Attributes.SELECTED, this);
            onModelChanged();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onModelChanged() {
        // A missing value counts as LEFT (off).
        final NavSwitchButton.Enabled state = model.getEnum(NavSwitchButton.Attributes.SELECTED);
        applyingModel = true;
        try {
            setChecked(NavSwitchButton.Enabled.RIGHT.equals(state));
        } finally {
            applyingModel = false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView() {
        return this;
    }

    @Override
    public ControlContext getControlContext() {
        return this.controlContext;
    }
}
