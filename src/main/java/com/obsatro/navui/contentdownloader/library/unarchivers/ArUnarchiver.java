/*
 * Extracts an ar archive entry by entry on top of the commons-compress ar reader. For each file
 * entry it asks the FilePathController where the entry goes; without a controller, the entry stays
 * at its archive path. An entry is either skipped, written under the item's destination at its own
 * or a controller-given path, or, for UNPACK, read whole into memory, gunzipped and handed to a
 * nested unarchiver built by the descriptor. The archive stream is closed in the finally block
 * whether extraction ends normally or by exception.
 */
package com.obsatro.navui.contentdownloader.library.unarchivers;

import com.obsatro.navui.contentdownloader.library.StreamWrapper;
import com.obsatro.navui.contentdownloader.library.impl.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveInputStream;

/**
 * An Unarchiver implementation that unarchives AR archives.
 */
public class ArUnarchiver extends CommonsCompressUnarchiver {

	public ArUnarchiver(StreamWrapper wrapper, InputStream in, byte[] buffer) {
		super(wrapper, in, buffer);
	}

	public ArUnarchiver(StreamWrapper wrapper, InputStream in, byte[] buffer, FilePathController filePathController) {
		super(wrapper, in, buffer, filePathController);
	}

	/**
	 * Duplicates the parent's check because that one is private. The root gets a trailing
	 * separator so that root /dl does not accept /dl2/x. Canonical paths resolve .. segments, so
	 * an entry such as ../x lands outside and raises IOException.
	 */
	private static void ensureInsideDestination(String destinationRoot, String file) throws IOException {
		String root = new File(destinationRoot).getCanonicalPath();
		if (!root.endsWith(File.separator)) {
			root += File.separator;
		}
		if (!new File(file).getCanonicalPath().startsWith(root)) {
			throw new IOException("Archive entry resolves outside the destination directory: " + file);
		}
	}

	@Override
	final ArchiveInputStream createArchiveInputStream() {
		return new org.apache.commons.compress.archivers.ar.ArArchiveInputStream(
				getInputStream());
	}

	/* (non-Javadoc)
	 * @see com.obsatro.navui.contentdownloader.library.unarchivers.Unarchiver#unarchive()
	 */
	@Override
	public void unarchive() throws IOException, InterruptedException {
		ArchiveInputStream inputStream = null;
		try {
			inputStream = createArchiveInputStream();
			ArchiveEntry entry;
			while ((entry = inputStream.getNextEntry()) != null) {
				if (!entry.isDirectory()) {
					String fileName = entryFileName(entry);
					UnpackedFileDestinationDescriptor fileDescriptor;
					if (filePathController != null) {
						fileDescriptor = filePathController.onFileEncountered(entryParentPath(entry), fileName, entry.getSize());
					} else {
						fileDescriptor = new GenericUnpackedFileDestinationDescriptor<AbstractUnarchiver,FilePathController>
						(entryParentPath(entry), UnpackedFileDestinationDescriptor.Destination.LEAVE_UNCHANGED, AbstractUnarchiver.class,
								FilePathController.class);
					}
					if (fileDescriptor != null && fileDescriptor.getDestination() != UnpackedFileDestinationDescriptor.Destination.SKIP ) {
						String tempdestination = null;
						if (fileDescriptor.getDestination() == UnpackedFileDestinationDescriptor.Destination.LEAVE_UNCHANGED) {
							tempdestination = entryDestinationDir(entry, getParent().getItem());
						} else if (fileDescriptor.getDestination() == UnpackedFileDestinationDescriptor.Destination.LEAVE_DIFFERENT_PATH) {
							String relativePath = fileDescriptor.getRelativePath();
							tempdestination = getParent().getItem().getDestination() + File.separator + relativePath;
						} else {
							if (fileDescriptor.getDestination() == UnpackedFileDestinationDescriptor.Destination.UNPACK) {
								// The whole entry is buffered: a 5000-byte entry gives a 5000-byte
								// array. The ByteArrayInputStream wraps this same array, so what
								// readFully fills in afterwards is what the gunzip stream reads.
								byte[] bytes = new byte[(int) entry.getSize()];
								ByteArrayInputStream zippedFileInputStream = new ByteArrayInputStream(bytes);
								if (readFully(inputStream, bytes) != -1) {
									InputStream fileInputStream = new GZIPInputStream(zippedFileInputStream);
									// The nested unarchiver reuses this unarchiver's buffer, which
									// works because the outer loop does not read again until the
									// nested unarchive() has returned.
									Unarchiver innerUnarchiver = fileDescriptor.createUnarchiver(getParent(), fileInputStream, getBuffer());
									innerUnarchiver.unarchive();
								}
							}
							// UNPACK and any other remaining destination end here, so no file is
							// written for this entry.
							continue;								
						}
						final String destination = tempdestination;
						final String file = destination + fileName;
						ensureInsideDestination(getParent().getItem().getDestination() + File.separator, file);
						FileUtil.createDirectoryIfNotExists(destination);

						OutputStream fileOutputStream = FileUtil.createFileStream(new File(file), !getParent().getItem().override()); 
						try {
						int length;
						// The ar reader returns -1 at the end of the current entry, so this copies
						// just this entry. The shutdown flag is checked after each chunk and
						// aborts with InterruptedException, with the finally still closing the
						// file.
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

		} catch (IOException e) {
			// The caller reports the failure: the files may be incomplete.
			throw e;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					//We are finishing, nothing to do really
				}
			}
		}
	}
}
