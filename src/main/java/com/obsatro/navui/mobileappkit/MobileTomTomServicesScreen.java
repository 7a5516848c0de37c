/*
 * Shows the services and account settings screen, which holds a list of service rows and an
 * account section with login and logout. The list is rebuilt by releaseTasks, which creates each
 * row through createListItem, and the account section is filled by cancelPendingTasks from the
 * content kit's sign-in state. updateDirectiveSetActive covers both behind a loading dialog while
 * sign-out or a license connection is in progress. The license connection state is kept as an enum
 * ordinal, saved across instance state, and drives a refresh once it returns to IDLE. Switch rows
 * write boolean system settings or route the user through consent and login screens first.
 */
package com.obsatro.navui.mobileappkit;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AuthorizationChoiceScreen;
import com.obsatro.navui.appkit.DialogResultListener;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.InformationSharingConsentScreen;
import com.obsatro.navui.appkit.InformationSharingLearnMoreDetailsScreen;
import com.obsatro.navui.appkit.InformationSharingLearnMoreDetailsScreen$DetailsType;
import com.obsatro.navui.appkit.ListAdapterItem;
import com.obsatro.navui.appkit.LogoutConfirmationDialog;
import com.obsatro.navui.appkit.TomTomServicesScreen;
import com.obsatro.navui.appkit.TomTomShopScreen;
import com.obsatro.navui.appkit.UserLoginScreen;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.controlport.NavOnSwitchButtonChangeListener;
import com.obsatro.navui.controlport.NavSwitchButton;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.licensekit.LicenseContext;
import com.obsatro.navui.licensekit.LicenseContext$ConnectionStateListener;
import com.obsatro.navui.licensekit.LicenseContext$ConnectionStateListener$ConnectionState;
import com.obsatro.navui.mobileappkit.util.DelayedUICallback.DelayedUICallbackListener;
import com.obsatro.navui.sigappkit.NavListAdapter;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialog;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings.OnSettingChangeListener;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.AccentColorUtils;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.viewkit.NavLoadingView;
import com.obsatro.navui.viewkit.NavTomTomServicesListItem;
import com.obsatro.navui.viewkit.NavTomTomServicesView;

/**
 * Also acts as the logout dialog's result listener, the services list listener and the settings
 * listener for the single sign-on key; most list callbacks are left empty.
 */
public class MobileTomTomServicesScreen extends MobileAppScreen implements DialogResultListener, TomTomServicesScreen, NavOnListListener, DelayedUICallbackListener, OnSettingChangeListener {
    final AppContext appContext;
    /**
     * Holds ConnectionState.ordinal(), not the enum itself, so it can go into the Bundle as an
     * int; it starts at 0 until a saved state or a listener event sets it.
     */
    int connectionState;
    final ContentContext contentContext;
    /**
     * Taken from the parent view in onCreateView; every method that reads strings, themes or
     * builds views needs it, so none of them may run before the view is created.
     */
    private Context context;
    /**
     * The login button always opens the plain user login screen (my_drive_mode false), carrying
     * the return token captured in onCreateView.
     */
    private final NavOnClickListener loginClickListener = new NavOnClickListener() {

        @Override
        public final void onClick(View view) {
            if (Log.D) {
                new StringBuilder("Attempting to launch screen: ").append(UserLoginScreen.class.getSimpleName());
            }
            MobileTomTomServicesScreen.this.systemContext.startScreen(MobileTomTomServicesScreen.this.setNewScreenPending(false));
        }
    };
    private final NavOnClickListener logoutClickListener = new NavOnClickListener() {

        @Override
        public final void onClick(View view) {
            // The logout confirmation is opened as a dialog screen; its result comes back through
            // onDialogResult, which starts the actual sign-out.
            Intent intent = new Intent(LogoutConfirmationDialog.class.getSimpleName());
            intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
            // setFlags replaces any flags already on the intent rather than adding to them.
            intent.setFlags(16777216);
            MobileTomTomServicesScreen.this.systemContext.startScreen(intent);
        }
    };
    private NavListAdapter listAdapter;
    private final LicenseContext licenseContext;
    private Model<NavTomTomServicesView.Attributes> model;
    /**
     * Registered in onCreateView and removed in onDestroyView, and only when the license kit is
     * present.
     */
    private final LicenseContext$ConnectionStateListener connectionStateListener = new LicenseContext$ConnectionStateListener() {

        @Override
        public final void onStateChange(LicenseContext$ConnectionStateListener$ConnectionState connectionState) {
            // The ordinal is stored for every state, so onSaveInstanceState always keeps the
            // latest one, even while busy.
            MobileTomTomServicesScreen.this.connectionState = connectionState.ordinal();
            // Only IDLE triggers a refresh: the list is rebuilt first, then the account section is
            // updated, which also dismisses the loading dialog if the content kit is ready.
            if (connectionState == LicenseContext$ConnectionStateListener$ConnectionState.IDLE) {
                MobileTomTomServicesScreen.this.releaseTasks();
                MobileTomTomServicesScreen.this.cancelPendingTasks();
            } else if (Log.V) {
                new StringBuilder("don't set license details yet, license context is busy with something, state = ").append(connectionState);
            }
        }
    };
    /**
     * Keeps the single sign-on row so onSettingChanged can flip its switch without rebuilding the
     * list; it is replaced on every releaseTasks call.
     */
    private ListAdapterItem ssoListItem;
    final SystemSettings settings;
    /**
     * Non-null only while the loading dialog is showing; updateDirectiveSetActive creates it at
     * most once and cancelPendingTasks dismisses and clears it.
     */
    private SystemNotificationDialog loadingDialog;
    /**
     * Captured once per view creation and passed on to every login flow intent, so the flow can
     * return to this screen.
     */
    private String backToken3;
    final SystemContext systemContext;

