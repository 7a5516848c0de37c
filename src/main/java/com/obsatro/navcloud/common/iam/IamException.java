package com.obsatro.navcloud.common.iam;

/**
 * The IAM service threw an exception.
 */
public class IamException extends Exception {
	private final int statusCode;

	/**
	 * statusCode holds the HTTP response code that caused the failure, such as 500 or 503.
	 */
	public IamException(String message, int statusCode) {
		super(message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
