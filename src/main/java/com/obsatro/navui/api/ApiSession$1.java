/*
 * Runnable posted to the main looper that marks its session's task kit ready and wakes waiting
 * requests.
 */
package com.obsatro.navui.api;

class ApiSession$1 implements Runnable {

	final ApiSession session;
	
	ApiSession$1(final ApiSession session) {
		this.session = session;
	}

	@Override
	public void run() {
		session.signalTaskKitReady();
	}
}
