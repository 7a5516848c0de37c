/*
 * Extends the shared app context for the mobile app. It starts the lifecycle manager only once
 * both the Android create callback and the system-ready callback have arrived. Screens and actions
 * are resolved first through registered extensions and then by reflection on Mobile-prefixed class
 * names. A counted blocking state is reported to observers, and resume and pause are passed on to
 * visibility listeners. onCreate and onReady each set one flag and then try the start, so their
 * order does not matter, and onDestroy clears all three flags.
 */
package com.obsatro.navui.mobileappkit;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppScreen;
import com.obsatro.navui.appkit.AppStates$AppState;
import com.obsatro.navui.appkit.AppStates$AppStateBlocker;
import com.obsatro.navui.appkit.AppStates$AppStateObserver;
import com.obsatro.navui.appkit.AppStates$AppStateProvider;
import com.obsatro.navui.appkit.ExtAppScreenContext;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.audiodrmkit.AudioDrmContext;
import com.obsatro.navui.mobileappkit.controllers.globalobservers.GlobalObserverController;
import com.obsatro.navui.mobileappkit.featurecontrol.MobileFeatureControlledSettingsController;
import com.obsatro.navui.mobileappkit.lifecycle.ApplicationLifecycleManager;
import com.obsatro.navui.mobileappkit.lifecycle.LifecycleManager;
import com.obsatro.navui.mobileappkit.lifecycle.LifecycleManager.LifeCycle;
import com.obsatro.navui.mobileappkit.lifecycle.LifecycleManagerFactory;
import com.obsatro.navui.mobileappkit.util.BuildInfoUtils;
import com.obsatro.navui.powersavingkit.AppVisibility;
import com.obsatro.navui.powersavingkit.AppVisibility$AppVisibilityListener;
import com.obsatro.navui.promptkit.PromptContext;
import com.obsatro.navui.scriptport.ScriptContext;
import com.obsatro.navui.sigappkit.MapInfoManager;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.sigappkit.menu.MenuUtils;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechAppContext;
import com.obsatro.navui.systemport.ApplicationConfiguration;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.ViewContext;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

public class MobileAppContext extends SigAppContext implements AppStates$AppStateBlocker, AppStates$AppStateProvider, AppVisibility {

    /**
     * Constructor parameter types of reflectively created screens and actions.
     */
    private static final Class<?>[] screenConstructorTypes = new Class[] {
            SigAppContext.class
    };
    /**
     * Actions are built reflectively with this context and the menu URI, in that order.
     */
    private static final Class<?>[] actionConstructorTypes = new Class[] {
            AppContext.class, Uri.class
    };
    /**
     * Set by onReady. Together with contextCreated it gates the single lifecycle start in
     * createModels2.
     */
    private boolean systemReady;
    /**
     * Guards onCreate, so observer setup and the start attempt run once until onDestroy resets it.
     */
    private boolean contextCreated;
    private boolean lifecycleStarted;

    private final Object stateLock = new Object();
    /**
     * Number of acquireBlockingState calls not yet released; the state is BLOCKED while it is
     * above zero. It is atomic because releaseBlockingState reads it before taking the lock.
     */
    private final AtomicInteger blockingCount = new AtomicInteger(0);
    /**
     * Starts as BLOCKED with a count of zero. The first acquire therefore notifies nobody, because
     * setState skips unchanged values. RUNNING is reached only by an acquire followed by its
     * matching release.
     */
    private AppStates$AppState state = AppStates$AppState.BLOCKED;
    /**
     * A copy-on-write set, so listeners can be added or removed while releaseTasks iterates over
     * it, and the same listener is never held twice.
     */
    private final Set<AppVisibility$AppVisibilityListener> visibilityListeners = new CopyOnWriteArraySet<AppVisibility$AppVisibilityListener>();
    /**
     * Last visibility reported by onResume (true) or onPause (false). It is false until the first
     * resume.
     */
    private boolean appVisible;

