package com.obsatro.navui.appkit;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.action.ActionUriUtils;
import com.obsatro.navui.appkit.action.ObservableAction;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.appkit.directive.DirectiveSet$DirectiveCategory;
import com.obsatro.navui.appkit.menu.MenuModel;
import com.obsatro.navui.appkit.menu.MenuModelListener;
import com.obsatro.navui.audiodrmkit.AudioDrmContext;
import com.obsatro.navui.promptkit.PromptContext;
import com.obsatro.navui.scriptport.ScriptContext;
import com.obsatro.navui.setting.SettingProvider;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechAppContext;
import com.obsatro.navui.systemport.ApplicationConfiguration;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.Collection;
import java.util.Map;

/**
 * The holder of the application's kits and contexts.
 */
public interface AppContext {

    /** Lifecycle phase. */
    void onCreate(Context context, Bundle savedInstanceState);

    /** Lifecycle phase. */
    void onResume();

    /** Lifecycle phase. */
    void onPause();

    /** Lifecycle phase. */
    void onDestroy();

    /** Lifecycle phase. */
    void onLocaleChanged();

    /** Lifecycle phase.
     * 
     * Release instances for DI, components and anything else
     * which might hold a reference to an Activity.
     */
    void onReleaseActivityBoundResources();

    /** Lifecycle phase. */
    void onSaveInstanceState(Bundle outState);

    /** Lifecycle phase. */
    void onRestoreInstanceState(Bundle savedInstanceState);

    /**
     * Universally release this context's references.
     */
    void release();

    /**
     * Get the <code>SystemPort</code> instance.
     * 
     * @return a <code>SystemContext</code> instance.
     */
    SystemContext getSystemPort();

    /**
     * Get the <code>SpeechAppContext</code> instance.
     * 
     * @return a <code>SpeechAppContext</code> instance.
     */
    SpeechAppContext getSpeechAppKit();

    /**
     * Get the <code>PromptContext</code> instance.
     * 
     * @return a <code>PromptContext</code> instance.
     */
    PromptContext getPromptKit();

    /**
     * Get the <code>TaskContext</code> instance.
     * 
     * @return a <code>TaskContext</code> instance.
     */
    TaskContext getTaskKit();

    /**
     * Get the <code>ViewContext</code> instance.
     * 
     * @return a <code>ViewContext</code> instance.
     */
    ViewContext getViewKit();

    /**
     * Get the <code>AudioDrmContext</code> instance.
     * 
     * @return a <code>AudioDrmContext</code> instance.
     */
    AudioDrmContext getAudioDrmKit();

    /**
     * Get the <code>ScriptContext</code> instance.
     * 
     * @return a <code>ScriptContext</code> instance.
     */
    ScriptContext getScriptPort();

    /**
     * Get the <code>ApplicationConfiguration</code> instance.
     * 
     * @return an <code>ApplicationConfiguration</code> instance.
     */
    ApplicationConfiguration getApplicationConfiguration();

    /**
     * Get the <code>ActionUriUtils</code> instance.
     * 
     * @return an <code>ActionUriUtils</code> instance.
     */
    ActionUriUtils getActionUriUtils();

    /**
     * Get the <code>SettingProvider</code> instance.
     * 
     * @return a <code>SettingProvider</code> instance.
     */
    SettingProvider getSettingProvider();

    /**
     * Get a kit (context) by name.
     *
     * @param kitName Name of the kit to fetch
     * @return A <code>ObservableContext</code> instance matching the name.
     */
    ObservableContext getKit(String kitName);

    /**
     * Add a new kit to the AppContext.
     *
     * @param kit The kit to add
     * @param kitName Name of the kit to add
     */
    void addKit(ObservableContext kit, String kitName);

    /**
     * Removes an added kit.
     * @param kitName Name of the kit to remove.
     */
    void removeKit(String kitName);

    /**
     * The default map to use.<br/>
     * To access map specific methods.
     *
     * @return the default map.
     */
    AppContext$DefaultMap getDefaultMap();

    /**
     * Return global DirectiveSet, which summarizes all directives.
     *
     * @return global DirectiveSet
     */
    DirectiveSet getGlobalDirectiveSet();

    /**
     * Return global categories.
     *
     * @return global categories
     */
    Map<CharSequence, DirectiveSet$DirectiveCategory> getGlobalCategories();

