/*
 * Implements the application context that screens, actions, kits and extensions reach through. It
 * holds the view, task, prompt, system, speech, script and audio DRM contexts given to the
 * constructor and drives them through the Android lifecycle callbacks and a final release. When
 * the system context is ready, onReady applies the settings and initialises the task context. The
 * task-context listener then builds the map, models, tasks, search providers and controllers, and
 * tears them down when the maps change or the context is lost. Screens and actions are made by
 * reflection from names once extensions have declined, and shared state such as authentication,
 * subscription and connectivity travels through pub/sub keys.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.obsatro.navui.sigappkit.controllers.CameraReportController;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppNavModel;
import com.obsatro.navui.appkit.AppScreen;
import com.obsatro.navui.appkit.ExtAppContext;
import com.obsatro.navui.appkit.ExtAppScreenContext;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.ObservableContext;
import com.obsatro.navui.appkit.RegisteredScreenProvider;
import com.obsatro.navui.appkit.RootScreenProvider;
import com.obsatro.navui.appkit.ThemeDetails;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.action.ActionUriUtils;
import com.obsatro.navui.appkit.action.ObservableAction;
import com.obsatro.navui.appkit.action.ObservableAction$ActionCompleteListener;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.appkit.menu.MenuModel;
import com.obsatro.navui.appkit.menu.MenuModelListener;
import com.obsatro.navui.audiodrmkit.AudioDrmContext;
import com.obsatro.navui.core.ExtContextManager;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.promptkit.PromptContext;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.scriptport.ScriptContext;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.setting.SettingManager;
import com.obsatro.navui.setting.SettingProvider;
import com.obsatro.navui.sigappkit.action.SigActionUriUtils;
import com.obsatro.navui.sigappkit.controllers.DestinationPredictionStateController;
import com.obsatro.navui.sigappkit.controllers.LockedModeController;
import com.obsatro.navui.sigappkit.controllers.MapPolicyController;
import com.obsatro.navui.sigappkit.controllers.NavCloudRoutePlanProposalController;
import com.obsatro.navui.sigappkit.controllers.SafeDriveController;
import com.obsatro.navui.sigappkit.directive.DirectiveSetInflater;
import com.obsatro.navui.sigappkit.directive.SigDirectiveSet;
import com.obsatro.navui.sigappkit.featurecontrol.FeatureControlledSettingsController;
import com.obsatro.navui.sigappkit.maprenderer.SigDefaultMap;
import com.obsatro.navui.sigappkit.menu.MenuInitTask;
import com.obsatro.navui.sigappkit.menu.MenuItemStateReceiver;
import com.obsatro.navui.sigappkit.menu.MenuOnLoadListener;
import com.obsatro.navui.sigappkit.menu.MenuUtils;
import com.obsatro.navui.sigappkit.menu.SafetyCamMenuStateHelper;
import com.obsatro.navui.sigappkit.menu.SigMenuModel;
import com.obsatro.navui.sigappkit.search.LocationSearchTaskSplitter;
import com.obsatro.navui.sigappkit.search.MapSearchResultModel;
import com.obsatro.navui.sigappkit.search.SigMockSearchProvider;
import com.obsatro.navui.sigappkit.search.providers.SigAddressSearchProvider;
import com.obsatro.navui.sigappkit.search.providers.SigCrossingSearchProvider;
import com.obsatro.navui.sigappkit.search.providers.SigHierarchicalSearchProvider;
import com.obsatro.navui.sigappkit.search.providers.SigPoiCategorySearchProvider;
import com.obsatro.navui.sigappkit.search.providers.SigPoiHierarchicalSearchProvider;
import com.obsatro.navui.sigappkit.search.providers.SigPoiLocalSearchProvider;
import com.obsatro.navui.sigappkit.search.providers.SigPoiSearchProvider;
import com.obsatro.navui.sigappkit.search.providers.SigRouteElementSearchProvider;
import com.obsatro.navui.sigappkit.util.DirectiveUtils;
import com.obsatro.navui.sigappkit.util.DistanceFormattingUtilStringProvider;
import com.obsatro.navui.sigappkit.util.SigDrawableUriResolver;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechAppContext;
import com.obsatro.navui.systemport.ApplicationConfiguration;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemNetworkObservable;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.currentposition.CurrentPositionTask;
import com.obsatro.navui.taskkit.liveservice.ServicesTask;
import com.obsatro.navui.taskkit.liveservice.SubscriptionDetails;
import com.obsatro.navui.taskkit.mapselection.MapSelectionTask;
import com.obsatro.navui.taskkit.route.RouteElementsTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.taskkit.search.LocationSearchTask;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SafetyLocationSettings;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavActionMenuItemView;
import com.obsatro.navui.viewkit.ViewContext;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.obsatro.navui.appkit.AppScreen$AutoActionParameters;
import com.obsatro.navui.appkit.directive.Directive$Type;
import com.obsatro.navui.appkit.directive.DirectiveSet$DirectiveCategory;
import com.obsatro.navui.appkit.menu.MenuModel$MenuModelChangedListener;
import com.obsatro.navui.systemport.SystemContext$OnReadyListener;
import com.obsatro.navui.systemport.SystemNetworkObservable$Attributes;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationDialog$OnClickListener;
import com.obsatro.navui.taskkit.TaskContext$MapState;
import com.obsatro.navui.taskkit.liveservice.ServicesTask$AuthenticationState;
import com.obsatro.navui.taskkit.liveservice.ServicesTask$AuthorizationState;
import com.obsatro.navui.taskkit.liveservice.ServicesTask$ServicesAuthenticationListener;
import com.obsatro.navui.taskkit.liveservice.ServicesTask$ServicesAuthorizationListener;
import com.obsatro.navui.taskkit.liveservice.SubscriptionDetails$SubscriptionServiceId;
import com.obsatro.navui.appkit.AppContext$DefaultMap;
import com.obsatro.navui.appkit.AppContext$ExtChangeListener;
import com.obsatro.navui.appkit.AppContext$MenuSet;
import com.obsatro.navui.appkit.AppContext$MenuSet$Type;

/**
 * This is the implementation of the {@link AppContext} class.
 */
