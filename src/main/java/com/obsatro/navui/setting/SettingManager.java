package com.obsatro.navui.setting;

import android.content.Context;
import android.text.TextUtils;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Log;

/**
 * Utility class to manage a Setting tree
 */
public class SettingManager {
    /**
     * Null when initialise was given resource id 0, meaning there is no setting tree.
     */
    private final SettingScreen rootScreen;

    /**
     * Set once the stored settings version has been compared with the xml version for this
     * instance.
     */
    private boolean xmlChecked;

    private static SettingManager instance;

    /**
     * Value requested by checkXmlOnNextInitialise for the next manager's xmlChecked, or null if none.
     */
    private static Boolean xmlCheckedOnNextInitialise;

    /**
     * Initialises the SettingManager.
     * 
     * @param context The AppContext used to inflate the settings and to access the system settings
     * @param androidContext The android context. Its application context is used to inflate the Setting
     *            configurations.
     * @param rootScreenResId Resource id of the root setting screen
     */
    public static void initialise(final AppContext context, final Context androidContext, final int rootScreenResId) {
        // A new manager and a freshly inflated tree are built on every call. Inflation uses the
        // application context, not the caller's context, because the manager is kept in a static
        // field.
        final SettingManager settingManager = new SettingManager(context, androidContext.getApplicationContext(),
                rootScreenResId);
        if (xmlCheckedOnNextInitialise != null) {
            settingManager.xmlChecked = xmlCheckedOnNextInitialise;
            xmlCheckedOnNextInitialise = null;
        }
        // The instance is published before the version check, so it is already replaced even if
        // validation below throws.
        instance = settingManager;

        // The version check and validation are skipped when there is no tree.
        if (!settingManager.xmlChecked && settingManager.rootScreen != null) {
            final SystemSettings settings = context.getSystemPort().getSettings("com.obsatro.navui.settings");

            // A missing or empty xml version is stored as "undefined". A tree without a version is
            // then validated once, and matches on later runs until a version is added.
            String xmlVersion = settingManager.rootScreen.getVersion();
            if (TextUtils.isEmpty(xmlVersion)) {
                xmlVersion = "undefined";
            }

            if (Log.debugEnabled) {
                final StringBuilder sb = new StringBuilder();
                sb.append("xmlVersion[").append(xmlVersion).append("]");
            }

            // Stored values are validated only when the xml version differs from the stored one.
            // The new version is written after validation, so if validation throws, the old
            // version stays and validation runs again next time.
            if (!xmlVersion.equals(settings.getVersion())) {
                initSettingTree(settingManager.rootScreen);
                settings.setVersion(xmlVersion);
            }
            settingManager.xmlChecked = true;
        }
    }

    /**
     * Finds a {@link SettingScreen} by id. MUST be called after
     * {@link #initialise(AppContext, android.content.Context, int)}.
     * 
     * @param id The id of the {@link SettingScreen} to look for
     * @return The {@link SettingScreen} with the requested id or {@code null} if not found. Throws an
     *         {@link IllegalStateException} if initialise(AppContext, android.content.Context, int) was not called.
     */
    public static SettingScreen findScreenById(final int id) {
        // findScreen needs the tree built by initialise.
        if (instance == null) {
            throw new IllegalStateException("You MUST call initialise before SettingManager#getSetting(String)");
        }

        return instance.findScreen(id);
    }

    /**
     * Force the next system settings version check (must be called after initialise).
     * 
     * @param forceVerisonCheckOnNextInitialise Use {@code true} to trigger a check, {@code false} otherwise.
     */
    public static void checkXmlOnNextInitialise(final boolean forceVerisonCheckOnNextInitialise) {
        if (instance == null) {
            throw new IllegalStateException("You must initialise SettingManager before calling this method");
        }

        // true clears the flag, so the version check is not skipped; false marks it as done.
        instance.xmlChecked = !forceVerisonCheckOnNextInitialise;
        xmlCheckedOnNextInitialise = !forceVerisonCheckOnNextInitialise;
    }

    /**
     * Hidden constructor instantiated from initialise.
     * 
     * @param context The AppContext used to inflate the settings
     * @param androidContext The android context used to inflate the Setting configurations.
     * @param rootScreenResId Resource id of the root setting screen, or 0 for none
     */
    private SettingManager(final AppContext context, final Context androidContext, final int rootScreenResId) {
        final SettingInflater inflater = new SettingInflater(context, androidContext);
        // 0 is never a valid resource id, so it is used to mean "no root screen".
        if (rootScreenResId == 0) {
            rootScreen = null;
        } else {
            rootScreen = inflater.inflate(rootScreenResId);
        }
    }

    /**
     * Searches the setting tree for a {@link SettingScreen} with the given id.
     * 
     * @param id The {@link SettingScreen} id
     * @return The {@link SettingScreen} if one with the given id was found. Otherwise, returns {@code null}
     */
    private SettingScreen findScreen(final int id) {
        return rootScreen == null ? null : searchScreen(rootScreen, id);
    }

    /**
     * Validates the stored values of the given setting and, recursively, of all its children.
     * 
     * @param root The current root node.
     */
    private static void initSettingTree(final Setting root) {
        // Null children are skipped. Recursion depth equals the depth of the tree.
        if (root != null) {
            // Pre-order: a group's own stored value is validated before those of its children.
            root.validateStoredSetting();
            if (root instanceof SettingGroup) {
                final SettingGroup group = (SettingGroup) root;
                for (int i = 0, count = group.getSettingCount(); i < count; i++) {
                    initSettingTree(group.getSetting(i));
                }
            }
        }
    }

    /**
     * Sequentially travels the Setting tree until the SettingScreen with the given id is found. Loops on the child
     * SettingScreens recursively.
     * 
     * @param root The current root node.
     * @param id The id uniquely identifying the SettingScreen object
     * @return The SettingScreen with the specified id, {@code null} otherwise.
     */
    private static SettingScreen searchScreen(SettingScreen root, final int id) {
        // Depth-first, pre-order search; the first screen with a matching id wins. Only
        // SettingScreen children are descended into, so screens nested inside other kinds of group
        // are not found.
        if (id != root.getId()) {
            SettingScreen found = null;
            for (int i = 0, count = root.getSettingCount(); i < count; i++) {
                final Setting setting = root.getSetting(i);
                if (setting instanceof SettingScreen) {
                    found = searchScreen((SettingScreen) setting, id);
                    if (found != null) {
                        break;
                    }
                }
            }
            root = found;
        }

        return root;
    }
}
