package com.obsatro.reflection2.iRoutePlanning;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterion;

/**
 * iRouteConstructorFemale interface.
 */
public interface iRouteConstructorFemale extends iRoutePlanning {
	/**
	 * iRouteConstructorFemale __INTERFACE_NAME.
	 */
	public static final java.lang.String __INTERFACE_NAME = "iRoutePlanning";
	/**
	 * iRouteConstructorFemale __INTERFACE_ID.
	 */
	public static final int __INTERFACE_ID = 78;
	/**
	 * iRouteConstructorFemale is on male side.
	 */
	public static final boolean __IS_MALE = false;
	/**
	 * iRouteConstructorFemale is on female side.
	 */
	public static final boolean __IS_FEMALE = true;

	/**
	 * ConstructRoute.
	 * @param sessionId sessionId.
	 * @param baseRoute baseRoute, optional.
	 * @param sourceRoutes sourceRoutes.
	 * @param flags flags.
	 * @param criteria criteria.
	 * @throws ReflectionBadParameterException Reflection exception.
	 * @throws ReflectionChannelFailureException Reflection exception.
	 * @throws ReflectionMarshalFailureException Reflection exception.
	 */
	public void ConstructRoute(int sessionId, java.lang.Long baseRoute, long[] sourceRoutes, long flags, iRouteCommonTypes$TiRoutePlanningCriterion[] criteria) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException; 
	/**
	 * ConstructRoute.
	 * @param sessionId sessionId.
	 * @param baseRoute baseRoute, optional.
	 * @param sourceRoutes sourceRoutes.
	 * @param flags flags.
	 * @param criteria criteria.
	 * @param navigationMode navigationMode.
	 * @throws ReflectionBadParameterException Reflection exception.
	 * @throws ReflectionChannelFailureException Reflection exception.
	 * @throws ReflectionMarshalFailureException Reflection exception.
	 */
	public void ConstructRoute(int sessionId, java.lang.Long baseRoute, long[] sourceRoutes, long flags, iRouteCommonTypes$TiRoutePlanningCriterion[] criteria, short navigationMode) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException; 
	/**
	 * DestructRoute.
	 * @param routeHandle routeHandle.
	 * @throws ReflectionChannelFailureException Reflection exception.
	 * @throws ReflectionMarshalFailureException Reflection exception.
	 */
	public void DestructRoute(long routeHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException; 
	/**
	 * RemoveRouteHandle.
	 * @param routeHandle routeHandle.
	 * @throws ReflectionChannelFailureException Reflection exception.
	 * @throws ReflectionMarshalFailureException Reflection exception.
	 */
	public void RemoveRouteHandle(long routeHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException; 
}
