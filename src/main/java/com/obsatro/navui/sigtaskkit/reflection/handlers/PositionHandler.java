/*
 * Drives a position-simulation (route demo) peer and passes its reports on to listeners. Outgoing
 * commands (Start, Pause, Stop, SetRelativeSpeed, Fix, Unfix) each take a new sequence number from
 * nextSequence, then call the peer inside a block synchronized on the inherited lock, and only
 * when hasPeer() is true. With no peer attached, the command is dropped without error. A
 * ReflectionException from the peer is rethrown as a TaskException. Incoming Status and
 * RelativeSpeed callbacks update the cached state and notify every registered RouteDemoListener.
 * The cached simulationStatus lets addDemoListener give a new listener the current state at once.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.PositionSimulationInternals;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface$PeerType;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies$InterfaceDetails;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.iPositionSimulation.iPositionSimulation$TiPositionSimulationWGS84CoordinatePair;
import com.obsatro.reflection2.iPositionSimulation.iPositionSimulationFemale;
import com.obsatro.reflection2.iPositionSimulation.iPositionSimulationFemaleProxy;
import com.obsatro.reflection2.iPositionSimulation.iPositionSimulationMale;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import com.obsatro.navui.taskkit.positionsimulation.PositionSimulationTask;

/**
 * PositionHandler is the Reflection handler for the iPositionSimulation interface, attached to an
 * iPositionSimulationFemale peer.
 */
