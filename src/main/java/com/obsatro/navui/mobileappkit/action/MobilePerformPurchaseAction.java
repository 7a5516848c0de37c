/*
 * Starts the purchase flow for a StoreProduct passed as the first parameter. It builds an intent
 * for the purchase progress screen that carries the product. If the optional second Boolean
 * parameter is true, that intent also carries a return intent for the current screen. When the
 * user is not signed in, the purchase intent is wrapped as the forward intent of the authorization
 * choice screen, and that screen is started instead.
 */
package com.obsatro.navui.mobileappkit.action;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppScreen;
import com.obsatro.navui.appkit.AuthorizationChoiceScreen;
import com.obsatro.navui.appkit.PurchaseProgressScreen;
import com.obsatro.navui.appkit.action.PerformPurchaseAction;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.sigappkit.action.SigAction;
import com.obsatro.navui.storekit.StoreProduct;
import com.obsatro.navui.systemport.SystemContext;

import java.util.List;

public class MobilePerformPurchaseAction extends SigAction implements PerformPurchaseAction {

    private StoreProduct product;

    private final ContentContext contentContext;

    private final SystemContext systemContext;

    private boolean returnToCurrent = false;

    public MobilePerformPurchaseAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
        contentContext = (ContentContext) appContext.getKit(ContentContext.CLASS_NAME);
        systemContext = appContext.getSystemPort();
    }

    @Override
    protected boolean onAction() {
        final List<Object> params = getParameters();
        final int numberOfParams = params.size();
        if (numberOfParams <= 0) {
            throw new IllegalArgumentException("product to purchase parameter was not supplied to action");
        }
        // The cast throws for a first parameter that is not a StoreProduct. A non-Boolean second
        // parameter also throws, and a null one fails when unboxed.
        product = (StoreProduct) params.get(0);
        if (numberOfParams > 1) {
            returnToCurrent = (Boolean) params.get(1);
        }

        Intent forwardIntent = new Intent(PurchaseProgressScreen.class.getSimpleName());
        forwardIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        forwardIntent.putExtra("item-to-purchase", product);
        // The return intent reuses the current screen's own stored forward intent when it has one,
        // otherwise a new intent named after the screen. Either way it receives the screen's flags
        // and back token.
        if (returnToCurrent) {
            final AppScreen currentScreen = getAppContext().getSystemPort().getCurrentScreen();
            final Bundle screenArguments = currentScreen.getArguments();
            Intent returnIntent = null;
            if (screenArguments != null) {
                returnIntent = screenArguments.getParcelable("flow_forward_intent");
            }
            if (returnIntent == null) {
                returnIntent = new Intent(currentScreen.getName());
            }
            returnIntent.addFlags(currentScreen.getFlags());
            returnIntent.putExtra("returnTo", currentScreen.getBackToken());
            forwardIntent.putExtra("forwardsTo", returnIntent);
        }

        Intent intentToFollow = forwardIntent;
        if (!contentContext.isSignedIn()) {
            // The purchase intent is stored under the same "flow_forward_intent" key that is read
            // from screen arguments above.
            final Intent authChoiceIntent = new Intent(AuthorizationChoiceScreen.class.getSimpleName());
            authChoiceIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            authChoiceIntent.putExtra("flow_forward_intent", forwardIntent);
            intentToFollow = authChoiceIntent;
        }
        systemContext.startScreen(intentToFollow);

        return true;
    }
}
