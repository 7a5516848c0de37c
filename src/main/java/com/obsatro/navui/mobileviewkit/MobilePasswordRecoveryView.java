/*
 * Shows a password-recovery form made of a title, a description, an email field and a positive
 * button, whose content comes from one model of NavPasswordRecoveryView$Attributes. setModel gives
 * each control a FilterModel that maps its own attributes to keys of that model, and listens to
 * SCREEN_CONTROLS_ENABLED to enable or disable the field and button together. Two methods handle
 * the keyboard: one focuses the email field and asks the input method to show the keyboard, the
 * other hides it only when that field holds focus.
 */
package com.obsatro.navui.mobileviewkit;

import com.obsatro.navui.viewkit.NavPasswordRecoveryView$Attributes;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavInputField;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavPasswordRecoveryView;
import com.obsatro.navui.viewkit.ViewContext;

public class MobilePasswordRecoveryView extends RelativeLayout implements NavPasswordRecoveryView {

    private NavLabel titleLabel;

    private NavLabel descriptionLabel;

    NavInputField emailInputField;

    NavButton positiveButton;

    Model<NavPasswordRecoveryView$Attributes> model;

    private ViewContext viewContext;

    public MobilePasswordRecoveryView(final ViewContext viewContext, final Context context) {
        this(viewContext, context, null);
    }

    public MobilePasswordRecoveryView(final ViewContext viewContext, final Context context, final AttributeSet attrs) {
        this(viewContext, context, attrs, 0);
    }

    public MobilePasswordRecoveryView(final ViewContext viewContext, final Context context, final AttributeSet attrs, final int defaultStyle) {
        super(context, attrs, defaultStyle);
        this.viewContext = viewContext;

        // Inflating R.layout.L into this view must come before the lookups, which search this
        // view's children.
        inflate(context, R.layout.L, this);

        titleLabel = ViewUtil.findInterfaceById(this, R.id.cr);

        emailInputField = ViewUtil.findInterfaceById(this, R.id.cq);

        descriptionLabel = ViewUtil.findInterfaceById(this, R.id.cp);

        positiveButton = ViewUtil.findInterfaceById(this, R.id.co);

    }

    @Override
    public Model<NavPasswordRecoveryView$Attributes> getModel() {
        // The default BaseModel goes through setModel so the controls are bound and the enabled
        // listener is registered.
        if (model == null) {
            setModel(new BaseModel<NavPasswordRecoveryView$Attributes>(NavPasswordRecoveryView$Attributes.class));
        }
        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setModel(final Model<NavPasswordRecoveryView$Attributes> model) {
        this.model = model;
        // With a null model only the field is changed; the controls keep their previous models.
        if (this.model != null) {

            FilterModel<NavLabel.Attributes, NavPasswordRecoveryView$Attributes> titleLabelModel = new FilterModel<NavLabel.Attributes, NavPasswordRecoveryView$Attributes>(model, NavLabel.Attributes.class);
            titleLabelModel.addFilter(NavLabel.Attributes.TEXT, NavPasswordRecoveryView$Attributes.TITLE);
            titleLabel.setModel(titleLabelModel);

            // All five input-field attributes map to email keys, so the text watcher, input mode
            // and action listener placed in this model are the ones the field uses.
            FilterModel<NavInputField.Attributes, NavPasswordRecoveryView$Attributes> emailInputFieldModel = new FilterModel<NavInputField.Attributes, NavPasswordRecoveryView$Attributes>(model, NavInputField.Attributes.class);
            emailInputFieldModel.addFilter(NavInputField.Attributes.HINT, NavPasswordRecoveryView$Attributes.EMAIL_HINT_TEXT);
            emailInputFieldModel.addFilter(NavInputField.Attributes.TEXT, NavPasswordRecoveryView$Attributes.EMAIL_TEXT);
            emailInputFieldModel.addFilter(NavInputField.Attributes.TEXT_WATCHER, NavPasswordRecoveryView$Attributes.EMAIL_TEXT_WATCHER);
            emailInputFieldModel.addFilter(NavInputField.Attributes.INPUT_MODE, NavPasswordRecoveryView$Attributes.EMAIL_INPUT_MODE);
            emailInputFieldModel.addFilter(NavInputField.Attributes.ACTION_LISTENER, NavPasswordRecoveryView$Attributes.EMAIL_INPUT_ACTION_LISTENER);
            emailInputField.setModel(emailInputFieldModel);

            FilterModel<NavLabel.Attributes, NavPasswordRecoveryView$Attributes> descriptionModel = new FilterModel<NavLabel.Attributes, NavPasswordRecoveryView$Attributes>(model, NavLabel.Attributes.class);
            descriptionModel.addFilter(NavLabel.Attributes.TEXT, NavPasswordRecoveryView$Attributes.DESCRIPTION);
            descriptionLabel.setModel(descriptionModel);

            FilterModel<NavButton.Attributes, NavPasswordRecoveryView$Attributes> positiveButtonModel = new FilterModel<NavButton.Attributes, NavPasswordRecoveryView$Attributes>(model, NavButton.Attributes.class);
            positiveButtonModel.addFilter(NavButton.Attributes.CLICK_LISTENER, NavPasswordRecoveryView$Attributes.POSITIVE_BUTTON_CLICK_LISTENER);
            positiveButtonModel.addFilter(NavButton.Attributes.TEXT, NavPasswordRecoveryView$Attributes.POSITIVE_BUTTON_LABEL);
            positiveButton.setModel(positiveButtonModel);

            this.model.addModelChangedListener(NavPasswordRecoveryView$Attributes.SCREEN_CONTROLS_ENABLED, new Model.ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    // setEnabled unboxes this Boolean, so SCREEN_CONTROLS_ENABLED must hold a
                    // non-null value whenever it changes; the two labels are not affected either
                    // way.
                    Boolean screenControlsEnabled = MobilePasswordRecoveryView.this.model.getBoolean(NavPasswordRecoveryView$Attributes.SCREEN_CONTROLS_ENABLED);
                    emailInputField.getView().setEnabled(screenControlsEnabled);
                    positiveButton.getView().setEnabled(screenControlsEnabled);
                }
            });
        }
    }

    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }

    @Override
    public void focusInputFieldAndShowSoftInput() {
        View emailInputFieldView = emailInputField.getView();
        // Focus is requested first so the field is the focused view when showSoftInput is asked to
        // open the keyboard for it; flags 0 sets neither SHOW_IMPLICIT nor SHOW_FORCED.
        emailInputFieldView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(emailInputFieldView, 0);
    }

    @Override
    public void hideSoftInputIfShowing() {
        View emailInputFieldView = emailInputField.getView();
        boolean emailFieldHasFocus = emailInputFieldView.hasFocus();
        // If focus is elsewhere nothing is done, even when the keyboard is open for another view.
        if (emailFieldHasFocus) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(emailInputFieldView.getWindowToken(), 0);
            // Focus is cleared after hiding, so a repeated call finds no focus and returns early.
            emailInputFieldView.clearFocus();
        }
    }
}
