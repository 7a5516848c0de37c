/*
 * Reads parallel entry and value arrays from the XML attributes and rejects definitions where
 * their lengths differ. onCreateView fills a list view model from the "com.obsatro.navui.settings"
 * store and then keeps both sides in sync: a checked row is written back to the store, and a store
 * change moves the checked row. onDestroyView undoes those registrations and must follow
 * onCreateView. Copies made for an intent, an upgrade or a downgrade reuse the same arrays. When
 * the stored value is loaded, it is replaced by the default if it is not a string or the setting
 * was upgraded.
 */
package com.obsatro.navui.setting;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.controlport.NavOnCheckedChangeListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.viewkit.NavListSettingView;
import com.obsatro.navui.viewkit.NavListSettingView$Attributes;

/**
 * A setting whose value is one of a list of values, shown as the list of their entries. The value
 * is stored as a string; the entries and values come from the string arrays of its XML
 * definition, in the same order.
 */
public class ListSetting extends Setting implements NavOnCheckedChangeListener {

    /**
     * Index i here is the label of entryValues[i]; the length check in the constructor keeps the
     * two arrays aligned.
     */
    private final CharSequence[] entries;

    private final CharSequence[] entryValues;

    /**
     * Non-null only between onCreateView and onDestroyView, which is why valueListener checks it.
     */
    private Model<NavListSettingView$Attributes> listModel;

