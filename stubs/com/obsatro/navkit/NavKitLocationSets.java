package com.obsatro.navkit;

import android.net.Uri;

import com.obsatro.reflection2.iItinerary.iItinerary$TiItineraryDescriptor;
import com.obsatro.reflection2.iItinerary.iItinerary$TiItineraryLocation;
import com.obsatro.reflection2.iItinerary.iItinerary$TiItineraryLocationType;
import com.obsatro.reflection2.iItinerary.iItinerary$TiItineraryReplyStatus;
import com.obsatro.reflection2.iItinerary.iItinerary$TiItineraryStorageDescriptor;
import com.obsatro.reflection2.iItinerary.iItineraryMale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttribute;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoWGS84CoordinatePair;
import com.obsatro.reflection2.iLocationSetExchange.iLocationSetExchange$TiLocationSetExchangeFileFormat;
import com.obsatro.reflection2.iLocationSetExchange.iLocationSetExchange$TiLocationSetExchangeResult;
import com.obsatro.reflection2.iLocationSetExchange.iLocationSetExchange$TiLocationSetExchangeSetId;
import com.obsatro.reflection2.iLocationSetExchange.iLocationSetExchangeMale;
import com.obsatro.reflection2.iTrack.iTrack;
import com.obsatro.reflection2.iTrack.iTrackMale;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Part of the NavKit STAND-IN: the location sets that the engine imports from files. A GPX file
 * gives one track for each of its tracks with points (named by its name, or by the file's name),
 * an ITN file one itinerary of its lines (named by the file's name); the import answers with their
 * set ids. An empty or broken file, or one with nothing to import, is refused. The tracks (with
 * their meta data, which holds their names) and the itineraries are listed, renamed and deleted
 * as the app asks; an itinerary's stops are handed out as new locations of the map table at each
 * request, until the app releases them. Nothing else is made of them: no track is recorded, exported or created along a route,
 * and no itinerary is stored or given new stops by the app.
 */
final class NavKitLocationSets {

    /** The result of a track call that did what it was asked, and of one about no track the engine holds. */
    private static final short TRACK_OK = iTrack.TiTrackResult.EiTrackResultSuccess;
    private static final short TRACK_UNKNOWN = iTrack.TiTrackResult.EiTrackResultErrorBadParameters;
    /** The type an imported GPX track gets in its meta data. */
    private static final String IMPORTED_TRACK_TYPE = "Track";
    /** The engine's times count seconds from 1 Jan 2000. */
    private static final long EPOCH_2000 = 946684800L;
    /** The location table the stops of an itinerary are handed out in (the map's). */
    private static final int STOP_TABLE = 11;
    private static final double EARTH_RADIUS_METERS = 6371000;

    /** A track the engine holds: its points (latitude, longitude in micro degrees), uuid and meta data. */
    private static final class Track {
        final List<int[]> points;
        final String uuid = UUID.randomUUID().toString();
        final Map<String, String> metaData = new LinkedHashMap<String, String>();

        Track(final List<int[]> points) {
            this.points = points;
        }
    }

    /** An itinerary the engine holds: its stops (latitude, longitude in micro degrees, and name) and when it was made. */
    private static final class Itinerary {
        final List<Object[]> stops;
        final long created = System.currentTimeMillis() / 1000 - EPOCH_2000;
        long modified = created;

        Itinerary(final List<Object[]> stops) {
            this.stops = stops;
        }
    }

    private final NavKitLocations locations;
    /** The tracks by id, the last id given, and the itineraries by name. */
    private final Map<Integer, Track> tracks = new LinkedHashMap<Integer, Track>();
    private int lastTrack;
    private final Map<String, Itinerary> itineraries = new LinkedHashMap<String, Itinerary>();

    NavKitLocationSets(final NavKitLocations locations) {
        this.locations = locations;
    }

    /** A call of the location set exchange, track or itinerary interface. */
    void onCall(final String interfaceName, final String method, final Object[] args, final Object sender) throws Exception {
        if ("iLocationSetExchange".equals(interfaceName) && "ImportFromFile".equals(method)) {
            final List<iLocationSetExchange$TiLocationSetExchangeSetId> ids = importFile(((Short) args[1]).shortValue(), (String) args[2]);
            ((iLocationSetExchangeMale) sender).ImportFromFileResult(((Long) args[0]).longValue(),
                    ids.toArray(new iLocationSetExchange$TiLocationSetExchangeSetId[0]), ids.isEmpty()
                            ? iLocationSetExchange$TiLocationSetExchangeResult.EiLocationSetExchangeResultProcessingProblem
                            : iLocationSetExchange$TiLocationSetExchangeResult.EiLocationSetExchangeResultSuccess);
        } else if ("iTrack".equals(interfaceName)) {
            track((iTrackMale) sender, method, args);
        } else if ("iItinerary".equals(interfaceName)) {
            itinerary((iItineraryMale) sender, method, args);
        }
    }

    /**
     * Imports the file at the URI as the format says.
     *
     * @return the ids of the sets it made, none where the file is empty, broken or holds nothing
     */
    private List<iLocationSetExchange$TiLocationSetExchangeSetId> importFile(final short format, final String fileUri) {
        final List<iLocationSetExchange$TiLocationSetExchangeSetId> ids = new ArrayList<iLocationSetExchange$TiLocationSetExchangeSetId>();
        final File file = new File(Uri.parse(fileUri).getPath());
        final String fileName = file.getName().contains(".") ? file.getName().substring(0, file.getName().lastIndexOf('.')) : file.getName();
        final List<Track> imported = new ArrayList<Track>();
        final List<Object[]> stops = new ArrayList<Object[]>();
        try {
            if (format == iLocationSetExchange$TiLocationSetExchangeFileFormat.EiLocationSetExchangeFileFormatGPX) {
                final NodeList gpxTracks = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("trk");
                for (int i = 0; i < gpxTracks.getLength(); i++) {
                    final Element gpxTrack = (Element) gpxTracks.item(i);
                    final NodeList gpxPoints = gpxTrack.getElementsByTagName("trkpt");
                    final Track track = new Track(new ArrayList<int[]>());
                    for (int j = 0; j < gpxPoints.getLength(); j++) {
                        final Element point = (Element) gpxPoints.item(j);
                        track.points.add(new int[] {microDegrees(point.getAttribute("lat")), microDegrees(point.getAttribute("lon"))});
                    }
                    final NodeList names = gpxTrack.getElementsByTagName("name");
                    final String name = names.getLength() > 0 && names.item(0).getParentNode() == gpxTrack ? names.item(0).getTextContent().trim() : "";
                    track.metaData.put(iTrack.KiTrackMetaDataTrackName, name.isEmpty() ? fileName : name);
                    track.metaData.put(iTrack.KiTrackMetaDataTrackImportTrackType, IMPORTED_TRACK_TYPE);
                    if (!track.points.isEmpty()) {
                        imported.add(track);
                    }
                }
            } else if (format == iLocationSetExchange$TiLocationSetExchangeFileFormat.EiLocationSetExchangeFileFormatITN) {
                // each line: longitude|latitude (in 1e-5 degrees)|name|flags|
                for (final String line : new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("\r?\n")) {
                    final String[] fields = line.split("\\|");
                    if (!line.trim().isEmpty()) {
                        stops.add(new Object[] {Integer.parseInt(fields[1].trim()) * 10, Integer.parseInt(fields[0].trim()) * 10,
                            fields.length > 2 ? fields[2] : ""});
                    }
                }
            }
        } catch (final Exception e) {
            // a file that can't be read or parsed is refused, with nothing of it kept
            return ids;
        }
        for (final Track track : imported) {
            tracks.put(++lastTrack, track);
            ids.add(iLocationSetExchange$TiLocationSetExchangeSetId.EiLocationSetExchangeSetTypeTrack(lastTrack));
        }
        if (!stops.isEmpty()) {
            itineraries.put(fileName, new Itinerary(stops));
            ids.add(iLocationSetExchange$TiLocationSetExchangeSetId.EiLocationSetExchangeSetTypeItinerary(fileName));
        }
        return ids;
    }

    /**
     * The tracks: listed, described (their ends, bounds and length), their meta data got, set and
     * removed, and deleted.
     */
    private void track(final iTrackMale track, final String method, final Object[] args) throws Exception {
        final short request = ((Short) args[0]).shortValue();
        if ("GetTracks".equals(method)) {
            final int[] ids = new int[tracks.size()];
            int i = 0;
            for (final Integer id : tracks.keySet()) {
                ids[i++] = id.intValue();
            }
            track.Tracks(request, TRACK_OK, ids);
        } else if ("GetTrackDetails".equals(method)) {
            final List<iTrack.TiTrackDetails> details = new ArrayList<iTrack.TiTrackDetails>();
            for (final int id : (int[]) args[1]) {
                if (tracks.containsKey(id)) {
                    details.add(details(id, tracks.get(id)));
                }
            }
            track.TrackDetails(request, TRACK_OK, details.toArray(new iTrack.TiTrackDetails[0]));
        } else if ("Delete".equals(method)) {
            final List<Integer> deleted = new ArrayList<Integer>();
            for (final int id : (int[]) args[1]) {
                if (tracks.remove(id) != null) {
                    deleted.add(id);
                }
            }
            final int[] ids = new int[deleted.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = deleted.get(i).intValue();
            }
            track.DeleteResult(request, deleted.isEmpty() ? TRACK_UNKNOWN : TRACK_OK, ids);
        } else if ("GetMetaData".equals(method) || "SetMetaData".equals(method) || "RemoveMetaData".equals(method)) {
            final Track held = tracks.get(((Integer) args[1]).intValue());
            final short result = held == null ? TRACK_UNKNOWN : TRACK_OK;
            if ("GetMetaData".equals(method)) {
                final List<iTrack.TiTrackMetaDataKeyValuePair> pairs = new ArrayList<iTrack.TiTrackMetaDataKeyValuePair>();
                for (final String key : held == null ? new String[0] : (String[]) args[2]) {
                    if (held.metaData.containsKey(key)) {
                        pairs.add(new iTrack.TiTrackMetaDataKeyValuePair(key, held.metaData.get(key)));
                    }
                }
                track.GetMetaDataResult(request, result, pairs.toArray(new iTrack.TiTrackMetaDataKeyValuePair[0]));
            } else if ("SetMetaData".equals(method)) {
                for (final iTrack.TiTrackMetaDataKeyValuePair pair : held == null ? new iTrack.TiTrackMetaDataKeyValuePair[0]
                        : (iTrack.TiTrackMetaDataKeyValuePair[]) args[2]) {
                    held.metaData.put(pair.key, pair.value);
                }
                track.SetMetaDataResult(request, result, new String[0]);
            } else {
                for (final String key : held == null ? new String[0] : (String[]) args[2]) {
                    held.metaData.remove(key);
                }
                track.RemoveMetaDataResult(request, result, new String[0]);
            }
        }
    }

    /** @return what the engine tells of a track: stored, imported, its ends, bounds and length along its points */
    private static iTrack.TiTrackDetails details(final int id, final Track track) {
        int south = Integer.MAX_VALUE;
        int north = Integer.MIN_VALUE;
        int west = Integer.MAX_VALUE;
        int east = Integer.MIN_VALUE;
        double length = 0;
        int[] previous = null;
        for (final int[] point : track.points) {
            south = Math.min(south, point[0]);
            north = Math.max(north, point[0]);
            west = Math.min(west, point[1]);
            east = Math.max(east, point[1]);
            if (previous != null) {
                length += distance(previous, point);
            }
            previous = point;
        }
        final int[] start = track.points.get(0);
        return new iTrack.TiTrackDetails(id, track.uuid, iTrack.TiTrackState.EiTrackStateStored,
                new iTrack.TiTrackWGS84CoordinatePair(start[0], start[1]), new iTrack.TiTrackWGS84CoordinatePair(previous[0], previous[1]),
                null, null, new iTrack.TiTrackBoundingBox(new iTrack.TiTrackWGS84CoordinatePair(north, west), new iTrack.TiTrackWGS84CoordinatePair(south, east)),
                (int) Math.round(length), iTrack.TiTrackSource.EiTrackSourceImported, null);
    }

    /** @return the great circle distance in meters between two points (latitude, longitude in micro degrees) */
    private static double distance(final int[] from, final int[] to) {
        final double fromLatitude = Math.toRadians(from[0] / 1e6);
        final double toLatitude = Math.toRadians(to[0] / 1e6);
        final double haversine = Math.pow(Math.sin((toLatitude - fromLatitude) / 2), 2)
                + Math.cos(fromLatitude) * Math.cos(toLatitude) * Math.pow(Math.sin(Math.toRadians((to[1] - from[1]) / 1e6) / 2), 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.sqrt(haversine));
    }

    /**
     * The itineraries: listed, their stops handed out as new locations, renamed by an update that
     * gives no stops, and removed.
     */
    private void itinerary(final iItineraryMale itinerary, final String method, final Object[] args) throws Exception {
        if ("ReleaseLocationHandles".equals(method)) {
            for (final long handle : (long[]) args[0]) {
                locations.remove(handle);
            }
            return;
        }
        final short request = ((Short) args[0]).shortValue();
        if ("GetItineraries".equals(method)) {
            final List<iItinerary$TiItineraryDescriptor> descriptors = new ArrayList<iItinerary$TiItineraryDescriptor>();
            for (final Map.Entry<String, Itinerary> held : itineraries.entrySet()) {
                descriptors.add(new iItinerary$TiItineraryDescriptor(held.getKey(), new String[0], false, 0, held.getValue().created,
                        held.getValue().modified));
            }
            itinerary.Itineraries(request, descriptors.toArray(new iItinerary$TiItineraryDescriptor[0]));
            return;
        }
        final Itinerary held = itineraries.get((String) args[1]);
        if ("GetLocations".equals(method)) {
            final List<iItinerary$TiItineraryLocation> stops = new ArrayList<iItinerary$TiItineraryLocation>();
            for (final Object[] stop : held == null ? new ArrayList<Object[]>() : held.stops) {
                final long handle = locations.add(STOP_TABLE, new iLocationInfo$TiLocationInfoAttribute[] {
                    new iLocationInfo$TiLocationInfoAttribute("wgs84CoordinatePairRaw", iLocationInfo$TiLocationInfoAttributeValue
                            .EiLocationInfoAttributeTypeCoordinatePair(new iLocationInfo$TiLocationInfoWGS84CoordinatePair((Integer) stop[0], (Integer) stop[1]))),
                    new iLocationInfo$TiLocationInfoAttribute("name", iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeString((String) stop[2]))
                });
                stops.add(new iItinerary$TiItineraryLocation(handle, iItinerary$TiItineraryLocationType.EiItineraryLocationTypeMustVisit));
            }
            itinerary.Locations(request, held == null ? iItinerary$TiItineraryReplyStatus.EiItineraryReplyStatusBadParameters
                    : iItinerary$TiItineraryReplyStatus.EiItineraryReplyStatusSuccess, stops.toArray(new iItinerary$TiItineraryLocation[0]));
        } else if ("Remove".equals(method) || "Update".equals(method)) {
            final iItinerary$TiItineraryStorageDescriptor update = "Update".equals(method) ? (iItinerary$TiItineraryStorageDescriptor) args[2] : null;
            // an update renames: one that gives new stops, or the name of another itinerary, is refused
            final boolean done = held != null && (update == null
                    || args[3] == null && (update.name.equals(args[1]) || !itineraries.containsKey(update.name)));
            if (done) {
                itineraries.remove((String) args[1]);
                if (update != null) {
                    held.modified = System.currentTimeMillis() / 1000 - EPOCH_2000;
                    itineraries.put(update.name, held);
                }
            }
            itinerary.Result(request, done ? iItinerary$TiItineraryReplyStatus.EiItineraryReplyStatusSuccess
                    : iItinerary$TiItineraryReplyStatus.EiItineraryReplyStatusProcessingProblem);
        }
    }

    private static int microDegrees(final String degrees) {
        return (int) Math.round(Double.parseDouble(degrees) * 1e6);
    }
}
