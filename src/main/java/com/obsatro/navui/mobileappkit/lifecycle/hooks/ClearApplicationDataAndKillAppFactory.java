/*
 * Factory whose createHook builds a new ClearApplicationDataAndKillAppHook from the factory's app
 * context on every call.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.Hook;

public class ClearApplicationDataAndKillAppFactory extends AbstractHookFactory {

	public ClearApplicationDataAndKillAppFactory(AppContext appContext) {
		super(appContext);
	}

	@Override
	public Hook createHook() {
		return new ClearApplicationDataAndKillAppFactory$ClearApplicationDataAndKillAppHook(getAppContext());
	}
}
