/*
 * Serializes calls on the map-selection interface into outgoing messages and turns incoming
 * messages into calls on a bound peer object. Each outgoing method rewinds one shared output
 * buffer, writes the uint16 value 140 and a one-byte selector of its own, then writes its
 * arguments and posts the buffer. Map structures are written through nested static helpers: a map
 * writes its attribute pair array, each pair writes its attribute value, and a bounding box writes
 * two coordinate pairs. Incoming messages are handled only after __bindPeer has stored a peer, and
 * a leading selector byte chooses which peer method receives the decoded arguments.
 */
package com.obsatro.reflection2.iMapSelection;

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
 * Acts as both sender and receiver: the outgoing iMapSelectionMale methods are encoded here, while
 * decoded incoming requests are forwarded to the peer.
 */
public final class iMapSelectionMaleProxy extends ReflectionProxyHandler implements iMapSelectionMale {

    /**
     * Receiver for decoded incoming requests; it stays null until __bindPeer runs, and while it is
     * null __handleMessage refuses every message.
     */
    private iMapSelectionFemale peer = null;

    /**
     * Output buffer shared by every send method; each send rewinds it first, so sends on one
     * instance must not overlap or they would overwrite each other's bytes.
     */
    private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

    public iMapSelectionMaleProxy(ReflectionFramework f) {
        super(f);
    }

