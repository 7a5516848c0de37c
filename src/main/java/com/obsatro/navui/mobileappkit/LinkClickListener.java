/*
 * Opens the information-sharing details screen on click, passing the details type and flow mode
 * given at construction as intent extras and starting it through the system port.
 */
package com.obsatro.navui.mobileappkit;

import android.content.Intent;
import android.view.View;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.InformationSharingLearnMoreDetailsScreen;
import com.obsatro.navui.appkit.InformationSharingLearnMoreDetailsScreen$DetailsType;
import com.obsatro.navui.controlport.NavOnClickListener;

public class LinkClickListener implements NavOnClickListener {

    private InformationSharingLearnMoreDetailsScreen$DetailsType detailsType;

    private FlowMode flowMode;

    private AppContext appContext;

    public LinkClickListener(
            final FlowMode flowMode,
            final InformationSharingLearnMoreDetailsScreen$DetailsType detailsType,
            final AppContext appContext) {
        this.appContext = appContext;
        this.flowMode = flowMode;
        this.detailsType = detailsType;
    }

    @Override
    public void onClick(final View view) {
        // The intent action is the screen class's simple name rather than an explicit component.
        final Intent intent = new Intent(InformationSharingLearnMoreDetailsScreen.class.getSimpleName());
        intent.putExtra("details-type", detailsType);
        intent.putExtra("flow-mode", flowMode);
        appContext.getSystemPort().startScreen(intent);
    }
}
