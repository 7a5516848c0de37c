/*
 * Decides per tar entry: files with a positive size are left at their archive path and empty ones
 * are skipped. Both descriptors carry null classes, since neither destination needs a nested
 * unarchiver.
 */
package com.obsatro.navui.contentdownloader.library.unarchivers;

/**
 * Implementation of the {@link com.obsatro.navui.contentdownloader.library.unarchivers.FilePathController} for tar files.
 */
public class TarFilePathController extends AbstractFilePathController {

	@Override
	public UnpackedFileDestinationDescriptor onFileEncountered(String relativePath, String fileName, long fileSize) {
		if (fileSize > 0) {
			return new GenericUnpackedFileDestinationDescriptor<AbstractUnarchiver,FilePathController>
			(relativePath, UnpackedFileDestinationDescriptor.Destination.LEAVE_UNCHANGED, null, null);
		}
		return new GenericUnpackedFileDestinationDescriptor<AbstractUnarchiver,FilePathController>
		(relativePath, UnpackedFileDestinationDescriptor.Destination.SKIP, null, null);
	}
}
