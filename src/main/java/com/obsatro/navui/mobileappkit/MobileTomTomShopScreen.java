/*
 * Drives a subscription shop screen by filling the shop view's model with texts and visibility
 * flags, then with one list item per product. The products come from the saved instance state,
 * from products already held, or from a store kit request. productsRequestListener receives every
 * product list. Its onDone builds the list and switches the model from the connecting state to the
 * list state, while onError shows the try-again state, either directly or through a delayed UI
 * callback. The license connection listener refreshes the current subscription section each time
 * the license kit goes idle. Purchases go out as a PerformPurchase action, and the extend
 * directive either opens a confirmation dialog or starts a login flow that leads back to this
 * screen.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.storekit.StoreContext$RequestResult;
import com.obsatro.navui.storekit.StoreContext$RequestListener;
import com.obsatro.navui.licensekit.LicenseContext$ConnectionStateListener$ConnectionState;
import com.obsatro.navui.licensekit.LicenseContext$ConnectionStateListener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obsatro.navui.appkit.DialogResultListener;
import com.obsatro.navui.appkit.DirectiveAdapter;
import com.obsatro.navui.appkit.ResultDialog;
import com.obsatro.navui.appkit.TomTomShopScreen;
import com.obsatro.navui.appkit.UserLoginScreen;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.licensekit.LicenseContext;
import com.obsatro.navui.mobileappkit.util.DelayedUICallback;
import com.obsatro.navui.mobileappkit.util.DelayedUICallback.DelayedUICallbackListener;
import com.obsatro.navui.sigappkit.NavListAdapter;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.sigappkit.SigButtonBarDataAdapter;
import com.obsatro.navui.storekit.StoreContext;
import com.obsatro.navui.storekit.StoreProduct;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationBuilder;
import com.obsatro.navui.systemport.SystemSettingsConstants.DistanceSpeedUnits;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.UnitsResolver;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;
import com.obsatro.navui.viewkit.NavTomTomShopListItem;
import com.obsatro.navui.viewkit.NavTomTomShopView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Serves as the shop screen, the list listener for the available subscription list, the receiver
 * of the confirmation dialog's result and the target of the delayed retry callback.
 */
public class MobileTomTomShopScreen extends MobileAppScreen implements DialogResultListener, TomTomShopScreen, NavOnListListener, DelayedUICallbackListener {

    /**
     * Holds one item per product. onDone clears and refills this same adapter, then puts it into
     * the view model as AVAILABLE_SUBS_LIST_ADAPTER.
     */
    NavListAdapter subsListAdapter;

    /**
     * The last list given to onDone, which sorts it in place first. Non-busy errors reset it to an
     * empty list, and onSaveInstanceState stores it only when it is non-empty.
     */
    List<StoreProduct> products;

    /**
     * Kept in a field so onDestroyView can unregister the same adapter that onCreateView
     * registered.
     */
    private DirectiveAdapter buttonBarAdapter;

    NavTomTomShopView shopView;

    // same as the shopView's model
    Model<NavTomTomShopView.Attributes> shopModel;

    StoreContext storeContext;

    /**
     * Taken from the container in onCreateView and used for strings, the list adapter, date
     * formatting and the retry delay, so none of these work before a view has been created.
     */
    Context hostContext;

    private ContentContext contentContext;

    /**
     * Unlike the other two kits, this one is looked up by a literal name.
     */
    LicenseContext licenseContext;

    /**
     * Wall-clock millis of the last try-again press. While it is still 0, onError measures the
     * elapsed time from 0, which is in effect the whole current clock value.
     */
    long lastRequestTime = 0;

    /**
     * Created lazily on the first quick failure and reused for later ones.
     */
    DelayedUICallback retryCallback;

