/*
 * Turns an XML resource into a tree of Setting objects, creating each element by reflection from
 * the class of the same simple name in the setting package. inflate finds the SettingScreen root,
 * records its version and hands off to parseChildren, which walks elements recursively. Intent and
 * VersionChange elements replace the current setting with a modified copy rather than mutating it.
 * For that reason each level attaches its final copy to its parent only after its end tag, and the
 * root's final copy returns through rootSetting. Constructors are cached statically by name; the
 * argument arrays are per instance and are rewritten before each construction.
 */
package com.obsatro.navui.setting;

import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Xml;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.util.Log;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SettingInflater {

    /**
     * Version of the SettingScreen being inflated; no VersionChange may name a later version.
     */
    private String fileVersion;

    private final Context context;
    /**
     * Slots 0 and 1 are fixed by the constructor, and the later slots are overwritten before each
     * instantiate call. The static parameter arrays are initialized at class load, so their
     * lengths are available here even though they are declared below.
     */
    private final Object[] baseArgs = new Object[baseConstructorParams.length];
    private final Object[] extendedArgs = new Object[extendedConstructorParams.length];
    /**
     * Shared by every inflater and keyed only by simple class name, so each class's constructor is
     * looked up by reflection once while this class stays loaded.
     */
    private static final HashMap<String, Constructor<?>> constructorCache = new HashMap<String, Constructor<?>>();
    /**
     * Ids of SettingScreens seen in the current resource, used to reject a duplicate.
     */
    private final ArrayList<Integer> screenIds = new ArrayList<Integer>();
    /**
     * The last copy of the root setting, set when parsing of the root element ends.
     */
    private Setting rootSetting;

    /**
     * Version persisted in the settings store when this inflater was built; null or empty means
     * nothing is stored yet.
     */
    private final String deviceVersion;
    private final Comparator<String> versionComparator;

    /** The arguments for Setting constructor. */
    private static final Class<?>[] baseConstructorParams = {
        AppContext.class, Context.class, AttributeSet.class };
    /**
     * Signature of VersionChange classes: the base arguments plus the setting key and the file
     * version.
     */
    private static final Class<?>[] extendedConstructorParams = {
            AppContext.class, Context.class, AttributeSet.class, String.class, String.class };

    public SettingInflater(AppContext appContext, Context context) {
        this.context = context;
        this.baseArgs[0] = appContext;
        this.baseArgs[1] = context;
        this.extendedArgs[0] = appContext;
        this.extendedArgs[1] = context;
        this.versionComparator = appContext.getSettingProvider().getVersionComparator();
        this.deviceVersion = appContext.getSystemPort().getSettings("com.obsatro.navui.settings").getVersion();
    }

    /**
     * Create a SettingScreen and its child settings by parsing an XML resource. A Setting is created for each
     * element in the XML file.
     *
     * @param resourceId the id of the XML resource
     * @return the root SettingScreen, or null if the resource has no elements.
     */
    public SettingScreen inflate(int resourceId) {
        SettingScreen settingScreen = null;
        XmlResourceParser parser = context.getResources().getXml(resourceId);
        AttributeSet rootAttrs = Xml.asAttributeSet(parser);
        try {
            if (parser != null) {
                int type;
                int screenDepth = parser.getDepth();
                // Runs until the end tag at the starting depth or the end of the document. Each
                // start tag met at this level must be SettingScreen.
                while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > screenDepth) && type != XmlPullParser.END_DOCUMENT) {
                    if (type == XmlPullParser.START_TAG) {
                        String name = parser.getName();
                        if (!"SettingScreen".equals(name)) {
                            throw new IllegalStateException("SettingScreen must be root element");
                        }
                        // rootAttrs is a live view of the parser, so the root's attributes are
                        // read now, while the parser sits on its start tag. The same object is
                        // passed down and serves every nested element in turn.
                        settingScreen = createSetting(context.getClassLoader(), name, baseArgs, rootAttrs);
                        // Must be set before parseChildren, since every VersionChange is checked
                        // against it.
                        fileVersion = settingScreen.getVersion();
                        if (Log.debugEnabled) {
                            new StringBuilder("v").append(this.fileVersion);
                        }
                        // A null parent makes parseChildren store its final copy in rootSetting
                        // instead of adding it to a group.
                        parseChildren(parser, null, settingScreen, rootAttrs);
                        // The screen created above may have been replaced by intent or version
                        // copies, so the final instance is taken from rootSetting.
                        settingScreen = (SettingScreen) rootSetting;
                        rootSetting = null;
                    }
                }
            }
        } catch (Exception e) {
            // Every failure, including the reflection errors rewrapped by instantiate, surfaces as
            // this exception with the id in hex; for example, 2131427329 appears as 7f0b0001.
            IllegalStateException ex = new IllegalStateException("Error inflating setting id[" + Integer.toHexString(resourceId) + "]");
            ex.initCause(e);
            throw ex;
        } finally {
            // Cleared after every inflate, so screen ids are checked per resource.
            screenIds.clear();
            screenIds.trimToSize();
            parser.close();
        }
        return settingScreen;
    }

    @SuppressWarnings("hiding")
    private void parseChildren(XmlPullParser parser, Setting parent, Setting castle,
            AttributeSet attrs) throws XmlPullParserException, IOException {
        // Starts as the element's own setting and is swapped for each new copy; its last value is
        // what the parent receives.
        Setting current = castle;
        int type;
        // Depth of this element's start tag, on which the parser is positioned when called.
        final int depth = parser.getDepth();
        while (true) {
            type = parser.next();
            // Returning here skips attaching current to any parent.
            if (type == XmlPullParser.END_DOCUMENT || parser.getDepth() < depth) {
                // Left the element without reaching its end tag
                return;
            }

            if (type == XmlPullParser.START_TAG) {
                String name = parser.getName();

                if (name.equals("intent")) {
                    // Each setting may hold at most one intent.
                    if (current.getIntent() != null) {
                        throw new IllegalStateException("Attempting to add another Intent. " +
                                "Trying to replace [" + current.getIntent() + "]");
                    } else {
                        Intent intent = null;
                        try {
                            // parseIntent consumes the intent element through its end tag, so the
                            // loop resumes at the next sibling.
                            intent = Intent.parseIntent(context.getResources(), parser, attrs);
                        } catch (IOException e) {
                            XmlPullParserException ex = new XmlPullParserException(
                                    "Error parsing setting");
                            ex.initCause(e);
                            throw ex;
                        }
                        if (Log.debugEnabled) {
                            new StringBuilder("Intent[").append(intent).append("]");
                        }
                        if (intent != null) {
                            // withIntent returns a copy carrying the intent; caption and category
                            // settings throw here instead.
                            current = current.withIntent(intent);
                        }
                    }
                } else if (name.equals("VersionChange")) {
                    // Can apply VersionChange's to classes that persist state
                    if (current instanceof ToggleSetting || current instanceof ListSetting) {
                        // For example, a ToggleSetting resolves to the class
                        // ToggleSettingVersionChange in this package.
                        name = current.getClass().getSimpleName() + "VersionChange";
                        // attrs now reflects the VersionChange element, because it is a live view
                        // of the parser.
                        extendedArgs[2] = attrs;
                        extendedArgs[3] = current.getKey();
                        extendedArgs[4] = fileVersion;
                        VersionChange versionChange = instantiate(
                                context.getClassLoader(), extendedConstructorParams, name, extendedArgs);
                        String versionChangeVersion = versionChange.getVersionUpgradeTo();
                        // A VersionChange later than the file's own version is rejected.
                        int result = versionComparator.compare(versionChangeVersion, fileVersion);
                        if (result > 0) {
                            throw new IllegalArgumentException("Upgrade version["
                                    + versionChangeVersion
                                    + "] cannot be greater than the file's version["
                                    + fileVersion + "]");
                        }
                        boolean isCurrentDeviceVersionValid = !TextUtils.isEmpty(deviceVersion);
                        // With a comparator that orders these as numbers, and file version 3:
                        // device 2 with change 3 gives applicable and no downgrade, so the setting
                        // is upgraded. Device 4 is a downgrade whatever the change says. Device 3
                        // with change 2 changes nothing. An empty device version always upgrades.
                        boolean isVersionChangeApplicable = isCurrentDeviceVersionValid && versionComparator.compare(versionChangeVersion, deviceVersion) > 0;
                        boolean isDowngrade = isCurrentDeviceVersionValid && versionComparator.compare(deviceVersion, fileVersion) > 0;

                        if (Log.debugEnabled) {
                            new StringBuilder("versionChange[").append(versionChange).append("]");
                            new StringBuilder("mCurrentDeviceVersion[").append(deviceVersion).append("] mVersion[")
                                    .append(fileVersion).append("]");
                            new StringBuilder("isVersionChangeApplicable[").append(isVersionChangeApplicable)
                                    .append("] isDowngrade[").append(isDowngrade).append("]");
                        }

                        if (isDowngrade) {
                            current = current.applyDowngrade(versionChange);
                        } else if (!isCurrentDeviceVersionValid
                                || isVersionChangeApplicable) {
                            current = current.applyUpgrade(versionChange);
                        }

                        // A VersionChange element must be empty. Its end tag is consumed here, so
                        // the loop's own END_TAG check does not fire for it.
                        type = parser.next();
                        if (type != XmlPullParser.END_TAG) {
                            throw new XmlPullParserException("Expected an END_TAG");
                        }
                    } else {
                        // Only these two classes persist state, so any other owner of a
                        // VersionChange fails inflation.
                        throw new UnsupportedOperationException("VersionChange is only supported by ToggleSetting and ListSetting - Setting classes that persist state.");
                    }
                } else {
                    // Any other element name must be a class in com.obsatro.navui.setting with the
                    // base constructor.
                    Setting setting = createSetting(context.getClassLoader(), name, baseArgs, attrs);
                    // SettingScreen ids must be unique within one resource; screenIds is cleared
                    // after each inflate.
                    if (setting instanceof SettingScreen) {
                        int settingId = ((SettingScreen) setting).getId();
                        if (screenIds.contains(settingId)) {
                            throw new IllegalStateException("Duplicate SettingScreen id 0x" + Integer.toHexString(settingId));
                        } else {
                            screenIds.add(settingId);
                        }
                    }

                    // Recurse into children
                    parseChildren(parser, current, setting, attrs);
                }
            } else if (type == XmlPullParser.END_TAG) {
                // Only this element's own end tag reaches here, because nested elements' end tags
                // are consumed by the recursive call, by parseIntent or by the VersionChange
                // branch.
                break;
            }
        }

        // Once you're out of elements for this Setting, add yourself to the parent
        if (parent != null) {
            // The check runs when the child ends, so a non-group parent fails at its first nested
            // setting.
            if (parent instanceof SettingGroup) {
                ((SettingGroup) parent).addSetting(current);
            } else {
                throw new IllegalStateException("Only SettingGroup can have children");
            }
        } else {
            // Only the top-level call has a null parent, so this captures the root's final copy
            // for inflate.
            rootSetting = current;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Setting> T createSetting(ClassLoader cl, String name, Object[] args, AttributeSet attrs) {
        // Overwrites the shared array's attribute slot, so args must not be reused until the
        // constructor returns.
        args[2] = attrs;
        // The cast is unchecked; a resolved class that is not a Setting surfaces as a
        // ClassCastException where the result is used.
        T settingInstance = (T) instantiate(cl, baseConstructorParams, name, args);
        return settingInstance;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static <T extends Object> T instantiate(ClassLoader cl, Class<?>[] argumentList,
            String name, Object[] args) {
        // Cached by name alone, so a name always maps to the constructor for the parameter list
        // first used with it.
        Constructor<?> constructor = SettingInflater.constructorCache.get(name);
        try {
            T returnValue = null;
            if (constructor == null) {
                // Names are resolved only inside com.obsatro.navui.setting.
                Class clazz = cl.loadClass("com.obsatro.navui.setting."
                        + name);
                // getConstructor finds only public constructors whose parameters match exactly, so
                // each element class needs a public constructor of this shape.
                constructor = clazz.getConstructor(argumentList);
                SettingInflater.constructorCache.put(name, constructor);
            }
            // The shared args array is passed as-is, so its slots must already hold this element's
            // values.
            returnValue = (T) constructor.newInstance(args);
            return returnValue;
        } catch (ClassNotFoundException e) {
            // All reflection failures are rethrown as IllegalStateException with the original kept
            // as the cause. An InflateException from a Setting constructor therefore arrives
            // wrapped in InvocationTargetException inside it.
            IllegalStateException ex = new IllegalStateException(e.getMessage());
            ex.initCause(e);
            throw ex;
        } catch (NoSuchMethodException e) {
            IllegalStateException ex = new IllegalStateException(e.getMessage());
            ex.initCause(e);
            throw ex;
        } catch (InvocationTargetException e) {
            IllegalStateException ex = new IllegalStateException(e.getMessage());
            ex.initCause(e);
            throw ex;
        } catch (IllegalAccessException e) {
            IllegalStateException ex = new IllegalStateException(e.getMessage());
            ex.initCause(e);
            throw ex;
        } catch (InstantiationException e) {
            IllegalStateException ex = new IllegalStateException(e.getMessage());
            ex.initCause(e);
            throw ex;
        }
    }
}