    public MobileTomTomServicesScreen(SigAppContext sigAppContext) {
        super(sigAppContext);
        this.appContext = sigAppContext;
        this.contentContext = (ContentContext) sigAppContext.getKit(ContentContext.CLASS_NAME);
        // The license kit is looked up by name and every later use goes through
        // notifyDirectivesUpdated, so the screen also works without it, simply without the license
        // row and the connection listener.
        this.licenseContext = (LicenseContext) sigAppContext.getKit("LicenseContext");
        this.systemContext = sigAppContext.getSystemPort();
        this.settings = sigAppContext.getSystemPort().getSettings("com.obsatro.navui.settings");
    }

    @Override
    public void onCreateTasks(TaskContext taskContext) {
    }

    @Override
    public void onReleaseTasks() {
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Pairs with the restore in onCreateView, so a screen recreated while CONNECTING shows the
        // loading dialog again.
        bundle.putInt("last_connections_state", this.connectionState);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // On a fresh start there is no bundle and the field keeps its current value.
        if (bundle != null && bundle.containsKey("last_connections_state")) {
            this.connectionState = bundle.getInt("last_connections_state");
        }
        this.context = viewGroup.getContext();
        this.listAdapter = new NavListAdapter(this.context);
        NavTomTomServicesView navTomTomServicesView = getContext().getViewKit().newView(NavTomTomServicesView.class, this.context, null);
        this.model = navTomTomServicesView.getModel();
        String string = this.context.getString(R.string.gr);
        String string2 = this.context.getString(R.string.gn);
        String string3 = this.context.getString(R.string.gh);
        String string4 = this.context.getString(R.string.gi);
        this.model.putString(NavTomTomServicesView.Attributes.TITLE, string);
        this.model.putBoolean(NavTomTomServicesView.Attributes.TOMTOM_SERVICES_LIST_VISIBILITY, true);
        this.model.addModelCallback(NavTomTomServicesView.Attributes.TOMTOM_SERVICES_LIST_CALLBACK, this);
        this.model.putString(NavTomTomServicesView.Attributes.EMAIL_TITLE, string2);
        this.model.putString(NavTomTomServicesView.Attributes.LOGIN_ACCOUNT_BUTTON_LABEL, string3);
        this.model.putString(NavTomTomServicesView.Attributes.LOGOUT_ACCOUNT_BUTTON_LABEL, string4);
        this.model.addModelCallback(NavTomTomServicesView.Attributes.LOGIN_ACCOUNT_BUTTON_LISTENER, this.loginClickListener);
        this.model.addModelCallback(NavTomTomServicesView.Attributes.LOGOUT_ACCOUNT_BUTTON_LISTENER, this.logoutClickListener);
        // Restoring into CONNECTING shows the loading dialog; the cancelPendingTasks call a few
        // lines below dismisses it again at once if the content kit is already ready.
        if (this.connectionState == LicenseContext$ConnectionStateListener$ConnectionState.CONNECTING.ordinal()) {
            updateDirectiveSetActive();
        }
        // The list and account section are filled once here without waiting for a connection
        // event, so the screen is never empty on first show.
        releaseTasks();
        cancelPendingTasks();
        this.backToken3 = getBackToken();
        // The listener is added after the first fill, so a state change during setup cannot run
        // releaseTasks before the adapter and model exist.
        if (notifyDirectivesUpdated()) {
            this.licenseContext.addConnectionStateListener(this.connectionStateListener);
        }
        return navTomTomServicesView.getView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The switch is kept in sync with the single sign-on setting only while resumed; changes
        // made while paused are picked up when the list is rebuilt.
        this.settings.registerOnSettingChangeListener(this, "com.obsatro.mobile.setting.MY_DRIVE_SSO_SERVICE_ENABLED");
    }

