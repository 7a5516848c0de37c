/*
 * Routes entries of an ar archive. Only non-empty entries whose name ends in .tar.gz are marked
 * for unpacking, by a TarUnarchiver driven by a TarFilePathController. Every other entry is
 * skipped, so nothing else in the ar is written to disk.
 */
package com.obsatro.navui.contentdownloader.library.unarchivers;

/**
 * Implementation of the {@link com.obsatro.navui.contentdownloader.library.unarchivers.FilePathController} for .ar files.
 */
public class ArFilePathController extends AbstractFilePathController {

	@Override
	public UnpackedFileDestinationDescriptor onFileEncountered(String fileRelativePath, String fileName, long fileSize) {
		// Zero-size entries carry nothing to unpack, so they are skipped whatever their name.
		if (fileSize != 0) {
			//Issue UNPACK command for .tar.gz files
			if (fileName.endsWith(".tar.gz")) {	
				return new GenericUnpackedFileDestinationDescriptor<TarUnarchiver, TarFilePathController>
				(fileRelativePath, 
						UnpackedFileDestinationDescriptor.Destination.UNPACK, 
						TarUnarchiver.class, 
						TarFilePathController.class); 
			} else {
				return new GenericUnpackedFileDestinationDescriptor<TarUnarchiver, TarFilePathController>
				(fileRelativePath,
						UnpackedFileDestinationDescriptor.Destination.SKIP, 
						TarUnarchiver.class, 
						TarFilePathController.class);
			}
		} else {
			return new GenericUnpackedFileDestinationDescriptor<TarUnarchiver, TarFilePathController>
			(fileRelativePath,
					UnpackedFileDestinationDescriptor.Destination.SKIP, 
					TarUnarchiver.class, 
					TarFilePathController.class);
		}
	}

}
