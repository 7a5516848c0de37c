/*
 * Connects file import and export of location sets between the task layer and a reflection peer.
 * Each request takes a fresh id, stores a callback holding the file name and listener in a shared
 * registry, then sends the request to the peer while holding the lock. The peer answers later
 * through ExportToFileResult or ImportFromFileResult with the same id. The handler then fetches
 * the stored callback and reports success, or failure with the short error code mapped to a
 * LocationSetExchangeError.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.LocationSetExchangeInternals;
import com.obsatro.navui.sigtaskkit.internals.LocationSetExchangeInternals$InternalLocationSetExportListener;
import com.obsatro.navui.sigtaskkit.internals.LocationSetExchangeInternals$InternalLocationSetImportListener;
import com.obsatro.navui.sigtaskkit.managers.track.SigTrackDetails;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface$PeerType;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies$InterfaceDetails;
import com.obsatro.navui.sigtaskkit.utils.FileUtils;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.route.LocationSetExchangeTask$LocationSetExchangeError;
import com.obsatro.navui.taskkit.route.LocationSetExchangeTask$RouteFormat;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.iLocationSetExchange.iLocationSetExchange$TiLocationSetExchangeExportDescription;
import com.obsatro.reflection2.iLocationSetExchange.iLocationSetExchange$TiLocationSetExchangeSetId;
import com.obsatro.reflection2.iLocationSetExchange.iLocationSetExchangeFemale;
import com.obsatro.reflection2.iLocationSetExchange.iLocationSetExchangeFemaleProxy;
import com.obsatro.reflection2.iLocationSetExchange.iLocationSetExchangeMale;

/**
 * This class is the implementation of the iLocationSetExchange reflection interface.
 */
