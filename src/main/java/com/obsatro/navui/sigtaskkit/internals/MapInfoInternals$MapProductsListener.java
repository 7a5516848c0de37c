/*
 * Listener receiving a list of map products in one call.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapProduct;

import java.util.List;

public interface MapInfoInternals$MapProductsListener {
    void onMapProducts(List<SigMapProduct> mapProducts);
}
