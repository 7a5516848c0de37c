/*
 * A group of settings that opens as a screen of its own, inflated from XML attributes that must
 * include a screen id. onCreateView builds a NavSettingScreenView, titles it from the label or,
 * when the label is empty, the title. When showValue is set, it finds the first ListSetting below
 * this screen, shows that setting's current entry and listens for changes to its key.
 * onDestroyView undoes those registrations and clears the model, so onCreateView must run first. A
 * click either goes to the parent's intent handling or starts the settings screen with this
 * screen's id.
 */
package com.obsatro.navui.setting;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.View;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.SettingsScreen;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings.OnSettingChangeListener;
import com.obsatro.navui.systemport.SystemSettings.SettingNotFoundException;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavSettingScreenView;
import com.obsatro.navui.viewkit.NavSettingScreenView$Attributes;

/**
 * A group of settings shown on a screen of its own. Holds all the information required to show a list of
 * Setting's on screen.
 */
public class SettingScreen extends SettingGroup {

    /**
     * Required resource id read from XML. It is also used as the created view's id, as the
     * "setting-id" extra on click, and as the value that lookups by id compare against.
     */
    private final int screenId;

    /**
     * Optional version string from XML; it stays null when the attribute is not declared.
     */
    private String version2;

    private final boolean showValue;

    /**
     * Resolved again on each onCreateView when showValue is set, and left null when no ListSetting
     * exists below this screen.
     */
    private ListSetting listSetting;

    /**
     * Non-null only between onCreateView and onDestroyView; the change listener checks it so that
     * notifications arriving after destroy are dropped.
     */
    Model<NavSettingScreenView$Attributes> model3;

    /**
     * Registered only for the key of listSetting, so the key passed in is that setting's key.
     */
    private final OnSettingChangeListener settingChangeListener4 = new OnSettingChangeListener() {
        @Override
        public void onSettingChanged(final SystemSettings settings, final String key) {
            // only process changes while the model is valid
            if (model3 != null) {
                updateShownValue(settings, key);
            }

        }
    };

    /**
     * Creates a new instance from an already existing one, assigning a new Intent.
     * 
     * @param sb SettingScreen base object.
     * @param intent The new Intent
     */
    private SettingScreen(final SettingScreen sb, final Intent intent) {
        // The copy shares the same model, listSetting and version objects by reference, but gets
        // its own settingChangeListener4 from the field initializer.
        super(sb, intent);
        showValue = sb.showValue;
        screenId = sb.screenId;
        model3 = sb.model3;
        listSetting = sb.listSetting;
        version2= sb.version2;
    }

    @Override
    protected final Setting withIntent(final Intent intent) {
        // A null intent is rejected here rather than later, because onClick treats a null intent
        // as the "open this screen" case.
        if (intent == null) {
            throw new NullPointerException("Null Intent");
        }

        return new SettingScreen(this, intent);
    }

    public SettingScreen(final AppContext appContext, final Context context, final AttributeSet attrs) {
        super(appContext, context, attrs);
        // -1 marks "not declared", so a missing id can be detected after the loop.
        int screenId = -1;
        boolean showValue = false;

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.rG, 0, 0);

        final int dim = typedArray.getIndexCount();
        // Only the attributes actually present in the XML are visited, so undeclared ones keep
        // their local defaults.
        for (int i = 0; i < dim; i++) {
            final int id = typedArray.getIndex(i);

            if (id == R.styleable.rJ) {
                showValue = typedArray.getBoolean(id, showValue);
            } else if (id == R.styleable.rH) {
                screenId = typedArray.getResourceId(id, -1);
            }  else if (id == R.styleable.rI) {
                version2= typedArray.getString(id);
            }
        }
        // The TypedArray is recycled before the id check, so it is released even when inflation
        // then fails.
        typedArray.recycle();

        this.showValue = showValue;

