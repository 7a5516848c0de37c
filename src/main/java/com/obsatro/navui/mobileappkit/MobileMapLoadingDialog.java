/*
 * Shows a loading dialog that cannot be cancelled while the content kit switches the active map to
 * the content passed in the dialog arguments, then sends the user to the home screen.
 * onCreateDialog starts the switch once and keeps the returned session id. The id is saved with
 * the instance state, so a recreated dialog reuses it instead of starting a second switch. The
 * shared request listener is attached to that session in onResume and detached in onPause, so it
 * is registered only between resume and pause. Success and error both end in the same home-screen
 * navigation.
 */
package com.obsatro.navui.mobileappkit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.MapLoadingDialog;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext.RequestListener;
import com.obsatro.navui.contentkit.ContentContext.RequestListener.BaseRequestListener;
import com.obsatro.navui.contentkit.ContentContext.RequestListener.ResponseError;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialog;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;
import com.obsatro.navui.viewkit.NavLoadingView;

public class MobileMapLoadingDialog extends MobileAppDialog implements MapLoadingDialog {
    private Content content;
    private ContentContext contentContext;
    /**
     * -1 means no switch session has been started yet; any other value is the id returned by
     * setActiveContent.
     */
    private long sessionId = -1;

    public MobileMapLoadingDialog(SigAppContext context) {
        super(context);
    }

    @Override
    public SystemNotificationDialog onCreateDialog(Context pluginContext, Bundle savedInstanceState) {
        NavLoadingView loadingView = getContext().getViewKit().newView(NavLoadingView.class, pluginContext, null);
        AttributeResolver attributeResolver = ThemeAttributeResolver.create(pluginContext);
        // A saved id takes precedence: after recreation the earlier session is reused, and the -1
        // check below then skips setActiveContent.
        if (savedInstanceState != null && savedInstanceState.containsKey("MobileMapLoadingDialog.session_id")) {
            this.sessionId = savedInstanceState.getLong("MobileMapLoadingDialog.session_id");
        }
        this.contentContext = (ContentContext) getContext().getKit(ContentContext.CLASS_NAME);
        Bundle args = getArguments();
        this.content = (Content) args.getParcelable("com.obsatro.navui.appkit.MapLoadingDialog.SELECTED_MAP_CONTENT");
        if (this.sessionId == -1) {
            // requestListener is already non-null here because field initializers run during
            // construction, even though the field is declared further down.
            this.sessionId = this.contentContext.setActiveContent(this.content, this.requestListener);
        }
        // setCancelable(false) keeps the user from dismissing the dialog while the switch runs;
        // the shown code closes it through finish() in the listener.
        return getContext().getSystemPort().getNotificationMgr().getDialogBuilder().setCancelable(false).setCritical(false).setShowProgress(false).setStyle(attributeResolver.resolve(R.attr.mobile_mapLoadingDialogStyle)).setContentView(loadingView).build();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.sessionId != -1) {
            this.contentContext.attachToSession(this.sessionId, this.requestListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching here pairs with the attach in onResume, so the listener does not stay
        // registered with the session while the dialog is paused.
        if (this.sessionId != -1) {
            this.contentContext.detachFromSession(this.sessionId, this.requestListener);
        }
    }

    // Returns to the home screen once switching the active map content has finished or failed.
    private final RequestListener<Void, GenericRequestError> requestListener = new BaseRequestListener<Void, GenericRequestError>() {
        @Override
        public void onDone(Void result) {
            super.onDone(result);
            Intent intent = new Intent(HomeScreen.class.getSimpleName());
            intent.addFlags(1073741824);
            // This pub-sub flag is set to false before leaving, in the same way on success and on
            // error.
            MobileMapLoadingDialog.this.getContext().getSystemPort().getPubSubManager().putBoolean("com.obsatro.mobile.settings.MOBILE_MAP_UPDATE_NOTIFICATION_SHOWN_ALREADY", false);
            MobileMapLoadingDialog.this.getContext().getSystemPort().startScreen(intent);
            MobileMapLoadingDialog.this.finish();
        }

        @Override
        public void onError(ResponseError<GenericRequestError> error) {
            super.onError(error);
            Intent intent = new Intent(HomeScreen.class.getSimpleName());
            intent.addFlags(1073741824);
            MobileMapLoadingDialog.this.getContext().getSystemPort().getPubSubManager().putBoolean("com.obsatro.mobile.settings.MOBILE_MAP_UPDATE_NOTIFICATION_SHOWN_ALREADY", false);
            MobileMapLoadingDialog.this.getContext().getSystemPort().startScreen(intent);
            MobileMapLoadingDialog.this.finish();
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The id is saved even when it is -1; on restore, containsKey is then true and -1 is read
        // back, so a new switch is started as if nothing had been saved.
        outState.putLong("MobileMapLoadingDialog.session_id", this.sessionId);
        super.onSaveInstanceState(outState);
    }
}
