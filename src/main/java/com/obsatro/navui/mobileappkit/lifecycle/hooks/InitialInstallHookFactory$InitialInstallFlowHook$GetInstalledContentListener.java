/*
 * Decides, once the installed-content query answers, whether the startup install flow can be
 * skipped. onDone scans the returned pairs for a MAP entry and an APP_RESOURCE entry. With both,
 * it lets the hook continue. Otherwise it swaps the root screen to the selection provider, clears
 * the screens and registers itself on the EventBus. From then on, a summary-screen-closed event
 * sets CONTINUE and a close-app event sets TERMINATE, and each unregisters first. A request error
 * or cancel throws instead of setting a state.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;




import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.appkit.events.ScreenEvents;
import com.obsatro.navui.contentkit.ContentContext;
import android.util.Pair;

import com.f.a.l;
import com.google.common.base.Optional;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.appkit.events.ScreenEvents$CloseApp;
import com.obsatro.navui.appkit.events.ScreenEvents$ContentSummaryScreenClosed;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.lifecycle.library.HookState;
import com.obsatro.navui.util.Log;

import java.util.List;

class InitialInstallHookFactory$InitialInstallFlowHook$GetInstalledContentListener
        extends ContentContext.RequestListener.BaseRequestListener<List<Pair<Content, Optional<Content>>>, GenericRequestError> {

        /**
         * Owning hook whose state and appContext this listener drives; it is set once in the
         * constructor.
         */
        final InitialInstallHookFactory$InitialInstallFlowHook flowHook;

        InitialInstallHookFactory$InitialInstallFlowHook$GetInstalledContentListener(InitialInstallHookFactory$InitialInstallFlowHook hook) {
            this.flowHook = hook;
        }

        @Override
        public void onDone(List<Pair<Content, Optional<Content>>> installedContents) {
            // Both flags start false, so an empty list goes straight to the selection flow.
            boolean containsBasemap = false;
            boolean containsBOI = false;

            // The selection flow is skipped only when both a map and the app resources are installed
            if (!installedContents.isEmpty()) {
                // Only the type of pair.first is checked. For [MAP, APP_RESOURCE, MAP], the loop
                // stops after the second element.
                for (Pair<Content, Optional<Content>> pair : installedContents) {
                    if (Content.Type.MAP.equals(pair.first.getType())) {
                        containsBasemap = true;
                    } else if (Content.Type.APP_RESOURCE.equals(pair.first.getType())) {
                        containsBOI = true;
                    }
                    if (containsBasemap && containsBOI) {
                        break;
                    }
                }
            }

            // A list holding only MAP entries leaves containsBOI false, so the user is sent to map
            // selection.
            if (containsBasemap && containsBOI) {
                flowHook.setState(HookState.CONTINUE);
            } else {
                // The selection provider opens ContentSelectionScreen for recommended maps, and
                // the existing screens are then removed.
                flowHook.appContext.setRootScreenProvider(new InitialInstallHookFactory$InitialInstallFlowHook$SelectionScreenProvider());
                flowHook.appContext.getSystemPort().removeAllScreens();
                // No state is set in this branch, so the hook stays pending until one of the two
                // events below arrives.
                EventBus.getInstance().register(this);
                if (Log.debugEnabled) {
                    new StringBuilder("registered ").append(getClass().getSimpleName());
                }
            }
        }

        @Override
        public void onError(ContentContext.RequestListener.ResponseError<GenericRequestError> errorResponse) {
            // A failed request is treated as a broken assumption and throws; the hook state is
            // left untouched.
            throw new IllegalStateException("unexpected onError() called for getInstalledContent() request");
        }

        @Override
        public void onCancel() {
            throw new IllegalStateException("unexpected onError() called for getInstalledContent() request");
        }

        @l
        public void onContentSuccessfullyAdded(ScreenEvents$ContentSummaryScreenClosed event) {
            // Unregisters before setting CONTINUE, so a later event of either kind can no longer
            // change the finished hook's state.
            EventBus.getInstance().unregister(this);
            if (Log.debugEnabled) {
                new StringBuilder("unregistered ").append(getClass().getSimpleName());
            }
            flowHook.setState(HookState.CONTINUE);
        }

        @l
        public void onCloseApplication(ScreenEvents$CloseApp event) {
            EventBus.getInstance().unregister(this);
            // Closing the app ends the hook with TERMINATE rather than CONTINUE.
            flowHook.setState(HookState.TERMINATE);
        }
    }
