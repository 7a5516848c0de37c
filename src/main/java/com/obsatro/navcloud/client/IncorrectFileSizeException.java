/*
 * Validation failure whose message names the file, the allowed size range of 1 to maxFileSize
 * bytes, and the actual size.
 */
package com.obsatro.navcloud.client;

public class IncorrectFileSizeException extends FileValidationException {

	private static final long serialVersionUID = 1L;

	public IncorrectFileSizeException(String fileName, long maxFileSize, long fileSize) {
		super(String.format("File size of %s should be from 1 to %d bytes, but actual length is %d bytes", fileName,
				maxFileSize, fileSize));
	}
}
