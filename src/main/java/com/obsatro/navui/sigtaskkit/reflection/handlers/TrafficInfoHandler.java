/*
 * Relays traffic status and update notifications from the peer to registered listeners, and
 * assembles single incidents from request and reply pairs. getTrafficIncidentInformation files a
 * listener and a builder under a new request id and asks the peer for details.
 * TrafficIncidentDetails fills the builder from the reply and delivers the incident; when the
 * reply has no detail info, it files both again under the same id and sends the older detail
 * request, which TrafficIncidentDetail completes. The builder map and peer calls sit under the
 * inherited lock, the listener sets are copy-on-write, and the cached status is replaced on each
 * update.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.TrafficInfoInternals;
import com.obsatro.navui.sigtaskkit.internals.TrafficInfoInternals$TrafficIncidentInfoListener;
import com.obsatro.navui.sigtaskkit.internals.TrafficInfoInternals$TrafficStatusListener;
import com.obsatro.navui.sigtaskkit.internals.TrafficInfoInternals$TrafficUpdateListener;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface$PeerType;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies$InterfaceDetails;
import com.obsatro.navui.sigtaskkit.trafficinfo.SigTrafficIncident;
import com.obsatro.navui.sigtaskkit.trafficinfo.SigTrafficIncident$SigTrafficIncidentBuilder;
import com.obsatro.navui.sigtaskkit.trafficinfo.SigTrafficIncidentDetailInfo;
import com.obsatro.navui.sigtaskkit.trafficinfo.SigTrafficStatus;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfo$TiTrafficInfoCause;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfo$TiTrafficInfoIncidentDetailInfo;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfo$TiTrafficInfoIncidentDetails;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfo$TiTrafficInfoIncidentInfo;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfoFemale;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfoFemaleProxy;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfoMale;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import com.obsatro.navui.taskkit.traffic.TrafficIncident;
import com.obsatro.navui.taskkit.traffic.TrafficStatus;

/**
 * iTrafficInfoMale interface implementation.
 * Provides the traffic status and per-incident traffic information received from the
 * traffic-provider peer.
 */
