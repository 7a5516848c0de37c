package com.obsatro.reflection2.iMapErrorReport;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iMapErrorReportFemale extends iMapErrorReport {

    /**
     * This is the identity of this interface, paired with __INTERFACE_NAME below. Like all
     * interface fields, these are implicitly public static final, and every type that implements
     * or extends this interface inherits them.
     */
    public static final int __INTERFACE_ID = 171;

    /**
     * The name carries no Female suffix, unlike the Java interface name.
     */
    public static final String __INTERFACE_NAME = "iMapErrorReport";

    /**
     * Exactly one of these two flags is true, and for this interface it is the female flag.
     */
    public static final boolean __IS_MALE = false;

    public static final boolean __IS_FEMALE = true;

    /**
     * Start a map error report session. If you do not have a session you will be unable to use any
     * other functions on this interface.
     * 
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     * 
     */
    public void StartSession() throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * Ends a map error report session. In case you try to do a selection after ending a session no
     * selection will be done!
     * 
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     * 
     */
    public void EndSession() throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * This function allows one driving direction at a certain location to be selected. The
     * selection cancels old selections for this interface. Also, the selection of drive directions
     * may fail, in case no valid selection is found. This might be because there is no selectable
     * road near to the location or the user did not agree to share map errors.
     * 
     * When the session for this interface is ended all active selections will be invalidated
     * rendering them unusable. Invalidating a selection will result in all subsequent calls that
     * work on the selection returning 'Bad Parameters'.
     * 
     * If this function returns EiMapErrorReportReplyStatusNoSession, then you need to start a
     * session first.
     * 
     * The coordinate pair (given the location) will also be used for finding a matching road. At
     * the end of the return the selected road has a bounding box with a middle (display) point
     * which has an angle. This angle is the driving angle. All the coordinates are in WGS84 with
     * coordinates having an integer value of 1,000,000 times the degrees.
     * 
     * @param selectionId
     *            a self generated ID to identify this selection in later requests or responses
     * @param searchLocation
     *            a (location) search object in one of the defined structures
     * @throws ReflectionBadParameterException
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     * 
     */
    void SelectForDrivingDirection(int selectionId,
            iMapErrorReport$TiMapErrorReportSearchLocation searchLocation) throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * This function reports a driving direction error.
     * 
     * The "fromPoint", "toPoint" and "angle" fields in "drivingDirectionDetails" (on
     * SelectForDrivingDirection) are used to determine if there is a road that matches the from and
     * to points and in the right direction based on the current driving angle. If one is found, the
     * driving direction is marked as wrong.
     * 
     * Note: The current driving direction does not change.
     * 
     * @param selectionId
     *            the value used during the original Select, if the selectionId does not refer to
     *            the last selection, then the call will fail
     * @param detailsId
     *            the ID retrieved from the drivingDirectionDetails parameter of the original
     *            Select
     * @param drivingDirection
     *            the new driving direction as defined in TiMapErrorReportDrivingDirection, needs to
     *            be different then the current direction to be valid
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     * 
     */
    void ReportDrivingDirectionError(int selectionId,
            int detailsId,
            short drivingDirection) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    /**
     * This function allows one or more streets to be selected for the requested coordinate pair. If
     * no valid selection is found, then this call will fail. This can happen if there is no road
     * near the location or the user did not agree to share map errors. The selection cancels old
     * ones for this interface.
     * 
     * The selection can be done for one or more segments (all possible ways over a certain point)
     * or for all segments of this road. A bounding box for these segments will be returned. The
     * bounding box has a middle (display) point.
     * 
     * All the coordinates are in WGS84 with coordinates having an integer value of 1,000,000 times
     * the degrees.
     * 
     * When the session for this interface is ended all active selections will be invalidated
     * rendering them unusable. Invalidating a selection will result in all subsequent calls that
     * work on the selection returning 'Bad Parameters'.
     * 
     * If this function returns EiMapErrorReportReplyStatusNoSession, then you need to start a
     * session first.
     * 
     * @param elementId
     *            a self generated ID to identify this selection in later requests or responses
     * @param searchLocation
     *            a (location) search object in one of the defined structures
     * @param selectionType
     *            this flag indicates if all, only the directional or single segment needs to be
     *            selected
     * @throws ReflectionBadParameterException
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     * 
     */
    void SelectForStreetName(int elementId,
            iMapErrorReport$TiMapErrorReportSearchLocation searchLocation,
            short selectionType) throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * This function allows an incorrect street/road name selection to be reported. No address
     * (house number) changes or changes in address range (starting/ending house number) can be
     * reported using this mechanism.
     * 
     * Duplicates (the same street name is already in the structure) or too many street names lead
     * to a bad parameters error.
     * 
     * @param elementId
     *            the value used during the original Select, if the selectionId does not refer to
     *            the last selection, then the call will fail
     * @param detailsId
     *            the ID retrieved from the details of the original Select
     * @param streetName
     *            the new road street name in UTF-8
     * @param locale
     *            the locale associated with the road name, e.g. "en" for English or "nl" for Dutch.
     *            [ISO-639-1 2-letter language code] in UTF-8
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     * 
     */
    void ReportStreetNameError(int elementId,
            int detailsId,
            String streetName,
            String locale) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    /**
     * This function allows one or more streets to be selected for the requested coordinate pair. If
     * no valid selection is found, then this call will fail. This can happen if there is no road
     * near the location or the user did not agree to share map errors. The selection cancels old
     * ones for this interface.
     * 
     * The selection can be done for one or more segments (all possible ways over a certain point)
     * or for all segments of this road. A bounding box for these segments will be returned. The
     * bounding box has a middle (display) point.
     * 
     * All the coordinates are in WGS84 with coordinates having an integer value of 1,000,000 times
     * the degrees.
     * 
     * When the session for this interface is ended all active selections will be invalidated
     * rendering them unusable. Invalidating a selection will result in all subsequent calls that
     * work on the selection returning 'Bad Parameters'. If this function returns
     * EiMapErrorReportReplyStatusNoSession, then you need to start a session first.
     * 
     * @param selectionId
     *            a self generated ID to identify this selection in later requests or responses
     * @param searchLocation
     *            a (location) search object in one of the defined structures
     * @param currentMaxLegalSpeed
     *            the current max legal speed
     * @param selectionType
     *            this flag indicates if all, only the directional or single segment needs to be
     *            selected
     * @throws ReflectionBadParameterException
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     * 
     */
    void SelectForMaxLegalSpeed(int selectionId,
            iMapErrorReport$TiMapErrorReportSearchLocation searchLocation,
            Integer currentMaxLegalSpeed,
            short selectionType) throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * This function reports an incorrect or missing maximum legal speed error. If there is no
     * speed-limit currently available for the selected location, the value returned is the constant
     * KiMapErrorReportNoMaxLegalSpeed.
     * 
     * ATTENTION: The heading of the error report and the heading of the map item do not have to be
     * the same. Based on the heading at the time of the selection and the current driving angle,
     * the speed is reported in the correct direction. If this is ambiguous (because the heading
     * angle report by the selection is to far off), then the call will return "bad Parameters".
     * 
     * @param selectionId
     *            The ID of the selection that was done by the call to SelectForMaxLegalSpeed. If
     *            the selectionId does not refer to the last selection, then the call will fail
     * @param newMaxLegalSpeed
     *            The new max legal speed on the selected road in km/h.
     * @param currentHeading
     *            The heading of the current position (heading of the segment currently underneath
     *            the current GPS position)
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     * 
     */
    void ReportMaxLegalSpeedError(int selectionId,
            int newMaxLegalSpeed,
            int currentHeading) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    /**
     * This function reports an incorrect snap point.
     * 
     * @param selectionId
     *            the ID during the last selectForXxx
     * @param adjustedLatitudeMicroDegrees
     *            the new snap point latitude in WGS84
     * @param adjustedLongitudeMicroDegrees
     *            the new snap point longitude in WGS84
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     * 
     */
    void GetSnapPoints(int selectionId,
            int adjustedLatitudeMicroDegrees,
            int adjustedLongitudeMicroDegrees) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    /**
     * This call starts the process of selecting a map element on an intersection.
     * 
     * All the coordinates are in WGS84 with coordinates having an integer value of 1,000,000 times
     * the degrees.
     * 
     * This selection function will return an intersection if it is found, otherwise it will fail.
     * The call will also fail if the user did not agree to share map errors.
     * 
     * The selection function will be returned with a bounding box and a display point in the middle
     * of the bounding box. The display point will be on the intersection but does not necessarily
     * be on a selectable road.
     * 
     * The selection is done for an intersection which is defined by coordinates of the entry roads
     * and their ID. The ID is unique for each entry road in the intersection.
     * 
     * When the session for this interface is ended all active selections will be invalidated
     * rendering them unusable. Invalidating a selection will result in all subsequent calls that
     * work on the selection returning 'Bad Parameters'.
     * 
     * If this function returns EiMapErrorReportReplyStatusNoSession, then you need to start a
     * session first.
     * 
     * @param elementId
     *            a self generated selection ID to identify this selection in later requests or
     *            responses
     * @param searchLocation
     *            the coordinates used to search for the intersection in one of the structure types
     *            allowed
     * @throws ReflectionBadParameterException
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     * 
     */
    void SelectIntersectionForTurnRestrictions(int elementId,
            iMapErrorReport$TiMapErrorReportSearchLocation searchLocation) throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * This function reports errors in turn restrictions for an entry road. The entry road is
     * defined by the "entryRoadId" field in "turnsOnIntersectionDetails". The function will fail if
     * there are more turn restrictions then "KiMapErrorReportMaxTurns" (Leading to a "Bad
     * Parameters" error). Not every turn has to be reported, only the turns that are wrong. If
     * there are duplicate turns reported it will fail with a "Bad Parameters" error.
     * 
     * @param selectionId
     *            the value used during the original Select, if the selectionId does not refer to
     *            the last selection, then the call will fail
     * @param entryRoadId
     *            this needs to be the same entry road as the one in the "turnsOnIntersectionDetails"
     * @param numTurns
     *            the number of turns that are to be reported, maximum is "KiMapErrorReportMaxTurns"
     * @param newTurns
     *            an array containing the new turns, only the changed turns need to be reported
     * @throws ReflectionBadParameterException
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     * 
     */
    void ReportTurnRestrictionsError(int selectionId,
            int entryRoadId,
            short numTurns,
            iMapErrorReport$TiMapErrorReportTurn[] newTurns) throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * Requests the turns on the selected intersection for the given coordinate pair.
     * 
     * All the coordinates are in WGS84 with coordinates having an integer value of 1,000,000 times
     * the degrees.
     * 
     * @param selectionId
     *            the ID of the intersection selection
     * @param elementId
     *            the ID of the selected element
     * @param coordinates
     *            the coordinates used to search for the turns
     * @throws ReflectionBadParameterException
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     * 
     */
    void GetTurnsOnIntersectionByCoordinates(int selectionId,
            int elementId,
            iMapErrorReport$TiMapErrorReportWGS84CoordinatePair coordinates) throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * This function will return all allowed turns of a given intersection using an entry road.
     * 
     * When the session for this interface is ended all active selections will be invalidated
     * rendering them unusable. Invalidating a selection will result in all subsequent calls that
     * work on the selection returning 'Bad Parameters'. If this function returns
     * EiMapErrorReportReplyStatusNoSession, then you need to start a session first.
     * 
     * @param selectionId
     *            an ID used to identify a selection on an intersection. If the selectionId does not
     *            refer to the last selection, then the call will fail
     * @param entryRoadId
     *            the ID of the entry road
     * @param intersectionId
     *            the ID of the selected intersection
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     * 
     */
    void GetTurnsOnIntersection(int selectionId,
            int entryRoadId,
            short intersectionId) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    /**
     * Requests the turn on the selected intersection at the given coordinate pair.
     * 
     * All the coordinates are in WGS84 with coordinates having an integer value of 1,000,000 times
     * the degrees.
     * 
     * @param selectionId
     *            the ID of the intersection selection
     * @param elementId
     *            the ID of the selected element
     * @param intersectionId
     *            the ID of the selected intersection
     * @param coordinates
     *            the coordinates used to search for the turn
     * @throws ReflectionBadParameterException
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     * 
     */
    void GetTurnByCoordinates(int selectionId,
            int elementId,
            short intersectionId,
            iMapErrorReport$TiMapErrorReportWGS84CoordinatePair coordinates) throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * This function overwrites the size of the current bounding box of the selected road with the
     * supplied size. The bounding box is first resized in X or Y direction depending on which side
     * is larger. Finally the dimensions of this box are returned again.
     * 
     * The "mode" controls which side of the bounding box can be changed: the East side, the North
     * side or both
     * 
     * When the selection was a single way selection the returned bounding box will be the adjusted
     * bounding box, otherwise it will be the selected area from the first selection call.
     * 
     * @param selectionId
     *            the ID to identify the original selection
     * @param newXMeters
     *            the new width of the bounding box in meters
     * @param newYMeters
     *            the new height of the bounding box in meters
     * @param mode
     *            controls which side of the bounding box can be changed
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     * 
     */
    void AdjustSelection(int selectionId,
            int newXMeters,
            int newYMeters,
            int mode) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

}