    /**
     * A plain list guarded by stateLock. An observer registered twice is notified twice, and each
     * unregister removes one entry.
     */
    private final List<AppStates$AppStateObserver> stateObservers = new ArrayList<AppStates$AppStateObserver>();
    private final GlobalObserverController globalObserverController;
    private final ApplicationLifecycleManager lifecycleManager;
    /**
     * Replaced on every initFeatureControlledSettings call and set to null by
     * releaseFeatureControlledSettings.
     */
    private MobileFeatureControlledSettingsController settingsController;

    public static final Object LOCK = new Object();

    public MobileAppContext( ViewContext aViewContext, TaskContext aTaskContext, PromptContext aPromptContext, SystemContext aSysContext, SpeechAppContext aDdmi, ScriptContext aScriptContext,
                             AudioDrmContext audioDrmContext, ApplicationConfiguration aAppConf, ApplicationLifecycleManager lifecycleManager ) {
        super( aViewContext, aTaskContext, aPromptContext, aSysContext, aDdmi, aScriptContext, audioDrmContext, aAppConf );

        globalObserverController = new GlobalObserverController( this );
        contextCreated = false;
        systemReady = false;
        lifecycleStarted = false;
        appVisible = false;
        this.lifecycleManager = lifecycleManager;
        // The manager receives this context during construction but is only started later by
        // createModels2 and aborted in release.
        this.lifecycleManager.initialize( this );
    }

    @Override
    public void initializeAudio() {
        // Do nothing here.
    }

