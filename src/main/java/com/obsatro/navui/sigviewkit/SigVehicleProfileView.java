/*
 * Builds an editable vehicle profile form with six measure input fields, hazmat icons, labels and
 * a button bar, all driven by one attribute model. Nothing is wired until setModel runs: it binds
 * each child widget to a filtered view of the model and attaches per-field listeners. As the user
 * types, a text watcher validates and reformats the text (US feet and inches or weights, or
 * decimals elsewhere) and marks the measure as changed by the user. The action key or focus loss
 * then commits the text into measureTexts or puts back the last accepted value. The regexes, max
 * limits and US mode come from model listeners and are shared with every per-field listener
 * through this view's fields.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavButtonBarView$Attributes;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavInputField;
import com.obsatro.navui.controlport.NavInputField$InputAction;
import com.obsatro.navui.controlport.NavInputField$InputFieldMode;
import com.obsatro.navui.controlport.NavInputFieldActionListener;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavTextWatcher;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigRelativeLayout;
import com.obsatro.navui.util.AccentColorUtils;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.VehicleProfileInputHelper;
import com.obsatro.navui.util.VehicleProfileInputHelper.VehicleMeasure;
import com.obsatro.navui.util.VehicleProfileInputHelper.VehicleMeasureValidationRegExes;
import com.obsatro.navui.viewkit.NavButtonBarView;
import com.obsatro.navui.viewkit.NavVehicleProfileView;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Per-measure state is kept in EnumMaps keyed by VehicleMeasure so that the inner listener classes
 * can share it.
 */
public class SigVehicleProfileView extends SigBaseScrollControlView<NavVehicleProfileView.Attributes> implements NavVehicleProfileView {
    /**
     * Commits a measure's text when its field loses focus, using the same rules as
     * VehicleMeasureActionListener but without moving focus to another field.
     */
    private class VehicleMeasureFocusChangedListener implements OnFocusChangeListener {

        private final VehicleMeasure measure;
        private final Model<NavInputField.Attributes> model;

        public VehicleMeasureFocusChangedListener(final Model<NavInputField.Attributes> model, final VehicleMeasure measure) {
            this.model = model;
            this.measure = measure;
        }

        @Override
        public void onFocusChange(final View view, final boolean hasFocus) {
            // Gaining focus does nothing; only losing focus triggers validation.
            if (!hasFocus) {
                final CharSequence text = model.getCharSequence(NavInputField.Attributes.TEXT);
                CharSequence inputText = (text != null ? text.toString() : null);
                // The regex set, stored text, field and limit are looked up on every call, so
                // later changes from validationRegexesListener and MaxValueChangedListener apply
                // to the next commit.
                final String validationRegex = measure.getValidationRegex(validationRegexes);
                CharSequence oldValue = measureTexts.get(measure);
                final NavInputField field = measureFields.get(measure);

                // Valid text takes one of three paths: clamped by the max check, rewritten to feet
                // and inches in US mode for the three dimensions, or stored as typed. Null or
                // invalid text goes to the restore branch, which does nothing when no value has
                // been accepted yet.
                if ((inputText != null && inputText.toString().matches(validationRegex))) {
                    // The checked text is compared with the input using equals; any difference
                    // means the helper changed it, and the changed text becomes both the shown
                    // text and the stored value.
                    String maxCheckedText = VehicleProfileInputHelper.checkForVehicleMeasureMaxValue(measure, inputText.toString(), maxValues.get(measure), usInput);
                    if (!maxCheckedText.equals(inputText.toString())) {
                        field.getModel().putCharSequence(NavInputField.Attributes.TEXT, maxCheckedText);
                        measureTexts.put(measure, maxCheckedText);
                    } else if (usInput && (measure == VehicleMeasure.LENGTH || measure == VehicleMeasure.WIDTH || measure == VehicleMeasure.HEIGHT)) {
                        // Parsing and then formatting again turns any accepted US input into one
                        // canonical feet and inches string, which is shown and stored.
                        int valueFromUsString = VehicleProfileInputHelper.getValueFromUsFeetAndInchesString(inputText.toString());
                        final String usString = VehicleProfileInputHelper.getUsFormattedFeetAndInches(valueFromUsString);
                        field.getModel().putCharSequence(NavInputField.Attributes.TEXT, usString);
                        measureTexts.put(measure, usString);
                    } else {
                        measureTexts.put(measure, inputText);
                    }
                } else if (oldValue != null) {
                    // Restore the old value.
                    field.getModel().putCharSequence(NavInputField.Attributes.TEXT, oldValue);
                }
            }
        }
    }
    
    /**
     * Runs when the field's input action fires. It commits the text like the focus listener, then
     * moves focus to the field of the next VehicleMeasure in declaration order, or hides the
     * keyboard after the last one.
     */
    private class VehicleMeasureActionListener implements NavInputFieldActionListener {

        private final VehicleMeasure measure;

        public VehicleMeasureActionListener(final VehicleMeasure measure) {
            this.measure = measure;
        }

