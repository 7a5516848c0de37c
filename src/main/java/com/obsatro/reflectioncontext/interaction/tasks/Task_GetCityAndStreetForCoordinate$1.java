/*
 * Receives location-info query results for the coordinate task and stores the street and the city
 * as strings on its owner. Completion finishes the owner, and any failure fails it.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.LocationInfoConversion;

class Task_GetCityAndStreetForCoordinate$1 implements LocationInfoQueryTaskHelper$LocationInfoQueryTaskHelperListener {

    Task_GetCityAndStreetForCoordinate owner;

    /**
     * Method triggered when all results have been received
     */
    @Override
    public final void onComplete() {
        owner.finish();
    }

    @Override
    public void onFail(String reason) {
        owner.fail(reason);
    }

    /**
     * Method triggered when results are received
     */
    @Override
    public final void onResult(iLocationInfo$TiLocationInfoAttributeValue[] data) {
        // A valid result has exactly two attributes, street first and city second; null or any
        // other length fails the owner.
        if (data != null && data.length == 2) {
            // A later valid result overwrites the values from an earlier one.
            owner.street = LocationInfoConversion.attributeValueToString(data[0]);
            owner.city = LocationInfoConversion.attributeValueToString(data[1]);
        } else {
            owner.fail("Invalid result received");
        }
    }
}
