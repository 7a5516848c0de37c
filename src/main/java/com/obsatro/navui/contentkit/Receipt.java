package com.obsatro.navui.contentkit;

/**
 * The signed receipt of a purchase, as the store hands it out.
 */
public interface Receipt {

    /**
     * @return the purchase data.
     */
    String getDataBlob();

    /**
     * @return the signature of the purchase data.
     */
    String getSignature();
}
