package com.obsatro.navui.contentkit;

import android.os.Parcelable;

/**
 * A product that can be bought.
 */
public interface Product extends Parcelable {

    /**
     * @return the id of the product in the store.
     */
    String getId();

    /**
     * @return the name of the product.
     */
    String getName();
}
