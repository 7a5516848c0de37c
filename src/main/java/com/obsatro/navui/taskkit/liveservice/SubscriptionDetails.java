package com.obsatro.navui.taskkit.liveservice;

import com.obsatro.navui.util.ISO3166Map;

import java.util.Collection;

/**
 * Interface representing a single subscription.
 */
public interface SubscriptionDetails {

    /**
     * Get the service Id of the subscribed service.
     *
     * @return the SubscriptionServiceId.
     */
    SubscriptionDetails$SubscriptionServiceId getSubscriptionServiceId();

    /**
     * Get the name of the subscribed product.
     *
     * @return the name of the product for which the user has purchase the subscription.
     */
    String getSubscriptionProductName();

    /**
     * Get the start date of the subscription for the product.
     *
     * @return the subscription start date.
     */
    long getStartDate();

    /**
     * Get the end date of the subscription for the product.
     *
     * @return the subscription end date.
     */
    long getEndDate();

    /**
     * Get all the countries covered under the subscription.
     *
     * @return the collection of countries.
     */
    Collection<ISO3166Map.CountryId> getCountries();

    /**
     * Returns the subscription validity for the product.
     *
     * @return {@code true} if the subscription information is active and false if the subscription is not active.
     */
    boolean isSubscriptionAvailable();
}
