package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$ModelCallback;
import android.text.Editable;

import com.obsatro.navui.core.Model;

/**
 * Listener for text changes of an input field; the calls are those of Android's TextWatcher.
 */
public interface NavTextWatcher extends Model$ModelCallback {

    /**
     * See {@link android.text.TextWatcher#beforeTextChanged}.
     */
    void beforeTextChanged(CharSequence s, int start, int count, int after);

    /**
     * See {@link android.text.TextWatcher#onTextChanged}.
     */
    void onTextChanged(CharSequence s, int start, int before, int count);

    /**
     * See {@link android.text.TextWatcher#afterTextChanged}.
     */
    void afterTextChanged(Editable s);
}