public class LocationSetExchangeHandler extends
        ReflectionInterface<iLocationSetExchangeFemale> implements LocationSetExchangeInternals,
        iLocationSetExchangeMale {

    /**
     * Pending request callbacks keyed by request id. importFile and exportToFile fill it, and the
     * matching result methods read it back, so both sides must use the same id.
     */
    private final CallbacksRegistry callbacks;

    /**
     * Constructor.
     *
     * @param framework the framework to include the LocationSetExchangeHandler in.
     */
    public LocationSetExchangeHandler(final ReflectionFramework framework) {
        // Registers as the male peer of interface number 189, passing the female interface class
        // and its proxy class. The number must match the one in getHandlerInterfaceRequirement.
        super(framework, ReflectionInterface$PeerType.EMale, 189,
                iLocationSetExchangeFemale.class, iLocationSetExchangeFemaleProxy.class);
        callbacks = new CallbacksRegistry();
    }

    /**
     * Get the interface number requirement for this handler class.
     *
     * @return mandatory MGID interface requirements.
     */
    public static TaskDependencies$InterfaceDetails getHandlerInterfaceRequirement() {
        // Uses the same interface number that the constructor passes to the superclass, with a
        // second value of 0.
        return new TaskDependencies$InterfaceDetails(189, 0);
    }

    /**
     * Maps the peer's short error code to the task-level error: 0 gives NO_ERROR, 1 gives
     * PARTIAL_SUCCESS, 2 gives CRITICAL_ERROR and 5 gives INVALID_FILE_ERROR. The codes 3 and 4,
     * and any other value, give EXCHANGE_ERROR_UNKNOWN, so a result with error 5 reaches the
     * listener as INVALID_FILE_ERROR.
     */
    private static LocationSetExchangeTask$LocationSetExchangeError toExchangeError(final short error) {
        switch (error) {
            case 0:
                return LocationSetExchangeTask$LocationSetExchangeError.NO_ERROR;
            case 1:
                return LocationSetExchangeTask$LocationSetExchangeError.PARTIAL_SUCCESS;
            case 2:
                return LocationSetExchangeTask$LocationSetExchangeError.CRITICAL_ERROR;
            case 5:
                return LocationSetExchangeTask$LocationSetExchangeError.INVALID_FILE_ERROR;
            case 3:
            case 4:
            default:
                return LocationSetExchangeTask$LocationSetExchangeError.EXCHANGE_ERROR_UNKNOWN;
        }
    }

    /**
     * Implementation CLASS for the iLocationSetExchangeMale functionality.
     */

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void ExportToFileResult(final long exportRequestID,
            final short error) {

        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("ExportToFileResult(").append(exportRequestID).append(", ").append(error).append(")");
        }

        // Fetches the callback that exportToFile stored under this id; if none comes back, the
        // result is dropped and no listener is called.
        final LocationSetExchangeHandler$ExportCallback exportCallback = callbacks.removeRequestCallback(exportRequestID,
                LocationSetExchangeHandler$ExportCallback.class);

        if (exportCallback != null) {
            // Only code 0 counts as success; any other code, including 1 for partial success, is
            // reported through onExportFailed.
            if (error == 0) {
                exportCallback.listener.onExportComplete(exportCallback.trackDetails,
                        exportCallback.fileName);
            } else {
                exportCallback.listener.onExportFailed(exportCallback.trackDetails,
                        exportCallback.fileName, toExchangeError(error));
            }
        } else {
            if (Log.errorEnabled) {
                new StringBuilder("could not find ExportCallback in callback registry. [KEY: ").append(
                        exportRequestID).append("]");
            }
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void ImportFromFileResult(final long importRequestID,
            final iLocationSetExchange$TiLocationSetExchangeSetId[] import_set_ids_array,
            final short error) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("ImportFromFileResult(").append(importRequestID).append(", ").append(
                    import_set_ids_array.length).append(", ").append(error).append(")");
        }
        // Fetches the callback that importFile stored under this id; for an unknown id, no
        // listener is told anything.
        final LocationSetExchangeHandler$ImportCallback importCallback = callbacks.removeRequestCallback(importRequestID,
                LocationSetExchangeHandler$ImportCallback.class);

        if (importCallback != null) {
            // On success the listener gets the number of imported sets, taken from the array
            // length, so three set ids report 3. A nonzero code, even partial success, goes to
            // onImportFailed without the ids.
            if (error == 0) {
                importCallback.listener.onImportComplete(importCallback.fileName,
                        import_set_ids_array.length);
            } else {
                importCallback.listener.onImportFailed(importCallback.fileName,
                        toExchangeError(error));
            }
        } else {
            if (Log.errorEnabled) {
                new StringBuilder("could not find ImportCallback in callback registry. [KEY: ").append(
                        importRequestID).append("]");
            }
        }
    }

    /**
     * Implementation of the LocationSetExchangeInternals functionality API.
     */

    @Override
    public void importFile(final String fileName,
            final LocationSetExchangeInternals$InternalLocationSetImportListener listener) {
        // The new request id is narrowed to int, and it is the key that ImportFromFileResult later
        // uses to find this callback.
        final int requestId = (int) getNewRequestId();
        try {
            synchronized (lock) {
                // Without a peer, nothing is registered or sent, and the listener is never called.
                if (hasPeer()) {
                    final LocationSetExchangeHandler$ImportCallback importCallback =
                            new LocationSetExchangeHandler$ImportCallback(fileName, listener);

                    // The callback is registered before the peer call so that a result arriving
                    // for this id can find it.
                    callbacks.putRequestCallback(requestId, importCallback, importCallback);

                    // The format code comes from the file extension, matched without regard to
                    // case: ".gpx" gives 0 and ".itn" gives 1, so ".GPX" also gives 0. A missing
                    // or other extension throws IllegalArgumentException, which is not wrapped as
                    // a TaskException.
                    int fileFormat = -1;
                    final String fileExtension = FileUtils.getFileExtension(fileName);
                    if (fileExtension == null) {
                        throw new IllegalArgumentException("fileExtension is null");
                    } else if (fileExtension.compareToIgnoreCase(".gpx") == 0) {
                        fileFormat = 0;
                    } else if (fileExtension.compareToIgnoreCase(".itn") == 0) {
                        fileFormat = 1;
                    } else {
                        throw new IllegalArgumentException("Unknown filetype to import!");
                    }

                    if (Log.messageSequenceChartEnabled) {
                        new StringBuilder("ImportFromFile(").append(requestId)
                        .append(", ")
                        .append(
                                fileFormat == 0 ? "EiLocationSetExchangeFileFormatGPX"
                                        : "EiLocationSetExchangeFileFormatITN").append(", ")
                                        .append(fileName).append(")");
                    }

                    // The format code is narrowed to short for the peer; a ReflectionException
                    // from this call is rethrown as a TaskException.
                    peer.ImportFromFile(requestId, (short) fileFormat, fileName);
                }
            }
        } catch (final ReflectionException exception) {
            throw new TaskException(exception);
        }

    }

    @Override
    public void exportToFile(final SigTrackDetails trackDetails, final String fileName,
            final LocationSetExchangeTask$RouteFormat fileFormat,
            final LocationSetExchangeInternals$InternalLocationSetExportListener listener) {
        // As in importFile, this id keys the callback that ExportToFileResult later fetches.
        final int exportRequestId = (int) getNewRequestId();
        try {
            synchronized (lock) {
                // Without a peer, nothing is registered or sent, so the listener is never called.
                if (hasPeer()) {
                    final LocationSetExchangeHandler$ExportCallback exportCallback =
                            new LocationSetExchangeHandler$ExportCallback(trackDetails, fileName, listener);

                    // Registered before the peer call so that the result for this id can find its
                    // track, file name and listener.
                    callbacks.putRequestCallback(exportRequestId, exportCallback, exportCallback);

                    if (Log.messageSequenceChartEnabled) {
                        new StringBuilder("ExportFile(").append(exportRequestId).append(", ").append(
                                trackDetails.getTrackId()).append(", ").append(fileName).append(
                                ", EiTrackExchangeFileFormatGPX)");
                    }

                    // Always use GPX format
                    final iLocationSetExchange$TiLocationSetExchangeExportDescription exportDescription =
                            iLocationSetExchange$TiLocationSetExchangeExportDescription.EiLocationSetExchangeFileFormatGPX(
                                    new int[]{trackDetails.getTrackId()});

                    // The export description covers exactly this one track, with its id wrapped in
                    // a one-element array; a ReflectionException from the call is rethrown as a
                    // TaskException.
                    peer.ExportToFile(exportRequestId, exportDescription, fileName);
                }
            }
        } catch (final ReflectionException exception) {
            throw new TaskException(exception);
        }
    }
}
