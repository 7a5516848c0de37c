/*
 * Builds outgoing iMapUpdate messages, posts them, and decodes incoming iMapUpdate messages to
 * hand them to a bound peer. Each send method resets the single shared outBuffer, writes the
 * interface id 178 as uint16 and its own uint8 message id, writes its arguments in a fixed order,
 * and passes the buffer to __postMessage. For incoming data, __handleMessage reads a message id,
 * decodes that message's fields with the private read helpers, and calls the matching method on
 * femalePeer. __bindPeer must be called before any incoming message is handled; until then every
 * message is rejected as inactive.
 */
package com.obsatro.reflection2.iMapUpdate;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionBufferIn;
import com.obsatro.reflection2.ReflectionBufferOut;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionInactiveInterfaceException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.ReflectionOutOfDataException;
import com.obsatro.reflection2.ReflectionProxyHandler;
import com.obsatro.reflection2.ReflectionUnknownFunctionException;

/**
 * Outgoing calls on the iMapUpdateMale interface become serialized messages. Incoming messages
 * become calls on the bound iMapUpdateFemale peer.
 */
public final class iMapUpdateMaleProxy extends ReflectionProxyHandler implements iMapUpdateMale
{
    /**
     * Stays null until __bindPeer runs. While it is null, __handleMessage throws
     * ReflectionInactiveInterfaceException before it reads any byte.
     */
    private iMapUpdateFemale femalePeer = null;
    /**
     * One buffer serves every send method. Each send rewinds it with resetPosition and overwrites
     * the previous message, so only one message is under construction at a time.
     */
    private ReflectionBufferOut outBuffer;

    public iMapUpdateMaleProxy(ReflectionFramework reflectionFramework)
    {
        super(reflectionFramework);
        outBuffer = new ReflectionBufferOut();
    }


    /**
     * Wire layout is int32 productId, then a bool presence flag, then int32 regionId only when the
     * flag is true. For example, productId 5 with regionId 9 writes 5, true, 9, while productId 5
     * with a null regionId writes 5, false. readCoverage decodes exactly this order.
     */
    private static void writeCoverage(ReflectionBufferOut out, 
                                      iMapUpdate$TiMapUpdateCoverage coverage) 
                                          throws ReflectionBadParameterException,
                                                 ReflectionMarshalFailureException
    {
        // A null coverage aborts the whole message. Bytes already written stay in outBuffer
        // unsent, and the next send discards them through resetPosition.
        if (coverage == null)
        {
            throw new ReflectionBadParameterException();
        }

        out.writeInt32(coverage.productId);

        if (coverage.regionId == null)
        {
            out.writeBool(false);
        }
        else
        {
            out.writeBool(true);
            // The boxed regionId is unboxed here; the null case was handled by the branch above.
            out.writeInt32(coverage.regionId);
        }
    }

    /**
     * Field order is id, size, coverage, timestamp, version, state, fromVersion. The peer's
     * decoder must read in the same order, so reordering or retyping any write here changes the
     * wire format.
     */
    private static void writePackage(ReflectionBufferOut out, 
                                     iMapUpdate$TiMapUpdatePackage tmup) 
                                         throws ReflectionBadParameterException,
                                                ReflectionMarshalFailureException
    {
        if (tmup == null)
        {
            throw new ReflectionBadParameterException();
        }

        out.writeInt32(tmup.id);
        out.writeUint32(tmup.size);
        // The coverage is nested inline, so a null coverage inside a non-null package also raises
        // ReflectionBadParameterException.
        writeCoverage(out, tmup.coverage);
        out.writeUint32(tmup.timestamp);
        out.writeInt32(tmup.version);
        out.writeUint8(tmup.state);
        out.writeInt32(tmup.fromVersion);
    }

