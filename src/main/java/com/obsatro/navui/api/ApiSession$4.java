/*
 * Runnable posted to the main looper by ApiSession.request that runs one client request through
 * reflection against the session's internal client. At run time it checks the closed flag and task
 * kit readiness again, since either may have changed after posting. A failed invocation is
 * reported as an exception, and a lost task kit as LOST_CONNECTION; both paths release the
 * session.
 */
package com.obsatro.navui.api;

import com.obsatro.navapp.internals.ReflectionInvoker;
import com.obsatro.navapp.internals.ReflectionUtils;

class ApiSession$4 implements Runnable {

	final ApiSession session;
	final ApiMessage message;
	final int requestId;
	
	ApiSession$4(final ApiSession session, final ApiMessage message, final int requestId) {
		this.session = session;
		this.message = message;
		this.requestId = requestId;
	}
	
	@Override
	public void run() {

		if (!session.closed.get()) {
			if (session.taskKitReady) {

				try {
					// The session itself is passed along, and it implements ProxyCallbackListener.
					ReflectionInvoker.invokeRequest(session.navAppClient, message.getObject(), session, session.apiLevel);
				}
				catch (Throwable t) {

					ReflectionUtils.isInternalExceptionClass(t.getClass());

					// callbackWithException releases the session, so one failing request ends the
					// whole session.
					session.callbackWithException(ReflectionUtils.createInvokeException(t, message.getObject()), requestId);
				}
			}
			else {
				// task kit is not ready, report to client
				session.callbackWithError(requestId, NavAppErrorCode.LOST_CONNECTION);
			}
		}
	}
}