public class SigAppContext
        implements AppContext,
                   ObservableAction$ActionCompleteListener,
                   MenuModel$MenuModelChangedListener,
                   MenuOnLoadListener,
                   SystemContext$OnReadyListener,
                   SystemPubSubManager.OnValueChangeListener,
                   ServicesTask$ServicesAuthenticationListener,
                   ServicesTask$ServicesAuthorizationListener {

    /**
     * Comparator for version strings that consist of digits only.
     */
    static final Comparator<String> versionComparator = new Comparator<String>() {
        // Used by the default setting provider to order version strings. Null arguments throw
        // NullPointerException, and any argument that contains a non-digit throws
        // IllegalArgumentException, so the method does not return a value for such input.
        @Override
        public int compare(final String lhs,
                final String rhs) {
            if (null == lhs || null == rhs) {
                throw new NullPointerException("Null args. lhs[" + lhs + "] rhs[" + rhs + "]");
            }
            if (!TextUtils.isDigitsOnly(lhs) || !TextUtils.isDigitsOnly(rhs)) {
                throw new IllegalArgumentException("Args aren't digits. lhs[" + lhs + "] rhs[" + rhs + "]");
            }
            // The strings are compared as integers, not as text: "12" against "9" gives 12 - 9 =
            // 3, so "12" sorts after "9", whereas text order would put it first.
            return Integer.valueOf(lhs).intValue() - Integer.valueOf(rhs).intValue();
        }
    };

    /**
     * Constructor signatures looked up by reflection. A screen class must declare a constructor
     * that takes exactly a SigAppContext. An action class must declare one that takes an
     * AppContext and then a Uri, in that order.
     */
    private static final Class<?>[] screenConstructorParamTypes = new Class<?>[] { SigAppContext.class };
    private static final Class<?>[] actionConstructorParamTypes = new Class<?>[] { AppContext.class, Uri.class };
    private final ViewContext viewContext;
    final TaskContext taskContext;
    private final PromptContext promptContext;
    final SystemContext systemContext;
    private final SpeechAppContext speechAppContext;
    private final ScriptContext scriptContext;
    private final AudioDrmContext audioDrmContext;
    private final ApplicationConfiguration applicationConfiguration;

    /**
     * Starts as the application context from the system context and is replaced by the context
     * handed to onCreate. createModels and both search-provider methods skip their work while it
     * is null.
     */
    Context androidContext;
    private final MapInfoManager mapInfoManager;
    /**
     * Created by onCreate or onTaskContextReady, whichever runs first. The flag below records
     * whether initialize has run, because the map is initialised only once the task context is
     * ready. release releases the map only when this flag is set.
     */
    SigDefaultMap defaultMap;
    boolean defaultMapInitialized;
    /**
     * Models built by createModels. Each model is released before the list is cleared, whether on
     * a rebuild, a map change, a recoverable context loss or release.
     */
    final List<AppNavModel> navModels = new ArrayList<AppNavModel>();
    final SystemPubSubManager pubSubManager;

    /**
     * Cached copies of two pub/sub flags, kept current by onValueChanged. Their conjunction is
     * published as the device connectivity key by updateConnectivityProperty.
     */
    private boolean dataUsageEnabled;
    private boolean liveServiceEnabled;

    /**
     * Set in onMenuLoaded, so that a listener added after the menu has loaded is notified at once
     * by addMenuModelListener.
     */
    private boolean menuLoaded;
    private final Map<AppContext$MenuSet$Type, MenuModel> menuModels;
    private final Collection<MenuModelListener> menuModelListeners = new HashSet<MenuModelListener>();
    private MenuInitTask menuInitTask;
    private MenuItemStateReceiver menuItemStateReceiver;
    /**
     * Held by releaseMenus while it unregisters and clears the menu item state receiver.
     */
    private final Object menuLock = new Object();

    /**
     * Null from a map change until the next createModels. setShowBackgroundSearchResultsOnMap
     * checks it before use.
     */
    MapSearchResultModel mapSearchResultModel;

    /**
     * Null until the first createModels. It receives pause and saved-state callbacks from this
     * context.
     */
    private SigGuidanceModel guidanceModel;

    private final SigAppContext.NetworkConnectionAdapter networkConnectionAdapter;

    /**
     * Kits keyed by ID. addKit rejects a second kit under an ID already present, and release shuts
     * down every kit and then clears the map.
     */
    private final Map<String, ObservableContext> kits = new HashMap<String, ObservableContext>();

    /**
     * Local record of the search providers this context registered, each of which is also
     * registered as a SearchProvider extension. hasSearchProvider scans this list to avoid adding
     * a second set.
     */
    private final List<SearchProvider> searchProviders = new ArrayList<SearchProvider>();

    final SigDrawableUriResolver drawableUriResolver;

    private final Set<AppContext$ExtChangeListener> extChangeListeners = new HashSet<AppContext$ExtChangeListener>();

    private Map<String, ThemeDetails> supportedThemes = Collections.emptyMap();

    /**
     * Maps each pending observable action to the class of the screen that was current when the
     * action was added. onActionComplete removes the entry and uses the class to decide whether to
     * forward completion.
     */
    private final Map<ObservableAction, Class<? extends AppScreen>> observableActionScreens =
            new HashMap<ObservableAction, Class<? extends AppScreen>>();

    private final ExtAppContextManager extContextManager = new ExtAppContextManager();

    /**
     * Cache of the current ActionMenuItemViews.
     */
    private final Map<String, NavActionMenuItemView> actionMenuItemViewCache =
            new HashMap<String, NavActionMenuItemView>();

    /**
     * Whether or not the settings have been set.
     */
    private boolean settingsApplied;

    /**
     * Whether or not the Task Context is shutting down.
     */
    boolean shuttingDownTaskKit;

    /**
     * Registered in onResume and unregistered in onPause, for the hierarchical search setting
     * only.
     */
    private final SigAppContext.HierarchicalSearchSettingChangeListener hierarchicalSearchSettingListener =
            new SigAppContext.HierarchicalSearchSettingChangeListener();

    /**
     * Route tasks and, below, the current position task, made by createTasks and released and
     * nulled by releaseTasks. The nav cloud controller is built with the guidance and planning
     * tasks.
     */
    RoutePlanningTask routePlanningTask;

    private RouteElementsTask routeElementsTask;

    RouteGuidanceTask routeGuidanceTask;
    /**
     * The restart dialog while it exists. The flag below records that the dialog has been shown,
     * so onTaskContextLost does not show it a second time, and it is saved and restored across
     * recreation.
     */
    SystemNotificationManager.SystemNotificationDialog notificationDialog;
    boolean nonStartDialogShown;

    private boolean showBackgroundSearchResults;

    NavCloudRoutePlanProposalController navCloudRoutePlanProposalController;
    /**
     * Set by onResume when the task context was not yet ready, so that the next onTaskContextReady
     * reattaches an already initialised map. Each ready event clears it again.
     */
    boolean resumePending;

    final DestinationPredictionStateController destinationPredictionController;

    /**
     * Set in onDestroy, cleared in onCreate and read through isShutdown.
     */
    private boolean shutdown;

    /**
     * Category name to category, cleared and refilled in onCreate from localised strings.
     * getGlobalCategories returns this same map.
     */
    private final Map<CharSequence, DirectiveSet$DirectiveCategory> globalCategories;

    private final SigActionUriUtils actionUriUtils;

    /**
     * Initialised in onResume and released in onPause.
     */
    private final LockedModeController lockedModeController;

    /**
     * Created by initMenus and bound to the main menu model. releaseTasks drops it only when
     * called with mapsChanged true.
     */
    private SafetyCamMenuStateHelper safetyCamMenuStateHelper;

    /**
     * Tracks whether the safety camera helper is registered with SafetyLocationSettings, so that
     * applySettings registers it only once and releaseTasks unregisters it only once.
     */
    private boolean safetyLocationListenerRegistered;

    private CurrentPositionTask currentPositionTask;

    /**
     * Initialised on every task-context ready event, and released on context loss and in release.
     */
    final MapPolicyController mapPolicyController;

    MapSelectionTask mapSelectionTask;

    /**
     * When the live-services setting is on, each ready event replaces this task. Listeners are
     * removed from the old task before it is released, and release nulls the field.
     */
    ServicesTask servicesTask;

    /**
     * Filled in onCreate. Its settings are registered in applySettings, and it is released in
     * onPause and again before each refill.
     */
    private final SigDirectiveSet globalDirectiveSet;

    private RootScreenProvider rootScreenProvider;

    private final RegisteredScreenProvider registeredScreenProvider;

    private final SettingProvider settingProvider;
    /**
     * Reacts to the task context becoming ready, changing its maps or being lost. It is added in
     * the constructor, before onReady initialises the task context, and removed in release just
     * before the task context shuts down.
     */
    private final TaskContext.ContextStateListener contextStateListener = new TaskContext.ContextStateListener() {
        @Override
        public void onTaskContextReady() {
            // There are three cases. With no map yet, one is created. A map created before the
            // task context was ready is initialised now. An initialised map is reattached only if
            // onResume ran while the task context was not ready.
            if (null == defaultMap) {
                defaultMap = new SigDefaultMap(SigAppContext.this);
            } else if (!defaultMapInitialized) {
                defaultMap.initialize(androidContext);
                defaultMapInitialized = true;
            } else if (resumePending) {
                defaultMap.attachToSystemContext();
            }
            resumePending = false;
            // Precondition: a kit must already be registered under "RendererKit", because the cast
            // result is used directly to receive the map item resolver.
            RendererContext.MapItemResolver mapItemResolver = getTaskKit().getMapItemResolver();

            final RendererContext rendererContext = (RendererContext) getKit("RendererKit");
            rendererContext.setMapItemResolver(mapItemResolver);

            // The setting defaults to true. When it is on, any services task from an earlier ready
            // event is unhooked and released before a new one is made. The new task's
            // authentication state is published at once, and subscription info is requested now
            // only if authorisation has already completed; otherwise onAuthorizationStateChange
            // requests it. When the setting is off, the speed camera subscription flag is simply
            // published as active.
            final SystemSettings settings = systemContext.getSettings("com.obsatro.navui.settings");
            if (settings.getBoolean("com.obsatro.setting.feature.use.hercules.for.live.services", true)) {
                if (null != servicesTask) {
                    servicesTask.removeAuthorizationListener(SigAppContext.this);
                    servicesTask.removeAuthenticationListener(SigAppContext.this);
                    servicesTask.release();
                }
                servicesTask = taskContext.newTask(ServicesTask.class);
                if (null != servicesTask) {
                    servicesTask.addAuthenticationListener(SigAppContext.this);
                    servicesTask.addAuthorizationListener(SigAppContext.this);
                    pubSubManager.putBoolean("com.obsatro.navui.pubsub.service_authenticated",
                            servicesTask.isServiceAuthenticated());
                    if (servicesTask.isServicesAuthorizationComplete()) {
                        servicesTask.getSubscriptionInfo();
                    }
                }
            } else {
                pubSubManager.putBoolean("com.obsatro.navui.pubsub.speed_cam_subscription_active", true);
            }

            // Models come before tasks and controllers. createModels needs the ready task context
            // and the map renderer, and the nav cloud controller below is built with the route
            // tasks that createTasks has just made.
            createModels();

            createTasks();

            navCloudRoutePlanProposalController =
                    new NavCloudRoutePlanProposalController(SigAppContext.this, routeGuidanceTask,
                            routePlanningTask);
            navCloudRoutePlanProposalController.init();

            mapPolicyController.initialise();

            // The safe-drive controller is created only when the system port supplies the handler
            // checked here. releaseSafeDriveController drops it on map changes, context loss and
            // release.
            if (getSystemPort().getMirrorLinkHandler() != null) {
                safeDriveController = new SafeDriveController(SigAppContext.this);
                safeDriveController.init();
            }

            drawableUriResolver.onCreateTasks(getTaskKit());

            destinationPredictionController.checkDestinationPrediction();

            // A fresh map selection task on every ready event. Map changes, a recoverable loss and
            // release each release it and null the field.
            mapSelectionTask = taskContext.newTask(MapSelectionTask.class);
        }

        // Any state other than MAPS_UPDATED drops everything tied to the old maps: models, the
        // search result model, both controllers, the route and position tasks, and the map
        // selection task. releaseTasks(false) keeps the safety camera helper, so createTasks can
        // hand it new tasks on the next ready event.
        @com.obsatro.navui.util.SuppressWarnings("SF_SWITCH_NO_DEFAULT")
        @Override
        public void onTaskContextMapStateChange(final TaskContext$MapState mapState) {
            if (Log.entryEnabled) {
                new StringBuilder("onTaskContextMapStateChange(), mapState: ").append(mapState);
            }
            if (mapState != TaskContext$MapState.MAPS_UPDATED) {
                for (final AppNavModel navModel : navModels) {
                    navModel.release();
                }
                navModels.clear();
                mapSearchResultModel = null;

                releaseNavCloudController();
                releaseSafeDriveController();
                releaseTasks(false);

                if (mapSelectionTask != null) {
                    mapSelectionTask.release();
                    mapSelectionTask = null;
                }
            }
        }

        // Search providers, the map policy controller and the drawable resolver's tasks are
        // released in every case. When release has already set shuttingDownTaskKit, nothing else
        // happens. A recoverable flag of null is treated like true, because only Boolean.FALSE
        // selects the failure branch.
        @Override
        public void onTaskContextLost(final Boolean recoverable,
                final TaskContext.ContextStateListener.ErrorCode reason) {
            if (Log.entryEnabled) {
                new StringBuilder("onTaskContextLost(), recoverable: ").append(recoverable)
                        .append(", mShuttingDownTaskKit: ").append(shuttingDownTaskKit);
            }
            removeAllSearchProviders();
            mapPolicyController.release();
            drawableUriResolver.onReleaseTasks();

            if (!shuttingDownTaskKit) {
                // Unrecoverable loss: an error report is attempted, and further losses are then
                // ignored because the shutting-down flag is set.
                if (Boolean.FALSE.equals(recoverable)) {
                    try {
                        systemContext.getErrorReporter().sendNavKitErrorReport();

                    } catch (final IllegalStateException e) {
                        // Sending the error report is optional.
                    }

                    shuttingDownTaskKit = true;
                    if (!nonStartDialogShown) {
                        // If the system port restarts the application, nothing more is done here.
                        // Otherwise the restart dialog is shown. If no dialog was recorded the
                        // application exits at once; if one was, the flag is set so that it is not
                        // shown again.
                        if (!getSystemPort().restartApplication(reason)) {
                            showRestartDialog();
                            if (notificationDialog == null) {
                                getSystemPort().exitApplication();
                            } else {
                                nonStartDialogShown = true;
                            }
                        }
                    }
                } else {
                    // Recoverable loss: the same cleanup as a map change, plus unhooking and
                    // releasing the services task, so that onTaskContextReady can build everything
                    // again.
                    for (final AppNavModel navModel : navModels) {
                        navModel.release();
                    }
                    navModels.clear();

                    releaseNavCloudController();
                    releaseSafeDriveController();

                    releaseTasks(false);

                    if (servicesTask != null) {
                        servicesTask.removeAuthorizationListener(SigAppContext.this);
                        servicesTask.removeAuthenticationListener(SigAppContext.this);
                        servicesTask.release();
                        servicesTask = null;
                    }

                    if (mapSelectionTask != null) {
                        mapSelectionTask.release();
                        mapSelectionTask = null;
                    }

                }
            }
        }
    };

    /**
     * Instantiates a new SigAppContext object.
     * @param viewContext The {@link ViewContext} instance for the application to use.
     * @param taskContext The {@link TaskContext} instance for the application to use.
     * @param promptContext The {@link PromptContext} instance for the application to use.
     * @param systemContext The {@link SystemContext} instance for the application to use.
     * @param speechAppContext The {@link SpeechAppContext} instance for the application to use.
     * @param scriptContext The {@link ScriptContext} instance for the application to use.
     * @param audioDrmContext The {@link AudioDrmContext} instance for the application to use.
     * @param applicationConfiguration The {@link ApplicationConfiguration} instance for the application to use.
     */
    public SigAppContext(final ViewContext viewContext,
            final TaskContext taskContext,
            final PromptContext promptContext,
            final SystemContext systemContext,
            final SpeechAppContext speechAppContext,
            final ScriptContext scriptContext,
            final AudioDrmContext audioDrmContext,
            final ApplicationConfiguration applicationConfiguration) {
        // The constructor only wires objects together. Task-context work waits for onReady, and
        // models wait for both a ready task context and onCreate.
        this.viewContext = viewContext;
        this.taskContext = taskContext;
        this.promptContext = promptContext;
        this.systemContext = systemContext;
        this.speechAppContext = speechAppContext;
        this.scriptContext = scriptContext;
        this.audioDrmContext = audioDrmContext;
        this.applicationConfiguration = applicationConfiguration;
        androidContext = this.systemContext.getApplicationContext();

        // The state listener is registered before onReady calls taskContext.initialise, so it is
        // in place for the first ready event.
        this.taskContext.addContextStateListener(contextStateListener);
        this.systemContext.setOnReadyListener(this);

        mapInfoManager = createMapInfoManager();

        this.pubSubManager = this.systemContext.getPubSubManager();
        // The listeners are registered before the two flags are read, so any later change reaches
        // onValueChanged.
        this.pubSubManager.registerOnValueChangeListener(this, "com.obsatro.navui.pubsub.datausage");
        this.pubSubManager.registerOnValueChangeListener(this, "com.obsatro.navui.pubsub.liveservice_enabled");
        dataUsageEnabled = this.pubSubManager.getBoolean("com.obsatro.navui.pubsub.datausage", false);
        liveServiceEnabled = this.pubSubManager.getBoolean("com.obsatro.navui.pubsub.liveservice_enabled", false);
        menuModels = new HashMap<AppContext$MenuSet$Type, MenuModel>();
        // Main and shortcut menus each get their own model. getMenuModel returns null for any
        // other type.
        menuModels.put(AppContext$MenuSet$Type.MAIN_MENU, new SigMenuModel(pubSubManager));
        menuModels.put(AppContext$MenuSet$Type.SHORTCUT_MENU, new SigMenuModel(pubSubManager));
        this.networkConnectionAdapter = new NetworkConnectionAdapter(pubSubManager);

        // The resolver is shared with the view kit. It is told about tasks in onTaskContextReady
        // and released in onTaskContextLost and in release.
        this.drawableUriResolver = new SigDrawableUriResolver(327680,
                this.systemContext.getSettings("com.obsatro.navui.settings"));
        this.viewContext.setDrawableUriResolver(drawableUriResolver);

        // The default root provider names HomeScreen. setRootScreenProvider(null) and
        // startRootScreen both put the default back.
        this.rootScreenProvider = new DefaultRootScreenProvider();
        this.registeredScreenProvider = new SigRegisteredScreenProvider();

        this.settingProvider = new DefaultSettingProvider();

        this.lockedModeController = new LockedModeController(this);

        this.mapPolicyController = new MapPolicyController(this);

        globalDirectiveSet = new SigDirectiveSet(pubSubManager);

        this.destinationPredictionController = new DestinationPredictionStateController(this);

        this.globalCategories = new HashMap<CharSequence, DirectiveSet$DirectiveCategory>();

        actionUriUtils = new SigActionUriUtils();
    }

    /**
     * Returns the Action cache map for ActionMenuItems with SIG extensions.
     * @return The action cache.
     */
    public Map<String, NavActionMenuItemView> getActionMenuItemViewCache() {
        return actionMenuItemViewCache;
    }

    @Override
    public ApplicationConfiguration getApplicationConfiguration() {
        return applicationConfiguration;
    }

    /**
     * The ready listener is cleared first. shuttingDownTaskKit is reset so that a later context
     * loss counts as a failure again. Settings are applied before the task context is initialised,
     * so they are already in place when the ready callback runs.
     */
    @Override
    public void onReady(final SystemContext context) {
        systemContext.setOnReadyListener(null);
        shuttingDownTaskKit = false;
        applySettings();
        taskContext.initialise();
        initializeAudio();
    }

    /**
     * Resets the flag that makes onTaskContextLost ignore a context loss.
     */
    protected final void clearShuttingDown() {
        shuttingDownTaskKit = false;
    }

    /**
     * Apply the initial settings.
     */
    protected final void applySettings() {
        // This can run twice: from onReady, and again from onCreate once settingsApplied is true.
        // Each step therefore allows a second call. Feature control is released and recreated, the
        // wide route bar defaults are skipped once visible, and the listener flag prevents a
        // second registration.
        final Context androidContext = systemContext.getApplicationContext();

        SettingManager.initialise(this, androidContext, applicationConfiguration.getSettingResourceId());

        final SystemSettings systemSettings = systemContext.getSettings("com.obsatro.navui.settings");
        SystemSettings publicSettings = systemContext.getSettings("com.obsatro.navui.public.settings");

        initFeatureControlledSettings(systemSettings, publicSettings);

        // Default values based on the screen size
        if (!publicSettings.getBoolean("com.obsatro.navui.setting.ShowWideRouteBar.VISIBILITY", false)) {
            final DisplayMetrics dm = androidContext.getResources().getDisplayMetrics();
            final int screenWidthPixels = Math.max(dm.widthPixels, dm.heightPixels);
            final int screenWidthDP = (int) ((float) screenWidthPixels / dm.density + 0.5f);
            int minWidth = Theme.getInteger(androidContext, R.attr.wideRouteBarVisibilityMinWidth, 0);
            if ((minWidth > 0) && (screenWidthDP >= minWidth)) {
                publicSettings.putBoolean("com.obsatro.navui.setting.ShowWideRouteBar.VISIBILITY", true);
                minWidth = Theme.getInteger(androidContext, R.attr.wideRouteBarEnabledMinWidth, 0);
                systemSettings.putBoolean("com.obsatro.navui.setting.ShowWideRouteBar",
                        (screenWidthDP >= minWidth));
            }
        }

        SafetyLocationSettings.create(systemSettings);
        // The helper exists only after initMenus has run, so this registration happens on a call
        // to applySettings made after the menus were initialised.
        if (!safetyLocationListenerRegistered && null != safetyCamMenuStateHelper) {
            SafetyLocationSettings.getInstance().registerOnSettingsChangeListener(safetyCamMenuStateHelper);
            safetyLocationListenerRegistered = true;
        }

        globalDirectiveSet.registerSettings(systemSettings);
        settingsApplied = true;
    }

    /**
     * Initialize settings controlled by feature control.
     *
     * @param systemSettings System settings.
     * @param publicSettings Public settings.
     */
    protected void initFeatureControlledSettings(SystemSettings systemSettings, SystemSettings publicSettings) {
        // Any previous controller is released before it is replaced, so a second run of
        // applySettings does not leave two controllers alive.
        if (null != featureControlledSettings) {
            featureControlledSettings.release();
        }
        featureControlledSettings = new FeatureControlledSettingsController(systemSettings, publicSettings, pubSubManager);
    }

    /**
     * Initialize audio for the application.
     */
    @Override
    public void initializeAudio() {
        // DRM and speech are optional and skipped when they are absent. The prompt context is used
        // without a check, so it must be present.
        if (null != audioDrmContext && null != audioDrmContext.getDrm()) {
            audioDrmContext.getDrm().initialize();
        }
        promptContext.initialize(this);
        if (null != speechAppContext) {
            speechAppContext.initialize(this);
        }
    }

    /**
     * The theme is applied to both the given and the application context before models, directives
     * and the root screen read theme attributes. Categories and global directives are rebuilt from
     * this context's resources on every call.
     */
    @Override
    public void onCreate(final Context context,
                        final Bundle savedInstanceState) {
        androidContext = context;
        // A map created while the task context is not ready is only constructed here;
        // onTaskContextReady initialises it later.
        if (null == defaultMap) {
            defaultMap = new SigDefaultMap(this);
        } else if (taskContext.isReady() && !defaultMapInitialized) {
            defaultMap.initialize(androidContext);
            defaultMapInitialized = true;
        }
        Theme.apply(context, R.style.baseTheme);
        Theme.apply(getSystemPort().getApplicationContext(), R.style.baseTheme);
        createModels();
        applyTheme(context);
        startRootScreen(savedInstanceState);
        // On the first creation onReady has not yet applied settings, so this is skipped. On a
        // later creation they are applied again.
        if (settingsApplied) {
            applySettings();
        }

        final Resources resources = context.getResources();

        // Six categories ranked 1 to 6 by their second argument. The first one is kept in its own
        // variable because two route directives below are listed under it.
        globalCategories.clear();
        // The route directives below are listed under this category.
        final DirectiveSet$DirectiveCategory category = new DirectiveSet$DirectiveCategory(
                resources.getString(R.string.navui_category_alternative_route), 1);
        globalCategories.put(category.name, category);
        DirectiveSet$DirectiveCategory otherCategory = new DirectiveSet$DirectiveCategory(
                resources.getString(R.string.navui_category_manage_stops), 2);
        globalCategories.put(otherCategory.name, otherCategory);
        otherCategory = new DirectiveSet$DirectiveCategory(
                resources.getString(R.string.navui_category_manage_this_route), 3);
        globalCategories.put(otherCategory.name, otherCategory);
        otherCategory = new DirectiveSet$DirectiveCategory(resources.getString(R.string.navui_category_modify_route),
                4);
        globalCategories.put(otherCategory.name, otherCategory);
        otherCategory = new DirectiveSet$DirectiveCategory(resources.getString(R.string.navui_more_options), 5);
        globalCategories.put(otherCategory.name, otherCategory);
        otherCategory = new DirectiveSet$DirectiveCategory(
                resources.getString(R.string.navui_category_report_map_error), 6);
        globalCategories.put(otherCategory.name, otherCategory);

        // The set is released and cleared before it is refilled, so repeated onCreate calls do not
        // pile up entries. The affinity values are handed to the directive set as given.
        globalDirectiveSet.release();
        globalDirectiveSet.clear();
        globalDirectiveSet
                .add(Directive$Type.PRIMARY, R.id.directive_go)
                .setLabel(Theme.getString(context, R.attr.goDirectiveLabel, ""))
                .setShortLabel(Theme.getString(context, R.attr.goDirectiveLabel, ""))
                .setDrawable(Theme.getResourceId(context, R.attr.goDirectiveDrawable))
                .setContextAffinity(272045120);
        globalDirectiveSet
                .add(Directive$Type.NONE, R.id.directive_add_to_my_places)
                .setLabel(resources.getString(R.string.navui_add_to_my_places))
                .setDrawable(Theme.getResourceId(context, R.attr.addPlaceDirectiveDrawable))
                .setContextAffinity(305661889);
        globalDirectiveSet
                .add(Directive$Type.NONE, R.id.directive_clear_route)
                .setLabel(resources.getString(R.string.navui_cancelroute))
                .setHumanReadableCategoryName("Current Route").setHumanReadableName("Clear Route")
                .setDrawable(Theme.getResourceId(context, R.attr.clearRouteDirectiveDrawable))
                .setContextAffinity(16)
                .setRouteAffinity(1);
        globalDirectiveSet
                .add(Directive$Type.PRIMARY, R.id.directive_take_this_route)
                .setLabel(resources.getString(R.string.navui_take_this_route))
                .setShortLabel(Theme.getString(context, R.attr.goDirectiveLabel, ""))
                .setDrawable(Theme.getResourceId(context, R.attr.goDirectiveDrawable))
                .setRouteAffinity(64)
                .setContextAffinity(32);
        globalDirectiveSet
                .add(Directive$Type.NONE, R.id.directive_search_near_here)
                .setLabel(resources.getString(R.string.navui_search_near_here))
                .setDrawable(Theme.getResourceId(context, R.attr.searchNearHereDirectiveDrawable))
                .setContextAffinity(512);
        // The same search-near-here ID as the entry above, but with other context and route
        // affinities, so the directive is offered in a second set of situations.
        globalDirectiveSet
                .add(Directive$Type.NONE, R.id.directive_search_near_here)
                .setLabel(resources.getString(R.string.navui_search_near_here))
                .setDrawable(Theme.getResourceId(context, R.attr.searchNearHereDirectiveDrawable))
                .setContextAffinity(524288)
                .setRouteAffinity(262144);
        globalDirectiveSet
                .add(Directive$Type.NONE, R.id.directive_start_route_from_here)
                .setLabel(resources.getString(R.string.navui_start_route_from_here))
                .setDrawable(Theme.getResourceId(context, R.attr.startRouteFromHereDirectiveDrawable))
                .setContextAffinity(2048);
        globalDirectiveSet
                .add(Directive$Type.NONE, R.id.directive_skip_waypoint)
                .setLabel(resources.getString(R.string.navui_skip_waypoint))
                .setDrawable(Theme.getResourceId(context, R.attr.skipWaypointDirectiveDrawable))
                .setContextAffinity(2048);
        // These two directives carry a position (1 and 2) within the alternative route category
        // and a ready-made action. newAction resolves each URI to an action class when onCreate
        // runs, so a missing action class makes onCreate throw.
        globalDirectiveSet
                .add(Directive$Type.NONE, R.id.directive_change_route_type, 1,
                        DirectiveUtils.createCategoryListFromSingleCategory(category))
                .setLabel(resources.getString(R.string.navui_change_route_type))
                .setHumanReadableCategoryName("Current Route").setHumanReadableName("Change Route Type")
                .setDrawable(Theme.getResourceId(context, R.attr.changeRouteTypeDirectiveDrawable))
                .setContextAffinity(16)
                .setRouteAffinity(1)
                .setAction(newAction(Uri.parse("action://LaunchScreen/ChangeRouteTypeScreen")));
        globalDirectiveSet
                .add(Directive$Type.NONE, R.id.directive_avoid_part_of_route, 2,
                        DirectiveUtils.createCategoryListFromSingleCategory(category))
                .setLabel(resources.getString(R.string.navui_avoid_part_of_route))
                .setHumanReadableCategoryName("Current Route").setHumanReadableName("Avoid Part of Route")
                .setDrawable(Theme.getResourceId(this.androidContext, R.attr.avoidPartOfRouteDirectiveDrawable))
                .setContextAffinity(16)
                .setRouteAffinity(1)
                .setAction(newAction(Uri.parse("action://LaunchScreen/ListInstructionsScreen?avoidPartOfRoute=yes")));
        globalDirectiveSet
                .add(Directive$Type.PRIMARY, R.id.directive_add_new_place)
                .setLabel(resources.getString(R.string.navui_add_new_place))
                .setShortLabel(resources.getString(R.string.navui_add_location_short))
                .setDrawable(Theme.getResourceId(context, R.attr.addPlaceDirectiveDrawable)).setContextAffinity(
                2097216);
        globalDirectiveSet
                .add(Directive$Type.NONE, R.id.directive_clear_departure_point)
                .setLabel(resources.getString(R.string.navui_clear_departure_point))
                .setDrawable(Theme.getResourceId(context, R.attr.clearDeparturePointDirectiveDrawable))
                .setContextAffinity(256)
                .setAction(newAction(Uri.parse("action://ClearDeparturePoint")));
        globalDirectiveSet
                .add(Directive$Type.NONE, R.id.directive_drive_this_route)
                .setLabel(resources.getString(R.string.navui_drive_this_route))
                .setDrawable(Theme.getResourceId(context, R.attr.driveThisRouteDirectiveDrawable))
                .setContextAffinity(256)
                .setRouteAffinity(1537)
                .setAction(newAction(Uri.parse("action://ConvertDeparturePointToWaypoint")));
        globalDirectiveSet
                .add(Directive$Type.NONE, R.id.directive_start_from_here)
                .setLabel(resources.getString(R.string.navui_start_from_here))
                .setDrawable(Theme.getResourceId(context, R.attr.startFromHereDirectiveDrawable))
                .setContextAffinity(33554432)
                .setRouteAffinity(1537)
                .setAction(newAction(Uri.parse("action://StartFromHere")));

        final SystemSettings systemSettings = systemContext.getSettings("com.obsatro.navui.settings");

        // Each menu model receives the settings and gets this context as a change listener, which
        // onDestroy removes.
        for (final MenuModel menuModel : menuModels.values()) {
            ((SigMenuModel) menuModel).setSystemSettings(systemSettings);
            menuModel.addMenuModelChangedListener(this);
        }

        // shutdown is cleared before extensions are told of the creation, so isShutdown reads
        // false during their callbacks.
        shutdown = false;
        for (final ExtAppScreenContext ext : getExts(ExtAppScreenContext.class)) {
            ext.onCreate(androidContext, savedInstanceState);
        }
        // Set the default map language to the UI language
        final String language = systemSettings.getString("com.obsatro.navui.setting.locale",
                SystemSettingsConstants.ukLocaleTag);
        getDefaultMap().getMapRenderer().setLanguage(language);
    }

    /**
     * Instantiate and start the root screen using the information in the RootScreenProvider (if not overridden, this
     * will be the HomeScreen) and any further information we might have.
     * @param savedInstanceState Previously saved information, if this is not the first launch.
     */
    protected void startRootScreen(final Bundle savedInstanceState) {
        // Runs only on a fresh launch, because a restored instance keeps its screens. The provider
        // is reset to the default first, discarding any provider set earlier. The root screen name
        // becomes the Intent action, for example HomeScreen with the default provider, and the
        // extras are added only when the provider has some.
        if (null == savedInstanceState) {
            setRootScreenProvider(null);
            final String rootScreenName = rootScreenProvider.getRootScreenName();
            if (Log.debugEnabled) {
                new StringBuilder("Creating root screen - \"").append(rootScreenName).append("\"");
            }
            final Intent homeScreenIntent = new Intent(rootScreenName);
            if (null != rootScreenProvider.getExtras()) {
                homeScreenIntent.putExtras(rootScreenProvider.getExtras());
            }
            systemContext.startScreen(homeScreenIntent);
        }
    }

    /**
     * Apply the current Theme.
     * @param context The android context.
     */
    protected void applyTheme(final Context context) {
        Theme.apply(context, R.style.baseTheme);
    }

    @Override
    public Object provideObjectToCache(final Context context,
                        final LayoutInflater inflater) {
        return viewContext.provideObjectToCache(context, inflater);
    }

    @Override
    public void resetCachedObjects() {
        viewContext.resetCachedObjects();
        actionMenuItemViewCache.clear();
    }

    /**
     * The counterpart of onResume. The setting listener, network adapter and locked mode
     * controller that onResume set up are taken down. The task context is told the client is in
     * the background, and any restart dialog is cancelled and forgotten while its shown flag stays
     * set.
     */
    @Override
    public void onPause() {
        systemContext.getSettings("com.obsatro.navui.settings")
                .unregisterOnSettingChangeListener(hierarchicalSearchSettingListener,
                        "com.obsatro.navui.setting.feature.hierarchical.search");
        globalDirectiveSet.release();
        taskContext.clientInBackground(true);
        if (speechAppContext != null) {
            speechAppContext.onPause();
        }
        if (promptContext != null) {
            promptContext.onPause();
        }
        if (null != notificationDialog) {
            notificationDialog.cancel();
            notificationDialog = null;
        }
        mapInfoManager.deactivate();

        networkConnectionAdapter.disconnect();
        lockedModeController.release();

        for (final ExtAppScreenContext ext : getExts(ExtAppScreenContext.class)) {
            ext.onPause();
        }

        if (null != guidanceModel) {
            guidanceModel.onPause();
        }
    }

    /**
     * The restart-dialog flag is saved under NON_START_DIALOG_IS_SHOWN so that
     * onRestoreInstanceState can show the dialog again after recreation.
     */
    @Override
    public void onSaveInstanceState(final Bundle state) {
        state.putBoolean("NON_START_DIALOG_IS_SHOWN", nonStartDialogShown);

        for (final ExtAppScreenContext ext : getExts(ExtAppScreenContext.class)) {
            ext.onSaveInstanceState(state);
        }
        if (null != guidanceModel) {
            guidanceModel.onSaveInstanceState(state);
        }
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        // The dialog comes back only if it had been shown. Extensions and the guidance model are
        // passed the bundle even when it is null.
        if (savedInstanceState != null && savedInstanceState.containsKey("NON_START_DIALOG_IS_SHOWN")) {
            nonStartDialogShown = savedInstanceState.getBoolean("NON_START_DIALOG_IS_SHOWN");
            if (nonStartDialogShown) {
                showRestartDialog();
            }
        }
        for (final ExtAppScreenContext ext : getExts(ExtAppScreenContext.class)) {
            ext.onRestoreInstanceState(savedInstanceState);
        }
        if (null != guidanceModel) {
            guidanceModel.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        final AppScreen currentScreen = getSystemPort().getCurrentScreen();
        if (currentScreen != null) {
            final String currentScreenName = currentScreen.getName();
            // Prediction state is reset only while the root screen is current, with the names
            // compared ignoring case.
            if (getRootScreenProvider().getRootScreenName().equalsIgnoreCase(currentScreenName)) {
                destinationPredictionController.resetPredictionState();
            }
        }
        taskContext.clientInBackground(false);

        if (promptContext != null) {
            promptContext.onResume();
        }
        if (null != speechAppContext) {
            speechAppContext.onResume();
        }
        // If the task context is not ready, the map attach is deferred: resumePending makes
        // onTaskContextReady do it.
        if (taskContext.isReady()) {
            final RendererContext renderKit = (RendererContext) getKit("RendererKit");
            if (null != renderKit && null != defaultMap) {
                defaultMap.attachToSystemContext();
            }
        } else {
            resumePending = true;
        }

        mapInfoManager.activate();
        // Connecting publishes the current network status at once, so the pub/sub key is correct
        // right after resuming.
        networkConnectionAdapter.connect(systemContext);
        lockedModeController.initialise();

        for (final ExtAppScreenContext ext : getExts(ExtAppScreenContext.class)) {
            ext.onResume();
        }
        systemContext.getSettings("com.obsatro.navui.settings")
                .registerOnSettingChangeListener(hierarchicalSearchSettingListener,
                        "com.obsatro.navui.setting.feature.hierarchical.search");
    }

    /**
     * Only detaches from the menu models, marks this context shut down and clears the view cache.
     * Tasks, kits and the task context remain until release.
     */
    @Override
    public void onDestroy() {
        taskContext.getSystemAdaptation().setServicesInForeground(false);

        for (final MenuModel menuModel : menuModels.values()) {
            menuModel.removeMenuModelChangedListener(this);
        }
        shutdown = true;

        for (final ExtAppScreenContext ext : getExts(ExtAppScreenContext.class)) {
            ext.onDestroy();
        }
        actionMenuItemViewCache.clear();
    }

    @Override
    public void onReleaseActivityBoundResources() {
        viewContext.flushViewCache();
    }

    @Override
    public ViewContext getViewKit() {
        return viewContext;
    }

    @Override
    public TaskContext getTaskKit() {
        return taskContext;
    }

    @Override
    public SpeechAppContext getSpeechAppKit() {
        return speechAppContext;
    }

    @Override
    public PromptContext getPromptKit() {
        return promptContext;
    }

    @Override
    public ScriptContext getScriptPort() {
        return scriptContext;
    }

    @Override
    public AudioDrmContext getAudioDrmKit() {
        return audioDrmContext;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends AppScreen> T newScreen(final CharSequence screenName) {
        if (Log.entryEnabled) {
            new StringBuilder("newScreen ").append((Object) screenName);
        }
        // The first extension that returns a screen wins. The built-in reflective lookup below
        // runs only when every extension returns null.
        for (final ExtAppScreenContext ext : getExts(ExtAppScreenContext.class)) {
            final AppScreen screen = ext.newScreen(screenName);
            if (screen != null) {
                return (T) screen;
            }
        }

        final String packageName = "com.obsatro.navui.sigappkit";
        // Example: "HomeScreen" resolves to com.obsatro.navui.sigappkit.SigHomeScreen. Every
        // reflection failure is rethrown as a RuntimeException with the screen name as its
        // message, so this path never returns null.
        final String className = "Sig" + screenName.toString();
        final String screenClassName = packageName + "." + className;

        final AppScreen screen;
        try {
            final Class<?> screenClass = Class.forName(screenClassName);
            final Constructor<?> constructor = screenClass.getDeclaredConstructor(screenConstructorParamTypes);
            screen = (AppScreen) constructor.newInstance(this);

        } catch (final ClassNotFoundException e) {
            if (Log.errorEnabled) {
                java.lang.String.format("failed to find screen implementation for %s", screenName);
            }
            throw new RuntimeException(screenName.toString(), e);

        } catch (final NoSuchMethodException e) {
            if (Log.errorEnabled) {
                java.lang.String.format("screen %s has incorrect constructor", screenClassName);
            }
            throw new RuntimeException(screenName.toString(), e);

        } catch (final InstantiationException e) {
            if (Log.errorEnabled) {
                java.lang.String.format("failed to instantiate screen %s", screenClassName);
            }
            throw new RuntimeException(screenName.toString(), e);

        } catch (final IllegalAccessException e) {
            if (Log.errorEnabled) {
                java.lang.String.format("security violation creating screen %s", screenClassName);
            }
            throw new RuntimeException(screenName.toString(), e);

        } catch (final InvocationTargetException e) {
            if (Log.errorEnabled) {
                java.lang.String.format("constructor for screen %s threw an exception", screenClassName);
            }
            throw new RuntimeException(screenName.toString(), e);
        }
        return (T) screen;
    }

    public Action newActionFromUri(final Uri actionUri,
                        final AppScreen$AutoActionParameters autoActionParameters) {
        // Built through newAction. Each auto-action parameter is then appended in list order, and
        // a null parameters object adds none.
        final Action action = newAction(actionUri);
        if (null != autoActionParameters) {
            final List<Serializable> params = autoActionParameters.getParameters();
            if (!params.isEmpty()) {
                for (final Serializable param : params) {
                    action.addParameter(param);
                }
            }
        }
        return action;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Action> T newAction(final Uri actionUri) {
        // The first extension that returns an action wins. Otherwise the class name is Sig, plus
        // the action name that MenuUtils takes from the URI, plus Action, in the action package.
        // The class is built with this context and the URI, and every reflection failure is
        // rethrown as a RuntimeException whose message is the URI.
        for (final ExtAppScreenContext ext : getExts(ExtAppScreenContext.class)) {
            final Action action = ext.newAction(actionUri);
            if (action != null) {
                return (T) action;
            }
        }

        final String packageName = "com.obsatro.navui.sigappkit.action";
        final String className = "Sig"
                + MenuUtils.getActionFromUri(actionUri)
                + "Action";
        final String actionClassName = packageName + "." + className;
        final Action action;
        try {
            final Class<?> actionClass = Class.forName(actionClassName);
            final Constructor<?> constructor = actionClass.getDeclaredConstructor(actionConstructorParamTypes);
            action = (Action) constructor.newInstance(this, actionUri);
        } catch (final ClassNotFoundException e) {
            if (Log.errorEnabled) {
                java.lang.String.format("failed to find action implementation for %s", actionUri.toString());
            }
            throw new RuntimeException(actionUri.toString(), e);
        } catch (final NoSuchMethodException e) {
            if (Log.errorEnabled) {
                java.lang.String.format("action %s has incorrect constructor", actionClassName);
            }
            throw new RuntimeException(actionUri.toString(), e);
        } catch (final InstantiationException e) {
            if (Log.errorEnabled) {
                java.lang.String.format("failed to instantiate action %s", actionClassName);
            }
            throw new RuntimeException(actionUri.toString(), e);
        } catch (final IllegalAccessException e) {
            if (Log.errorEnabled) {
                java.lang.String.format("security violation creating action %s", actionClassName);
            }
            throw new RuntimeException(actionUri.toString(), e);
        } catch (final InvocationTargetException e) {
            if (Log.errorEnabled) {
                java.lang.String.format("constructor for action %s threw an exception", actionClassName);
            }
            throw new RuntimeException(actionUri.toString(), e);
        }
        return (T) action;
    }

    @Override
    public DirectiveSet inflateDirectiveSet(final int resId,
                        final DirectiveSet directiveSet) {
        // A new inflater is built on each call from the application context, the pub/sub manager
        // and the settings, and the passed set is handed on to it.
        final DirectiveSetInflater inflater = new DirectiveSetInflater(androidContext.getApplicationContext(),
                systemContext.getPubSubManager(), systemContext.getSettings("com.obsatro.navui.settings"));

        return inflater.inflate(resId, directiveSet);
    }

    @Override
    public void release() {
        // Full teardown. Feature control, the map, the drawable resolver and search providers go
        // first, then extensions and pub/sub listeners, then models, controllers and the services
        // and map selection tasks, and only then the task context itself.
        releaseFeatureControlledSettings();

        if (null != defaultMap && defaultMapInitialized) {
            defaultMap.release();
        }
        drawableUriResolver.release();
        removeAllSearchProviders();
        extContextManager.shutdownAll(this);

        pubSubManager.unregisterOnValueChangeListener(this, "com.obsatro.navui.pubsub.datausage");
        pubSubManager.unregisterOnValueChangeListener(this, "com.obsatro.navui.pubsub.liveservice_enabled");

        for (final AppNavModel navModel : navModels) {
            navModel.release();
        }
        navModels.clear();

        releaseNavCloudController();
        mapPolicyController.release();
        destinationPredictionController.release();
        releaseSafeDriveController();

        if (null != servicesTask) {
            servicesTask.removeAuthenticationListener(this);
            servicesTask.removeAuthorizationListener(this);
            servicesTask.release();
            servicesTask = null;
        }

        if (null != mapSelectionTask) {
            mapSelectionTask.release();
            mapSelectionTask = null;
        }

        // Mark the shutdown so that losing the task context is not treated as a failure.
        shuttingDownTaskKit = true;
        taskContext.removeContextStateListener(contextStateListener);
        taskContext.shutdown();
        if (speechAppContext != null) {
            speechAppContext.shutdown();
        }
        promptContext.shutdown(true);

        if (null != audioDrmContext && null != audioDrmContext.getDrm()) {
            audioDrmContext.getDrm().release();
        }

        // Kits are shut down after the task, speech, prompt and DRM contexts. The system context
        // is released after the kits, and a pending menu init task is cancelled last.
        for (final ObservableContext context : kits.values()) {
            context.shutdown();
        }
        kits.clear();
        systemContext.release();


        if (menuInitTask != null) {
            menuInitTask.cancel(false);
            menuInitTask = null;
        }
    }

    /**
     * Release anything used for feature control.
     */
    protected void releaseFeatureControlledSettings() {
        if (null != featureControlledSettings) {
            featureControlledSettings.release();
            featureControlledSettings = null;
        }
    }

    /**
     * Empties both menu models and unregisters the receiver from the given context under menuLock.
     * It then releases tasks with mapsChanged true, which also drops the safety camera helper and
     * cancels menu loading, so the next initMenus builds them again.
     */
    @Override
    public void releaseMenus(final Context androidContext) {
        for (final MenuModel menuModel : menuModels.values()) {
            menuModel.removeAllMenuItems();
        }
        synchronized (menuLock) {
            if (menuItemStateReceiver != null) {
                androidContext.unregisterReceiver(menuItemStateReceiver);
                menuItemStateReceiver = null;
            }
        }
        releaseTasks(true);
    }

    private void createModels() {
        if (Log.verboseEnabled) {
            new StringBuilder("createModels() TaskContextReady[").append(getTaskKit().isReady())
                    .append("] mContext[").append(androidContext).append("]");
        }
        // Both onCreate and onTaskContextReady call this, and it returns early until the task
        // context is ready and an Android context is set, so the later of the two builds the
        // models. defaultMap is non-null on both paths because each creates it first.
        if (!getTaskKit().isReady()) {
            return;
        }

        if (null == androidContext) {
            return;
        }
        for (final AppNavModel navModel : navModels) {
            navModel.release();
        }
        navModels.clear();

        final SigCommunityPoiModel communityPoiModel = new SigCommunityPoiModel(this);
        communityPoiModel.registerListener();

        guidanceModel = new SigGuidanceModel(this, androidContext.getApplicationContext());
        navModels.add(guidanceModel);
        // The search result model starts with the last value given to
        // setShowBackgroundSearchResultsOnMap, even if that value was set before this model
        // existed.
        mapSearchResultModel =
                new MapSearchResultModel(this, androidContext.getApplicationContext(), defaultMap.getMapRenderer());
        mapSearchResultModel.setEnabled(showBackgroundSearchResults);

        navModels.add(mapSearchResultModel);
        navModels.add(communityPoiModel);
        addSearchProviders();
        addLocalSearchProvider();
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.MAP_COLORS_SENT_TO_TASKKIT);
        }
    }

    /**
     * Each task is made only if missing, so onTaskContextReady and initMenus can both call this.
     * The safety camera helper, if present, is handed the route guidance, route elements and
     * current position tasks.
     */
    final void createTasks() {
        if (null == routeGuidanceTask) {
            routeGuidanceTask = taskContext.newTask(RouteGuidanceTask.class);
        }
        if (null == routePlanningTask) {
            routePlanningTask = taskContext.newTask(RoutePlanningTask.class);
        }
        if (null == routeElementsTask) {
            routeElementsTask = taskContext.newTask(RouteElementsTask.class);
        }
        if (null != safetyCamMenuStateHelper) {
            safetyCamMenuStateHelper.setRouteGuidanceTask(routeGuidanceTask);
            safetyCamMenuStateHelper.setRouteElementsTask(routeElementsTask);
        }
        if (null == currentPositionTask) {
            currentPositionTask = taskContext.newTask(CurrentPositionTask.class);
        }
        if (null != safetyCamMenuStateHelper) {
            safetyCamMenuStateHelper.setCurrentPositionTask(currentPositionTask);
        }
    }

    /**
     * The helper's references are cleared before each task is released. With mapsChanged true, as
     * from releaseMenus, the menu init task is cancelled and the helper is also unregistered and
     * dropped. Map changes and context loss pass false, so the helper survives and createTasks
     * rehooks it later.
     */
    private void releaseTasks(final boolean mapsChanged) {
        if (null != routeGuidanceTask) {
            if (null != safetyCamMenuStateHelper) {
                safetyCamMenuStateHelper.setRouteGuidanceTask(null);
            }
            routeGuidanceTask.release();
            routeGuidanceTask = null;
        }
        if (null != routePlanningTask) {
            routePlanningTask.release();
            routePlanningTask = null;
        }
        if (null != routeElementsTask) {
            if (null != safetyCamMenuStateHelper) {
                safetyCamMenuStateHelper.setRouteElementsTask(null);
            }
            routeElementsTask.release();
            routeElementsTask = null;
        }

        if (null != currentPositionTask) {
            if (null != safetyCamMenuStateHelper) {
                safetyCamMenuStateHelper.setCurrentPositionTask(null);
            }
            currentPositionTask.release();
            currentPositionTask = null;
        }
        if (mapsChanged && null != safetyCamMenuStateHelper) {
            if (menuInitTask != null) {
                menuInitTask.cancel(false);
                menuInitTask = null;
            }
            safetyCamMenuStateHelper.unregisterKeys();
            if (safetyLocationListenerRegistered && SafetyLocationSettings.getInstance() != null) {
                SafetyLocationSettings.getInstance().unregisterOnSettingsChangeListener(safetyCamMenuStateHelper);
                safetyLocationListenerRegistered = false;
            }
            safetyCamMenuStateHelper = null;
        }
    }

    @Override
    public SystemContext getSystemPort() {
        return systemContext;
    }

    @Override
    public void addKit(final ObservableContext kit,
            final String kitID) {
        // A null kit or an empty ID throws IllegalArgumentException, and a second kit under an
        // existing ID throws UnsupportedOperationException. The kit is stored before it is
        // initialised with this context.
        if (null == kit || TextUtils.isEmpty(kitID)) {
            throw new IllegalArgumentException();
        }

        if (kits.containsKey(kitID)) {
            throw new UnsupportedOperationException();
        }

        kits.put(kitID, kit);
        kit.initialize(this);
    }

    @Override
    public void removeKit(final String kitID) {
        // An empty or unknown ID throws IllegalArgumentException. The kit is shut down before it
        // leaves the map.
        if (TextUtils.isEmpty(kitID)) {
            throw new IllegalArgumentException();
        }

        final ObservableContext kit = kits.get(kitID);
        if (null == kit) {
            throw new IllegalArgumentException();
        }

        kit.shutdown();
        kits.remove(kitID);
    }

    @Override
    public ObservableContext getKit(final String kitID) {
        // An unknown ID returns null; only an empty or null ID throws.
        if (TextUtils.isEmpty(kitID)) {
            throw new IllegalArgumentException();
        }
        return kits.get(kitID);
    }

    /**
     * Records the provider locally and then registers it as a SearchProvider extension, which
     * initialises it and notifies extension listeners.
     */
    private void registerSearchProvider(final SearchProvider searchProvider) {
        if (Log.debugEnabled) {
            new StringBuilder("Registering SearchProvider ").append(searchProvider);
        }
        searchProviders.add(searchProvider);
        addExt(SearchProvider.class, searchProvider);
    }

    /**
     * Adds all the standard search providers.
     */
    final void addSearchProviders() {
        // Guarded by the presence of an address provider, so repeat calls add nothing until
        // removeAllSearchProviders empties the list. The four basic providers share one task
        // splitter. The two hierarchical providers are added only while the setting is on, and the
        // mock provider only when the pub/sub flag asks for it.
        if (null != androidContext && getTaskKit().isReady() && !hasSearchProvider(SigAddressSearchProvider.class)) {
            final LocationSearchTaskSplitter taskSplitter = new LocationSearchTaskSplitter();
            taskSplitter.onCreateTasks(taskContext.newTask(LocationSearchTask.class),
                    taskContext.newTask(CurrentPositionTask.class));
            registerSearchProvider(new SigAddressSearchProvider(androidContext.getApplicationContext(), taskSplitter, this));
            registerSearchProvider(new SigPoiSearchProvider(androidContext.getApplicationContext(), taskSplitter, this));
            registerSearchProvider(new SigCrossingSearchProvider(androidContext.getApplicationContext(), taskSplitter, this));
            registerSearchProvider(new SigPoiCategorySearchProvider(androidContext.getApplicationContext(), taskSplitter, this));
            final SystemSettings settings = systemContext.getSettings("com.obsatro.navui.settings");
            if (settings.getBoolean("com.obsatro.navui.setting.feature.hierarchical.search", false)) {
                registerSearchProvider(new SigHierarchicalSearchProvider(androidContext.getApplicationContext(), taskSplitter, this));
                registerSearchProvider(new SigPoiHierarchicalSearchProvider(androidContext.getApplicationContext(),
                        taskSplitter, this));
            }
            final SystemPubSubManager pubsub = getSystemPort().getPubSubManager();
            if (pubsub.getBoolean("com.obsatro.navui.pubsub.register_test_search_provider", false)) {
                registerTestSearchProvider();
            }
            final RouteGuidanceTask task = taskContext.newTask(RouteGuidanceTask.class);
            // The route element provider gets its own route elements task from the task context
            // rather than the splitter.
            registerSearchProvider(new SigRouteElementSearchProvider(androidContext.getApplicationContext(),
                    taskContext.newTask(RouteElementsTask.class), task));
            task.release();
        }
    }

    /**
     * Adds the local poi search provider.
     */
    private void addLocalSearchProvider() {
        // Requires an Android context, a ready task context and the published
        // service_authenticated flag, and adds nothing if a local provider is already listed. It
        // runs after createModels, on successful authentication and after each hierarchical search
        // setting change.
        if (null != androidContext && !hasSearchProvider(SigPoiLocalSearchProvider.class)
                && pubSubManager.getBoolean("com.obsatro.navui.pubsub.service_authenticated", false)
                && taskContext.isReady()) {
            final LocationSearchTaskSplitter taskSplitter = new LocationSearchTaskSplitter();
            taskSplitter.onCreateTasks(taskContext.newTask(LocationSearchTask.class),
                    taskContext.newTask(CurrentPositionTask.class));

            registerSearchProvider(new SigPoiLocalSearchProvider(androidContext.getApplicationContext(), taskSplitter, this));
        }
    }

    private boolean hasSearchProvider(final Class<? extends SearchProvider> searchProviderClass) {
        boolean result = false;
        for (final SearchProvider searchProvider : searchProviders) {
            // isAssignableFrom also matches subclasses, so a provider whose class extends the
            // given one counts as present.
            if (searchProviderClass.isAssignableFrom(searchProvider.getClass())) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Registers the mock search provider.
     */
    public void registerTestSearchProvider() {
        // Reads the default map's renderer, so defaultMap must already exist when this is called.
        final SigMockSearchProvider searchProvider = new SigMockSearchProvider(this, defaultMap.getMapRenderer());
        searchProviders.add(searchProvider);
        addExt(SearchProvider.class, searchProvider);
    }

    /**
     * Removes the search provider that's an instance of the given provider class.
     * @param searchProviderClass The class of the provider to remove.
     */
    private void removeSearchProvider(final Class<? extends SearchProvider> searchProviderClass) {
        // Removes only the first matching provider. removeExt shuts it down and notifies extension
        // listeners before it leaves the local list.
        SearchProvider found = null;
        for (final SearchProvider searchProvider : searchProviders) {
            // Find the provider that's an instance of the given class.
            if (searchProviderClass.isAssignableFrom(searchProvider.getClass())) {
                found = searchProvider;
                break;
            }
        }
        if (found != null) {
            removeExt(SearchProvider.class, found);
            searchProviders.remove(found);
        }
    }

    /**
     * Removes the previously registered test search provider from the system.
     */
    public void unregisterTestSearchProvider() {
        removeSearchProvider(SigMockSearchProvider.class);
    }

    /**
     * Removes all search providers.
     */
    final void removeAllSearchProviders() {
        // Each provider is shut down and removed from the extension manager without its own
        // notification. Listeners are told once, and then the local list is cleared so that
        // addSearchProviders can run again.
        for (final SearchProvider searchProvider : searchProviders) {
            shutdownExt(SearchProvider.class, searchProvider);
        }
        notifyExtListChanged();
        searchProviders.clear();
    }

    @Override
    public void setRootScreenProvider(final RootScreenProvider provider) {
        // A null provider restores the default, which names HomeScreen and supplies no extras.
        if (null == provider) {
            this.rootScreenProvider = new DefaultRootScreenProvider();
        } else {
            this.rootScreenProvider = provider;
        }
    }

    @Override
    public RootScreenProvider getRootScreenProvider() {
        return this.rootScreenProvider;
    }

    @Override
    public RegisteredScreenProvider getRegisteredScreenProvider() {
        return this.registeredScreenProvider;
    }

    @Override
    public SettingProvider getSettingProvider() {
        return this.settingProvider;
    }

    /**
     * Builds a critical dialog that cannot be cancelled and whose single button exits the
     * application. It is stored so that onTaskContextLost can tell whether a dialog was made and
     * onPause can cancel it.
     */
    final void showRestartDialog() {
        notificationDialog = systemContext.getNotificationMgr().getDialogBuilder().setCancelable(false)
                .setCritical(true).setTitle(R.string.navui_max_restarts_reached_title)
                .setMessage(R.string.navui_max_restarts_reached_info)
                .setPositiveButton(R.string.navui_button_cancel,
                        new SystemNotificationManager$SystemNotificationDialog$OnClickListener() {
                    @Override
                    public void onClick(final SystemNotificationManager.SystemNotificationDialog dialog,
                            final int which) {
                        getSystemPort().exitApplication();
                    }
                }).show();
    }

    @Override
    public MenuModel getMenuModel(final AppContext$MenuSet$Type type) {
        return menuModels.get(type);
    }

    @Override
    public DirectiveSet getGlobalDirectiveSet() {
        return globalDirectiveSet.duplicate();
    }

    @Override
    public Map<CharSequence, DirectiveSet$DirectiveCategory> getGlobalCategories() {
        // Returns the field itself, so callers see the map that onCreate clears and refills.
        return globalCategories;
    }

    @Override
    public void initMenus(final Context context,
                        final boolean asyncMenuLoad) {
        // The helper is made on the first call, or after releaseMenus has dropped it, bound to the
        // main menu model and given tasks at once if the task context is ready. Any earlier menu
        // init task is cancelled, with false passed to cancel, before a new one is started.
        if (safetyCamMenuStateHelper == null) {
            safetyCamMenuStateHelper = new SafetyCamMenuStateHelper(
                    systemContext.getPubSubManager(),
                    menuModels.get(AppContext$MenuSet$Type.MAIN_MENU));
            safetyCamMenuStateHelper.registerKeys();
            if (taskContext.isReady()) {
                createTasks();
            }
        }
        if (menuInitTask != null) {
            menuInitTask.cancel(false);
        }
        menuInitTask = new MenuInitTask(context, this, this, asyncMenuLoad);
        menuInitTask.execute();
    }

    /**
     * Notify menu model listeners of a menu model change event.
     */
    private void notifyMenuModelListeners() {
        // The listener set's lock is held while notifying, so concurrent add and remove calls wait
        // until every listener has been called.
        synchronized (menuModelListeners) {
            for (final MenuModelListener menuModelListener : menuModelListeners) {
                menuModelListener.onMenuModelChanged();
            }
        }
    }

    @Override
    public void onMenuLoaded(final MenuModel menuModel) {
        // Marks the menu loaded and tells the safety helper. The state receiver is made only if
        // none exists; releaseMenus clears it. Menu model listeners are notified last.
        menuLoaded = true;
        safetyCamMenuStateHelper.onMenuLoaded();
        if (menuItemStateReceiver == null) {
            menuItemStateReceiver = MenuItemStateReceiver.createAndRegisterMenuItemStateReceiver(
                    menuModel, androidContext.getApplicationContext(), this);
        }
        notifyMenuModelListeners();
    }

    @Override
    public void onMenuReady() {
        // Not used.
    }

    @Override
    public void addMenuModelListener(final MenuModelListener menuModelListener) {
        // Null is ignored. A newly added listener is notified at once if the menu has already
        // loaded; a listener already present is not notified again, because the set add returns
        // false.
        if (null != menuModelListener) {
            synchronized (menuModelListeners) {
                if (menuModelListeners.add(menuModelListener) && menuLoaded) {
                    menuModelListener.onMenuModelChanged();
                }
            }
        }
    }

    @Override
    public void removeMenuModelListener(final MenuModelListener menuModelListener) {
        synchronized (menuModelListeners) {
            menuModelListeners.remove(menuModelListener);
        }
    }

    @Override
    public void onAuthenticationStateChange(final ServicesTask$AuthenticationState state) {
        // Publishes whether authentication succeeded before acting on it, because
        // addLocalSearchProvider reads that flag. Success adds the local POI provider, and any
        // other state removes it.
        pubSubManager.putBoolean("com.obsatro.navui.pubsub.service_authenticated",
                (state == ServicesTask$AuthenticationState.AUTH_SUCCESS));

        if (state == ServicesTask$AuthenticationState.AUTH_SUCCESS) {
            addLocalSearchProvider();
        } else {
            removeSearchProvider(SigPoiLocalSearchProvider.class);
        }
    }

    @Override
    public void onValueChanged(SystemPubSubManager sender, String key) {
        // Only the two registered keys are handled, and connectivity is republished only when a
        // cached value actually changes. With data usage on, live service going from false to true
        // publishes true, while the same value arriving again publishes nothing. The live-service
        // event is logged even when the value is unchanged.
        if ("com.obsatro.navui.pubsub.datausage".equals(key)) {
            boolean newDataUsageEnabled = pubSubManager.getBoolean(key, false);
            if (dataUsageEnabled != newDataUsageEnabled) {
                dataUsageEnabled = newDataUsageEnabled;
                updateConnectivityProperty();
            }
        } else if ("com.obsatro.navui.pubsub.liveservice_enabled".equals(key)) {
            boolean newLiveServiceEnabled = pubSubManager.getBoolean(key, false);
            if (EventLog.enabled) {
                EventLog.logEvent(newLiveServiceEnabled ?
                        EventType.LIVE_SERVICES_ENABLED : EventType.LIVE_SERVICES_DISABLED);
            }
            if (liveServiceEnabled != newLiveServiceEnabled) {
                liveServiceEnabled = newLiveServiceEnabled;
                updateConnectivityProperty();
            }
        }
    }

    private void updateConnectivityProperty() {
        pubSubManager.putBoolean("com.obsatro.navui.pubsub.device_connectivity_active",
                dataUsageEnabled && liveServiceEnabled);
    }

    @Override
    public Map<String, ThemeDetails> getSupportedThemes() {
        return supportedThemes;
    }

    @Override
    public void registerSupportedThemes(final Map<String, ThemeDetails> supportedThemes) {
        this.supportedThemes = supportedThemes;
    }

    @Override
    public void addExt(final Class<? extends ExtAppContext> contextClass,
            final ExtAppContext extAppContext) {
        // The extension is initialised before it is registered with the manager, and listeners are
        // notified afterwards.
        extAppContext.onInitialize(this);
        extContextManager.addExtContext(contextClass, extAppContext);
        notifyExtListChanged();
    }

    @Override
    public void removeExt(final Class<? extends ExtAppContext> contextClass,
            final ExtAppContext extAppContext) {
        shutdownExt(contextClass, extAppContext);
        notifyExtListChanged();
    }

    /**
     * Remove the given extension.
     * @param contextClass Class under which the extension was registered.
     * @param extAppContext The extension.
     */
    private void shutdownExt(final Class<? extends ExtAppContext> contextClass, final ExtAppContext extAppContext) {
        extAppContext.onShutdown(this);
        extContextManager.removeExtContext(contextClass, extAppContext);
    }

    @Override
    public <T extends ExtAppContext> Collection<T> getExts(final Class<T> contextClass) {
        // The unchecked cast relies on each extension having been registered under a class it
        // implements.
        @SuppressWarnings({"unchecked", "rawtypes"}) final Collection<T> contextsForClass =
                (Collection<T>) (Collection) extContextManager.getExtContextForClass(contextClass);
        return contextsForClass;
    }

    @Override
    public void onMenuModelChanged() {
        notifyMenuModelListeners();
    }

    @Override
    public void addExtChangeListener(final AppContext$ExtChangeListener listener) {
        // A null listener is rejected by checkNotNull, and adding a listener already present
        // leaves the set unchanged.
        ComparisonUtil.checkNotNull(listener, "listener");
        extChangeListeners.add(listener);
    }

    @Override
    public void removeExtChangeListener(final AppContext$ExtChangeListener listener) {
        // Removing a listener that was never added throws IllegalArgumentException.
        if (!extChangeListeners.remove(listener)) {
            throw new IllegalArgumentException("Removing unregistered listener");
        }
    }

    /**
     * Notify all registered {@link ExtChangeListener}s that the plugin list changed.
     */
    private void notifyExtListChanged() {
        // Called after each single add or remove, and once for each bulk removal of search
        // providers.
        for (final AppContext$ExtChangeListener extChangeListener : extChangeListeners) {
            extChangeListener.onExtListChanged();
        }
    }

    /**
     * Get the nav cloud route plan proposal controller.
     * @return the requested controller, or null if it was never asked to provide one.
     */
    public NavCloudRoutePlanProposalController getNavCloudRoutePlanProposalController() {
        return navCloudRoutePlanProposalController;
    }

    final void releaseNavCloudController() {
        // Does nothing when there is no controller. Otherwise the controller is reset and dropped,
        // so the next ready event makes a new one.
        if (null != navCloudRoutePlanProposalController) {
            navCloudRoutePlanProposalController.reset();
            navCloudRoutePlanProposalController = null;
        }
    }

    /**
     * Get the destination prediction state controller.
     * @return the requested controller.
     */
    public DestinationPredictionStateController getDestinationPredictionController() {
        return destinationPredictionController;
    }

    /**
     * The SafeDriveController object.
     */
    SafeDriveController safeDriveController;

    final void releaseSafeDriveController() {
        // Does nothing when there is no controller. Otherwise it is released and dropped.
        if (null != safeDriveController) {
            safeDriveController.release();
            safeDriveController = null;
        }
    }

    /**
     * Returns true if the AppContext has been shutdown or false if it has not.
     */
    @Override
    public boolean isShutdown() {
        return shutdown;
    }

    @Override
    public void onLocaleChanged() {
        DistanceFormattingUtilStringProvider.onLocaleChanged();
    }

    @Override
    public void addObservableAction(final ObservableAction action) {
        // Tracked only while a screen is current. The action holds this context as a weakly
        // referenced listener, and the current screen's class is remembered for onActionComplete.
        final AppScreen currentScreen = systemContext.getCurrentScreen();
        if (currentScreen != null) {
            action.addListenerAsWeakReference(this);
            observableActionScreens.put(action, currentScreen.getClass());
        }
    }

    @Override
    public void onActionComplete(final Action action) {

        // The entry is removed in every case. Completion is forwarded only when the current screen
        // listens for it and has the same class as the screen that was current when the action was
        // added. An action finished after the user moved to another screen is dropped.
        final Class<? extends AppScreen> screen = observableActionScreens.remove(action);
        final AppScreen currentScreen = systemContext.getCurrentScreen();
        if (currentScreen instanceof ObservableAction$ActionCompleteListener
                && (currentScreen.getClass().equals(screen))) {
            ((ObservableAction$ActionCompleteListener) currentScreen).onActionComplete(action);
        }
    }

    @Override
    public AppContext$DefaultMap getDefaultMap() {
        return defaultMap;
    }

    /**
     * Sets whether or not background search results should be visible on the map.
     * @param showBackgroundSearchResultsOnMap - if background search results should be shown on the map.
     */
    public final void setShowBackgroundSearchResultsOnMap(final boolean showBackgroundSearchResultsOnMap) {
        // The value is stored even when no model exists yet, so createModels applies it to the
        // next model.
        if (mapSearchResultModel != null) {
            mapSearchResultModel.setEnabled(showBackgroundSearchResultsOnMap);
        }
        this.showBackgroundSearchResults = showBackgroundSearchResultsOnMap;
    }

    /**
     * Get the ActionUriUtils so common utils functions can be used by Actions/Views/Screens etc
     * @return ActionUriUtils - the utility object.
     */
    @Override
    public ActionUriUtils getActionUriUtils() {
        return actionUriUtils;
    }

    @Override
    public void onAuthorizationStateChange(final ServicesTask$AuthorizationState state) {
        // Subscription info is requested once authorisation finishes, and the answer arrives in
        // onSubscriptionDetails. Other states are only logged.
        if (state == ServicesTask$AuthorizationState.AUTH_FINISHED) {
            servicesTask.getSubscriptionInfo();
        } else if (Log.debugEnabled) {
            new StringBuilder("Authorization state is : ").append(state);
        }
    }

    @Override
    public void onSubscriptionDetails(final List<SubscriptionDetails> subscriptionDetails) {
        // Publishes true as soon as a safety alerts entry passes isValidSubscription, and later
        // entries are not checked. It publishes false if no entry passes, including for a null or
        // empty list. For example, an invalid safety alerts entry followed by a valid one
        // publishes true once.
        boolean hasSpeedCamSubscription = false;

        if (!ComparisonUtil.collectionIsEmpty(subscriptionDetails)) {
            for (final SubscriptionDetails details : subscriptionDetails) {
                if (Log.debugEnabled) {
                    new StringBuilder("The subscription id is : ").append(details.getSubscriptionServiceId())
                            .append(" and the name is : ").append(details.getSubscriptionProductName())
                            .append(" and the start date is : ").append(details.getStartDate())
                            .append(" and the end date is : ").append(details.getEndDate());
                }
                if (details.getSubscriptionServiceId() == SubscriptionDetails$SubscriptionServiceId.SAFETY_ALERTS
                        && !hasSpeedCamSubscription) {
                    hasSpeedCamSubscription = servicesTask.isValidSubscription(details);
                    if (hasSpeedCamSubscription) {
                        pubSubManager.putBoolean("com.obsatro.navui.pubsub.speed_cam_subscription_active", true);
                    }
                }
            }
        }

        if (!hasSpeedCamSubscription) {
            pubSubManager.putBoolean("com.obsatro.navui.pubsub.speed_cam_subscription_active", false);
        }
    }

    /**
     * Creates the map info manager.
     * @return The new map info manager.
     */
    protected MapInfoManager createMapInfoManager() {
        // Called from the constructor, so an override runs before any subclass fields are set. It
        // receives the task context and system port already assigned there.
        return new MapInfoManager(this, taskContext, getSystemPort());
    }

    /**
     * Mirrors the system network status into the network_connection_available pub/sub key from
     * connect in onResume until disconnect in onPause.
     */
    private static final class NetworkConnectionAdapter implements Model.ModelChangedListener {

        private final SystemPubSubManager pubSubManager;

        private SystemNetworkObservable networkObservable;

        NetworkConnectionAdapter(final SystemPubSubManager pubSubManager) {
            this.pubSubManager = pubSubManager;
        }

        /**
         * Does nothing if already connected. Otherwise it obtains the observable, listens for
         * status changes and publishes the current status at once, so the key is correct before
         * the first change arrives.
         */
        void connect(final SystemContext systemContext) {
            if (null == networkObservable) {
                networkObservable = systemContext.getSystemObservable(SystemNetworkObservable.class);
                networkObservable.getModel().addModelChangedListener(SystemNetworkObservable$Attributes.
                        NETWORK_CONNECTION_STATUS, this);
                onModelChanged();
            }
        }

        void disconnect() {
            // Removes the listener and releases the observable, so a later connect obtains a fresh
            // one.
            if (null != networkObservable) {
                networkObservable.getModel().removeModelChangedListener(
                        SystemNetworkObservable$Attributes.NETWORK_CONNECTION_STATUS, this);
                networkObservable.release();
                networkObservable = null;
            }
        }

        @Override
        public void onModelChanged() {
            final SystemNetworkObservable.NetworkConnectionStatus networkConnectionStatus =
                    (SystemNetworkObservable.NetworkConnectionStatus) networkObservable.getModel().
                            getEnum(SystemNetworkObservable$Attributes.NETWORK_CONNECTION_STATUS);
            if (Log.debugEnabled) {
                new StringBuilder("Network Connection status is ").append(networkConnectionStatus);
            }
            // Only CONNECTED counts as available. Any other status, including null, publishes
            // false.
            final boolean isConnectionAvailable = (networkConnectionStatus ==
                    SystemNetworkObservable.NetworkConnectionStatus.CONNECTED);
            pubSubManager.putBoolean("com.obsatro.navui.pubsub.network_connection_available",
                    isConnectionAvailable);
        }
    }

    /**
     * When the hierarchical search setting changes, the providers are rebuilt from scratch, so the
     * hierarchical providers appear or disappear to match the new value.
     */
    private final class HierarchicalSearchSettingChangeListener implements SystemSettings.OnSettingChangeListener {

        @Override
        public void onSettingChanged(final SystemSettings sender,
                                        final String key) {
            removeAllSearchProviders();
            addSearchProviders();
            addLocalSearchProvider();
        }
    }

    /**
     * The feature controlled settings controller.
     */
    private FeatureControlledSettingsController featureControlledSettings;

    /**
     * The DefaultRootScreenProvider object.
     */
    private static final class DefaultRootScreenProvider implements RootScreenProvider {
        /**
         * Instantiates a new instance of the DefaultRootScreenProvider object.
         */
        private DefaultRootScreenProvider() {
        }

        @Override
        public String getRootScreenName() {
            return HomeScreen.class.getSimpleName();
        }

        @Override
        public Bundle getExtras() {
            return null;
        }
    }

    /**
     * The DefaultSettingProvider object.
     */
    private static final class DefaultSettingProvider implements SettingProvider {
        /**
         * Instantiates a new instance of the DefaultSettingProvider object.
         */
        private DefaultSettingProvider() {
        }

        @Override
        public Comparator<String> getVersionComparator() {
            return versionComparator;
        }
    }

    /**
     * The ExtAppContextManager object.
     */
    private static final class ExtAppContextManager extends ExtContextManager<ExtAppContext, SigAppContext> {

        /**
         * Instantiates a new instance of the ExtAppContextManager object.
         */
        private ExtAppContextManager() {
        }

        /**
         * Calls onShutdown on every extension under every class without removing any of them from
         * the manager.
         */
        protected final void shutdownAll(SigAppContext context) {
            for (final List<ExtAppContext> eachContextClass : getContexts().values()) {
                for (final ExtAppContext eachContext : eachContextClass) {
                    eachContext.onShutdown(context);
                }
            }
        }
    }

    /**
     * Reports speed cameras and risk zones at the current position.
     */
    private CameraReportController cameraReportController;

    /**
     * @return the controller that reports speed cameras and risk zones, made on first use
     */
    public final CameraReportController getCameraReportController() {
        // Created on the first call and kept for later calls.
        if (cameraReportController == null) {
            cameraReportController = new CameraReportController(this);
        }
        return cameraReportController;
    }
}
