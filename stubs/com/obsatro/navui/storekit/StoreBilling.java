/*
 * Stand-in for the billing service of the app store, which can't be had here. It answers unpaid:
 * it sells nothing, holds no receipts and every purchase fails as billing unavailable.
 */
package com.obsatro.navui.storekit;

import java.util.Collections;
import java.util.List;

public final class StoreBilling {

    /** @return The products for sale: none. */
    public List<StoreProduct> queryProducts() {
        return Collections.emptyList();
    }

    /** @return The receipts of the purchases: none. */
    public List<String> queryReceipts() {
        return Collections.emptyList();
    }

    /**
     * Buy a product.
     *
     * @return false: nothing is bought.
     */
    public boolean purchase(final StoreProduct product) {
        return false;
    }
}
