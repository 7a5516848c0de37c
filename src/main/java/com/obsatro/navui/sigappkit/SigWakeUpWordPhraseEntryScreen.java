/*
 * Screen for typing a custom wake-up-word phrase. onCreateView creates the input view, registers a
 * new WuwInputController as its action listener, listener and text watcher, and routes button bar
 * attributes into the same model through a FilterModel so a SigButtonBarDataAdapter can drive the
 * directive bar. The field starts with the current phrase selected, and its length limit comes
 * from a styled attribute. The controller reports phrase quality back through
 * updateWuwQualityIndicators, which sets a score and help text. The soft keyboard is shown on
 * resume, hidden on pause and view destruction, and toggled by the keyboard directive.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.obsatro.navui.appkit.WakeUpWordPhraseEntryScreen;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.controlport.NavInputField;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.speechkit.v2.speechappkit.wuw.WuwScore;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.viewkit.NavButtonBarView;
import com.obsatro.navui.viewkit.NavWuwInputView;
import com.obsatro.navui.controlport.NavInputField$InputAction;
import com.obsatro.navui.controlport.NavInputField$InputFieldMode;
import com.obsatro.navui.viewkit.NavButtonBarView$Attributes;
import com.obsatro.navui.viewkit.NavWuwInputView$Attributes;

public class SigWakeUpWordPhraseEntryScreen extends SigAppScreen implements WakeUpWordPhraseEntryScreen {

    /**
     * A new controller is created on each onCreateView, and it is the target of every input view
     * callback.
     */
    protected WuwInputController inputController;
    protected NavWuwInputView inputView = null;
    protected Model<NavWuwInputView$Attributes> inputModel = null;
    protected SigButtonBarDataAdapter buttonBarAdapter;
    private Context viewContext = null;

    SigWakeUpWordPhraseEntryScreen(final SigAppContext context) {
        super(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceBundle) {
        viewContext = container.getContext();

        // Make input view
        inputView = getContext().getViewKit().newView(NavWuwInputView.class, viewContext, null);
        inputModel = inputView.getModel();

        // Setup input controller
        inputController = new WuwInputController(getSigAppContext(), viewContext, this);

        // Listen to input view events
        inputModel.addModelCallback(NavWuwInputView$Attributes.ACTION_LISTENER, inputController);
        // The same controller also receives general view events and text changes, so edits can be
        // judged as the user types.
        inputModel.addModelCallback(NavWuwInputView$Attributes.LISTENER, inputController);
        inputModel.addModelCallback(NavWuwInputView$Attributes.TEXT_WATCHER, inputController);

        // Filter buttonbar attributes to the wuw input view model
        Model<NavWuwInputView$Attributes> wuwInputModel = inputModel;
        // The FilterModel below needs a non-null backing model.
        assert wuwInputModel != null;
        // The filter exposes button bar attribute names over the input view model. For example,
        // the adapter writing the button bar CLICK_LISTENER actually sets the input view's
        // CLICK_LISTENER.
        FilterModel<NavButtonBarView$Attributes, NavWuwInputView$Attributes> buttonBarFilterModel
                = new FilterModel<NavButtonBarView$Attributes, NavWuwInputView$Attributes>(wuwInputModel, NavButtonBarView$Attributes.class);
        buttonBarFilterModel.addFilter(NavButtonBarView$Attributes.CLICK_LISTENER, NavWuwInputView$Attributes.CLICK_LISTENER);
        buttonBarFilterModel.addFilter(NavButtonBarView$Attributes.FILTERED_DIRECTIVE_LIST, NavWuwInputView$Attributes.FILTERED_DIRECTIVE_LIST);
        buttonBarFilterModel.addFilter(NavButtonBarView$Attributes.FOCUS_MODE, NavWuwInputView$Attributes.FOCUS_MODE);
        buttonBarAdapter = new SigButtonBarDataAdapter(buttonBarFilterModel);
        // Connects the adapter to this screen's directive handling; onDirectiveClick receives the
        // resulting clicks.
        registerDirectiveAdapter(buttonBarAdapter);

        // Initialize UI texts
        inputModel.putString(NavWuwInputView$Attributes.HEAR_IT_BUTTON_TEXT, viewContext.getString(R.string.navui_wake_up_word_hear_it));
        inputModel.putString(NavWuwInputView$Attributes.TIPS_BUTTON_TEXT, viewContext.getString(R.string.navui_wake_up_word_tips));
        // The input mode is forced to NORMAL only on a fresh creation; with a saved bundle the
        // mode is left as the model holds it.
        if (savedInstanceBundle == null) {
            inputModel.putEnum(NavWuwInputView$Attributes.INPUT_MODE, NavInputField$InputFieldMode.NORMAL);
        }

        // The field is preloaded with the current phrase and marked selected, so editing starts
        // from the whole existing phrase.
        String wuwPhrase = inputController.getWuwPhrase();
        inputModel.putCharSequence(NavWuwInputView$Attributes.INPUT_STRING, wuwPhrase);
        inputModel.putBoolean(NavWuwInputView$Attributes.INPUT_TEXT_SELECTED, true);
        inputModel.putEnum(NavWuwInputView$Attributes.INPUT_ACTION, NavInputField$InputAction.WUW_PHRASE);
        // The length limit comes from the theme; if the attribute is absent the value is 0.
        inputModel.putInt(NavWuwInputView$Attributes.MAX_TEXT_LENGTH,  // Predefine maximum allowed input text length
                getMaxTextLength(viewContext));

        return inputView.getView();
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
    }

    @Override
    public void onReleaseTasks() {
    }

    @Override
    public void onDirectiveClick(Directive directive) {
        // Only the keyboard directive is handled; clicks on any other directive id are ignored
        // here.
        if (directive.getId() == R.id.keyboardDirective) {
            InputMethodManager inputManager = (InputMethodManager) viewContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Toggle soft keyboard visibility
            inputManager.toggleSoftInput(0, 0);
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("DB_DUPLICATE_SWITCH_CLAUSES")
    public void updateWuwQualityIndicators(WuwScore score) {
        // The score is stored first so the view can show its indicator, then the matching help
        // text is set.
        inputModel.putEnum(NavWuwInputView$Attributes.WUW_SCORE, score);
        switch (score) {
            // A GOOD score uses the empty-input help string, not a dedicated good-score one.
            case GOOD:
                inputModel.putString(NavWuwInputView$Attributes.HELP, viewContext.getString(R.string.navui_wake_up_word_empty_help));
                break;
            case BAD:
                inputModel.putString(NavWuwInputView$Attributes.HELP, viewContext.getString(R.string.navui_wake_up_word_bad_help));
                break;
            case WEAK:
                inputModel.putString(NavWuwInputView$Attributes.HELP, viewContext.getString(R.string.navui_wake_up_word_weak_help));
                break;
            // Any score other than GOOD, BAD or WEAK gets the same help text as BAD.
            default:
                inputModel.putString(NavWuwInputView$Attributes.HELP, viewContext.getString(R.string.navui_wake_up_word_bad_help));
        }
    }

    private int getMaxTextLength(final Context context) {
        // Reads maxTextLength from the wuwInputField styleable in the given context's theme.
        TypedArray ta = context.obtainStyledAttributes(R.styleable.wuwInputField);
        int max = ta.getInteger(R.styleable.wuwInputField_maxTextLength, 0);
        // A TypedArray must be recycled after use; the value is copied out first.
        ta.recycle();
        return max;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Put focus into entry field and open the soft input (keyboard)
        inputView.focusInputFieldAndShowSoftInput();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hide the keyboard if visible, do not wait until screen is destroyed
        inputView.hideSoftInputIfShowing();
    }

    @Override
    public void onDestroyView() {
        // The null check lets this block be skipped when the model was already released.
        if (inputModel != null) {
            inputModel.removeModelCallback(NavWuwInputView$Attributes.ACTION_LISTENER, inputController);
            inputModel = null;
        }

        // Needs the view created by onCreateView; it is released afterwards and set up again on
        // the next onCreateView.
        inputView.hideSoftInputIfShowing();
        inputView = null;

        super.onDestroyView();
    }
}
