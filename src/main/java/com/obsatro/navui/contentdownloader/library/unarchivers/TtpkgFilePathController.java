/*
 * Routes entries of a ttpkg archive by their place in it. At the top level, an entry named files
 * is left at its path, .ipk packages are unpacked by an ArUnarchiver driven by an
 * ArFilePathController, and anything else is skipped. Deeper entries are written under the
 * destination with their first directory stripped.
 */
package com.obsatro.navui.contentdownloader.library.unarchivers;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Implementation of the {@link com.obsatro.navui.contentdownloader.library.unarchivers.FilePathController} for ttpkg files.
 */
public class TtpkgFilePathController extends AbstractFilePathController {

	private static final String[] TOP_LEVEL_NAMES = {"files"};
	private static final Set<String> TOP_LEVEL_NAME_SET = new HashSet<String>(Arrays.asList(TOP_LEVEL_NAMES));

	@Override
	public UnpackedFileDestinationDescriptor onFileEncountered(String fileRelativePath, String fileName, long fileSize) {
		// TextUtils.isEmpty is true for null or an empty string, and both mean the entry sits at
		// the archive root.
		if (TextUtils.isEmpty(fileRelativePath)) {
			if (TOP_LEVEL_NAME_SET.contains(fileName)) {

				return new GenericUnpackedFileDestinationDescriptor<ArUnarchiver,ArFilePathController>
				("",
						UnpackedFileDestinationDescriptor.Destination.LEAVE_UNCHANGED, 
						ArUnarchiver.class, 
						ArFilePathController.class);
			} else if (fileName.endsWith(".ipk")) {
				return new GenericUnpackedFileDestinationDescriptor<ArUnarchiver,ArFilePathController>
				("",
						UnpackedFileDestinationDescriptor.Destination.UNPACK,
						ArUnarchiver.class, 
						ArFilePathController.class);
			} else {
				return new GenericUnpackedFileDestinationDescriptor<ArUnarchiver,ArFilePathController>
				("",
						UnpackedFileDestinationDescriptor.Destination.SKIP,
						ArUnarchiver.class, 
						ArFilePathController.class);
			}
		}

		// With '/' as separator, files/maps/ becomes maps/, so files/maps/a.bin is written to the
		// destination's maps/ directory.
		String tempRelativePath = this.removeSubdirs(fileRelativePath, 1);
		return new GenericUnpackedFileDestinationDescriptor<ArUnarchiver,ArFilePathController>
		(tempRelativePath,
				UnpackedFileDestinationDescriptor.Destination.LEAVE_DIFFERENT_PATH, 
				ArUnarchiver.class, 
				ArFilePathController.class);
	}
}
