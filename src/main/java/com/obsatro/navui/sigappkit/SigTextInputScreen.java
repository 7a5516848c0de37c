package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.controlport.NavInputField$InputFieldMode;
import com.obsatro.navui.controlport.NavInputFieldActionListener;
import com.obsatro.navui.controlport.NavTextWatcher;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.viewkit.NavTextInputView;

/**
 * A screen that displays a view that allows entering text.
 */
abstract class SigTextInputScreen extends SigAppScreen implements NavInputFieldActionListener,
        NavTextWatcher {

    /** The main signature view for this screen */
    protected NavTextInputView inputView = null;

    /** The input model for this screen */
    protected Model<NavTextInputView.Attributes> inputModel = null;

    /** The context of the view's container */
    protected Context inputContext = null;

    SigTextInputScreen(SigAppContext appContext) {
        super(appContext);
    }

    /**
     * Called to create and return the view hierarchy for this screen.
     * @param inflater The layout inflater that can be used to create the view hierarchy.
     * @param container The container into which to generate this screen's view hierarchy.
     * @param savedInstanceState The saved state, or null if there is none.
     * @return The root {@link View} of this screen's view hierarchy.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        inputContext = container.getContext();
        // Each created view gets a new model. The action listener is attached here and removed in
        // onDestroyView.
        inputView = getContext().getViewKit().newView(NavTextInputView.class, inputContext, null);
        inputModel = inputView.getModel();
        inputModel.addModelCallback(NavTextInputView.Attributes.ACTION_LISTENER, this);
        // Only a fresh screen is forced to NORMAL. On a restore, the input mode is not reset here.
        if (savedInstanceState == null) {
            inputModel.putEnum(NavTextInputView.Attributes.INPUT_MODE, NavInputField$InputFieldMode.NORMAL);
        }

        return inputView.getView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so focus and the soft keyboard return after the screen comes back.
        inputView.focusInputFieldAndShowSoftInput();
    }

    @Override
    public void onDestroyView() {
        // The callback is removed before the model reference is dropped, so the old view stops
        // calling this screen.
        if (inputModel != null) {
            inputModel.removeModelCallback(NavTextInputView.Attributes.ACTION_LISTENER, this);
            inputModel = null;
        }
        // inputView is not null-checked, so this requires onCreateView to have run first.
        inputView.hideSoftInputIfShowing();
        inputView = null;
    }

    /**
     * Called when an action is performed on the input field.
     * @param text Text as written in input field
     */
    @Override
    public void onInputFieldAction(CharSequence text) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {

    }

    @Override
    public void onReleaseTasks() {

    }

    /**
     * Requires a created view. The field is refocused so the keyboard reflects the new mode right
     * away.
     */
    protected final void setInputModeAndHelp(NavInputField$InputFieldMode mode, String help) {
        inputModel.putEnum(NavTextInputView.Attributes.INPUT_MODE, mode);
        inputModel.putString(NavTextInputView.Attributes.HELP, help);
        inputView.focusInputFieldAndShowSoftInput();
    }
}
