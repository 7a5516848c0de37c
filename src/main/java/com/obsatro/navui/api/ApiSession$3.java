/*
 * Runnable that hands an internal reply to the session's client callback while holding the
 * callback lock, unless the session has already closed. Its session, message and request id fields
 * must be assigned before run, since run reads all three.
 */
package com.obsatro.navui.api;

import android.os.RemoteException;

import com.obsatro.navui.api.util.Log;

class ApiSession$3 implements Runnable {

	ApiSession session;
	
	ApiMessage message;
	int requestId;
	
	@Override
	public void run() {

		// A closed session drops the reply and only builds a log message.
		if (!session.closed.get()) {
			// Holding callbackLock stops release from clearing the callback between the null check
			// and the call.
			session.callbackLock.lock();
			try {
				if (session.callback != null) {
					session.callback.internalReply(requestId, message);
				}
			}
			catch (RemoteException e) {
				// the client process is gone, nothing to reply to
			}
			finally {
				session.callbackLock.unlock();
			}
		}
		else {
			if (Log.infoEnabled) {
				StringBuilder builder = new StringBuilder();
				builder.append("session closed before replying to internal request[").append(requestId).append("]");
			}
		}
	}
}
