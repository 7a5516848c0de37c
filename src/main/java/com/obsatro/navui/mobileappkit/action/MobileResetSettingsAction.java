/*
 * Clears the shared preferences file com.obsatro.navui.settings but keeps three entries: the route
 * calculation token, night mode and the fuzzy search feature string. onAction first loads each
 * preserved entry, then clears the file and commits. It then writes the remembered values back and
 * commits again before notifying listeners. PreservedEntry holds one key with its value type and
 * last loaded value, and supports only String and Boolean.
 */
package com.obsatro.navui.mobileappkit.action;

import android.content.SharedPreferences;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.ResetSettingsAction;
import com.obsatro.navui.sigappkit.action.SigObservableAction;

import java.util.ArrayList;
import java.util.List;

public class MobileResetSettingsAction extends SigObservableAction implements ResetSettingsAction
{
    /**
     * Filled in the constructor; an entry of any type other than String or Boolean makes loadFrom
     * throw.
     */
    private final List<PreservedEntry<? extends Object>> preservedEntries = new ArrayList();

    public MobileResetSettingsAction(AppContext appContext, Uri uri) {
        super(appContext, uri);
        this.preservedEntries.add(new PreservedEntry(String.class, "com.obsatro.mobile.settings.MOBILE_ROUTE_CALCULATION_TOKEN"));
        this.preservedEntries.add(new PreservedEntry(Boolean.class, "com.obsatro.navui.setting.NightMode"));
        this.preservedEntries.add(new PreservedEntry(String.class, "com.obsatro.navui.setting.feature.fuzzy.search"));
    }

    @Override
    protected boolean onAction()
    {
        SharedPreferences sharedPreferences = getAppContext().getSystemPort().getApplicationContext().getSharedPreferences("com.obsatro.navui.settings", 0);
        // remember the entries that must survive the reset
        for (PreservedEntry<? extends Object> preservedEntry : this.preservedEntries) {
            preservedEntry.loadFrom(sharedPreferences);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The clear is committed on its own before the restore, so the second commit writes only
        // the preserved values.
        editor.clear();
        editor.commit();
        for (PreservedEntry<? extends Object> pe : this.preservedEntries) {
            pe.saveTo(editor);
        }
        editor.commit();
        notifyListeners();
        return true;
    }

    private static class PreservedEntry<K>
    {
        private final String key;
        /**
         * Null when the key was absent at load time, so saveTo leaves it out of the reset file.
         */
        private K value;
        private final Class<K> valueType;

        private PreservedEntry(Class<K> valueType, String key) {
            this.valueType = valueType;
            this.key = key;
        }

        /**
         * Reads the value according to valueType. For example, a stored NightMode of true loads
         * Boolean.TRUE, while a missing key sets the value to null instead of keeping an earlier
         * load.
         */
        final void loadFrom(SharedPreferences preferences)
        {
            Object unsupportedType;
            if (preferences.contains(this.key))
            {
                if (String.class.equals(this.valueType)) {
                    this.value = (K) preferences.getString(this.key, null);
                } else if (Boolean.class.equals(this.valueType)) {
                    this.value = (K) Boolean.valueOf(preferences.getBoolean(this.key, false));
                } else {
                    unsupportedType = this.valueType;
                    throw new IllegalArgumentException("Argument of type " + unsupportedType + " is not supported");
                }
            }
            else {
                this.value = null;
            }
        }

        /**
         * Writes back the value captured by loadFrom; an absent value writes nothing.
         */
        final void saveTo(SharedPreferences.Editor editor)
        {
            if (this.value != null)
            {
                if (String.class.equals(this.valueType)) {
                    editor.putString(this.key, (String) this.value);
                } else {
                    if (Boolean.class.equals(this.valueType)) {
                        editor.putBoolean(this.key, ((Boolean) this.value).booleanValue());
                    } else {
                        throw new IllegalArgumentException("Argument of type " + this.valueType + " is not supported. Something went wrong.");
                    }
                }
            }
        }
    }
}
