/*
 * Keeps the navigation settings of the task kit in step across three stores: a private
 * SystemSettings store, a public one, and the engine-side setting service reached through
 * SettingsInternals. The constructor binds each system-setting key it follows to an anonymous
 * listener. That listener copies the stored value into a field, pushes it to SettingsInternals, or
 * fans a change out to one of the client listener sets. onInitialize seeds the same fields once
 * from the stores and the engine, and onShutdown unregisters every binding again. buildCriteria
 * combines the cached levels, the active map's truck data and the vehicle profiles into the
 * default route criteria, while most other methods read or write one key directly.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.SettingsInternals;
import com.obsatro.navui.sigtaskkit.managers.settings.ItineraryMetaDataManager;
import com.obsatro.navui.sigtaskkit.managers.settings.ItineraryMetaDataManagerImpl;
import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies;
import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria;
import com.obsatro.navui.sigtaskkit.settings.NavSettingKey;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SettingsUtils;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import com.obsatro.navui.sigtaskkit.internals.SettingsInternals$NavSettingListener;
import com.obsatro.navui.sigtaskkit.internals.SettingsInternals$NavSettingsFactoryResetListener;
import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria$OnlineRoutingMode;
import com.obsatro.navui.sigtaskkit.settings.NavSettingKey$DataUsageConsent;
import com.obsatro.navui.sigtaskkit.settings.NavSettingKey$DayNightMode;
import com.obsatro.navui.sigtaskkit.settings.NavSettingKey$DecideBySteering;
import com.obsatro.navui.sigtaskkit.settings.NavSettingKey$HomeCountrySetting;
import com.obsatro.navui.sigtaskkit.settings.NavSettingKey$LiveServiceEnabled;
import com.obsatro.navui.sigtaskkit.settings.NavSettingKey$NavLocale;
import com.obsatro.navui.sigtaskkit.settings.NavSettingKey$NavSettingValue;
import com.obsatro.navui.taskkit.mapselection.MapDetails$MapType;
import com.obsatro.navui.taskkit.route.RoutePlan$Criteria$AvoidCriteriaLevel;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$VehicleType;
import com.obsatro.navui.systemport.SystemSettingsConstants$PlanningRoute;

/**
 * Implements the two SettingsInternals callback interfaces so the engine side can report setting
 * changes through onNavSetting and factory resets through onNavSettingsFactoryReset, once
 * onInitialize has registered this instance.
 */