    @Override
    public void onPause() {
        super.onPause();
        this.settings.unregisterOnSettingChangeListener(this, "com.obsatro.mobile.setting.MY_DRIVE_SSO_SERVICE_ENABLED");
    }

    @Override
    public void onDialogResult(int i, Bundle bundle) {
        // The request code and bundle are ignored: any result from the logout dialog hides the
        // account section and signs out.
        updateDirectiveSetActive();
        // The result is handled the same way on success and on error.
        this.contentContext.signOut(new ContentContext.RequestListener.BaseRequestListener<Void, GenericRequestError>() {

            @Override
            public final void onError(ContentContext.RequestListener.ResponseError<GenericRequestError> responseError) {
                // The account section is refreshed here only when there is no license kit; with
                // one present, nothing in this callback refreshes it, and the loading dialog stays
                // until the connection listener sees IDLE.
                if (!MobileTomTomServicesScreen.this.notifyDirectivesUpdated()) {
                    MobileTomTomServicesScreen.this.cancelPendingTasks();
                }
            }

            @Override
            public final void onDone(Void r4) {
                if (!MobileTomTomServicesScreen.this.notifyDirectivesUpdated()) {
                    MobileTomTomServicesScreen.this.cancelPendingTasks();
                }
            }
        });
    }

    // Shows the account section for the current sign-in state and hides the loading dialog.
    final void cancelPendingTasks() {
        // While the content kit is not ready nothing changes, so a loading dialog shown earlier
        // stays on screen.
        if (this.contentContext.isReady()) {
            boolean isSignedIn = this.contentContext.isSignedIn();
            // Signed in shows the last valid username with the logout button; signed out clears
            // the email text and shows only the login button.
            this.model.putString(NavTomTomServicesView.Attributes.EMAIL_TEXT, isSignedIn ? this.contentContext.getLastValidUsername() : null);
            this.model.putBoolean(NavTomTomServicesView.Attributes.LOGIN_ACCOUNT_BUTTON_VISIBILITY, !isSignedIn);
            this.model.putBoolean(NavTomTomServicesView.Attributes.EMAIL_TITLE_VISIBILITY, isSignedIn);
            this.model.putBoolean(NavTomTomServicesView.Attributes.EMAIL_DIVIDER_VISIBILITY, isSignedIn);
            this.model.putBoolean(NavTomTomServicesView.Attributes.EMAIL_TEXT_VISIBILITY, isSignedIn);
            this.model.putBoolean(NavTomTomServicesView.Attributes.LOGOUT_ACCOUNT_BUTTON_VISIBILITY, isSignedIn);
            this.model.putBoolean(NavTomTomServicesView.Attributes.TOMTOM_SERVICES_LIST_VISIBILITY, true);
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
                this.loadingDialog = null;
            }
        }
    }

    // Shows the loading dialog and hides the list and account section.
    private void updateDirectiveSetActive() {
        // Guarding on the field keeps repeated calls, such as logout right after a restored
        // CONNECTING state, from stacking a second dialog.
        if (this.loadingDialog == null) {
            NavLoadingView navLoadingView = this.appContext.getViewKit().newView(NavLoadingView.class, this.context, null);
            // The dialog cannot be cancelled by the user; it only goes away through
            // cancelPendingTasks.
            this.loadingDialog = this.appContext.getSystemPort().getNotificationMgr().getDialogBuilder().setCancelable(false).setCritical(false).setShowProgress(false).setStyle(ThemeAttributeResolver.create(this.context).resolve(R.attr.x)).setContentView(navLoadingView).show();
        }
        // Every section is hidden while loading; cancelPendingTasks or releaseTasks turn the list
        // back on.
        this.model.putBoolean(NavTomTomServicesView.Attributes.TOMTOM_SERVICES_LIST_VISIBILITY, false);
        this.model.putBoolean(NavTomTomServicesView.Attributes.LOGIN_ACCOUNT_BUTTON_VISIBILITY, false);
        this.model.putBoolean(NavTomTomServicesView.Attributes.EMAIL_TITLE_VISIBILITY, false);
        this.model.putBoolean(NavTomTomServicesView.Attributes.EMAIL_DIVIDER_VISIBILITY, false);
        this.model.putBoolean(NavTomTomServicesView.Attributes.EMAIL_TEXT_VISIBILITY, false);
        this.model.putBoolean(NavTomTomServicesView.Attributes.LOGOUT_ACCOUNT_BUTTON_VISIBILITY, false);
    }

    // Builds the intent for the login flow (authorization choice in My Drive mode).
    final Intent setNewScreenPending(boolean z) {
        Intent intent;
        // true opens the authorization choice screen used by the single sign-on switch; false
        // opens the user login screen used by the login button; the flag is also stored as the
        // my_drive_mode extra.
        if (z) {
            intent = new Intent(AuthorizationChoiceScreen.class.getSimpleName());
        } else {
            intent = new Intent(UserLoginScreen.class.getSimpleName());
        }
        intent.addFlags(536870912);
        intent.putExtra("return_to_screen_starting_flow_token", this.backToken3);
        intent.putExtra("my_drive_mode", z);
        return intent;
    }

    final void startConsentScreen(Intent intent, boolean z) {
        // Opens the information sharing consent screen in settings flow, asking the consent
        // question; the calling switch setting is not written here.
        Intent intent2 = new Intent(InformationSharingConsentScreen.class.getSimpleName());
        intent2.putExtra("flow-mode", FlowMode.SETTINGS_FLOW);
        intent2.putExtra("show-info-sharing-consent-question", true);
        intent2.putExtra("my_drive_mode", z);
        // The forward intent is attached only when given, so the consent screen has somewhere to
        // continue after consent, such as the login flow for a signed-out user.
        if (intent != null) {
            intent2.putExtra("flow_forward_intent", intent);
        }
        intent2.addFlags(536870912);
        this.appContext.getSystemPort().startScreen(intent2);
    }

    // Rebuilds the list of services.
    final void releaseTasks() {
        // Clearing first means every call fully replaces the rows; ids are fixed as 0 license, 1
        // live services, 2 single sign-on.
        this.listAdapter.clear();
        // The license row exists only when the license kit is present, so without it the list has
        // two rows.
        if (notifyDirectivesUpdated()) {
            boolean isPremium = this.licenseContext.isPremium();
            // The expiry date is formatted with the device's date format even when not premium,
            // but it is shown only for premium.
            String format = DateFormat.getDateFormat(this.context).format(this.licenseContext.getExpiryDate());
            MobileTomTomServicesItem mobileTomTomServicesItem = new MobileTomTomServicesItem();
            mobileTomTomServicesItem.setId(0);
            mobileTomTomServicesItem.setTitle(this.context.getString(R.string.gv));
            mobileTomTomServicesItem.setDescription(this.context.getString(R.string.gu));
            if (isPremium) {
                // A null status is what later shows the buy button on this row, so non-premium
                // means button, premium means expiry text.
                mobileTomTomServicesItem.setStatus(this.context.getString(R.string.gw, format));
            }
            this.listAdapter.add(createListItem(mobileTomTomServicesItem));
        }
        // Live services and single sign-on both default to off when the setting is missing.
        boolean z = this.settings.getBoolean("com.obsatro.navui.setting.LiveServicesEnabled", false);
        MobileTomTomServicesItem mobileTomTomServicesItem2 = new MobileTomTomServicesItem();
        mobileTomTomServicesItem2.setId(1);
        mobileTomTomServicesItem2.setTitle(this.context.getString(R.string.gt));
        // The description is two strings joined by a newline; createListItem colours from the
        // start of the second one, which becomes the tappable details link.
        mobileTomTomServicesItem2.setDescription(this.context.getString(R.string.gs) + "\n" + this.context.getString(R.string.gq));
        mobileTomTomServicesItem2.setSwitchState(z);
        this.listAdapter.add(createListItem(mobileTomTomServicesItem2));
        boolean z2 = this.settings.getBoolean("com.obsatro.mobile.setting.MY_DRIVE_SSO_SERVICE_ENABLED", false);
        MobileTomTomServicesItem mobileTomTomServicesItem3 = new MobileTomTomServicesItem();
        mobileTomTomServicesItem3.setId(2);
        mobileTomTomServicesItem3.setTitle(this.context.getString(R.string.gp));
        mobileTomTomServicesItem3.setDescription(this.context.getString(R.string.go));
        mobileTomTomServicesItem3.setSwitchState(z2);
        // Stored before it is added, so onSettingChanged always targets the row currently in the
        // adapter.
        this.ssoListItem = createListItem(mobileTomTomServicesItem3);
        this.listAdapter.add(this.ssoListItem);
        this.listAdapter.notifyDataSetChanged();
        this.model.putBoolean(NavTomTomServicesView.Attributes.TOMTOM_SERVICES_LIST_VISIBILITY, true);
        // The adapter is handed to the model after being filled, and the list is made visible
        // again in case a loading state hid it.
        this.model.putObject(NavTomTomServicesView.Attributes.TOMTOM_SERVICES_LIST_ADAPTER, this.listAdapter);
    }

    @Override
    public void onItemTouch(View view, Object obj, int i, MotionEvent motionEvent) {
    }

    @Override
    public void onScroll(NavList navList) {
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, NavOnListListener.ScrollState scrollState) {
    }

    @Override
    public void onItemSelected(View view, Object obj, int i) {
    }

    @Override
    public void onItemClick(View view, Object obj, int i) {
    }

    /**
     * Builds one row model from an item, choosing icon, text styling, switch and button visibility
     * and click handling from the item id: 0 license, 1 live services, 2 single sign-on.
     */
    private ListAdapterItem createListItem(final MobileTomTomServicesItem mobileTomTomServicesItem) {
        if (Log.D) {
            new StringBuilder("TomTomService: title: ").append(mobileTomTomServicesItem.getTitle()).append(", description: ").append(mobileTomTomServicesItem.getDescription()).append(", status: ").append(mobileTomTomServicesItem.getStatus());
        }
        final MobileTomTomServicesAdapterItem mobileTomTomServicesAdapterItem = new MobileTomTomServicesAdapterItem(getContext().getViewKit(), this.context);
        Model model2 = mobileTomTomServicesAdapterItem.getModel();
        Drawable drawable = null;
        final long id = mobileTomTomServicesItem.getId();
        // Live services gets two themed drawables stacked in a LayerDrawable, with only the top
        // one tinted in the accent colour; single sign-on gets one plain drawable; the license row
        // has no icon and its icon view is hidden.
        if (id == 1) {
            Resources resources = this.context.getResources();
            Drawable drawable2 = resources.getDrawable(Theme.getResourceId(this.context, R.attr.at));
            Drawable drawable3 = resources.getDrawable(Theme.getResourceId(this.context, R.attr.au));
            AccentColorUtils.applyAccentToDrawable(this.context, drawable3);
            drawable = new LayerDrawable(new Drawable[]{drawable2, drawable3});
        } else if (id == 2) {
            drawable = this.context.getResources().getDrawable(Theme.getResourceId(this.context, R.attr.av));
        }
        if (drawable != null) {
            model2.putObject(NavTomTomServicesListItem.Attributes.ICON, drawable);
        }
        model2.putBoolean(NavTomTomServicesListItem.Attributes.ICON_VISIBILITY, drawable != null);
        SpannableString spannableString = new SpannableString(mobileTomTomServicesItem.getDescription());
        if (mobileTomTomServicesItem.getId() == 1) {
            int color = this.context.getResources().getColor(Theme.getResourceId(this.context, R.attr.ay));
            String string = this.context.getString(R.string.gq);
            // The span runs from the first occurrence of the second string to the end; for a
            // description "A\nB" with second string "B" it covers index 2 to 3. The flag value is
            // passed as-is.
            spannableString.setSpan(new ForegroundColorSpan(color), spannableString.toString().indexOf(string), spannableString.length(), 33);
        }
        model2.putString(NavTomTomServicesListItem.Attributes.PRIMARY_TEXT, mobileTomTomServicesItem.getTitle());
        model2.putCharSequence(NavTomTomServicesListItem.Attributes.DESCRIPTION_TEXT, spannableString);
        model2.addModelCallback(NavTomTomServicesListItem.Attributes.DESCRIPTION_TEXT_LISTENER, new NavOnClickListener() {

            @Override
            public final void onClick(View view) {
                // The description listener is attached to all rows but only the live services row
                // opens the services details screen.
                if (mobileTomTomServicesItem.getId() == 1) {
                    Intent intent = new Intent(InformationSharingLearnMoreDetailsScreen.class.getSimpleName());
                    intent.putExtra("details-type", InformationSharingLearnMoreDetailsScreen$DetailsType.SERVICES);
                    intent.putExtra("flow-mode", FlowMode.SETTINGS_FLOW);
                    MobileTomTomServicesScreen.this.appContext.getSystemPort().startScreen(intent);
                }
            }
        });
        model2.putString(NavTomTomServicesListItem.Attributes.STATUS_TEXT, mobileTomTomServicesItem.getStatus());
        model2.putBoolean(NavTomTomServicesListItem.Attributes.STATUS_TEXT_VISIBILITY, mobileTomTomServicesItem.getStatus() != null);
        // A true switch state maps to RIGHT and false to LEFT; the same mapping is read back in
        // the change listener and onSettingChanged.
        model2.putEnum(NavTomTomServicesListItem.Attributes.PRIMARY_SWITCH_SELECTED, mobileTomTomServicesItem.getSwitchState() ? NavSwitchButton.Enabled.RIGHT : NavSwitchButton.Enabled.LEFT);
        // The license row has no switch; it uses the buy button instead.
        model2.putBoolean(NavTomTomServicesListItem.Attributes.PRIMARY_SWITCH_VISIBILITY, mobileTomTomServicesItem.getId() != 0);
        model2.addModelCallback(NavTomTomServicesListItem.Attributes.PRIMARY_SWITCH_STATE_CHANGE_LISTENER, new NavOnSwitchButtonChangeListener() {

            @Override
            public final void onSwitchButtonChange(View view, NavSwitchButton.Enabled enabled) {
                // RIGHT means the user turned the switch on.
                boolean equals = NavSwitchButton.Enabled.RIGHT.equals(enabled);
                long id = mobileTomTomServicesItem.getId();
                if (id == 1) {
                    // Turning off is always written at once; turning on is written only when the
                    // data usage consent setting is already true.
                    if (!equals || MobileTomTomServicesScreen.this.settings.getBoolean("com.obsatro.navui.setting.DebugDataUsageConsent", false)) {
                        MobileTomTomServicesScreen.this.settings.putBoolean("com.obsatro.navui.setting.LiveServicesEnabled", equals);
                        return;
                    }
                    // Without consent, the consent screen opens with no forward intent and the
                    // live services setting stays unchanged.
                    MobileTomTomServicesScreen.this.startConsentScreen(null, false);
                } else if (id == 2) {
                    // Turning single sign-on off skips all checks and writes false straight to the
                    // setting below.
                    if (equals) {
                        // true when no user is signed in, meaning the authorization choice flow
                        // must run before the setting can be turned on.
                        boolean z = !MobileTomTomServicesScreen.this.contentContext.isSignedIn();
                        // Without consent, the consent screen opens in my drive mode, forwarding
                        // to the authorization choice flow only when signed out; the setting is
                        // not written.
                        if (!MobileTomTomServicesScreen.this.settings.getBoolean("com.obsatro.navui.setting.DebugDataUsageConsent", false)) {
                            MobileTomTomServicesScreen.this.startConsentScreen(z ? MobileTomTomServicesScreen.this.setNewScreenPending(true) : null, true);
                            return;
                        } else if (z) {
                            // With consent but signed out, the authorization choice flow starts
                            // directly and the setting is again left unwritten.
                            MobileTomTomServicesScreen.this.systemContext.startScreen(MobileTomTomServicesScreen.this.setNewScreenPending(true));
                            return;
                        }
                    }
                    // Reached when turning off, or when turning on with consent while signed in.
                    MobileTomTomServicesScreen.this.settings.putBoolean("com.obsatro.mobile.setting.MY_DRIVE_SSO_SERVICE_ENABLED", equals);
                }
            }
        });
        model2.putString(NavTomTomServicesListItem.Attributes.BUTTON_TEXT, this.context.getString(R.string.gx));
        // The buy button appears only on the license row without a status, that is when the
        // license is not premium; its listener is attached to every row but is only reachable
        // there.
        model2.putBoolean(NavTomTomServicesListItem.Attributes.BUTTON_TEXT_VISIBILITY, mobileTomTomServicesItem.getId() == 0 && mobileTomTomServicesItem.getStatus() == null);
        model2.addModelCallback(NavTomTomServicesListItem.Attributes.BUTTON_LISTENER, new NavOnClickListener() {

            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(TomTomShopScreen.class.getSimpleName());
                intent.addFlags(536870912);
                MobileTomTomServicesScreen.this.appContext.getSystemPort().startScreen(intent);
            }
        });
        model2.putBoolean(NavTomTomServicesListItem.Attributes.DIVIDER_VISIBILITY, true);
        // The source item is attached as the tag so the row can be matched back to its data.
        mobileTomTomServicesAdapterItem.setTag(mobileTomTomServicesItem);
        return mobileTomTomServicesAdapterItem;
    }

    // True when the license kit is available.
    final boolean notifyDirectivesUpdated() {
        // Gates every use of the license kit: the license row, connection listener registration
        // and removal, and the sign-out refresh path.
        return this.licenseContext != null;
    }

    @Override
    public void onDestroyView() {
        // Removes the listener added in onCreateView under the same check, so a destroyed view no
        // longer receives state changes.
        if (notifyDirectivesUpdated()) {
            this.licenseContext.removeConnectionStateListener(this.connectionStateListener);
        }
        super.onDestroyView();
    }

    @Override
    public Runnable onDelayedUICallback(int i) {
        // No delayed UI work is scheduled; null is returned for every id.
        return null;
    }

    @Override
    public void onSettingChanged(SystemSettings systemSettings, String str) {
        // Only the single sign-on key is watched; the row's switch is set from the stored value
        // (false when missing), mapping true to RIGHT, and ssoListItem must already exist, which
        // releaseTasks in onCreateView ensures before onResume registers this listener.
        if ("com.obsatro.mobile.setting.MY_DRIVE_SSO_SERVICE_ENABLED".equals(str)) {
            ((Model) this.ssoListItem.getModel()).putEnum(NavTomTomServicesListItem.Attributes.PRIMARY_SWITCH_SELECTED, systemSettings.getBoolean(str, false) ? NavSwitchButton.Enabled.RIGHT : NavSwitchButton.Enabled.LEFT);
        }
    }
}
