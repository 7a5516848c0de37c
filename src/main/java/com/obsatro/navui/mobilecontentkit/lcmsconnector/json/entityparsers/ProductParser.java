/*
 * Turns a JSON product object with productId and name strings into a MobileProduct, exposed as a
 * Product. Both strings are stored as their fields are met. buildEntity constructs the
 * MobileProduct and converts its ProductInstantiationException into a ParseValidationException,
 * and clearState nulls both fields.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.json.entityparsers;

import com.fasterxml.jackson.core.JsonParser;
import com.google.common.collect.ImmutableSet;
import com.obsatro.navui.contentkit.Product;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.ObjectParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.ParseValidationException;
import com.obsatro.navui.mobilecontentkit.mobileproduct.MobileProduct;
import com.obsatro.navui.mobilecontentkit.mobileproduct.ProductInstantiationException;

import java.io.IOException;

public class ProductParser extends ObjectParser {

    private static final ImmutableSet<String> keys = ImmutableSet.of("productId", "name");
    private String productId;
    private String name;

    public ProductParser() {
        super(keys, null);
    }

    @Override
    protected final void initState() {
        // this implementation does not use this method
    }

    @Override
    protected final void parseRequiredField(String field, JsonParser parser) throws IOException {
        // productId is read with getText, so a numeric JSON id arrives in its text form.
        if ("productId".equals(field)) {
            productId = parser.getText();
        } else if ("name".equals(field)) {
            name = parser.getText();
        }
    }

    @Override
    protected final void parseOptionalField(String field, JsonParser parser) {
        // there aren't optional fields to parse
    }

    @Override
    protected final Object buildEntity() throws ParseValidationException {
        return buildProduct();
    }

    private Product buildProduct() throws ParseValidationException {
        try {
            // This parser checks neither string; any validation of the two is left to the
            // MobileProduct constructor.
            return new MobileProduct(productId, name);
        } catch (ProductInstantiationException e) {
            // The original exception is passed along as the cause.
            throw new ParseValidationException("Could not instantiate product", e);
        }
    }

    @Override
    protected final void clearState() {
        productId = null;
        name = null;
        super.clearState();
    }
}
