/*
 * Holds the Android resource identifier for the ncc_icon drawable.
 */
package com.obsatro.navcloud.connector;

public final class R$drawable {
		public static final int ncc_icon = 0x7f020610;
	}
