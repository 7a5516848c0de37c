package com.obsatro.navui.contentdownloader.library.unarchivers;

import java.io.File;

/**
 * Abstract base class of all implementations of {@link FilePathController}. To be used as a no op {@link FilePathController}.
 *
 */
public class AbstractFilePathController implements FilePathController {

	@Override
	public UnpackedFileDestinationDescriptor onFileEncountered(String fileRelativePath, String fileName, long fileSize) {
		// No destination is known without further context, so the file is skipped.
		return new GenericUnpackedFileDestinationDescriptor<AbstractUnarchiver, FilePathController>("", 
		        UnpackedFileDestinationDescriptor.Destination.SKIP, AbstractUnarchiver.class, FilePathController.class);
	}

	@Override
	public String removeSubdirs(String path, int numSubdirs) {
		int dirLevel = 0;
		for (int i = 0; i < path.length(); i++) {
			if (path.charAt(i) == File.separatorChar && ++dirLevel == numSubdirs) {
				if (i + 1 == path.length()) {
					path = null; // nothing is left after the separator
					break;
				}
				path = path.substring(i + 1);
				break;
			}
		}
		return path;
	}
}
