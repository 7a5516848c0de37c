/*
 * Turns map gestures, pan-control presses and nudge requests into camera moves, item selection and
 * push-pin actions, and switches the map in and out of an interactive mode that ends after a
 * period of no input. Once setDefaultMap has registered this object, the renderer's input control
 * calls the gesture and item-selection callbacks. For most gestures, bit flags from the
 * interaction properties decide in applyTapActions whether the gesture selects, zooms, drops or
 * selects a pin. Nudgers are Runnables that repost themselves on the shared Handler, moving the
 * camera a step per tick, and they share translationActive and nudgerWorkListener with the
 * controller. The inactivity Runnable runs on the same Handler; interactions cancel or restart it,
 * and when it fires it leaves interactive mode. reset must run before setDefaultMap can be called
 * again.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.obsatro.navui.rendererkit.MapCameraControl;
import com.obsatro.navui.rendererkit.MapInputControl;
import com.obsatro.navui.rendererkit.MapInputControl.MapGestureDelegate;
import com.obsatro.navui.rendererkit.MapInputControl.MapItemSelectionListener;
import com.obsatro.navui.rendererkit.MapRenderControl;
import com.obsatro.navui.rendererkit.visual.GenericLocationMapItem;
import com.obsatro.navui.rendererkit.visual.MapItem;
import com.obsatro.navui.sigappkit.maprenderer.SigDefaultMap;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.AudioUtils;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavHomeView.ScreenMode;
import com.obsatro.navui.viewkit.NavPanControlsView;
import com.obsatro.navui.viewkit.NavPanControlsView$ControlDirection;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SIG specific {@link MapInteractionController} implementation.
 */