public final class SettingsManagerImpl extends TaskKitManagerBase implements SettingsInternals$NavSettingListener, SettingsInternals$NavSettingsFactoryResetListener, SettingsManager {
    /**
     * Ties the SettingsManager interface to this implementation; the static block below adds
     * SettingsInternals as an internal dependency before any instance exists, which is what lets
     * the constructor fetch it with getInternal.
     */
    private static final TaskKitManagerBase$ManagerDependencyAccess dependencyAccess = new TaskKitManagerBase$ManagerDependencyAccess(SettingsManager.class, SettingsManagerImpl.class);
    /**
     * Written from two sides: the engine's HOME_COUNTRY value (the request in onInitialize and
     * onNavSetting) and the private home.country key through homeCountryListener, so whichever
     * reports last decides the value.
     */
    ISO3166Map.CountryId homeCountry;
    private VehicleProfileManager vehicleProfileManager;
    /**
     * Data-usage mask from ConnectivityUtil for the required map-management connection type; the
     * constructor computes it once by calling connectionTypeListener directly, and later changes
     * of that key recompute it.
     */
    int ndsConnectivityTypeMask;
    /**
     * Stays null until localeSettingListener or an engine LOCALE or LANGUAGE report sets it, so
     * getLocale and the first callback in addLocaleChangeListener can hand out null.
     */
    private NavSettingKey$NavLocale locale;
    boolean decideBySteering;
    boolean removeRouteDemoDialog;
    boolean useSystemTime;
    boolean disableTimeZonesForEta;
    /**
     * Both set by updateActiveMapSettings: noActiveMap is true after it was given null, and
     * slopeDataPresent then becomes false.
     */
    private boolean noActiveMap;
    private boolean slopeDataPresent;
    /**
     * Copy-on-write sets let a listener add or remove itself while a notification loop runs,
     * because each loop walks a snapshot; adding the same listener twice keeps one entry.
     */
    private final Set<SettingsManager$LocaleChangeListener> localeChangeListeners = new CopyOnWriteArraySet<>();
    private final Set<SettingsManager$FactoryResetListener> factoryResetListeners = new CopyOnWriteArraySet<>();
    final Set<SettingsManager$RouteCriteriaSettingsChangedListener> routeCriteriaSettingsChangedListeners = new CopyOnWriteArraySet<>();
    final Set<SettingsManager$TrackLearningChangedListener> trackLearningChangedListeners = new CopyOnWriteArraySet<>();
    private final Set<SettingsManager$AvailableVehicleTypesChangedListener> availableVehicleTypesChangedListeners = new CopyOnWriteArraySet<>();
    final Set<SettingsManager$HierarchicalSearchSettingChangeListener> hierarchicalSearchSettingChangeListeners = new CopyOnWriteArraySet<>();
    /**
     * Start as false and -1 until onInitialize or defaultAlternativesListener reads the
     * alternatives key; buildCriteria only requests alternatives when the flag is true and the
     * count is above zero.
     */
    boolean requestMultipleAlternatives = false;
    int numberOfRequestedAlternatives = -1;
    /**
     * NEVER is the default for every avoid level. For toll roads, unpaved roads, ferries and HOV,
     * a NEVER level makes buildCriteria fall back to the matching RoutePlanningAvoid boolean key.
     * For motorways, tunnels and border crossings, a NEVER level leaves the criteria's own setting
     * untouched.
     */
    SystemSettingsConstants.SettingsAvoidCriteriaLevel avoidMotorwaysLevel = SystemSettingsConstants.SettingsAvoidCriteriaLevel.NEVER;
    SystemSettingsConstants.SettingsAvoidCriteriaLevel avoidFerriesLevel = SystemSettingsConstants.SettingsAvoidCriteriaLevel.NEVER;
    SystemSettingsConstants.SettingsAvoidCriteriaLevel avoidTollRoadLevel = SystemSettingsConstants.SettingsAvoidCriteriaLevel.NEVER;
    SystemSettingsConstants.SettingsAvoidCriteriaLevel avoidUnpavedLevel = SystemSettingsConstants.SettingsAvoidCriteriaLevel.NEVER;
    SystemSettingsConstants.SettingsAvoidCriteriaLevel avoidHovLevel = SystemSettingsConstants.SettingsAvoidCriteriaLevel.NEVER;
    SystemSettingsConstants.SettingsAvoidCriteriaLevel avoidTunnelLevel = SystemSettingsConstants.SettingsAvoidCriteriaLevel.NEVER;
    SystemSettingsConstants.SettingsAvoidCriteriaLevel avoidBorderCrossingLevel = SystemSettingsConstants.SettingsAvoidCriteriaLevel.NEVER;
    /**
     * Last route type worked out by resolveRouteType or by buildCriteria's non-truck branch; the
     * route-type listeners store the return value of resolveRouteType here.
     */
    RoutePlan.Criteria.RouteType routeType = RoutePlan.Criteria.RouteType.FASTEST;
    boolean combinedRoutesForced = false;
    boolean trackLearningEnabled = false;
    boolean allowedUseOfLearnedRoutes = false;
    boolean showTollRoadsInRouteBar = false;
    boolean showFerriesOrCarShuttleTrainsInRouteBar = false;
    /**
     * -1 stands for no stored track id; both ids are restored from the private store in
     * onInitialize and written back only when a setter gets a different value.
     */
    private int lastTrackId = -1;
    private int activeTrackId = -1;
    boolean vehicleRestrictionsTruck = false;
    /**
     * Vehicle types currently offered, maintained by setVehicleTypeEnabled and emptied when no map
     * is active; getAvailableVehicleTypes hands out a copy, never this set.
     */
    private final EnumSet<VehicleProfileTask$VehicleProfile$VehicleType> availableVehicleTypes = EnumSet.noneOf(VehicleProfileTask$VehicleProfile$VehicleType.class);
    /**
     * Holds the inverse of the decision-screen key: that key defaults to true, so this flag is
     * false unless the key is stored as false.
     */
    boolean autoActivateAvoidRouteSegment = false;
    /**
     * Maps the boolean debug consent key to DataUsageConsent ENABLED or DISABLED and passes this
     * manager as the origin of the change. onNavSetting writes the key back only when it differs
     * from an engine report, so a report matching the stored value causes no second write.
     */
    private final SystemSettings.OnSettingChangeListener debugDataUsageConsentListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings systemSettings, String setting) {
            if (Log.entryEnabled) {
                new StringBuilder("onSettingChanged() setting:").append(setting);
            }
            // An absent key reads as false, which pushes DISABLED to the engine.
            boolean consentEnabled = SettingsManagerImpl.this.settings.getBoolean("com.obsatro.navui.setting.DebugDataUsageConsent", false);
            if (consentEnabled) {
                SettingsManagerImpl.this.settingsInternals.setSetting(NavSettingKey.DATAUSAGE_CONSENT, NavSettingKey$DataUsageConsent.ENABLED, SettingsManagerImpl.this);
            } else {
                SettingsManagerImpl.this.settingsInternals.setSetting(NavSettingKey.DATAUSAGE_CONSENT, NavSettingKey$DataUsageConsent.DISABLED, SettingsManagerImpl.this);
            }
        }
    };
    /**
     * Same pattern for live services: the stored boolean becomes LiveServiceEnabled ENABLED or
     * DISABLED, with DISABLED also for an absent key.
     */
    private final SystemSettings.OnSettingChangeListener liveServicesListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings systemSettings, String setting) {
            if (Log.entryEnabled) {
                new StringBuilder("onSettingChanged() setting:").append(setting);
            }
            boolean liveServicesEnabled = SettingsManagerImpl.this.settings.getBoolean("com.obsatro.navui.setting.LiveServicesEnabled", false);
            SettingsInternals settingsInternals = SettingsManagerImpl.this.settingsInternals;
            NavSettingKey$LiveServiceEnabled liveServiceEnabled = NavSettingKey$LiveServiceEnabled.ENABLED;
            if (!liveServicesEnabled) {
                liveServiceEnabled = NavSettingKey$LiveServiceEnabled.DISABLED;
            }
            settingsInternals.setSetting(NavSettingKey.LIVE_SERVICE_ENABLED, liveServiceEnabled, SettingsManagerImpl.this);
        }
    };
    /**
     * Caches the decide-by-steering flag, pushes it to the engine, then tells every route-criteria
     * listener, so a client holding built criteria can rebuild them.
     */
    private final SystemSettings.OnSettingChangeListener decideBySteeringListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings systemSettings, String setting) {
            if (Log.entryEnabled) {
                new StringBuilder("onDecideBySteeringSettingChanged() setting:").append(setting);
            }
            SettingsManagerImpl.this.decideBySteering = SettingsManagerImpl.this.settings.getBoolean("com.obsatro.navui.setting.feature.DecideBySteering", false);
            SettingsManagerImpl.this.settingsInternals.setSetting(NavSettingKey.DECIDE_BY_STEERING, SettingsManagerImpl.this.decideBySteering ? NavSettingKey$DecideBySteering.ENABLED : NavSettingKey$DecideBySteering.DISABLED, SettingsManagerImpl.this);
            // Runs after the engine call, so listeners that call back into this manager already
            // see the new decideBySteering value.
            for (SettingsManager$RouteCriteriaSettingsChangedListener listener : SettingsManagerImpl.this.routeCriteriaSettingsChangedListeners) {
                listener.onRouteCriteriaChanged();
            }
        }
    };
    /**
     * Resolves the stored locale string with findNavLocale and acts only when the result differs
     * from the cached locale. It then pushes the new value to the engine first and notifies the
     * local locale listeners through setLocale second.
     */
    private final SystemSettings.OnSettingChangeListener localeSettingListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings systemSettings, String setting) {
            String languageAndCountry = SettingsManagerImpl.this.settings.getString("com.obsatro.navui.setting.locale");
            if (Log.entryEnabled) {
                new StringBuilder("onLocaleSettingsChanged() setting:").append(setting).append(" languageAndCountry:").append(languageAndCountry);
            }
            // findNavLocale never returns null, so the comparison below always has a concrete
            // locale to compare; a string with no match ends up as ENGLISH_UK.
            NavSettingKey$NavLocale newLocale = SettingsManagerImpl.findNavLocale(languageAndCountry);
            if (newLocale != SettingsManagerImpl.this.locale) {
                SettingsManagerImpl.this.settingsInternals.setSetting(NavSettingKey.LOCALE, newLocale, SettingsManagerImpl.this);
                SettingsManagerImpl.this.setLocale(newLocale);
            }
        }
    };
    /**
     * Turns the default-alternatives list setting into the two cached fields and notifies
     * route-criteria listeners. An absent setting is not NONE, so the flag becomes true, while
     * toAlternativeCount(null) gives -1. buildCriteria then still sets no alternatives.
     */
    private final SystemSettings.OnSettingChangeListener defaultAlternativesListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings systemSettings, String setting) {
            if (Log.entryEnabled) {
                new StringBuilder("onSettingChanged() setting:").append(setting);
            }
            SystemSettingsConstants.SettingsNumberOfDefaultAlternatives alternativesSetting = SettingsUtils.getListSetting(SettingsManagerImpl.this.settings, "com.obsatro.navui.setting.feature.default.number.of.alternatives", SystemSettingsConstants.SettingsNumberOfDefaultAlternatives.class);
            // NONE is the only value that switches alternatives off outright; it also forces the
            // count to 0 rather than -1.
            if (alternativesSetting == SystemSettingsConstants.SettingsNumberOfDefaultAlternatives.NONE) {
                SettingsManagerImpl.this.requestMultipleAlternatives = false;
                SettingsManagerImpl.this.numberOfRequestedAlternatives = 0;
            } else {
                SettingsManagerImpl.this.requestMultipleAlternatives = true;
                SettingsManagerImpl.this.numberOfRequestedAlternatives = SettingsManagerImpl.toAlternativeCount(alternativesSetting);
            }
            for (SettingsManager$RouteCriteriaSettingsChangedListener listener : SettingsManagerImpl.this.routeCriteriaSettingsChangedListeners) {
                listener.onRouteCriteriaChanged();
            }
        }
    };
    /**
     * Reads the motorway avoid level, treats an absent or unparsable value as NEVER, stores it and
     * then notifies route-criteria listeners. Unlike onInitialize, which keeps the previous level
     * when the setting is missing, this listener resets it to NEVER.
     */
    private final SystemSettings.OnSettingChangeListener motorwaysAvoidListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings systemSettings, String setting) {
            if (Log.entryEnabled) {
                new StringBuilder("onSettingChanged() setting:").append(setting);
            }
            SettingsManagerImpl settingsManagerImpl = SettingsManagerImpl.this;
            SystemSettingsConstants.SettingsAvoidCriteriaLevel avoidCriteriaLevel = SettingsUtils.getListSetting(SettingsManagerImpl.this.settings, "com.obsatro.navui.settings.avoid.motorways.criteria.level", SystemSettingsConstants.SettingsAvoidCriteriaLevel.class);
            if (avoidCriteriaLevel == null) {
                avoidCriteriaLevel = SystemSettingsConstants.SettingsAvoidCriteriaLevel.NEVER;
            }
            settingsManagerImpl.avoidMotorwaysLevel = avoidCriteriaLevel;
            for (SettingsManager$RouteCriteriaSettingsChangedListener listener : SettingsManagerImpl.this.routeCriteriaSettingsChangedListeners) {
                listener.onRouteCriteriaChanged();
            }
        }
    };
    /**
     * Ferry avoid level, handled like the motorway one. With NEVER, buildCriteria derives the
     * ferry level from the RoutePlanningAvoidFerries boolean instead.
     */
    private final SystemSettings.OnSettingChangeListener ferriesAvoidListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings systemSettings, String setting) {
            if (Log.entryEnabled) {
                new StringBuilder("onSettingChanged() setting:").append(setting);
            }
            SettingsManagerImpl settingsManagerImpl = SettingsManagerImpl.this;
            SystemSettingsConstants.SettingsAvoidCriteriaLevel avoidCriteriaLevel = SettingsUtils.getListSetting(SettingsManagerImpl.this.settings, "com.obsatro.navui.settings.avoid.ferries.criteria.level", SystemSettingsConstants.SettingsAvoidCriteriaLevel.class);
            if (avoidCriteriaLevel == null) {
                avoidCriteriaLevel = SystemSettingsConstants.SettingsAvoidCriteriaLevel.NEVER;
            }
            settingsManagerImpl.avoidFerriesLevel = avoidCriteriaLevel;
            for (SettingsManager$RouteCriteriaSettingsChangedListener listener : SettingsManagerImpl.this.routeCriteriaSettingsChangedListeners) {
                listener.onRouteCriteriaChanged();
            }
        }
    };
    /**
     * Toll-road avoid level: a missing value becomes NEVER, which makes buildCriteria use the
     * RoutePlanningAvoidTollRoads boolean; any other level overrides that boolean.
     */
    private final SystemSettings.OnSettingChangeListener tollAvoidListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings systemSettings, String setting) {
            if (Log.entryEnabled) {
                new StringBuilder("onSettingChanged() setting:").append(setting);
            }
            SettingsManagerImpl settingsManagerImpl = SettingsManagerImpl.this;
            SystemSettingsConstants.SettingsAvoidCriteriaLevel avoidCriteriaLevel = SettingsUtils.getListSetting(SettingsManagerImpl.this.settings, "com.obsatro.navui.settings.avoid.toll.criteria.level", SystemSettingsConstants.SettingsAvoidCriteriaLevel.class);
            if (avoidCriteriaLevel == null) {
                avoidCriteriaLevel = SystemSettingsConstants.SettingsAvoidCriteriaLevel.NEVER;
            }
            settingsManagerImpl.avoidTollRoadLevel = avoidCriteriaLevel;
            for (SettingsManager$RouteCriteriaSettingsChangedListener listener : SettingsManagerImpl.this.routeCriteriaSettingsChangedListeners) {
                listener.onRouteCriteriaChanged();
            }
        }
    };
    /**
     * Unpaved-road avoid level, stored as read with NEVER for a missing value, then announced to
     * route-criteria listeners.
     */
    private final SystemSettings.OnSettingChangeListener unpavedAvoidListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings systemSettings, String setting) {
            if (Log.entryEnabled) {
                new StringBuilder("onSettingChanged() setting:").append(setting);
            }
            SettingsManagerImpl settingsManagerImpl = SettingsManagerImpl.this;
            SystemSettingsConstants.SettingsAvoidCriteriaLevel avoidCriteriaLevel = SettingsUtils.getListSetting(SettingsManagerImpl.this.settings, "com.obsatro.navui.settings.avoid.unpaved.criteria.level", SystemSettingsConstants.SettingsAvoidCriteriaLevel.class);
            if (avoidCriteriaLevel == null) {
                avoidCriteriaLevel = SystemSettingsConstants.SettingsAvoidCriteriaLevel.NEVER;
            }
            settingsManagerImpl.avoidUnpavedLevel = avoidCriteriaLevel;
            for (SettingsManager$RouteCriteriaSettingsChangedListener listener : SettingsManagerImpl.this.routeCriteriaSettingsChangedListeners) {
                listener.onRouteCriteriaChanged();
            }
        }
    };
    /**
     * HOV avoid level; a NEVER level leaves buildCriteria to use the
     * RoutePlanningAvoidCarpoolLanes boolean.
     */
    private final SystemSettings.OnSettingChangeListener hovAvoidListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings systemSettings, String setting) {
            if (Log.entryEnabled) {
                new StringBuilder("onSettingChanged() setting:").append(setting);
            }
            SettingsManagerImpl settingsManagerImpl = SettingsManagerImpl.this;
            SystemSettingsConstants.SettingsAvoidCriteriaLevel avoidCriteriaLevel = SettingsUtils.getListSetting(SettingsManagerImpl.this.settings, "com.obsatro.navui.settings.avoid.hov.criteria.level", SystemSettingsConstants.SettingsAvoidCriteriaLevel.class);
            if (avoidCriteriaLevel == null) {
                avoidCriteriaLevel = SystemSettingsConstants.SettingsAvoidCriteriaLevel.NEVER;
            }
            settingsManagerImpl.avoidHovLevel = avoidCriteriaLevel;
            for (SettingsManager$RouteCriteriaSettingsChangedListener listener : SettingsManagerImpl.this.routeCriteriaSettingsChangedListeners) {
                listener.onRouteCriteriaChanged();
            }
        }
    };
    /**
     * Tunnel avoid level; at NEVER, buildCriteria does not call the tunnel setter at all.
     */
    private final SystemSettings.OnSettingChangeListener tunnelsAvoidListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings systemSettings, String setting) {
            if (Log.entryEnabled) {
                new StringBuilder("onSettingChanged() setting:").append(setting);
            }
            SettingsManagerImpl settingsManagerImpl = SettingsManagerImpl.this;
            SystemSettingsConstants.SettingsAvoidCriteriaLevel avoidCriteriaLevel = SettingsUtils.getListSetting(SettingsManagerImpl.this.settings, "com.obsatro.navui.settings.avoid.tunnels.criteria.level", SystemSettingsConstants.SettingsAvoidCriteriaLevel.class);
            if (avoidCriteriaLevel == null) {
                avoidCriteriaLevel = SystemSettingsConstants.SettingsAvoidCriteriaLevel.NEVER;
            }
            settingsManagerImpl.avoidTunnelLevel = avoidCriteriaLevel;
            for (SettingsManager$RouteCriteriaSettingsChangedListener listener : SettingsManagerImpl.this.routeCriteriaSettingsChangedListeners) {
                listener.onRouteCriteriaChanged();
            }
        }
    };
    /**
     * Border-crossing avoid level; as with tunnels and motorways, NEVER leaves the criteria's
     * border-crossing setting untouched.
     */
    private final SystemSettings.OnSettingChangeListener borderAvoidListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings systemSettings, String setting) {
            if (Log.entryEnabled) {
                new StringBuilder("onSettingChanged() setting:").append(setting);
            }
            SettingsManagerImpl settingsManagerImpl = SettingsManagerImpl.this;
            SystemSettingsConstants.SettingsAvoidCriteriaLevel avoidCriteriaLevel = SettingsUtils.getListSetting(SettingsManagerImpl.this.settings, "com.obsatro.navui.settings.avoid.border.crossing.criteria.level", SystemSettingsConstants.SettingsAvoidCriteriaLevel.class);
            if (avoidCriteriaLevel == null) {
                avoidCriteriaLevel = SystemSettingsConstants.SettingsAvoidCriteriaLevel.NEVER;
            }
            settingsManagerImpl.avoidBorderCrossingLevel = avoidCriteriaLevel;
            for (SettingsManager$RouteCriteriaSettingsChangedListener listener : SettingsManagerImpl.this.routeCriteriaSettingsChangedListeners) {
                listener.onRouteCriteriaChanged();
            }
        }
    };
    /**
     * Recomputes the cached route type when the general planning choice changes. Which key
     * resolveRouteType actually reads depends on vehicleRestrictionsTruck from the active map. No
     * route-criteria listener is notified here.
     */
    private final SystemSettings.OnSettingChangeListener planningAlwaysPickListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings systemSettings, String setting) {
            if (Log.entryEnabled) {
                new StringBuilder("onSettingChanged() setting:").append(setting);
            }
            SettingsManagerImpl.this.routeType = SettingsManagerImpl.this.resolveRouteType();
        }
    };
    /**
     * Same recomputation for the truck planning choice, which only matters while the active map
     * reports truck restrictions.
     */
    private final SystemSettings.OnSettingChangeListener truckPlanningListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings systemSettings, String setting) {
            if (Log.entryEnabled) {
                new StringBuilder("onSettingChanged() setting:").append(setting);
            }
            SettingsManagerImpl.this.routeType = SettingsManagerImpl.this.resolveRouteType();
        }
    };
    /**
     * Registered on four boolean avoid keys and caches nothing, because buildCriteria reads those
     * keys fresh on every call; it only tells route-criteria listeners to rebuild.
     */
    private final SystemSettings.OnSettingChangeListener routePlanningAvoidListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings systemSettings, String setting) {
            if (Log.entryEnabled) {
                new StringBuilder("onSettingChanged() setting:").append(setting);
            }
            for (SettingsManager$RouteCriteriaSettingsChangedListener listener : SettingsManagerImpl.this.routeCriteriaSettingsChangedListeners) {
                listener.onRouteCriteriaChanged();
            }
        }
    };
    /**
     * Keeps removeRouteDemoDialog in step with its key; setRemoveRouteDemoDialog writes only the
     * key, so the field follows through this listener.
     */
    private final SystemSettings.OnSettingChangeListener demoDialogListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings systemSettings, String setting) {
            if (Log.entryEnabled) {
                new StringBuilder("onSettingChanged() setting:").append(setting);
            }
            SettingsManagerImpl.this.removeRouteDemoDialog = SettingsManagerImpl.this.settings.getBoolean("com.obsatro.navui.feature.remove.route.demo.dialog", false);
        }
    };
    /**
     * Besides caching the flag, forwards it to the context's system time provider so time reads
     * switch source right away.
     */
    private final SystemSettings.OnSettingChangeListener systemTimeListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings systemSettings, String setting) {
            if (Log.entryEnabled) {
                new StringBuilder("onSettingChanged() setting:").append(setting);
            }
            SettingsManagerImpl.this.useSystemTime = SettingsManagerImpl.this.settings.getBoolean("com.obsatro.navui.feature.use.system.time.not.gps.time", false);
            SettingsManagerImpl.this.getContext().getSystemTimeProvider().setUseSystemTime(SettingsManagerImpl.this.useSystemTime);
        }
    };
    /**
     * Caches the flag read by disableTimeZonesForETA; an absent key reads as false.
     */
    private final SystemSettings.OnSettingChangeListener timezonesEtaListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings systemSettings, String setting) {
            if (Log.entryEnabled) {
                new StringBuilder("onSettingChanged() setting:").append(setting);
            }
            SettingsManagerImpl.this.disableTimeZonesForEta = SettingsManagerImpl.this.settings.getBoolean("com.obsatro.navui.feature.disable.timezones.in.eta", false);
        }
    };
    /**
     * Reloads the track-learning flag and passes it to every track-learning listener, even when
     * the value has not changed.
     */
    private final SystemSettings.OnSettingChangeListener trackLearningListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings systemSettings, String setting) {
            SettingsManagerImpl.this.trackLearningEnabled = SettingsManagerImpl.this.settings.getBoolean("com.obsatro.navui.setting.feature.track.learning", false);
            for (SettingsManager$TrackLearningChangedListener listener : SettingsManagerImpl.this.trackLearningChangedListeners) {
                listener.onTrackLearningChanged(SettingsManagerImpl.this.trackLearningEnabled);
            }
        }
    };
    /**
     * Caches the flag returned by getAllowedUseOfLearnedRoutes.
     */
    private final SystemSettings.OnSettingChangeListener learnedRoutesListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings systemSettings, String setting) {
            SettingsManagerImpl.this.allowedUseOfLearnedRoutes = SettingsManagerImpl.this.settings.getBoolean("com.obsatro.navui.feature.allow.use.of.learned.routes", false);
        }
    };
    /**
     * Caches the flag returned by forceUseOfCombinedRoutes.
     */
    private final SystemSettings.OnSettingChangeListener combinedRoutesListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings systemSettings, String setting) {
            SettingsManagerImpl.this.combinedRoutesForced = SettingsManagerImpl.this.settings.getBoolean("com.obsatro.navui.feature.tracks.always.use.combined.routes", false);
        }
    };
    /**
     * Converts the stored country string with ISO3166Map.getCountryId; the engine's HOME_COUNTRY
     * report writes the same field.
     */
    private final SystemSettings.OnSettingChangeListener homeCountryListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings systemSettings, String setting) {
            SettingsManagerImpl.this.homeCountry = ISO3166Map.getCountryId(SettingsManagerImpl.this.settings.getString("com.obsatro.navui.setting.home.country"));
        }
    };
    /**
     * Registered on both the private timeline key and the public toggle-visibility key. It always
     * reads the private timeline key with a default of true, so a change of the public key only
     * re-reads the private value.
     */
    private final SystemSettings.OnSettingChangeListener tollRoadsVisibilityListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings systemSettings, String setting) {
            SettingsManagerImpl.this.showTollRoadsInRouteBar = SettingsManagerImpl.this.settings.getBoolean("com.obsatro.navui.setting.timeline.show.tollroads", true);
        }
    };
    /**
     * Ferry and car-shuttle visibility, with the same two registrations and the same read of the
     * private key defaulting to true.
     */
    private final SystemSettings.OnSettingChangeListener ferriesVisibilityListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings systemSettings, String setting) {
            SettingsManagerImpl.this.showFerriesOrCarShuttleTrainsInRouteBar = SettingsManagerImpl.this.settings.getBoolean("com.obsatro.navui.setting.timeline.show.ferries.or.car.shuttle.trains", true);
        }
    };
    /**
     * A missing connection type counts as ANY_CONNECTION before it is turned into the data-usage
     * mask.
     */
    private final SystemSettings.OnSettingChangeListener connectionTypeListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings systemSettings, String setting) {
            SystemSettingsConstants.NdsConnectivity connectivity = SettingsUtils.getListSetting(SettingsManagerImpl.this.settings, "com.obsatro.navui.setting.feature.nds.map.management.required.internet.connection.type", SystemSettingsConstants.NdsConnectivity.class);
            if (connectivity == null) {
                connectivity = SystemSettingsConstants.NdsConnectivity.ANY_CONNECTION;
            }
            SettingsManagerImpl.this.ndsConnectivityTypeMask = ConnectivityUtil.translateToDataUsageMask(connectivity);
        }
    };
    /**
     * Passes the flag straight to hierarchical-search listeners without caching it;
     * getHierarchicalSearchFeatureEnabled reads the key again on each call.
     */
    private final SystemSettings.OnSettingChangeListener hierarchicalSearchListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings systemSettings, String setting) {
            boolean hierarchicalSearchEnabled = SettingsManagerImpl.this.settings.getBoolean("com.obsatro.navui.setting.feature.hierarchical.search", false);
            for (SettingsManager$HierarchicalSearchSettingChangeListener listener : SettingsManagerImpl.this.hierarchicalSearchSettingChangeListeners) {
                listener.onHierarchicalSearchSettingChanged(hierarchicalSearchEnabled);
            }
        }
    };
    /**
     * One listener serves all eight vehicle-type keys. The chain of || stops at the first key
     * equal to the changed one, so at most one setVehicleTypeEnabled call does work. When no key
     * matches, it returns before the profile check. After a match, VehicleProfileManager checks
     * the system profile against the updated set of types.
     */
    private final SystemSettings.OnSettingChangeListener vehicleProfileListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings systemSettings, String setting) {
            if (Log.entryEnabled) {
                new StringBuilder("onSettingChanged() setting:").append(setting);
            }
            // Each key defaults to true, so a missing key enables its type. This path handles BUS
            // and TRUCK like the other types, while updateActiveMapSettings only applies them on
            // maps with truck restrictions.
            if (!(SettingsManagerImpl.this.setVehicleTypeEnabled(systemSettings, setting, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.car", VehicleProfileTask$VehicleProfile$VehicleType.CAR, true) || SettingsManagerImpl.this.setVehicleTypeEnabled(systemSettings, setting, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.bus", VehicleProfileTask$VehicleProfile$VehicleType.BUS, true) || SettingsManagerImpl.this.setVehicleTypeEnabled(systemSettings, setting, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.truck", VehicleProfileTask$VehicleProfile$VehicleType.TRUCK, true) || SettingsManagerImpl.this.setVehicleTypeEnabled(systemSettings, setting, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.taxi", VehicleProfileTask$VehicleProfile$VehicleType.TAXI, true) || SettingsManagerImpl.this.setVehicleTypeEnabled(systemSettings, setting, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.van", VehicleProfileTask$VehicleProfile$VehicleType.VAN, true) || SettingsManagerImpl.this.setVehicleTypeEnabled(systemSettings, setting, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.bicycle", VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE, true) || SettingsManagerImpl.this.setVehicleTypeEnabled(systemSettings, setting, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.pedestrian", VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN, true) || SettingsManagerImpl.this.setVehicleTypeEnabled(systemSettings, setting, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.motorcycle", VehicleProfileTask$VehicleProfile$VehicleType.MOTORCYCLE, true))) {
                if (Log.debugEnabled) {
                    new StringBuilder("Invalid feature - the given setting is not supported: ").append(setting);
                }
                return;
            }
            SettingsManagerImpl.this.getVehicleProfileManager().checkValidityOfSystemProfile(SettingsManagerImpl.this.availableVehicleTypes);
        }
    };
    /**
     * Stores the inverse of the decision-screen flag; with the key absent, getBoolean gives true,
     * so auto-activation stays off.
     */
    private final SystemSettings.OnSettingChangeListener decisionScreenListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings systemSettings, String setting) {
            SettingsManagerImpl.this.autoActivateAvoidRouteSegment = !SettingsManagerImpl.this.settings.getBoolean("com.obsatro.setting.feature.use.decision.screen.for.avoid.route.segment", true);
        }
    };
    /**
     * SettingsInternals is the engine-side settings service obtained through dependencyAccess.
     * settings is the private store named com.obsatro.navui.settings, and publicSettings is the
     * store named com.obsatro.navui.public.settings.
     */
    final SettingsInternals settingsInternals;
    final SystemSettings settings;
    final SystemSettings publicSettings;
    private final ItineraryMetaDataManager itineraryMetaDataManager;

    static {
        // Runs once when the class loads, before any instance is built, so getInternal in the
        // constructor can resolve SettingsInternals.
        dependencyAccess.addInternalDependency(SettingsInternals.class);
    }

    /**
     * Updates the available vehicle types if the changed key is the given key.
     * Returns whether the changed key matched.
     */
    final boolean setVehicleTypeEnabled(SystemSettings systemSettings, String changedKey, String key, VehicleProfileTask$VehicleProfile$VehicleType vehicleType, boolean notifyListeners) {
        // changedKey must not be null, because equals is called on it. A false return tells the
        // caller to try the next key.
        if (!changedKey.equals(key)) {
            return false;
        }
        // An absent key counts as enabled. EnumSet add and remove report whether the set changed,
        // so listeners hear only real changes. For example, if CAR is already in the set and its
        // key reads true, add returns false and nobody is notified.
        if (systemSettings.getBoolean(key, true)) {
            if (this.availableVehicleTypes.add(vehicleType)) {
                if (notifyListeners) {
                    for (SettingsManager$AvailableVehicleTypesChangedListener availableVehicleTypesChangedListener : this.availableVehicleTypesChangedListeners) {
                        availableVehicleTypesChangedListener.onAvailableVehicleTypesChanged();
                    }
                }
            }
        } else if (this.availableVehicleTypes.remove(vehicleType)) {
            if (notifyListeners) {
                for (SettingsManager$AvailableVehicleTypesChangedListener availableVehicleTypesChangedListener : this.availableVehicleTypesChangedListeners) {
                    availableVehicleTypesChangedListener.onAvailableVehicleTypesChanged();
                }
            }
        }
        // True means the key matched, whether or not the set changed.
        return true;
    }

    /**
     * Finds the locale matching the language and country, falling back to the first
     * locale with the same language and finally to ENGLISH_UK.
     */
    static NavSettingKey$NavLocale findNavLocale(String languageAndCountry) {
        NavSettingKey$NavLocale navLocale;
        NavSettingKey$NavLocale exactMatch = null;
        int i = 0;
        NavSettingKey$NavLocale[] values = NavSettingKey$NavLocale.values();
        int length = values.length;
        while (true) {
            // First pass: looks for an entry whose getLanguageAndCountry equals the whole input,
            // ignoring case, and stops at the first hit.
            if (i >= length) {
                break;
            }
            NavSettingKey$NavLocale candidate = values[i];
            if (candidate.getLanguageAndCountry().equalsIgnoreCase(languageAndCountry)) {
                exactMatch = candidate;
                break;
            }
            i++;
        }
        // Strings shorter than two characters skip the language pass and end at the ENGLISH_UK
        // fallback below; a null input throws here.
        if (exactMatch != null || languageAndCountry.length() < 2) {
            navLocale = exactMatch;
        } else {
            navLocale = exactMatch;
            // Second pass matches only the first two characters against getLanguage. For example,
            // input starting with "nl" followed by an unknown country picks the first entry in
            // enum order whose language is "nl", ignoring case.
            String languagePrefix = languageAndCountry.substring(0, 2);
            int languageCount = NavSettingKey$NavLocale.values().length;
            for (int j = 0; j < languageCount; j++) {
                NavSettingKey$NavLocale languageCandidate = values[j];
                String language = languageCandidate.getLanguage();
                // Entries without a language are skipped instead of failing the comparison.
                if (language != null && language.equalsIgnoreCase(languagePrefix)) {
                    navLocale = languageCandidate;
                    break;
                }
            }
        }
        // Reached when neither pass found a match, so callers always receive a locale.
        if (navLocale == null) {
            navLocale = NavSettingKey$NavLocale.ENGLISH_UK;
        }
        if (Log.exitEnabled) {
            new StringBuilder("got NavLocale:").append(navLocale).append(" for new locale:").append(languageAndCountry);
        }
        return navLocale;
    }

    /**
     * Registers every key listener but reads almost no values; the fields keep their declared
     * defaults until onInitialize. A key change arriving in between is applied by its listener
     * against those defaults.
     */
    public SettingsManagerImpl(SigTaskContext sigTaskContext, TaskKitManager$InitializationObserver initializationObserver) {
        super(sigTaskContext, initializationObserver);
        // Relies on the SettingsInternals dependency added in the static block.
        this.settingsInternals = dependencyAccess.getInternal(sigTaskContext, SettingsInternals.class);
        this.settings = getContext().getSystemAdaptation().getSettings("com.obsatro.navui.settings");
        this.publicSettings = getContext().getSystemAdaptation().getSettings("com.obsatro.navui.public.settings");
        this.settings.registerOnSettingChangeListener(this.debugDataUsageConsentListener, "com.obsatro.navui.setting.DebugDataUsageConsent");
        this.settings.registerOnSettingChangeListener(this.liveServicesListener, "com.obsatro.navui.setting.LiveServicesEnabled");
        this.settings.registerOnSettingChangeListener(this.localeSettingListener, "com.obsatro.navui.setting.locale");
        this.settings.registerOnSettingChangeListener(this.decideBySteeringListener, "com.obsatro.navui.setting.feature.DecideBySteering");
        this.settings.registerOnSettingChangeListener(this.defaultAlternativesListener, "com.obsatro.navui.setting.feature.default.number.of.alternatives");
        this.settings.registerOnSettingChangeListener(this.motorwaysAvoidListener, "com.obsatro.navui.settings.avoid.motorways.criteria.level");
        this.settings.registerOnSettingChangeListener(this.tollAvoidListener, "com.obsatro.navui.settings.avoid.toll.criteria.level");
        this.settings.registerOnSettingChangeListener(this.ferriesAvoidListener, "com.obsatro.navui.settings.avoid.ferries.criteria.level");
        this.settings.registerOnSettingChangeListener(this.unpavedAvoidListener, "com.obsatro.navui.settings.avoid.unpaved.criteria.level");
        this.settings.registerOnSettingChangeListener(this.hovAvoidListener, "com.obsatro.navui.settings.avoid.hov.criteria.level");
        this.settings.registerOnSettingChangeListener(this.tunnelsAvoidListener, "com.obsatro.navui.settings.avoid.tunnels.criteria.level");
        this.settings.registerOnSettingChangeListener(this.borderAvoidListener, "com.obsatro.navui.settings.avoid.border.crossing.criteria.level");
        this.settings.registerOnSettingChangeListener(this.planningAlwaysPickListener, "com.obsatro.navui.setting.WhenPlanningARouteAlwaysPick");
        this.settings.registerOnSettingChangeListener(this.truckPlanningListener, "com.obsatro.navui.setting.WhenPlanningATruckRouteAlwaysPick");
        this.settings.registerOnSettingChangeListener(this.routePlanningAvoidListener, "com.obsatro.navui.setting.RoutePlanningAvoidFerries");
        this.settings.registerOnSettingChangeListener(this.routePlanningAvoidListener, "com.obsatro.navui.setting.RoutePlanningAvoidTollRoads");
        this.settings.registerOnSettingChangeListener(this.routePlanningAvoidListener, "com.obsatro.navui.setting.RoutePlanningAvoidCarpoolLanes");
        this.settings.registerOnSettingChangeListener(this.routePlanningAvoidListener, "com.obsatro.navui.setting.RoutePlanningAvoidUnpavedRoads");
        this.settings.registerOnSettingChangeListener(this.demoDialogListener, "com.obsatro.navui.feature.remove.route.demo.dialog");
        this.settings.registerOnSettingChangeListener(this.systemTimeListener, "com.obsatro.navui.feature.use.system.time.not.gps.time");
        this.settings.registerOnSettingChangeListener(this.timezonesEtaListener, "com.obsatro.navui.feature.disable.timezones.in.eta");
        this.settings.registerOnSettingChangeListener(this.trackLearningListener, "com.obsatro.navui.setting.feature.track.learning");
        this.settings.registerOnSettingChangeListener(this.combinedRoutesListener, "com.obsatro.navui.feature.tracks.always.use.combined.routes");
        this.settings.registerOnSettingChangeListener(this.learnedRoutesListener, "com.obsatro.navui.feature.allow.use.of.learned.routes");
        this.settings.registerOnSettingChangeListener(this.homeCountryListener, "com.obsatro.navui.setting.home.country");
        this.settings.registerOnSettingChangeListener(this.vehicleProfileListener, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.car");
        this.settings.registerOnSettingChangeListener(this.vehicleProfileListener, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.bus");
        this.settings.registerOnSettingChangeListener(this.vehicleProfileListener, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.truck");
        this.settings.registerOnSettingChangeListener(this.vehicleProfileListener, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.taxi");
        this.settings.registerOnSettingChangeListener(this.vehicleProfileListener, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.van");
        this.settings.registerOnSettingChangeListener(this.vehicleProfileListener, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.bicycle");
        this.settings.registerOnSettingChangeListener(this.vehicleProfileListener, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.pedestrian");
        this.settings.registerOnSettingChangeListener(this.vehicleProfileListener, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.motorcycle");
        this.settings.registerOnSettingChangeListener(this.decisionScreenListener, "com.obsatro.setting.feature.use.decision.screen.for.avoid.route.segment");
        this.settings.registerOnSettingChangeListener(this.tollRoadsVisibilityListener, "com.obsatro.navui.setting.timeline.show.tollroads");
        this.settings.registerOnSettingChangeListener(this.ferriesVisibilityListener, "com.obsatro.navui.setting.timeline.show.ferries.or.car.shuttle.trains");
        // The public toggle keys reuse the two visibility listeners, which read the private
        // timeline keys, not these public ones.
        this.publicSettings.registerOnSettingChangeListener(this.tollRoadsVisibilityListener, "com.obsatro.navui.setting.tollroad.toggle.visibility");
        this.publicSettings.registerOnSettingChangeListener(this.ferriesVisibilityListener, "com.obsatro.navui.setting.ferry.or.car.shuttle.train.toggle.visibility");
        this.settings.registerOnSettingChangeListener(this.connectionTypeListener, "com.obsatro.navui.setting.feature.nds.map.management.required.internet.connection.type");
        this.settings.registerOnSettingChangeListener(this.hierarchicalSearchListener, "com.obsatro.navui.setting.feature.hierarchical.search");
        // Direct call so the connectivity mask holds a real value from construction on;
        // onInitialize does not load it again.
        this.connectionTypeListener.onSettingChanged(this.settings, "com.obsatro.navui.setting.feature.nds.map.management.required.internet.connection.type");
        // The itinerary metadata manager is built here, so the itinerary methods below can use it
        // right after construction.
        this.itineraryMetaDataManager = new ItineraryMetaDataManagerImpl(sigTaskContext);
        this.itineraryMetaDataManager.build();
    }

    /**
     * Passes this manager's interface, implementation and internal dependency to the task
     * dependency registry.
     */
    public static void collectDependenciesAndRegister(TaskDependencies taskDependencies) {
        dependencyAccess.registerDependencies(taskDependencies);
    }

    @Override
    protected final void onInitialize() {
        // If the private debug consent key exists, it is pushed to the engine. Otherwise the
        // engine is asked, and only if it answers UNKNOWN is the public DataUsageConsent key
        // seeded from the debug key, which reads as false because it is absent.
        if (this.settings.contains("com.obsatro.navui.setting.DebugDataUsageConsent")) {
            this.debugDataUsageConsentListener.onSettingChanged(this.settings, "com.obsatro.navui.setting.DebugDataUsageConsent");
        } else {
            this.settingsInternals.getSetting(NavSettingKey.DATAUSAGE_CONSENT, new SettingsInternals.NavSettingsListener() {
                @Override
                public void onSettingUpdate(NavSettingKey navSettingKey, NavSettingKey$NavSettingValue navSettingValue) {
                    if (Log.entryEnabled) {
                        new StringBuilder("getSetting(key: ").append(navSettingKey).append(" , value: ").append(navSettingValue).append(")");
                    }
                    if (navSettingValue == NavSettingKey$DataUsageConsent.UNKNOWN) {
                        SettingsManagerImpl.this.publicSettings.putBoolean("com.obsatro.navui.setting.DataUsageConsent", SettingsManagerImpl.this.settings.getBoolean("com.obsatro.navui.setting.DebugDataUsageConsent", false));
                    }
                }
            });
        }
        // The locale listener runs only when the key exists, since findNavLocale cannot handle a
        // missing string.
        if (this.settings.contains("com.obsatro.navui.setting.locale")) {
            this.localeSettingListener.onSettingChanged(this.settings, "com.obsatro.navui.setting.locale");
        }
        // Without a stored live-services key, the engine's value is requested instead. The
        // callback stores it only when known and when the key is still absent, so a value written
        // after the request is not overwritten.
        if (this.settings.contains("com.obsatro.navui.setting.LiveServicesEnabled")) {
            this.liveServicesListener.onSettingChanged(this.settings, "com.obsatro.navui.setting.LiveServicesEnabled");
        } else {
            if (Log.messageSequenceChartEnabled) {
                new StringBuilder("getSetting(").append(NavSettingKey.LIVE_SERVICE_ENABLED).append(")");
            }
            this.settingsInternals.getSetting(NavSettingKey.LIVE_SERVICE_ENABLED, new SettingsInternals.NavSettingsListener() {
                @Override
                public void onSettingUpdate(NavSettingKey navSettingKey, NavSettingKey$NavSettingValue navSettingValue) {
                    if (Log.entryEnabled) {
                        new StringBuilder("getSetting(key: ").append(navSettingKey).append(" , value: ").append(navSettingValue).append(")");
                    }
                    if (navSettingValue != NavSettingKey$LiveServiceEnabled.UNKNOWN && !SettingsManagerImpl.this.settings.contains("com.obsatro.navui.setting.LiveServicesEnabled")) {
                        SettingsManagerImpl.this.settings.putBoolean("com.obsatro.navui.setting.LiveServicesEnabled", navSettingValue == NavSettingKey$LiveServiceEnabled.ENABLED);
                    }
                }
            });
        }
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("getSetting(").append(NavSettingKey.HOME_COUNTRY).append(")");
        }
        // The cast assumes the engine answers HOME_COUNTRY with a HomeCountrySetting; any other
        // value type throws ClassCastException.
        this.settingsInternals.getSetting(NavSettingKey.HOME_COUNTRY, new SettingsInternals.NavSettingsListener() {
            @Override
            public void onSettingUpdate(NavSettingKey navSettingKey, NavSettingKey$NavSettingValue navSettingValue) {
                if (Log.entryEnabled) {
                    new StringBuilder("getSetting(key: ").append(navSettingKey).append(" , value: ").append(navSettingValue).append(")");
                }
                SettingsManagerImpl.this.homeCountry = ((NavSettingKey$HomeCountrySetting) navSettingValue).getCountry();
            }
        });
        // Unlike the consent and live-service keys, decide-by-steering is always pushed to the
        // engine, with false when the key is absent.
        boolean decideBySteeringEnabled = this.settings.getBoolean("com.obsatro.navui.setting.feature.DecideBySteering", false);
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("setSetting(").append(NavSettingKey.DECIDE_BY_STEERING).append(",").append(decideBySteeringEnabled).append(")");
        }
        if (decideBySteeringEnabled) {
            this.settingsInternals.setSetting(NavSettingKey.DECIDE_BY_STEERING, NavSettingKey$DecideBySteering.ENABLED, this);
        } else {
            this.settingsInternals.setSetting(NavSettingKey.DECIDE_BY_STEERING, NavSettingKey$DecideBySteering.DISABLED, this);
        }
        this.trackLearningEnabled = this.settings.getBoolean("com.obsatro.navui.setting.feature.track.learning", false);
        // From here SettingsInternals delivers setting reports to onNavSetting and resets to
        // onNavSettingsFactoryReset.
        this.settingsInternals.addSettingListener(this);
        this.settingsInternals.addFactoryResetListener(this);
        // Same mapping as defaultAlternativesListener: NONE gives false and 0, while any other
        // value, including absent, gives true and toAlternativeCount.
        SystemSettingsConstants.SettingsNumberOfDefaultAlternatives listSetting = SettingsUtils.getListSetting(this.settings, "com.obsatro.navui.setting.feature.default.number.of.alternatives", SystemSettingsConstants.SettingsNumberOfDefaultAlternatives.class);
        if (listSetting == SystemSettingsConstants.SettingsNumberOfDefaultAlternatives.NONE) {
            this.requestMultipleAlternatives = false;
            this.numberOfRequestedAlternatives = 0;
        } else {
            this.requestMultipleAlternatives = true;
            this.numberOfRequestedAlternatives = toAlternativeCount(listSetting);
        }
        // Each avoid level is overwritten only when its setting is present; otherwise the field
        // keeps its current value, NEVER on first start.
        SystemSettingsConstants.SettingsAvoidCriteriaLevel listSetting2 = SettingsUtils.getListSetting(this.settings, "com.obsatro.navui.settings.avoid.motorways.criteria.level", SystemSettingsConstants.SettingsAvoidCriteriaLevel.class);
        if (listSetting2 != null) {
            this.avoidMotorwaysLevel = listSetting2;
        }
        SystemSettingsConstants.SettingsAvoidCriteriaLevel listSetting3 = SettingsUtils.getListSetting(this.settings, "com.obsatro.navui.settings.avoid.ferries.criteria.level", SystemSettingsConstants.SettingsAvoidCriteriaLevel.class);
        if (listSetting3 != null) {
            this.avoidFerriesLevel = listSetting3;
        }
        SystemSettingsConstants.SettingsAvoidCriteriaLevel listSetting4 = SettingsUtils.getListSetting(this.settings, "com.obsatro.navui.settings.avoid.toll.criteria.level", SystemSettingsConstants.SettingsAvoidCriteriaLevel.class);
        if (listSetting4 != null) {
            this.avoidTollRoadLevel = listSetting4;
        }
        SystemSettingsConstants.SettingsAvoidCriteriaLevel listSetting5 = SettingsUtils.getListSetting(this.settings, "com.obsatro.navui.settings.avoid.unpaved.criteria.level", SystemSettingsConstants.SettingsAvoidCriteriaLevel.class);
        if (listSetting5 != null) {
            // With PlanThrill on, a BEST_EFFORT unpaved level is raised to ALWAYS, which
            // toAvoidCriteriaLevel turns into FORBID rather than AVOID. This raise happens only
            // here; unpavedAvoidListener stores the level as read.
            if (listSetting5 == SystemSettingsConstants.SettingsAvoidCriteriaLevel.BEST_EFFORT && this.settings.getBoolean("com.obsatro.navui.setting.feature.PlanThrill", false)) {
                this.avoidUnpavedLevel = SystemSettingsConstants.SettingsAvoidCriteriaLevel.ALWAYS;
            } else {
                this.avoidUnpavedLevel = listSetting5;
            }
        }
        SystemSettingsConstants.SettingsAvoidCriteriaLevel listSetting6 = SettingsUtils.getListSetting(this.settings, "com.obsatro.navui.settings.avoid.hov.criteria.level", SystemSettingsConstants.SettingsAvoidCriteriaLevel.class);
        if (listSetting6 != null) {
            this.avoidHovLevel = listSetting6;
        }
        SystemSettingsConstants.SettingsAvoidCriteriaLevel listSetting7 = SettingsUtils.getListSetting(this.settings, "com.obsatro.navui.settings.avoid.tunnels.criteria.level", SystemSettingsConstants.SettingsAvoidCriteriaLevel.class);
        if (listSetting7 != null) {
            this.avoidTunnelLevel = listSetting7;
        }
        SystemSettingsConstants.SettingsAvoidCriteriaLevel listSetting8 = SettingsUtils.getListSetting(this.settings, "com.obsatro.navui.settings.avoid.border.crossing.criteria.level", SystemSettingsConstants.SettingsAvoidCriteriaLevel.class);
        if (listSetting8 != null) {
            this.avoidBorderCrossingLevel = listSetting8;
        }
        this.decideBySteering = this.settings.getBoolean("com.obsatro.navui.setting.feature.DecideBySteering", false);
        this.removeRouteDemoDialog = this.settings.getBoolean("com.obsatro.navui.feature.remove.route.demo.dialog", false);
        this.useSystemTime = this.settings.getBoolean("com.obsatro.navui.feature.use.system.time.not.gps.time", false);
        this.disableTimeZonesForEta = this.settings.getBoolean("com.obsatro.navui.feature.disable.timezones.in.eta", false);
        // Reads the slope flag from the private store only after updateActiveMapSettings was last
        // given null; otherwise the value taken from the map stays.
        if (this.noActiveMap) {
            this.slopeDataPresent = this.settings.getBoolean("com.obsatro.navui.setting.active.map.contains.slope.data", false);
        }
        this.combinedRoutesForced = this.settings.getBoolean("com.obsatro.navui.feature.tracks.always.use.combined.routes", false);
        this.allowedUseOfLearnedRoutes = this.settings.getBoolean("com.obsatro.navui.feature.allow.use.of.learned.routes", false);
        // Pushes the loaded system-time choice to the time provider, which systemTimeListener
        // otherwise only does on later changes.
        getContext().getSystemTimeProvider().setUseSystemTime(this.useSystemTime);
        // Restores both track ids, with -1 when nothing was stored; the setters later write back
        // only on change.
        this.lastTrackId = this.settings.getInt("com.obsatro.navui.setting.inactive.track.id", -1);
        this.activeTrackId = this.settings.getInt("com.obsatro.navui.setting.active.track.id", -1);
        // Calling the visibility listeners directly loads their values with the default of true,
        // replacing the false initial field values.
        this.tollRoadsVisibilityListener.onSettingChanged(this.settings, "com.obsatro.navui.setting.timeline.show.tollroads");
        this.ferriesVisibilityListener.onSettingChanged(this.settings, "com.obsatro.navui.setting.timeline.show.ferries.or.car.shuttle.trains");
        this.autoActivateAvoidRouteSegment = !this.settings.getBoolean("com.obsatro.setting.feature.use.decision.screen.for.avoid.route.segment", true);
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("getSetting(").append(NavSettingKey.DAY_NIGHT_MODE).append(")");
        }
        // Seeds NightMode from the engine only when the engine's mode is known and the key has
        // never been stored, so a stored user choice is kept.
        this.settingsInternals.getSetting(NavSettingKey.DAY_NIGHT_MODE, new SettingsInternals.NavSettingsListener() {
            @Override
            public void onSettingUpdate(NavSettingKey navSettingKey, NavSettingKey$NavSettingValue navSettingValue) {
                if (Log.entryEnabled) {
                    new StringBuilder("getSetting(key: ").append(navSettingKey).append(" , value: ").append(navSettingValue).append(")");
                }
                if (navSettingValue != NavSettingKey$DayNightMode.UNKNOWN && !SettingsManagerImpl.this.settings.contains("com.obsatro.navui.setting.NightMode")) {
                    SettingsManagerImpl.this.settings.putBoolean("com.obsatro.navui.setting.NightMode", navSettingValue == NavSettingKey$DayNightMode.NIGHT);
                }
            }
        });
        this.settingsInternals.addSettingListener(this);
        this.settingsInternals.addFactoryResetListener(this);
        // Tells the base class that initialization is done; onMapActivated reports the same again
        // on each map activation.
        completeInitialization();
    }

    @Override
    protected final void onShutdown() {
        // Engine callbacks are detached first, so no onNavSetting report arrives while the rest is
        // torn down.
        this.settingsInternals.removeSettingListener(this);
        this.settingsInternals.removeFactoryResetListener(this);
        // Client listeners held in these sets are dropped; clients must register again after a
        // restart.
        this.localeChangeListeners.clear();
        this.factoryResetListeners.clear();
        this.routeCriteriaSettingsChangedListeners.clear();
        this.trackLearningChangedListeners.clear();
        this.availableVehicleTypesChangedListeners.clear();
        // Every unregister call must repeat the listener and key pair used in the constructor,
        // including the four keys shared by routePlanningAvoidListener and the two public keys.
        this.settings.unregisterOnSettingChangeListener(this.debugDataUsageConsentListener, "com.obsatro.navui.setting.DebugDataUsageConsent");
        this.settings.unregisterOnSettingChangeListener(this.liveServicesListener, "com.obsatro.navui.setting.LiveServicesEnabled");
        this.settings.unregisterOnSettingChangeListener(this.localeSettingListener, "com.obsatro.navui.setting.locale");
        this.settings.unregisterOnSettingChangeListener(this.decideBySteeringListener, "com.obsatro.navui.setting.feature.DecideBySteering");
        this.settings.unregisterOnSettingChangeListener(this.defaultAlternativesListener, "com.obsatro.navui.setting.feature.default.number.of.alternatives");
        this.settings.unregisterOnSettingChangeListener(this.motorwaysAvoidListener, "com.obsatro.navui.settings.avoid.motorways.criteria.level");
        this.settings.unregisterOnSettingChangeListener(this.tollAvoidListener, "com.obsatro.navui.settings.avoid.toll.criteria.level");
        this.settings.unregisterOnSettingChangeListener(this.ferriesAvoidListener, "com.obsatro.navui.settings.avoid.ferries.criteria.level");
        this.settings.unregisterOnSettingChangeListener(this.unpavedAvoidListener, "com.obsatro.navui.settings.avoid.unpaved.criteria.level");
        this.settings.unregisterOnSettingChangeListener(this.hovAvoidListener, "com.obsatro.navui.settings.avoid.hov.criteria.level");
        this.settings.unregisterOnSettingChangeListener(this.tunnelsAvoidListener, "com.obsatro.navui.settings.avoid.tunnels.criteria.level");
        this.settings.unregisterOnSettingChangeListener(this.borderAvoidListener, "com.obsatro.navui.settings.avoid.border.crossing.criteria.level");
        this.settings.unregisterOnSettingChangeListener(this.planningAlwaysPickListener, "com.obsatro.navui.setting.WhenPlanningARouteAlwaysPick");
        this.settings.unregisterOnSettingChangeListener(this.truckPlanningListener, "com.obsatro.navui.setting.WhenPlanningATruckRouteAlwaysPick");
        this.settings.unregisterOnSettingChangeListener(this.routePlanningAvoidListener, "com.obsatro.navui.setting.RoutePlanningAvoidFerries");
        this.settings.unregisterOnSettingChangeListener(this.routePlanningAvoidListener, "com.obsatro.navui.setting.RoutePlanningAvoidTollRoads");
        this.settings.unregisterOnSettingChangeListener(this.routePlanningAvoidListener, "com.obsatro.navui.setting.RoutePlanningAvoidCarpoolLanes");
        this.settings.unregisterOnSettingChangeListener(this.routePlanningAvoidListener, "com.obsatro.navui.setting.RoutePlanningAvoidUnpavedRoads");
        this.settings.unregisterOnSettingChangeListener(this.demoDialogListener, "com.obsatro.navui.feature.remove.route.demo.dialog");
        this.settings.unregisterOnSettingChangeListener(this.systemTimeListener, "com.obsatro.navui.feature.use.system.time.not.gps.time");
        this.settings.unregisterOnSettingChangeListener(this.timezonesEtaListener, "com.obsatro.navui.feature.disable.timezones.in.eta");
        this.settings.unregisterOnSettingChangeListener(this.trackLearningListener, "com.obsatro.navui.setting.feature.track.learning");
        this.settings.unregisterOnSettingChangeListener(this.combinedRoutesListener, "com.obsatro.navui.feature.tracks.always.use.combined.routes");
        this.settings.unregisterOnSettingChangeListener(this.learnedRoutesListener, "com.obsatro.navui.feature.allow.use.of.learned.routes");
        this.settings.unregisterOnSettingChangeListener(this.homeCountryListener, "com.obsatro.navui.setting.home.country");
        this.settings.unregisterOnSettingChangeListener(this.vehicleProfileListener, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.car");
        this.settings.unregisterOnSettingChangeListener(this.vehicleProfileListener, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.bus");
        this.settings.unregisterOnSettingChangeListener(this.vehicleProfileListener, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.truck");
        this.settings.unregisterOnSettingChangeListener(this.vehicleProfileListener, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.taxi");
        this.settings.unregisterOnSettingChangeListener(this.vehicleProfileListener, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.van");
        this.settings.unregisterOnSettingChangeListener(this.vehicleProfileListener, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.bicycle");
        this.settings.unregisterOnSettingChangeListener(this.vehicleProfileListener, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.pedestrian");
        this.settings.unregisterOnSettingChangeListener(this.vehicleProfileListener, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.motorcycle");
        this.settings.unregisterOnSettingChangeListener(this.decisionScreenListener, "com.obsatro.setting.feature.use.decision.screen.for.avoid.route.segment");
        this.settings.unregisterOnSettingChangeListener(this.tollRoadsVisibilityListener, "com.obsatro.navui.setting.timeline.show.tollroads");
        this.settings.unregisterOnSettingChangeListener(this.ferriesVisibilityListener, "com.obsatro.navui.setting.timeline.show.ferries.or.car.shuttle.trains");
        this.publicSettings.unregisterOnSettingChangeListener(this.tollRoadsVisibilityListener, "com.obsatro.navui.setting.tollroad.toggle.visibility");
        this.publicSettings.unregisterOnSettingChangeListener(this.ferriesVisibilityListener, "com.obsatro.navui.setting.ferry.or.car.shuttle.train.toggle.visibility");
        this.settings.unregisterOnSettingChangeListener(this.connectionTypeListener, "com.obsatro.navui.setting.feature.nds.map.management.required.internet.connection.type");
        this.settings.unregisterOnSettingChangeListener(this.hierarchicalSearchListener, "com.obsatro.navui.setting.feature.hierarchical.search");
        completeShutdown();
    }

    /**
     * Nothing is reset here; cached map data changes only through updateActiveMapSettings.
     */
    @Override
    protected final void onNoMap() {
    }

    @Override
    protected final void onMapActivated() {
        completeInitialization();
    }

    @Override
    public final void onNavSetting(NavSettingKey navSettingKey, NavSettingKey$NavSettingValue navSettingValue) {
        if (Log.entryEnabled) {
            new StringBuilder("onNavSetting() key:").append(navSettingKey).append(" value:").append(navSettingValue);
        }
        switch (navSettingKey) {
            case LOCALE:
            case LANGUAGE:
                // LOCALE and LANGUAGE both end in setLocale, which casts the value to NavLocale.
                setLocale(navSettingValue);
                return;
            case LIVE_SERVICE_ENABLED:
                // Publishes the state on pub/sub; UNKNOWN publishes false, the same as DISABLED.
                getContext().getSystemAdaptation().getPubSubManager().putBoolean("com.obsatro.navui.pubsub.liveservice_enabled", navSettingValue == NavSettingKey$LiveServiceEnabled.ENABLED);
                return;
            case DATAUSAGE_CONSENT:
                boolean consentEnabled = navSettingValue == NavSettingKey$DataUsageConsent.ENABLED;
                getContext().getSystemAdaptation().getPubSubManager().putBoolean("com.obsatro.navui.pubsub.datausage", consentEnabled);
                // The debug key is written only when it differs from the report, so a report that
                // matches the stored value does not trigger debugDataUsageConsentListener again.
                if (this.settings.getBoolean("com.obsatro.navui.setting.DebugDataUsageConsent", false) != consentEnabled) {
                    this.settings.putBoolean("com.obsatro.navui.setting.DebugDataUsageConsent", consentEnabled);
                }
                return;
            case HOME_COUNTRY:
                this.homeCountry = ((NavSettingKey$HomeCountrySetting) navSettingValue).getCountry();
                return;
            case DAY_NIGHT_MODE:
                // The engine's day/night mode is applied only while the auto-switch key is true,
                // its default. In that case NIGHT writes true and every other value, UNKNOWN
                // included, writes false.
                if (this.settings.getBoolean("com.obsatro.navui.setting.AutoSwitchToNightColorsWhenDark", true)) {
                    if (Log.debugEnabled) {
                        new StringBuilder("day/night mode autoswitch is enabled - setting: ").append(navSettingValue).append(" mode");
                    }
                    if (navSettingValue == NavSettingKey$DayNightMode.NIGHT) {
                        this.settings.putBoolean("com.obsatro.navui.setting.NightMode", true);
                        return;
                    } else {
                        this.settings.putBoolean("com.obsatro.navui.setting.NightMode", false);
                        return;
                    }
                } else {
                    return;
                }
            default:
                if (Log.debugEnabled) {
                    new StringBuilder("ignore setting change report from navkit - key:").append(navSettingKey).append(" value:").append(navSettingValue);
                }
                return;
        }
    }

    private void setLocale(NavSettingKey$NavSettingValue navSettingValue) {
        // Throws ClassCastException for any value that is not a NavLocale. Each locale listener
        // then gets the new value in the set's iteration order.
        this.locale = (NavSettingKey$NavLocale) navSettingValue;
        if (!this.localeChangeListeners.isEmpty()) {
            for (SettingsManager$LocaleChangeListener localeChangeListener : this.localeChangeListeners) {
                localeChangeListener.onLocaleChange(this.locale);
            }
        }
    }

    @Override
    public final void addLocaleChangeListener(SettingsManager$LocaleChangeListener localeChangeListener) {
        // The new listener is called at once with the current locale, which is null before any
        // locale is known.
        this.localeChangeListeners.add(localeChangeListener);
        localeChangeListener.onLocaleChange(this.locale);
    }

    @Override
    public final void removeLocaleChangeListener(SettingsManager$LocaleChangeListener localeChangeListener) {
        this.localeChangeListeners.remove(localeChangeListener);
    }

    @Override
    public final void resetToFactoryDefaults() {
        // Only asks the engine to reset; factory-reset listeners hear about it when the engine
        // calls onNavSettingsFactoryReset back.
        this.settingsInternals.resetToFactoryDefault();
    }

    @Override
    public final void onNavSettingsFactoryReset() {
        // Forwards the engine's reset to every registered factory-reset listener.
        if (!this.factoryResetListeners.isEmpty()) {
            for (SettingsManager$FactoryResetListener factoryResetListener : this.factoryResetListeners) {
                factoryResetListener.onFactoryReset();
            }
        }
    }

    @Override
    public final void addFactoryResetListener(SettingsManager$FactoryResetListener factoryResetListener) {
        // The listener gets onFactoryReset right away at registration, so its handler must also
        // cope with a reset that did not just happen.
        this.factoryResetListeners.add(factoryResetListener);
        factoryResetListener.onFactoryReset();
    }

    @Override
    public final void removeFactoryResetListener(SettingsManager$FactoryResetListener factoryResetListener) {
        this.factoryResetListeners.remove(factoryResetListener);
    }

    @Override
    public final SystemSettingsConstants.FasterRouteAvailable getFasterRouteSettings() {
        // Can return null; other callers in this class treat a null from getListSetting as an
        // unset value.
        return SettingsUtils.getListSetting(this.settings, "com.obsatro.navui.setting.WhenAFasterRouteIsAvailable", SystemSettingsConstants.FasterRouteAvailable.class);
    }

    @Override
    public final NavSettingKey$NavLocale getLocale() {
        return this.locale;
    }

    final VehicleProfileManager getVehicleProfileManager() {
        // Fetched from the context on first use and reused afterwards.
        if (this.vehicleProfileManager == null) {
            this.vehicleProfileManager = getContext().getManager(VehicleProfileManager.class);
        }
        return this.vehicleProfileManager;
    }

    private SigVehicleProfile findUsableVehicleProfile(VehicleProfileTask$VehicleProfile$VehicleType vehicleType) {
        // Returns the first usable profile of the given type in the order the manager lists them;
        // if there is none, it falls back to the profile with id 1.
        List<VehicleProfileTask$VehicleProfile> vehicleProfilesByVehicleType = getVehicleProfileManager().getVehicleProfilesByVehicleType(vehicleType);
        if (!vehicleProfilesByVehicleType.isEmpty()) {
            for (VehicleProfileTask$VehicleProfile vehicleProfile : vehicleProfilesByVehicleType) {
                if (vehicleProfile.isUsable()) {
                    return (SigVehicleProfile) vehicleProfile;
                }
            }
        }
        return getVehicleProfileManager().getVehicleProfileById(1L);
    }

    @Override
    public final SigRouteCriteria buildCriteria() {
        boolean useECompass = false;
        SigRouteCriteria sigRouteCriteria = new SigRouteCriteria();
        VehicleProfileManager profileManager = getVehicleProfileManager();
        SigVehicleProfile sigVehicleProfile = (SigVehicleProfile) profileManager.getVehicleProfileByName("__SystemProfile");
        boolean notUsableSystemProfile = sigVehicleProfile == null || !sigVehicleProfile.isUsable();
        if (Log.debugEnabled) {
            new StringBuilder("buildCriteria() notUsableSystemProfile[").append(notUsableSystemProfile).append("][").append(sigVehicleProfile).append("]");
        }
        if (notUsableSystemProfile) {
            // Unusable system profile: the route type comes straight from the general planning
            // key, and the profile becomes the active one.
            sigRouteCriteria.setRouteType(getDefaultRouteType());
            sigVehicleProfile = (SigVehicleProfile) profileManager.getActiveVehicleProfile();
            if (Log.debugEnabled) {
                new StringBuilder("active profile[").append(sigVehicleProfile).append("]");
            }
        } else {
            VehicleProfileTask$VehicleProfile$VehicleType vehicleType = sigVehicleProfile.getVehicleType();
            RoutePlan.Criteria.RouteType type;
            // The truck planning key is used only when the map reports truck restrictions and the
            // profile is BUS or TRUCK. SHORTEST maps to SHORT_TRUCK_ROUTE; anything else,
            // including absent, maps to FASTEST_TRUCK_ROUTE.
            if (this.vehicleRestrictionsTruck && (vehicleType == VehicleProfileTask$VehicleProfile$VehicleType.BUS || vehicleType == VehicleProfileTask$VehicleProfile$VehicleType.TRUCK)) {
                SystemSettingsConstants$PlanningRoute truckPlanningRoute = SettingsUtils.getListSetting(this.settings, "com.obsatro.navui.setting.WhenPlanningATruckRouteAlwaysPick", SystemSettingsConstants$PlanningRoute.class);
                type = truckPlanningRoute == SystemSettingsConstants$PlanningRoute.SHORTEST ? RoutePlan.Criteria.RouteType.SHORT_TRUCK_ROUTE : RoutePlan.Criteria.RouteType.FASTEST_TRUCK_ROUTE;
            } else {
                if (vehicleType == VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE) {
                    type = RoutePlan.Criteria.RouteType.BICYCLE_ROUTE;
                } else if (vehicleType == VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN) {
                    type = RoutePlan.Criteria.RouteType.WALKING_ROUTE;
                } else {
                    // For example, a car profile with WALKING_ROUTE as the default pick ends up
                    // with FASTEST, because only a pedestrian profile leads to WALKING_ROUTE.
                    type = getDefaultRouteType();
                    // Bicycle and walking routes need a matching vehicle profile
                    if (type == RoutePlan.Criteria.RouteType.BICYCLE_ROUTE || type == RoutePlan.Criteria.RouteType.WALKING_ROUTE) {
                        type = RoutePlan.Criteria.RouteType.FASTEST;
                    }
                }
                // Cached only on this non-truck path; the truck path leaves routeType unchanged.
                this.routeType = type;
            }
            sigRouteCriteria.setRouteType(type);
        }
        if (Log.debugEnabled) {
            new StringBuilder("criteria RouteType[").append(sigRouteCriteria.getRouteType()).append("]");
        }
        switch (sigRouteCriteria.getRouteType()) {
            case FASTEST_TRUCK_ROUTE:
            case SHORT_TRUCK_ROUTE:
            case SHORTEST_TRUCK_ROUTE:
                // A truck route type without a truck or bus profile is downgraded.
                // FASTEST_TRUCK_ROUTE becomes FASTEST and the two short variants become SHORTEST.
                // Without a usable system profile, the profile also switches to id 1.
                if (notUsableSystemProfile || !(sigVehicleProfile.getVehicleType() == VehicleProfileTask$VehicleProfile$VehicleType.TRUCK || sigVehicleProfile.getVehicleType() == VehicleProfileTask$VehicleProfile$VehicleType.BUS)) {
                    sigRouteCriteria.setRouteType(sigRouteCriteria.getRouteType() == RoutePlan.Criteria.RouteType.FASTEST_TRUCK_ROUTE ? RoutePlan.Criteria.RouteType.FASTEST : RoutePlan.Criteria.RouteType.SHORTEST);
                    if (notUsableSystemProfile) {
                        sigVehicleProfile = profileManager.getVehicleProfileById(1L);
                        break;
                    }
                }
                break;
            case WALKING_ROUTE:
                // For a walking route without a pedestrian profile, a usable pedestrian profile is
                // looked up. If that lookup gives a profile reporting isStandard, the route type
                // drops to FASTEST.
                if (notUsableSystemProfile || sigVehicleProfile.getVehicleType() != VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN) {
                    sigVehicleProfile = findUsableVehicleProfile(VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN);
                    if (sigVehicleProfile.isStandard()) {
                        sigRouteCriteria.setRouteType(RoutePlan.Criteria.RouteType.FASTEST);
                        break;
                    }
                }
                break;
            case BICYCLE_ROUTE:
                // Bicycle case, mirroring the walking case with BICYCLE profiles.
                if (notUsableSystemProfile || sigVehicleProfile.getVehicleType() != VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE) {
                    sigVehicleProfile = findUsableVehicleProfile(VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE);
                    if (sigVehicleProfile.isStandard()) {
                        sigRouteCriteria.setRouteType(RoutePlan.Criteria.RouteType.FASTEST);
                        break;
                    }
                }
                break;
            default:
                // Any other route type never keeps a BUS or TRUCK profile or an unusable system
                // profile. For example, a usable TRUCK system profile on a map without truck
                // restrictions with SHORTEST picked is planned as SHORTEST with profile id 1.
                if (notUsableSystemProfile || sigVehicleProfile.getVehicleType() == VehicleProfileTask$VehicleProfile$VehicleType.BUS || sigVehicleProfile.getVehicleType() == VehicleProfileTask$VehicleProfile$VehicleType.TRUCK) {
                    sigVehicleProfile = profileManager.getVehicleProfileById(1L);
                    break;
                }
        }
        sigRouteCriteria.setVehicleProfileId(sigVehicleProfile.getId());
        sigRouteCriteria.setVehicleType(sigVehicleProfile.getVehicleType());
        sigRouteCriteria.useIQRoutes(this.settings.getBoolean("com.obsatro.navui.setting.UseIQRoutes", true));
        if (this.avoidMotorwaysLevel != SystemSettingsConstants.SettingsAvoidCriteriaLevel.NEVER) {
            sigRouteCriteria.setAvoidMotorwayLevel(toAvoidCriteriaLevel(this.avoidMotorwaysLevel));
        }
        // Toll, unpaved, ferry and HOV levels follow one rule: NEVER hands control to the matching
        // boolean key (true gives AVOID, false gives DISABLED), and any other level overrides it.
        // For example, ALWAYS becomes FORBID whatever the boolean says.
        if (this.avoidTollRoadLevel == SystemSettingsConstants.SettingsAvoidCriteriaLevel.NEVER) {
            sigRouteCriteria.setAvoidTollRoadLevel(this.settings.getBoolean("com.obsatro.navui.setting.RoutePlanningAvoidTollRoads", false) ? RoutePlan$Criteria$AvoidCriteriaLevel.AVOID : RoutePlan$Criteria$AvoidCriteriaLevel.DISABLED);
        } else {
            sigRouteCriteria.setAvoidTollRoadLevel(toAvoidCriteriaLevel(this.avoidTollRoadLevel));
        }
        if (this.avoidUnpavedLevel == SystemSettingsConstants.SettingsAvoidCriteriaLevel.NEVER) {
            sigRouteCriteria.setAvoidUnpavedLevel(this.settings.getBoolean("com.obsatro.navui.setting.RoutePlanningAvoidUnpavedRoads", false) ? RoutePlan$Criteria$AvoidCriteriaLevel.AVOID : RoutePlan$Criteria$AvoidCriteriaLevel.DISABLED);
        } else {
            sigRouteCriteria.setAvoidUnpavedLevel(toAvoidCriteriaLevel(this.avoidUnpavedLevel));
        }
        if (this.avoidFerriesLevel == SystemSettingsConstants.SettingsAvoidCriteriaLevel.NEVER) {
            sigRouteCriteria.setAvoidFerryLevel(this.settings.getBoolean("com.obsatro.navui.setting.RoutePlanningAvoidFerries", false) ? RoutePlan$Criteria$AvoidCriteriaLevel.AVOID : RoutePlan$Criteria$AvoidCriteriaLevel.DISABLED);
        } else {
            sigRouteCriteria.setAvoidFerryLevel(toAvoidCriteriaLevel(this.avoidFerriesLevel));
        }
        if (this.avoidHovLevel == SystemSettingsConstants.SettingsAvoidCriteriaLevel.NEVER) {
            sigRouteCriteria.setAvoidHOVLevel(this.settings.getBoolean("com.obsatro.navui.setting.RoutePlanningAvoidCarpoolLanes", false) ? RoutePlan$Criteria$AvoidCriteriaLevel.AVOID : RoutePlan$Criteria$AvoidCriteriaLevel.DISABLED);
        } else {
            sigRouteCriteria.setAvoidHOVLevel(toAvoidCriteriaLevel(this.avoidHovLevel));
        }
        if (this.avoidTunnelLevel != SystemSettingsConstants.SettingsAvoidCriteriaLevel.NEVER) {
            sigRouteCriteria.setAvoidTunnelLevel(toAvoidCriteriaLevel(this.avoidTunnelLevel));
        }
        if (this.avoidBorderCrossingLevel != SystemSettingsConstants.SettingsAvoidCriteriaLevel.NEVER) {
            sigRouteCriteria.setAvoidBorderCrossingLevel(toAvoidCriteriaLevel(this.avoidBorderCrossingLevel));
        }
        sigRouteCriteria.setUseOnlySoftWaypoints(this.settings.getBoolean("com.obsatro.navui.setting.feature.plan.softwaypoints.only", false));
        sigRouteCriteria.setDisallowReuseOfLegs(this.settings.getBoolean("com.obsatro.navui.setting.feature.disallow.used.legs", false));
        sigRouteCriteria.usePersonalNetworkForRouting(this.settings.getBoolean("com.obsatro.navui.setting.feature.PersonalNetworkForRouting", false));
        SystemSettingsConstants.SettingsOnlineRoutingMode listSetting = SettingsUtils.getListSetting(this.settings, "com.obsatro.navui.setting.feature.plan.use.online.routing", SystemSettingsConstants.SettingsOnlineRoutingMode.class);
        // An absent online routing mode, or any value other than HYBRID and ONLINE_ONLY, plans
        // onboard only.
        if (listSetting == null) {
            listSetting = SystemSettingsConstants.SettingsOnlineRoutingMode.ONBOARD_ONLY;
        }
        switch (listSetting) {
            case HYBRID:
                sigRouteCriteria.setOnlineRoutingMode(SigRouteCriteria$OnlineRoutingMode.HYBRID);
                break;
            case ONLINE_ONLY:
                sigRouteCriteria.setOnlineRoutingMode(SigRouteCriteria$OnlineRoutingMode.ONLINE_ONLY);
                break;
            default:
                sigRouteCriteria.setOnlineRoutingMode(SigRouteCriteria$OnlineRoutingMode.ONBOARD_ONLY);
                break;
        }
        // Thrill levels default to MEDIUM windiness and IGNORE hilliness when unset.
        RoutePlan.Criteria.WindinessLevel listSetting2 = SettingsUtils.getListSetting(this.settings, "com.obsatro.setting.thriling.route.current.windiness.level", RoutePlan.Criteria.WindinessLevel.class);
        if (listSetting2 == null) {
            listSetting2 = RoutePlan.Criteria.WindinessLevel.MEDIUM;
        }
        sigRouteCriteria.setWindinessLevel(listSetting2);
        RoutePlan.Criteria.HillinessLevel listSetting3 = SettingsUtils.getListSetting(this.settings, "com.obsatro.setting.thriling.route.current.hilliness.level", RoutePlan.Criteria.HillinessLevel.class);
        if (listSetting3 == null) {
            listSetting3 = RoutePlan.Criteria.HillinessLevel.IGNORE;
        }
        sigRouteCriteria.setHillinessLevel(listSetting3);
        sigRouteCriteria.setState(RoutePlan.Criteria.State.SYSTEM_SETTINGS);
        // Alternatives are added only when the flag is true and the count is positive. For
        // example, THREE gives setNumberOfAlternatives(3), plus useECompass(true) when the default
        // algorithm is ECOMPASS. An absent setting gives a count of -1, so nothing is set.
        if (requestMultipleAlternativesAtStart()) {
            int numberofRequestedAlternativesAtStart = getNumberofRequestedAlternativesAtStart();
            SystemSettingsConstants.AlternativeRouteAlgorithm defaultAlternativesAlgorithm = getDefaultAlternativesAlgorithm();
            if (numberofRequestedAlternativesAtStart > 0) {
                sigRouteCriteria.setNumberOfAlternatives(numberofRequestedAlternativesAtStart);
                if (defaultAlternativesAlgorithm == SystemSettingsConstants.AlternativeRouteAlgorithm.ECOMPASS) {
                    useECompass = true;
                }
                sigRouteCriteria.useECompass(useECompass);
            }
        }
        if (Log.debugEnabled) {
            new StringBuilder("default criteria: ").append(sigRouteCriteria);
        }
        return sigRouteCriteria;
    }

    final RoutePlan.Criteria.RouteType resolveRouteType() {
        RoutePlan.Criteria.RouteType type;
        // On a truck-restricted map only the truck key counts: SHORTEST gives SHORT_TRUCK_ROUTE,
        // and any other value, absent included, gives FASTEST_TRUCK_ROUTE.
        if (this.vehicleRestrictionsTruck) {
            SystemSettingsConstants$PlanningRoute listSetting = SettingsUtils.getListSetting(this.settings, "com.obsatro.navui.setting.WhenPlanningATruckRouteAlwaysPick", SystemSettingsConstants$PlanningRoute.class);
            type = listSetting == SystemSettingsConstants$PlanningRoute.SHORTEST ? RoutePlan.Criteria.RouteType.SHORT_TRUCK_ROUTE : RoutePlan.Criteria.RouteType.FASTEST_TRUCK_ROUTE;
        } else {
            SystemSettingsConstants$PlanningRoute listSetting = SettingsUtils.getListSetting(this.settings, "com.obsatro.navui.setting.WhenPlanningARouteAlwaysPick", SystemSettingsConstants$PlanningRoute.class);
            if (listSetting == null) {
                type = RoutePlan.Criteria.RouteType.FASTEST;
            } else {
                // Maps each PlanningRoute to its route type, with FASTEST for unlisted values. It
                // stores the result in routeType only on this branch; callers assign the returned
                // value anyway.
                type = listSetting == SystemSettingsConstants$PlanningRoute.SHORTEST ? RoutePlan.Criteria.RouteType.SHORTEST : listSetting == SystemSettingsConstants$PlanningRoute.AVOID_MOTORWAYS ? RoutePlan.Criteria.RouteType.AVOID_MOTORWAYS : listSetting == SystemSettingsConstants$PlanningRoute.ECO ? RoutePlan.Criteria.RouteType.MOST_ECONOMICAL : listSetting == SystemSettingsConstants$PlanningRoute.WINDING ? RoutePlan.Criteria.RouteType.WINDING : listSetting == SystemSettingsConstants$PlanningRoute.FASTEST ? RoutePlan.Criteria.RouteType.FASTEST : listSetting == SystemSettingsConstants$PlanningRoute.BICYCLE_ROUTE ? RoutePlan.Criteria.RouteType.BICYCLE_ROUTE : listSetting == SystemSettingsConstants$PlanningRoute.WALKING_ROUTE ? RoutePlan.Criteria.RouteType.WALKING_ROUTE : RoutePlan.Criteria.RouteType.FASTEST;
                this.routeType = type;
            }
        }
        return type;
    }

    private RoutePlan.Criteria.RouteType getDefaultRouteType() {
        SystemSettingsConstants$PlanningRoute listSetting = SettingsUtils.getListSetting(this.settings, "com.obsatro.navui.setting.WhenPlanningARouteAlwaysPick", SystemSettingsConstants$PlanningRoute.class);
        // Same general mapping as resolveRouteType without the truck branch and without writing
        // any field; an absent key gives FASTEST.
        return listSetting == null ? RoutePlan.Criteria.RouteType.FASTEST : listSetting == SystemSettingsConstants$PlanningRoute.SHORTEST ? RoutePlan.Criteria.RouteType.SHORTEST : listSetting == SystemSettingsConstants$PlanningRoute.AVOID_MOTORWAYS ? RoutePlan.Criteria.RouteType.AVOID_MOTORWAYS : listSetting == SystemSettingsConstants$PlanningRoute.ECO ? RoutePlan.Criteria.RouteType.MOST_ECONOMICAL : listSetting == SystemSettingsConstants$PlanningRoute.WINDING ? RoutePlan.Criteria.RouteType.WINDING : listSetting == SystemSettingsConstants$PlanningRoute.FASTEST ? RoutePlan.Criteria.RouteType.FASTEST : listSetting == SystemSettingsConstants$PlanningRoute.BICYCLE_ROUTE ? RoutePlan.Criteria.RouteType.BICYCLE_ROUTE : listSetting == SystemSettingsConstants$PlanningRoute.WALKING_ROUTE ? RoutePlan.Criteria.RouteType.WALKING_ROUTE : RoutePlan.Criteria.RouteType.FASTEST;
    }

    private static RoutePlan$Criteria$AvoidCriteriaLevel toAvoidCriteriaLevel(SystemSettingsConstants.SettingsAvoidCriteriaLevel settingsAvoidCriteriaLevel) {
        // NEVER becomes DISABLED, BEST_EFFORT becomes AVOID, and every other level becomes FORBID.
        // Callers pass only the avoid-level fields, which are never null.
        switch (settingsAvoidCriteriaLevel) {
            case NEVER:
                return RoutePlan$Criteria$AvoidCriteriaLevel.DISABLED;
            case BEST_EFFORT:
                return RoutePlan$Criteria$AvoidCriteriaLevel.AVOID;
            default:
                return RoutePlan$Criteria$AvoidCriteriaLevel.FORBID;
        }
    }

    @Override
    public final void addRouteCriteriaSettingsChangedListener(SettingsManager$RouteCriteriaSettingsChangedListener routeCriteriaSettingsChangedListener) {
        // Unlike locale, factory-reset and track-learning listeners, route-criteria listeners get
        // no call at registration.
        this.routeCriteriaSettingsChangedListeners.add(routeCriteriaSettingsChangedListener);
    }

    @Override
    public final void removeRouteCriteriaSettingsChangedListener(SettingsManager$RouteCriteriaSettingsChangedListener routeCriteriaSettingsChangedListener) {
        this.routeCriteriaSettingsChangedListeners.remove(routeCriteriaSettingsChangedListener);
    }

    @Override
    public final void addHierarchicalSearchSettingChangedListener(SettingsManager$HierarchicalSearchSettingChangeListener hierarchicalSearchSettingChangeListener) {
        this.hierarchicalSearchSettingChangeListeners.add(hierarchicalSearchSettingChangeListener);
    }

    @Override
    public final void removeHierarchicalSearchSettingChangedListener(SettingsManager$HierarchicalSearchSettingChangeListener hierarchicalSearchSettingChangeListener) {
        this.hierarchicalSearchSettingChangeListeners.remove(hierarchicalSearchSettingChangeListener);
    }

    @Override
    public final boolean getDecideBySteering() {
        return this.decideBySteering;
    }

    @Override
    public final void setRemoveRouteDemoDialog(boolean remove) {
        // Writes only the key; the cached flag follows through demoDialogListener.
        this.settings.putBoolean("com.obsatro.navui.feature.remove.route.demo.dialog", remove);
    }

    @Override
    public final boolean getRemoveRouteDemoDialog() {
        return this.removeRouteDemoDialog;
    }

    @Override
    public final void updateActiveMapSettings(MapDetails mapDetails) {
        boolean isTtcMap = false;
        // A null map clears slope data and every available vehicle type and reports TTC false. A
        // real map refreshes the slope and truck-restriction flags and the route type, then
        // re-reads the vehicle-type keys.
        this.noActiveMap = mapDetails == null;
        if (this.noActiveMap) {
            this.slopeDataPresent = false;
            this.availableVehicleTypes.clear();
        } else {
            isTtcMap = MapDetails$MapType.TTC == mapDetails.getMapType();
            this.slopeDataPresent = mapDetails.isSlopeDataPresent();
            this.vehicleRestrictionsTruck = mapDetails.isVehicleRestrictionsTruck();
            this.routeType = resolveRouteType();
            // Passing the same key as both changed key and key forces a match. notifyListeners is
            // false, so vehicle-type listeners are not called on this path.
            setVehicleTypeEnabled(this.settings, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.car", "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.car", VehicleProfileTask$VehicleProfile$VehicleType.CAR, false);
            // BUS and TRUCK keys are applied only on maps that report truck restrictions.
            if (this.vehicleRestrictionsTruck) {
                setVehicleTypeEnabled(this.settings, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.bus", "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.bus", VehicleProfileTask$VehicleProfile$VehicleType.BUS, false);
                setVehicleTypeEnabled(this.settings, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.truck", "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.truck", VehicleProfileTask$VehicleProfile$VehicleType.TRUCK, false);
            }
            setVehicleTypeEnabled(this.settings, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.taxi", "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.taxi", VehicleProfileTask$VehicleProfile$VehicleType.TAXI, false);
            setVehicleTypeEnabled(this.settings, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.van", "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.van", VehicleProfileTask$VehicleProfile$VehicleType.VAN, false);
            setVehicleTypeEnabled(this.settings, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.bicycle", "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.bicycle", VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE, false);
            setVehicleTypeEnabled(this.settings, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.pedestrian", "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.pedestrian", VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN, false);
            setVehicleTypeEnabled(this.settings, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.motorcycle", "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.motorcycle", VehicleProfileTask$VehicleProfile$VehicleType.MOTORCYCLE, false);
        }
        // Both public keys are written on every call, so a null map also publishes false for TTC
        // and slope data.
        this.publicSettings.putBoolean("com.obsatro.navui.setting.MapTypeTTC", isTtcMap);
        this.publicSettings.putBoolean("com.obsatro.navui.setting.active.map.contains.slope.data", this.slopeDataPresent);
    }

    @Override
    public final boolean forceUseOfCombinedRoutes() {
        return this.combinedRoutesForced;
    }

    @Override
    public final void updateStaleRouteUTC(long utc) {
        // Stored in the private store; getStaleRouteUTC reports -1 while nothing is stored.
        this.settings.putLong("com.obsatro.navui.stale.route.utc", Long.valueOf(utc));
    }

    @Override
    public final long getStaleRouteUTC() {
        return this.settings.getLong("com.obsatro.navui.stale.route.utc", -1L);
    }

    @Override
    public final void updateStaleRouteWithinRadius(boolean withinRadius) {
        this.settings.putBoolean("com.obsatro.navui.stale.route.within.radius", withinRadius);
    }

    @Override
    public final boolean getStaleRouteWithinRadius() {
        return this.settings.getBoolean("com.obsatro.navui.stale.route.within.radius", false);
    }

    @Override
    public final int getStaleRouteTimeout() {
        // The within-radius flag chooses the timeout key: the radius timeout, defaulting to 7200,
        // or the general timeout, defaulting to 604800.
        return getStaleRouteWithinRadius() ? this.settings.getInt("com.obsatro.navui.stale.route.radius.timeout", 7200) : this.settings.getInt("com.obsatro.navui.stale.route.timeout", 604800);
    }

    @Override
    public final void clearStaleRouteParameters() {
        // Writes the same values the getters return for absent keys, so later reads act as if
        // nothing had been stored.
        this.settings.putBoolean("com.obsatro.navui.stale.route.within.radius", false);
        this.settings.putLong("com.obsatro.navui.stale.route.utc", Long.valueOf(-1L));
    }

    @Override
    public final boolean forceAcceptableAlternatives() {
        return this.settings.getBoolean("com.obsatro.navui.feature.allow.all.alternative.routes", false);
    }

    @Override
    public final boolean fallbackToFindAlternatives() {
        return this.settings.getBoolean("com.obsatro.navui.setting.feature.AvoidFallbackToFindAlternatives", false);
    }

    @Override
    public final boolean trackAlternatives() {
        // True when either the decision-point or the decide-by-steering key is true; both are read
        // from the store, not from the cached decideBySteering field.
        return this.settings.getBoolean("com.obsatro.navui.setting.feature.DecisionPointNavigation", false) || this.settings.getBoolean("com.obsatro.navui.setting.feature.DecideBySteering", false);
    }

    @Override
    public final void setLastTrackId(int trackId) {
        // Skips the store write when the id is unchanged; -1 is the initial no-track value.
        if (trackId != this.lastTrackId) {
            this.lastTrackId = trackId;
            this.settings.putInt("com.obsatro.navui.setting.inactive.track.id", trackId);
        }
    }

    @Override
    public final int getLastTrackId() {
        return this.lastTrackId;
    }

    @Override
    public final void setActiveTrackId(int trackId) {
        // Active track id, with the same write-on-change rule as setLastTrackId.
        if (trackId != this.activeTrackId) {
            this.activeTrackId = trackId;
            this.settings.putInt("com.obsatro.navui.setting.active.track.id", trackId);
        }
    }

    @Override
    public final int getActiveTrackId() {
        return this.activeTrackId;
    }

    @Override
    public final boolean isActiveRouteToBeHiddenInAvoidRoadBlock() {
        return this.settings.getBoolean("com.obsatro.navui.setting.feature.AvoidHideActiveRoute", false);
    }

    @Override
    public final boolean useInDriveAlternatives() {
        return this.settings.getBoolean("com.obsatro.navui.setting.feature.DecisionPointNavigation", false);
    }

    @Override
    public final boolean cleanRoutesOnRestore() {
        return this.settings.getBoolean("com.obsatro.navui.features.no.restored.routes", false);
    }

    @Override
    public final void setCleanRoutesOnRestore(boolean clean) {
        this.settings.putBoolean("com.obsatro.navui.features.no.restored.routes", clean);
    }

    @Override
    public final boolean requestMultipleAlternativesAtStart() {
        // Follows the alternatives key through defaultAlternativesListener and onInitialize.
        return this.requestMultipleAlternatives;
    }

    @Override
    public final int getNumberofRequestedAlternativesAtStart() {
        // Returns -1 when the setting is absent and 0 for NONE.
        return this.numberOfRequestedAlternatives;
    }

    @Override
    public final SystemSettingsConstants.AlternativeRouteAlgorithm getDefaultAlternativesAlgorithm() {
        return SettingsUtils.getListSetting(this.settings, "com.obsatro.navui.setting.feature.default.alternative.algorithm", SystemSettingsConstants.AlternativeRouteAlgorithm.class);
    }

    @Override
    public final SystemSettingsConstants.AlternativeRouteAlgorithm getFindAlternativesAlgorithm() {
        return SettingsUtils.getListSetting(this.settings, "com.obsatro.navui.setting.feature.find.alternatives.algorithm", SystemSettingsConstants.AlternativeRouteAlgorithm.class);
    }

    @Override
    public final boolean disableTimeZonesForETA() {
        return this.disableTimeZonesForEta;
    }

    @Override
    public final boolean useSystemTime() {
        return this.useSystemTime;
    }

    @Override
    public final void addTrackLearningChangedListener(SettingsManager$TrackLearningChangedListener trackLearningChangedListener) {
        // Registration immediately reports the current track-learning flag to the new listener.
        this.trackLearningChangedListeners.add(trackLearningChangedListener);
        trackLearningChangedListener.onTrackLearningChanged(this.trackLearningEnabled);
    }

    @Override
    public final void removeTrackLearningChangedListener(SettingsManager$TrackLearningChangedListener trackLearningChangedListener) {
        this.trackLearningChangedListeners.remove(trackLearningChangedListener);
    }

    @Override
    public final boolean getTrackLearningEnabled() {
        return this.trackLearningEnabled;
    }

    @Override
    public final boolean getAllowedUseOfLearnedRoutes() {
        return this.allowedUseOfLearnedRoutes;
    }

    @Override
    public final boolean getShowTollRoadsInRouteBar() {
        return this.showTollRoadsInRouteBar;
    }

    @Override
    public final boolean getShowFerriesOrCarShuttleTrainsInRouteBar() {
        return this.showFerriesOrCarShuttleTrainsInRouteBar;
    }

    @Override
    public final boolean getDestinationPredictionLoggingEnabled() {
        return this.settings.getBoolean("com.obsatro.navui.setting.feature.destination.prediction.logging", false);
    }

    @Override
    public final boolean getDestinationPredictionEnabled() {
        // Needs all three keys true: track learning, destination prediction and suggested
        // destinations; any absent key reads as false.
        return this.settings.getBoolean("com.obsatro.navui.setting.feature.track.learning", false) && this.settings.getBoolean("com.obsatro.navui.setting.feature.destination.prediction", false) && this.settings.getBoolean("com.obsatro.navui.setting.RoutePlanningSuggestDestinations", false);
    }

    static int toAlternativeCount(SystemSettingsConstants.SettingsNumberOfDefaultAlternatives settingsNumberOfDefaultAlternatives) {
        // Null and any value outside ONE to FIVE give -1, which buildCriteria treats as no
        // alternatives.
        if (settingsNumberOfDefaultAlternatives == null) {
            return -1;
        }
        switch (settingsNumberOfDefaultAlternatives) {
            case ONE:
                return 1;
            case TWO:
                return 2;
            case THREE:
                return 3;
            case FOUR:
                return 4;
            case FIVE:
                return 5;
            default:
                return -1;
        }
    }

    @Override
    public final boolean getShowDestinationPinOnArrival() {
        return this.settings.getBoolean("com.obsatro.navui.setting.feature.keep.destination.after.arriving", false);
    }

    @Override
    public final EnumSet<VehicleProfileTask$VehicleProfile$VehicleType> getAvailableVehicleTypes() {
        // Returns a fresh EnumSet copy, so callers cannot change the set this manager maintains.
        EnumSet<VehicleProfileTask$VehicleProfile$VehicleType> noneOf = EnumSet.noneOf(VehicleProfileTask$VehicleProfile$VehicleType.class);
        noneOf.addAll(this.availableVehicleTypes);
        return noneOf;
    }

    @Override
    public final void addAvailableVehicleTypesChangedListener(SettingsManager$AvailableVehicleTypesChangedListener availableVehicleTypesChangedListener) {
        // No callback at registration; listeners hear only later changes made through
        // vehicleProfileListener.
        this.availableVehicleTypesChangedListeners.add(availableVehicleTypesChangedListener);
    }

    @Override
    public final void removeAvailableVehicleTypesChangedListener(SettingsManager$AvailableVehicleTypesChangedListener availableVehicleTypesChangedListener) {
        this.availableVehicleTypesChangedListeners.remove(availableVehicleTypesChangedListener);
    }

    @Override
    public final boolean autoActivateAvoidRouteSegment() {
        return this.autoActivateAvoidRouteSegment;
    }

    @Override
    public final void updateItineraryMetaData(String itineraryName, SigRouteCriteria criteria) {
        // Itinerary metadata calls go to the manager built in the constructor, keyed by itinerary
        // name.
        this.itineraryMetaDataManager.updateMetaData(itineraryName, criteria);
    }

    @Override
    public final void updateItineraryMetaData(String itineraryName, BoundingBox boundingBox, List<ISO3166Map.CountryId> list) {
        this.itineraryMetaDataManager.updateMetaData(itineraryName, boundingBox, list);
    }

    @Override
    public final SettingsManager$ItineraryMetaData getItineraryMetaData(String itineraryName) {
        return this.itineraryMetaDataManager.getItineraryMetaData(itineraryName);
    }

    @Override
    public final void renameItinerary(String itineraryName, String newName) {
        this.itineraryMetaDataManager.renameItinerary(itineraryName, newName);
    }

    @Override
    public final void removeItinerary(String itineraryName) {
        this.itineraryMetaDataManager.removeItinerary(itineraryName);
    }

    @Override
    public final SearchManager.SearchFuzzinessLevel getSearchFuzzinessLevel() {
        // May be null when the fuzziness key is not set.
        return SettingsUtils.getListSetting(this.settings, "com.obsatro.navui.setting.feature.fuzzy.search", SearchManager.SearchFuzzinessLevel.class);
    }

    @Override
    public final boolean getHierarchicalSearchFeatureEnabled() {
        return this.settings.getBoolean("com.obsatro.navui.setting.feature.hierarchical.search", false);
    }

    @Override
    public final boolean livePoiServicesEnabled() {
        return this.settings.getBoolean("com.obsatro.navui.setting.feature.live.poi.service", false);
    }

    @Override
    public final int getNdsMapManagementRequiredConnectivityTypeMask() {
        // Holds the mask computed at construction or after the last change of the connectivity
        // key.
        return this.ndsConnectivityTypeMask;
    }

    /*
     * Accessors for the listener classes of this manager, which stand in files of their own.
     */

    static void access$3600(SettingsManagerImpl manager) {
        // Notifies each route-criteria listener, the same fan-out the avoid listeners run inline.
        for (SettingsManager$RouteCriteriaSettingsChangedListener listener : manager.routeCriteriaSettingsChangedListeners) {
            listener.onRouteCriteriaChanged();
        }
    }

    static boolean access$2600(SettingsManagerImpl manager, SystemSettings systemSettings, String changedKey, String key,
            VehicleProfileTask$VehicleProfile$VehicleType vehicleType) {
        // Always passes true for notifyListeners, so a real change of the set reaches the
        // vehicle-type listeners.
        return manager.setVehicleTypeEnabled(systemSettings, changedKey, key, vehicleType, true);
    }

    static void access$4600(SettingsManagerImpl manager, boolean trackLearningEnabled) {
        // Passes the given flag to each track-learning listener without storing it in
        // trackLearningEnabled.
        for (SettingsManager$TrackLearningChangedListener listener : manager.trackLearningChangedListeners) {
            listener.onTrackLearningChanged(trackLearningEnabled);
        }
    }

    static void access$5600(SettingsManagerImpl manager, boolean hierarchicalSearchEnabled) {
        // Passes the given flag to each hierarchical-search listener; nothing is cached.
        for (SettingsManager$HierarchicalSearchSettingChangeListener listener : manager.hierarchicalSearchSettingChangeListeners) {
            listener.onHierarchicalSearchSettingChanged(hierarchicalSearchEnabled);
        }
    }
}
