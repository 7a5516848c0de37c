package com.obsatro.navui.advertisementkit;

import com.obsatro.navui.appkit.ObservableContext;

/**
 * This interface defines the methods that an Advertisements Kit must be able to do
 */
public interface AdvertisementContext extends ObservableContext {

    /**
     * The qualified name of this service
     */
    String className = AdvertisementContext.class.getName();

    /**
     * Loads a banner advertisement.
     * 
     * @param listener listener for the calling application to get the notification about the ad load status.
     * @return BannerAdvertisement object
     */
    BannerAdvertisement loadBannerAd(AdvertisementListener listener);
    
    /**
     * Loads an interstitial advertisement.
     * 
     * @param listener listener for the calling application to get the notification about the ad load status.
     * @return InterstitialAdvertisement object
     */
    InterstitialAdvertisement loadInterstitialAd(AdvertisementListener listener);

}