public class MapInteractionControllerImpl implements MapGestureDelegate, MapItemSelectionListener,
        MapInteractionController {

    /**
     * Posted by scheduleInactivityTimer after interactiveModeTimeout ms, or by
     * setNonInteractiveModeAfterDelay after 100 ms; it leaves interactive mode and reports
     * fromGesture as true to the map and to the listeners.
     */
    class UserInactivityRunnable implements Runnable {

        @Override
        public void run() {
            disableInteractiveMode(true);
        }
    }

    /**
     * Lets a pan control action restart the inactivity timer when its nudge ends or when a
     * continuous cycle restarts. The controller holds one instance in nudgerWorkListener, which
     * both nudger kinds use and which is dropped after onFinished.
     */
    interface MapNudgerWorkListener {
        /** Called when a nudger finishes. */
        void onFinished();

        /** Called when the continuous nudger restarts a nudge cycle. */
        void onWorkReset();
    }

    /**
     * Animation that moves the camera from (startX, startY) to (endX, endY) over durationMillis by
     * reposting itself on the controller's Handler; subclasses decide in onNudgeTick what happens
     * once the time has run out. An instance is used once: after finishNudge sets finished, every
     * queued run returns at once.
     */
    abstract class MapNudger implements Runnable {
        /**
         * Length of one nudge cycle in ms, also the divisor of the normalized time, so it must be
         * above zero.
         */
        long durationMillis;

        /**
         * Set by finishNudge or when the map is gone; run checks it first so a post that is
         * already queued does nothing.
         */
        boolean finished;

        Interpolator interpolator;

        /**
         * Screen points of the move; nudge() may change endX and endY on a running
         * RegularMapNudger, and the next tick then aims at the new end.
         */
        int startX;

        int endX;

        int startY;

        int endY;

        /**
         * Zero until the first run, which sets both start and end time from uptime; the continuous
         * nudger resets both each cycle.
         */
        long startTimeMillis;

        long endTimeMillis;

        /**
         * Last point passed to translate, so each translate call covers only the step since the
         * previous call.
         */
        int lastX;

        int lastY;

        private final MapInteractionControllerImpl owner;

        MapNudger(MapInteractionControllerImpl owner) {
            this.owner = owner;
        }

        /**
         * Posts the first run, which only sets the times and begins translation; movement starts
         * on the following tick.
         */
        final void startNudge() {
            owner.handler.post(this);
        }

        /**
         * Called when the nudge duration has elapsed.
         * @return true if the nudger must not be rescheduled, false otherwise
         */
        protected abstract boolean onNudgeTick(long uptimeMillis);

        /**
         * Each pass initializes, finishes through onNudgeTick, or moves one interpolated step, and
         * then reposts itself unless onNudgeTick returned true. Example: startX 0, endX 100, 250
         * ms, linear interpolation: at 100 ms the normalized time is 0.4 and x is 40. translate is
         * called only if x or y moved 5 or more since the last call; otherwise the tick just
         * reposts.
         */
        @Override
        public void run() {
            if (finished) {
                return;
            }
            // The map is cleared by reset, so the nudge stops without touching the camera or the
            // listener.
            if (owner.defaultMap == null) {
                if (EventLog.enabled) {
                    EventLog.logEvent(EventType.POPUP_NUDGE_FINISHED);
                }
                finished = true;
                return;
            }
            long currentTimeMillis = SystemClock.uptimeMillis();
            // First tick: translationActive prevents a second translationBegin when a translation
            // is already open.
            if (startTimeMillis <= 0) {
                // Init start animation values.
                if (!owner.translationActive) {
                    owner.translationActive = true;
                    owner.defaultMap.getMapRenderer().getMapCameraControl().translationBegin();
                }
                startTimeMillis = currentTimeMillis;
                endTimeMillis = startTimeMillis + durationMillis;
                lastX = startX;
                lastY = startY;
            } else {
                if (currentTimeMillis > endTimeMillis) {
                    // true ends the loop here; false means the subclass restarted the cycle, and
                    // the post below schedules its next tick.
                    boolean unsafeReusing = onNudgeTick(currentTimeMillis);
                    if (unsafeReusing) {
                        return;
                    }
                } else {
                    // Runs from 0 toward 1 across the cycle; the interpolator maps it to the
                    // fraction of the distance covered.
                    float normalizedTime = (float) (currentTimeMillis - startTimeMillis)
                            / durationMillis;
                    float delta = interpolator.getInterpolation(normalizedTime);
                    // The int cast truncates toward zero, so delta 0.33 over a distance of 50
                    // gives a step of 16.
                    int x = startX + (int) (delta * (endX - startX));
                    int y = startY + (int) (delta * (endY - startY));

                    // Only translate once the position moved by at least 5 in either direction.
                    if (Math.abs(x - lastX) >= 5 || Math.abs(y - lastY) >= 5) {
                        // The map can be cleared between ticks, so it is checked again before the
                        // camera is used.
                        if (owner.defaultMap != null) {
                            owner.defaultMap.getMapRenderer().getMapCameraControl()
                                    .translate(lastX, lastY, x, y);
                            owner.nudgeListener.nudgedTo(x, y);
                        }
                        lastX = x;
                        lastY = y;
                    }
                }
            }
            // Reposting without a delay makes the animation advance as often as the Handler's
            // looper gets to it.
            owner.handler.post(this);
        }

        /**
         * Stops the nudge from outside: marks it finished, removes a queued run, ends any open
         * translation, then calls and clears the shared work listener. cancelNudge and
         * cancelContinuousNudge call it.
         */
        final void finishNudge() {
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.POPUP_NUDGE_FINISHED);
            }
            finished = true;
            owner.handler.removeCallbacks(this);
            if (owner.translationActive) {
                owner.defaultMap.getMapRenderer().getMapCameraControl().translationEnd(true);
                owner.translationActive = false;
            }
            if (owner.nudgerWorkListener != null) {
                owner.nudgerWorkListener.onFinished();
                owner.nudgerWorkListener = null;
            }
        }
    }

    /**
     * Nudges the map once from a start to an end point.
     */
    class RegularMapNudger extends MapNudger {

        /**
         * DecelerateInterpolator makes the move fast at first and slow near the end point.
         */
        RegularMapNudger(final int startX,
                final int startY, final int endX, final int endY, final long durationMillis) {
            super(MapInteractionControllerImpl.this);
            this.durationMillis = durationMillis;
            this.startX = startX;
            this.endX = endX;
            this.startY = startY;
            this.endY = endY;
            interpolator = new DecelerateInterpolator();
        }

        /**
         * Last tick: translates the rest of the way to the exact end point, which steps of under 5
         * and truncation can leave short. It then clears regularNudger so the next nudge call
         * starts a new animation, ends the translation and notifies. Returning true stops the
         * reposting; finished stays false, but nothing posts this instance again.
         */
        @Override
        protected final boolean onNudgeTick(long currentTimeMillis) {
            // Final animation values.
            if (defaultMap != null) {
                defaultMap.getMapRenderer().getMapCameraControl()
                        .translate(lastX, lastY, endX, endY);
                nudgeListener.nudgedTo(endX, endY);
            }
            // With regularNudger null, the end of a movement gesture restarts the inactivity timer
            // again.
            regularNudger = null;
            if (translationActive) {
                defaultMap.getMapRenderer().getMapCameraControl().translationEnd(true);
                translationActive = false;
            }
            if (nudgerWorkListener != null) {
                nudgerWorkListener.onFinished();
                nudgerWorkListener = null;
            }
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.POPUP_NUDGE_FINISHED);
            }
            return true;
        }
    }

    /**
     * Nudge with continuous movements.
     */
    class ContinuousMapNudger extends MapNudger {

        /**
         * Moves the camera 50 points per 250 ms cycle, repeated until cancelled, always starting
         * at the fixed point (50, 50) whatever the map size. UP runs from (50, 50) to (50, 100),
         * so with linear interpolation y is 75 at 125 ms.
         */
        ContinuousMapNudger(final NavPanControlsView$ControlDirection direction) {
            super(MapInteractionControllerImpl.this);
            interpolator = new LinearInterpolator();
            startY = 50;
            startX = 50;
            durationMillis = 250;
            // UP raises y, DOWN lowers y, LEFT raises x and RIGHT lowers x, the same signs
            // onPanControlClick uses for its end points.
            switch (direction) {
                case UP:
                    endX = startX;
                    endY = startY + 50;
                    if (EventLog.enabled) {
                        EventLog.logEvent(EventType.CONTINUOUS_MAP_PANNING_UP_STARTED);
                    }
                    break;
                case DOWN:
                    endX = startX;
                    endY = startY - 50;
                    if (EventLog.enabled) {
                        EventLog.logEvent(EventType.CONTINUOUS_MAP_PANNING_DOWN_STARTED);
                    }
                    break;
                case LEFT:
                    endX = startX + 50;
                    endY = startY;
                    if (EventLog.enabled) {
                        EventLog.logEvent(EventType.CONTINUOUS_MAP_PANNING_LEFT_STARTED);
                    }
                    break;
                case RIGHT:
                    endX = startX - 50;
                    endY = startY;
                    if (EventLog.enabled) {
                        EventLog.logEvent(EventType.CONTINUOUS_MAP_PANNING_RIGHT_STARTED);
                    }
                    break;
                default:
                    throw new IllegalStateException("Unknown tapping direction");
            }
        }

        /**
         * Ends and reopens the camera translation, restarts the timing from now and sets lastX and
         * lastY back to the start, so the next cycle repeats the same 50-point step. onWorkReset
         * restarts the inactivity timer. Returning false makes run repost, so the loop goes on
         * until finishNudge.
         */
        @Override
        protected final boolean onNudgeTick(long currentTimeMillis) {
            // Restart nudge with same parameters.
            MapCameraControl mapCameraControl = defaultMap.getMapRenderer().getMapCameraControl();
            mapCameraControl.translationEnd(false);
            mapCameraControl.translationBegin();
            startTimeMillis = currentTimeMillis;
            endTimeMillis = startTimeMillis + durationMillis;
            lastX = startX;
            lastY = startY;
            if (nudgerWorkListener != null) {
                nudgerWorkListener.onWorkReset();
            }
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.CONTINUOUS_MAP_PANNING_ONGOING);
            }
            // Indicate that continuous map panning can be reused.
            return false;
        }
    }

    /**
     * The {@link NudgeListener} receiving notifications if this impl. nudges the map.
     */
    final MapInteractionController$NudgeListener nudgeListener;

    /**
     * The context used to play the click sound.
     */
    private Context context;

    /**
     * The {@link MapInteractionProperties} implementation responsible for handling the gestures.
     */
    private MapInteractionController$MapInteractionProperties interactionProperties;

    /**
     * The default map.
     */
    SigDefaultMap defaultMap;

    /**
     * The Handler that is used to run tasks.
     */
    final Handler handler = new Handler();

    /**
     * The list of listeners that will receive user interaction events.
     */
    private final List<MapInteractionController$UserInteractionListener> userInteractionListeners
            = new CopyOnWriteArrayList<MapInteractionController$UserInteractionListener>();

    /**
     * Whether the next map item selection should drop and select a push pin.
     */
    private boolean dropAndSelectPin;

    /**
     * Whether drag gestures are handled; switched off while a long press is active.
     */
    private boolean dragEnabled;

    /**
     * Whether interactive mode is enabled.
     */
    boolean interactiveMode = false;

    /**
     * List of registered interactive mode listeners.
     */
    private final List<MapInteractionController$InteractiveModeListener> interactiveModeListeners
            = new CopyOnWriteArrayList<MapInteractionController$InteractiveModeListener>();

    /**
     * How many milliseconds of user inactivity are needed to release the interactive mode.
     */
    private long interactiveModeTimeout;

    /**
     * Runnable for user inactivity handling.
     * @see #scheduleInactivityTimer(boolean)
     */
    private final Runnable userInactivityRunnable = new UserInactivityRunnable();

    /**
     * To introduce hard lock on the current interaction state.
     */
    private boolean interactionDisabled = false;

    /**
     * To introduce soft lock on the current interaction state.
     */
    private boolean interactionBlocked = false;

    /**
     * The map nudging worker.
     */
    RegularMapNudger regularNudger;

    /**
     * Nudger of the current pan-control long press; a new one replaces it on each long press, and
     * cancelContinuousNudge finishes it.
     */
    private ContinuousMapNudger continuousNudger;

    /**
     * Whether a map camera translation is in progress.
     */
    boolean translationActive;

    /**
     * Created for each pan control action by createNudgerWorkListener; the nudger that finishes
     * first calls it and sets it to null.
     */
    MapNudgerWorkListener nudgerWorkListener;

    /**
     * Read only by onUserMovementStart, where QUICK_MENU makes any movement leave interactive
     * mode.
     */
    private NavHomeView.ScreenMode screenMode = ScreenMode.NAVIGATION;

    /**
     * Set when a movement start left interactive mode; onTap uses it to ignore exactly one tap.
     */
    private boolean skipNextTap = false;

    /**
     * @param nudgeListener listener.
     * @param properties properties, can not be null.
     */
    public MapInteractionControllerImpl(final MapInteractionController$NudgeListener nudgeListener,
                                        final MapInteractionController$MapInteractionProperties properties) {
        // The properties are read by every gesture handler without a null check, so null is
        // refused here.
        if (properties == null) {
            throw new IllegalArgumentException("MapInteractionProperties can't be null");
        }
        this.nudgeListener = nudgeListener;
        // Goes through the setter so that dragEnabled starts as true.
        setMapInteractionProperties(properties);
    }

    public void setContext(final Context context) {
        if (context == null) {
            throw new IllegalArgumentException("null Context");
        }
        this.context = context;
    }

    public void setMapInteractionProperties(final MapInteractionController$MapInteractionProperties newProperties) {
        this.interactionProperties = newProperties;
        // Replacing the properties also re-enables drag, which clears a lock left by a long press
        // that was not released.
        dragEnabled = true;
    }

    public MapInteractionController$MapInteractionProperties getMapInteractionProperties() {
        return interactionProperties;
    }

    /**
     * Precondition: the map and the user interaction listener list must both be empty, as after
     * construction or reset, so listeners are added after this call. A null map throws
     * NullPointerException when the input control is fetched.
     */
    public void setDefaultMap(final SigDefaultMap defaultMap) {
        if (!userInteractionListeners.isEmpty() || this.defaultMap != null) {
            throw new IllegalStateException("reset() was not called prior to this call - "
                    + "[listener count:" + userInteractionListeners
                    + ", mDefaultMap: " + this.defaultMap);
        }
        this.defaultMap = defaultMap;
        final MapInputControl mapInputControl = this.defaultMap.getMapRenderer().getMapInputControl();
        mapInputControl.setMapGestureDelegate(this);
        mapInputControl.addMapItemSelectionListener(this);
    }

    public void addUserInteractionChangedListener(final MapInteractionController$UserInteractionListener listener) {
        userInteractionListeners.add(listener);
    }

    /**
     * Cancels both nudgers and the inactivity timer while the map is still set, because
     * finishNudge ends the translation through the map. It then unregisters the selection listener
     * and empties both listener lists.
     */
    public void reset() {
        cancelNudge();
        cancelContinuousNudge();
        scheduleInactivityTimer(false);

        if (null != defaultMap) {
            defaultMap.getMapRenderer().getMapInputControl().removeMapItemSelectionListener(this);
        }
        userInteractionListeners.clear();
        interactiveModeListeners.clear();
        defaultMap = null;

        // Makes the next map's first nudge call translationBegin again.
        translationActive = false;
    }

    /**
     * Always returns true. Dispatches the tap flags at the point, then reports an ended
     * interaction, which enters interactive mode when the map is in overview mode and interaction
     * is not disabled.
     */
    @Override
    public boolean onTap(final int x, final int y) {
        // A tap following a movement gesture that left interactive mode is ignored.
        if (skipNextTap) {
            skipNextTap = false;
        } else {
            dispatchAtScreenPoint(interactionProperties.getTapProperties(), x, y);
            notifyUserInteraction(true);
        }
        return true;
    }

    /**
     * Zooms out around the tapped point in interactive mode and by the default step otherwise;
     * does nothing while the soft lock is set or no map is present.
     */
    @Override
    public boolean onTwoPointerTap(final int x, final int y) {
        if (!interactionBlocked && defaultMap != null) {
            notifyUserInteraction(false);
            notifyValidUserInteraction();
            if (isInteractiveMode()) {
                defaultMap.getMapRenderer().getMapCameraControl().zoomOut(x, y);
            } else {
                defaultMap.getMapRenderer().getMapCameraControl().zoomOut();
            }
        }
        return true;
    }

    /**
     * The flags are always dispatched, but the interaction is reported only if interactive mode is
     * already on, so this method does not switch it on itself.
     */
    @Override
    public boolean onDoubleTap(final int x, final int y) {
        dispatchAtScreenPoint(interactionProperties.getDoubleTapProperties(), x, y);
        if (interactiveMode) {
            // We will keep interactive mode only if was enabled.
            notifyUserInteraction(true);
        }
        return true;
    }

    /**
     * Any non-zero long-press flags lock dragging until onLongPressReleased. The world coordinate
     * comes from the caller, so no screen conversion is needed.
     */
    @Override
    public boolean onLongPress(final int x, final int y, final int latitude, final int longitude) {
        int gestureProperties = interactionProperties.getLongPressProperties();
        if (gestureProperties != 0) {
            dragEnabled = false;
        }
        applyTapActions(gestureProperties, x, y, latitude, longitude);
        return true;
    }

    /**
     * Drag is unlocked before the release is reported and its flags are applied.
     */
    @Override
    public boolean onLongPressReleased(int x, int y, int latitude, int longitude) {
        dragEnabled = true;
        notifyUserInteraction(true);
        applyTapActions(interactionProperties.getLongPressReleasedProperties(), x, y,
                latitude, longitude);
        return true;
    }

    /**
     * Converts the screen point to a world coordinate for applyTapActions; without a renderer
     * nothing happens. When no coordinate is found, Integer.MIN_VALUE goes in for both values and
     * reaches dropPushPinAtCoordinate unchanged if bit 8 is set.
     */
    private void dispatchAtScreenPoint(final int gestureProperties, final int x, final int y) {
        if (null == defaultMap || null == defaultMap.getMapRenderer()) {
            return;
        }

        Wgs84Coordinate coordinate = defaultMap.getMapRenderer().convertScreenPointToWorldCoordinate(x, y);
        if (coordinate != null) {
            applyTapActions(gestureProperties, x, y, coordinate.getLatitude(), coordinate.getLongitude());
        } else {
            applyTapActions(gestureProperties, x, y, Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
    }

    /**
     * Applies flag bits in a fixed order: 2 selects at the point, 4 zooms in, 8 drops a pin at the
     * coordinate, 0x10 selects the pin; 0x20 replaces all of these. Example: flags 0x0C zoom in
     * and then drop a pin, while 0x22 takes only the 0x20 path. Nothing happens for flags 0, under
     * the soft lock or without a map.
     */
    private void applyTapActions(final int gestureProperties, final int x, final int y, final int latitude,
                                 final int longitude) {
        if (interactionBlocked || defaultMap == null || gestureProperties == 0) {
            return;
        }

        // 0x20: select the map and drop a pin on the selected location item.
        if ((gestureProperties & 0x20) != 0) {
            // Set before selectMap so it is in place whenever the renderer reports the selection
            // to onMapItemSelected.
            dropAndSelectPin = true;
            notifyValidUserInteraction();
            defaultMap.getMapRenderer().getMapInputControl().selectMap(x, y);
        } else {
            // These bits are independent tests, so several actions can run for one gesture.
            if ((gestureProperties & 2) != 0) {
                notifyValidUserInteraction();
                defaultMap.getMapRenderer().getMapInputControl().selectMap(x, y);
            }
            if ((gestureProperties & 4) != 0) {
                notifyValidUserInteraction();
                // The zoom centres on the point only in interactive mode.
                if (isInteractiveMode()) {
                    defaultMap.getMapRenderer().getMapCameraControl().zoomIn(x, y);
                } else {
                    defaultMap.getMapRenderer().getMapCameraControl().zoomIn();
                }
            }
            if ((gestureProperties & 8) != 0) {
                // Bit 8 sends no valid-interaction notification, unlike the other bits.
                if (!defaultMap.dropPushPinAtCoordinate(latitude, longitude)) {
                    // No pin could be dropped at the coordinate, so clear the push pin.
                    defaultMap.clearPushPin();
                }
            }
            if ((gestureProperties & 0x10) != 0) {
                notifyValidUserInteraction();
                defaultMap.selectPushPin();
            }
        }
    }

    /**
     * Returns false only when the pinch is accepted (not soft-locked), after reporting it as an
     * ongoing, valid interaction.
     */
    @Override
    public boolean onPinch() {
        if (!interactionBlocked) {
            notifyUserInteraction(false);
            notifyValidUserInteraction();
            return false;
        }
        return true;
    }

    /**
     * Returns false only in interactive mode with drag allowed, no soft lock and a map; otherwise
     * it returns true. Outside interactive mode the drag is reported as ongoing, which never
     * enables interactive mode, and in guidance mode it is logged as MAP_PAN_NONE.
     */
    @Override
    public boolean onDrag() {
        if (!interactionBlocked && dragEnabled && defaultMap != null) {
            notifyUserInteraction(false);
            if (interactiveMode) {
                notifyValidUserInteraction();
                return false;
            } else {
                if (EventLog.enabled && defaultMap.inGuidanceMode()) {
                    EventLog.logEvent(EventType.MAP_PAN_NONE);
                }
            }
        }
        return true;
    }

    /**
     * At the end of a movement, the inactivity timer restarts only if no regular nudge is running;
     * that nudge's work listener restarts it, when one is set.
     */
    @Override
    public void onMovementGesture(final boolean isStarted) {
        if (isStarted) {
            onUserMovementStart();
        } else {
            if (null == regularNudger && interactiveMode) {
                scheduleInactivityTimer(true);
            }
        }
    }

    /**
     * Used by movement gestures and both pan controls. In the quick menu, or in interactive mode
     * during guidance, movement leaves interactive mode and the next tap is skipped. Otherwise an
     * ended interaction is reported, which may enable interactive mode in overview, and the timer
     * is cancelled for the rest of the movement.
     */
    private void onUserMovementStart() {
        if (defaultMap != null) {
            if (screenMode == ScreenMode.QUICK_MENU || (interactiveMode && defaultMap.inGuidanceMode())) {
                skipNextTap = true;
                disableInteractiveMode(true);
            } else {
                notifyUserInteraction(true);
                if (interactiveMode) {
                    scheduleInactivityTimer(false);
                }
            }
        }
    }

    /**
     * Finishes the selection asked for by flag 0x20. Only the first item is checked, so the list
     * must not be empty while the flag is set. A GenericLocationMapItem gets a pin, a click sound
     * and selection if the pin is dropped. The flag is cleared either way, so later selections do
     * nothing here.
     */
    @Override
    public void onMapItemSelected(final List<MapItem> mapItems) {
        if (Log.entryEnabled) {
            new StringBuilder("onMapItemSelected(), mapItems: ").append(mapItems)
                    .append(", mDropAndSelectPin: ").append(dropAndSelectPin);
        }
        if (dropAndSelectPin) {
            // Drop (and select) pin if selected item is simple position item.
            final MapItem mapItem = mapItems.get(0);
            if (mapItem instanceof GenericLocationMapItem) {
                final Wgs84Coordinate c = mapItem.getCoordinate();
                if (defaultMap != null && defaultMap.dropPushPinAtCoordinate(c.getLatitude(), c.getLongitude())) {
                    AudioUtils.playClickSound(context);
                    defaultMap.selectPushPin();
                }
            }
            dropAndSelectPin = false;
        }
    }

    /**
     * One 250 ms nudge from the map centre to the edge in the given direction. Example: an 800x480
     * map and UP give start (399, 239) and end (399, 479). cancelNudge first makes nudge start a
     * new nudger rather than only move the end of a running one; nudge still does nothing unless
     * the map is in overview mode.
     */
    @Override
    public void onPanControlClick(final NavPanControlsView$ControlDirection direction) {
        if (defaultMap != null) {
            final MapRenderControl mapRenderControl = defaultMap.getMapRenderer().getMapRenderControl();
            final int actualMapWidth = mapRenderControl.getMapWidth();
            final int actualMapHeight = mapRenderControl.getMapHeight();
            final int startX = (actualMapWidth - 1) / 2;
            final int startY = (actualMapHeight - 1) / 2;
            final int endX;
            final int endY;
            switch (direction) {
                case UP:
                    endX = startX;
                    endY = actualMapHeight - 1;
                    if (EventLog.enabled) {
                        EventLog.logEvent(EventType.MAP_PANNING_UP_STARTED);
                    }
                    break;
                case DOWN:
                    endX = startX;
                    endY = 0;
                    if (EventLog.enabled) {
                        EventLog.logEvent(EventType.MAP_PANNING_DOWN_STARTED);
                    }
                    break;
                case LEFT:
                    endX = actualMapWidth - 1;
                    endY = startY;
                    if (EventLog.enabled) {
                        EventLog.logEvent(EventType.MAP_PANNING_LEFT_STARTED);
                    }
                    break;
                case RIGHT:
                    endX = 0;
                    endY = startY;
                    if (EventLog.enabled) {
                        EventLog.logEvent(EventType.MAP_PANNING_RIGHT_STARTED);
                    }
                    break;
                default:
                    throw new IllegalStateException("Unknown tapping direction");
            }
            onUserMovementStart();
            createNudgerWorkListener();
            cancelNudge();
            nudge(startX, startY, endX, endY, 250);
        }
    }

    /**
     * Stops an earlier continuous pan before it is replaced; the new one runs until
     * onPanControlLongClickStopped.
     */
    @Override
    public void onPanControlLongClickStarted(final NavPanControlsView$ControlDirection direction) {
        cancelContinuousNudge();
        onUserMovementStart();
        createNudgerWorkListener();
        continuousNudger = new ContinuousMapNudger(direction);
        continuousNudger.startNudge();
    }

    @Override
    public void onPanControlLongClickStopped(final NavPanControlsView$ControlDirection direction) {
        cancelContinuousNudge();
    }

    /**
     * While a regular nudge runs, only its end point changes; start and duration stay, so the next
     * tick interpolates from the original start to the new target. A nudge of zero length is only
     * logged. A new nudger is created only when a map is present and in overview mode.
     */
    @Override
    public void nudge(final int startX, final int startY, final int endX, final int endY, final long durationMillis) {
        if (Log.entryEnabled) {
            new StringBuilder("nudge xStart:").append(startX).append(" yStart:").append(startY)
                    .append(" xEnd:").append(endX).append(" yEnd:").append(endY)
                    .append(" duration:").append(durationMillis);
        }
        if (regularNudger != null) {
            // Coordinates may be changed during this nudge - pass it as
            // part of nudge request.
            regularNudger.endX = endX;
            regularNudger.endY = endY;
        } else {
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.POPUP_NUDGE_STARTED);
            }
            if (endX - startX == 0 && endY - startY == 0) {
                // Nudge to the same position - we don't need this nudge
                if (EventLog.enabled) {
                    EventLog.logEvent(EventType.POPUP_NUDGE_FINISHED);
                }
            } else {
                if (defaultMap != null && defaultMap.inOverviewMode()) {
                    regularNudger = new RegularMapNudger(startX, startY, endX, endY, durationMillis);
                    regularNudger.startNudge();
                }
            }
        }
    }

    /**
     * finishNudge ends the open translation and calls the work listener before the reference is
     * dropped.
     */
    @Override
    public void cancelNudge() {
        if (regularNudger != null) {
            regularNudger.finishNudge();
            regularNudger = null;
        }
    }

    private void cancelContinuousNudge() {
        if (null != continuousNudger) {
            continuousNudger.finishNudge();
            continuousNudger = null;
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.CONTINUOUS_MAP_PANNING_STOPPED);
            }
        }
    }

    /**
     * ended is true for finished gestures and false for ongoing ones. The soft lock is copied from
     * the hard lock on each reported interaction, so setInteractionDisabled(true) blocks gestures
     * only from the next report on. Listeners are told even when interaction is disabled.
     */
    private void notifyUserInteraction(final boolean ended) {
        if (defaultMap != null) {
            interactionBlocked = interactionDisabled;
            if (ended && !interactionDisabled && defaultMap.inOverviewMode()) {
                enableInteractiveMode();
            }
            for (final MapInteractionController$UserInteractionListener l : userInteractionListeners) {
                l.onUserInteraction(ended);
            }
        }
    }

    /**
     * No map check here, unlike notifyUserInteraction.
     */
    private void notifyValidUserInteraction() {
        for (final MapInteractionController$UserInteractionListener l : userInteractionListeners) {
            l.onValidUserInteraction();
        }
    }

    /**
     * Hard lock; it changes interactionBlocked only through notifyUserInteraction.
     */
    public void setInteractionDisabled(final boolean disabled) {
        this.interactionDisabled = disabled;
    }

    /**
     * Zoom button: reported as ongoing and not checked against the soft lock; the map is told the
     * zoom was manual.
     */
    @Override
    public void onZoomIn() {
        notifyUserInteraction(false);
        if (defaultMap != null) {
            defaultMap.getMapRenderer().getMapCameraControl().zoomIn();
            defaultMap.onManualZoom();
        }
    }

    @Override
    public void onZoomOut() {
        notifyUserInteraction(false);
        if (defaultMap != null) {
            defaultMap.getMapRenderer().getMapCameraControl().zoomOut();
            defaultMap.onManualZoom();
        }
    }

    /**
     * Restarts the inactivity timer, which also cancels the one pending.
     */
    @Override
    public void onMapCtxInteraction() {
        scheduleInactivityTimer(true);
    }

    /**
     * (Re-)schedules or cancels the transition from interactive to non-interactive mode on user
     * inactivity.
     * @param schedule whether to schedule the timer (true), or cancel it (false).
     */
    final void scheduleInactivityTimer(final boolean schedule) {
        // Always cancels first, so this method leaves at most one pending timeout. A timeout of 0
        // never schedules it, and interactive mode then lasts until something disables it.
        handler.removeCallbacks(userInactivityRunnable);
        if (schedule && interactiveModeTimeout != 0) {
            if (Log.verboseEnabled) {
                new StringBuilder("Scheduling user inactivity timer with duration: ")
                        .append(interactiveModeTimeout);
            }
            handler.postDelayed(userInactivityRunnable, interactiveModeTimeout);
        }
    }

    /**
     * Applies from the next scheduling; a timer already pending keeps its old delay.
     */
    @Override
    public void setInteractiveModeTimeoutDuration(long timeout) {
        interactiveModeTimeout = timeout;
    }

    /**
     * Posts with 100 ms whatever the timeout and without removing a pending post; the next
     * scheduleInactivityTimer call cancels it.
     */
    public void setNonInteractiveModeAfterDelay() {
        handler.postDelayed(userInactivityRunnable, 100);
    }

    /**
     * The map is told on every call, the listeners only on a change (not animated), and the timer
     * is restarted last so it runs with the updated state.
     */
    @Override
    public void enableInteractiveMode() {
        scheduleInactivityTimer(false); // reset all timers first...

        if (defaultMap != null) {
            defaultMap.enableInteractiveMode();
        }

        if (!interactiveMode) {
            interactiveMode = true;

            // ...then notify all listeners, and set the timer only when done
            // doing that.
            for (final MapInteractionController$InteractiveModeListener l : interactiveModeListeners) {
                l.onInteractiveModeChanged(interactiveMode, false); // not animated request
            }
        }

        scheduleInactivityTimer(true); // now with data updated
    }

    /**
     * Cancels the timer and always tells the map; listeners hear of it only if the mode was on,
     * with fromGesture passed on.
     */
    @Override
    public void disableInteractiveMode(boolean fromGesture) {
        scheduleInactivityTimer(false);

        if (defaultMap != null) {
            defaultMap.disableInteractiveMode(fromGesture);
        }

        if (interactiveMode) {
            interactiveMode = false;

            for (final MapInteractionController$InteractiveModeListener l : interactiveModeListeners) {
                l.onInteractiveModeChanged(interactiveMode, fromGesture);
            }
        }
    }

    @Override
    public boolean isInteractiveMode() {
        return interactiveMode;
    }

    /**
     * Calls the new listener at once with the current state, so callers need not query it.
     */
    @Override
    public void addInteractiveModeListener(final MapInteractionController$InteractiveModeListener listener) {
        interactiveModeListeners.add(listener);
        listener.onInteractiveModeChanged(interactiveMode, false);
    }

    @Override
    public void removeInteractiveModeListener(final MapInteractionController$InteractiveModeListener listener) {
        interactiveModeListeners.remove(listener);
    }

    public void onSaveInstanceState(final Bundle bundle) {
        // Read back by onRestoreInstanceState under the same key.
        bundle.putBoolean("INTERACTIVE_MODE", interactiveMode);
    }

    /**
     * Restores through enable or disable, so the map and listeners follow the saved state; a
     * missing key counts as false and disables the mode.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            boolean interactiveMode = savedInstanceState.getBoolean("INTERACTIVE_MODE", false);
            if (interactiveMode) {
                enableInteractiveMode();
            } else {
                disableInteractiveMode(false);
            }
        }
    }

    /**
     * Restarts the timeout so a restored or still-active interactive mode ends after inactivity
     * again.
     */
    public void onResume() {
        // If we were in interactive mode, make sure timer is started to disable it.
        if (interactiveMode) {
            scheduleInactivityTimer(true);
        }
    }

    /**
     * Replaces any earlier listener. onWorkReset delegates to onFinished, so each 250 ms
     * continuous cycle restarts the timer and interactive mode lasts while the control is held, as
     * long as the timeout exceeds one cycle.
     */
    private void createNudgerWorkListener() {
        nudgerWorkListener = new MapNudgerWorkListener() {
            @Override
            public void onFinished() {
                // Restart the inactivity timer once nudging is done.
                if (interactiveMode) {
                    scheduleInactivityTimer(true);
                }
            }

            @Override
            public void onWorkReset() {
                onFinished();
            }
        };
    }

    /**
     * Only onUserMovementStart reads the screen mode.
     */
    public void setScreenMode(NavHomeView.ScreenMode screenMode) {
        this.screenMode = screenMode;
    }
}