    /**
     * Writes the tag byte first and then only the payload that the tag selects, so the receiving
     * side can tell which getter's value follows.
     */
    private static void writeAttributeValue(ReflectionBufferOut b,
                                            iMapSelection$TiMapSelectionAttributeValue data) throws ReflectionBadParameterException, ReflectionMarshalFailureException {

        // A null value is rejected before anything is written for it, although the enclosing
        // message may already be partly written.
        if (data == null) {
            throw new ReflectionBadParameterException();
        }

        b.writeUint8(data.type);
        int i = 0;
        // Tags 6, 7, 8, 9, 12 and 15 are array forms and are written as a one-byte count followed
        // by the elements; the other listed tags are written as single values.
        switch (data.type) {

            case 11:
                b.writeBool(data.getEiMapSelectionAttributeTypeBoolean());
                break;
            case 3:
                b.writeInt32(data.getEiMapSelectionAttributeTypeInt32());
                break;
            case 4:
                b.writeUint32(data.getEiMapSelectionAttributeTypeUnsignedInt32());
                break;
            case 5:
                b.writeInt64(data.getEiMapSelectionAttributeTypeHyper());
                break;
            case 2:
                // Strings are written with a maximum of 65535 passed to the buffer, and the same
                // limit is used for every string in this file.
                b.writeUtf8String(data.getEiMapSelectionAttributeTypeString(), 65535);
                break;
            case 10:
                {
                    // A bounding box is written as two coordinate pairs, bottom-left first, so
                    // each pair contributes its latitude and then its longitude.
                    TiMapSelectionBounds boundingBoxValue = data.getEiMapSelectionAttributeTypeBoundingBox();
                    if (boundingBoxValue == null) {
                        throw new ReflectionBadParameterException();
                    }

                    writeWgs84CoordinatePair(b, boundingBoxValue.bottomLeft);
                    writeWgs84CoordinatePair(b, boundingBoxValue.topRight);
                }
                break;
            case 9:
                // The 255 cap exists because the element count is written as one unsigned byte; an
                // array of 256 elements would not fit in that count.
                if (data.getEiMapSelectionAttributeTypeArrayString().length > 255) {
                    throw new ReflectionBadParameterException();
                } else {
                    b.writeUint8(data.getEiMapSelectionAttributeTypeArrayString().length);
                    for (i = 0; i<data.getEiMapSelectionAttributeTypeArrayString().length; i++) {
                        b.writeUtf8String(data.getEiMapSelectionAttributeTypeArrayString()[i], 65535);
                    }
                }
                break;
            case 8:
                if (data.getEiMapSelectionAttributeTypeArrayHyper().length > 255) {
                    throw new ReflectionBadParameterException();
                } else {
                    b.writeUint8(data.getEiMapSelectionAttributeTypeArrayHyper().length);
                    for (i = 0; i<data.getEiMapSelectionAttributeTypeArrayHyper().length; i++) {
                        b.writeInt64(data.getEiMapSelectionAttributeTypeArrayHyper()[i]);
                    }
                }
                break;
            case 7:
                if (data.getEiMapSelectionAttributeTypeArrayUnsignedInt32().length > 255) {
                    throw new ReflectionBadParameterException();
                } else {
                    b.writeUint8(data.getEiMapSelectionAttributeTypeArrayUnsignedInt32().length);
                    for (i = 0; i<data.getEiMapSelectionAttributeTypeArrayUnsignedInt32().length; i++) {
                        b.writeUint32(data.getEiMapSelectionAttributeTypeArrayUnsignedInt32()[i]);
                    }
                }
                break;
            case 6:
                if (data.getEiMapSelectionAttributeTypeArrayInt32().length > 255) {
                    throw new ReflectionBadParameterException();
                } else {
                    b.writeUint8(data.getEiMapSelectionAttributeTypeArrayInt32().length);
                    for (i = 0; i<data.getEiMapSelectionAttributeTypeArrayInt32().length; i++) {
                        b.writeInt32(data.getEiMapSelectionAttributeTypeArrayInt32()[i]);
                    }
                }
                break;
            case 15:
                if (data.getEiMapSelectionAttributeTypeArrayProductInt32().length > 255) {
                    throw new ReflectionBadParameterException();
                } else {
                    b.writeUint8(data.getEiMapSelectionAttributeTypeArrayProductInt32().length);
                    for (i = 0; i<data.getEiMapSelectionAttributeTypeArrayProductInt32().length; i++) {

                        // Each product entry is written as two int32 values, productId and then
                        // intValue, and a null entry aborts the write partway through the array.
                        TiMapSelectionProductInt32 productInt32 = data.getEiMapSelectionAttributeTypeArrayProductInt32()[i];
                        if (productInt32 == null) {
                            throw new ReflectionBadParameterException();
                        }

                        b.writeInt32(productInt32.productId);
                        b.writeInt32(productInt32.intValue);
                    }
                }
                break;
            case 12:
                if (data.getEiMapSelectionAttributeTypeArrayProductString().length > 255) {
                    throw new ReflectionBadParameterException();
                } else {
                    b.writeUint8(data.getEiMapSelectionAttributeTypeArrayProductString().length);
                    for (i = 0; i<data.getEiMapSelectionAttributeTypeArrayProductString().length; i++) {

                        // Product string entries are written as an int32 id followed by a string,
                        // so each element has a variable length on the wire.
                        iMapSelection$TiMapSelectionProductString productString = data.getEiMapSelectionAttributeTypeArrayProductString()[i];
                        if (productString == null) {
                            throw new ReflectionBadParameterException();
                        }

                        b.writeInt32(productString.productId);
                        b.writeUtf8String(productString.stringValue, 65535);
                    }
                }
                break;
            // A tag that matches no case writes only the tag byte, with no payload after it.
            default:
                break;
        }
    }

    /**
     * A map is written as its int32 handle followed by its attribute pairs; a null map throws
     * instead of being written as an absent value.
     */
    private static void writeMap(ReflectionBufferOut b,
                                 TiMapSelectionMap data) throws ReflectionBadParameterException, ReflectionMarshalFailureException {

        if (data == null) {
            throw new ReflectionBadParameterException();
        }

        b.writeInt32(data.handle);
        writeAttributePairs(b, data.attributes);
    }

    /**
     * Writes latitude before longitude as int32 micro-degree values, and the order must match on
     * the reading side.
     */
    private static void writeWgs84CoordinatePair(ReflectionBufferOut b,
                                                 TiMapSelectionWGS84CoordinatePair data) throws ReflectionBadParameterException, ReflectionMarshalFailureException {

        if (data == null) {
            throw new ReflectionBadParameterException();
        }

        b.writeInt32(data.latitudeMicroDegrees);
        b.writeInt32(data.longitudeMicroDegrees);
    }

