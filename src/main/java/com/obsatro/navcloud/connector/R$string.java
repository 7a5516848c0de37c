/*
 * Holds the Android resource identifier for the ncc_app_name string.
 */
package com.obsatro.navcloud.connector;

public final class R$string {
		public static final int ncc_app_name = 0x7f0809f0;
	}