        @Override
        public void onInputFieldAction(final CharSequence inputText) {
            final String validationRegex = measure.getValidationRegex(validationRegexes);
            CharSequence oldValue = measureTexts.get(measure);
            final NavInputField field = measureFields.get(measure);

            if ((inputText != null && inputText.toString().matches(validationRegex))) {
                String maxCheckedText = VehicleProfileInputHelper.checkForVehicleMeasureMaxValue(measure, inputText
                        .toString(), maxValues.get(measure), usInput);
                if (!maxCheckedText.equals(inputText.toString())) {
                    field.getModel().putCharSequence(NavInputField.Attributes.TEXT, maxCheckedText);
                    measureTexts.put(measure, maxCheckedText);
                } else if (usInput && (measure == VehicleMeasure.LENGTH || measure == VehicleMeasure.WIDTH || measure == VehicleMeasure.HEIGHT)) {
                    int valueFromUsString = VehicleProfileInputHelper.getValueFromUsFeetAndInchesString(inputText.toString());
                    final String usString = VehicleProfileInputHelper.getUsFormattedFeetAndInches(valueFromUsString);
                    field.getModel().putCharSequence(NavInputField.Attributes.TEXT, usString);
                    measureTexts.put(measure, usString);
                } else {
                    measureTexts.put(measure, inputText);
                }
            } else if (oldValue != null) {
                // Restore the old value.
                field.getModel().putCharSequence(NavInputField.Attributes.TEXT, oldValue);
            }

            // ordinal() + 1 selects the next enum constant, and the field for it is looked up in
            // measureFields.
            int nextFieldNr = measure.ordinal() + 1;
            if (nextFieldNr < VehicleMeasure.values().length) {
                final VehicleMeasure nextMeasure = VehicleMeasure.values()[nextFieldNr];
                // focusedField is updated before requestFocus so that showKeyboard and
                // hideKeyboard later act on the field the user is in. INPUT_TEXT_SELECTED marks
                // the new field's text as selected.
                focusedField = measureFields.get(nextMeasure);
                focusedField.getView().requestFocus();
                focusedField.getModel().putBoolean(NavInputField.Attributes.INPUT_TEXT_SELECTED, true);
            } else {
                final VehicleMeasure firstMeasure = VehicleMeasure.values()[0];
                // hideKeyboard runs while focusedField still points at the current field, so that
                // field's window token and focus are the ones released. Only then is focusedField
                // reset to the first measure's field, where the next showKeyboard starts.
                hideKeyboard();
                focusedField = measureFields.get(firstMeasure);
            }
        }
    }
    
    /**
     * Per-field text watcher. It validates and reformats as the user types, keeps the cursor the
     * same distance from the end of the text across reformatting, and flags the measure as changed
     * by the user on the first edit of a non-empty value.
     */
    private class VehicleMeasureTextWatcher implements NavTextWatcher {
        /**
         * Corrects cursor moves reported after a user edit. If the model's CURSOR_POSITION differs
         * from the position this watcher computed and userEdited is set, the computed position is
         * written back and the flag is cleared, so the correction happens at most once per edit.
         */
        private class CursorPositionListener implements ModelChangedListener {
            @Override
            public void onModelChanged() {
                Integer newPosition = field.getModel().getInt(NavInputField.Attributes.CURSOR_POSITION);
                if (newPosition != null) {
                    if (cursorPosition != null && newPosition.intValue() != cursorPosition.intValue() && userEdited) {
                        field.getModel().putInt(NavInputField.Attributes.CURSOR_POSITION, cursorPosition);
                        userEdited = false;
                    }
                }
            }
        }

       /**
        * Becomes true on the first change made while the text was non-empty. It is private and
        * only ever set to true here, so the CHANGED_BY_USER attribute is written at most once per
        * watcher.
        */
       private boolean editing;
        /**
         * The text just before the current change. It decides whether a change counts as a user
         * edit and is passed to the US weight formatter.
         */
        private String previousText;
        /**
         * The last text this watcher wrote into the field after formatting; it stays null until
         * the first write.
         */
        private String currentText;
        private final NavInputField field;
        private final VehicleMeasure measure;
        /**
         * The cursor position computed in afterTextChanged and read by CursorPositionListener; it
         * stays null until the first formatted write.
         */
        Integer cursorPosition;
        /**
         * Number of characters between the cursor and the end of currentText, captured before each
         * change.
         */
        private int cursorOffset;
        /**
         * Set by onTextChanged once editing is true, and consumed by CursorPositionListener.
         */
        private boolean userEdited;
        
