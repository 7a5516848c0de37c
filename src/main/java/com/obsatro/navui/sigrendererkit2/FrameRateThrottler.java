package com.obsatro.navui.sigrendererkit2;

import com.obsatro.navui.rendererkit.MapRenderControl;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.util.Log;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Throttles frame rates using an adaptive algorithm to ensure a certain percentage of CPU time
 * is available for other tasks.
 *
 * <p>
 * The algorithm used in this class adapts the frame rate on the fly to the need of the scene
 * being rendered. It tracks the average scene render time over a number of frames and
 * determines how long to sleep after each frame.
 * </p>
 */
public class FrameRateThrottler {
    /**
     * Set by onDrawFrameBefore after its sleep, so the duration measured in computeSleepMillis
     * covers drawing only, not the throttling wait.
     */
    private long                               frameStartMillis;
    private final RendererContext.SystemAdaptation systemAdaptation;
    /**
     * Written only under stateLock but volatile; computeSleepMillis copies it under the same lock.
     */
    private volatile int                       targetCpuPercentage             = 70;
    /**
     * Ring buffer of the last 25 frame durations. Its average drives the sleep once every slot has
     * been written.
     */
    private final long[]                       frameDurations                  = new long[25];
    private long                               frameDurationSum                = 0;
    private int                                frameDurationIndex              = 0;
    private boolean                            userInteracting                 = false;
    private boolean                            backgroundMode                  = false;
    private long                               lastInteractionMillis           = 0;
    private long                               sleepMillis                     = 0;
    /**
     * Milliseconds per frame from the active FPS caps; -1 means no cap.
     */
    private int                                mapFpsCapMillis = -1;
    /**
     * Cap used by the current frame. It is not refreshed from mapFpsCapMillis within 500 ms of the
     * last interaction ending.
     */
    private int                                currentMillisPerFrameCap = -1;

    /**
     * Map a rendering mode (MAP_OVERVIEW/ROUTE_OVERVIEW/...) to its FPS cap.
     */
    private final Map<MapRenderControl.Mode, Integer> fpsCapByMode                = new EnumMap<>(MapRenderControl.Mode.class);
    /**
     * Map a group to a Mode.
     */
    private final Map<MapRenderControl.Domain, MapRenderControl.Mode> modeByDomain = new EnumMap<>(MapRenderControl.Domain.class);

    /** Lock and condition used to wake up a sleeping frame early */
    private final Lock                         frameLock                       = new ReentrantLock();
    private final Condition                    frameCondition                  = frameLock.newCondition();

    /**
     * Guards the two maps, the interaction state, lastInteractionMillis and mapFpsCapMillis. It is
     * released before signalFrameWaiter takes frameLock, so the two locks are never held together.
     */
    private final Object                       stateLock                       = new Object();

    private boolean                            loggingEnabled                  = false;
    private long                               lastLoggedSleepMillis           = 0;

    public FrameRateThrottler(final RendererContext.SystemAdaptation systemAdaptation) {
        this.systemAdaptation = systemAdaptation;
    }

    /**
     * Sets the target CPU percentage used for rendering: 95% while the user is interacting with
     * the map, otherwise 70%.
     */
    private void updateTargetCpuPercentage() {
        if (userInteracting) {
            targetCpuPercentage = 95;
        } else {
            targetCpuPercentage = 70;
        }

        if (Log.VERBOSE) {
            new StringBuilder("setCPU mTargetCpuPercentage[").append(targetCpuPercentage).append("]");
        }
    }

    /**
     * Notification method to change the FPS cap value of a mode.
     *
     * @param maxFPS A new maxFPS preference
     * @param mode A client mode for which FPS cap value is changing
     */
    public void setModeFPSCapValue(final int maxFPS, final MapRenderControl.Mode mode) {
        if (Log.VERBOSE) {
            new StringBuilder("setModeFPSCapValue maxFPS[").append(maxFPS).append("] mode[").append(mode).append("]");
        }

        synchronized (stateLock) {
            if (fpsCapByMode.containsKey(mode) && Log.WARN) {
                new StringBuilder("FPS cap for ").append(mode).append(" already applied, old[").append(fpsCapByMode.get(mode))
                        .append("] new[").append(maxFPS).append("].");
            }
            fpsCapByMode.put(mode, maxFPS);
            updateMapFpsCap();
        }

        // Wake a sleeping frame so a new cap takes effect now rather than after the remaining
        // sleep, which can be up to 10 s with a 0 FPS cap.
        signalFrameWaiter();
    }

