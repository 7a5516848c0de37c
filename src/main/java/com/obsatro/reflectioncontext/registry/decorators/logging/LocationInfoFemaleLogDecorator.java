/*
 * Wraps an iLocationInfoFemale implementation so that each call is first written to the log and
 * then forwarded unchanged to the wrapped object. Every method follows the same two steps: it
 * passes log() a sequence of label fragments and argument values, and then makes the identical
 * call on the delegate. Table ids, search areas, reference points and attribute arrays go through
 * LocationInfoConversion for readable text, and handle arrays go through Arrays.toString. The
 * superclass receives the same wrapped object as a ReflectionHandler together with the TO_NAVKIT
 * direction and the interface name.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.LocationInfoConversion;

import java.util.Arrays;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttribute;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoReferencePoint;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoSearchArea;

/**
 * Log decorator for iLocationInfoFemale reflection interface.
 */
public class LocationInfoFemaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iLocationInfoFemale {
    /**
     * Same instance the superclass holds as a ReflectionHandler, kept here under its interface
     * type so each override can forward its call without a cast.
     */
    private final iLocationInfoFemale delegate;

    /**
     * Constructor.
     *
     * @param aReflection    Reflection framework
     * @param aContextName   Name of reflection context
     * @param aWrappedObject Wrapped object to delegate to
     */
    public LocationInfoFemaleLogDecorator(ReflectionFramework aReflection, String aContextName,
            iLocationInfoFemale aWrappedObject) {
        // The cast requires the wrapped object to implement ReflectionHandler as well as
        // iLocationInfoFemale; otherwise construction fails with a ClassCastException. The name
        // passed is "iLocationInfo", without the Female suffix, and LocationInfoMaleLogDecorator
        // passes the same name. The two classes are told apart only by Direction: TO_NAVKIT here,
        // FROM_NAVKIT there.
        super(aReflection, (ReflectionHandler) aWrappedObject, Direction.TO_NAVKIT, "iLocationInfo", aContextName);
        // Assigned after super() returns, so superclass construction must not reach the delegate
        // through overridden methods, because this field is still null at that point.
        delegate = aWrappedObject;
    }