    public MobileTomTomShopScreen(SigAppContext appCtx) {
        super(appCtx);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Kits are looked up here, before any view exists, because onCreateView and every listener
        // use them. products starts empty, so the "already held" branch in onCreateView applies
        // only when this instance kept a list across view recreation.
        super.onCreate(savedInstanceState);

        storeContext = (StoreContext) getContext().getKit(StoreContext.className);
        contentContext = (ContentContext) getContext().getKit(ContentContext.CLASS_NAME);
        licenseContext = (LicenseContext) getContext().getKit("LicenseContext");
        products = Collections.emptyList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before the adapter, the strings and any callback that uses it.
        hostContext = container.getContext();
        subsListAdapter = new NavListAdapter(hostContext);

        shopView = getContext().getViewKit().newView(NavTomTomShopView.class, hostContext, null);

        shopModel = shopView.getModel();

        Bundle bundle = getArguments();
        final String title;
        final String tryAgainMessage;
        final String tryAgainButton;
        final String connectingMessage;
        final String currentSubCategory;
        final String extendSubsCategory;
        final String needMoreMessage;

        title = hostContext.getString(R.string.fE);
        tryAgainMessage = hostContext.getString(R.string.fG);
        tryAgainButton = hostContext.getString(R.string.fF);
        connectingMessage = hostContext.getString(R.string.fx);
        currentSubCategory = hostContext.getString(R.string.fH);
        extendSubsCategory = hostContext.getString(R.string.fy);
        needMoreMessage = hostContext.getString(R.string.fz);

        shopModel.putString(NavTomTomShopView.Attributes.TITLE, title);

        shopModel.putString(NavTomTomShopView.Attributes.TRY_AGAIN_MESSAGE_TEXT, tryAgainMessage);
        shopModel.putString(NavTomTomShopView.Attributes.TRY_AGAIN_BUTTON_TEXT, tryAgainButton);
        // Pressing try-again issues a new store request and records lastRequestTime.
        shopModel.addModelCallback(NavTomTomShopView.Attributes.TRY_AGAIN_BUTTON_LISTENER, tryAgainClickListener);

        shopModel.putString(NavTomTomShopView.Attributes.CONNECTING_MESSAGE_TEXT, connectingMessage);
        // The screen starts in the connecting state. onDone, onError and the retry runnable later
        // rewrite these same flags.
        shopModel.putBoolean(NavTomTomShopView.Attributes.IS_CONNECTING, true);
        shopModel.putBoolean(NavTomTomShopView.Attributes.TRY_AGAIN_VISIBILITY, true);
        shopModel.putBoolean(NavTomTomShopView.Attributes.CONNECTING_TRANSPARENT_BACKGROUND, true);

        shopModel.putBoolean(NavTomTomShopView.Attributes.NEED_MORE_MESSAGE_VISIBILITY, false);

        // Registered before products are requested, so an idle state fills in the current
        // subscription name and expiry. onDestroyView removes it again.
        licenseContext.addConnectionStateListener(connectionStateListener);

        shopModel.putString(NavTomTomShopView.Attributes.CURRENT_SUB_CATEGORY_TEXT, currentSubCategory);
        // Only visibility is known here; the name and expiry texts are filled in by the connection
        // listener when the license kit reports IDLE.
        shopModel.putBoolean(NavTomTomShopView.Attributes.CURRENT_SUB_VISIBILITY, licenseContext.isPremium());

        shopModel.putString(NavTomTomShopView.Attributes.EXTEND_SUBS_CATEGORY_TEXT, extendSubsCategory);
        shopModel.putBoolean(NavTomTomShopView.Attributes.AVAILABLE_SUBS_LIST_VISIBILITY, false);

        // Registers this screen for list events, so a tapped row reaches onItemClick.
        shopModel.addModelCallback(NavTomTomShopView.Attributes.AVAILABLE_SUBS_LIST_CALLBACK, this);

        buttonBarAdapter = new SigButtonBarDataAdapter(shopView.getButtonBarFilterModel());
        // The directive bar stays hidden until onDone has a product list to show.
        registerDirectiveAdapter(buttonBarAdapter);
        shopModel.putBoolean(NavTomTomShopView.Attributes.DIRECTIVE_VISIBILITY, false);

        // Chooses between two variants of the need-more message based on the system distance
        // units.
        if (UnitsResolver.getDistanceSpeedUnits(getContext().getSystemPort()) == DistanceSpeedUnits.KILOMETERS) {
            shopModel.putString(NavTomTomShopView.Attributes.NEED_MORE_MESSAGE_TEXT, hostContext.getString(R.string.fA));
        } else {
            shopModel.putString(NavTomTomShopView.Attributes.NEED_MORE_MESSAGE_TEXT, hostContext.getString(R.string.fB));
        }

        // The product source is chosen in this order: the saved array, products this instance
        // already holds, then a store request. Both restored paths call onDone synchronously and
        // never contact the store.
        if (savedInstanceState != null && savedInstanceState.containsKey("MobileTomTomShopScreen")) {
            final List<StoreProduct> productsToUse;
            final Parcelable[] parcelables = savedInstanceState.getParcelableArray("MobileTomTomShopScreen");
            // If the array's runtime type is already StoreProduct[], it is wrapped directly.
            // Otherwise it is copied with a cast per element, which throws ClassCastException for
            // any entry that is not a product.
            if (parcelables instanceof StoreProduct[]) {
                productsToUse = Arrays.asList((StoreProduct[]) parcelables);
            } else {
                productsToUse = new ArrayList<StoreProduct>(parcelables.length);
                for (Parcelable parcelable : parcelables) {
                    productsToUse.add((StoreProduct) parcelable);
                }
            }
            productsRequestListener.onDone(productsToUse);
        } else if (products != null && !products.isEmpty()) {
            productsRequestListener.onDone(products);
        } else {
            // This initial request does not set lastRequestTime, so a failure here is measured
            // against the earlier value.
            storeContext.getAvailableProducts(productsRequestListener);
        }

        bundle = getArguments();
        // A one-shot notification whose value is a string resource id. The key is removed and the
        // arguments are written back, so recreating the view does not show it again.
        // startUserLogin sets the same key on the intent it builds for this screen.
        if (bundle != null && bundle.containsKey("internal-arg-notify-on-start")) {
            final SystemNotificationManager notificationManager = getContext().getSystemPort().getNotificationMgr();
            final SystemNotificationManager$SystemNotificationBuilder builder = notificationManager.getNotificationBuilder();
            builder.setMessage(bundle.getInt("internal-arg-notify-on-start"));
            builder.setCancelable(false);
            builder.setTransient(true);
            builder.build().show();
            bundle.remove("internal-arg-notify-on-start");
            updateArguments(bundle);
        }
        return shopView.getView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-empty lists are saved. After a failed or empty fetch, restoring the screen
        // triggers a new store request.
        if (products != null && !products.isEmpty()) {
            outState.putParcelableArray("MobileTomTomShopScreen", products.toArray(new StoreProduct[products.size()]));
        }
    }

