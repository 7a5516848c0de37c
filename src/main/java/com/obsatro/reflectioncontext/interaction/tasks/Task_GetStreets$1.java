/*
 * Location-info query listener for Task_GetStreets. It appends every string-typed value of each
 * result to the owner's streets list and accepts any number of values per result. A bad-parameter
 * exception fails the owner through onFail, and onComplete finishes it.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;

class Task_GetStreets$1 implements LocationInfoQueryTaskHelper$LocationInfoQueryTaskHelperListener {
    Task_GetStreets owner;

    @Override
    public final void onResult(iLocationInfo$TiLocationInfoAttributeValue[] attributeValues) {
        try {
            // Each value is added as soon as it is read, so values before the one that throws stay
            // in the list.
            for (iLocationInfo$TiLocationInfoAttributeValue single : attributeValues) {
                // type 2 is a string attribute value
                if (single.type == 2) {
                    this.owner.streets.add(single.getEiLocationInfoAttributeTypeString());
                }
            }
        } catch (ReflectionBadParameterException e) {
            Logger2.error(e, "ReflectionBadParameterException: ");
            onFail("ReflectionBadParameterException");
        }
    }

    @Override
    public final void onComplete() {
        this.owner.finish();
    }

    @Override
    public void onFail(String message) {
        this.owner.fail(message);
    }
}
