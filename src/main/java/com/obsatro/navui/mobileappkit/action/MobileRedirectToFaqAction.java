package com.obsatro.navui.mobileappkit.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.RedirectToFaqAction;
import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.sigappkit.action.SigAction;

/**
 * This class implements navui action RedirectToFaqAction for Mobile. It launches web browser and
 * takes user to the FAQ page.
 */
public class MobileRedirectToFaqAction extends SigAction implements RedirectToFaqAction {

    /**
     * Constructor for this class.
     *
     * @param appContext Reference to the application context
     * @param uri URI
     */
    public MobileRedirectToFaqAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
    }

    /**
     * The FAQ URL is formatted from a resource with the product id and major version, then opened
     * through ACTION_VIEW. The action always returns true.
     */
    @Override
    protected boolean onAction() {
        final Context context = getAppContext().getSystemPort().getApplicationContext();

        final String mobileAppProductId = context.getString(R.string.mobile_app_product_id);
        final int mobileAppMajorVersionNumber = context.getResources().getInteger(R.integer.mobile_app_major_version);
        final String url = context.getString(R.string.mobile_faq_url, mobileAppProductId, mobileAppMajorVersionNumber);

        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        launchIntent(intent);

        return true;
    }

}
