/*
 * Reverses the XOR masking of a chunk file's offset table in place. perform opens the file for
 * reading and writing and builds a ChunkFileHeader from its first 4 bytes. When that header's
 * encryption flag is set, it reads the (number of chunks + 1) 4-byte words that follow and XORs
 * them with a key from getHeaderKey. It then writes the result back over the same bytes. The same
 * File is returned, so later steps read the unmasked table; with the flag clear the file is left
 * untouched.
 */
package com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.action;

import android.text.TextUtils;

import com.obsatro.navui.sigpromptkit.voices.recordedvoices.RecordedVoicesIdManager;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.ChunkFileHeader;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.ChunkFileReader.ChunkFileReadingException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

/**
 * {@link ChunkFileAction} responsible for un-xoring header data .
 */
public class XorHeaderAction implements ChunkFileAction{

    private final RecordedVoicesIdManager idManager;

    public XorHeaderAction(RecordedVoicesIdManager idManager){
        this.idManager = idManager;

    }

    @Override
    public File perform(File actionFile) {
        RandomAccessFile raf = null;
        try{
            raf = new RandomAccessFile(actionFile,"rw");
            byte[] headerLength = new byte[4];
            int result = raf.read(headerLength);
            if(result!=4){
                throw new ChunkFileReadingException("Error reading chunk file header during XOR action");
            }
            ChunkFileHeader chunkFileHeader = new ChunkFileHeader(headerLength);
            if(chunkFileHeader.getEncryptionFlagValue()) { // Only decrypt if needed
                // Computed as a long so a large chunk count cannot overflow; with 3 chunks the
                // table is 16 bytes and must fit in the file after its first 4 bytes, while a
                // negative count gives a negative size and is rejected.
                long expectedHeaderDataSize = ((long) chunkFileHeader.getNumberOfChunks() + 1) * 4;
                if (expectedHeaderDataSize < 0 || expectedHeaderDataSize > raf.length() - 4) {
                    throw new ChunkFileReadingException("Unable to read chunk file header");
                }
                int headerDataSize = (int) expectedHeaderDataSize;
                byte[] headerData = new byte[headerDataSize];
                int readOffset = 4;
                result = raf.read(headerData, 0, headerDataSize);
                if(result != headerDataSize){
                    throw new ChunkFileReadingException("Unable to read chunk file header");
                }
                byte[] key = getHeaderKey(actionFile.getAbsolutePath());
                // The read moved the file pointer past the table, so it is set back to byte 4
                // first; the write then replaces exactly the bytes that were read.
                raf.seek(readOffset);
                byte[] xoredHeaderData = xorBytes(headerData,key);
                // Write the data
                raf.write(xoredHeaderData,0,headerDataSize);
            }
        } catch (FileNotFoundException fnfex){
            throw new ChunkFileReadingException(fnfex);
        } catch (IOException ioex){
            throw new ChunkFileReadingException(ioex);
        } finally{
           try{
               if(raf!=null){raf.close();}
           } catch (IOException ioex){
               throw new ChunkFileReadingException (ioex);
           }
        }
        return actionFile;
    }

    /**
     * Here getMediaId receives the absolute path, while DecryptAction passes only the file name;
     * the first non-empty id is encoded as UTF-8, and if all three are empty the action fails.
     */
    private byte[] getHeaderKey(String filePath){
        // The key is the media id, else the device id, else the machine id
        byte[] key = null;

        String chunkId = idManager.getMediaId(filePath);
        try{
            if(!TextUtils.isEmpty(chunkId)){
                key = chunkId.getBytes("UTF-8");
            } else if(!TextUtils.isEmpty(idManager.getDeviceId())){
                key = idManager.getDeviceId().getBytes("UTF-8");
            } else if(!TextUtils.isEmpty(idManager.getMachineId())){
                key = idManager.getMachineId().getBytes("UTF-8");
            }
        } catch (UnsupportedEncodingException uex){
            throw new ChunkFileReadingException("Unsupported encoding trying to read bytes."+uex.getMessage());
        }
        if(key==null){
            throw new ChunkFileReadingException("Unable to determine header decrypt key.");
        }
        return key;
    }

    private static byte[] xorBytes(byte[] dst,byte[] key){
        byte[] xored = new byte[dst.length];
        // The first byte is left as zero
        for (int i=xored.length-1;i>0;i--){
            // Each output byte XORs the key byte at i modulo the key length with the masked byte
            // at i and the masked byte before it; with a 3-byte key, index 4 uses key[1], dst[4]
            // and dst[3].
            xored[i] = (byte) (((key[i%key.length] ^ dst[i]) ^ dst[i-1])&0x00FF);
        }
        return xored;
    }
}