    /**
     * Writes a one-byte count and then each pair as an int16 key followed by its tagged value; for
     * two pairs the output is count 2, key one, value one, key two, value two.
     */
    private static void writeAttributePairs(ReflectionBufferOut b,
                                            TiMapSelectionAttributePair[] data) throws ReflectionBadParameterException, ReflectionMarshalFailureException {

        if (data == null) {
            throw new ReflectionBadParameterException();
        } else if (data.length > 255) {
            throw new ReflectionBadParameterException();
        } else {
            // The count is written before the elements and cannot be corrected later, so the
            // length checks above must run first.
            b.writeUint8(data.length);
            for (int i = 0; i<data.length; i++) {

                TiMapSelectionAttributePair attributePair = data[i];
                if (attributePair == null) {
                    throw new ReflectionBadParameterException();
                }

                b.writeInt16(attributePair.key);
                writeAttributeValue(b, attributePair.value);
            }
        }
    }

    /**
     * Reads a one-byte count and then that many int16 values; a count of 0 returns an empty array
     * rather than null.
     */
    private static short[] readInt16Array(ReflectionBufferIn b) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {

        // readUint8 yields 0 to 255, so the value always fits the array allocation below.
        short len = b.readUint8();
        if (len > 255) {
            throw new ReflectionMarshalFailureException();
        } else {
            short[] poll = new short[len];
            for (int i = 0; i<len; i++) {
                poll[i] = b.readInt16();
            }
            return poll;
        }
    }