        /**
         * The field's model must already exist, so the watcher has to be built after
         * bindInputField has set it. The cursor listener is registered on that model.
         */
        public VehicleMeasureTextWatcher(VehicleMeasure measure) {
            cursorPosition = null;
            field = measureFields.get(measure);
            this.measure = measure;
            field.getModel().addModelChangedListener(NavInputField.Attributes.CURSOR_POSITION, new CursorPositionListener());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Until the first user edit has been recorded, changes do not arm the cursor
            // correction.
            if (editing) {
                userEdited = true;
            }
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (Log.debugEnabled) {
                new StringBuilder("beforeTextChanged: ").append(s.toString());
            } 
            previousText = s.toString();
            // The offset is measured from the end because formatting may add or drop characters
            // before the cursor. For example, currentText of length 5 with the cursor at 3 gives
            // an offset of 2. With no written text or no known cursor, the offset is 0, which puts
            // the cursor at the end.
            Integer cursorPositionBeforeChange = field.getModel().getInt(NavInputField.Attributes.CURSOR_POSITION);
            if (null != currentText && null != cursorPositionBeforeChange) {
                cursorOffset = currentText.length() - cursorPositionBeforeChange;
            } else {
                cursorOffset = 0;
            }
            // Marks the field's text as selected on every change. bindInputField maps this
            // attribute to one view attribute that all fields share.
            field.getModel().putBoolean(NavInputField.Attributes.INPUT_TEXT_SELECTED, true);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (Log.debugEnabled) {
                new StringBuilder("afterTextChanged: ").append(editable.toString());
            }

            // A change made while the text was empty is not reported as a user change and does not
            // start editing. Otherwise, on the first such change, each measure sets its own
            // CHANGED_BY_USER attribute on the view model.
            if (!TextUtils.isEmpty(previousText)) {
                // Only on the first change made by the user.
                if (!editing) {
                    // Tell the model that the user changed a value.
                    switch (measure) {
                        case LENGTH:
                            model.putBoolean(Attributes.VEHICLE_PROFILE_LENGTH_CHANGED_BY_USER, true);
                            break;
                        case WIDTH:
                            model.putBoolean(Attributes.VEHICLE_PROFILE_WIDTH_CHANGED_BY_USER, true);
                            break;
                        case HEIGHT:
                            model.putBoolean(Attributes.VEHICLE_PROFILE_HEIGHT_CHANGED_BY_USER, true);
                            break;
                        case WEIGHT:
                            model.putBoolean(Attributes.VEHICLE_PROFILE_WEIGHT_CHANGED_BY_USER, true);
                            break;
                        case AXLE_WEIGHT:
                            model.putBoolean(Attributes.VEHICLE_PROFILE_AXLE_WEIGHT_CHANGED_BY_USER, true);
                            break;
                        case MAX_SPEED:
                            model.putBoolean(Attributes.VEHICLE_PROFILE_MAX_SPEED_CHANGED_BY_USER, true);
                            break;
                    }
                    editing = true;
                }
            }

            // Input mode is WARN when the text fails the regex or when the max check would alter
            // it. This check runs on every change, even when the text is unchanged, so the warning
            // follows the raw typed text.
            final String validationRegex = measure.getValidationRegex(validationRegexes);
            String newText = editable.toString();
            if (newText.matches(validationRegex)
                    && newText.equals(VehicleProfileInputHelper.checkForVehicleMeasureMaxValue(measure, newText, maxValues.get(measure), usInput))) {
                field.getModel().putEnum(NavInputField.Attributes.INPUT_MODE, NavInputField$InputFieldMode.NORMAL);
            } else {
                field.getModel().putEnum(NavInputField.Attributes.INPUT_MODE, NavInputField$InputFieldMode.WARN);
            }

            // Reformatting runs only when the text differs from what this watcher last wrote. If
            // writing TEXT below feeds the formatted text back into this watcher, that call sees
            // an equal currentText and writes nothing, which ends the loop.
            if (currentText == null || !currentText.equals(editable.toString())) {
                // In US mode, the three dimensions get feet and inches, weight and axle weight get
                // a weight format that also sees the prior text, and max speed is left raw. In
                // metric mode, every measure except max speed gets decimal formatting.
                if (usInput) {
                    if (measure == VehicleMeasure.LENGTH || measure == VehicleMeasure.HEIGHT || measure == VehicleMeasure.WIDTH) {
                        newText = VehicleProfileInputHelper.getUsFormattedFeetAndInchesFromInput(newText);
                    } else if (measure == VehicleMeasure.WEIGHT || measure == VehicleMeasure.AXLE_WEIGHT) {
                        newText = VehicleProfileInputHelper.getUsFormattedWeightFromInput(newText, previousText);
                    } else {
                        /* max speed we don't want to format in any way */
                    }
                } else {
                    if (measure != VehicleMeasure.MAX_SPEED) {
                        newText = VehicleProfileInputHelper.getFormattedDecimalValueFromInput(newText);
                    }
                }
                currentText = newText;
                // Restores the offset from the end: formatted text of length 6 with an offset of 2
                // puts the cursor at 4. Math.max keeps the cursor at 0 when the text became
                // shorter than the offset.
                cursorPosition = Math.max(currentText.length() - cursorOffset, 0);

                // TEXT is written before CURSOR_POSITION so the position applies to the new text.
                // The cursor write also wakes CursorPositionListener, which leaves the value alone
                // because it equals cursorPosition.
                field.getModel().putCharSequence(NavInputField.Attributes.TEXT, newText);
                field.getModel().putInt(NavInputField.Attributes.CURSOR_POSITION, cursorPosition);
            }
        }
        
    }
    
    /**
     * The last accepted text for each measure. It is filled from valid INITIAL_* values and by
     * commits on the action key or focus loss, and it is used to put back a field's text when the
     * user leaves it with invalid input.
     */
    final Map<VehicleMeasure, CharSequence> measureTexts = new EnumMap<VehicleMeasure, CharSequence>(
            VehicleMeasure.class);
    /**
     * Upper limit per measure, passed to the max check. It is seeded with Float.MAX_VALUE in the
     * constructor and reset to that when a MAX_* attribute is null.
     */
    final Map<VehicleMeasure, Float> maxValues = new EnumMap<VehicleMeasure, Float>(VehicleMeasure.class);
    /**
     * The regex set used by all validation. It starts at EU and changes only when the model
     * supplies a non-null value.
     */
    VehicleMeasureValidationRegExes validationRegexes = VehicleMeasureValidationRegExes.EU;
    /**
     * Mirrors USE_US_INPUT; it stays false unless that attribute is TRUE.
     */
    boolean usInput;
    /**
     * Both values are read from the style in the constructor, with 0 when absent, and are applied
     * only when US input is switched on.
     */
    final int maxInputLength;
    final int weightFieldWidth;

