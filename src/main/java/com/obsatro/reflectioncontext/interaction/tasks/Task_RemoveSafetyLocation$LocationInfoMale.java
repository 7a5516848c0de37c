/*
 * Listener that, once given an iLocationInfo handler, removes and releases the owning task's
 * single location handle and then reports to that task. An exception from the call fails the task
 * with the exception's name, and deactivation also fails it. Other location callbacks are ignored.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMale;
import com.obsatro.reflectioncontext.registry.ReflectionListener;

/** Listener for getting the iLocationInfo stub. */
class Task_RemoveSafetyLocation$LocationInfoMale implements iLocationInfoMale, ReflectionListener {
    /**
     * Not assigned in this class; the task's constructor sets it before subscribing, and the
     * callbacks need it in place before the registry activates this listener.
     */
    Task_RemoveSafetyLocation owner;

    public void onInterfaceActivated(ReflectionHandler handler) {
        iLocationInfoFemale locationInfoFemale = (iLocationInfoFemale) handler;
        try {
            // Wraps the one handle in a one-element array, e.g. handle 42 is sent as [42].
            locationInfoFemale.RemoveAndReleaseLocations(new long[] {owner.locationHandle});
        } catch (ReflectionBadParameterException e) {
            owner.fail("ReflectionBadParameterException");
        } catch (ReflectionMarshalFailureException e) {
            owner.fail("ReflectionMarshalFailureException");
        } catch (ReflectionChannelFailureException e) {
            owner.fail("ReflectionChannelFailureException");
        }
        // Runs after the try statement whether or not a catch ran, so a fail from a catch block is
        // followed by finish too.
        owner.finish();
    }

    @Override
    public void onInterfaceDeactivated() {
        owner.fail("onInterfaceDeactivated");
    }

    @Override
    public void AddLocationResult(long l, short s, Long value) {
    }

    @Override
    public void Changed(long l) {
    }

    @Override
    public void Clone(long l, Long value) {
    }

    @Override
    public void LabelResult(long l, short s) {
    }

    @Override
    public void UpdateLocationResult(long l, short s) {
    }

    @Override
    public void SubscribeResult(long l, short s) {
    }

    @Override
    public void LocationAdded(String s, int i) {
    }

    @Override
    public void LocationUpdated(String s, int i) {
    }

    @Override
    public void LocationRemoved(String s, int i) {
    }

    @Override
    public void Labels(long l, short s, String[] labels) {
    }

    @Override
    public void QueryHandle(long l, long l1) {
    }

    @Override
    public void Result(long l, long l1, short s, iLocationInfo$TiLocationInfoAttributeValue[] values) {
    }

}