    /**
     * Sends selector 4 with the handle and then a presence flag: for handle 7 and a null map the
     * message is 140, 4, 7, false; a map, when present, follows a true flag.
     */
    @Override
    public final void ActiveMap(int handle, TiMapSelectionMap activeMap) throws ReflectionBadParameterException,
														ReflectionChannelFailureException,
														ReflectionMarshalFailureException {


        // Rewinding the shared buffer discards the previous message, so getSize then reports only
        // this message's bytes.
        outBuffer.resetPosition();
        outBuffer.writeUint16(140);
        outBuffer.writeUint8(4);
        
        outBuffer.writeInt32(handle);
        if (activeMap == null) {
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            writeMap(outBuffer, activeMap);
        }

        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Sends selector 11 with the patch file id written as one unsigned byte, although the
     * parameter is a short.
     */
    @Override
    public final void MapShareInvalidServerPatchFile(short patchFileId) throws ReflectionChannelFailureException,
														ReflectionMarshalFailureException {


        outBuffer.resetPosition();
        outBuffer.writeUint16(140);
        outBuffer.writeUint8(11);
        
        outBuffer.writeUint8(patchFileId);

        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Sends selector 7 with the share id followed by a count-prefixed int32 array; null or more
     * than 255 entries throws before the message is posted.
     */
    @Override
    public final void MapShareInventory(int shareId, int[] availablePatchFiles) throws ReflectionBadParameterException,
														ReflectionChannelFailureException,
														ReflectionMarshalFailureException {


        outBuffer.resetPosition();
        outBuffer.writeUint16(140);
        outBuffer.writeUint8(7);
        
        outBuffer.writeInt32(shareId);
        {
    		if (availablePatchFiles == null) {
				throw new ReflectionBadParameterException();
	        } else if (availablePatchFiles.length > 255) {
				throw new ReflectionBadParameterException();
	        } else {
    	    	outBuffer.writeUint8(availablePatchFiles.length);
        		for (int x1 = 0; x1 < availablePatchFiles.length; x1++) {
					outBuffer.writeInt32(availablePatchFiles[x1]);
				}
			}
        }

        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Sends selector 9; the applied count is a short written as one unsigned byte.
     */
    @Override
    public final void MapSharePatchesApplied(int shareId, short mapPatchesAppliedCount) throws ReflectionChannelFailureException,
														ReflectionMarshalFailureException {


        outBuffer.resetPosition();
        outBuffer.writeUint16(140);
        outBuffer.writeUint8(9);
        
        outBuffer.writeInt32(shareId);
        outBuffer.writeUint8(mapPatchesAppliedCount);

        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Sends selector 10 with only the share id.
     */
    @Override
    public final void MapSharePatchesAvailable(int shareId) throws ReflectionChannelFailureException,
														ReflectionMarshalFailureException {


        outBuffer.resetPosition();
        outBuffer.writeUint16(140);
        outBuffer.writeUint8(10);
        
        outBuffer.writeInt32(shareId);

        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Sends selector 12 with the share id, the total as an int32 and the completed count as an
     * int16.
     */
    @Override
    public final void MapShareProgressIndication(int shareId, int totalPatchFiles, short completedPatchFiles) throws ReflectionChannelFailureException,
														ReflectionMarshalFailureException {


        outBuffer.resetPosition();
        outBuffer.writeUint16(140);
        outBuffer.writeUint8(12);
        
        outBuffer.writeInt32(shareId);
        outBuffer.writeInt32(totalPatchFiles);
        outBuffer.writeInt16(completedPatchFiles);

        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Sends selector 2 with a one-byte count and then each map in array order; a null element
     * throws from writeMap after earlier maps have already been written to the buffer.
     */
    @Override
    public final void Maps(TiMapSelectionMap[] maps) throws ReflectionBadParameterException,
														ReflectionChannelFailureException,
														ReflectionMarshalFailureException {


        outBuffer.resetPosition();
        outBuffer.writeUint16(140);
        outBuffer.writeUint8(2);
        
        {
    		if (maps == null) {
				throw new ReflectionBadParameterException();
	        } else if (maps.length > 255) {
				throw new ReflectionBadParameterException();
	        } else {
    	    	outBuffer.writeUint8(maps.length);
        		for (int x1 = 0; x1 < maps.length; x1++) {
					writeMap(outBuffer, maps[x1]);
				}
			}
        }

        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Sends selector 5 with no arguments, so the message is only the header value and the
     * selector.
     */
    @Override
    public final void MapsUpdated() throws ReflectionChannelFailureException,
														ReflectionMarshalFailureException {


        outBuffer.resetPosition();
        outBuffer.writeUint16(140);
        outBuffer.writeUint8(5);
        

        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * The cast means binding a handler that is not an iMapSelectionFemale throws
     * ClassCastException, and the peer field is left unchanged in that case.
     */
    @Override
    public final void __bindPeer(ReflectionHandler peer) {
        this.peer = (iMapSelectionFemale) peer;
    }

    /**
     * Reads a selector byte, decodes that request's arguments in wire order and calls the matching
     * peer method; the returned count comes from the input buffer.
     */
    @Override
    public final int __handleMessage(ReflectionBufferIn b, long received) throws ReflectionBadParameterException,
														ReflectionChannelFailureException,
														ReflectionInactiveInterfaceException, 
														ReflectionMarshalFailureException, 
														ReflectionOutOfDataException,
														ReflectionUnknownFunctionException {

        // Checked before anything is read, so an inactive interface consumes no input.
        if (peer == null) {
            throw new ReflectionInactiveInterfaceException("iMapSelection is inactive");
        }

        final short action = b.readUint8();
        switch (action) {
        
            // Selector 1 carries a count-prefixed int16 array that is passed to GetMaps.
            case 1:
            	{
            		short[] reserved = null;
                	reserved = readInt16Array(b);
                    peer.GetMaps(reserved);
                }
                break;
            
            case 3:
            	{
            		int handle = 0;
                	handle = b.readInt32();
                	// The optional value is preceded by a bool flag; when the flag is false
                	// nothing more is read and null is passed on.
                	Integer reserved = null;
                	if (b.readBool())
                    	reserved = b.readInt32();
                    peer.RequestMapActivation(handle, reserved);
                }
                break;
            
            // Selector 6 carries only a share id.
            case 6:
            	{
            		int shareId = 0;
                	shareId = b.readInt32();
                    peer.RequestMapShareInventory(shareId);
                }
                break;
            
            // Selector 8 reads the share id before the patch file count, and that order must match
            // the sender's.
            case 8:
            	{
            		int shareId = 0;
                	shareId = b.readInt32();
                	int patchFilesCount = 0;
                	patchFilesCount = b.readInt32();
                    peer.RequestApplyMapSharePatches(shareId, patchFilesCount);
                }
                break;
            
            // Any other selector throws, after the selector byte itself has been read.
            default:
                throw new ReflectionUnknownFunctionException();
        }

        // Reports the buffer's consumed-byte count after decoding, which tells the caller how much
        // input this message used.
        return b.bytesConsumed();
    }
}
