/*
 * Opens the avoid-road-type screen on a directive click by building a LaunchScreenAction URI
 * through the action URI helper, appending the AvoidRoadTypeScreen simple name as a path segment
 * and dispatching the resulting action.
 */
package com.obsatro.navui.sigappkit;

import android.net.Uri;

import com.obsatro.navui.appkit.AvoidRoadTypeScreen;
import com.obsatro.navui.appkit.action.LaunchScreenAction;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.OnDirectiveClickListener;

class SigMapCtxPopupDataAdapter$11 implements OnDirectiveClickListener {
    final SigMapCtxPopupDataAdapter adapter;

    SigMapCtxPopupDataAdapter$11(SigMapCtxPopupDataAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDirectiveClick(Directive directive) {
        // The clicked directive and the current map element are not read, so every click opens the
        // same screen.
        Uri.Builder builder = this.adapter.appContext.getActionUriUtils().initializeActionUriBuilder(LaunchScreenAction.class);
        builder.appendPath(AvoidRoadTypeScreen.class.getSimpleName());
        this.adapter.appContext.newAction(builder.build()).dispatchAction();
    }
}
