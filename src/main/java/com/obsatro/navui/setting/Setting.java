package com.obsatro.navui.setting;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.View;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.BroadcastManager;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavSettingScreenView;
import com.obsatro.navui.viewkit.NavSettingScreenView$Attributes;

import java.util.Comparator;
import com.obsatro.navui.util.BroadcastManager$OnBroadcastListener;

/**
 * A single entry of a settings screen, inflated from XML by {@link SettingInflater}.
 * <p>
 * AppContext, Context and AttributeSet are the constructor arguments of all the sub-classes. The AttributeSet
 * provides access to the XML attributes of this Setting.
 * <p>
 * A Setting can carry an Intent that is started when it is clicked, can show a value received by broadcast
 * and can be shown or hidden by a broadcast or a public setting.
 * <p>
 * Settings that persist state (ToggleSetting and ListSetting) can be changed by VersionChange elements.
 *
 * @see SettingInflater
 */
public class Setting implements NavOnClickListener {

    /**
     * Title and label are never null after construction. Summary, key, intent and defaultValue may
     * be null.
     */
    private final AppContext appContext;
    private final CharSequence title;
    private final CharSequence label;
    private final CharSequence summary;
    private final String key;
    private final Intent intent;

    /** The version of the last VersionChange applied to this setting, "0" if none. */
    private final String version;
    /** The default value of the setting, replaced when a VersionChange is applied */
    private final Object defaultValue;
    /** True if a VersionChange has been applied. False otherwise */
    private final boolean upgradeRequired;
    /**
     * valueAction and valueStringExtra are either both null or both set, because the constructor
     * rejects one without the other. The same holds for the visible pair below.
     */
    final String valueAction;
    final String valueStringExtra;

    final String visibleAction;
    final String visibleBooleanExtra;

    /**
     * model and mView are set only between onCreateView and onDestroyView. Value and visibility
     * updates that arrive while they are null are dropped.
     */
    private Model<NavSettingScreenView$Attributes> model;
    protected View mView;

    /**
     * Serves both the value action and the visible action, so each branch checks the action and
     * its extra separately.
     */
    private final BroadcastManager$OnBroadcastListener broadcastListener =
        new BroadcastManager$OnBroadcastListener() {
        
        @Override
        public boolean onBroadcastReceived(Context context, Intent intent) {

            if (Log.entryEnabled) {
                new StringBuilder("onBroadcastReceived(), context: ").append(context).append(", intent: ")
                        .append(intent);
            }

            // A value broadcast without the configured extra is ignored and the shown value stays
            // unchanged.
            if (intent.getAction().equals(valueAction) && intent.hasExtra(valueStringExtra)) {
                applyIntentValue(intent);
            }

            if (intent.getAction().equals(visibleAction)
                    && intent.hasExtra(visibleBooleanExtra)) {
                // Visibility is kept in the public settings store under the visibleAction string
                // as key, so it survives after the view is gone.
                SystemSettings systemSettings =
                    getContext().getSystemPort().getSettings("com.obsatro.navui.public.settings");
                boolean visibility = intent.getBooleanExtra(visibleBooleanExtra, true);
                // When the value differs it is only stored, and the view update is left to
                // settingChangeListener, which is registered for this same key. When it matches,
                // storage is unchanged, so the view is set directly.
                if (visibility != systemSettings.getBoolean(visibleAction, true)) {
                    systemSettings.putBoolean(visibleAction, visibility);
                } else {
                    setVisible(visibility);
                }
            }
            
            return false;
        }
    };