    @Override
    public void Query(long aRequestId, int aTable, String aSelect, String aWhere, String aOrderBy,
            iLocationInfo$TiLocationInfoSearchArea aSearchArea,
            iLocationInfo$TiLocationInfoReferencePoint aReferencePoint, long aMaxResults, short aPageSize,
            boolean aSubscribe) throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        // Adjacent literals joined by + form a single argument, while the commas start new ones.
        // For aRequestId=5, log therefore receives "Query(aRequestId=", 5, ", aTable=", the table
        // text, and so on. Free-text clauses are wrapped in escaped quotes so that empty or
        // space-padded strings remain visible in the log line.
        log("Query(" +
                "aRequestId=", aRequestId, ", " +
                "aTable=", LocationInfoConversion.tableToString(aTable), ", " +
                "aSelect=\"", aSelect, "\", " +
                "aWhere=\"", aWhere, "\", " +
                "aOrderBy=\"", aOrderBy, "\", " +
                "aSearchArea=", LocationInfoConversion.searchAreaToString(aSearchArea), ", " +
                "aReferencePoint=", LocationInfoConversion.referencePointToString(aReferencePoint), ", " +
                "aMaxResults=", aMaxResults, ", " +
                "aPageSize=", aPageSize, ", " +
                "aSubscribe=", aSubscribe, ")");
        // The forwarding call comes after logging, so a call that then throws a reflection
        // exception has already been recorded. The arguments are passed exactly as received and
        // are not changed by the conversion calls.
        delegate.Query(aRequestId, aTable, aSelect, aWhere, aOrderBy, aSearchArea, aReferencePoint, aMaxResults,
                aPageSize, aSubscribe);
    }

    @Override
    public void NextPage(long aRequestId, long aQueryHandle, short aPageSize) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        // Handle-based calls such as NextPage, CloseQuery and Requery log plain numbers. Only a
        // table id is sent through LocationInfoConversion.
        log("NextPage(" +
                "aRequestId=", aRequestId, ", " +
                "aQueryHandle=", aQueryHandle, ", " +
                "aPageSize=", aPageSize, ")");
        delegate.NextPage(aRequestId, aQueryHandle, aPageSize);
    }

    @Override
    public void CloseQuery(long aRequestId, long aQueryHandle) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        log("CloseQuery(" +
                "aRequestId=", aRequestId, ", " +
                "aQueryHandle=", aQueryHandle, ")");
        delegate.CloseQuery(aRequestId, aQueryHandle);
    }

    @Override
    public void Requery(long aRequestId, long aQueryHandle, short aPageSize) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        log("Requery(" +
                "aRequestId=", aRequestId, ", " +
                "aQueryHandle=", aQueryHandle, ", " +
                "aPageSize=", aPageSize, ")");
        delegate.Requery(aRequestId, aQueryHandle, aPageSize);
    }

    @Override
    public void AddLocation(long aRequestId, int aTable,
            iLocationInfo$TiLocationInfoAttribute[] aAttributes) throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The attribute array is logged through attributesToString, so its formatting, including
        // the output for a null or empty array, depends on that converter.
        log("AddLocation(" +
                "aRequestId=", aRequestId, ", " +
                "aTable=", LocationInfoConversion.tableToString(aTable), ", " +
                "aAttributes=", LocationInfoConversion.attributesToString(aAttributes), ")");
        delegate.AddLocation(aRequestId, aTable, aAttributes);
    }

    @Override
    public void UpdateLocation(long aRequestId, String aUuid,
            iLocationInfo$TiLocationInfoAttribute[] aAttributes) throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The UUID is logged bare, without the quotes used for the Query clause strings, so
        // aUuid="abc" appears as aUuid=abc.
        log("UpdateLocation(" +
                "aRequestId=", aRequestId, ", " +
                "aUuid=", aUuid, ", " +
                "aAttributes=", LocationInfoConversion.attributesToString(aAttributes), ")");
        delegate.UpdateLocation(aRequestId, aUuid, aAttributes);
    }

    @Override
    public void Subscribe(long aRequestId, int aTable) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        log("Subscribe(" +
                "aRequestId=", aRequestId, ", " +
                "aTable=", LocationInfoConversion.tableToString(aTable), ")");
        delegate.Subscribe(aRequestId, aTable);
    }

    @Override
    public void Unsubscribe(int aTable) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("Unsubscribe(" +
                "aTable=", LocationInfoConversion.tableToString(aTable), ")");
        delegate.Unsubscribe(aTable);
    }

    @Override
    public void RemoveAndReleaseLocations(long[] aLocationHandles) throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Arrays.toString formats {3, 7} as "[3, 7]" and a null array as "null", so logging does
        // not fail on a null handle array. What the delegate does with it is up to the delegate.
        log("RemoveAndReleaseLocations(" +
                "aLocationHandles=", Arrays.toString(aLocationHandles), ")");
        delegate.RemoveAndReleaseLocations(aLocationHandles);
    }

    @Override
    public void ReleaseLocationHandles(long[] aLocationHandles) throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("ReleaseLocationHandles(" +
                "aLocationHandles=", Arrays.toString(aLocationHandles), ")");
        delegate.ReleaseLocationHandles(aLocationHandles);
    }

    @Override
    public void GetClone(long aRequestId, long aLocationHandle) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        log("GetClone(" +
                "aRequestId=", aRequestId, ", " +
                "aLocationHandle=", aLocationHandle, ")");
        delegate.GetClone(aRequestId, aLocationHandle);
    }

    @Override
    public void GetLabels(long aRequestId, int aTable) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        log("GetLabels(" +
                "aRequestId=", aRequestId, ", " +
                "aTable=", LocationInfoConversion.tableToString(aTable), ")");
        delegate.GetLabels(aRequestId, aTable);
    }

    @Override
    public void AddLabel(long aRequestId, int aTable, String aLabel) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        // The label is quoted as in Query. AddLabel with aLabel="Home" logs aLabel="Home" followed
        // by the closing parenthesis.
        log("AddLabel(" +
                "aRequestId=", aRequestId, ", " +
                "aTable=", LocationInfoConversion.tableToString(aTable), ", " +
                "aLabel=\"", aLabel, "\")");
        delegate.AddLabel(aRequestId, aTable, aLabel);
    }

    @Override
    public void RenameLabel(long aRequestId, int aTable, String aCurrentName,
            String aNewName) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Both the old and the new name are quoted, so a rename that trims or adds whitespace
        // still shows up in the log.
        log("RenameLabel(" +
                "aRequestId=", aRequestId, ", " +
                "aTable=", LocationInfoConversion.tableToString(aTable), ", " +
                "aCurrentName=\"", aCurrentName, "\", " +
                "aNewName=\"", aNewName, "\")");
        delegate.RenameLabel(aRequestId, aTable, aCurrentName, aNewName);
    }

    @Override
    public void RemoveLabel(long aRequestId, int aTable, String aLabel) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        log("RemoveLabel(" +
                "aRequestId=", aRequestId, ", " +
                "aTable=", LocationInfoConversion.tableToString(aTable), ", " +
                "aLabel=\"", aLabel, "\")");
        delegate.RemoveLabel(aRequestId, aTable, aLabel);
    }
}
