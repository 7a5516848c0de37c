/*
 * Decrypts a chunk file through the DRM library into a new temporary file. perform gets three ids
 * from the id manager: the media id, derived from the file name, plus the device and machine ids.
 * It opens a DRM content handle with them, then streams the file from the DRM content offset
 * through decryptContent in 1024-byte blocks. The output goes to a file named after the original
 * with a .dec suffix. The input file is left unchanged and the decrypted copy is returned.
 * Failures are raised as ChunkFileReadingException.
 */
package com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.action;

import com.obsatro.navui.audiodrmkit.Drm;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.RecordedVoicesIdManager;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.ChunkFileReader.ChunkFileReadingException;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.parser.TemporaryFilesManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * {@link ChunkFileAction} responsible for decrypting chunk files.
 */

public class DecryptAction implements ChunkFileAction{

    private final Drm drm;
    private final TemporaryFilesManager tempFilesManager;
    private final RecordedVoicesIdManager idManager;

    public DecryptAction(Drm drm,TemporaryFilesManager tempFilesManager,RecordedVoicesIdManager idManager){
        this.drm = drm;
        this.tempFilesManager = tempFilesManager;
        this.idManager=idManager;
    }

    @Override
    public File perform(File actionFile) {
        String chunkId = idManager.getMediaId(actionFile.getName());
        String deviceId = idManager.getDeviceId();
        String machineId = idManager.getMachineId();
        int handle = drm.getContentHandle(actionFile.getAbsolutePath(),deviceId,new String[]{machineId},chunkId);
        // A handle of -1 is the failure value checked here; no stream has been opened yet, so
        // nothing needs closing.
        if(handle==-1){
            throw new ChunkFileReadingException("Unable to retrieve handle from Drm for file: "+ actionFile.getName());
        }
        FileInputStream inOpenedFile = null;
        FileOutputStream outOpenedFile = null;
        try{
            inOpenedFile= new FileInputStream(actionFile);
            // The temp file is created only after the input stream opens, so an unreadable input
            // never gets as far as creating a .dec file.
            File decryptedFile = tempFilesManager.createTempFile(actionFile.getName()+".dec");
            if(decryptedFile==null){
                throw new ChunkFileReadingException("Unable to create a temporary chunk file for decryption");
            }
            outOpenedFile = new FileOutputStream(decryptedFile);
            decryptStream(handle,inOpenedFile,outOpenedFile);
            return decryptedFile;
        } catch (IOException ex){
            throw new ChunkFileReadingException(ex);
        } finally{
            // Both streams are closed here whether decryption succeeded or not; an exception
            // thrown while closing replaces any exception already in flight.
            try {
                if (inOpenedFile != null) {
                    inOpenedFile.close();
                }
                if (outOpenedFile != null) {
                    outOpenedFile.close();
                }
            } catch (IOException ex){
                throw new ChunkFileReadingException(ex);
            }
        }
    }

    private void decryptStream(int handle,FileInputStream fis,FileOutputStream fos) throws IOException{
        int offset = drm.contentStartOffset(handle);
        if(offset<0){
            throw new ChunkFileReadingException("Unable to retrieve DRM content offset");
        }
        // The size comes from the channel, so it counts the whole file; with an offset of 100 in a
        // 5000-byte file, 100 bytes are skipped and 4900 remain to decrypt.
        int totalSize = (int)fis.getChannel().size();
        if(offset>0){
            if (fis.skip(offset) != offset) {
                throw new ChunkFileReadingException("Unable to skip to drm data offset");
            }
            totalSize = totalSize - offset;
        }
        int totalRead = 0;
        byte[] bytesReadBuffer = new byte[1024];
        int result = -1;
        while(totalRead <totalSize){
            int bytesRead = fis.read(bytesReadBuffer);
            // Decryption runs in place, with the same buffer as source and destination, and only
            // the bytesRead bytes just read are passed on and written.
            result = drm.decryptContent(handle,bytesReadBuffer,bytesReadBuffer,bytesRead);
            if(result!=0){
                throw new ChunkFileReadingException("Error decrypting chunk file");
            }
            fos.write(bytesReadBuffer,0,bytesRead);
            totalRead = totalRead+bytesRead;

        }
    }
}