    /**
     * Writes a uint16 element count followed by, for each item, its coverage and a uint16
     * connection. readConfigItems reads the same layout back.
     */
    private static void writeConfigItems
                           (ReflectionBufferOut out,
                            iMapUpdate$TiMapUpdateConfigItem [] 
                            configItems) 
        throws ReflectionBadParameterException,
               ReflectionMarshalFailureException
    {
        if (configItems == null)
        {
            throw new ReflectionBadParameterException();
        }

        // The cap of 4096 is checked before the count is written, so no message is posted with an
        // oversized list. 4096 also fits easily in the uint16 count field, whose range is 0 to
        // 65535.
        if (configItems.length > 4096)
        {
            throw new ReflectionBadParameterException();
        }

        // An empty array is accepted and encodes as a count of 0 with no items after it.
        out.writeUint16(configItems.length);

        for (int i = 0; i < configItems.length; ++i)
        {
            iMapUpdate$TiMapUpdateConfigItem configItem = configItems[i];
            // A null element found part-way through throws after earlier items are already in the
            // buffer. __postMessage is never reached, so nothing is sent.
            if (configItem == null)
            {
                throw new ReflectionBadParameterException();
            }

            writeCoverage(out, configItem.coverage);
            out.writeUint16(configItem.connection);
        }
    }

    /**
     * The count is read as uint16 and can be 0 to 65535. Anything above 4096 is rejected with
     * ReflectionMarshalFailureException before the array is allocated, which keeps a bad count
     * from forcing a large allocation. A count of 0 yields an empty array, not null.
     */
    private static iMapUpdate$TiMapUpdateCoverage[] readCoverages
                                (ReflectionBufferIn inBuffer) 
                                    throws ReflectionMarshalFailureException,
                                           ReflectionOutOfDataException
    {
        int count = inBuffer.readUint16();
        if (count > 4096)
        {
            throw new ReflectionMarshalFailureException();
        }

        iMapUpdate$TiMapUpdateCoverage [] coverages = 
            new iMapUpdate$TiMapUpdateCoverage[count];

        for (int i = 0; i < count; ++i)
        {
            // Each coverage consumes a variable number of bytes, depending on its presence flag.
            // The elements therefore have to be read strictly in sequence.
            coverages[i] = readCoverage(inBuffer);
        }

        return coverages;
    }
    
    /**
     * Mirror of writeCoverage: it reads an int32 productId, then a bool, then an int32 regionId
     * only when the bool is true. If the buffer runs short, the read calls throw
     * ReflectionOutOfDataException.
     */
    private static iMapUpdate$TiMapUpdateCoverage readCoverage
                                      (ReflectionBufferIn inBuffer) 
                                          throws ReflectionOutOfDataException
    {
        int productId = inBuffer.readInt32();
        Integer regionId;
        if (inBuffer.readBool())
        {
            regionId = Integer.valueOf(inBuffer.readInt32());
        }
        else
        {
            regionId = null;
        }
        return new iMapUpdate$TiMapUpdateCoverage(productId, regionId);
    }
    
    /**
     * Reads a uint16 job count with a cap of 8192, which matches the cap JobList uses when sending
     * job id lists. Each entry is a uint8 command followed by an int32 packageId.
     */
    private static iMapUpdate$TiMapUpdateJobRequest[] readJobRequests
                                  (ReflectionBufferIn inBuffer) 
                                      throws ReflectionMarshalFailureException,
                                             ReflectionOutOfDataException
    {
        int jobCount = inBuffer.readUint16();
        if (jobCount > 8192)
        {
            // An oversized count is a marshalling failure on this read side. The send helpers
            // instead report oversized arrays as ReflectionBadParameterException.
            throw new ReflectionMarshalFailureException();
        }

        iMapUpdate$TiMapUpdateJobRequest [] jobs = 
            new iMapUpdate$TiMapUpdateJobRequest[jobCount];

        for (int i = 0; i < jobCount; ++i)
        {
            short command = inBuffer.readUint8();
            int packageId = inBuffer.readInt32();
            jobs[i] = new iMapUpdate$TiMapUpdateJobRequest(command, packageId);
        }

        return jobs;
    }

