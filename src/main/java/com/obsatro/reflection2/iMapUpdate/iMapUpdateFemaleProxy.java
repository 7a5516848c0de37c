/*
 * Turns iMapUpdateFemale calls into byte messages posted to a peer, and decodes the peer's replies
 * into calls on a bound iMapUpdateMale. Each send method resets one shared output buffer and
 * writes iMapUpdateMale.__INTERFACE_ID as a uint16, a one-byte message identifier, the request id
 * and then the arguments, before handing the buffer to __postMessage. Incoming bytes reach
 * __handleMessage, which reads a message identifier, decodes the fields in wire order with the
 * static read helpers and invokes the matching iMapUpdateMale method. __bindPeer must run before
 * any message arrives, or __handleMessage throws ReflectionInactiveInterfaceException. The static
 * write and read helpers mirror each other, so a coverage or config item has the same layout in
 * both directions.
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

public final class iMapUpdateFemaleProxy extends ReflectionProxyHandler implements iMapUpdateFemale {

	public iMapUpdateFemaleProxy(ReflectionFramework framework) {
		super(framework);
	}
	
    /**
     * Receiver of decoded replies; it stays null until __bindPeer stores it, and __handleMessage
     * rejects every message while it is null.
     */
    private iMapUpdateMale male = null;
    
    // Buffer used to build up serialised message that gets posted to peer entity
    // Can be reused, no need to create one for each message
    private ReflectionBufferOut outBuffer = new ReflectionBufferOut();      
    
	/**
	 * Writes an int32 productId, then a presence flag, then the int32 regionId only when it is
	 * set. For example, productId 5 with a null regionId gives 5,false, while regionId 7 gives
	 * 5,true,7. readCoverage expects exactly this layout.
	 */
	private static void writeCoverage (ReflectionBufferOut outBuffer, iMapUpdate$TiMapUpdateCoverage coverage)
	    throws ReflectionBadParameterException,ReflectionMarshalFailureException
	{
	    // A null coverage is a caller error, so it fails with ReflectionBadParameterException
	    // instead of being encoded as absent.
	    if (coverage == null) { throw new ReflectionBadParameterException(); }
	    
	    outBuffer.writeInt32 (coverage.productId);
	    if (coverage.regionId == null)
	    {
	        outBuffer.writeBool (false); 
	    }
	    else
	    {
	        outBuffer.writeBool (true); 
	        outBuffer.writeInt32 (coverage.regionId);
	    }
	}

	/**
	 * Encodes a config item list as a uint16 count, then each item's coverage followed by a uint16
	 * connection, which is the layout readConfigItems decodes.
	 */
	private static void writeConfigItems (ReflectionBufferOut outBuffer, iMapUpdate$TiMapUpdateConfigItem configItems[])
	    throws ReflectionBadParameterException,ReflectionMarshalFailureException
	{
	    if (configItems == null) { throw new ReflectionBadParameterException(); }
	    // The cap of 4096 matches readConfigItems, which rejects larger counts as malformed.
	    if (configItems.length > 4096) { throw new ReflectionBadParameterException(); }
	    outBuffer.writeUint16 (configItems.length);
	
	    for (int i = 0; i < configItems.length; ++i)
	    {
	        iMapUpdate$TiMapUpdateConfigItem configItem = configItems[i];
	        // A null element aborts the whole list; nothing is posted, and the bytes already
	        // written are overwritten when the next send resets the buffer position.
	        if (configItem == null) { throw new ReflectionBadParameterException(); }
	        
	        writeCoverage (outBuffer, configItem.coverage);
	        outBuffer.writeUint16 (configItem.connection);
	    }
	}
	
	
	/**
	 * Reads a uint16 count and then that many packages; a count above 2048 throws
	 * ReflectionMarshalFailureException before the array is allocated.
	 */
	private static iMapUpdate$TiMapUpdatePackage[] readPackages (ReflectionBufferIn inBuffer)
	    throws  ReflectionMarshalFailureException, 
	            ReflectionOutOfDataException
	{
	    int count = inBuffer.readUint16();
	    if (count > 2048) { throw new ReflectionMarshalFailureException(); }
	
	    iMapUpdate$TiMapUpdatePackage packages[] = new iMapUpdate$TiMapUpdatePackage[count];
	    for (int i = 0; i < count; ++i)
	    {
	        packages[i] = readPackage (inBuffer);
	    }
	
	    return packages;
	}
	
	private static iMapUpdate$TiMapUpdatePackage readPackage (ReflectionBufferIn inBuffer)
	    throws ReflectionOutOfDataException
	{
	    // Java evaluates constructor arguments left to right, so this argument order is the wire
	    // order: int32, uint32, the nested coverage, uint32, int32, uint8, int32. Reordering the
	    // arguments would change what is read from the buffer.
	    iMapUpdate$TiMapUpdatePackage value = new iMapUpdate$TiMapUpdatePackage (
	        inBuffer.readInt32(),
	        inBuffer.readUint32(),
	        readCoverage (inBuffer),
	        inBuffer.readUint32(),
	        inBuffer.readInt32(),
	        inBuffer.readUint8(),
	        inBuffer.readInt32()
	    );
	
	    return value;
	}
	
	private static iMapUpdate$TiMapUpdateCoverage readCoverage (ReflectionBufferIn inBuffer)
	    throws ReflectionOutOfDataException
	{
	    // The presence flag is read after productId and decides whether a regionId int32 follows;
	    // when the flag is false, regionId becomes null and no further bytes are consumed.
	    iMapUpdate$TiMapUpdateCoverage value = new iMapUpdate$TiMapUpdateCoverage (
	        inBuffer.readInt32(),
	        (inBuffer.readBool()) ? inBuffer.readInt32 () : null
	    );
	    return value;
	}
	
	private static int[] readIntArray (ReflectionBufferIn inBuffer)
	    throws ReflectionMarshalFailureException,ReflectionOutOfDataException
	{
	    int count = inBuffer.readUint16();
	    // Counts above 8192 are treated as a malformed message, the same limit AddJobs enforces on
	    // outgoing requests.
	    if (count > 8192) { throw new ReflectionMarshalFailureException(); }
	
	    int values[] = new int[count];
	    for (int i = 0; i < count; ++i)
	    {
	        values[i] = inBuffer.readInt32();
	    }
	
	    return values;
	}

	private static iMapUpdate$TiMapUpdateConfigItem[] readConfigItems (ReflectionBufferIn inBuffer)
	    throws ReflectionMarshalFailureException,ReflectionOutOfDataException
	{
	    int count = inBuffer.readUint16();
	    if (count > 4096) { throw new ReflectionMarshalFailureException(); }
	
	    iMapUpdate$TiMapUpdateConfigItem configItems[] = new iMapUpdate$TiMapUpdateConfigItem[count];
	    for (int i = 0; i < count; ++i)
	    {
	        // The coverage is read before the connection because writeConfigItems emits them in
	        // that order.
	        iMapUpdate$TiMapUpdateCoverage coverage = readCoverage (inBuffer);
	        int connection = inBuffer.readUint16();
	        configItems[i] = new iMapUpdate$TiMapUpdateConfigItem (coverage, connection);
	    }
	
	    return configItems;
	}
	
    
    // Posts message to peer entity (i.e. everything except __bind..())
    @Override
    public final void AddJob(int id, short jobType, int packageId)
        throws ReflectionChannelFailureException,ReflectionMarshalFailureException
    {
        // Rewinds the shared buffer so this message carries no bytes from the previous send; every
        // send method starts this way.
        outBuffer.resetPosition();
        outBuffer.writeUint16 (iMapUpdateMale.__INTERFACE_ID);
        outBuffer.writeUint8 (10);
        outBuffer.writeInt32 (id);
        outBuffer.writeUint8 (jobType);
        outBuffer.writeInt32 (packageId);
        // Posts the buffer with the size reached after the last write.
        __postMessage (outBuffer, outBuffer.getSize());
    }

    @Override
    public final void AddJobs(int id, iMapUpdate$TiMapUpdateJobRequest[] requests)
        throws ReflectionBadParameterException,ReflectionChannelFailureException,ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16 (iMapUpdateMale.__INTERFACE_ID);
        outBuffer.writeUint8 (12);
        outBuffer.writeInt32 (id);
        // Validation runs after the header is written; on failure nothing is posted, and the
        // partial header is overwritten by the next send.
        if (requests == null) { throw new ReflectionBadParameterException(); }
        if (requests.length > 8192) { throw new ReflectionBadParameterException(); }
        outBuffer.writeUint16 (requests.length);
        // Each request becomes a uint8 jobType and int32 packageId pair in array order; two
        // requests give count 2 followed by two such pairs.
        for (int i = 0; i < requests.length; ++i)
        {
            iMapUpdate$TiMapUpdateJobRequest request = requests[i];
            if (request == null) { throw new ReflectionBadParameterException(); }

            outBuffer.writeUint8 (request.jobType);
            outBuffer.writeInt32 (request.packageId);
        }
        __postMessage (outBuffer, outBuffer.getSize());
    }

    @Override
    public final void CancelJob(int id, int jobId)
        throws ReflectionChannelFailureException,ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16 (iMapUpdateMale.__INTERFACE_ID);
        outBuffer.writeUint8 (30);
        outBuffer.writeInt32 (id);
        outBuffer.writeInt32 (jobId);
        __postMessage (outBuffer, outBuffer.getSize());
    }

    @Override
    public final void GetAutoFetchConfiguration(int id)
        throws ReflectionChannelFailureException,ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16 (iMapUpdateMale.__INTERFACE_ID);
        outBuffer.writeUint8 (72);
        outBuffer.writeInt32 (id);
        __postMessage (outBuffer, outBuffer.getSize());
    }

    @Override
    public final void GetFetchDirectory(int id)
        throws ReflectionChannelFailureException,ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16 (iMapUpdateMale.__INTERFACE_ID);
        outBuffer.writeUint8 (86);
        outBuffer.writeInt32 (id);
        __postMessage (outBuffer, outBuffer.getSize());
    }

    @Override
    public final void GetJobInfo(int id, int jobId)
        throws ReflectionChannelFailureException,ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16 (iMapUpdateMale.__INTERFACE_ID);
        outBuffer.writeUint8 (40);
        outBuffer.writeInt32 (id);
        outBuffer.writeInt32 (jobId);
        __postMessage (outBuffer, outBuffer.getSize());
    }

    @Override
    public final void GetJobList(int id, Short jobState)
        throws ReflectionChannelFailureException,ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16 (iMapUpdateMale.__INTERFACE_ID);
        outBuffer.writeUint8 (50);
        outBuffer.writeInt32 (id);
        // A null jobState is sent as a false flag alone; otherwise the flag is followed by the
        // value as uint8, so absence stays distinguishable from every value.
        if (jobState == null)
        {
            outBuffer.writeBool (false);
        }
        else
        {
            outBuffer.writeBool (true);
            outBuffer.writeUint8 (jobState.shortValue());
        }
        __postMessage (outBuffer, outBuffer.getSize());
    }

    @Override
    public final void GetUpdateCatalog(int id, short type, iMapUpdate$TiMapUpdateCoverage[] coverages, short catalogId)
        throws ReflectionBadParameterException,ReflectionChannelFailureException,ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16 (iMapUpdateMale.__INTERFACE_ID);
        outBuffer.writeUint8 (3);
        outBuffer.writeInt32 (id);
        outBuffer.writeUint8 (type);
        // The coverages array is checked only after the header and type are written, and each
        // element goes through writeCoverage, which rejects null entries.
        if (coverages == null) { throw new ReflectionBadParameterException(); }
        if (coverages.length > 4096) { throw new ReflectionBadParameterException(); }
        outBuffer.writeUint16 (coverages.length);
        for (int i = 0; i < coverages.length; ++i)
        {
            writeCoverage (outBuffer, coverages[i]);
        }
        // catalogId follows the whole coverage list, so the peer reaches it only after reading
        // every coverage.
        outBuffer.writeUint8 (catalogId);
        __postMessage (outBuffer, outBuffer.getSize());
    }

    @Override
    public final void GetUpdatePackageInfo(int id, int packageId)
        throws ReflectionChannelFailureException,ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16 (iMapUpdateMale.__INTERFACE_ID);
        outBuffer.writeUint8 (60);
        outBuffer.writeInt32 (id);
        outBuffer.writeInt32 (packageId);
        __postMessage (outBuffer, outBuffer.getSize());
    }

    @Override
    public final void GetUpdateSource(int id)
        throws ReflectionChannelFailureException,ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16 (iMapUpdateMale.__INTERFACE_ID);
        outBuffer.writeUint8 (82);
        outBuffer.writeInt32 (id);
        __postMessage (outBuffer, outBuffer.getSize());
    }

    @Override
    public final void ResetFetchDirectory(int id, String path)
        throws ReflectionChannelFailureException,ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16 (iMapUpdateMale.__INTERFACE_ID);
        outBuffer.writeUint8 (84);
        outBuffer.writeInt32 (id);
        if (path == null)
        {
            outBuffer.writeBool (false);
        }
        else
        {
            outBuffer.writeBool (true);
            // Paths use a limit of 512, the same limit __handleMessage uses when reading paths in
            // messages 85 and 87.
            outBuffer.writeUtf8String (path, 512);
        }
        __postMessage (outBuffer, outBuffer.getSize());
    }

    @Override
    public final void ResetUpdateSource(int id, String url)
        throws ReflectionChannelFailureException,ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16 (iMapUpdateMale.__INTERFACE_ID);
        outBuffer.writeUint8 (80);
        outBuffer.writeInt32 (id);
        if (url == null)
        {
            outBuffer.writeBool (false);
        }
        else
        {
            outBuffer.writeBool (true);
            // URLs use the larger 4096 limit, which matches the reads in messages 81 and 83.
            outBuffer.writeUtf8String (url, 4096);
        }
        __postMessage (outBuffer, outBuffer.getSize());
    }

    @Override
    public final void SetAutoFetchConfiguration(int id, iMapUpdate$TiMapUpdateAutoFetchConfiguration configuration)
        throws ReflectionBadParameterException,ReflectionChannelFailureException,ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16 (iMapUpdateMale.__INTERFACE_ID);
        outBuffer.writeUint8 (70);
        outBuffer.writeInt32 (id);
        // configuration is checked before its fields are used; interval goes out as uint32 ahead
        // of the config items, the order case 73 decodes.
        if (configuration == null) { throw new ReflectionBadParameterException(); }
        outBuffer.writeUint32 (configuration.interval);
        writeConfigItems (outBuffer, configuration.configItems);
        __postMessage (outBuffer, outBuffer.getSize());
    }

    @Override
    public final void __bindPeer(ReflectionHandler peer)
    {
        // The cast throws ClassCastException if the peer does not implement iMapUpdateMale; once
        // stored, the peer receives every decoded reply.
        this.male = (iMapUpdateMale) peer;
    }
    
    // Handles message coming back from peer entity
    @Override
    public final int __handleMessage(ReflectionBufferIn inBuffer, long handleId)
    	throws ReflectionBadParameterException,ReflectionChannelFailureException,ReflectionInactiveInterfaceException,ReflectionMarshalFailureException,ReflectionOutOfDataException,ReflectionUnknownFunctionException
    {
        if (this.male == null)
        {
            throw new ReflectionInactiveInterfaceException ("iMapUpdate is inactive");
        }
        
        // Unlike outgoing messages, no interface id is read here; the first byte is taken as the
        // message identifier.
        int messageIdentifier = inBuffer.readUint8();
        switch (messageIdentifier)
        {
        	case 22:
	            {
	            int id = inBuffer.readInt32 ();
short done = inBuffer.readUint8 ();

	            this.male.JobProgress (id, done);
	            break;
            }

        	case 61:
	            {
	            int id = inBuffer.readInt32 ();
// readPackage decodes the whole package, including its nested coverage, before publishState is
// read.
iMapUpdate$TiMapUpdatePackage update = readPackage (inBuffer);
short publishState = inBuffer.readUint8 ();

	            this.male.UpdatePackageInfo (id, update, publishState);
	            break;
            }

        	case 31:
	            {
	            int id = inBuffer.readInt32 ();
short changeState = inBuffer.readUint8 ();

	            this.male.CancelJobResult (id, changeState);
	            break;
            }

        	case 41:
	            {
	            int id = inBuffer.readInt32 ();
short jobType = inBuffer.readUint8 ();
int packageId = inBuffer.readInt32 ();
short jobState = inBuffer.readUint8 ();
short jobProgress = inBuffer.readUint8 ();

	            this.male.JobInfo (id, jobType, packageId, jobState, jobProgress);
	            break;
            }

        	case 11:
	            {
	            int id = inBuffer.readInt32 ();
int jobId = inBuffer.readInt32 ();
short changeState = inBuffer.readUint8 ();

	            this.male.JobAdded (id, jobId, changeState);
	            break;
            }

        	case 73:
	            {
	            int id = inBuffer.readInt32 ();
long interval = inBuffer.readUint32 ();
// The interval and config items are read and rebuilt into a configuration object before
// fetchState, which follows them on the wire.
iMapUpdate$TiMapUpdateConfigItem[] configItems = readConfigItems (inBuffer);
iMapUpdate$TiMapUpdateAutoFetchConfiguration configuration = new iMapUpdate$TiMapUpdateAutoFetchConfiguration (interval, configItems);
short fetchState = inBuffer.readUint8 ();

	            this.male.AutoFetchConfiguration (id, configuration, fetchState);
	            break;
            }

        	case 13:
	            {
	            int id = inBuffer.readInt32 ();
short changeState = inBuffer.readUint8 ();

	            this.male.JobsAdded (id, changeState);
	            break;
            }

        	case 88:
	            {

	            // Message 88 carries no fields beyond its identifier.
	            this.male.FinishedWritingToMap ();
	            break;
            }

        	case 83:
	            {
	            int id = inBuffer.readInt32 ();
// Optional string: a false flag yields null, and no string bytes are read.
String url = (inBuffer.readBool()) ? inBuffer.readUtf8String (4096) : null;

	            this.male.UpdateSourceResult (id, url);
	            break;
            }

        	case 23:
	            {
	            int id = inBuffer.readInt32 ();
short changeState = inBuffer.readUint8 ();
short progress = inBuffer.readUint8 ();

	            this.male.JobFinished (id, changeState, progress);
	            break;
            }

        	case 21:
	            {
	            int id = inBuffer.readInt32 ();

	            this.male.JobStarted (id);
	            break;
            }

        	case 71:
	            {
	            int id = inBuffer.readInt32 ();
short fetchState = inBuffer.readUint8 ();

	            this.male.AutoFetchConfigurationSet (id, fetchState);
	            break;
            }

        	case 2:
	            {
	            int id = inBuffer.readInt32 ();
short type = inBuffer.readUint8 ();
// readPackages throws for more than 2048 packages, so UpdateCatalog is never called for such a
// message.
iMapUpdate$TiMapUpdatePackage[] update = readPackages (inBuffer);
short publishState = inBuffer.readUint8 ();

	            this.male.UpdateCatalog (id, type, update, publishState);
	            break;
            }

        	case 85:
	            {
	            int id = inBuffer.readInt32 ();
String path = (inBuffer.readBool()) ? inBuffer.readUtf8String (512) : null;
short state = inBuffer.readUint8 ();

	            this.male.FetchDirectoryReset (id, path, state);
	            break;
            }

        	case 81:
	            {
	            int id = inBuffer.readInt32 ();
String url = (inBuffer.readBool()) ? inBuffer.readUtf8String (4096) : null;
short success = inBuffer.readUint8 ();

	            this.male.UpdateSourceReset (id, url, success);
	            break;
            }

        	case 87:
	            {
	            int id = inBuffer.readInt32 ();
String path = (inBuffer.readBool()) ? inBuffer.readUtf8String (512) : null;

	            this.male.FetchDirectoryResult (id, path);
	            break;
            }

        	case 51:
	            {
	            int id = inBuffer.readInt32 ();
int[] jobIds = readIntArray (inBuffer);

	            this.male.JobList (id, jobIds);
	            break;
            }

        	default:
	            // An unrecognized identifier throws without calling iMapUpdateMale.
	            throw new ReflectionUnknownFunctionException();
        	}
        // Returns the buffer's bytesConsumed() count after the message's fields have been read.
        return inBuffer.bytesConsumed(); 
    }
    
}