    /**
     * Recalculate FPS cap to be applied.
     * Take the smallest FPS limit value of all active modes.
     * If the user is interacting with the map, only MAP_OVERVIEW FPS capping value will apply.
     */
    private void updateMapFpsCap() {
        // -1 means no cap. With active modes capped at 30 and 10 FPS the smallest, 10, wins,
        // giving 100 ms per frame.
        Integer smallestFpsCapFps = -1;
        Integer mapOverviewFPSCap = -1;

        for (final Map.Entry<MapRenderControl.Domain, MapRenderControl.Mode> entry : modeByDomain.entrySet()) {
            Integer fpsCapTmp = fpsCapByMode.get(entry.getValue());
            if (fpsCapTmp == null) {
                fpsCapTmp = -1;
            }

            if (fpsCapTmp != -1) {
                if (smallestFpsCapFps == -1) {
                    smallestFpsCapFps = fpsCapTmp;
                } else {
                    smallestFpsCapFps = Math.min(fpsCapTmp, smallestFpsCapFps);
                }
            }
        }

        // While interacting, the MAP_OVERVIEW cap replaces the minimum even if that mode is not
        // active; without one the map is uncapped.
        if (userInteracting) {
            mapOverviewFPSCap = fpsCapByMode.get(MapRenderControl.Mode.MAP_OVERVIEW);
            if (mapOverviewFPSCap == null) {
                mapOverviewFPSCap = -1;
            }
            smallestFpsCapFps = mapOverviewFPSCap;
        }

        if (Log.DEBUG) {
            new StringBuilder("applyMapFPSCap fpsCapToBeApplied[").append(smallestFpsCapFps).append("]");
        }

        if (smallestFpsCapFps != -1) {
            // A cap of 0 FPS cannot be divided into 1000, so it becomes one frame per 10 s.
            if (smallestFpsCapFps != 0) {
                // Integer division: 30 FPS gives 33 ms per frame.
                mapFpsCapMillis = 1000 / smallestFpsCapFps;
            } else {
                mapFpsCapMillis = 10000; // 10 seconds
            }
        } else {
            mapFpsCapMillis = -1;
        }

    }

    /**
     * Put a new entry on the modes map for the domain of the given mode
     * and recalculate the cap to be applied.
     *
     * @param mode The mode to activate
     */
    public void activateMapFpsCapping(final MapRenderControl.Mode mode) {
        synchronized (stateLock) {
            modeByDomain.put(mode.getDomain(), mode);
            updateMapFpsCap();
        }
        signalFrameWaiter();
    }

    /**
     * Set flag to say the user is interacting with the map. This is used to realise higher FPS than
     * normal during interactive mode.
     */
    public void startUserInteraction() {
        synchronized (stateLock) {
            userInteracting = true;
            updateTargetCpuPercentage();
            updateMapFpsCap();
        }
        signalFrameWaiter();
    }

    /**
     * Update flag to say the user has stopped interacting with the map.
     */
    public void endUserInteraction() {
        synchronized (stateLock) {
            userInteracting = false;
            lastInteractionMillis = systemAdaptation.elapsedTimeMillis();
            updateTargetCpuPercentage();
            updateMapFpsCap();
        }
        signalFrameWaiter();
    }

    /**
     * Update the background mode.
     * @param updatedState The updated state.
     */
    public void updateBackgroundMode(final boolean updatedState) {
        synchronized (stateLock) {
            // An unchanged state returns early and does not wake the frame.
            if (updatedState == backgroundMode) {
                return;
            }
            this.backgroundMode = updatedState;
            updateTargetCpuPercentage();
        }
        signalFrameWaiter();
    }