    /**
     * Mirror of writeConfigItems: a uint16 count capped at 4096, then for each item a coverage and
     * a uint16 connection.
     */
    private static iMapUpdate$TiMapUpdateConfigItem[] readConfigItems
                                  (ReflectionBufferIn inBuffer) 
                                      throws ReflectionMarshalFailureException,
                                             ReflectionOutOfDataException
    {
        int count = inBuffer.readUint16();
        if (count > 4096)
        {
            throw new ReflectionMarshalFailureException();
        }

        iMapUpdate$TiMapUpdateConfigItem [] configItems = 
            new iMapUpdate$TiMapUpdateConfigItem[count];

        for (int i = 0; i < count; ++i)
        {
            iMapUpdate$TiMapUpdateCoverage coverage = readCoverage(inBuffer);
            int connection = inBuffer.readUint16();
            configItems[i] = 
                new iMapUpdate$TiMapUpdateConfigItem(coverage, connection);
        }

        return configItems;
    }

    /**
     * Sends the auto fetch configuration of a map.
     * @param mapId
     * @param config
     * @param connection
     * @throws ReflectionBadParameterException
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     */
    @Override
    public final void AutoFetchConfiguration
        (int mapId, 
         iMapUpdate$TiMapUpdateAutoFetchConfiguration config, 
         short connection) 
        throws ReflectionBadParameterException,
               ReflectionChannelFailureException,
               ReflectionMarshalFailureException
    {
        // Rewinding first makes getSize below cover only this message's bytes, not leftovers from
        // the previous send.
        outBuffer.resetPosition();
        outBuffer.writeUint16(178); // interface id
        outBuffer.writeUint8(73);   // message id

        // mapId is written before config is null-checked. A null config therefore throws with a
        // partial message left in the buffer, and that message is never posted.
        outBuffer.writeInt32(mapId);
        
        // Config
        if (config == null)
        {
            throw new ReflectionBadParameterException();
        }

        // The interval goes out as uint32, the same width __handleMessage reads into a long for
        // message 70.
        outBuffer.writeUint32(config.interval);

        writeConfigItems(outBuffer, config.configItems);

        // This top-level connection is written as uint8, whereas each config item's connection
        // above is written as uint16.
        outBuffer.writeUint8(connection);


        // Sends the buffer together with the byte count accumulated since resetPosition.
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Reports the result of setting the auto fetch configuration.
     * @param mapId
     * @param errorCode
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     */
    @Override
    public final void AutoFetchConfigurationSet
        (int mapId, 
         short errorCode) 
        throws ReflectionChannelFailureException,
               ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(178); // interface id
        // Message id 71 is one above the id 70 that __handleMessage decodes into
        // SetAutoFetchConfiguration.
        outBuffer.writeUint8(71);   // message id

        // MapId
        outBuffer.writeInt32(mapId);

        // ErrorCode
        outBuffer.writeUint8(errorCode);

        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Reports the result of cancelling a job.
     * @param requestId
     * @param errorCode
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     */
    @Override
    public final void CancelJobResult
        (int requestId, 
         short errorCode) 
        throws ReflectionChannelFailureException,
               ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(178); // interface id
        // Message id 31 is one above the id 30 that __handleMessage decodes into CancelJob.
        outBuffer.writeUint8(31);   // message id

        // RequestId
        outBuffer.writeInt32(requestId);

        // ErrorCode
        outBuffer.writeUint8(errorCode);

        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Sends mapId, an optional directory and an error code under message id 85, one above the id
     * 84 that __handleMessage decodes into ResetFetchDirectory.
     */
    @Override
    public final void FetchDirectoryReset
        (int mapId, 
         java.lang.String directory, 
         short errorCode) 
        throws ReflectionChannelFailureException,
               ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(178); // interface id
        outBuffer.writeUint8(85);   // message id

        // MapId
        outBuffer.writeInt32(mapId);

        // Directory
        if (directory == null)
        {
            // A null directory is encoded as a false flag with no string bytes. The reader for
            // message 84 uses the same flag to decide whether to read a string.
            outBuffer.writeBool(false);
        }
        else
        {
            outBuffer.writeBool(true);
            // 512 is passed as the string limit. This is the same value __handleMessage passes
            // when it reads the directory for message 84.
            outBuffer.writeUtf8String(directory, 512);
        }

        // ErrorCode
        outBuffer.writeUint8(errorCode);

        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Sends the current fetch directory, which may be null.
     * @param mapId
     * @param directory
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     */
    @Override
    public final void FetchDirectoryResult
        (int mapId, 
         java.lang.String directory) 
        throws ReflectionChannelFailureException,
               ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(178); // interface id
        // Message id 87 is one above the id 86 that __handleMessage decodes into
        // GetFetchDirectory.
        outBuffer.writeUint8(87);   // message id

        // MapId
        outBuffer.writeInt32(mapId);

        // Directory
        if (directory == null)
        {
            outBuffer.writeBool(false);
        }
        else
        {
            outBuffer.writeBool(true);
            // This uses the same optional-string encoding and the same 512 limit as
            // FetchDirectoryReset.
            outBuffer.writeUtf8String(directory, 512);
        }

        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Signals that writing to the map has finished.
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     */
    @Override
    public final void FinishedWritingToMap() 
        throws ReflectionChannelFailureException,
               ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(178); // interface id
        // The message carries only the interface id and the message id, with no payload.
        outBuffer.writeUint8(88);   // message id

        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Sends mapId, requestId and errorCode under message id 11, one above the id 10 that
     * __handleMessage decodes into AddJob.
     */
    @Override
    public final void JobAdded
        (int mapId, 
         int requestId, 
         short errorCode) 
        throws ReflectionChannelFailureException,
               ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(178); // interface id
        outBuffer.writeUint8(11);   // message id

        // MapId
        outBuffer.writeInt32(mapId);

        // RequestId
        outBuffer.writeInt32(requestId);

        // ErrorCode
        outBuffer.writeUint8(errorCode);

        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Notifies the client that a job has finished.
     * @param jobId
     * @param status
     * @param errorCode
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     */
    @Override
    public final void JobFinished
        (int jobId, 
         short status, 
         short errorCode) 
        throws ReflectionChannelFailureException,
               ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(178); // interface id
        // JobStarted (21), JobProgress (22) and JobFinished (23) use consecutive ids. None of
        // these three ids is handled in __handleMessage.
        outBuffer.writeUint8(23);   // message id
        outBuffer.writeInt32(jobId);

        // Write status
        outBuffer.writeUint8(status);

        // ErrorCode
        outBuffer.writeUint8(errorCode);

        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Provides information about a job.
     * @param mapId
     * @param command
     * @param packageId
     * @param status
     * @param errorCode
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     */
    @Override
    public final void JobInfo
        (int mapId, 
         short command, 
         int packageId, 
         short status, 
         short errorCode) 
        throws ReflectionChannelFailureException,
               ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(178); // interface id
        // Message id 41 is one above the id 40 that __handleMessage decodes into GetJobInfo.
        // Command and packageId go out as uint8 and int32, the same widths readJobRequests uses.
        outBuffer.writeUint8(41);   // message id

        // MapId
        outBuffer.writeInt32(mapId);

        // Command
        outBuffer.writeUint8(command);

        // PackageId
        outBuffer.writeInt32(packageId);

        // Status
        outBuffer.writeUint8(status);

        // ErrorCode
        outBuffer.writeUint8(errorCode);

        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Provides a list of job ids.
     * @param mapId
     * @param jobs
     * @throws ReflectionBadParameterException
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     */
    @Override
    public final void JobList
        (int mapId, 
         int [] jobs) 
        throws ReflectionBadParameterException,
               ReflectionChannelFailureException,
               ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(178); // interface id
        // Message id 51 is one above the id 50 that __handleMessage decodes into GetJobList.
        outBuffer.writeUint8(51);   // message id

        // MapId
        outBuffer.writeInt32(mapId);

        // Jobs
        if (jobs == null)
        {
            throw new ReflectionBadParameterException();
        }

        // The 8192 cap matches readJobRequests. Arrays of 8192 or fewer ids pass, and 8193 throws
        // before the count is written.
        if (jobs.length > 8192)
        {
            throw new ReflectionBadParameterException();
        }

        // The list goes out as a uint16 count followed by one int32 per id. An empty array
        // therefore sends just a count of 0.
        outBuffer.writeUint16(jobs.length);

        for (int i = 0; i < jobs.length; ++i)
        {
            outBuffer.writeInt32(jobs[i]);
        }

        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Notifies the client of the progress made with a job.
     * @param jobId
     * @param progress
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     */
    @Override
    public final void JobProgress
        (int jobId, 
         short progress) 
        throws ReflectionChannelFailureException,
               ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(178); // interface id
        outBuffer.writeUint8(22);   // message id

        // Write job id
        outBuffer.writeInt32(jobId);

        // write progress
        outBuffer.writeUint8(progress);

        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Notifies the client that a job has been started.
     * @param jobId
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     */
    @Override
    public final void JobStarted
        (int jobId) 
        throws ReflectionChannelFailureException,
               ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(178); // interface id
        // Only the job id follows the header in this message.
        outBuffer.writeUint8(21);   // message id

        // write id
        outBuffer.writeInt32(jobId);

        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Sends mapId and errorCode under message id 13, one above the id 12 that __handleMessage
     * decodes into AddJobs.
     */
    @Override
    public final void JobsAdded
        (int mapId, 
         short errorCode) 
        throws ReflectionChannelFailureException,
               ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(178); // interface id
        outBuffer.writeUint8(13);   // message id

        // MapId
        outBuffer.writeInt32(mapId);

        // ErrorCode
        outBuffer.writeUint8(errorCode);

        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Sends the update catalog of a map.
     * @param mapId
     * @param status
     * @param packages
     * @param errorCode
     * @throws ReflectionBadParameterException
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     */
    @Override
    public final void UpdateCatalog
        (int mapId,
         short status,
         iMapUpdate$TiMapUpdatePackage [] packages, 
         short errorCode) 
        throws ReflectionBadParameterException,
               ReflectionChannelFailureException,
               ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(178); // interface id
        // Message id 2 answers the catalog request that __handleMessage decodes as id 3. This pair
        // breaks the pattern of reply id equals request id plus one.
        outBuffer.writeUint8(2);    // message id

        // Write map id
        outBuffer.writeInt32(mapId);

        // Write status
        outBuffer.writeUint8(status);

        // Write packages
        if (packages == null)
        {
            throw new ReflectionBadParameterException();
        }

        // At most 2048 packages are allowed. The check runs after mapId and status are already
        // buffered, so a failure leaves an unsent partial message.
        if (packages.length > 2048)
        {
            throw new ReflectionBadParameterException();
        }

        outBuffer.writeUint16(packages.length);

        for (int i = 0; i < packages.length; ++i)
        {
            // writePackage throws on a null element. That aborts the whole catalog, not just the
            // one entry.
            writePackage(outBuffer, packages[i]);
        }

        // ErrorCode
        outBuffer.writeUint8(errorCode);

        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Sends one package under message id 61, one above the id 60 that __handleMessage decodes into
     * GetUpdatePackageInfo. A null package throws from writePackage after mapId has been buffered.
     */
    @Override
    public final void UpdatePackageInfo
        (int mapId, 
         iMapUpdate$TiMapUpdatePackage p, 
         short errorCode) 
        throws ReflectionBadParameterException,
               ReflectionChannelFailureException,
               ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(178); // interface id
        outBuffer.writeUint8(61);   // message id

        // Write map id
        outBuffer.writeInt32(mapId);

        // Write package
        writePackage(outBuffer, p);

        // ErrorCode
        outBuffer.writeUint8(errorCode);

        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Sends mapId, an optional update source and an error code under message id 81, one above the
     * id 80 that __handleMessage decodes into ResetUpdateSource.
     */
    @Override
    public final void UpdateSourceReset
        (int mapId, 
         java.lang.String updateSource, 
         short errorCode) 
        throws ReflectionChannelFailureException,
               ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(178); // interface id
        outBuffer.writeUint8(81);   // message id

        // MapId
        outBuffer.writeInt32(mapId);

        // Write update source
        if (updateSource == null)
        {
            outBuffer.writeBool(false);
        }
        else
        {
            outBuffer.writeBool(true);
            // The update source uses a 4096 limit, larger than the 512 used for fetch directories.
            // It matches the limit the reader uses for message 80.
            outBuffer.writeUtf8String(updateSource, 4096);
        }

        // ErrorCode
        outBuffer.writeUint8(errorCode);

        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Sends the current update source, which may be null.
     * @param mapId
     * @param updateSource
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     */
    @Override
    public final void UpdateSourceResult
        (int mapId, 
         java.lang.String updateSource) 
        throws ReflectionChannelFailureException,
               ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(178); // interface id
        // Message id 83 is one above the id 82 that __handleMessage decodes into GetUpdateSource.
        outBuffer.writeUint8(83);   // message id

        // MapId
        outBuffer.writeInt32(mapId);

        // Write update source
        if (updateSource == null)
        {
            outBuffer.writeBool(false);
        }
        else
        {
            outBuffer.writeBool(true);
            // This uses the same flag-plus-string encoding and the same 4096 limit as
            // UpdateSourceReset.
            outBuffer.writeUtf8String(updateSource, 4096);
        }

        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Stores the peer that receives decoded incoming calls. The cast throws ClassCastException if
     * the peer is not an iMapUpdateFemale, and each call replaces any previously bound peer.
     */
    @Override
    public final void __bindPeer(ReflectionHandler peer)
    {
        femalePeer = (iMapUpdateFemale)peer;
    }

    /**
     * Decodes one incoming message and calls the bound peer. It returns the number of bytes
     * consumed, as reported by inBuffer.bytesConsumed. Every case reads all of its fields before
     * calling the peer, so a read failure propagates as an exception and the peer never sees a
     * partly decoded call.
     */
    @Override
    public final int __handleMessage(ReflectionBufferIn inBuffer,
                                     long msgSize) 
        throws ReflectionBadParameterException,
               ReflectionChannelFailureException,
               ReflectionInactiveInterfaceException,
               ReflectionMarshalFailureException,
               ReflectionOutOfDataException,
               ReflectionUnknownFunctionException
    {
        if (femalePeer == null)
        {
            // This check runs before any byte is read, so an inactive interface leaves inBuffer
            // untouched.
            throw new ReflectionInactiveInterfaceException("iMapUpdate is inactive");
        }

        // Message id
        short function = inBuffer.readUint8();

        // The first byte read is taken as the message id; no interface id is read here. Each case
        // must read exactly the fields, widths and order that the sending side wrote.
        switch (function)
        {
        case 10:
            {
                int mapId = inBuffer.readInt32();
                short command = inBuffer.readUint8();
                int packageId = inBuffer.readInt32();

                femalePeer.AddJob(mapId, command, packageId);
            }
            break;

        case 12:
            {
                int mapId = inBuffer.readInt32();
                // mapId is read before the job list, and readJobRequests rejects counts above
                // 8192.
                iMapUpdate$TiMapUpdateJobRequest [] jobs = readJobRequests(inBuffer);

                femalePeer.AddJobs(mapId, jobs);
            }
            break;

        case 50:
            {
                int requestId = inBuffer.readInt32();
                // The state filter is optional. A false flag leaves stateBoxed null and reads no
                // state byte; a true flag reads a uint8 and boxes it.
                Short stateBoxed = null;
                if (inBuffer.readBool())
                {
                    stateBoxed = Short.valueOf(inBuffer.readUint8());
                }

                femalePeer.GetJobList(requestId, stateBoxed);
            }
            break;

        case 40:
            {
                int requestId = inBuffer.readInt32();
                int jobId = inBuffer.readInt32();

                femalePeer.GetJobInfo(requestId, jobId);
            }
            break;

        case 30:
            {
                int requestId = inBuffer.readInt32();
                int jobId = inBuffer.readInt32();

                femalePeer.CancelJob(requestId, jobId);
            }
            break;

        // Field order is mapId, status, the coverage list and then level. level can only be read
        // after the whole variable-length coverage list has been consumed.
        case 3:
            {
                int mapId = inBuffer.readInt32();

                short status = inBuffer.readUint8();

                // readCoverages rejects more than 4096 coverages and returns an empty array for a
                // count of 0.
                iMapUpdate$TiMapUpdateCoverage [] coverages = readCoverages(inBuffer);

                short level = inBuffer.readUint8();

                femalePeer.GetUpdateCatalog(mapId, status, coverages, level);
            }
            break;

        case 60:
            {
                int mapId = inBuffer.readInt32();
                int packageId = inBuffer.readInt32();

                femalePeer.GetUpdatePackageInfo(mapId, packageId);
            }
            break;

        case 70:
            {
                int mapId = inBuffer.readInt32();

                iMapUpdate$TiMapUpdateAutoFetchConfiguration config;

                // Interval and config items
                long interval = inBuffer.readUint32();
                // This is the counterpart of AutoFetchConfiguration's layout of interval followed
                // by config items. The top-level uint8 connection that AutoFetchConfiguration
                // writes is not part of this message.
                iMapUpdate$TiMapUpdateConfigItem [] configItems = readConfigItems(inBuffer);

                config = new iMapUpdate$TiMapUpdateAutoFetchConfiguration(
                                                    interval, 
                                                    configItems);
                femalePeer.SetAutoFetchConfiguration(mapId, config);
            }
            break;

        case 72:
            {
                int mapId = inBuffer.readInt32();
                femalePeer.GetAutoFetchConfiguration(mapId);
            }
            break;

        case 80:
            {
                int mapId = inBuffer.readInt32();

                String updateSource = null;
                if (inBuffer.readBool())
                {
                    // The update source is read only when its presence flag is true, with a 4096
                    // limit. Otherwise the peer receives null.
                    updateSource = inBuffer.readUtf8String(4096);
                }

                femalePeer.ResetUpdateSource(mapId, updateSource);
            }
            break;

        case 82:
            {
                int mapId = inBuffer.readInt32();
                femalePeer.GetUpdateSource(mapId);
            }
            break;

        case 84:
            {
                int mapId = inBuffer.readInt32();

                String directory = null;
                if (inBuffer.readBool())
                {
                    // The directory uses the same optional-string pattern as case 80, but with the
                    // 512 limit.
                    directory = inBuffer.readUtf8String(512);
                }

                femalePeer.ResetFetchDirectory(mapId, directory);
            }
            break;

        case 86:
            {
                int mapId = inBuffer.readInt32();
                femalePeer.GetFetchDirectory(mapId);
            }
            break;

        // Any id not listed above, including the ids this class itself sends, is rejected. The
        // rest of the message stays unread in that case.
        default:
            throw new ReflectionUnknownFunctionException();
        }
        // The returned value is the count of bytes inBuffer reports as consumed, which covers the
        // message id and every field read by the chosen case.
        return inBuffer.bytesConsumed();
    }
}