    @Override
    protected void onCreateDirectives(DirectiveSet directiveSet) {
        super.onCreateDirectives(directiveSet);

        // Adds this screen's directives from an XML resource on top of those the superclass
        // creates.
        getContext().inflateDirectiveSet(R.xml.h, directiveSet);

    }

    /*
     * [Directive handling methods]
     */
    @Override
    public void onDirectiveClick(Directive directive) {
        if (Log.entryEnabled) {
            new StringBuilder("onDirectiveClick, directive=").append(directive);
        }
        final int directiveId = directive.getId();
        // The extend-subscription directive. A signed-in user first gets a confirmation dialog,
        // whose positive result (1) reaches onDialogResult and starts the login flow. A user who
        // is not signed in goes to login directly.
        if (directiveId == R.id.v) {
            if (contentContext.isSignedIn()) {
                AttributeResolver resolver = ThemeAttributeResolver.create(getContext().getSystemPort().getApplicationContext());
                Intent intent = new Intent(ResultDialog.class.getSimpleName());
                intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
                intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                intent.putExtra("CRITICAL", false);
                intent.putExtra("CANCELABLE", true);
                intent.putExtra("TITLE_LABEL_ID", R.string.eC);
                intent.putExtra("DIALOG_STYLE_ID", resolver.resolve(R.attr.x));
                intent.putExtra("MESSAGE_LABEL_ID", R.string.eB);
                intent.putExtra("POSITIVE_BUTTON_LABEL_ID", R.string.S);
                // Only result 1 is acted on in onDialogResult. The negative result 0 falls into
                // its default branch.
                intent.putExtra("POSITIVE_BUTTON_RESULT", 1);
                intent.putExtra("NEGATIVE_BUTTON_LABEL_ID", R.string.O);
                intent.putExtra("NEGATIVE_BUTTON_RESULT", 0);
                getContext().getSystemPort().startScreen(intent);
            } else { // not signed on and extend subs pressed.
                startUserLogin();
            }
        } else {
            // Every other directive keeps the base screen's handling.
            super.onDirectiveClick(directive);
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the two registrations made in onCreateView, so a recreated view does not leave a
        // stale adapter or listener behind.
        super.onDestroyView();

        // explicitly unregister directive adapter
        unregisterDirectiveAdapter(buttonBarAdapter);

        // unregister from license context
        licenseContext.removeConnectionStateListener(connectionStateListener);
    }

    /*
     * Other listeners methods implementation
     */

    private final LicenseContext$ConnectionStateListener connectionStateListener = new LicenseContext$ConnectionStateListener() {

        // Only the IDLE state updates the model. Any other state is ignored until the next IDLE
        // arrives.
        @Override
        public void onStateChange(LicenseContext$ConnectionStateListener$ConnectionState state) {

            if (state == LicenseContext$ConnectionStateListener$ConnectionState.IDLE) {
                final boolean premiumUser;
                final String currSubName;
                final String currSubExpireTime;

                premiumUser = licenseContext.isPremium();
                shopModel.putBoolean(NavTomTomShopView.Attributes.CURRENT_SUB_VISIBILITY, premiumUser);

                if (premiumUser) {
                    currSubName = licenseContext.getName();
                    // The expiry date is first formatted with the device locale's date format, and
                    // that string is then placed into the resource pattern with String.format.
                    currSubExpireTime = String.format(hostContext.getString(R.string.fD),
                            android.text.format.DateFormat.getDateFormat(hostContext).format(licenseContext.getExpiryDate()));

                    shopModel.putString(NavTomTomShopView.Attributes.CURRENT_SUB_NAME_TEXT, currSubName);
                    shopModel.putString(NavTomTomShopView.Attributes.CURRENT_SUB_EXPIRE_TIME_TEXT, currSubExpireTime);
                }

                // The need-more message is shown only when no product request is in flight;
                // otherwise onDone or the error path sets it. A missing value counts as not
                // connecting.
                final Boolean isConnecting = shopModel.getBoolean(NavTomTomShopView.Attributes.IS_CONNECTING);
                if (isConnecting == null || !isConnecting) {
                    shopModel.putBoolean(NavTomTomShopView.Attributes.NEED_MORE_MESSAGE_VISIBILITY, !premiumUser);
                }
            } else {
                if (Log.verboseEnabled) {
                    new StringBuilder("license context is busy with something, postpone setting license info, state=").append(state);
                }
            }
        }
    };

    /**
     * Puts the model back into the connecting state and requests the products again.
     */
    private NavOnClickListener tryAgainClickListener = new NavOnClickListener() {

        @Override
        public void onClick(View v) {

            // 1) visible at the final state
            shopModel.putBoolean(NavTomTomShopView.Attributes.CURRENT_SUB_VISIBILITY, licenseContext.isPremium());

            // 2) visible when busy
            shopModel.putBoolean(NavTomTomShopView.Attributes.DIRECTIVE_VISIBILITY, false);
            // Busy state: the directive bar, the need-more message and the list are hidden, and
            // the connecting indicator is shown.
            shopModel.putBoolean(NavTomTomShopView.Attributes.NEED_MORE_MESSAGE_VISIBILITY, false);
            shopModel.putBoolean(NavTomTomShopView.Attributes.IS_CONNECTING, true);
            shopModel.putBoolean(NavTomTomShopView.Attributes.TRY_AGAIN_VISIBILITY, true);
            shopModel.putBoolean(NavTomTomShopView.Attributes.AVAILABLE_SUBS_LIST_VISIBILITY, false);

            // The timestamp opens the retry window checked in onError. A non-busy error that
            // arrives within the default delay of this press goes through the delayed callback.
            storeContext.getAvailableProducts(productsRequestListener);
            lastRequestTime = System.currentTimeMillis();
        }

    };

    /**
     * The single sink for product lists, both from the store and from restored state.
     */
    StoreContext$RequestListener<List<StoreProduct>, StoreContext$RequestResult> productsRequestListener = new StoreContext$RequestListener<List<StoreProduct>, StoreContext$RequestResult>() {

        @Override
        public void onDone(List<StoreProduct> listStoreProduct) {

            // sort list
            Collections.sort(listStoreProduct);
            // Collections.sort reorders the given list in place, so the stored products are always
            // in sorted order, and the list must allow set. The fixed-size list from Arrays.asList
            // does.
            products = listStoreProduct;
            // Change notification is switched off while the adapter is cleared and refilled. One
            // notifyDataSetChanged afterwards replaces a refresh per add, and notification is then
            // switched back on.
            subsListAdapter.setNotifyOnChange(false);
            subsListAdapter.clear();
            for (StoreProduct product : listStoreProduct) {

                if (Log.entryEnabled) {
                    new StringBuilder("StoreProduct: name: ").append(product.getName()).append(", currency: ").append(product.getCurrency());
                }
                final MobileTomTomShopAdapterItem adapterItem = new MobileTomTomShopAdapterItem(getContext().getViewKit(), hostContext);
                final Model<NavTomTomShopListItem.Attributes> model = adapterItem.getModel();

                model.putString(NavTomTomShopListItem.Attributes.PRIMARY_TEXT, product.getName());
                model.putBoolean(NavTomTomShopListItem.Attributes.SECONDARY_TEXT_VISIBILITY, false);
                model.putString(NavTomTomShopListItem.Attributes.PRIMARY_BUTTON_TEXT, product.getPrice());
                // Binds each item's price button to its own product, so a tap on the button buys
                // that product without going through onItemClick.
                model.addModelCallback(NavTomTomShopListItem.Attributes.PRIMARY_BUTTON_LISTENER, new PerformPurchaseListener(product));

                // The tag is how onItemClick gets the product back from a tapped row.
                adapterItem.setTag(product);
                subsListAdapter.add(adapterItem);
            }
            subsListAdapter.notifyDataSetChanged();
            subsListAdapter.setNotifyOnChange(true);

            // Final list state. The current-subscription section and the need-more message are
            // complementary, both driven by isPremium.
            shopModel.putBoolean(NavTomTomShopView.Attributes.CURRENT_SUB_VISIBILITY, licenseContext.isPremium());
            shopModel.putBoolean(NavTomTomShopView.Attributes.NEED_MORE_MESSAGE_VISIBILITY, !licenseContext.isPremium());

            shopModel.putBoolean(NavTomTomShopView.Attributes.DIRECTIVE_VISIBILITY, true);
            shopModel.putBoolean(NavTomTomShopView.Attributes.IS_CONNECTING, false);
            shopModel.putBoolean(NavTomTomShopView.Attributes.TRY_AGAIN_VISIBILITY, false);
            shopModel.putBoolean(NavTomTomShopView.Attributes.AVAILABLE_SUBS_LIST_VISIBILITY, true);
            shopModel.putObject(NavTomTomShopView.Attributes.AVAILABLE_SUBS_LIST_ADAPTER, subsListAdapter);

        }

        @Override
        public void onError(StoreContext$RequestResult result) {

            // ERROR_BUSY leaves both the model and products unchanged, so the screen may keep
            // showing the connecting state.
            switch (result) {

                case ERROR_BUSY:
                    break;

                default:
                    products = Collections.emptyList();

                    // Say the default delay is D ms and the error arrives 200 ms after a try-again
                    // press, with D greater than 200. The try-again state is then handed to the
                    // DelayedUICallback. At 0 ms after the press, or with no recent press, it is
                    // applied right away by the lines below.
                    if (System.currentTimeMillis() - lastRequestTime < DelayedUICallback.getDefaultDelayInMillis(hostContext)) {
                        if (retryCallback == null) {
                            retryCallback = new DelayedUICallback(hostContext, MobileTomTomShopScreen.this);
                        }
                        // This path sets no model flags itself. The runnable from
                        // onDelayedUICallback applies the same try-again state as the immediate
                        // branch.
                        retryCallback.scheduleAtOnce();
                        break;
                    }

                    // 1) visible at the final state
                    shopModel.putBoolean(NavTomTomShopView.Attributes.CURRENT_SUB_VISIBILITY, licenseContext.isPremium());

                    // 2) visible when busy
                    shopModel.putBoolean(NavTomTomShopView.Attributes.DIRECTIVE_VISIBILITY, false);
                    shopModel.putBoolean(NavTomTomShopView.Attributes.NEED_MORE_MESSAGE_VISIBILITY, false);
                    shopModel.putBoolean(NavTomTomShopView.Attributes.IS_CONNECTING, false);
                    shopModel.putBoolean(NavTomTomShopView.Attributes.TRY_AGAIN_VISIBILITY, true);
                    shopModel.putBoolean(NavTomTomShopView.Attributes.AVAILABLE_SUBS_LIST_VISIBILITY, false);

                    break;
            }
        }
    };

    /**
     * The screen registers no tasks, so there is nothing to release either.
     */
    @Override
    public void onCreateTasks(TaskContext taskCtx) {

    }

    @Override
    public void onReleaseTasks() {

    }

    /**
     * The callback id is ignored, since this screen schedules only the retry callback. The
     * returned runnable must set the same flags as the immediate error branch in onError.
     */
    @Override
    public Runnable onDelayedUICallback(int id) {
        return new Runnable() {

            @Override
            public void run() {

                // 1) visible at the final state
                shopModel.putBoolean(NavTomTomShopView.Attributes.CURRENT_SUB_VISIBILITY, licenseContext.isPremium());

                // 2) visible when busy
                shopModel.putBoolean(NavTomTomShopView.Attributes.DIRECTIVE_VISIBILITY, false);
                shopModel.putBoolean(NavTomTomShopView.Attributes.NEED_MORE_MESSAGE_VISIBILITY, false);
                shopModel.putBoolean(NavTomTomShopView.Attributes.IS_CONNECTING, false);
                shopModel.putBoolean(NavTomTomShopView.Attributes.TRY_AGAIN_VISIBILITY, true);
                shopModel.putBoolean(NavTomTomShopView.Attributes.AVAILABLE_SUBS_LIST_VISIBILITY, false);
            }
        };

    }

    /**
     * The purchase lock on the view stops repeated taps from starting several purchases. item must
     * be an adapter item built in onDone, with its product as the tag.
     */
    @Override
    public void onItemClick(View view, Object item, int pos) {
        if (shopView.isPurchaseUIActionAllowed()) {
            shopView.lockPurchaseUIActions();
            MobileTomTomShopAdapterItem sigListAdapterItem = (MobileTomTomShopAdapterItem) item;
            final StoreProduct product = (StoreProduct) sigListAdapterItem.getTag();
            performPurchase(product);
        }

    }

    /**
     * Each row's price button gets its own instance holding that row's product. Besides taking the
     * purchase lock, it disables the pressed button.
     */
    private class PerformPurchaseListener implements NavOnClickListener {

        private StoreProduct product;

        public PerformPurchaseListener(StoreProduct product) {
            this.product = product;
        }

        @Override
        public void onClick(View v) {
            if (shopView.isPurchaseUIActionAllowed()) {
                shopView.lockPurchaseUIActions();
                shopView.setEnabledStatusForView(v, false);
                performPurchase(product);
            }

        }

    }

    /**
     * The purchase is dispatched as an action with two parameters, the product and true. The flow
     * continues in the action handler, not on this screen.
     */
    private void performPurchase(final StoreProduct product) {
        final Action action = getContext().newAction(Uri.parse("action://PerformPurchase"));
        action.addParameter(product);
        action.addParameter(true);
        action.dispatchAction();
    }

    /**
     * This screen ignores touch, selection and scroll events on the list.
     */
    @Override
    public void onItemTouch(View view, Object item, int pos, MotionEvent event) {
    }

    @Override
    public void onItemSelected(View view, Object item, int pos) {

    }

    @Override
    public void onScroll(NavList navList) {
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, NavOnListListener.ScrollState navListScrollState) {
    }

    @Override
    public void onDialogResult(int resultCode, final Bundle data) {
        switch (resultCode) {

            case 1:
                startUserLogin();
                break;

            default:
                if (Log.warningEnabled) {
                    new StringBuilder("unsupported result code = ").append(resultCode).append(" data=").append(data);
                }
                break;
        }

    }

    /**
     * Builds the intent that leads back to this screen, carrying the notification resource id and
     * the back token under returnTo. It is wrapped as flow_forward_intent inside the intent that
     * opens the login screen. Both intents use FLAG_ACTIVITY_SINGLE_TOP.
     */
    private void startUserLogin() {
        Intent target = new Intent(TomTomShopScreen.class.getSimpleName());
        target.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        target.putExtra("internal-arg-notify-on-start", R.string.fC);
        target.putExtra("returnTo", getBackToken());

        Intent flowIntent = new Intent(UserLoginScreen.class.getSimpleName());
        flowIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        flowIntent.putExtra("flow_forward_intent", target);
        getContext().getSystemPort().startScreen(flowIntent);
    }

}
