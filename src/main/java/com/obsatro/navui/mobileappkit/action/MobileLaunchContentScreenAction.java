/*
 * Opens the content selection screen from four positional parameters: content type, flow mode,
 * selection mode and display mode. Each value is stored in a field only when its runtime type
 * matches, so a mismatched or null parameter leaves the field at its earlier value, which is null
 * on a first call. The intent carries these values plus a four-entry animation array. In startup
 * flow every entry is zero and SINGLE_TOP is set; otherwise the entries are ids resolved from the
 * current theme. With any other parameter count nothing is launched and false is returned.
 */
package com.obsatro.navui.mobileappkit.action;


import com.obsatro.navui.contentkit.Content;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.common.base.Predicates;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ContentSelectionScreen;
import com.obsatro.navui.appkit.ContentSelectionScreen$DisplayMode;
import com.obsatro.navui.appkit.ContentSelectionScreen$Mode;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.action.LaunchContentScreenAction;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.sigappkit.action.SigAction;

import java.util.List;

public class MobileLaunchContentScreenAction extends SigAction implements LaunchContentScreenAction {
    private FlowMode flowMode;
    private Content.Type contentType;
    private ContentSelectionScreen$Mode mode;
    private ContentSelectionScreen$DisplayMode displayMode;

    public MobileLaunchContentScreenAction(AppContext appContext, Uri action) {
        super(appContext, action);
    }

    @Override
    protected boolean onAction() {
        boolean retValue = false;

        final List<Object> parameters = this.getParameters();

        final int nrParameters = parameters.size();
        // Example: three parameters skip the block, retValue stays false and no screen starts.
        if (nrParameters == 4) {
            Object paramContentType = parameters.get(0);
            Object paramFlowMode = parameters.get(1);
            Object paramMode = parameters.get(2);
            Object paramDisplayMode = parameters.get(3);
            if ((Predicates.instanceOf(Content.Type.class)).apply(paramContentType)) {
                contentType = (Content.Type) paramContentType;
            }
            if ((Predicates.instanceOf(FlowMode.class)).apply(paramFlowMode)) {
                flowMode = (FlowMode) paramFlowMode;
            }
            if ((Predicates.instanceOf(ContentSelectionScreen$Mode.class)).apply(paramMode)) {
                mode = (ContentSelectionScreen$Mode) paramMode;
            }
            if ((Predicates.instanceOf(ContentSelectionScreen$DisplayMode.class)).apply(paramDisplayMode)) {
                displayMode = (ContentSelectionScreen$DisplayMode) paramDisplayMode;
            }
            // Set even when some parameter types did not match; only the count is checked.
            retValue = true;
        }
        if (retValue) {
            Intent startIntent = new Intent(ContentSelectionScreen.class.getSimpleName());
            startIntent.putExtra("filter-content-to-recommended", mode);
            // A null flowMode fails this test and gets the themed animations.
            if (flowMode == FlowMode.STARTUP_FLOW) {
                // A new int array holds four zeros, and Android treats 0 as no resource id.
                int[] disabledAnimations = new int[4];
                startIntent.putExtra("navui-appscreen-custom-animation", disabledAnimations);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else {
                int[] animations = new int[4];
                final Context context = getAppContext().getSystemPort().getApplicationContext();
                // Each slot is looked up from the application context's theme, one attribute per
                // slot in a fixed order.
                animations[0] = com.obsatro.navui.util.Theme.getResourceId(context, R.attr.az);
                animations[1] = com.obsatro.navui.util.Theme.getResourceId(context, R.attr.aA);
                animations[2] = com.obsatro.navui.util.Theme.getResourceId(context, R.attr.aB);
                animations[3] = com.obsatro.navui.util.Theme.getResourceId(context, R.attr.aC);
                startIntent.putExtra("navui-appscreen-custom-animation", animations);
            }
            startIntent.putExtra("content-type", contentType);
            startIntent.putExtra("content-display-mode", displayMode);
            startIntent.putExtra("flow-mode", flowMode);
            getAppContext().getSystemPort().startScreen(startIntent);
        }

        return retValue;
    }
}
