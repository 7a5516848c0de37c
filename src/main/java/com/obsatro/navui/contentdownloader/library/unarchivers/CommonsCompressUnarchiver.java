/*
 * Base for unarchivers built on commons-compress, whose subclasses supply the archive reader
 * through createArchiveInputStream. The default unarchive writes every non-directory entry under
 * the download item's destination at the entry's own directory path, without consulting the
 * FilePathController. The static helpers split an entry name at its last File.separator and are
 * reused by the subclasses' own unarchive loops.
 */
package com.obsatro.navui.contentdownloader.library.unarchivers;

import com.obsatro.navui.contentdownloader.library.DownloadItem;
import com.obsatro.navui.contentdownloader.library.StreamWrapper;
import com.obsatro.navui.contentdownloader.library.impl.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveInputStream;

/**
 * An {@link com.obsatro.navui.contentdownloader.library.unarchivers.Unarchiver}
 * implementation thats unarchives data from implementations from 
 * {@code  org.apache.commons.compress.archivers} package
 */
public abstract class CommonsCompressUnarchiver extends AbstractUnarchiver {

    public CommonsCompressUnarchiver(StreamWrapper parent, InputStream in, byte[] buffer) {
		super(parent, in, buffer);
	}

    public CommonsCompressUnarchiver(StreamWrapper parent, InputStream in, byte[] buffer, FilePathController filePathController) {
        super(parent, in, buffer, filePathController);
    }

    /*
     * (non-Javadoc)
	 * @see com.obsatro.navui.contentdownloader.library.unarchivers.Unarchiver#unarchive()
	 */
	@Override
	public void unarchive() throws IOException, InterruptedException {
        ArchiveInputStream inputStream = null;
        inputStream = createArchiveInputStream();
        ArchiveEntry entry;
        // Directory entries are not created here; each file's directory is created just before the
        // file is written.
        while ((entry = inputStream.getNextEntry()) != null) {
            if (!entry.isDirectory()) {
                String fileName = entryFileName(entry);
                final String destination = entryDestinationDir(entry, getParent().getItem());
                final String file = destination + fileName;
                ensureInsideDestination(getParent().getItem().getDestination() + File.separator, file);
                FileUtil.createDirectoryIfNotExists(destination);
    
                OutputStream fileOutputStream = FileUtil.createFileStream(new File(file), !getParent().getItem().override());
                try {
                int length;
                // Reads stop at the end of the current entry. The shutdown flag is polled after
                // each chunk, and an InterruptedException ends the extraction, leaving the partly
                // written file to be closed by the finally.
                while ((length = inputStream.read(getBuffer())) != -1) {
                    if(getParent().isShutdown()) {
                        throw new InterruptedException("Stop download loop");
                    }
                    fileOutputStream.write(getBuffer(), 0, length);
                }
                } finally {
                fileOutputStream.close();
                }
            }
        }
    
	}
	
	private static void ensureInsideDestination(String destinationRoot, String file) throws IOException {
	   String root = new File(destinationRoot).getCanonicalPath();
	   if (!root.endsWith(File.separator)) {
	      root += File.separator;
	   }
	   if (!new File(file).getCanonicalPath().startsWith(root)) {
	      throw new IOException("Archive entry resolves outside the destination directory: " + file);
	   }
	}

	/**
	 * With '/' as separator, the entry maps/eu/a.bin gives a.bin. A name with no separator gives
	 * lastIndexOf -1, so the whole name is kept.
	 */
	protected static String entryFileName(ArchiveEntry item) {
	   return item.getName().substring(item.getName().lastIndexOf(File.separator) + 1);
	}
	
	/**
	 * Keeps the separator in the directory part: destination /dl and entry maps/eu/a.bin give
	 * /dl/maps/eu/, so appending the file name needs no extra separator. A top-level entry gives
	 * /dl/.
	 */
	protected static String entryDestinationDir(ArchiveEntry item, final DownloadItem downloadItem) {
	   return downloadItem.getDestination() + File.separator + item.getName().substring(0, item.getName().lastIndexOf(File.separator) + 1);
	}
	
	protected static String entryParentPath(ArchiveEntry item) {
	   return item.getName().substring(0, item.getName().lastIndexOf(File.separator) + 1);
	}
	
	abstract ArchiveInputStream createArchiveInputStream();
}