    /**
     * Maps the new stored string to its row; a value not in the list, or a null one, puts index
     * -1.
     */
    private final SystemSettings.OnSettingChangeListener valueListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(final SystemSettings settings, final String key) {
            if (listModel != null) {
                listModel.putInt(NavListSettingView$Attributes.CURRENT_ENTRY, indexOfValue(settings.getString(key, null)));
            }
        }
    };

    public ListSetting(final AppContext appContext, final Context context, final AttributeSet attrs) {
        super(appContext, context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ListSetting, 0, 0);
        final CharSequence[] readEntries = a.getTextArray(R.styleable.ListSetting_entries);
        final CharSequence[] readValues = a.getTextArray(R.styleable.ListSetting_entryValues);
        a.recycle();
        // A missing array becomes empty, so a definition with neither array yields a list with no
        // entries and passes the check.
        entries = (readEntries != null) ? readEntries : new CharSequence[0];
        entryValues = (readValues != null) ? readValues : new CharSequence[0];
        // For example, 3 entries and 2 values throws here.
        if (entries.length != entryValues.length) {
            throw new IllegalArgumentException("ListSetting " + getKey() + " has " + entries.length + " entries and "
                    + entryValues.length + " values");
        }
    }

    private ListSetting(final ListSetting base, final Intent intent) {
        super(base, intent);
        // The copy shares the base's arrays rather than duplicating them.
        entries = base.entries;
        entryValues = base.entryValues;
    }

    private ListSetting(final ListSetting base, final VersionChange versionChange, final boolean forceApply) {
        super(base, versionChange, forceApply);
        entries = base.entries;
        entryValues = base.entryValues;
    }

    /**
     * @return The entry of a value, or null when the value is not in the list.
     */
    public CharSequence getEntryByValue(final String value) {
        final int index = indexOfValue(value);
        return (index >= 0) ? entries[index] : null;
    }

    /**
     * Linear scan where the first match wins for duplicate values; a null value matches nothing
     * and gives -1.
     */
    final int indexOfValue(final String value) {
        for (int i = 0; i < entryValues.length; i++) {
            // The arrays hold CharSequence, so each value is turned into a String before
            // comparing.
            if (entryValues[i].toString().equals(value)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected final Object readValue(final TypedArray a, final int index) {
        return a.getString(index);
    }

    @Override
    protected final boolean isValueApplicable(final VersionChange versionChange, final Object settingsValue,
            final SystemSettings settings) {
        // Any stored value counts as applicable under every version change.
        return true;
    }

    @Override
    protected final Setting withIntent(final Intent intent) {
        if (intent == null) {
            throw new NullPointerException("Null Intent");
        }
        return new ListSetting(this, intent);
    }

    @Override
    protected final Setting applyUpgrade(final VersionChange versionChange) {
        // An upgrade passes forceApply false, while a downgrade passes true; both validate the
        // change first.
        return new ListSetting(this, checkChange(versionChange), false);
    }

    @Override
    protected final Setting applyDowngrade(final VersionChange versionChange) {
        return new ListSetting(this, checkChange(versionChange), true);
    }

    private VersionChange checkChange(final VersionChange versionChange) {
        if (versionChange == null) {
            throw new NullPointerException("Null VersionChange");
        }
        // The change must belong to this setting's key; a change for key "a" applied to setting
        // "b" throws.
        if (!versionChange.getParentKey().equals(getKey())) {
            throw new IllegalArgumentException("Key mismatch. VersionChange has parentKey["
                    + versionChange.getParentKey() + "] and ListSetting key is[" + getKey() + "]");
        }
        return versionChange;
    }

    @Override
    public View onCreateView(final Context context) {
        final NavListSettingView view = getContext().getViewKit().newView(NavListSettingView.class, context, null);
        listModel = view.getModel();
        // The model receives plain String copies of the entries.
        final String[] entryTexts = new String[entries.length];
        for (int i = 0; i < entries.length; i++) {
            entryTexts[i] = entries[i].toString();
        }
        listModel.putString(NavListSettingView$Attributes.TITLE, getLabel().toString());
        listModel.putObject(NavListSettingView$Attributes.ENTRIES, entryTexts);
        final SystemSettings settings = getContext().getSystemPort().getSettings("com.obsatro.navui.settings");
        // A stored value missing from the list yields index -1.
        listModel.putInt(NavListSettingView$Attributes.CURRENT_ENTRY,
                indexOfValue(settings.getString(getKey(), (String) getDefaultValue())));
        listModel.addModelCallback(NavListSettingView$Attributes.CHECKED_CHANGE_LISTENER, this);
        settings.registerOnSettingChangeListener(valueListener, getKey());
        mView = view.getView();
        // Paired with unregisterReceivers in onDestroyView.
        registerReceivers();
        return mView;
    }

    @Override
    public void onDestroyView() {
        unregisterReceivers();
        getContext().getSystemPort().getSettings("com.obsatro.navui.settings")
                .unregisterOnSettingChangeListener(valueListener, getKey());
        // listModel is null before onCreateView, so this requires a preceding onCreateView.
        listModel.removeModelCallback(NavListSettingView$Attributes.CHECKED_CHANGE_LISTENER, this);
        // Clearing it turns later valueListener calls into no-ops.
        listModel = null;
    }

    /**
     * The entry the user checked becomes the stored value.
     */
    @Override
    public void onCheckedChanged(final int checkedItem) {
        // Out-of-range rows, such as -1, store nothing.
        if (checkedItem >= 0 && checkedItem < entryValues.length) {
            initializeDefault(getContext().getSystemPort().getSettings("com.obsatro.navui.settings"),
                    entryValues[checkedItem].toString());
        }
    }

    @Override
    protected final void initializeDefault(final SystemSettings systemSettings, final Object defaultValue) {
        // The cast holds for defaults from readValue, which reads them with getString.
        systemSettings.putString(getKey(), (String) defaultValue);
    }

    /**
     * A stored value of another type, or any stored value after an upgrade, is replaced by the
     * default.
     */
    @Override
    protected final void loadStoredValue(final SystemSettings systemSettings) {
        final String key = getKey();
        try {
            // The result is discarded; the call only probes that a string is stored under the key.
            systemSettings.getString(key);
            if (isUpgraded()) {
                systemSettings.putString(key, (String) getDefaultValue());
            }
        } catch (final ClassCastException exception) {
            systemSettings.putString(key, (String) getDefaultValue());
        } catch (final SystemSettings.SettingNotFoundException exception) {
            // A missing key is reported as an unchecked exception naming the key.
            throw new RuntimeException("Setting key[" + key + "] not present");
        }
    }
}
