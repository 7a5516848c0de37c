package com.obsatro.navui.advertisementkit;

/**
 * Interface providing methods to deliver Interstitial Ads via the Advertisement Kit
 */
public interface InterstitialAdvertisement {
  
  /**
   * Checks if ad is loaded or not
   */
  boolean isLoaded();
  
  /**
   * Displays the interstitial ad to the user
   */
  void show();

}
