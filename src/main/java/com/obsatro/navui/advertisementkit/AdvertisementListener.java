package com.obsatro.navui.advertisementkit;

public interface AdvertisementListener {

  /**
   * Called when an ad fails to load.
   * 
   * @param errorCode identifier of the error occurred
   */
  public void onAdFailedToLoad(int errorCode);

  /**
   * Called when an ad is received successfully.
   */
  public void onAdLoaded();

  /**
   * Called when the application has lost focus to an ad.
   */
  public void onAdLeftApplication();

  /**
   * Called when an ad was closed.
   */
  public void onAdClosed();

  /**
   * Called when an ad is opened.
   */
  public void onAdOpened();

}
