package com.obsatro.navcloud.common.iam;

/**
 * The wrong credentials are provided to the IAM client.
 */
public class BadCredentialException extends Exception {
	/**
	 * Checked exception, passed through retrieveResponse unchanged.
	 */
	public BadCredentialException(String message) {
		super(message);
	}
}