    /**
     * Registered only for the visibleAction key. If the key has been removed, contains() is false
     * and the view keeps its current visibility.
     */
    private final SystemSettings.OnSettingChangeListener settingChangeListener =
        new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings systemSettings, String key) {
            if (systemSettings.contains(key)) {
                boolean visibility = systemSettings.getBoolean(key, true);
                if (Log.debugEnabled) {
                    new StringBuilder("visiblity setting changed for ").append(key).append(" new visibility:")
                            .append(visibility);
                }
                setVisible(visibility);
            }
        }
    };

    public Setting(AppContext appContext, Context context, AttributeSet attrs) {

        this.appContext = appContext;

        // Only attributes present in XML are visited, so any attribute left out stays null.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Setting,
                0, 0);

        final int N = a.getIndexCount();

        String title = null;
        String label = null;
        String summary = null;
        String key = null;
        Object value = null;

        String valueAction = null;
        String valueExtra = null;

        String visibleAction = null;
        String visibleBooleanExtra = null;

        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.Setting_title) {
                title = a.getString(attr);
            } else if (attr == R.styleable.Setting_label) {
                label = a.getString(attr);
            } else if (attr == R.styleable.Setting_summary) {
                summary = a.getString(attr);
            } else if (attr == R.styleable.Setting_key) {
                key = a.getString(attr);
            } else if (attr == R.styleable.Setting_defaultValue) {
                // readValue runs inside this constructor, before subclass fields are initialised,
                // so overrides must not depend on subclass instance state.
                value = readValue(a, attr);
            } else if (attr == R.styleable.Setting_valueAction) {
                valueAction = a.getString(attr);
            } else if (attr == R.styleable.Setting_valueStringExtra) {
                valueExtra = a.getString(attr);
            } else if (attr == R.styleable.Setting_visibleAction) {
                visibleAction = a.getString(attr);
            } else if (attr == R.styleable.Setting_visibleBooleanExtra) {
                visibleBooleanExtra = a.getString(attr);
            }
        }

        // The TypedArray must not be used after recycle(), so every attribute is copied out in the
        // loop above.
        a.recycle();

        // Empty strings instead of null let onCreateView call toString() on the label without a
        // check.
        this.title = title == null ? "" : title;
        this.label = label == null ? "" : label;
        this.key = key;
        this.summary = summary;
        this.defaultValue = value;

        // Giving only one of the pair fails inflation, for example valueAction without
        // valueStringExtra.
        if ( (valueAction != null && valueExtra == null) ||
                (valueAction == null && valueExtra != null)) {
            throw new InflateException("both valueAction and valueStringExtra must be defined");
        } else {
            this.valueAction = valueAction;
            this.valueStringExtra = valueExtra;
        }

        if ( (visibleAction != null && visibleBooleanExtra == null) ||
                (visibleAction == null && visibleBooleanExtra != null)) {
            throw new InflateException("both visibleAction and visibleBooleanExtra must be defined");
        } else {
            this.visibleAction = visibleAction;
            this.visibleBooleanExtra = visibleBooleanExtra;
        }

        // "0" means no VersionChange applied. The VersionChange constructor reads it as "keep no
        // default for the comparison".
        this.version = "0";
        this.upgradeRequired = false;
        this.intent = null;
    }

    /**
     * Creates a Setting with a VersionChange.
     * @param base
     *            the setting to copy
     * @param change
     *            a particular change to identify a version of a Setting
     * @param ignoreVersion
     *            true to apply the change regardless of the stored version and value
     */
    Setting(Setting base, VersionChange change, boolean ignoreVersion) {

        if (base == null) {
            throw new NullPointerException("Null Setting argument");
        }

        if (change == null) {
            throw new NullPointerException("Null VersionChange argument");
        }

        this.appContext = base.appContext;
        this.title = base.title;
        this.label = base.label;
        this.key = base.key;
        this.summary = base.summary;
        this.valueAction = base.valueAction;
        this.valueStringExtra = base.valueStringExtra;

        this.visibleAction = base.visibleAction;
        this.visibleBooleanExtra = base.visibleBooleanExtra;

        // getContext() reads appContext, so appContext must be assigned before this line.
        SystemSettings systemSettings = getContext().getSystemPort().getSettings("com.obsatro.navui.settings");
        // Persisted Version
        String version = systemSettings.getVersion();
        // Upgrade Version
        String versionUpgradeTo = change.getVersionUpgradeTo();
        Comparator<String> comparator =
                appContext.getSettingProvider().getVersionComparator();
        boolean isVersionChangeApplicable;
        // A stored version later than the change is an error, unless ignoreVersion is set or no
        // version is stored yet.
        if ( !ignoreVersion && !TextUtils.isEmpty(version) && comparator.compare(version, versionUpgradeTo) > 0) {
            String errorMsg = "Current VersionChange[" + change
                    + "] cannot be applied to a file with a later version[" + version + "]";
            throw new IllegalStateException(errorMsg);
        } else if ( comparator.compare(base.version, versionUpgradeTo) >= 0) {
            String errorMsg = "Current VersionChange[" + change
                    + "] version must be greater than the previous VersionChange[" + base + "]";
            throw new IllegalStateException(errorMsg);
        } else {
            Object applicableWhen = change.getApplyWhen();
            // The change is conditional only when it has an applyWhen and a stored value exists.
            // The subclass then decides from the stored value.
            if (!ignoreVersion && applicableWhen != null && systemSettings.contains(getKey()) ) {
                String defaultVersion = base.version;
                Object defaultValue = base.defaultValue;
                // With no earlier VersionChange, null is passed instead of the XML default.
                if ("0".equals(defaultVersion)) {
                    defaultValue = null;
                }
                isVersionChangeApplicable = isValueApplicable(change, defaultValue, systemSettings);
                if (isVersionChangeApplicable) {
                    this.defaultValue = change.getDefaultValue();
                    this.upgradeRequired = true;
                } else {
                    this.defaultValue = base.defaultValue;
                    this.upgradeRequired = base.upgradeRequired;
                }
            } else {
                // With no stored value, no applyWhen, or ignoreVersion set, the change's default
                // always replaces the base default.
                this.defaultValue = change.getDefaultValue();
                this.upgradeRequired = true;
            }

            if (Log.debugEnabled) {
                new StringBuilder("mDefaultValue [").append(this.defaultValue).append("] mIsUpgradeRequired[")
                        .append(this.upgradeRequired).append("]");
            }
            // The version advances even when the change was not applicable, so the next change is
            // compared against this one.
            this.version = versionUpgradeTo;
            this.intent = base.intent;
        }
    }

    Setting(Setting base, Intent intent) {

        if (base == null) {
            throw new NullPointerException("Null Setting argument");
        }

        if (intent == null) {
            throw new NullPointerException("Null Intent argument");
        }

        this.appContext = base.appContext;
        this.title = base.title;
        this.label = base.label;
        this.key = base.key;
        this.summary = base.summary;
        this.valueAction = base.valueAction;
        this.valueStringExtra = base.valueStringExtra;
        
        this.visibleAction = base.visibleAction;
        this.visibleBooleanExtra = base.visibleBooleanExtra;

        this.upgradeRequired = base.upgradeRequired;
        this.version = base.version;
        this.defaultValue = base.defaultValue;
        this.intent = intent;
        /*
         * Intents whose action is declared without a "." get the single top flag.
         */
        String action = this.intent.getAction();
        // An action with no "." gets FLAG_ACTIVITY_SINGLE_TOP. addFlags modifies the given Intent
        // object itself.
        if (null != action && -1 == action.indexOf(".")) {
            this.intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
    }

    /**
     * Get the AppContext associated with this Setting.
     *
     * @return an instance of AppContext.
     * @see com.obsatro.navui.appkit.AppContext
     */
    public AppContext getContext() {
        return appContext;
    }

    /**
     * Get the title for the Setting, as defined in XML.
     *
     * @return the human readable title for the Setting, or an empty string if not defined.
     */
    public CharSequence getTitle() {
        return title;
    }

    /**
     * Get the label for the Setting, as defined in XML.
     *
     * @return the human readable label for the Setting, or an empty string if not defined.
     */
    public CharSequence getLabel() {
        return label;
    }

    /**
     * Get the summary for the Setting, as defined in XML.
     *
     * @return the human readable summary for the Setting, or null if not defined.
     */
    public CharSequence getSummary() {
        return summary;
    }

    /**
     * @return A string for persistence. This is also called the preference key.
     */
    public String getKey() {
        return key;
    }

    /**
     * Get the Intent associated with this Setting.
     *
     * @return the Intent to launch when clicked, or null if there is none.
     */
    public Intent getIntent() {
        return intent;
    }

    protected Object getDefaultValue() {
        return defaultValue;
    }

    /**
     * The base Setting has no default value. Subclasses that persist state override this.
     */
    protected Object readValue(TypedArray a, int index) {
       return null;
    }

    /**
     * The base Setting never accepts a conditional VersionChange, so the base default and upgrade
     * flag are kept.
     */
    protected boolean isValueApplicable(VersionChange change, Object version, SystemSettings setting) {
        return false;
    }

    /**
     * Called when the view for this setting is created.
     *
     * @param context the context for instantiating views.
     * @return the created view.
     */
    public View onCreateView(Context context) {

        NavSettingScreenView settingView = getContext().getViewKit().newView(NavSettingScreenView.class, context, null);

        model = settingView.getModel();
        model.putString(NavSettingScreenView$Attributes.TITLE, label.toString());
        model.addModelCallback(NavSettingScreenView$Attributes.CLICK_LISTENER, this);

        mView = settingView.getView();
        // Must run after model and mView are set. Otherwise the current value and visibility
        // applied during registration would be dropped.
        registerReceivers();

        return mView;
    }

    /**
     * Registers the value and visibility receivers and applies their current state to the view.
     */
    protected void registerReceivers() {

        if (valueAction != null) {
            // addReceiver returns the last intent for the action, if any, so the current value is
            // shown without waiting for a new broadcast.
            Intent currentIntent = BroadcastManager.INSTANCE
                    .addReceiver(valueAction, broadcastListener);
            if (currentIntent != null && currentIntent.hasExtra(valueStringExtra)) {
                applyIntentValue(currentIntent);
            }
        }

        if (visibleAction != null) {

            final SystemSettings systemSettings = getContext().getSystemPort().getSettings(
                    "com.obsatro.navui.public.settings");
            systemSettings.registerOnSettingChangeListener(settingChangeListener, visibleAction);
            final Intent currentIntent = BroadcastManager.INSTANCE.addReceiver(visibleAction,
                    broadcastListener);

            if (Log.debugEnabled) {
                new StringBuilder("registered visible action receiver - current intent: ").append(currentIntent);
            }

            if (currentIntent != null && currentIntent.hasExtra(visibleBooleanExtra)) {
                // The listener uses the context only for logging, so null is passed here.
                broadcastListener.onBroadcastReceived(null, currentIntent);
            } else {

                final boolean visible;

                // If the extra is named "GONE", the setting starts hidden. Any other name starts
                // visible. A stored public setting overrides either default.
                if ("GONE".equals(visibleBooleanExtra)) {
                    visible = View.GONE == View.VISIBLE;
                } else {
                    visible = View.VISIBLE == View.VISIBLE;
                }

                setVisible(systemSettings.getBoolean(visibleAction, visible));
            }
        }
    }

    /**
     * Mirrors registerReceivers, using the same listener instances and keys.
     */
    protected void unregisterReceivers() {

        if (valueAction != null) {
            BroadcastManager.INSTANCE.removeReceiver(valueAction, broadcastListener);
        }

        if (visibleAction != null) {
            BroadcastManager.INSTANCE.removeReceiver(visibleAction, broadcastListener);

            final SystemSettings systemSettings = getContext().getSystemPort().getSettings(
                    "com.obsatro.navui.public.settings");
            systemSettings.unregisterOnSettingChangeListener(settingChangeListener,
                    visibleAction);
        }
    }

    private void applyIntentValue(Intent currentIntent) {
        String value = currentIntent.getStringExtra(valueStringExtra);
        if (model != null) {
            model.putString(NavSettingScreenView$Attributes.VALUE, value);
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden setting takes no space on the screen.
     */
    private void setVisible(boolean visible) {
        if (mView != null) {
            mView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Called when the view for this setting is destroyed.
     */
    public void onDestroyView() {
        // Receivers are removed before mView and model are cleared, so no late update reaches a
        // view being destroyed.
        unregisterReceivers();
        mView = null;
        if (model != null) {
            model.removeModelCallback(NavSettingScreenView$Attributes.CLICK_LISTENER, this);
            model = null;
        }
    }

    @Override
    public void onClick(View view) {

        if (null != intent) {
            String action = intent.getAction();
            if ((null != action) && (action.startsWith("action://"))) {
                appContext.newAction(Uri.parse(action)).dispatchAction();
            } else {
                getContext().getSystemPort().startScreen(intent);
            }
        }
    }

    /**
     * With no stored value under the key, the stored value is created from defaultValue, which may
     * be the upgraded default. An existing value is loaded instead.
     */
    final void validateStoredSetting() {
        if (Log.debugEnabled) {
            new StringBuilder("validateStoredSetting() [").append(getKey()).append("]");
        }

        SystemSettings systemSettings = getContext().getSystemPort().getSettings(
                "com.obsatro.navui.settings");
        if (!systemSettings.contains(getKey())) {
            initializeDefault(systemSettings, defaultValue);
        } else {
            loadStoredValue(systemSettings);
        }
    }

    /**
     * No-op in the base class. Persisting subclasses write defValue here.
     */
    protected void initializeDefault(SystemSettings settings, Object defValue) {
    }

    protected void loadStoredValue(SystemSettings settings) {
    }

    /**
     * Only persisting subclasses support version changes. The inflater calls this only for
     * ToggleSetting and ListSetting.
     */
    protected Setting applyUpgrade(VersionChange change) {
        throw new UnsupportedOperationException();
    }

    protected Setting applyDowngrade(VersionChange change) {
        throw new UnsupportedOperationException();
    }

    @SuppressWarnings("hiding")
    protected Setting withIntent(Intent intent) {
        if (intent == null) {
            throw new NullPointerException("Null Intent");
        }
        // Fields are final, so attaching an intent returns a copy. The copy has no view or model
        // of its own.
        return new Setting(this, intent);
    }

    /**
     * True once any VersionChange in the chain was applied, including one carried over from an
     * earlier change.
     */
    final boolean isUpgraded() {
        if (Log.debugEnabled) {
            new StringBuilder().append(getKey()).append(" isUpgraded() [").append(upgradeRequired).append("]");
        }
        return upgradeRequired;
    }

}
