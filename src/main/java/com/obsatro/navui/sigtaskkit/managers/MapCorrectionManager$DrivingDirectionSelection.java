/*
 * Selection details for a driving-direction correction: the chosen direction plus a from point and
 * a to point, each a WGS84 coordinate with heading.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask.DrivingDirection;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateWithHeading;

/**
 * As a SelectionDetails subtype, it fits wherever selection details are expected.
 */
public interface MapCorrectionManager$DrivingDirectionSelection extends MapCorrectionManager.SelectionDetails 
{
       public DrivingDirection getDrivingDirection();
       public Wgs84CoordinateWithHeading getFromPoint();
       public Wgs84CoordinateWithHeading getToPoint();    
   }
