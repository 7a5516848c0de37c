/*
 * Serves current position, road, motion, speed limit, country, state and time to listeners, backed
 * by a shared position state object. On initialization and map activation the state restores its
 * country and is registered with the driving-context source; with no map it is released and
 * cleared. Listener sets are package-visible so the position state can iterate them when values
 * change, and most add methods call the new listener at once with the current value. Dependencies
 * on internals and on the location info manager are declared in the static block and fetched in
 * the constructor.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.DrivingContextInfoInternals;
import com.obsatro.navui.sigtaskkit.internals.MapSelectionInternals;
import com.obsatro.navui.sigtaskkit.managers.currentposition.TimeProvider$TimeListener;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies;
import com.obsatro.navui.sigtaskkit.route.SigRoadShieldInfo;
import com.obsatro.navui.sigtaskkit.route.SigSpeedLimit;
import com.obsatro.navui.sigtaskkit.utils.SpeedUtils;
import com.obsatro.navui.sigtaskkit.utils.SystemTimeProvider$LocalTimeInfo;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.CurrentMotion;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$AlternativeSpeedLimitListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentCountryListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentMotionListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentPositionListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentRoadListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentSpeedLimitListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$PositionStatusChangedListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$PositionStatusChangedListener$PositionStatus;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$SpeedLimit;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$SpeedShieldLuminance;
import com.obsatro.navui.util.StateCode;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;

public final class CurrentPositionManagerImpl extends TaskKitManagerBase implements CurrentPositionManager {
    /**
     * Set up in the static block; records this manager's dependencies and resolves them for the
     * constructor.
     */
    private static final TaskKitManagerBase$ManagerDependencyAccess dependencyAccess;
    /**
     * Copy-on-write sets let notification loops run while listeners are added or removed; adding a
     * listener twice has no effect.
     */
    final Set<RouteGuidanceTask$CurrentMotionListener> currentMotionListeners = new CopyOnWriteArraySet();
    final Set<RouteGuidanceTask$CurrentCountryListener> currentCountryListeners = new CopyOnWriteArraySet();
    final Set<RouteGuidanceTask$CurrentSpeedLimitListener> currentSpeedLimitListeners = new CopyOnWriteArraySet();
    private final Set<RouteGuidanceTask$CurrentRoadListener> currentRoadListeners = new CopyOnWriteArraySet();
    final Set<RouteGuidanceTask$CurrentPositionListener> currentPositionListeners = new CopyOnWriteArraySet();
    final Set<RouteGuidanceTask$PositionStatusChangedListener> positionStatusListeners = new CopyOnWriteArraySet();
    final Set<TimeProvider$TimeListener> timeListeners = new CopyOnWriteArraySet();
    private final Set<RouteGuidanceTask$AlternativeSpeedLimitListener> alternativeSpeedLimitListeners = new CopyOnWriteArraySet();
    /**
     * Set only through setAlternativeSpeedLimit and kept apart from the live speed limit in
     * positionState.
     */
    private SigSpeedLimit alternativeSpeedLimit;
    private final DrivingContextInfoInternals drivingContextInfo;
    final LocationInfoManager locationInfoManager;
    final MapSelectionInternals mapSelection;
    final SystemPubSubManager pubSubManager;
    /**
     * Guards countryLookupPending between requestCountryByPosition and the lookup callback.
     */
    final Object stateLock = new Object();
    boolean countryLookupPending;
    /**
     * Ranking used to sort the current road's shields; null until setRoadShieldRanking is called.
     */
    private Map<String, Integer> roadShieldRanking;
    /**
     * Previous motion used to detect start and stop of driving for the event log; written by
     * positionState.
     */
    CurrentMotion lastMotion;
    final SystemSettings settings;
    /**
     * Built during field initialization, before the constructor body; its constructor only keeps
     * the manager reference and sets its own defaults.
     */
    final CurrentPositionManagerImpl$CurrentPositionState positionState = new CurrentPositionManagerImpl$CurrentPositionState(this);

    public static void collectDependenciesAndRegister(TaskDependencies dependencies) {
        dependencyAccess.registerDependencies(dependencies);
    }

    public CurrentPositionManagerImpl(SigTaskContext context, TaskKitManager$InitializationObserver observer) {
        super(context, observer);
        // All saved country and state values live in this settings namespace.
        this.settings = context.getSystemAdaptation().getSettings("com.obsatro.navui.settings");
        this.drivingContextInfo = dependencyAccess.getInternal(context, DrivingContextInfoInternals.class);
        this.locationInfoManager = dependencyAccess.getManager(context, LocationInfoManager.class);
        this.mapSelection = dependencyAccess.getInternal(context, MapSelectionInternals.class);
        this.pubSubManager = context.getSystemAdaptation().getPubSubManager();
    }

    @Override
    protected final void onInitialize() {
        this.positionState.initializeCountryAndState();
        this.drivingContextInfo.addDrivingContextState(this.positionState, getContext().getSystemTimeProvider());
    }

    @Override
    protected final void onShutdown() {
        this.currentMotionListeners.clear();
        this.currentCountryListeners.clear();
        this.currentSpeedLimitListeners.clear();
        this.currentRoadListeners.clear();
        this.currentPositionListeners.clear();
        this.positionStatusListeners.clear();
        this.timeListeners.clear();
        this.alternativeSpeedLimitListeners.clear();
        completeShutdown();
    }

    @Override
    protected final void onNoMap() {
        this.drivingContextInfo.release(this.positionState);
        this.positionState.clear();
    }

    @Override
    protected final void onMapActivated() {
        this.positionState.clearStoredCountryAndState();
        this.positionState.initializeCountryAndState();
        this.drivingContextInfo.addDrivingContextState(this.positionState, getContext().getSystemTimeProvider());
    }

    @Override
    public final CurrentMotion getCurrentMotion() {
        return this.positionState.getCurrentMotion();
    }

    @Override
    public final void addCurrentMotionStateListener(RouteGuidanceTask$CurrentMotionListener listener) {
        if (listener == null)
            throw new IllegalArgumentException("Listeners must be non-null");
        this.currentMotionListeners.add(listener);
        listener.onCurrentMotionStateChanged(this.positionState.getCurrentMotion(), isDrivingMotion(this.positionState.getCurrentMotion()));
    }

    @Override
    public final void removeCurrentMotionStateListener(RouteGuidanceTask$CurrentMotionListener listener) {
        this.currentMotionListeners.remove(listener);
    }

    @Override
    public final int getCurrentSpeedLimit() {
        return this.positionState.getCurrentSpeedLimit();
    }

    @Override
    public final void addCurrentSpeedLimitListener(RouteGuidanceTask$CurrentSpeedLimitListener listener) {
        if (listener == null)
            throw new IllegalArgumentException("Listeners must be non-null");
        this.currentSpeedLimitListeners.add(listener);
        listener.onCurrentSpeedLimitChanged(this.positionState.getCurrentSpeedLimit());
    }

    @Override
    public final void removeCurrentSpeedLimitListener(RouteGuidanceTask$CurrentSpeedLimitListener listener) {
        this.currentSpeedLimitListeners.remove(listener);
    }

    /**
     * Sorts the road's shields with the current ranking and the country held at that moment before
     * telling road listeners; setCurrentRoad calls this before it takes a new country from the
     * road.
     */
    final void notifyRoadChanged() {
        Road road = this.positionState.getRoad();
        if (road != null)
            applyRoadShieldRanking(road.getRoadShieldInfo());
        Iterator iterator = this.currentRoadListeners.iterator();
        while (iterator.hasNext()) {
            RouteGuidanceTask$CurrentRoadListener listener = (RouteGuidanceTask$CurrentRoadListener)iterator.next();
            listener.onCurrentRoad(road);
        }
    }

    @Override
    public final Road getCurrentRoad() {
        return this.positionState.getRoad();
    }

    @Override
    public final void addCurrentRoadListener(RouteGuidanceTask$CurrentRoadListener listener) {
        if (listener == null)
            throw new IllegalArgumentException("Listeners must be non-null");
        this.currentRoadListeners.add(listener);
        listener.onCurrentRoad(this.positionState.getRoad());
    }

    @Override
    public final void removeCurrentRoadListener(RouteGuidanceTask$CurrentRoadListener listener) {
        this.currentRoadListeners.remove(listener);
    }

    @Override
    public final synchronized Country getCurrentCountry() {
        return this.positionState.country;
    }

    @Override
    public final synchronized StateCode.StateId getCurrentStateId() {
        return this.positionState.stateId;
    }

    @Override
    public final void addCurrentCountryListener(RouteGuidanceTask$CurrentCountryListener listener) {
        if (listener == null)
            throw new IllegalArgumentException("Listeners must be non-null");
        this.currentCountryListeners.add(listener);
        listener.onCurrentCountryChanged(this.positionState.getCurrentCountry());
    }

    @Override
    public final void removeCurrentCountryListener(RouteGuidanceTask$CurrentCountryListener listener) {
        this.currentCountryListeners.remove(listener);
    }

    @Override
    public final Position getCurrentPosition() {
        return this.positionState.getCurrentPosition();
    }

    @Override
    public final void addCurrentPositionListener(RouteGuidanceTask$CurrentPositionListener listener) {
        synchronized (this.positionState) {
            this.currentPositionListeners.add(listener);
            if (this.positionState.getCurrentPosition() != null)
                listener.onCurrentPositionResult(this.positionState.getCurrentPosition());
        }
    }

    @Override
    public final void removeCurrentPositionListener(RouteGuidanceTask$CurrentPositionListener listener) {
        this.currentPositionListeners.remove(listener);
    }

    @Override
    public final RouteGuidanceTask$PositionStatusChangedListener$PositionStatus getCurrentPositionStatus() {
        return this.positionState.positionStatus;
    }

    @Override
    public final void addPositionStatusChangedListener(RouteGuidanceTask$PositionStatusChangedListener listener) {
        this.positionStatusListeners.add(listener);
        listener.onPositionStatusChanged(this.positionState.positionStatus);
    }

    @Override
    public final void removePositionStatusChangedListener(RouteGuidanceTask$PositionStatusChangedListener listener) {
        this.positionStatusListeners.remove(listener);
    }

    @Override
    public final void setRoadShieldRanking(Map<String, Integer> ranking) {
        this.roadShieldRanking = ranking;
        Road race = this.positionState.getRoad();
        if ((race != null) && (applyRoadShieldRanking(race.getRoadShieldInfo())))
            notifyRoadChanged();
    }

    /**
     * Returns whether a sort happened; it needs both a ranking and shield info.
     */
    private boolean applyRoadShieldRanking(Road.RoadShieldInfo roadShieldInfo) {
        boolean entryOk = (this.roadShieldRanking != null) && (roadShieldInfo != null);
        if (entryOk) {
            ((SigRoadShieldInfo)roadShieldInfo).sortRoadShields(this.positionState.getCurrentCountry().getCountryCode(), this.roadShieldRanking);
        }
        return entryOk;
    }

    @Override
    public final long getTimeStamp() {
        SystemTimeProvider$LocalTimeInfo info = this.positionState.getLocalTimeInfo();
        return info == null ? -1L : info.getUTC();
    }

    @Override
    public final SystemTimeProvider$LocalTimeInfo getLocalTimeInfo() {
        return this.positionState.getLocalTimeInfo();
    }

    /**
     * The motion must be non-null; the driving threshold is decided by SpeedUtils from its current
     * speed.
     */
    static boolean isDrivingMotion(CurrentMotion currentMotion) {
        return SpeedUtils.isDriving(currentMotion.getCurrentSpeed());
    }

    @Override
    public final void addTimeListener(TimeProvider$TimeListener listener) {
        this.timeListeners.add(listener);
        listener.onTimeUpdate(this.positionState.getLocalTimeInfo());
    }

    @Override
    public final void removeTimeListener(TimeProvider$TimeListener listener) {
        this.timeListeners.remove(listener);
    }

    private void notifyAlternativeSpeedLimit(RouteGuidanceTask$SpeedLimit alternativeSpeedLimit) {
        Iterator iterator = this.alternativeSpeedLimitListeners.iterator();
        while (iterator.hasNext()) {
            RouteGuidanceTask$AlternativeSpeedLimitListener listener = (RouteGuidanceTask$AlternativeSpeedLimitListener)iterator.next();
            listener.onAlternativeSpeedLimit(alternativeSpeedLimit);
        }
    }

    @Override
    public final void setAlternativeSpeedLimit(int speed, String shieldImageUri, RouteGuidanceTask.SpeedShieldShape shape, RouteGuidanceTask$SpeedShieldLuminance luminance) {
        this.alternativeSpeedLimit = new SigSpeedLimit(speed, shieldImageUri, shape, luminance);
        notifyAlternativeSpeedLimit(this.alternativeSpeedLimit);
    }

    @Override
    public final void clearAlternativeSpeedLimit() {
        // Listeners receive null to signal that no alternative limit is set.
        this.alternativeSpeedLimit = null;
        notifyAlternativeSpeedLimit(null);
    }

    @Override
    public final void addAlternativeSpeedLimitListener(RouteGuidanceTask$AlternativeSpeedLimitListener listener) {
        if (listener == null)
            throw new IllegalArgumentException("Listeners must be non-null");
        this.alternativeSpeedLimitListeners.add(listener);
    }

    @Override
    public final void removeAlternativeSpeedLimitListener(RouteGuidanceTask$AlternativeSpeedLimitListener listener) {
        this.alternativeSpeedLimitListeners.remove(listener);
    }

    @Override
    public final RouteGuidanceTask$SpeedLimit getAlternativeSpeedLimit() {
        return this.alternativeSpeedLimit;
    }

    @Override
    public final boolean isDriving() {
        CurrentMotion currentMotion = this.positionState.getCurrentMotion();
        return currentMotion == null ? false : isDrivingMotion(currentMotion);
    }

    static {
        // Declares this class as the implementation of CurrentPositionManager and names the
        // internals and manager the constructor later fetches.
        dependencyAccess = new TaskKitManagerBase$ManagerDependencyAccess(CurrentPositionManager.class, CurrentPositionManagerImpl.class);
        dependencyAccess.addInternalDependency(DrivingContextInfoInternals.class);
        dependencyAccess.addInternalDependency(MapSelectionInternals.class);
        dependencyAccess.addManagerDependency(LocationInfoManager.class);
    }
}
