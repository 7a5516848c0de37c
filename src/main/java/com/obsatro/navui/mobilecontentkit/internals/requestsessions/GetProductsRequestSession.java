/*
 * Asks the LCMS connector for the full product list and passes the response to the base class's
 * handleResponse.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import com.obsatro.navui.contentkit.Product;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;

import java.util.List;

/**
 * Returns the full list of products.
 */
public class GetProductsRequestSession extends GenericRequestSession<List<Product>, ContentRequestExecutionContext> {

    @Override
    public void execute() {
        handleResponse(getExecutionContext().getSimplifiedLcmsConnector().getProducts(this));
    }

}
