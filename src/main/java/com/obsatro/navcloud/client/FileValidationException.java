/*
 * Signals that an input file failed validation; holds only a message.
 */
package com.obsatro.navcloud.client;

public class FileValidationException extends NavCloudException {

	private static final long serialVersionUID = 1L;

	public FileValidationException(String message) {
		super(message);
	}
}
