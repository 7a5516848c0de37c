/*
 * Keeps an input field's validation mode, NORMAL or WARN, in a model attribute by running a
 * validator over the model's value attribute. Checking starts lazily: nothing is validated until
 * the field first loses focus or validate() is called, and after that every text change rechecks
 * the mode. The adjusted flag and the mode are saved to and restored from a Bundle, so this
 * behaviour survives recreation.
 */
package com.obsatro.navui.mobileappkit.controllers;
import com.obsatro.navui.controlport.NavInputField$InputFieldMode;


import com.obsatro.navui.controlport.NavInputField;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;

import com.obsatro.navui.controlport.NavInputField;
import com.obsatro.navui.controlport.NavTextWatcher;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.utilkit.validator.Validator;
import com.obsatro.navui.utilkit.validator.Validator;

import java.util.List;

public class InputFieldController<K extends Enum<K> & Model$Attributes> implements NavTextWatcher {
    private final Model<K> model;
    private final Validator validator;
    private final K valueAttribute;
    private final K modeAttribute;
    private final boolean trimInput;
    /**
     * False until the first updateMode call; it controls whether afterTextChanged revalidates.
     */
    private boolean adjusted;

    public InputFieldController(Model<K> model, Validator validator, K valueAttribute, K modeAttribute, boolean trimInput) {
        this.model = model;
        this.validator = validator;
        this.valueAttribute = valueAttribute;
        this.modeAttribute = modeAttribute;
        this.trimInput = trimInput;
        this.adjusted = false;
        // Starts in NORMAL, so an untouched field shows no warning and isValid reports true.
        this.model.putEnum(this.modeAttribute, NavInputField$InputFieldMode.NORMAL);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (this.adjusted) {
            updateMode();
        }
    }

    private void updateMode() {
        this.adjusted = true;
        CharSequence cs = this.model.getCharSequence(this.valueAttribute);
        // An empty issue list means valid; any issue at all switches the field to WARN.
        if (this.validator.validate(cs).isEmpty()) {
            this.model.putEnum(this.modeAttribute, NavInputField$InputFieldMode.NORMAL);
        } else {
            this.model.putEnum(this.modeAttribute, NavInputField$InputFieldMode.WARN);
        }
    }

    public boolean isValid() {
        // Reads the stored mode rather than validating, so it reflects the last updateMode call or
        // the restored state.
        return ((NavInputField$InputFieldMode) this.model.getEnum(this.modeAttribute)) == NavInputField$InputFieldMode.NORMAL;
    }

    public List<Validator.ValidationIssue> validate() {
        CharSequence cs = this.model.getCharSequence(this.valueAttribute);
        // With trimming on, the trimmed text is written back to the model first, e.g. "  abc "
        // becomes "abc", so the mode and the returned issues both judge the stored trimmed text.
        if (this.trimInput && !TextUtils.isEmpty(cs)) {
            String trim = cs.toString().trim();
            if (!trim.equals(cs.toString())) {
                cs = trim;
                this.model.putCharSequence(this.valueAttribute, cs);
            }
        }
        updateMode();
        return this.validator.validate(cs);
    }

    public void onFocusChanged(boolean hasFocus) {
        // Only the first loss of focus triggers validation; after that, afterTextChanged keeps the
        // mode current.
        if (!this.adjusted && !hasFocus) {
            updateMode();
        }
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(this.model.getCharSequence(this.valueAttribute));
    }

    public void onSaveInstanceState(Bundle bundle) {
        bundle.putBoolean("Previous_state_validity", isValid());
        bundle.putBoolean("Previous_state_adjusted", this.adjusted);
    }

    public void initializeStateFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("Previous_state_validity")) {
            // The saved validity boolean maps back to NORMAL or WARN; with no saved key, the
            // constructor's NORMAL stays.
            this.model.putEnum(this.modeAttribute, savedInstanceState.getBoolean("Previous_state_validity") ? NavInputField$InputFieldMode.NORMAL : NavInputField$InputFieldMode.WARN);
            this.adjusted = savedInstanceState.getBoolean("Previous_state_adjusted");
        }
    }
}