    @com.obsatro.navui.util.SuppressWarnings({"WA_NOT_IN_LOOP", "UW_UNCOND_WAIT"})
    public void onDrawFrameBefore() {
        // Holds the value from the previous onDrawFrameAfter, so the first frame never waits. A
        // signal cuts the wait short and the frame starts at once; the wait is not resumed.
        if (sleepMillis > 0L) {
            frameLock.lock();
            try {
                frameCondition.await(sleepMillis, TimeUnit.MILLISECONDS);
            } catch (final InterruptedException e) {
                // Restore the interrupt flag so callers still see the interruption.
                Thread.currentThread().interrupt();
            } finally {
                frameLock.unlock();
            }
        }

        frameStartMillis = systemAdaptation.elapsedTimeMillis();
    }

    public void enableMapRendererLogging(final boolean enabled) {
        this.loggingEnabled = enabled;
    }

    private long computeSleepMillis() {
        long cpuPercentage;
        int fpsCapMillis;

        final long actualLastTapAge;
        final long now = systemAdaptation.elapsedTimeMillis();

        synchronized (stateLock) {
            cpuPercentage = targetCpuPercentage;
            fpsCapMillis = mapFpsCapMillis;
            actualLastTapAge = now - lastInteractionMillis;
        }

        // For 500 ms after endUserInteraction the high CPU share stays in force. The cap used is
        // the one in force when the interaction ended.
        if (actualLastTapAge < 500) { // Shortly after an interaction keep the high CPU share and the previous cap
            cpuPercentage = 95;
        } else {
            currentMillisPerFrameCap = fpsCapMillis;
        }

        final long frameDurationMillis = now - frameStartMillis;
        final long oldDuration = frameDurations[frameDurationIndex];
        frameDurations[frameDurationIndex] = frameDurationMillis;
        frameDurationSum -= oldDuration;
        frameDurationSum += frameDurationMillis;
        frameDurationIndex = (frameDurationIndex + 1) % frameDurations.length;
        // A slot that still reads 0 means the buffer has not wrapped yet, so the latest frame is
        // used instead of a sum over partly empty slots.
        final long averageDuration = (oldDuration == 0) ? frameDurationMillis : frameDurationSum / frameDurations.length;
        // we sleep for averageDuration * (1-cpuPercentage)/cpuPercentage. Mathematically this
        // should always be > 0 and work "sensibly" for 1 - 100% inputs.
        long sleepMillis = averageDuration * (100 - cpuPercentage) / cpuPercentage;

        // The cap only lengthens frames. With a 100 ms cap, 20 ms drawing and 8 ms sleep, the
        // sleep grows to 80 ms.
        if (currentMillisPerFrameCap != -1 && averageDuration + sleepMillis < currentMillisPerFrameCap) {
            sleepMillis = currentMillisPerFrameCap - averageDuration;
        }
        if (loggingEnabled && Log.DEBUG) {
            final long frameMillis = averageDuration + sleepMillis;
            double fps = 1000.0;
            double perCent = 100.0;
            if (frameMillis != 0) {
                fps = 1000.0 / frameMillis;
                perCent = averageDuration / ((double) frameMillis) * 100;
            }

            // Logs only when the sleep changes, so a steady frame rate does not log every frame.
            if (lastLoggedSleepMillis != sleepMillis) {
                lastLoggedSleepMillis = sleepMillis;

                new StringBuilder("frame[")
                        .append(frameMillis)
                        .append("] draw[")
                        .append(averageDuration)
                        .append("] sleep[")
                        .append(sleepMillis)
                        .append("] => [")
                        .append(String.format("%.1f", perCent)).append("]% FPS[")
                        .append(String.format("%.1f", fps)).append("] - mCurrentMillisPerFrameCap[")
                        .append(currentMillisPerFrameCap)
                        .append("]");
            }
        }

        return sleepMillis;
    }

    public void onDrawFrameAfter() {
        // Consumed by the next onDrawFrameBefore.
        sleepMillis = computeSleepMillis();
    }

    @com.obsatro.navui.util.SuppressWarnings({"NO_NOTIFY_NOT_NOTIFYALL", "NN_NAKED_NOTIFY"})
    private void signalFrameWaiter() {
        frameLock.lock();
        try {
            // signal wakes one waiter; onDrawFrameBefore is the only place that waits on this
            // condition.
            frameCondition.signal();
        } finally {
            frameLock.unlock();
        }
    }
}
