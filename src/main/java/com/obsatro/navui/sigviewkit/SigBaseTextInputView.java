package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model$Attributes;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.obsatro.navui.controlport.NavInputField;
import com.obsatro.navui.controlport.NavInputField$InputFieldMode;
import com.obsatro.navui.controlport.NavInputField$InputFieldType;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * <p>
 * This abstract class implements a base for those views which include some kind of text input. It fills the corresponding views with a valid layout and get an
 * easy access method for the important views.
 * </p>
 * 
 * @param <K> the Model attributes to be handled by the View
 */
abstract class SigBaseTextInputView<K extends Enum<K> & Model$Attributes> extends SigView<K> {

    /** Interface for the input field **/
    NavInputField inputField = null;

    /** Interface for the label view used to display the help text on the input field **/
    NavLabel label = null;

    /** The input mode text color, normal mode color */
    int normalTextColor;

    /** The input mode Text color, warn mode color */
    int warnTextColor;

    /** Marks views whose model carries the input field attributes */
    interface InputField {
        /** Attributes forwarded to the input field and the help label */
        enum Alias {
            /**
             * Each constant is turned into the view's own attribute through toAttribute, so every
             * view that implements InputField needs a matching attribute for each one.
             */
            HELP, MAX_TEXT_LENGTH, INPUT_TYPE, HINT, TEXT_WATCHER, ACTION_LISTENER, INPUT_STRING, INPUT_CURSOR_POSITION, INPUT_TEXT_SELECTED, INPUT_ACTION, INPUT_MODE;
        }
    }

    /**
     * The standard View Constructor
     * 
     * @param viewContext navui viewContext
     * @param context related application context
     * @param attributesClass Model Attribute
     * 
     */
    public SigBaseTextInputView(ViewContext viewContext, Context context, Class<K> attributesClass) {
        super(viewContext, context, attributesClass);
    }

