/*
 * Runs a single store purchase for the product passed in the screen arguments while showing a
 * loading view, and reacts to the store's request states. onCreate reads the product and the store
 * kit, onCreateView builds the loading view, and onResume starts the purchase once and registers
 * the state listener, which onPause removes again. On success the listener records a completion
 * flag in settings, finishes and shows a transient notification. On a failure it finishes and
 * opens an error dialog, either directly or through a DelayedUICallback that calls back into
 * onDelayedUICallback. The purchaseInProgress flag is kept in the saved instance state, so a
 * recreated screen does not start a second purchase.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.viewkit.NavLoadingView$Attributes;
import com.obsatro.navui.storekit.StoreContext$RequestStateListener;
import com.obsatro.navui.storekit.StoreContext$RequestState;
import com.obsatro.navui.appkit.DismissableDialog$ButtonType;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.DismissableDialog;
import com.obsatro.navui.appkit.PurchaseProgressScreen;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileappkit.util.DelayedUICallback;
import com.obsatro.navui.mobileappkit.util.DelayedUICallback.DelayedUICallbackListener;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.storekit.StoreContext;
import com.obsatro.navui.storekit.StoreProduct;
import com.obsatro.navui.systemport.SystemContext.ChromeState;
import com.obsatro.navui.systemport.SystemContext.ChromeState.Mode;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationBuilder;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;
import com.obsatro.navui.viewkit.NavLoadingView;

/**
 * Mobile Purchase Progress screen implementation.
 * 
 */
public class MobilePurchaseProgressScreen extends MobileAppScreen implements PurchaseProgressScreen, DelayedUICallbackListener {

    /**
     * Set once the purchase has been started and restored in onCreate from the saved bundle; while
     * true, onResume only re-registers the listener instead of calling startProductPurchase again.
     */
    private boolean purchaseInProgress = false;

    /**
     * True only between onResume and onPause; the listener drops any state that arrives outside
     * that window.
     */
    boolean resumed = false;

    private StoreContext storeContext;

    private StoreProduct product;

    Context viewContext;

    NavLoadingView loadingView;

    private Model<NavLoadingView$Attributes> loadingModel;

    /**
     * Receives store request states; it is added in onResume after the purchase is started and
     * removed in onPause, so it acts only while the screen is resumed.
     */
    private StoreContext$RequestStateListener stateListener = new StoreContext$RequestStateListener() {

        // Created on the first quick failure and reused for later ones, with this screen as its
        // listener.
        private DelayedUICallback uiCallback;

        /** Time of the last IN_PROGRESS state */
        private long lastInProgressTime = 0L;

        @Override
        public void onStoreState(StoreContext$RequestState state) {

            if (Log.debugEnabled) {
                new StringBuilder().append("onStoreState ").append(state);
            }

            if (!resumed) {
                return;
            }

            switch (state) {
                case FINISHED_SUCCESS:
                    // The flag is written before finish so the completion is stored even though
                    // the screen leaves at once; the notification that follows is built as not
                    // cancelable and transient.
                    getContext().getSystemPort().getSettings("com.obsatro.navui.settings").putBoolean("com.obsatro.mobile.setting.SUBSCRIPTION_PURCHASE_COMPLETED", true);
                    finish();
                    final SystemNotificationManager$SystemNotificationBuilder builder = getContext().getSystemPort().getNotificationMgr().getNotificationBuilder();
                    builder.setMessage(R.string.fe);
                    builder.setCancelable(false);
                    builder.setTransient(true);
                    builder.build().show();
                    break;

                case IN_PROGRESS:
                    // Only this stamp feeds the failure branch below; it stays 0 until the first
                    // IN_PROGRESS state arrives.
                    lastInProgressTime = System.currentTimeMillis();
                    break;

                case IDLE:
                    throw new IllegalStateException("Shop should never be idle - listener registered before start purchase ??");

                case FINISHED_FAILED_WHILE_RETRIEVING_RECEIPTS:
                case FINISHED_FAILED_WHILE_PROCESSING_RECEIPTS:
                    // Measures how long ago the store last reported progress. With IN_PROGRESS at
                    // 10000 ms, a failure at 10300 ms and a default delay of 500 ms, delay is 300,
                    // so the dialog goes through the delayed callback; if no IN_PROGRESS was ever
                    // seen the stamp is 0, delay equals the current epoch time and the dialog is
                    // shown directly.
                    long delay = System.currentTimeMillis() - lastInProgressTime;
                    if (delay < DelayedUICallback.getDefaultDelayInMillis(viewContext)) {
                        if (uiCallback == null) {
                            uiCallback = new DelayedUICallback(viewContext, MobilePurchaseProgressScreen.this);
                        }
                        // In this branch the error dialog is built by onDelayedUICallback rather
                        // than here.
                        uiCallback.scheduleAtOnce();
                    } else {
                        // Purchase has failed, return with error dialog
                        loadingView.getView().setVisibility(View.INVISIBLE);
                        // Finishing before startScreen lets the dialog take this screen's place;
                        // the same steps are repeated in onDelayedUICallback, so a change to the
                        // dialog has to be made in both places.
                        finish();
                        AttributeResolver attributeResolver = ThemeAttributeResolver.create(getContext().getSystemPort().getApplicationContext());
                        Intent intent = new Intent(DismissableDialog.class.getSimpleName());
                        intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
                        intent.putExtra("BUTTON_TYPE", DismissableDialog$ButtonType.NEUTRAL.toString());
                        intent.putExtra("BUTTON_LABEL_ID", R.string.P);
                        intent.putExtra("TITLE_LABEL_ID", R.string.fc);
                        intent.putExtra("MESSAGE_LABEL_ID", R.string.fb);
                        intent.putExtra("DIALOG_STYLE_ID", attributeResolver.resolve(R.attr.x));
                        getContext().getSystemPort().startScreen(intent);
                    }
                    break;

                default:
                    // Any state not handled above is rejected with an exception, just as IDLE is.
                    throw new IllegalStateException("unsupported store state + " + state);
            }
        }
    };

