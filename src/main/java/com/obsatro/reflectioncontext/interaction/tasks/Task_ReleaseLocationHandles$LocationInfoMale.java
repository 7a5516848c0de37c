/*
 * Listener that, once the registry hands it an iLocationInfo handler, asks that handler to release
 * the owning task's location handles and then reports to the task. An exception from the call
 * fails the task with the exception's name, and deactivation of the interface also fails it. All
 * other location callbacks have empty bodies and are ignored.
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
class Task_ReleaseLocationHandles$LocationInfoMale implements iLocationInfoMale, ReflectionListener {
    /**
     * Keeps the task so the callbacks can read its handle array and report fail or finish to it.
     */
    private Task_ReleaseLocationHandles$LocationInfoMale(Task_ReleaseLocationHandles task) {
        super();
        this.owner = task;
    }

    /**
     * The byte argument is ignored; this only delegates to the private constructor and is the form
     * the task's field initializer uses.
     */
    Task_ReleaseLocationHandles$LocationInfoMale(Task_ReleaseLocationHandles task, byte ignored) {
        this(task);
    }

    final Task_ReleaseLocationHandles owner;

    public void onInterfaceActivated(ReflectionHandler handler) {
        iLocationInfoFemale locationInfoFemale = ((iLocationInfoFemale) handler);
        try {
            // Sends the task's array as it is, e.g. a task built from handle 42 sends the
            // one-element array [42].
            locationInfoFemale.ReleaseLocationHandles(this.owner.locationHandles);
        } catch (ReflectionBadParameterException e) {
            this.owner.fail("ReflectionBadParameterException");
        } catch (ReflectionMarshalFailureException e) {
            this.owner.fail("ReflectionMarshalFailureException");
        } catch (ReflectionChannelFailureException e) {
            this.owner.fail("ReflectionChannelFailureException");
        }
        // Reached after the try statement whether or not one of the three catches ran, so a fail
        // is followed by finish as well.
        this.owner.finish();
    }

    public void onInterfaceDeactivated() {
        this.owner.fail("onInterfaceDeactivated");
    }

    public void AddLocationResult(long l, short s, Long value) {
    }

    public void Changed(long l) {
    }

    public void Clone(long l, Long value) {
    }

    public void LabelResult(long l, short s) {
    }

    public void UpdateLocationResult(long l, short s) {
    }

    public void SubscribeResult(long l, short s) {
    }

    public void LocationAdded(String s, int i) {
    }

    public void LocationUpdated(String s, int i) {
    }

    public void LocationRemoved(String s, int i) {
    }

    public void Labels(long l, short s, String[] labels) {
    }

    public void QueryHandle(long l, long l1) {
    }

    public void Result(long l, long l1, short s, iLocationInfo$TiLocationInfoAttributeValue[] values) {
    }

}