    @Override
    public void onCreate( Context aCtx, Bundle aSavedInstanceState ) {
        super.onCreate( aCtx, aSavedInstanceState );
        if (Log.debugEnabled) {
            new StringBuilder().append("AppVersion: ").append(BuildInfoUtils.getAppVersion(aCtx));
        }
        // The base onCreate still runs on every call, but observer setup and the start attempt
        // happen once per destroy cycle.
        if (!contextCreated) {
            contextCreated = true;

            globalObserverController.onCreate();
            createModels2();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume marks the app visible and notifies listeners after the base resume has run.
        releaseTasks(true);
    }

    @Override
    public void onPause() {
        // Pause notifies listeners before the base pause, the reverse of the order in onResume.
        releaseTasks(false);
        super.onPause();
    }

    @Override
    protected final void startRootScreen( Bundle aSavedInstanceState ) {
        // Do nothing since lifecycle determines  which screen should be shown.
    }

    @Override
    public void onReady( SystemContext arg0 ) {
        // Clears the ready listener so this callback is not delivered again. Settings are then
        // applied before the ready flag is set and the lifecycle start is attempted.
        getSystemPort().setOnReadyListener( null );
        clearShuttingDown();
        applySettings();
        systemReady = true;
        createModels2();
    }

    @Override
    protected final void initFeatureControlledSettings(SystemSettings sysSettings, SystemSettings uiSettings) {
        super.initFeatureControlledSettings(sysSettings, uiSettings);
        if(settingsController != null) {
            settingsController.release();
        }
        settingsController = new MobileFeatureControlledSettingsController(sysSettings, uiSettings);
    }

    /**
     * Starts the lifecycle manager once, on whichever of onCreate or onReady arrives second. For
     * example, if onReady comes first, contextCreated is still false and the call returns; the
     * later onCreate sets the flag and starts the lifecycle.
     */
    private void createModels2() {
        if ( !lifecycleStarted && contextCreated && systemReady ) {
            lifecycleStarted = true;
            lifecycleManager.start();
        }
    }

    /**
     * Delegates to the factory for the requested lifecycle and does not consult the
     * lifecycleManager field.
     */
    public LifecycleManager getLifeCycle( LifeCycle lifeCycle ) {
        return LifecycleManagerFactory.create( lifeCycle );
    }

    @Override
    public void onDestroy() {
        // Observer teardown runs first. The flags are then cleared so that a later create and
        // ready pair can start the lifecycle again, and the base destroy runs last.
        globalObserverController.onDestroy();

        lifecycleStarted = false;
        contextCreated = false;
        systemReady = false;
        super.onDestroy();
    }

    /**
     * Each ExtAppScreenContext extension is asked first, and the first non-null screen wins. Other
     * ids are tried as a Mobile class with a SigAppContext constructor, and the base lookup is
     * used only when no such class exists. Any other reflection failure is rethrown as a
     * RuntimeException carrying the id.
     */
    @Override
    public <T extends AppScreen> T newScreen( CharSequence aScreenId ) {
        if ( Log.entryEnabled ) {
            new StringBuilder().append( "CustomNewScreen " ).append( aScreenId );
        }
        T screen = null;
        for ( ExtAppScreenContext ext : getExts( ExtAppScreenContext.class ) ) {
            if ( ( screen = ext.<T> newScreen( aScreenId ) ) != null ) {
                return screen;
            }
        }
        // Ids starting with "Mobile" are looked up again without that prefix
        String screenId = aScreenId.toString();
        // "Mobile" is 6 characters long, so "MobileRoute" is retried as "Route". That then
        // resolves to the class com.obsatro.navui.mobileappkit.MobileRoute.
        if ( screenId.indexOf( "Mobile" ) == 0 ) {
            screen = newScreen( screenId.substring( 6 ) );
        } else {
            try {
                String mobileScreenId = "com.obsatro.navui.mobileappkit." + "Mobile" + aScreenId;//$NON-NLS-1$
                Class<?> screenClass = Class.forName( mobileScreenId );
                Constructor<?> screenConstructor = screenClass.getDeclaredConstructor( screenConstructorTypes );
                screen = (T) screenConstructor.newInstance( this );
            } catch ( ClassNotFoundException e ) {
                // Only a missing class falls back to the base lookup. A class that exists but
                // lacks the constructor, or throws while being built, becomes an error instead.
                screen = super.<T> newScreen( aScreenId );
            } catch ( NoSuchMethodException e ) {
                throw new RuntimeException( aScreenId.toString(), e );
            } catch ( InstantiationException e ) {
                throw new RuntimeException( aScreenId.toString(), e );
            } catch ( IllegalAccessException e ) {
                throw new RuntimeException( aScreenId.toString(), e );
            } catch ( InvocationTargetException e ) {
                throw new RuntimeException( aScreenId.toString(), e );
            }
        }
        return screen;
    }

    /**
     * Uses the same order as newScreen: extensions first, then the reflected Mobile action class
     * built from the URI's action name, then the base implementation only if that class is
     * missing.
     */
    @Override
    public <T extends Action> T newAction( Uri aMenuId ) {
        if ( Log.entryEnabled) {
            new StringBuilder().append("CustomNewAction ").append(aMenuId);
        }
        for ( ExtAppScreenContext ext : getExts( ExtAppScreenContext.class ) ) {
            T action = ext.<T> newAction( aMenuId );
            if ( action != null ) {
                return action;
            }
        }
        T action = null;
        // Used only as the message of the rethrown exceptions.
        String MenuId = aMenuId.toString();
        try {
            // For example, an action name of "Foo" from the URI maps to
            // com.obsatro.navui.mobileappkit.action.MobileFooAction.
            String actionClass = "com.obsatro.navui.mobileappkit.action." + "Mobile" + MenuUtils.getActionFromUri( aMenuId ) + "Action";//$NON-NLS-1$
            Class<?> clazz = Class.forName( actionClass );
            Constructor<?> constructor = clazz.getDeclaredConstructor( actionConstructorTypes );
            action = (T) constructor.newInstance( this, aMenuId );
        } catch ( ClassNotFoundException e ) {
            action = super.<T> newAction( aMenuId );
        } catch ( NoSuchMethodException e ) {
            throw new RuntimeException( MenuId, e );
        } catch ( InstantiationException e ) {
            throw new RuntimeException( MenuId, e );
        } catch ( IllegalAccessException e ) {
            throw new RuntimeException( MenuId, e );
        } catch ( InvocationTargetException e ) {
            throw new RuntimeException( MenuId, e );
        }

        return action;
    }

    @Override
    protected final void applyTheme( Context aCtx ) {
        Theme.apply(aCtx, R.style.mobileAppTheme);
    }

    @Override
    public AppStates$AppState getCurrentState() {
        // Reads under stateLock so the caller sees the latest value written by setState.
        synchronized ( stateLock ) {
            return this.state;
        }
    }

    @Override
    public void registerObserver( AppStates$AppStateObserver aObserver ) {
        synchronized ( stateLock ) {
            this.stateObservers.add( aObserver );
        }
    }

    @Override
    public void unregisterObserver( AppStates$AppStateObserver aObserver ) {
        synchronized ( stateLock ) {
            this.stateObservers.remove( aObserver );
        }
    }

    /**
     * Only the step from 0 to 1 sets BLOCKED. Nested acquires just raise the count, so two
     * acquires leave it at 2 and need two releases before the state changes.
     */
    @Override
    public void acquireBlockingState() {
        synchronized ( stateLock ) {
            final int oldBlockingCount = this.blockingCount.getAndIncrement();
            if ( oldBlockingCount == 0 ) {
                setState( AppStates$AppState.BLOCKED );
            }
        }
    }

    @Override
    public void releaseBlockingState() {
        // A release while the count is zero returns without touching the count or the state.
        if ( this.blockingCount.get() != 0 ) {
            synchronized ( stateLock ) {
                final int newBlockingCount = this.blockingCount.decrementAndGet();
                // Only the release that takes the count from 1 to 0 sets RUNNING and notifies
                // observers.
                if ( newBlockingCount == 0 ) {
                    setState( AppStates$AppState.RUNNING );
                }
            }
        }
    }

    /**
     * Observers are called while stateLock is held, and only when the value actually changes;
     * setting the current state again is silent.
     */
    private void setState( AppStates$AppState aState ) {
        synchronized ( stateLock ) {
            if ( this.state != aState ) {
                state = aState;
                for ( AppStates$AppStateObserver observer : stateObservers ) {
                    observer.onStateChanged( state );
                }
            }
        }
    }

    @Override
    protected final MapInfoManager createMapInfoManager() {
        return new MobileMapInfoManager( this, this.getTaskKit(), getSystemPort() );
    }

    /**
     * Visibility listeners are dropped before the base release, so none of them hear a later
     * resume or pause.
     */
    @Override
    public void release() {
        globalObserverController.release();
        lifecycleManager.abort();
        visibilityListeners.clear();
        super.release();

    }

    @Override
    protected final void releaseFeatureControlledSettings() {
        if(settingsController != null) {
            settingsController.release();
            settingsController = null;
        }
        super.releaseFeatureControlledSettings();
    }

    @Override
    public boolean isAppVisible() {
        return appVisible;
    }

    @Override
    public void addAppVisibilityListener( AppVisibility$AppVisibilityListener aListener ) {
        visibilityListeners.add(aListener);
    }

    @Override
    public void removeAppVisibilityListener( AppVisibility$AppVisibilityListener aListener ) {
        visibilityListeners.remove(aListener);
    }

    /**
     * Records visibility and notifies each listener on every call, even when the value is
     * unchanged. For example, two resumes in a row report true twice.
     */
    private void releaseTasks( boolean aIsVisible ) {
        appVisible = aIsVisible;

        for (AppVisibility$AppVisibilityListener listener : visibilityListeners) {
            listener.onAppVisibilityChanged(appVisible);
        }
    }
}
