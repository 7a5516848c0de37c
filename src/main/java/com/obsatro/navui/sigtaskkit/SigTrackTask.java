package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.RouteManager;
import com.obsatro.navui.sigtaskkit.managers.TrackManager;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.TrackTask;
import com.obsatro.navui.taskkit.route.TrackTask$TrackDetailsUpdateListener;
import com.obsatro.navui.taskkit.route.TrackTask$TrackImportListener;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import java.util.List;

/**
 * Task for recording, importing, naming and removing tracks. The track manager does the work;
 * its answers, which come on the reflection thread, reach the client listeners on the adaptation
 * thread. An answer to a request made before the task is released still reaches its listener (the
 * actions release the task right after the call), except a track list, which is dropped once the
 * task is released, as the screens that read it release the task on teardown.
 */
final class SigTrackTask extends SigTask implements TrackTask {

    /**
     * Error code reported to an import listener when there is no active route to build a track
     * along, as the track manager reports for an inactive route.
     */
    private static final int NO_ACTIVE_ROUTE = 4;

    /**
     * Error code reported to an update listener when no track has the given name.
     */
    private static final int TRACK_NOT_FOUND = 1;

    private final TrackManager trackManager;

    private final RouteManager routeManager;

    private volatile boolean released = false;

    public SigTrackTask(final SigTaskContext sigTaskContext) {
        super(sigTaskContext);
        this.trackManager = sigTaskContext.getManager(TrackManager.class);
        this.routeManager = sigTaskContext.getManager(RouteManager.class);
    }

    @Override
    void initialize() {
    }

    @Override
    protected String getMscTagPrefix() {
        return "TaskKit.Task.TrackTask";
    }

    @Override
    public void release() {
        this.released = true;
        super.release();
    }

    /**
     * Runs the notification on the adaptation thread.
     */
    private void post(final Runnable notification) {
        postRunnable(notification, this);
    }

    private TrackTask$TrackDetailsUpdateListener posting(final TrackTask$TrackDetailsUpdateListener listener) {
        return new TrackTask$TrackDetailsUpdateListener() {
            @Override
            public void onTrackDetailsUpdated(final TrackDetails updatedDetails, final int trackId) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTrackDetailsUpdated(updatedDetails, trackId);
                    }
                });
            }
        };
    }

    private TrackTask$TrackImportListener posting(final TrackTask$TrackImportListener listener) {
        return new TrackTask$TrackImportListener() {
            @Override
            public void onTrackImport(final int trackId, final TrackDetails trackDetails) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTrackImport(trackId, trackDetails);
                    }
                });
            }
        };
    }

    @Override
    public boolean isRecording() {
        return this.trackManager.isRecording();
    }

    /**
     * @return false, and nothing is started, while a track is already being recorded.
     */
    @Override
    public boolean startRecording(final int trackName, final TrackRecordingListener trackRecordingListener) {
        if (this.trackManager.isRecording()) {
            return false;
        }
        this.trackManager.startTrackRecording(trackName, new TrackRecordingListener() {
            @Override
            public void onTrackRecording(final int trackId) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        trackRecordingListener.onTrackRecording(trackId);
                    }
                });
            }
        });
        return true;
    }

    @Override
    public void stopRecording(final String previousSessionId, final TrackRecordedListener trackRecordedListener) {
        this.trackManager.stopTrackRecording(previousSessionId, new TrackRecordedListener() {
            @Override
            public void onTrackRecorded(final TrackDetails trackDetails, final int trackId) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        trackRecordedListener.onTrackRecorded(trackDetails, trackId);
                    }
                });
            }
        });
    }

    @Override
    public void setName(final TrackDetails trackDetails, final String name,
            final TrackTask$TrackDetailsUpdateListener listener) {
        this.trackManager.setName(trackDetails, name, posting(listener));
    }

    /**
     * Renames the track that has the current name. When there is none, the listener gets no
     * details and an error code.
     */
    @Override
    public void setName(final String currentName, final String name, final TrackTask$TrackDetailsUpdateListener listener) {
        this.trackManager.getTracks(Integer.MAX_VALUE, new TrackRetrievalListener() {
            @Override
            public void onTracks(final List<TrackDetails> tracks) {
                for (final TrackDetails details : tracks) {
                    if (details.getName() != null && details.getName().equals(currentName)) {
                        setName(details, name, listener);
                        return;
                    }
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTrackDetailsUpdated(null, TRACK_NOT_FOUND);
                    }
                });
            }
        });
    }

    @Override
    public void getTracks(final int startIndex, final TrackRetrievalListener listener) {
        this.trackManager.getTracks(startIndex, new TrackRetrievalListener() {
            @Override
            public void onTracks(final List<TrackDetails> trackDetails) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!SigTrackTask.this.released) {
                            listener.onTracks(trackDetails);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void importTrackByCoordinates(final List<Wgs84Coordinate> coordinates, final boolean activeSectionRequested,
            final TrackTask$TrackImportListener importListener) {
        this.trackManager.importTrackByCoordinates(coordinates, activeSectionRequested, posting(importListener));
    }

    @Override
    public void extendTrackByCoordinates(final TrackDetails originalTrack, final List<Wgs84Coordinate> coordinates,
            final TrackTask$TrackImportListener importListener) {
        this.trackManager.extendTrackByCoordinates(originalTrack, coordinates, posting(importListener));
    }

    /**
     * Builds the track along the active route; without one the listener gets an error code.
     */
    @Override
    public void createTrackAlongCurrentRoute(final int distanceInMeter, final boolean activeSectionRequested,
            final TrackTask$TrackImportListener importListener) {
        final Route activeRoute = this.routeManager.getActiveRoute();
        if (activeRoute instanceof SigRoute) {
            this.trackManager.createTrackAlongCurrentRoute((SigRoute) activeRoute, distanceInMeter, activeSectionRequested,
                    posting(importListener));
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    importListener.onTrackImport(NO_ACTIVE_ROUTE, null);
                }
            });
        }
    }

    @Override
    public void removeTrackByDetails(final TrackDetails trackDetails, final TrackRemovalListener trackRemovalListener) {
        this.trackManager.removeTrackByDetails(trackDetails, new TrackRemovalListener() {
            @Override
            public void onTrackRemoval(final TrackDetails removedDetails, final int trackId) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        trackRemovalListener.onTrackRemoval(removedDetails, trackId);
                    }
                });
            }
        });
    }

    @Override
    public void addMetaData(final TrackDetails trackId, final List<String> metaData) {
        this.trackManager.addMetaData(trackId, metaData);
    }

    /**
     * @return the active route when it follows a track, otherwise null.
     */
    @Override
    public Route getTrackRoute() {
        final Route activeRoute = this.routeManager.getActiveRoute();
        return activeRoute != null && activeRoute.isTrackRoute() ? activeRoute : null;
    }

    @Override
    public void setImportTime(final TrackDetails name, final long importTime,
            final TrackTask$TrackDetailsUpdateListener listener) {
        this.trackManager.setImportTime(name, importTime, posting(listener));
    }
}
