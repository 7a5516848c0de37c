/*
 * Runnable that posts an empty task to its Handler when run; if an InterruptedException is caught
 * and the scenario's failOnInterrupt flag is set, it instead posts a call to the listener's onFail
 * with the scenario's name.
 */
package com.obsatro.reflectioncontext.interaction.scenarios;

import android.os.Handler;

import com.obsatro.reflectioncontext.interaction.listeners.BaseListener;

class BaseScenario$1 implements Runnable {
	BaseScenario scenario;
	Handler handler;
	BaseListener listener;
	public void run() {
		try {
			if (false) {
				throw (InterruptedException) null;
			}
			this.handler.post(new Runnable() { public void run() {}});
		}
		catch (InterruptedException e)
		{
			if(this.scenario.failOnInterrupt)
			{
				this.handler.post(new Runnable() { public void run() { BaseScenario$1.this.listener.onFail(BaseScenario$1.this.scenario.name);}});
			}
		}
	}
}
