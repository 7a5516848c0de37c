/*
 * Builds a startup hook that stays blocked until the application ID check is resolved. run() reads
 * a cached token from private shared preferences. Unless a setting suppresses the check or the
 * token is non-empty, it moves to the main thread, fetches the content kit and asks it for the app
 * ID, first waiting for the kit to become ready if needed. The reply sets the hook's final state:
 * a result reports a startup error of type 1 and continues, while an error reports type 2, clears
 * the welcome-flow-completed setting and terminates.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import android.text.TextUtils;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ObservableContext.ContextStateListener;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext.RequestListener.ResponseError;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.lifecycle.library.Hook;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookState;
import com.obsatro.navui.mobileappkit.lifecycle.util.StartupErrorReporter;
import com.obsatro.navui.systemport.SystemSettings;

/**
 * Detects when the application has not provided an application ID
 */
public class AppIdCheckHookFactory extends AbstractHookFactory {
    
    public AppIdCheckHookFactory(AppContext context) {
        super(context);
    }
    @Override
    public Hook createHook() {
        return new AppIdCheckHook(getAppContext());
    }

    static class AppIdCheckHook extends AbstractHook implements ContextStateListener, ContentContext.RequestListener<String, GenericRequestError> {
        final AppContext appContext;
        private final SystemSettings settings;
        ContentContext contentContext;

        public AppIdCheckHook(AppContext appContext) {
            this.appContext = appContext;
            settings = this.appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
        }

        @Override
        public void run(HookCallback callback) {
            super.run(callback);
            final android.content.SharedPreferences preferences = this.appContext.getSystemPort().getApplicationContext().getSharedPreferences("com.obsatro.gplay.navapp.cache", android.content.Context.MODE_PRIVATE);
            final String activeAppId = preferences.getString("LcmsRouteCacheToken", null);

            // Query only when the suppress flag is unset (it defaults to false) and the token is
            // null or empty. For example, a stored non-empty token skips straight to CONTINUE.
            boolean appIdQueryRequired = !settings.getBoolean("com.obsatro.mobile.settings.MOBILE_SUPPRESS_APP_ID_CHECK", false)
                    && TextUtils.isEmpty(activeAppId);

            if (appIdQueryRequired) {
                // The kit lookup and the request run on the main-looper handler, so a cancel()
                // before this runnable runs removes it and no request is made.
                post(new Runnable() {

                    @Override
                    public void run() {
                        contentContext = (ContentContext) appContext.getKit(ContentContext.CLASS_NAME);
                        if (contentContext.isReady()) {
                            requestAppId();
                        } else {
                            // The kit is not ready yet, so onContextReady() issues the request
                            // later; the hook stays BLOCK meanwhile.
                            contentContext.addContextStateListener(AppIdCheckHook.this);
                        }
                    }
                });


            } else {
                setState(HookState.CONTINUE);
            }
        }

        final void requestAppId() {
            contentContext.getAppId(this);
        }

        private void reportMissingAppId(int failureType) {
            StartupErrorReporter startupErrorReporter = new StartupErrorReporter(appContext);
            startupErrorReporter.reportError("2", "Missing appId", failureType);
        }

        @Override
        public void onDone(String appId) {
            reportMissingAppId(1);
            setState(HookState.CONTINUE);
        }

        @Override
        public void onError(ResponseError<GenericRequestError> error) {
            reportMissingAppId(2);
            // Written before setState(TERMINATE), so the setting is already stored when the
            // callback learns of termination.
            settings.putBoolean("com.obsatro.mobile.settings.MOBILE_WELCOME_FLOW_COMPLETED", false);
            setState(HookState.TERMINATE);
        }

        @Override
        public void onProgress(float progress) {
            // ignore
        }

        @Override
        public void onCancel() {
            // ignore
        }

        @Override
        public void onContextReady() {
            // Unregister first so that a later readiness event does not send the request a second
            // time.
            contentContext.removeContextStateListener(this);
            requestAppId();
        }

        /**
         * The hook state is left unchanged here, so it remains BLOCK unless cancelled.
         */
        @Override
        public void onContextLost() {
            // context lost, don't check, just remove
            contentContext.removeContextStateListener(this);
        }

    }
}