        // A screen cannot be opened or looked up without an id, so inflation fails immediately.
        if (screenId == -1) {
            throw new InflateException("SettingScreen without navui_settingScreenId");
        }
        this.screenId = screenId;
    }

    public int getId() {
        return screenId;
    }

    public String getVersion() {
        return version2;
    }

    @Override
    public View onCreateView(final Context context) {
        if (Log.entryEnabled) {
            final StringBuilder sb = new StringBuilder();
            sb.append("onCreateView() - title:").append(getLabel()).append(" id:").append(getId());
        }

        final NavSettingScreenView v = getContext().getViewKit().newView(NavSettingScreenView.class, context, null);
        model3 = v.getModel();

        // For example, an empty label with the title "Display" gives the view the title "Display";
        // a non-empty label always wins over the title.
        String label = getLabel().toString();
        if (TextUtils.isEmpty(label)) {
            label = getTitle().toString();
            model3.putString(NavSettingScreenView$Attributes.TITLE, label);
        } else {
            model3.putString(NavSettingScreenView$Attributes.TITLE, label);
        }

        if (showValue) {
            // Depth-first search that includes nested groups; only the first ListSetting found is
            // used.
            listSetting = findListSetting(this);
            if (listSetting == null) {
                if (Log.errorEnabled) {
                    final StringBuilder sb = new StringBuilder();
                    sb.append("SettingScreen ").append(getLabel())
                            .append(" has no child ListSetting required for the showValue attribute");
                }
            } else {
                final String key = listSetting.getKey();
                final SystemSettings settings = getContext().getSystemPort().getSettings("com.obsatro.navui.settings");

                // The current value is shown once before the listener is registered, so the row is
                // filled even if the setting never changes.
                updateShownValue(settings, key);
                settings.registerOnSettingChangeListener(settingChangeListener4, listSetting.getKey());
            }
        }

        // Clicks on the view reach onClick through this callback, which onDestroyView removes
        // again.
        model3.addModelCallback(NavSettingScreenView$Attributes.CLICK_LISTENER, this);

        mView = v.getView();
        v.getView().setId(getId());

        // Paired with unregisterReceivers in onDestroyView.
        registerReceivers();

        return mView;
    }

    /**
     * Finds the first ListSetting in the given setting or its descendants.
     * 
     * @param setting The base SettingObject that will be search, also can be a ListSetting itself
     * @return The one ListSetting found. {@code null} otherwise.
     */
    private ListSetting findListSetting(final Setting setting) {
        if (Log.entryEnabled) {
            final StringBuilder sb = new StringBuilder();
            sb.append("getListSetting() title:").append(getLabel()).append(" id:").append(getId()).append(" setting:")
                    .append(setting);
        }

        // Pre-order search. With children [toggle, group containing list A, list B], list A is
        // returned, and B is never reached.
        ListSetting result = null;
        if (setting instanceof ListSetting) {
            result = (ListSetting) setting;
        } else {
            if (setting instanceof SettingGroup) {
                final SettingGroup settingGroup = (SettingGroup) setting;

                for (int i = 0; i < settingGroup.getSettingCount(); i++) {
                    result = findListSetting(settingGroup.getSetting(i));
                    if (result != null) {
                        break;
                    }
                }
            }
        }

        return result;
    }

    @Override
    public void onDestroyView() {
        unregisterReceivers();

        // The same two conditions that led to registration in onCreateView, so only a listener
        // that was actually registered is removed.
        if (showValue && listSetting != null) {
            getContext().getSystemPort().getSettings("com.obsatro.navui.settings")
                    .unregisterOnSettingChangeListener(settingChangeListener4, listSetting.getKey());
        }

        // Dereferences model3 without a check, so this must follow a matching onCreateView.
        model3.removeModelCallback(NavSettingScreenView$Attributes.CLICK_LISTENER, this);
        model3 = null;
    }

    @Override
    public void onClick(final View v) {
        final Intent intent = getIntent();

        if (intent != null) {
            // Delegate to parent
            super.onClick(v);
        } else {
            // The action is the SettingsScreen class's simple name, and the id in the extras
            // identifies which screen to show.
            final Intent screenIntent = new Intent(SettingsScreen.class.getSimpleName());

            final Bundle extras = new Bundle();
            extras.putInt("setting-id", getId());

            screenIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            screenIntent.putExtras(extras);

            getContext().getSystemPort().startScreen(screenIntent);
        }
    }

    /**
     * Updates the shown value with the entry of the setting's current value.
     * 
     * @param settings The system settings
     * @param key The key of the setting changing
     */
    private void updateShownValue(final SystemSettings settings, final String key) {
        CharSequence value = null;

        try {
            // Maps the stored raw value to its display entry. A key with no stored value raises an
            // error, because showValue needs a value to display.
            value = listSetting.getEntryByValue(settings.getString(key));
        } catch (final SettingNotFoundException exc) {
            if (Log.errorEnabled) {
                final StringBuilder sb = new StringBuilder();
                sb.append("Setting with key ").append(getKey())
                        .append(" does not have a value set, can't have showValue = true without a default value in SystemSettings");
            }
            throw new RuntimeException("Setting with key " + getKey()
                    + " does not have a value set, can't have showValue = true without a default value in SystemSettings", exc);
        }

        // A stored value that matches no entry leaves the previously shown value in place.
        if (value != null) {
            model3.putString(NavSettingScreenView$Attributes.VALUE, value.toString());
        }
    }
}
