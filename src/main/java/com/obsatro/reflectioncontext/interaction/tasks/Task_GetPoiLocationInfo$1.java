/*
 * Checks and reads the two-value result of a point-of-interest location info query for
 * Task_GetPoiLocationInfo. onResult validates the shape, reads the name and the category, logs
 * both and finishes the owner. onComplete does nothing, so the task ends only from onResult or a
 * failure.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import android.util.Pair;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;

class Task_GetPoiLocationInfo$1 implements LocationInfoQueryTaskHelper$LocationInfoQueryTaskHelperListener {
    Task_GetPoiLocationInfo owner;

    @Override
    public void onFail(String reason) {
        owner.fail(reason);
    }

    @Override
    public final void onResult(iLocationInfo$TiLocationInfoAttributeValue[] result) {
        // expects a string (type 2) followed by an unsigned 32-bit integer (type 5)
        if (result == null || result.length != 2 ||
            result[0].type != 2 ||
            result[1].type != 5) {
            // A null, wrongly sized or wrongly typed result fails the task before any value is
            // read.
            onFail("Invalid result received from NavKit");
            return;
        }

        try {
            String name = result[0].getEiLocationInfoAttributeTypeString();
            // The cast narrows the unsigned 32-bit category to int.
            int categoryValue = (int)result[1].getEiLocationInfoAttributeTypeUnsignedInt32();

            Logger2.verbose(
                "poiLocationInfoReceived (name = %s & categoryValue = %d)",
                name, categoryValue);

            new Pair<>(name, categoryValue);
        } catch (ReflectionBadParameterException exc) {
            Logger2.error(exc, "ReflectionBadParameterException: ");
            onFail("Invalid result received from NavKit");
            // The return skips finish, so a failed read ends the task only through fail.
            return;
        }

        owner.finish();
    }

    @Override
    public final void onComplete() {

    };
}
