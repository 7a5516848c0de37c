/*
 * Runnable posted by ApiSession.release that closes the session's internal client on the main
 * looper thread.
 */
package com.obsatro.navui.api;

class ApiSession$2 implements Runnable {

	final ApiSession session;
	
	ApiSession$2(final ApiSession session) {
		this.session = session;
	}

	@Override
	public void run() {
		session.navAppClient.close();
	}
}
