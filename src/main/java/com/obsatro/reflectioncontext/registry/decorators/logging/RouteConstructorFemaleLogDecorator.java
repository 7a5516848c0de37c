/*
 * Wraps an iRouteConstructorFemale handler so that each route-construction request is logged and
 * then forwarded unchanged to it. The constructor registers the wrapped object with the base class
 * as TO_NAVKIT under "iRouteConstructor" and stores it in delegate. Via-point handle arrays are
 * rendered with Arrays.toString and criterion arrays with
 * RouteConstructorConversion.criteriaToString; the remaining arguments are logged as given. The
 * two ConstructRoute overloads differ only by aRoutePlanningType, and each calls the delegate
 * overload with the same parameter list.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterion;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorFemale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.RouteConstructorConversion;

import java.util.Arrays;

public class RouteConstructorFemaleLogDecorator
        extends BaseLogDecoratorReflectionHandler
        implements iRouteConstructorFemale {

    private final iRouteConstructorFemale delegate;

    public RouteConstructorFemaleLogDecorator(final ReflectionFramework aReflectionFramework, final String aName,
                    final iRouteConstructorFemale aDelegate) {
        // aDelegate must also implement ReflectionHandler, or this cast throws ClassCastException
        // during construction.
        super(aReflectionFramework, (ReflectionHandler) aDelegate, BaseLogDecoratorReflectionHandler.Direction.TO_NAVKIT,
              "iRouteConstructor", aName);
        delegate = aDelegate;
    }

    @Override
    public void ConstructRoute(
                    final int aRequestId, final Long aDeparture, final long[] aViaPointsList,
                    final long aDestination,
                    final iRouteCommonTypes$TiRoutePlanningCriterion[] aCriterionList)
                    throws ReflectionBadParameterException, ReflectionChannelFailureException,
                    ReflectionMarshalFailureException {
        // aDeparture is a boxed Long and can be null; it is logged and forwarded as it is. A
        // via-point array holding 11 and 12 logs as "[11, 12]", and an empty one as "[]".
        log("ConstructRoute(aRequestId=", aRequestId,
            ", aDeparture=", aDeparture, ", aViaPointsList=", Arrays.toString(aViaPointsList),
            ", aDestination=", aDestination,
            ", aCriterionList=", RouteConstructorConversion.criteriaToString(aCriterionList), ")");
        delegate.ConstructRoute(aRequestId, aDeparture, aViaPointsList, aDestination, aCriterionList);
    }

    @Override
    public void ConstructRoute(
                    final int aRequestId, final Long aDeparture, final long[] aViaPointsList,
                    final long aDestination,
                    final iRouteCommonTypes$TiRoutePlanningCriterion[] aCriterionList,
                    final short aRoutePlanningType)
                    throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Uses the same log layout as the overload above, with aRoutePlanningType appended as a
        // plain number because no conversion is applied to it here.
        log("ConstructRoute(aRequestId=", aRequestId, ", aDeparture=", aDeparture,
            ", aViaPointsList=", Arrays.toString(aViaPointsList), ", aDestination=", aDestination,
            ", aCriterionList=", RouteConstructorConversion.criteriaToString(aCriterionList),
            ", aRoutePlanningType=", aRoutePlanningType, ")");
        delegate.ConstructRoute(aRequestId, aDeparture, aViaPointsList, aDestination, aCriterionList, aRoutePlanningType);
    }

    @Override
    public void DestructRoute(final long aConstructionHandle)
                    throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("DestructRoute(aConstructionHandle=", aConstructionHandle, ")");
        // DestructRoute and RemoveRouteHandle log their single handle and forward it; neither
        // checks the value.
        delegate.DestructRoute(aConstructionHandle);
    }

    @Override
    public void RemoveRouteHandle(final long aRouteHandle)
                    throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("RemoveRouteHandle(aRouteHandle=", aRouteHandle, ")");
        delegate.RemoveRouteHandle(aRouteHandle);
    }
}
