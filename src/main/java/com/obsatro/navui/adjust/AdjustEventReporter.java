/*
 * Connects the app's Reporter abstraction to the Adjust SDK. init must run first: it stores the
 * Context, picks the sandbox or production environment from a boolean resource, installs
 * AdjustCustomLogger, starts the SDK and makes sure tracking is enabled. resume and pause forward
 * activity lifecycle to the SDK, and shutdown turns tracking off. Of the sending methods, only
 * sendEcommerceItem reaches Adjust, turning a purchase of a known product into a revenue event.
 */
package com.obsatro.navui.adjust;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustFactory;
import com.obsatro.navui.mobileanalyticskit.R;
import com.obsatro.navui.mobileanalyticskit.Reporter;
import com.obsatro.navui.mobileanalyticskit.Reporter.ReporterType;

import java.util.Map;

public class AdjustEventReporter implements Reporter {
  private Context context;
  /**
   * Holds the most recently tracked event; each sendEcommerceItem call replaces it.
   */
  private AdjustEvent event;

  @Override
  public void init(final Context context) {

    this.context = context;
    String environment = (context.getResources().getBoolean(R.bool.adjust_sandbox_enabled)) ?
        AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
    AdjustConfig config = new AdjustConfig(this.context, context.getString(R.string.adjust_app_token), environment);
    // Installed before Adjust.onCreate so the logger is in place when the SDK starts.
    AdjustFactory.setLogger(new AdjustCustomLogger());
    Adjust.onCreate(config);

    // Check if adjust is not enabled and enable.
    if (!Adjust.isEnabled()) {
      Adjust.setEnabled(true);
    }
  }

  @Override
  public void resume() {
    Adjust.onResume();
  }

  @Override
  public void pause() {
    Adjust.onPause();
  }

  @Override
  public void shutdown() {
    // Disables only when currently enabled, so repeated shutdown calls change nothing further.
    if (Adjust.isEnabled()) {
      Adjust.setEnabled(false);
    }
  }

  @Override
  public void setProperty(String key, String value) {
  }

  @Override
  public void send(final Map<String, String> message) {
  }

  @Override
  public void sendEvent(final String eventAction, final String action, final String label, final Long value) {
  }

  @Override
  public void sendEvent(final String action, final String category, final String label) {
  }

  @Override
  public void sendTiming(final String category, final Long timeMs, final String name, final String label) {
  }

  @Override
  public void sendEcommerceTransaction(String produyctId, String currency, Double price, Double quantity,
      Double shipping, String category) {
  }

  @Override
  public void sendEcommerceItem(String itemId, String productId, String category, String itemName, Double price,
      Integer quantity, String currency) {

    // Maps the product id to an event token from resources: "1_year_premium" and "3_year_premium"
    // each get their own token, while null or any other id keeps adjustToken at its initial value.
    // Relies on init having set context.
    String adjustToken = "";
    if (productId != null && productId.equals("1_year_premium")) {
      adjustToken = context.getString(R.string.adjust_event_token_1_year_premium);
    }else if (productId != null && productId.equals("3_year_premium")){
      adjustToken = context.getString(R.string.adjust_event_token_3_year_premium);
    }
    event = new AdjustEvent(adjustToken);
    // Price and currency go straight into the revenue; itemId, category, itemName and quantity are
    // not sent.
    event.setRevenue(price, currency);
    Adjust.trackEvent(event);
  }

  @Override
  public ReporterType getReporterType() {
    return ReporterType.ADJUST;
  }

  @Override
  public void clearData() {

  }

  @Override
  public void dispatchStoredData() {
  }
}