    private final NavLabel titleLabel;
    private final ViewGroup vehicleTypeContainer;
    private final NavLabel vehicleTypeSettingLabel;
    private final NavLabel vehicleTypeLabel;
    private final NavLabel dimensionsLabel;
    private final NavLabel weightLabel;
    private final NavLabel maxSpeedLabel;
    private final NavLabel hazmatSettingLabel;
    final ViewGroup hazmatContainer;
    final NavLabel noHazmatLabel;
    final ViewGroup dimensionsContainer;
    final ViewGroup dimensionsAltContainer;
    final ViewGroup maxSpeedContainer;

    /**
     * The six input fields keyed by measure. The listeners look fields up here, and setModel
     * iterates it to attach the per-field hooks.
     */
    final Map<VehicleMeasure, NavInputField> measureFields;
    final NavInputField lengthField;
    final NavInputField widthField;
    final NavInputField heightField;
    final NavInputField weightField;
    final NavInputField axleWeightField;
    final NavInputField maxSpeedField;
    /**
     * The field that showKeyboard focuses and hideKeyboard releases. It starts at lengthField and
     * is moved by VehicleMeasureActionListener.
     */
    NavInputField focusedField;

    private final NavImage euExplosiveIcon;
    private final NavImage euGeneralIcon;
    private final NavImage euHarmWaterIcon;
    
    private final NavImage usClass1Icon;
    private final NavImage usClass2Icon;
    private final NavImage usClass3Icon;
    private final NavImage usClass4Icon;
    private final NavImage usClass5Icon;
    private final NavImage usClass6Icon;
    private final NavImage usClass7Icon;
    private final NavImage usClass8Icon;
    private final NavImage usClass9Icon;
    
    final NavButtonBarView buttonBar;

    public SigVehicleProfileView(final ViewContext appContext, final Context context, final AttributeSet attrs, final int defStyle) {
        super(appContext, context, Attributes.class);

        // Inflates the layout; rootView and findInterface below depend on this call coming first.
        createView(SigRelativeLayout.class, attrs, defStyle, 0, R.layout.bn);

        // Reads the input length and the weight field width from the theme style; recycle releases
        // the TypedArray after the two reads.
        TypedArray ta = context.obtainStyledAttributes(null, R.styleable.qy, R.attr.xF, 0);

        this.maxInputLength = ta.getInteger(R.styleable.qz, 0);
        this.weightFieldWidth = ta.getDimensionPixelSize(R.styleable.qA, 0);
        ta.recycle();

        // Title label
        titleLabel = findInterface(R.id.nt);

        // Vehicle Type Setting Container
        vehicleTypeContainer = (ViewGroup) rootView.findViewById(R.id.nu);
        // Gives the tappable container the accent-coloured list selector as its background.
        vehicleTypeContainer.setBackgroundDrawable(AccentColorUtils.createListSelectorDrawable(context,
                R.attr.W));

        vehicleTypeSettingLabel = findInterface(R.id.nw);
        vehicleTypeLabel = findInterface(R.id.nv);

        // Setting labels and Hazmat Setting Container
        dimensionsLabel = findInterface(R.id.no);
        weightLabel = findInterface(R.id.nz);
        maxSpeedLabel = findInterface(R.id.nr);
        hazmatSettingLabel = findInterface(R.id.nb);

        hazmatContainer = (ViewGroup) rootView.findViewById(R.id.mX);
        hazmatContainer.setBackgroundDrawable(AccentColorUtils.createListSelectorDrawable(context,
                R.attr.W));

        noHazmatLabel = findInterface(R.id.ns);

        dimensionsContainer = (ViewGroup) rootView.findViewById(R.id.nn);
        dimensionsAltContainer = (ViewGroup) rootView.findViewById(R.id.nx);
        maxSpeedContainer = (ViewGroup) rootView.findViewById(R.id.np);

        // Set the initial max values to allow everything entered by the user.
        for (final VehicleMeasure measure : VehicleMeasure.values()) {
            // Float.MAX_VALUE means there is no limit until a MAX_* attribute arrives.
            maxValues.put(measure, Float.MAX_VALUE);
        }

        // Various fields
        measureFields = new EnumMap<VehicleProfileInputHelper.VehicleMeasure, NavInputField>(
                VehicleMeasure.class);
        lengthField = findInterface(R.id.nm);
        measureFields.put(VehicleMeasure.LENGTH, lengthField);
        widthField = findInterface(R.id.nA);
        measureFields.put(VehicleMeasure.WIDTH, widthField);
        heightField = findInterface(R.id.nl);
        measureFields.put(VehicleMeasure.HEIGHT, heightField);
        weightField = findInterface(R.id.ny);
        measureFields.put(VehicleMeasure.WEIGHT, weightField);
        axleWeightField = findInterface(R.id.mV);
        measureFields.put(VehicleMeasure.AXLE_WEIGHT, axleWeightField);
        maxSpeedField = findInterface(R.id.nq);
        measureFields.put(VehicleMeasure.MAX_SPEED, maxSpeedField);
        
        for (NavInputField field : measureFields.values()) {
            // Keeps the keyboard open when the action key is pressed, so
            // VehicleMeasureActionListener can move to the next field. That listener hides the
            // keyboard itself after the last field.
            field.setHideSoftInputOnAction(false);
        }
        
        // Default target for showKeyboard before any action has moved focus.
        focusedField = lengthField;

        // HAZMAT Icons
        euExplosiveIcon = findInterface(R.id.mY);
        // The accent is applied to each hazmat icon once here; its visibility is bound later in
        // setModel.
        applyAccentToImage(euExplosiveIcon);
        
        euGeneralIcon = findInterface(R.id.mZ);
        applyAccentToImage(euGeneralIcon);
        
        euHarmWaterIcon = findInterface(R.id.na);
        applyAccentToImage(euHarmWaterIcon);
        
        usClass1Icon = findInterface(R.id.nc);
        applyAccentToImage(usClass1Icon);
        
        usClass2Icon = findInterface(R.id.nd);
        applyAccentToImage(usClass2Icon);
        
        usClass3Icon = findInterface(R.id.ne);
        applyAccentToImage(usClass3Icon);
        
        usClass4Icon = findInterface(R.id.nf);
        applyAccentToImage(usClass4Icon);
        
        usClass5Icon = findInterface(R.id.ng);
        applyAccentToImage(usClass5Icon);
        
        usClass6Icon = findInterface(R.id.nh);
        applyAccentToImage(usClass6Icon);
        
        usClass7Icon = findInterface(R.id.ni);
        applyAccentToImage(usClass7Icon);
        
        usClass8Icon = findInterface(R.id.nj);
        applyAccentToImage(usClass8Icon);
        
        usClass9Icon = findInterface(R.id.nk);
        applyAccentToImage(usClass9Icon);

        // Buttonbar
        buttonBar = findInterface(R.id.mW);

    }

