/*
 * Facade that creates one-off navigation tasks, each a new Task_ object built with the shared
 * registry and the given handle, coordinates or listener. Most methods discard the created task,
 * but getLocationHandleForCoordinates returns it as a Cancelable so the caller can stop it.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.listeners.CoordinateListener;
import com.obsatro.reflectioncontext.interaction.listeners.LocationHandleListener;
import com.obsatro.reflectioncontext.interaction.listeners.RouteHandleListener;
import com.obsatro.reflectioncontext.interaction.listeners.RouteLocationsListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

public class TaskSet
{
  protected ReflectionListenerRegistry registry;

  public TaskSet(ReflectionListenerRegistry registry)
  {
    // Rejected here so every task this set creates receives a non-null registry.
    if (registry == null)
    {
      throw new IllegalArgumentException("reflectionListenerRegistry is null");
    }

    this.registry = registry;
  }

  public final void getCoordinatesForLocationHandle(long locationHandle, CoordinateListener listener)
  {
    // The task is neither stored nor returned, so it cannot be cancelled from here.
    new Task_GetCoordinatesForLocationHandle(this.registry, locationHandle, listener);
  }

  public final Cancelable getLocationHandleForCoordinates(int latitude, int longitude, LocationHandleListener listener)
  {
    return new Task_GetLocationHandleForCoordinates(this.registry, latitude, longitude, listener);
  }

  public final void releaseLocationHandles(long locationHandle)
  {
    // The caller supplies no listener for this task.
    new Task_ReleaseLocationHandles(this.registry, locationHandle);
  }

  public final void getRouteLocations(long routeHandle, RouteLocationsListener listener)
  {
    new Task_GetRouteLocations(this.registry, routeHandle, listener);
  }

  public final void setRouteActive(long routeHandle, RouteHandleListener listener)
  {
    new Task_SetRouteActive(this.registry, routeHandle, listener);
  }

  public final void destructRoute(long routeHandle)
  {
    // The caller supplies no listener here either, and the task is not kept.
    new Task_DestructRoute(this.registry, routeHandle);
  }
}
