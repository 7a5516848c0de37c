package com.obsatro.reflection2.iRoutePlanning;

/**
 * The route planning interface: iRouteConstructorFemale asks for a route to be built and
 * iRouteConstructorMale reports the result.
 */
public interface iRoutePlanning {
}
