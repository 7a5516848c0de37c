/*
 * Setting row made of a title label and an on/off switch, both fed from one model. setModel
 * exposes TEXT to the label, and TOGGLE_SELECTED and the state-change listener to the switch. A
 * touch listener on the root passes every touch event to the switch's own handler, so the whole
 * row drives the switch. Children are looked up in the constructor before the listener is
 * registered, because onTouch uses the switch.
 */
package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavSwitchButton;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigLinearLayout;
import com.obsatro.navui.viewkit.NavToggleSettingView;
import com.obsatro.navui.viewkit.NavToggleSettingView.Attributes;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * SigToggleSettingView is the default Signature implementation of the {@link NavToggleSettingView} .
 * Touch events received by this view are forwarded to the on/off toggle button.
 */
public class SigToggleSettingView extends SigView<Attributes> implements OnTouchListener, NavToggleSettingView {

    private final NavLabel titleLabel;
    private final NavSwitchButton switchButton;

    public SigToggleSettingView(final ViewContext navUiContext,
            final Context androidContext, final AttributeSet attrs, final int defStyle) {
        super(navUiContext, androidContext,  Attributes.class);
        // A default style attribute of 0 means no theme-supplied style is looked up for this view.
        createView(SigLinearLayout.class, attrs, defStyle, 0, R.layout.toggle_setting_view);

        titleLabel = findInterface(R.id.toggle_setting_label);
        switchButton = findInterface(R.id.toggle_setting_switch);
        // The platform will not save or restore the switch's checked state, so its selection comes
        // only from the model's TOGGLE_SELECTED.
        switchButton.getView().setSaveEnabled(false); // Disable saving states
        setRtlEnabled(true);
        getView().setOnTouchListener(this);
    }

    @Override
    public void setModel(final Model<Attributes> model) {
        this.model = model;
        // With a null model the children keep their previous models.
        if (this.model != null) {
            titleLabel.setModel(Model.filter(this.model,
                    Model.map(NavLabel.Attributes.TEXT, Attributes.TEXT)));
            switchButton.setModel(Model.filter(this.model,
                    Model.map(NavSwitchButton.Attributes.SELECTED, Attributes.TOGGLE_SELECTED),
                    Model.map(NavSwitchButton.Attributes.STATE_CHANGE_LISTENER, Attributes.TOGGLE_STATE_CHANGE_LISTENER)));
        }
    }

    /**
     * The event is passed unchanged, with coordinates relative to the root rather than the switch;
     * the switch's return value decides whether the root treats the touch as consumed.
     */
    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        // Forward the touch to the switch button
        return switchButton.getView().onTouchEvent(event);
    }
}
