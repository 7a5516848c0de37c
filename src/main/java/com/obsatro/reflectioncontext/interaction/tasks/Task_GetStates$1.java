/*
 * Location-info query listener for Task_GetStates that collects state names. When a result holds
 * exactly one value of the string type, that string is added to the owner's states list. A result
 * of another length fails the owner, and so does a bad-parameter exception while reading the
 * string. onComplete finishes the owner and onFail passes the failure on.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;

class Task_GetStates$1 implements LocationInfoQueryTaskHelper$LocationInfoQueryTaskHelperListener {
    Task_GetStates owner;

    @Override
    public final void onResult(iLocationInfo$TiLocationInfoAttributeValue[] attributeValues) {
        if (attributeValues != null && attributeValues.length == 1) {
            String value = null;
            try {
                // type 2 is a string attribute value
                if (attributeValues[0].type == 2) {
                    value = attributeValues[0].getEiLocationInfoAttributeTypeString();
                }
                // A non-string value, or a null string, is skipped without failing the task.
                if (value != null) {
                    this.owner.states.add(value);
                }
            } catch (ReflectionBadParameterException e) {
                Logger2.error(e, "ReflectionBadParameterException: ");
                this.owner.fail("ReflectionBadParameterException");
            }
        } else {
            this.owner.fail("Invalid result received");
        }
    }

    @Override
    public final void onComplete() {
        this.owner.states.size();
        this.owner.finish();
    }

    @Override
    public void onFail(String message) {
        this.owner.fail(message);
    }
}
