package com.obsatro.navui.storekit;

import android.os.Parcelable;

/**
 * Represents the product in the store that contains the detail information.
 * 
 *
 */
public interface StoreProduct extends Parcelable, Comparable<StoreProduct> {
    /**
     * Gets the ID of this product in the store.
     * 
     * @return the ID.
     */
    String getId();

    /**
     * Gets the name.
     * 
     * @return the name.
     */
    String getName();

    /**
     * Gets the price.
     * 
     * @return the price.
     */
    String getPrice();

    /**
     * Gets the price amount.
     * 
     * @return the price amount.
     */
    double getPriceAmount();

    /**
     * Gets the raw price amount.
     * 
     * @return Price amount.
     */
    String getRawPriceAmount();

    /**
     * Gets the currency.
     * 
     * @return the currency.
     */
    String getCurrency();

    /**
     * Gets the description.
     * 
     * @return the description.
     */
    String getDescription();
}
