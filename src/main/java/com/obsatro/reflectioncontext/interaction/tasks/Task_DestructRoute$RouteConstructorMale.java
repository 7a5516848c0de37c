/*
 * Destroys one route construction once the route-constructor interface activates. It stores the
 * handle on the owning task, calls DestructRoute with the task's construction handle, and then
 * finishes the task. Every route-planning callback has an empty body, so planning events are
 * ignored. Deactivation fails the task.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorFemale;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorMale;
import com.obsatro.reflectioncontext.registry.ReflectionListener;

class Task_DestructRoute$RouteConstructorMale implements iRouteConstructorMale, ReflectionListener {
    final Task_DestructRoute route;

    private Task_DestructRoute$RouteConstructorMale(Task_DestructRoute route) {
        this.route = route;
    }

    /**
     * The byte argument is unused. This constructor only delegates to the private one.
     */
    Task_DestructRoute$RouteConstructorMale(Task_DestructRoute route, byte b) {
        this(route);
    }

    @Override // com.obsatro.reflection2.iRoutePlanning.iRouteConstructorMale
    public void RouteConstruction(int res, long routeHandle) {
    }

    @Override // com.obsatro.reflection2.iRoutePlanning.iRouteConstructorMale
    public void PlanningStarted(long requestId, int startRes, short reason) {
    }

    @Override // com.obsatro.reflection2.iRoutePlanning.iRouteConstructorMale
    public void PlanningProgress(long requestId, int progress, short destructionReason) {
    }

    @Override // com.obsatro.reflection2.iRoutePlanning.iRouteConstructorMale
    public void PlanningFinished(long res, int errorCode) {
    }

    @Override // com.obsatro.reflection2.iRoutePlanning.iRouteConstructorMale
    public void Invalidate(long requestId) {
    }

    @Override // com.obsatro.reflection2.iRoutePlanning.iRouteConstructorMale
    public void InvalidateRouteHandle(long[] handle) {
    }

    @Override // com.obsatro.reflection2.iRoutePlanning.iRouteConstructorMale
    public void Route(long handle, int routeInfo, Long routesOrigHandle, short listIndex) {
    }

    @Override // com.obsatro.reflectioncontext.registry.ReflectionListener
    public void onInterfaceActivated(ReflectionHandler handle) {
        // The live interface handle is kept on the task, not in this listener.
        this.route.routeConstructorHandle = (iRouteConstructorFemale) handle;
        try {
            this.route.routeConstructorHandle.DestructRoute(this.route.routeConstructionHandle);
        } catch (ReflectionBadParameterException e) {
            this.route.fail("ReflectionBadParameterException");
        } catch (ReflectionMarshalFailureException e2) {
            this.route.fail("ReflectionMarshalFailureException");
        } catch (ReflectionChannelFailureException e3) {
            this.route.fail("ReflectionChannelFailureException");
        }
        // Reached after the try in every case, including after fail. Destruction waits for no
        // reply callback.
        this.route.finish();
    }

    @Override // com.obsatro.reflectioncontext.registry.ReflectionListener
    public void onInterfaceDeactivated() {
        // Deactivation fails the task whether it comes before or after the destroy call.
        this.route.fail("onInterfaceDeactivated");
    }
}
