/*
 * Feeds location-info query results into the owning cities task. In each result, attributes whose
 * type equals 2 are read as strings and appended to owner.cities. Completion finishes the owner,
 * and a failure fails it.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.ShortLogger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;

/**
 * Listener that collects cities
 */
class Task_GetCities$1 implements LocationInfoQueryTaskHelper$LocationInfoQueryTaskHelperListener {

    Task_GetCities owner;

    @Override
    public final void onComplete() {
        owner.finish();
    }

    @Override
    public void onFail(String reason) {
        owner.fail(reason);
    }

    @Override
    public final void onResult(iLocationInfo$TiLocationInfoAttributeValue[] data) {
        try {
            for (iLocationInfo$TiLocationInfoAttributeValue attr : data) {
                // Other attribute types are ignored, so a result without any adds nothing.
                if (attr.type == 2) {
                    owner.cities.add(attr.getEiLocationInfoAttributeTypeString());
                }
            }
        } catch (ReflectionBadParameterException e) {
            ShortLogger2.debug(e, "ReflectionBadParameterException: ");
            owner.fail("ReflectionBadParameterException");
        }
    }
}