public final class PositionHandler extends ReflectionInterface<iPositionSimulationFemale> implements
        PositionSimulationInternals, iPositionSimulationMale {

    /** Store the current sequence number */
    private short requestSequence;

    /** Current latitude */
    private int latitude;

    /** Current longitude */
    private int longitude;

    /** Current speed */
    private short relativeSpeed = 100;

    /** Stores the current simulation status */
    private volatile short simulationStatus = 1;

    /** Set of demo listeners */
    private final Set<PositionSimulationTask.RouteDemoListener> demoListeners =
        new CopyOnWriteArraySet<PositionSimulationTask.RouteDemoListener>();

    /**
     * Constructor, passing the interface info to the superclass constructor.
     * 
     * @param aFramework the reflection framework
     */
    public PositionHandler(ReflectionFramework aFramework) {
        // Registers this handler as the male side of interface 131. getHandlerInterfaceRequirement
        // returns the same interface number, so the two must be changed together.
        super(aFramework, ReflectionInterface$PeerType.EMale, 131, iPositionSimulationFemale.class,
                iPositionSimulationFemaleProxy.class);
    }

    /**
     * This method should be called to retrieve an interface specifier for this handler. This
     * specifier indicates which interface is used, and which version.
     * 
     * @return interface specifier usable in the dependency list convention in navkit.
     */
    static public TaskDependencies$InterfaceDetails getHandlerInterfaceRequirement() {
        // Interface 131 at version 0, the same number passed to the superclass constructor.
        return new TaskDependencies$InterfaceDetails(131, 0);
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public final void Status(final short aSequence, final long aHandle, final short aStatus) {
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public final void RelativeSpeed(final short aSequence, final int aSpeed) {
        if (Log.debugEnabled) {
            new StringBuilder("RelativeSpeed(").append(aSequence).append(",").append(aSpeed).append(")");
        }
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("RelativeSpeed(").append(aSequence).append(",").append(aSpeed).append(")");
        }
        // The int is narrowed to a short, so values outside the short range wrap. For example,
        // 70000 becomes 4464 (70000 - 65536), and listeners receive that wrapped value. The field
        // is written before the loop, so every listener sees the new value.
        relativeSpeed = (short) aSpeed;
        for (PositionSimulationTask.RouteDemoListener anObject: demoListeners) {
            anObject.onSimulationSpeedChanged(relativeSpeed);
        }
    }

    /**
     * Maps a peer status code to a single listener callback. Code 1 means stopped or no demo,
     * depending on aStopped; 2 means start, 3 pause and 4 position fixed. Any other code is
     * ignored. A null listener returns at once, so callers need not check for null.
     */
    private static void notifyListener(final PositionSimulationTask.RouteDemoListener aListener,
            final short aSimulationStatus, final boolean aStopped) {
        if (aListener == null) {
            return;
        }
        switch (aSimulationStatus) {
            case 1:
                // Status code 1 alone is split by aStopped; the other codes do not depend on it.
                if (aStopped) {
                    aListener.onSimulationStopped();
                } else {
                    aListener.onSimulationNoDemo();
                }
                break;
            case 2:
                aListener.onSimulationStart();
                break;
            case 3:
                aListener.onSimulationPause();
                break;
            case 4:
                aListener.onSimulationPositionFixed();
                break;
            default:
                break;
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public final void Status(final short aSequence, final short aStatus) {
        if (Log.debugEnabled) {
            new StringBuilder("Status(").append(aSequence).append(",").append(aStatus).append(")");
        }
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("Status(").append(aSequence).append(",").append(aStatus).append(")");
        }

        // The status is cached before the fan-out, so a listener added later by addDemoListener is
        // replayed this latest value.
        this.simulationStatus = aStatus;

        for (PositionSimulationTask.RouteDemoListener anObject: demoListeners) {
            // A sequence of 0 marks status 1 as stopped. For example, Status(0, 1) calls
            // onSimulationStopped, while Status(5, 1) calls onSimulationNoDemo.
            notifyListener(anObject, aStatus, aSequence == 0);
        }
    }

    /**
     * Pre-increments under lock so concurrent callers never get the same number. Because the
     * counter starts at 0, the first request gets 1. After 32767 the short wraps to -32768.
     */
    private short nextSequence() {
        synchronized (lock) {
            return ++requestSequence;
        }
    }

    @Override
    public final void addDemoListener(final PositionSimulationTask.RouteDemoListener aListener) {
        // The listener is told the current state before it joins the set. Status 1 is replayed as
        // stopped, and 1 is also the initial value. So a listener added before any Status callback
        // receives onSimulationStopped. Adding the same listener twice replays the state again,
        // but the set keeps only one entry.
        notifyListener(aListener, simulationStatus, true);
        demoListeners.add(aListener);
    }

    @Override
    public final void removeDemoListener(final PositionSimulationTask.RouteDemoListener aListener) {
        demoListeners.remove(aListener);
    }

    @Override
    public final void startDemo() {
        // A sequence number is used up even when no peer is attached and nothing is sent.
        final short sequence = nextSequence();
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("Start(").append(sequence).append(")");
        }
        try {
            synchronized (lock) {
                // The peer is checked and used within one synchronized block on lock.
                if (hasPeer()) {
                    this.peer.Start(sequence);
                }
            }
        } catch (ReflectionException e) {
            // Turns the checked ReflectionException into a TaskException for callers of the task
            // API.
            throw new TaskException(e);
        }
    }

    @Override
    public final void pauseDemo() {
        final short sequence = nextSequence();
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("Pause(").append(sequence).append(")");
        }
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    this.peer.Pause(sequence);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public final void startDemoByRoute(final SigRoute aRoute) {
        // A null route is given handle -1. It then fails the check below together with any route
        // whose handle is negative.
        long routeHandle;
        if (aRoute != null) {
            routeHandle = aRoute.getRouteHandle();
        } else {
            routeHandle = -1;
        }
        // A negative handle sends nothing and uses no sequence number. A handle of 0 or more is
        // sent.
        if (routeHandle >= 0) {
            final short sequence = nextSequence();
            if (Log.messageSequenceChartEnabled) {
                new StringBuilder("Start(").append(sequence).append(",").append(routeHandle).append(")");
            }
            try {
                synchronized (lock) {
                    if (hasPeer()) {
                        this.peer.Start(sequence, routeHandle);
                    }
                }
            } catch (ReflectionException e) {
                throw new TaskException(e);
            }
        }
    }

    @Override
    public final void stopDemo() {
        final short sequence = nextSequence();
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("Stop(").append(sequence).append(")");
        }
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    this.peer.Stop(sequence);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public final void setRelativeSpeed(final short aPercentage) {
        // The sequence number is taken before clamping, and clamping never rejects a call.
        final short sequence = nextSequence();
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("SetRelativeSpeed(").append(sequence).append(",").append(aPercentage).append(")");
        }

        // clamp the speed to the range 1..300
        short speed = aPercentage;
        // For example, 0 or -5 becomes 1, 500 becomes 300, and 150 is sent unchanged.
        // relativeSpeed is not updated here; it changes only through the RelativeSpeed callback or
        // setCurrentPosition.
        if (speed <= 0) {
            speed = 1;
        } else if (speed > 300) {
            speed = 300;
        }

        try {
            synchronized (lock) {
                if (hasPeer()) {
                    this.peer.SetRelativeSpeed(sequence, speed);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public final void setCurrentPosition(final int latitude, final int longitude, final short speed,
            final int direction) {
        // Caches the coordinates and overwrites relativeSpeed with the supplied speed. Unlike
        // RelativeSpeed, this does not notify demo listeners.
        this.latitude = latitude;
        this.longitude = longitude;
        relativeSpeed = speed;
        iPositionSimulation$TiPositionSimulationWGS84CoordinatePair wgs84 =
            new iPositionSimulation$TiPositionSimulationWGS84CoordinatePair(this.latitude, this.longitude);
        if (Log.debugEnabled) {
            new StringBuilder("Setting location to (").append(this.latitude).append(",").append(this.longitude)
                    .append(")");
        }
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("Fix(").append(requestSequence).append("(").append(latitude).append(",")
                    .append(longitude).append("),0,").append(direction).append(",").append(speed).append("null,null)");
        }
        try {
            // The sequence number is taken inside the try, before the peer check.
            final short sequence = nextSequence();
            synchronized (lock) {
                if (hasPeer()) {
                    // The fixed arguments 0, null and null are passed to Fix unchanged on every
                    // call. Only position, direction and speed vary.
                    this.peer.Fix(sequence, wgs84, 0, direction, speed, null, null);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public final void clearPosition() {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("Unfix(").append(requestSequence).append(")");
        }
        try {
            // Each Unfix request uses a new sequence number, as Fix does.
            final short sequence = nextSequence();
            synchronized (lock) {
                if (hasPeer()) {
                    this.peer.Unfix(sequence);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }
}