public class TrafficInfoHandler extends ReflectionInterface<iTrafficInfoFemale> implements
        TrafficInfoInternals, iTrafficInfoMale {

    /**
     * Pairs each outstanding request id with its incident listener; the reply handlers ignore a
     * reply whose id has no entry here.
     */
    private final CallbacksRegistry callbacks = new CallbacksRegistry();

    /**
     * Notification loops iterate a snapshot of these copy-on-write sets, so a listener may add or
     * remove listeners inside its callback without a ConcurrentModificationException; a listener
     * added twice is stored once.
     */
    private final Set<TrafficInfoInternals$TrafficStatusListener> trafficStatusListeners = new CopyOnWriteArraySet<TrafficInfoInternals$TrafficStatusListener>();
    private final Set<TrafficInfoInternals$TrafficUpdateListener> trafficUpdateListeners = new CopyOnWriteArraySet<TrafficInfoInternals$TrafficUpdateListener>();

    /**
     * Each request gets its own builder, kept in incidentBuilders under its request id, which
     * carries incident state from the request to its reply, and on to the follow-up detail reply.
     */
    private final Map<Integer, SigTrafficIncident$SigTrafficIncidentBuilder> incidentBuilders = new HashMap<Integer, SigTrafficIncident$SigTrafficIncidentBuilder>();

    /**
     * Maps the peer's effect codes to Effect values; codes outside 1..7 have no entry and leave
     * the effect null, so code 3 gives HeavyTraffic while 0 or 8 give null. The map is wrapped
     * unmodifiable so this shared static table cannot change after class initialisation.
     */
    private static final Map<Integer, TrafficIncident.DetailedInformation.Effect> effectsByCode;
    static {
        Map<Integer, TrafficIncident.DetailedInformation.Effect> effects = new HashMap<Integer, TrafficIncident.DetailedInformation.Effect>();
        effects.put(1, TrafficIncident.DetailedInformation.Effect.TrafficFlowUnknown);
        effects.put(2, TrafficIncident.DetailedInformation.Effect.FreeTrafficFlow);
        effects.put(3, TrafficIncident.DetailedInformation.Effect.HeavyTraffic);
        effects.put(4, TrafficIncident.DetailedInformation.Effect.SlowTraffic);
        effects.put(5, TrafficIncident.DetailedInformation.Effect.QueuingTraffic);
        effects.put(6, TrafficIncident.DetailedInformation.Effect.StationaryTraffic);
        effects.put(7, TrafficIncident.DetailedInformation.Effect.NoTrafficFlow);
        effectsByCode = Collections.unmodifiableMap(effects);
    }

    /**
     * Last status received from the peer; until the first TrafficStatusUpdated it reports provider
     * and data UNAVAILABLE with no provider types. New status listeners are sent this value when
     * they register, and each update replaces the object rather than modifying it.
     */
    private SigTrafficStatus trafficStatus = new SigTrafficStatus(TrafficStatus.ProviderStatus.UNAVAILABLE,
        TrafficStatus.DataStatus.UNAVAILABLE, EnumSet.noneOf(TrafficStatus.ProviderType.class));

    /**
     * Creates the Traffic-Info interface object.
     * 
     * @param framework The reflection framework instance.
     */
    public TrafficInfoHandler(final ReflectionFramework framework) {
        // Passes 117, the same value getHandlerInterfaceRequirement reports, along with the Female
        // interface and proxy classes used to reach the peer.
        super(framework, ReflectionInterface$PeerType.EMale, 117,
                iTrafficInfoFemale.class, iTrafficInfoFemaleProxy.class);
    }

    /**
     * Returns the interface requirement used by this Handler.
     *
     * @return The {@link TaskDependencies$InterfaceDetails} instance which holds the needed reflection interface.
     */
    public static TaskDependencies$InterfaceDetails getHandlerInterfaceRequirement() {
        // Reports the same 117 that the constructor passes to the superclass.
        return new TaskDependencies$InterfaceDetails(117, 0);
    }

    /**
     * Starts an asynchronous lookup for incident id; the answer arrives later through
     * TrafficIncidentDetails. Under the lock it takes a new request id, registers the listener and
     * a builder pre-set with the incident id under that request id, and then sends
     * GetTrafficIncidentDetails. Without a peer nothing is sent and the listener is not called. If
     * sending throws ReflectionException, both registrations are undone and the listener gets null
     * at once, still inside the lock.
     */
    @Override
    public void getTrafficIncidentInformation(final int id, TrafficInfoInternals$TrafficIncidentInfoListener listener) {
        synchronized (lock) {
            if (hasPeer()) {
                final int requestId = (int) getNewRequestId();
                // The listener is registered before the call is sent, so a reply that arrives
                // right after the send can find it.
                callbacks.putRequestCallback(requestId, listener, listener);
                final SigTrafficIncident$SigTrafficIncidentBuilder incidentBuilder = new SigTrafficIncident$SigTrafficIncidentBuilder();
                incidentBuilders.put(requestId, incidentBuilder);
                try {
                    // Clean up incident data builder
                    incidentBuilder.clear();
                    // The incident id is the only field set now; TrafficIncidentDetails fills in
                    // the rest from the reply.
                    incidentBuilder.setId(id);

                    if (Log.infoEnabled) {
                        new StringBuilder().append("GetTrafficIncidentDetails(")
                                .append(requestId).append(",").append(id).append(")");
                    }
                    peer.GetTrafficIncidentDetails(requestId, id);
                } catch (ReflectionException e) {
                    // Both registrations are dropped so no stale entry stays under this request
                    // id, and the listener learns of the failure through a null incident.
                    callbacks.removeRequestCallback(requestId, TrafficInfoInternals$TrafficIncidentInfoListener.class);
                    incidentBuilders.remove(requestId);
                    incidentBuilder.clear();
                    listener.onTrafficIncidentInfo(null);
                }
            }
        }
    }

    /**
     * Implementation of the iTrafficInfoMale TrafficIncidents call.
     */
    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void TrafficIncidents(final int requestID, final int[] incidentId) {
        // we don't use this API call
        // to notify clients about traffic changes we use TrafficUpdated()
    }

    /**
     * Reply to GetTrafficIncidentDetails. The listener is removed first, so a repeated or unknown
     * request id does nothing; the builder is then taken out of the map under the lock. A null
     * reply yields a null incident. Otherwise category, source, end points and measurements are
     * copied into the builder. With detail info present, the incident is built and delivered;
     * without it, the request is re-armed for a TrafficIncidentDetail reply.
     */
    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void TrafficIncidentDetails(int requestID, iTrafficInfo$TiTrafficInfoIncidentDetails details)
            throws ReflectionBadParameterException {
        final TrafficInfoInternals$TrafficIncidentInfoListener listener = callbacks.removeRequestCallback(requestID,
                TrafficInfoInternals$TrafficIncidentInfoListener.class);

        if (listener != null) {
            final SigTrafficIncident$SigTrafficIncidentBuilder incidentBuilder;
            synchronized (lock) {
                incidentBuilder = incidentBuilders.remove(requestID);
            }
            if (details != null) {
                TrafficIncident.Category category;
                // Peer category codes 0 to 12 map one to one onto Category values; any other code,
                // for example 13 or -1, falls back to UNKNOWN just like 0.
                switch (details.category) {
                case 0:
                    category = TrafficIncident.Category.UNKNOWN;
                    break;
                case 1:
                    category = TrafficIncident.Category.ACCIDENT;
                    break;
                case 2:
                    category = TrafficIncident.Category.FOG;
                    break;
                case 3:
                    category = TrafficIncident.Category.DANGEROUSCONDITIONS;
                    break;
                case 4:
                    category = TrafficIncident.Category.RAIN;
                    break;
                case 5:
                    category = TrafficIncident.Category.ICE;
                    break;
                case 6:
                    category = TrafficIncident.Category.JAM;
                    break;
                case 7:
                    category = TrafficIncident.Category.LANECLOSED;
                    break;
                case 8:
                    category = TrafficIncident.Category.ROADCLOSURE;
                    break;
                case 9:
                    category = TrafficIncident.Category.ROADWORK;
                    break;
                case 10:
                    category = TrafficIncident.Category.WIND;
                    break;
                case 11:
                    category = TrafficIncident.Category.SLIPROADCLOSURE;
                    break;
                case 12:
                    category = TrafficIncident.Category.INFO;
                    break;
                default:
                    category = TrafficIncident.Category.UNKNOWN;
                    break;
                }
                incidentBuilder.setCategory(category);

                // Any source other than 0 or 1 is reported to the listener as null.
                switch (details.incidentSource) {
                case 0: {
                    incidentBuilder.setIncidentSource(TrafficIncident.TrafficProvider.HD_TRAFFIC);
                    break;
                }
                case 1: {
                    incidentBuilder.setIncidentSource(TrafficIncident.TrafficProvider.RDS_TMC);
                    break;
                }
                // Returning here skips all later fields; the builder was already removed from the
                // map, so nothing about this request stays registered.
                default: {
                    listener.onTrafficIncidentInfo(null);
                    return;
                }
                }

                // Start and end positions are handed over in micro-degrees exactly as the peer
                // sent them, with no conversion here.
                incidentBuilder.setStart(new Wgs84CoordinateImpl(
                        details.startLocation.latitudeMicroDegrees,
                        details.startLocation.longitudeMicroDegrees));
                incidentBuilder.setEnd(new Wgs84CoordinateImpl(
                        details.endLocation.latitudeMicroDegrees,
                        details.endLocation.longitudeMicroDegrees));
                // Length, delay, speed, road name and speed percentage are copied unchanged from
                // the reply.
                incidentBuilder.setLength(details.length);
                incidentBuilder.setDelay(details.delay);
                incidentBuilder.setSpeed(details.speed);
                incidentBuilder.setRoadName(details.roadName);
                incidentBuilder.setSpeedPercentage(details.speedPercentage);

                // Causes are collected in reply order; the list stays empty when the detail info
                // carries no causes.
                List<TrafficIncident.DetailedInformation.Cause> causes = new ArrayList<TrafficIncident.DetailedInformation.Cause>();
                if (details.detailInfo != null) {
                    for (iTrafficInfo$TiTrafficInfoCause cause : details.detailInfo.causes) {
                        // Only the direct-cause variant of causeDetails is read to get the
                        // sub-cause.
                        Short subCause = cause.causeDetails.getEiTrafficInfoCauseKindDirectCause().subCause;
                        if (Log.verboseEnabled) {
                            new StringBuilder()
                                    .append("TrafficInfoHandler.TrafficIncidentDetails() got cause: ")
                                    .append(cause.mainCause).append(" subCause: ")
                                    .append(subCause);
                        }
                        // A missing sub-cause is passed as 0, so main cause 5 with no sub-cause
                        // converts as (5, 0).
                        causes.add(TrafficCauseConverter.getSigCause(cause.mainCause,
                                subCause != null ? (int) subCause.shortValue() : 0));
                    }
                    // The three description strings come from the details themselves, not from
                    // detailInfo, and are passed on as they are.
                    String reason = details.descriptionReason;
                    String from = details.descriptionFrom;
                    String to = details.descriptionTo;

                    // effect stays null when the code has no entry in effectsByCode.
                    TrafficIncident.DetailedInformation.Effect effect = null;
                    if (details.detailInfo != null) {
                        short effectCode = details.detailInfo.effectCode;
                        if (effectsByCode.containsKey((int) effectCode)) {
                            effect = effectsByCode.get((int) effectCode);
                        }
                    }

                    // The first field, which TrafficIncidentDetail fills from info.reason, is null
                    // on this path.
                    SigTrafficIncidentDetailInfo detailInfo = new SigTrafficIncidentDetailInfo(
                            null, reason, from, to, effect, causes);
                    incidentBuilder.setDetailedInformation(detailInfo);
                    // The incident is built only after the detailed information is set, so the
                    // delivered incident carries it.
                    SigTrafficIncident trafficIncident = incidentBuilder.build();

                    if (Log.infoEnabled) {
                        new StringBuilder()
                                .append("TrafficIncidentDetails(")
                                .append(requestID)
                                .append(",")
                                .append(trafficIncident.toString())
                                .append(" ")
                                .append(trafficIncident.getDetailedInformation().toString())
                                .append(")");
                    }

                    // The listener is called without holding the lock.
                    listener.onTrafficIncidentInfo(trafficIncident);
                }
                // Without detail info, fall back to the deprecated detail request.
                else {
                    // build a traffic incident object to retrieve in a new call detail
                    // information
                    int incidentId = incidentBuilder.build().getId();

                    // Re-registers the listener and builder under the same request id so the
                    // TrafficIncidentDetail reply can pick them up; if the peer is gone, neither
                    // is restored and the listener is not called.
                    synchronized (lock) {
                        if (hasPeer()) {
                            callbacks.putRequestCallback(requestID, listener, listener);
                            incidentBuilders.put(requestID, incidentBuilder);
                            try {
                                if (Log.infoEnabled) {
                                    new StringBuilder().append("GetTrafficIncidentDetail(")
                                            .append(requestID).append(",").append(incidentId).append(")");
                                }
                                // Reuses requestID, so TrafficIncidentDetail finds the listener
                                // only if the reply carries this same id.
                                peer.GetTrafficIncidentDetail(requestID, incidentId);
                            } catch (ReflectionException e) {
                                // On failure both entries are dropped again and the listener
                                // receives null.
                                callbacks.removeRequestCallback(requestID,
                                        TrafficInfoInternals$TrafficIncidentInfoListener.class);
                                incidentBuilders.remove(requestID);

                                if (Log.infoEnabled) {
                                    new StringBuilder().append("TrafficIncidentDetails(")
                                            .append(requestID).append(",null)");
                                }
                                listener.onTrafficIncidentInfo(null);
                            }
                        }
                    }
                }
            } else {
                if (Log.infoEnabled) {
                    new StringBuilder().append("TrafficIncidentDetails(").append(requestID)
                            .append(",null)");
                }
                // A null details payload is reported as a null incident.
                listener.onTrafficIncidentInfo(null);
            }
        }
    }

    /**
     * Ignored; nothing is done with these entries.
     */
    @Override
    @Deprecated
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void TrafficIncidentsInfo(int requestID, iTrafficInfo$TiTrafficInfoIncidentInfo[] info) {

    }

    /**
     * Converts the peer's raw codes to status enums, replaces trafficStatus and notifies every
     * status listener; for example (1, 1, {0}) becomes CONNECTED, AVAILABLE, {HD_TRAFFIC}. This
     * runs without taking the lock.
     */
    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void TrafficStatusUpdated(short providerStatus, short dataStatus,
            short[] installedTrafficProviders) {
        // Provider code 1 means CONNECTED and 2 means DISCONNECTED; every other value, 0 included,
        // stays UNAVAILABLE.
        TrafficStatus.ProviderStatus providerStatusEnum = TrafficStatus.ProviderStatus.UNAVAILABLE;
        switch (providerStatus) {
        case 1: {
            providerStatusEnum = TrafficStatus.ProviderStatus.CONNECTED;
            break;
        }
        case 2: {
            providerStatusEnum = TrafficStatus.ProviderStatus.DISCONNECTED;
            break;
        }
        default: {
            break;
        }
        }

        // Only data code 1 counts as AVAILABLE; all other codes leave UNAVAILABLE.
        TrafficStatus.DataStatus dataStatusEnum = TrafficStatus.DataStatus.UNAVAILABLE;
        switch (dataStatus) {
        case 1: {
            dataStatusEnum = TrafficStatus.DataStatus.AVAILABLE;
            break;
        }
        default:
            break;
        }

        EnumSet<TrafficStatus.ProviderType> providers = parseProviderTypes(installedTrafficProviders);

        // A new object is stored rather than the old one modified, so an instance already handed
        // to listeners is not touched by later calls to this method.
        trafficStatus = new SigTrafficStatus(providerStatusEnum, dataStatusEnum, providers);

        if (Log.infoEnabled) {
            new StringBuilder().append("TrafficStatusUpdated(")
                    .append(trafficStatus.getProviderStatus()).append(",")
                    .append(trafficStatus.getDataStatus()).append(")");
        }
        // log the event for traffic availability
        if (dataStatus == 1) {
            // TRAFFIC_AVAILABLE is logged on every update with data code 1, even when the previous
            // status was already available.
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.TRAFFIC_AVAILABLE);
            }
        }
        // Listeners receive the newly stored status after the event has been logged.
        for (TrafficInfoInternals$TrafficStatusListener listener : trafficStatusListeners) {
            listener.onTrafficStatus(trafficStatus);
        }
    }

    /**
     * Carries no payload, so update listeners receive only the signal, after a TRAFFIC_INCIDENT
     * event is logged.
     */
    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void TrafficUpdated() {
        // see comment in TrafficIncidents() above
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.TRAFFIC_INCIDENT);
        }
        for (TrafficInfoInternals$TrafficUpdateListener listener : trafficUpdateListeners) {
            listener.onTrafficUpdated();
        }
    }

    @Override
    public void addTrafficStatusListener(TrafficInfoInternals$TrafficStatusListener listener) {
        trafficStatusListeners.add(listener);
        // The new listener is sent the current status at once instead of waiting for the next
        // update; adding an already registered listener leaves the set unchanged but still sends
        // the status again.
        listener.onTrafficStatus(trafficStatus);
    }

    @Override
    public void removeTrafficStatusListener(TrafficInfoInternals$TrafficStatusListener listener) {
        trafficStatusListeners.remove(listener);
    }

    @Override
    public void addTrafficUpdateListener(TrafficInfoInternals$TrafficUpdateListener listener) {
        // Unlike status listeners, update listeners get no initial call when added.
        trafficUpdateListeners.add(listener);
    }

    @Override
    public void removeTrafficUpdateListener(TrafficInfoInternals$TrafficUpdateListener listener) {
        trafficUpdateListeners.remove(listener);
    }

    // Maps the installed traffic provider codes to provider types
    private static EnumSet<TrafficStatus.ProviderType> parseProviderTypes(short[] installedTrafficProvidersCodes) {
        EnumSet<TrafficStatus.ProviderType> result;
        // A null array gives an empty set, the same result as an empty array.
        if (installedTrafficProvidersCodes == null) {
            result = EnumSet.noneOf(TrafficStatus.ProviderType.class);
        } else {
            result = EnumSet.noneOf(TrafficStatus.ProviderType.class);
            // Each code adds one type and repeats collapse in the set, so {0, 1, 1, 9} yields
            // {HD_TRAFFIC, RDS_TMC, UNKNOWN}.
            for (short providerCode : installedTrafficProvidersCodes) {
                switch (providerCode) {
                case 0: {
                    result.add(TrafficStatus.ProviderType.HD_TRAFFIC);
                    break;
                }
                case 1: {
                    result.add(TrafficStatus.ProviderType.RDS_TMC);
                    break;
                }
                default: {
                    result.add(TrafficStatus.ProviderType.UNKNOWN);
                    break;
                }
                }
            }
        }
        return result;
    }

    /**
     * Reply to the fallback GetTrafficIncidentDetail sent from TrafficIncidentDetails. As there,
     * the listener is removed first, so a second reply with the same id is ignored; then the
     * builder, which still holds the first reply's fields, is taken from the map under the lock. A
     * non-null info adds the four-string detail information and the built incident is delivered; a
     * null info yields null.
     */
    @Override
    @Deprecated
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void TrafficIncidentDetail(int requestID, iTrafficInfo$TiTrafficInfoIncidentDetailInfo info) {
        TrafficInfoInternals$TrafficIncidentInfoListener listener = callbacks.removeRequestCallback(requestID,
                TrafficInfoInternals$TrafficIncidentInfoListener.class);

        if (listener != null) {
            final SigTrafficIncident$SigTrafficIncidentBuilder incidentBuilder;
            synchronized (lock) {
                incidentBuilder = incidentBuilders.remove(requestID);
            }
            if (info != null) {
                // Unlike the newer path, this detail info has reason filled in and carries no
                // effect or causes.
                SigTrafficIncidentDetailInfo detailInfo = new SigTrafficIncidentDetailInfo(info.reason,
                        info.descriptionReason, info.descriptionFrom, info.descriptionTo);
                incidentBuilder.setDetailedInformation(detailInfo);
                SigTrafficIncident trafficIncident = incidentBuilder.build();

                if (Log.infoEnabled) {
                    StringBuilder sb = new StringBuilder().append("TrafficIncidentDetail(")
                            .append(requestID).append(",");
                    sb.append("reason=").append((info.reason != null) ? info.reason : "None");
                    sb.append(", desc=").append(
                            (info.descriptionReason != null) ? info.descriptionReason : "None");
                    sb.append(", descFrom=").append(
                            (info.descriptionFrom != null) ? info.descriptionFrom : "None");
                    sb.append(", descTo=").append(
                            (info.descriptionTo != null) ? info.descriptionTo : "None");
                    sb.append(")");
                }

                // The listener is called outside the lock.
                listener.onTrafficIncidentInfo(trafficIncident);
            } else {
                listener.onTrafficIncidentInfo(null);
            }
        }
    }

}