    /**
     * Instantiates a new mobile purchase progress screen.
     * 
     * @param context
     *            the context
     */
    public MobilePurchaseProgressScreen(SigAppContext context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (Log.verboseEnabled) {
            new StringBuilder().append("onCreate - bundle:").append(savedInstanceState);
        }

        // A non-null bundle means the screen is being recreated; keeping the saved flag stops
        // onResume from starting the purchase a second time.
        if (savedInstanceState != null) {
            purchaseInProgress = savedInstanceState.getBoolean("purchase-in-progress", false);
        }

        storeContext = (StoreContext) getContext().getKit(StoreContext.className);
        Bundle arguments = getArguments();
        if (arguments != null) {
            product = (StoreProduct) arguments.getParcelable("item-to-purchase");
        }
        // The product is required: missing arguments and a missing "item-to-purchase" entry both
        // end here with an exception.
        if (product == null) {
            throw new IllegalArgumentException("Cannot start purchase, product to purchase was not provided to screen");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the DelayedUICallback and its default delay, which the listener creates from
        // this context.
        viewContext = container.getContext();
        // loadingView is also hidden by both failure paths before the error dialog is started.
        loadingView = getContext().getViewKit().newView(NavLoadingView.class, container.getContext(), null);
        loadingModel = loadingView.getModel();
        loadingModel.putString(NavLoadingView$Attributes.LOADING_TEXT, viewContext.getResources().getString(R.string.fd));
        return loadingView.getView();
    }

    @Override
    public void onResume() {

        // Set before the listener is added, so states delivered right after registration are not
        // dropped.
        resumed = true;

        if (!purchaseInProgress) {
            purchaseInProgress = true;
            // The purchase is started before the listener is registered, because the listener
            // throws if it ever sees the IDLE state.
            storeContext.startProductPurchase(product);
        }

        storeContext.addStateListener(stateListener);

        super.onResume();
    }

    @Override
    public void onPause() {
        // Clearing the flag and removing the listener together stop the screen from reacting to
        // store states while it is paused.
        resumed = false;
        storeContext.removeStateListener(stateListener);
        super.onPause();
    }

    @Override
    public void onChromeState(ChromeState chromeState) {
        // Hides the back and map chrome; together with onBackPressed consuming the back key, the
        // screen offers no way out while the purchase runs.
        chromeState.setBackBehaviour(Mode.GONE);
        chromeState.setMapBehaviour(Mode.GONE);
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        // no tasks
    }

    @Override
    public void onReleaseTasks() {
        // no tasks
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads, so a purchase already started is not
        // restarted after recreation.
        outState.putBoolean("purchase-in-progress", purchaseInProgress);
    }

    @Override
    public boolean onBackPressed() {
        // do not allow the back to be pressed
        return true;
    }

    /**
     * The callbackId is not consulted: every delayed callback yields the same Runnable, which
     * hides the loading view, finishes and opens the neutral-button error dialog with the same
     * labels and theme style as the immediate failure path.
     */
    @Override
    public Runnable onDelayedUICallback(int callbackId) {
        return new Runnable() {
        @Override
        public void run() {
            // Purchase has failed, return with error dialog
            loadingView.getView().setVisibility(View.INVISIBLE);
            finish();
            AttributeResolver attributeResolver = ThemeAttributeResolver.create(getContext().getSystemPort().getApplicationContext());
            Intent intent = new Intent(DismissableDialog.class.getSimpleName());
            intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
            intent.putExtra("BUTTON_TYPE", DismissableDialog$ButtonType.NEUTRAL.toString());
            intent.putExtra("BUTTON_LABEL_ID", R.string.P);
            intent.putExtra("TITLE_LABEL_ID", R.string.fc);
            intent.putExtra("MESSAGE_LABEL_ID", R.string.fb);
            intent.putExtra("DIALOG_STYLE_ID", attributeResolver.resolve(R.attr.x));
            getContext().getSystemPort().startScreen(intent);
        }
        };
    }
}
