package com.obsatro.navui.mobileappkit.lifecycle.hooks;
import com.obsatro.navui.appkit.action.ObservableAction$ActionCompleteListener;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.action.ObservableAction;
import com.obsatro.navui.lifecycle.library.Hook;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookState;

/**
 * Hook to open the HomeScreen when the app has been started up.
 */
public class ShowHomeScreenHookFactory extends AbstractHookFactory {

    /**
     * Initializes the hook factory.
     *
     * @param appContext the application context
     */
    public ShowHomeScreenHookFactory(AppContext appContext) {
        super(appContext);
    }

    @Override
    public Hook createHook() {
        return new ShowHomeScreenHook(getAppContext());
    }

    /**
     * Hook to show the HomeScreen.
     */
    static class ShowHomeScreenHook extends AbstractHookFactory.AbstractHook implements ObservableAction$ActionCompleteListener {

        final AppContext appContext;

        /**
         * Initialize the hook.
         *
         * @param appContext the application context
         */
        public ShowHomeScreenHook(AppContext appContext) {
            this.appContext = appContext;
        }

        @Override
        public void run(HookCallback hookCallback) {
            super.run(hookCallback);
            post(new ShowHomeScreenRunnable(this));
        }

        @Override
        public void onActionComplete(Action action) {
            // Any action completion reported here moves the hook on. The hook registers only on
            // the home-screen action, so that action's completion is the one that ends this hook.
            setState(HookState.CONTINUE);
        }

        /**
         * Runnable to handle the homescreen launch.
         */
        static class ShowHomeScreenRunnable implements Runnable {
            final ShowHomeScreenHook hook;

            private ShowHomeScreenRunnable(ShowHomeScreenHook hook) {
                this.hook = hook;
            }

            @Override
            public void run() {
                // The cast requires newAction to return an ObservableAction for this URI; any
                // other action type would throw ClassCastException here.
                ObservableAction showHomeAction = (ObservableAction) hook.appContext.newAction(Uri.parse("action://LaunchScreen/MobileHomeScreen"));
                // The hook is added through a weak reference, so the action does not by itself
                // keep the hook reachable.
                showHomeAction.addListenerAsWeakReference(hook);
                // The listener is attached before dispatching, so a completion reported during
                // dispatch still reaches the hook.
                showHomeAction.dispatchAction();
            }
        }
    }
}
