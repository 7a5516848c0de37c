package com.obsatro.reflection2.iMapErrorReport;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/** @brief Declares the functions in the iMapErrorReport interface that can be called by its peer */
public interface iMapErrorReportMale extends iMapErrorReport
{
   /** @internal Used internally by the framework */
   String __INTERFACE_NAME = "iMapErrorReport";
   /** True for male */
   boolean __IS_MALE       = true;
   /** False for female */
   boolean __IS_FEMALE     = false;
   /** Fixed interface handle */
   int __INTERFACE_ID = 171;
   /**
    * @brief iMapErrorReport::DrivingDirectionSelection
    * @param handle
    * @param error
    * @param pCurrentSelection
    * @throws ReflectionMarshalFailureException
    * @throws ReflectionChannelFailureException
    * @throws ReflectionBadParameterException
    */
   void DrivingDirectionSelection(int handle, short error, iMapErrorReport$TiMapErrorReportDrivingDirectionDetails pCurrentSelection)
        throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
   /**
    * @brief iMapErrorReport::StreetNameSelection
    * @param handle
    * @param error
    * @param pCurrentSelection
    * @throws ReflectionMarshalFailureException
    * @throws ReflectionChannelFailureException
    * @throws ReflectionBadParameterException
    */
   void StreetNameSelection(int handle, short error, iMapErrorReport$TiMapErrorReportStreetNameDetails pCurrentSelection)
        throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
   /**
    * @brief iMapErrorReport::MaxLegalSpeedSelection
    * @param handle
    * @param error
    * @param pCurrentSelection
    * @throws ReflectionMarshalFailureException
    * @throws ReflectionChannelFailureException
    * @throws ReflectionBadParameterException
    */
   void MaxLegalSpeedSelection(int handle, short error, iMapErrorReport$TiMapErrorReportMaxLegalSpeedDetails pCurrentSelection)
        throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
   /**
    * @brief iMapErrorReport::IntersectionSelection
    * @param handle
    * @param error
    * @param pCurrentSelection
    * @throws ReflectionMarshalFailureException
    * @throws ReflectionChannelFailureException
    * @throws ReflectionBadParameterException
    */
   void IntersectionSelection(int handle, short error, iMapErrorReport$TiMapErrorReportIntersectionDetails pCurrentSelection)
        throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
   /**
    * @brief iMapErrorReport::TurnsOnIntersection
    * @param handle
    * @param error
    * @param pCurrentSelection
    * @throws ReflectionMarshalFailureException
    * @throws ReflectionChannelFailureException
    * @throws ReflectionBadParameterException
    */
   void TurnsOnIntersection(int handle, short error, iMapErrorReport$TiMapErrorReportTurnsOnIntersectionDetails pCurrentSelection)
        throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
   /**
    * @brief iMapErrorReport::Turn
    * @param handle
    * @param error
    * @param pCurrentSelection
    * @throws ReflectionMarshalFailureException
    * @throws ReflectionChannelFailureException
    */
   void Turn(int handle, short error, Short pCurrentSelection)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
   /**
    * @brief iMapErrorReport::SnapPoints
    * @param handle
    * @param error
    * @param currentSelection
    * @throws ReflectionMarshalFailureException
    * @throws ReflectionChannelFailureException
    * @throws ReflectionBadParameterException
    */
   void SnapPoints(int handle, short error, iMapErrorReport$TiMapErrorReportControlPoint[] currentSelection)
        throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
   /**
    * @brief iMapErrorReport::AdjustedSelection
    * @param handle
    * @param error
    * @param pCurrentSelection
    * @throws ReflectionMarshalFailureException
    * @throws ReflectionChannelFailureException
    * @throws ReflectionBadParameterException
    */
   void AdjustedSelection(int handle, short error, iMapErrorReport$TiMapErrorReportAdjustedSelectionDetails pCurrentSelection)
        throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
   /**
    * @brief iMapErrorReport::ReportResult
    * @param handle
    * @param error
    * @throws ReflectionChannelFailureException
    * @throws ReflectionMarshalFailureException
    */
   void ReportResult(int handle, short error)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