    @Override
    public void setModel(Model<Attributes> model) {
        // The base class stores the model. With a null model, none of the bindings below run and
        // the view stays unbound.
        super.setModel(model);
        if (this.model != null) {
            // Filter Labels
            titleLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, Attributes.TITLE)));
            // Like the title, each label sees one view attribute under NavLabel's TEXT name
            // through Model.filter.
            vehicleTypeSettingLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, Attributes.VEHICLE_TYPE_SETTING_LABEL_TEXT)));
            vehicleTypeLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, Attributes.VEHICLE_TYPE_LABEL_TEXT)));
            dimensionsLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, Attributes.LENGTH_WIDTH_HEIGHT_LABEL_TEXT)));
            weightLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, Attributes.WEIGHT_AXLE_WEIGHT_LABEL_TEXT)));
            maxSpeedLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, Attributes.MAX_SPEED_LABEL_TEXT)));
            hazmatSettingLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, Attributes.HAZMAT_SETTING_LABEL_TEXT)));
            noHazmatLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, Attributes.NO_HAZMAT_LABEL_TEXT)));
            
            // Filter Input fields
            bindInputField(lengthField, Attributes.LENGTH_INPUT_TEXT, Attributes.CURSOR_POSITION_LENGTH_FILTERED);
            bindInputField(widthField, Attributes.WIDTH_INPUT_TEXT, Attributes.CURSOR_POSITION_WIDTH_FILTERED);
            bindInputField(heightField, Attributes.HEIGHT_INPUT_TEXT, Attributes.CURSOR_POSITION_HEIGHT_FILTERED);
            bindInputField(weightField, Attributes.WEIGHT_INPUT_TEXT, Attributes.CURSOR_POSITION_WEIGHT_FILTERED);
            bindInputField(axleWeightField, Attributes.AXLE_WEIGHT_INPUT_TEXT, Attributes.CURSOR_POSITION_AXLE_WEIGHT_FILTERED);
            bindInputField(maxSpeedField, Attributes.MAX_SPEED_INPUT_TEXT, Attributes.CURSOR_POSITION_MAX_SPEED_FILTERED);

            // This loop runs after the bindInputField calls so that each field's model exists.
            // Each field gets three hooks: the input action listener, the view focus listener and
            // the text watcher, all sharing this view's measure maps, regexes and limits.
            for (final VehicleMeasure measure : measureFields.keySet()) {
                final NavInputField field = measureFields.get(measure);
                final Model<NavInputField.Attributes> fieldModel = field.getModel();
                fieldModel.addModelCallback(NavInputField.Attributes.ACTION_LISTENER, new VehicleMeasureActionListener(measure));
                field.getView().setOnFocusChangeListener(new VehicleMeasureFocusChangedListener(fieldModel, measure));
                VehicleMeasureTextWatcher watcher = new VehicleMeasureTextWatcher(measure);
                fieldModel.addModelCallback(NavInputField.Attributes.TEXT_WATCHER, watcher);
            }

            // Container clicks are forwarded to the click callbacks registered on the view model
            // under these attributes.
            vehicleTypeContainer.setOnClickListener(new AttributeClickListener(Attributes.VEHICLE_TYPE_CLICK_LISTENER));

            hazmatContainer.setOnClickListener(new AttributeClickListener(Attributes.HAZMAT_CLICK_LISTENER));
            // The button bar sees the view's directive list and click listener under its own
            // attribute names.
            buttonBar.setModel(Model.filter(this.model, Model.map(NavButtonBarView$Attributes.FILTERED_DIRECTIVE_LIST, Attributes.BUTTON_BAR_DIRECTIVE_LIST), Model.map(NavButtonBarView$Attributes.CLICK_LISTENER, Attributes.BUTTON_BAR_CLICK_LISTENER)));
            // Initial values
            this.model.addModelChangedListener(Attributes.INITIAL_LENGTH, new InitialValueChangedListener(Attributes.INITIAL_LENGTH, VehicleMeasure.LENGTH));
            this.model.addModelChangedListener(Attributes.INITIAL_WIDTH, new InitialValueChangedListener(Attributes.INITIAL_WIDTH, VehicleMeasure.WIDTH));
            this.model.addModelChangedListener(Attributes.INITIAL_HEIGHT, new InitialValueChangedListener(Attributes.INITIAL_HEIGHT, VehicleMeasure.HEIGHT));
            this.model.addModelChangedListener(Attributes.INITIAL_WEIGHT, new InitialValueChangedListener(Attributes.INITIAL_WEIGHT, VehicleMeasure.WEIGHT));
            this.model.addModelChangedListener(Attributes.INITIAL_AXLE_WEIGHT, new InitialValueChangedListener(Attributes.INITIAL_AXLE_WEIGHT, VehicleMeasure.AXLE_WEIGHT));
            this.model.addModelChangedListener(Attributes.INITIAL_MAX_SPEED, new InitialValueChangedListener(Attributes.INITIAL_MAX_SPEED, VehicleMeasure.MAX_SPEED));
            
            // Max values
            this.model.addModelChangedListener(Attributes.MAX_LENGTH, new MaxValueChangedListener(Attributes.MAX_LENGTH, VehicleMeasure.LENGTH));
            this.model.addModelChangedListener(Attributes.MAX_WIDTH, new MaxValueChangedListener(Attributes.MAX_WIDTH, VehicleMeasure.WIDTH));
            this.model.addModelChangedListener(Attributes.MAX_HEIGHT, new MaxValueChangedListener(Attributes.MAX_HEIGHT, VehicleMeasure.HEIGHT));
            this.model.addModelChangedListener(Attributes.MAX_WEIGHT, new MaxValueChangedListener(Attributes.MAX_WEIGHT, VehicleMeasure.WEIGHT));
            this.model.addModelChangedListener(Attributes.MAX_AXLE_WEIGHT, new MaxValueChangedListener(Attributes.MAX_AXLE_WEIGHT, VehicleMeasure.AXLE_WEIGHT));
            this.model.addModelChangedListener(Attributes.MAX_MAX_SPEED, new MaxValueChangedListener(Attributes.MAX_MAX_SPEED, VehicleMeasure.MAX_SPEED));
           
            // Take care of some model callbacks.
            this.model.addModelChangedListener(Attributes.VEHICLE_MEASURE_VALIDATION_REGEXES, validationRegexesListener);
            // Each listener below rereads its attribute on every change and handles a null value
            // itself.
            this.model.addModelChangedListener(Attributes.USE_US_INPUT, usInputListener);
            this.model.addModelChangedListener(Attributes.BUTTON_BAR_VISIBLE, buttonBarVisibleListener);
            this.model.addModelChangedListener(Attributes.UI_LOCKED, uiLockedListener);
            this.model.addModelChangedListener(Attributes.NO_HAZMAT_LABEL_VISIBLE, noHazmatLabelListener);
            
            // Each hazmat icon is shown only while its own attribute is TRUE.
            bindHazmatIconVisibility(Attributes.HAZMAT_EU_EXPLOSIVE_VISIBLE, euExplosiveIcon);
            bindHazmatIconVisibility(Attributes.HAZMAT_EU_GENERAL_VISIBLE, euGeneralIcon);
            bindHazmatIconVisibility(Attributes.HAZMAT_EU_HARM_WATER_VISIBLE, euHarmWaterIcon);
            
            bindHazmatIconVisibility(Attributes.HAZMAT_US_CLASS_1_EXPLOSIVES_VISIBLE, usClass1Icon);
            bindHazmatIconVisibility(Attributes.HAZMAT_US_CLASS_2_GASES_VISIBLE, usClass2Icon);
            bindHazmatIconVisibility(Attributes.HAZMAT_US_CLASS_3_FLAMMABLE_LIQUIDS_VISIBLE, usClass3Icon);
            bindHazmatIconVisibility(Attributes.HAZMAT_US_CLASS_4_FLAMMABLE_SOLIDS_VISIBLE, usClass4Icon);
            bindHazmatIconVisibility(Attributes.HAZMAT_US_CLASS_5_OXIDIZER_VISIBLE, usClass5Icon);
            bindHazmatIconVisibility(Attributes.HAZMAT_US_CLASS_6_POISON_VISIBLE, usClass6Icon);
            bindHazmatIconVisibility(Attributes.HAZMAT_US_CLASS_7_RADIOACTIVE_VISIBLE, usClass7Icon);
            bindHazmatIconVisibility(Attributes.HAZMAT_US_CLASS_8_CORROSIVE_VISIBLE, usClass8Icon);
            bindHazmatIconVisibility(Attributes.HAZMAT_US_CLASS_9_MISCELLANEOUS_VISIBLE, usClass9Icon);
            
            // Keyboard visibility
            this.model.addModelChangedListener(Attributes.AVAILABLE_SCREEN_HEIGHT, screenHeightListener);
            // A shown keyboard hides the button bar; the screen-height listener above resizes the
            // root view.
            this.model.addModelChangedListener(Attributes.KEYBOARD_VISIBLE, keyboardVisibleListener);
            
            // Visibility changes
            this.model.addModelChangedListener(Attributes.HAZMAT_VISIBLE, hazmatVisibleListener);
            // Each section's container follows its own visibility attribute.
            this.model.addModelChangedListener(Attributes.DIMENSIONS_VISIBLE, dimensionsVisibleListener);
            this.model.addModelChangedListener(Attributes.MAX_SPEED_VISIBLE, maxSpeedVisibleListener);
            
            // Input Fields
            this.model.addModelChangedListener(Attributes.INPUT_ACTION_DIMENSION, dimensionActionListener);
            // Each action attribute is passed to a whole group of fields at once.
            this.model.addModelChangedListener(Attributes.INPUT_ACTION_WEIGHT, weightActionListener);
        }
    }
    
    /**
     * Binds one measure field. Its TEXT and CURSOR_POSITION go to attributes of its own, while the
     * INPUT_TEXT_SELECTED and INPUT_MODE of every field map to the same two view attributes.
     */
    private void bindInputField(NavInputField field, final Attributes textAttribute, final Attributes cursorPositionAttribute) {
        field.setModel(Model.filter(model, 
                                    Model.map(NavInputField.Attributes.TEXT, textAttribute), 
                                    Model.map(NavInputField.Attributes.INPUT_TEXT_SELECTED, Attributes.INPUT_TEXT_SELECTED_FILTERED),
                                    Model.map(NavInputField.Attributes.CURSOR_POSITION, cursorPositionAttribute),
                                    Model.map(NavInputField.Attributes.INPUT_MODE, Attributes.INPUT_MODE_FILTERED)));
    }

    @Override
    public void showKeyboard() {
        // showSoftInput acts on a focused view, so requestFocus comes first.
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        focusedField.getView().requestFocus();
        imm.showSoftInput(focusedField.getView(), 0);
    }

    @Override
    public void hideKeyboard() {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses focusedField's window token to close the keyboard, then clears that field's focus.
        imm.hideSoftInputFromWindow(focusedField.getView().getWindowToken(), 0);
        focusedField.getView().clearFocus();
    }
    
    private final ModelChangedListener validationRegexesListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            final VehicleMeasureValidationRegExes regexes = model.getEnum(Attributes.VEHICLE_MEASURE_VALIDATION_REGEXES);
            if (regexes != null) {
                // A null value keeps the previous regex set.
                validationRegexes = regexes;
            }
        }
    };
    
    private final ModelChangedListener usInputListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // A null or false value counts as metric input.
            usInput = Boolean.TRUE.equals(model.getBoolean(Attributes.USE_US_INPUT));
            // Only switching US input on changes the fields. Length, width, height and weight get
            // the style's max length, and the weight field's layout width is set to the style's
            // width.
            if (usInput) {
                // Set the max length accordingly.
                measureFields.get(VehicleMeasure.LENGTH).setMaxLength(maxInputLength);
                measureFields.get(VehicleMeasure.WIDTH).setMaxLength(maxInputLength);
                measureFields.get(VehicleMeasure.HEIGHT).setMaxLength(maxInputLength);
                measureFields.get(VehicleMeasure.WEIGHT).setMaxLength(maxInputLength);
                // And update the weight field to be wide enough
                measureFields.get(VehicleMeasure.WEIGHT).getView().getLayoutParams().width = weightFieldWidth;
            }
        }
    };
    
    private final ModelChangedListener uiLockedListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            Boolean uiLocked = model.getBoolean(Attributes.UI_LOCKED);
            if (uiLocked == null) {
                // A missing value counts as unlocked, and every measure field is enabled or
                // disabled together.
                uiLocked = false;
            }
            for (NavInputField field : measureFields.values()) {
                field.getView().setEnabled(!uiLocked);
            }
        }
    };
    
    private final ModelChangedListener buttonBarVisibleListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            updateButtonBarVisibility();
        }
    };
    
    /**
     * The button bar is shown only while BUTTON_BAR_VISIBLE is TRUE. A null or false value hides
     * it with GONE, which also frees its space.
     */
    final void updateButtonBarVisibility() {
        Boolean buttonBarVisible = model.getBoolean(Attributes.BUTTON_BAR_VISIBLE);
        buttonBar.getView().setVisibility(Boolean.TRUE.equals(buttonBarVisible) ? View.VISIBLE : View.GONE);
    }

    private final ModelChangedListener noHazmatLabelListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            final Boolean noHazmatLabelVisible = model.getBoolean(Attributes.NO_HAZMAT_LABEL_VISIBLE);
            noHazmatLabel.getView().setVisibility(Boolean.TRUE.equals(noHazmatLabelVisible) ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * Per-icon listener: the icon is VISIBLE only when its attribute is TRUE, and GONE for false
     * or null.
     */
    class HazmatIconVisibilityListener implements ModelChangedListener {
        private final Attributes attribute;
        private final NavImage icon;

        public HazmatIconVisibilityListener(final Attributes attribute, final NavImage icon) {
            this.attribute = attribute;
            this.icon = icon;
        }

        @Override
        public void onModelChanged() {
            final Boolean iconVisible = model.getBoolean(attribute);
            icon.getView().setVisibility(Boolean.TRUE.equals(iconVisible) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Relays a view click to every callback registered under the given attribute. With none
     * registered nothing happens, and each callback must be a NavOnClickListener or the cast
     * fails.
     */
    class AttributeClickListener implements OnClickListener {
        private final Attributes attribute;

        public AttributeClickListener(final Attributes attribute) {
            this.attribute = attribute;
        }

        @Override
        public void onClick(final View view) {
            final Collection<?> callbacks = model.getModelCallbacks(attribute);
            for (final Object callback : ComparisonUtil.emptyIfNull(callbacks)) {
                ((NavOnClickListener) callback).onClick(view);
            }
        }
    }

    private final ModelChangedListener screenHeightListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            final Integer screenHeight = model.getInt(Attributes.AVAILABLE_SCREEN_HEIGHT);
            if (screenHeight != null) {
                // The resize is skipped when the height is unset or the root view has no layout
                // params yet. Otherwise the height is set and the params are reapplied so the
                // layout updates.
                ViewGroup.LayoutParams params = rootView.getLayoutParams();
                if (params != null) {
                    params.height = screenHeight;
                    rootView.setLayoutParams(params);
                }
            }
        }
    };

    private final ModelChangedListener keyboardVisibleListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            Boolean keyBoardVisible = model.getBoolean(Attributes.KEYBOARD_VISIBLE);
            if (keyBoardVisible == null) {
                keyBoardVisible = false;
            }
            // A shown keyboard always hides the bar. When the keyboard goes away, the bar's
            // visibility is recomputed from BUTTON_BAR_VISIBLE instead of simply being shown.
            if (keyBoardVisible) {
                buttonBar.getView().setVisibility(View.GONE);
            } else {
                updateButtonBarVisibility();
            }
        }
    };

    private final ModelChangedListener hazmatVisibleListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            Boolean hazmatVisible = model.getBoolean(Attributes.HAZMAT_VISIBLE);
            if (hazmatVisible == null) {
                hazmatVisible = false;
            }
            // A missing value hides the hazmat container.
            hazmatContainer.setVisibility(hazmatVisible ? View.VISIBLE : View.GONE);
        }
    };

    private final ModelChangedListener dimensionsVisibleListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            Boolean dimensionsVisible = model.getBoolean(Attributes.DIMENSIONS_VISIBLE);
            if (dimensionsVisible == null) {
                dimensionsVisible = false;
            }
            // Dimensions use two containers, which are switched together; a missing value hides
            // both.
            dimensionsContainer.setVisibility(dimensionsVisible ? View.VISIBLE : View.GONE);
            dimensionsAltContainer.setVisibility(dimensionsVisible ? View.VISIBLE : View.GONE);
        }
    };

    private final ModelChangedListener maxSpeedVisibleListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            Boolean maxSpeedVisible = model.getBoolean(Attributes.MAX_SPEED_VISIBLE);
            if (maxSpeedVisible == null) {
                maxSpeedVisible = false;
            }
            maxSpeedContainer.setVisibility(maxSpeedVisible ? View.VISIBLE : View.GONE);
        }
    };

    private final ModelChangedListener dimensionActionListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // The same action goes to the length, width, height and max speed fields. The value
            // must be an InputAction or null, or the cast throws.
            NavInputField$InputAction action = (NavInputField$InputAction) model.getObject(Attributes.INPUT_ACTION_DIMENSION);
            lengthField.setInputAction(action);
            widthField.setInputAction(action);
            heightField.setInputAction(action);
            maxSpeedField.setInputAction(action);
        }
    };

    private final ModelChangedListener weightActionListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // Weight and axle weight share one action, separate from the dimension group.
            NavInputField$InputAction action = (NavInputField$InputAction) model.getObject(Attributes.INPUT_ACTION_WEIGHT);
            weightField.setInputAction(action);
            axleWeightField.setInputAction(action);
        }
    };

    /**
     * Seeds measureTexts with a starting value from the model so that invalid input can later be
     * reverted to it; the field text itself is not changed.
     */
    private class InitialValueChangedListener implements ModelChangedListener {
        private final VehicleMeasure measure;
        private final Attributes attribute;

        public InitialValueChangedListener(final Attributes attribute, final VehicleMeasure measure) {
            this.attribute = attribute;
            this.measure = measure;
        }

        @Override
        public void onModelChanged() {
            final CharSequence value = model.getCharSequence(attribute);
            // A value that fails the regex set current at that moment is ignored; values already
            // stored are not checked again when the regexes change later.
            if (value != null && value.toString().matches(measure.getValidationRegex(validationRegexes))) {
                // Set the initial text for this field.
                measureTexts.put(measure, value);
            }
        }
    }

    private class MaxValueChangedListener implements ModelChangedListener {
        private final VehicleMeasure measure;
        private final Attributes attribute;

        public MaxValueChangedListener(final Attributes attribute, final VehicleMeasure measure) {
            this.attribute = attribute;
            this.measure = measure;
        }
        
        @Override
        public void onModelChanged() {
            // A null limit falls back to Float.MAX_VALUE, which lifts the limit for this measure.
            Float maxValue = model.getFloat(attribute);
            if (maxValue == null) {
                maxValue = Float.MAX_VALUE;
            }
            maxValues.put(measure, maxValue);
        }
    }

    private void bindHazmatIconVisibility(final Attributes attribute, final NavImage icon) {
        // Without a bound model no listener is added; setModel calls this method only after its
        // own null check.
        if (model != null) {
            model.addModelChangedListener(attribute, new HazmatIconVisibilityListener(attribute, icon));
        }
    }

    private void applyAccentToImage(final NavImage image) {
        Drawable drawable = image.getImageDrawable();
        // Only layered drawables get the accent, applied to layer index 0; other drawables are
        // left as they are.
        if (drawable instanceof LayerDrawable) {
            AccentColorUtils.applyAccentToLayerOfDrawable(context, (LayerDrawable)drawable, 0, -1);
        }
        
    }
}