    /**
     * Add a new extension to the AppContext.
     *
     * @param type The interface the extension implements.
     * @param ext  The extension to add
     */
    void addExt(Class<? extends ExtAppContext> type, ExtAppContext ext);

    /**
     * Removes registered extension (by type) from the AppContext.
     *
     * @param type The type to remove
     * @param ext  The extension
     */
    void removeExt(Class<? extends ExtAppContext> type, ExtAppContext ext);

    /**
     * Get all registered extensions of the provided type.
     *
     * @param type The type of applications to fetch.
     * @return A <code>Collection</code> with all extensions of <code>type</code>.
     */
    <T extends ExtAppContext> Collection<T> getExts(Class<T> type);

    /**
     * Add an extension change listener for all extApps of the specified type.
     *
     * @param listener The listener to add.
     */
    void addExtChangeListener(final AppContext$ExtChangeListener listener);

    /**
     * Remove an extension change listener for all ExtApps.
     *
     * @param listener The listener to remove.
     */
    void removeExtChangeListener(final AppContext$ExtChangeListener listener);

    /**
     * Inflate a DirectiveSet.
     *
     * @param directiveSetId  The id of the directiveSet to load.
     * @param parentSet       data object to which to add this data.
     * @return The parentSet with the new data added.
     */
    public DirectiveSet inflateDirectiveSet(final int directiveSetId, final DirectiveSet parentSet);

    /**
     * Creates a new <code>Action</code> with a specific URI.
     *
     * @param <T> The class of the <code>Action</code> object to create
     * @param uri The URI defining the action.
     * @return An <code>Action</code> object corresponding to the supplied URI.
     * @see Action
     */
    public <T extends Action> T newAction(Uri uri);

    /**
     * Create a new <code>AppScreen</code>.
     *
     * @param <T> The base class of the <code>AppScreen</code> to create
     * @param screenName The name of the <code>AppScreen</code> to create.
     * @return A new instance of <code>AppScreen</code> with name <code>screenName</code>.
     */
    public <T extends AppScreen> T newScreen(CharSequence screenName);

    /**
     * Add an Observable action.
     */
    void addObservableAction(ObservableAction action);

    /**
     * Get the provider of registered screens.
     *
     * @return the <code>RegisteredScreenProvider</code>.
     */
    RegisteredScreenProvider getRegisteredScreenProvider();

    /**
     * This is the read side of setRootScreenProvider, declared below.
     */
    RootScreenProvider getRootScreenProvider();
    /**
     * Indicates that a new RootScreen is being set
     * @param rootScreenProvider
     */
    public void setRootScreenProvider(RootScreenProvider rootScreenProvider);
    /**
     * User defined method to provide a object which can be stored in the cache associated to the current activity (e.g.
     * the current navigation application).
     * 
     * @param context the application context
     * @param layoutInflater the LayoutInflater object used to inflate views.
     * @return will this method returns null no object will be added to the cache.
     */
    public Object provideObjectToCache(Context context, LayoutInflater layoutInflater);

    /**
     * Expose the signal that the cache is about to be reset.
     */
    void resetCachedObjects();

    /**
     * Initialization routine for the audio of the <code>AppContext</code>.
     */
    void initializeAudio();

    /**
     * Initialization of Menu and UI
     * 
     * @param context Context to build menu
     * @param firstLaunch if this app is created for first time
     */
    void initMenus(Context context, boolean firstLaunch);

    /**
     * Releases the menus built for the given context.
     * 
     * @param context the context which for which the menu was built.
     */
    void releaseMenus(Context context);

    /**
     * Add MenuModelListener to the list of all listeners.
     *
     * @param listener listener to add.
     */
    void addMenuModelListener(MenuModelListener listener);

    /**
     * Remove a listener to the list.
     *
     * @param listener listener to remove.
     */
    public void removeMenuModelListener(MenuModelListener listener);

    /**
     * Get MenuModel.
     *
     * @return MenuModel .
     */
    MenuModel getMenuModel(AppContext$MenuSet$Type type);
    /**
     * set supported theme to list.
     *
     * @param details supported themes.
     */
    void registerSupportedThemes(Map<String, ThemeDetails> details);

    /**
     * get Supported Theme.
     *
     * @return Supported theme.
     */
    Map<String, ThemeDetails> getSupportedThemes();
    
    /**
     * Check if the AppContext is shutting down
     * 
     * @return true if shut down has started
     */
    boolean isShutdown();
}
