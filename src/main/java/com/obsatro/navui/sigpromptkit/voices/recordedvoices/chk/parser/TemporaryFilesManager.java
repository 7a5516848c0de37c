package com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.parser;

import com.obsatro.navui.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * This class manages the temporary directory and the temporary files created while processing chunk files.
 */
public class TemporaryFilesManager {

    private final File directory;
    private final int permissions;

    /**
     * Empties an existing directory, or replaces a plain file at that path with a directory.
     * Failures are only logged, so later file creation may fail.
     */
    public TemporaryFilesManager(String temporaryDirName,int permissions) {
        this.permissions=permissions;
        if(Log.verboseEnabled){
            new StringBuilder("Initializing with permissions: ").append(Integer.toOctalString(permissions));
        }
        directory = new File(temporaryDirName);
        if(directory.exists()){
            if(directory.isDirectory()){
                deleteFilesIn(directory);
            } else if(!directory.delete()){
                if(Log.errorEnabled){
                  new StringBuilder("Cant delete dir : ").append(directory.getAbsolutePath());
                }
            } else if(!directory.mkdirs()){
               if(Log.errorEnabled){
                   new StringBuilder("Cant create dir : ").append(directory.getAbsolutePath());
               }
            }
        } else if(!directory.mkdirs()){
            if(Log.errorEnabled){
                new StringBuilder("Cant create dir : ").append(directory.getAbsolutePath());
            }
        }
    }

    /**
     * Deletes only direct children. A non-empty subdirectory cannot be deleted and is only logged.
     * If listFiles returns null, nothing is deleted.
     */
    private static void deleteFilesIn(File dir){
        File [] files = dir.listFiles();
        if(files!=null){
            for(File f:files){
                if(f!=null&&!f.delete()){
                    if(Log.errorEnabled){
                        new StringBuilder("Cant delete file : ").append(f.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * Close errors are ignored, because the process has already finished by this point.
     */
    private static void closeProcessStreams(Process p){
        if(p!=null){
            if(p.getInputStream()!=null){
                try{
                    p.getInputStream().close();
                }catch (IOException ioex){}
            }
            if(p.getOutputStream()!=null){
                try{
                    p.getOutputStream().close();
                }catch (IOException ioex){}
            }
            if(p.getErrorStream()!=null){
                try{
                    p.getErrorStream().close();
                }catch (IOException ioex){}
            }
        }
    }


    /**
     * Delete the temporary files created for this {@link TemporaryFilesManager}
     */
    public void deleteTemporaryFiles(){
        deleteFilesIn(directory);
    }

    /**
     * Create an temporary file with the provided name in the temporary directory
     * @param fileName the name for the file
     * @return the created file
     */
    public File createTempFile(String fileName)  throws IOException{
        // An existing file with the same name is reused: createNewFile returns false, and chmod is
        // skipped.
        File newFile = new File(directory.getAbsolutePath()+File.separator+fileName);
        boolean result = newFile.createNewFile();
        // Permissions 0 keep the default mode. Otherwise the mode is passed to chmod in octal, so
        // 0644 is sent as "644".
        if(permissions !=0&& result){
            Process p = null;
            try {
                p = Runtime.getRuntime().exec(new String[]{"chmod", "-R", Integer.toOctalString(permissions), newFile.getAbsolutePath()});
                // Waits for chmod so that the mode is set before the caller writes the file. The
                // exit code is only logged.
                p.waitFor();
                if(Log.verboseEnabled) {
                    new StringBuilder("Chmod exit code is: ").append(p.exitValue());
                }
            }catch(IOException | InterruptedException ex){
                return newFile;// Try to continue processing even if the chmod command didn't execute successfully
            } finally {
                closeProcessStreams(p);
            }
        }
        return newFile;
    }

    /**
     * Create a temporary file with the provides list of integers as data and with the provided name
     * @param fileName the name for the file
     * @param data list of integers that will be written to the file after converting them to bytes
     * @return the created file
     */
    public File createTempFile(String fileName,List<Integer> data) throws IOException{
        // FileOutputStream truncates any existing content. Each Integer is written as its low 8
        // bits, and a null element throws on unboxing.
        File newTmpFile = createTempFile(fileName);
        OutputStream outputStream=null;
        try{
             outputStream = new FileOutputStream(newTmpFile);
             for(Integer value : data){
                 outputStream.write(value);
             }
        } finally {
            if(outputStream!=null){
                outputStream.close();
            }
        }
        return newTmpFile;
    }
}
