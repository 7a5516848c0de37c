/*
 * Android bound service exposing the app's API to clients through a binder. onCreate obtains the
 * shared AppContext from SystemApplication, applies the saved theme and view factory, and
 * registers a SigApiContext under the name "ApiKit". onDestroy removes that kit and releases the
 * AppContext. Each session request on the binder creates a new ApiSession bound to this service.
 */
package com.obsatro.navui.api;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.LayoutInflater;

import com.obsatro.navapp.Build$Version;
import com.obsatro.navui.api.util.Log;
import com.obsatro.navui.api.util.LogUtils;
import com.obsatro.navui.apikit.ApiContext;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.sigapikit.SigApiContext;
import com.obsatro.navui.systemport.SystemApplication;
import com.obsatro.navui.util.BroadcastManager;
import com.obsatro.navui.util.Theme;

@SuppressLint("UseSparseArrays")
public class ApiService extends Service {
	/**
	 * The same binder is returned from every onBind, while sessions are created per call;
	 * getSession2 passes along the client's requested API level.
	 */
	private final IApiService$Stub binder = new IApiService$Stub() {
		@Override
		public IApiSession getSession() {
			return new ApiSession(ApiService.this);
		}

		@Override
		public IApiSession getSession2(final int apiLevel) {
			return new ApiSession(ApiService.this, apiLevel);
		}
	};

	private AppContext appContext;
	private ApiContext apiContext;

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.setupLogs();
		boolean entryEnabled = Log.entryEnabled;
		if (Log.infoEnabled) {
			new StringBuilder("API_LEVEL[").append(Build$Version.API_LEVEL).append("]");
		}

		// Init BroadcastManager instance
		BroadcastManager.INSTANCE.initialise(getApplicationContext());
		
		// Must come before the theme, view factory and kit registration steps, which all use
		// appContext.
		appContext = ((SystemApplication) getApplication()).getAppKit();
		// Set the theme, for this service
		Theme.apply(this, Theme.getSavedThemeResId(appContext, appContext.getSystemPort().getSettings("com.obsatro.navui.settings").getString("com.obsatro.navui.setting.themeid", "")));
		// Set the custom view factory on both layout inflaters
		LayoutInflater vkLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // LayoutInflater accepts a factory only once and throws if one is already set, so each
        // inflater gets the view kit's factory only when it has none. Both the service's inflater
        // and the application context's are set, so views inflated through either use it.
        if(vkLayoutInflater.getFactory() == null) {
            vkLayoutInflater.setFactory(appContext.getViewKit().getViewFactory());
        }
        LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
        if (layoutInflater.getFactory() == null) {
        	layoutInflater.setFactory(appContext.getViewKit().getViewFactory());
        }

		// The kit name "ApiKit" must match the one removed in onDestroy.
		apiContext = new SigApiContext(this);
		appContext.addKit(apiContext, "ApiKit");

		boolean exitEnabled = Log.exitEnabled;
	}

	@Override
	public void onDestroy() {
		boolean entryEnabled = Log.entryEnabled;
		super.onDestroy();

		appContext.removeKit("ApiKit");
		apiContext = null;

		((SystemApplication) getApplication()).releaseAppKit(appContext);
		boolean exitEnabled = Log.exitEnabled;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public AppContext getAppContext() {
		return appContext;
	}

	public ApiContext getApiContext() {
		return apiContext;
	}
}