    /**
     * Final, so subclasses cannot skip the lookup of the input field and help label; setModel
     * forwards nothing if either lookup left a null.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected final void createView(Class<? extends ViewGroup> viewGroupType, AttributeSet attrs, int defStyle, int defStyleRes, int defGroupLayout) {
        super.createView(viewGroupType, attrs, defStyle, defStyleRes, defGroupLayout);

        inputField = (NavInputField) findInterface(R.id.inputField);
        label = (NavLabel) findInterface(R.id.helpLabel);

        /* Extract values from the xml atributes defined in this layout */
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SigBaseTextInputView,com.obsatro.navui.library.R.attr.sigBaseTextInputViewStyle, 0);
        // Both colors fall back to 0 when neither the layout nor the sigBaseTextInputView style
        // sets them.
        normalTextColor = typedArray.getColor(R.styleable.SigBaseTextInputView_normalTextColor, 0);
        warnTextColor = typedArray.getColor(R.styleable.SigBaseTextInputView_warnTextColor, 0);
        // Reads must come before recycle; the TypedArray cannot be used once it is recycled.
        typedArray.recycle();
    }

    @SuppressWarnings({"unchecked" })
    @Override
    public void setModel(Model<K> model) {
        super.setModel(model);
        // Forwarding runs only for views that implement InputField, since only their models carry
        // the Alias attributes.
        if (this.model != null && this instanceof SigBaseTextInputView.InputField) {
            // Both views are required because the mode listener uses the label and the input field
            // together.
            if (label != null && inputField != null) {

                // Transparent forward of the help attribute
                final K helpAttribute = toAttribute(SigBaseTextInputView.InputField.Alias.HELP);
                this.model.addModelChangedListener(helpAttribute, new ModelChangedListener() {
                    @Override
                    public void onModelChanged() {
                        // The help label is shown only while the help string is non-empty;
                        // otherwise it is GONE and takes no space.
                        ViewUtil.setViewVisibility(label.getView(), ComparisonUtil.isNotEmpty(SigBaseTextInputView.this.model.getString(helpAttribute)) ? View.VISIBLE : View.GONE);
                    }
                });
                // The label's TEXT reads the help attribute through the filtered model; visibility
                // is handled by the listener above.
                label.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, helpAttribute)));

                // Transparent forward of the max text length attribute
                final K maxTextLengthAttribute = toAttribute(SigBaseTextInputView.InputField.Alias.MAX_TEXT_LENGTH);
                this.model.addModelChangedListener(maxTextLengthAttribute, new ModelChangedListener() {
                    @Override
                    public void onModelChanged() {
                        int maxLength = SigBaseTextInputView.this.model.getInt(maxTextLengthAttribute);
                        inputField.setMaxLength(maxLength);
                    }
                });

                // Transparent forward of the input field type attribute
                final K inputTypeAttribute = toAttribute(SigBaseTextInputView.InputField.Alias.INPUT_TYPE);
                this.model.addModelChangedListener(inputTypeAttribute, new ModelChangedListener() {
                    @Override
                    public void onModelChanged() {
                        // The INPUT_TYPE value must be an InputFieldType or this cast throws
                        // ClassCastException.
                        NavInputField$InputFieldType inputFieldType = (NavInputField$InputFieldType) SigBaseTextInputView.this.model.getObject(inputTypeAttribute);
                        inputField.setInputFieldType(inputFieldType);
                    }

                });

                // Transparent forward of the input field mode attribute
                final K inputModeAttribute = toAttribute(SigBaseTextInputView.InputField.Alias.INPUT_MODE);

                // INPUT_MODE is mapped here as well, so the listener below can be registered on
                // the input field's model.
                inputField.setModel(Model.filter(this.model, Model.map(NavInputField.Attributes.HINT, toAttribute(SigBaseTextInputView.InputField.Alias.HINT)), Model.map(NavInputField.Attributes.TEXT_WATCHER, toAttribute(SigBaseTextInputView.InputField.Alias.TEXT_WATCHER)), Model.map(NavInputField.Attributes.ACTION_LISTENER,toAttribute(SigBaseTextInputView.InputField.Alias.ACTION_LISTENER)), Model.map(NavInputField.Attributes.TEXT, toAttribute(SigBaseTextInputView.InputField.Alias.INPUT_STRING)), Model.map(NavInputField.Attributes.CURSOR_POSITION, toAttribute(SigBaseTextInputView.InputField.Alias.INPUT_CURSOR_POSITION)), Model.map(NavInputField.Attributes.INPUT_TEXT_SELECTED, toAttribute(SigBaseTextInputView.InputField.Alias.INPUT_TEXT_SELECTED)), Model.map(NavInputField.Attributes.INPUT_ACTION,toAttribute(SigBaseTextInputView.InputField.Alias.INPUT_ACTION)), Model.map(NavInputField.Attributes.INPUT_MODE, inputModeAttribute)));

                // Must follow setModel above, because getModel returns the filtered model only
                // after it has been set.
                inputField.getModel().addModelChangedListener(NavInputField.Attributes.INPUT_MODE, new ModelChangedListener() {
                    @Override
                    public void onModelChanged() {
                        NavInputField$InputFieldMode alternativeViewType = (NavInputField$InputFieldMode) SigBaseTextInputView.this.model.getEnum(inputModeAttribute);
                        // A null mode throws NullPointerException from the switch, and any mode
                        // other than NORMAL or WARN throws IllegalStateException.
                        switch (alternativeViewType) {
                        case NORMAL:
                            label.setTextColor(normalTextColor);
                            break;
                        case WARN:
                            label.setTextColor(warnTextColor);
                            break;
                        default:
                            throw new java.lang.IllegalStateException("Not supported Input Mode:" + alternativeViewType.name());
                        }
                    }

                });
            }
        }
    }

    /**
     * Focuses the input field and shows the soft input for it.
     */
    public void focusInputFieldAndShowSoftInput() {
        // Needs createView to have found the input field; otherwise this throws
        // NullPointerException.
        View focusedView = inputField.getView();
        focusedView.requestFocus();
        ((InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(focusedView, 0);
    }

    /**
     * Hides the soft input if the related input field had the focus and it was activated on the screen (showing).
     */
    public void hideSoftInputIfShowing() {
        // If another view has the focus, the soft input is left as it is.
        if (inputField.getView().hasFocus()) {
            ((InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(inputField.getView().getWindowToken(), 0);
        }
    }
}
