/*
 * Finishes a speed camera report. It takes exactly one Wgs84CoordinateWithHeading parameter, reads
 * the current position accuracy from route guidance, and passes the coordinate to
 * RouteElementsTask as a mobile speed camera only when accuracy is GNSS. Listeners are notified
 * whether or not the location was sent, and that notification is what makes the countdown action
 * show its confirmation.
 */
package com.obsatro.navui.mobileappkit.action;
import com.obsatro.navui.taskkit.safety.SafetyLocation$LocationType;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.sigappkit.action.SigReportSpeedCameraFinishAction;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateWithHeading;
import com.obsatro.navui.taskkit.route.LocationBase;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.taskkit.route.RouteElementsTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.safety.SafetyLocation;

import java.util.List;

public class MobileReportSpeedCameraFinishAction extends SigReportSpeedCameraFinishAction
{
  /**
   * The coordinate parameter, set anew on each onAction run.
   */
  private Wgs84CoordinateWithHeading heading;
  /**
   * Starts at NO_POSITION and is refreshed from route guidance on each run.
   */
  private LocationBase.Accuracy accuracy;

  public MobileReportSpeedCameraFinishAction(AppContext appContext, Uri uri)
  {
    super(appContext, uri);
    this.heading = null;
    this.accuracy = LocationBase.Accuracy.NO_POSITION;
  }

  @Override
  protected boolean onAction()
  {
    boolean handled = false;
    List parameters = getParameters();
    int size = parameters.size();
    // Zero or several parameters throw an exception instead of returning false.
    if (size != 1) {
      throw new IllegalArgumentException("Expecting 1 argument, got: " + size);
    }
    Object parameter = parameters.get(0);
    if (!(parameter instanceof Wgs84CoordinateWithHeading))
    {
      String actualType = parameter.getClass().getSimpleName();
      String expectedType = Wgs84CoordinateWithHeading.class.getSimpleName();
      throw new IllegalArgumentException("Argument is of invalid type: " + actualType + ", should be: " + expectedType);
    }
    this.heading = ((Wgs84CoordinateWithHeading)parameter);
    this.accuracy = queryAccuracy();

    try
    {
      // only report the location when it comes from a satellite fix
      if (this.accuracy == LocationBase.Accuracy.GNSS)
      {
        RouteElementsTask routeElementsTask = getAppContext().getTaskKit().newTask(RouteElementsTask.class);
        if (routeElementsTask != null) {
          routeElementsTask.reportSafetyLocation(this.heading, SafetyLocation$LocationType.MOBILE_SPEED_CAM);
          routeElementsTask.release();
        }
      }

      // Also reached for non-GNSS accuracy, so listeners learn of completion even when nothing was
      // reported.
      if (hasListeners()) {
        notifyListeners();
      }
      // If newTask throws TaskNotReadyException, this is skipped, listeners are not notified and
      // false is returned.
      handled = true;
    }
    catch (TaskNotReadyException e)
    {
    }
    return handled;
  }

  /**
   * Falls back to NO_POSITION when the task is not ready, which keeps onAction from reporting.
   */
  private LocationBase.Accuracy queryAccuracy()
  {
    Position position = null;
    LocationBase.Accuracy currentAccuracy = LocationBase.Accuracy.NO_POSITION;
    try
    {
      RouteGuidanceTask routeGuidanceTask = getAppContext().getTaskKit().newTask(RouteGuidanceTask.class);
      position = routeGuidanceTask.getCurrentPosition();
      currentAccuracy = position.getAccuracy();
      routeGuidanceTask.release();
    }
    catch (TaskNotReadyException e)
    {
    }
    return currentAccuracy;
  }
}
