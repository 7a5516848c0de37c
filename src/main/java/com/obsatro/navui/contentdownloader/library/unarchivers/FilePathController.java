package com.obsatro.navui.contentdownloader.library.unarchivers;

/**
 * The FilePathController can be used to provide functionality for performing operations which involve the Unarchiver interacting with the filesystem when onFileEncountered 
 * events occur, and which would have to be done every time these onFileEncountered() events run.
 */
public interface FilePathController {
	/**
	 * This function specifies where the child Unarchiver should unpack the incoming file to, what its relative path is and the type of Unarchiver that should be used.
	 *
	 * @param relativePath Relative path to the current file for eg: files/ in ipkg
	 * @param fileName Name of the current subject file.
	 * @param fileSize Size of the current subject file.
	 * @return {@link UnpackedFileDestinationDescriptor} relating to application specific knowledge of the subject file.
	 */
	UnpackedFileDestinationDescriptor onFileEncountered(String relativePath, String fileName, long fileSize);
	
	/**
	 * This function removes subdirectories from a file path.
	 * Example: If path: test1/test2/test3/test4/test5.txt then path after removeSubdirs(path, 3): test4/test5.txt
	 *
	 * @param path : Path to the file with subdirs information
	 * @param numSubdirs : Number of subdirectories to remove from the path.
	 * @return Path to file with the first numSubdirs subdirectories removed, null if nothing is left,
	 * or the unchanged path if it has fewer subdirectories.
	 */
	String removeSubdirs(String path, int numSubdirs);
}
