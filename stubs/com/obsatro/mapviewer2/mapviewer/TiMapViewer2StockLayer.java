package com.obsatro.mapviewer2.mapviewer;

/*
 * Stand-in for the native map renderer (the mapviewer2 library and its JNI wrappers), which
 * cannot be had here. It keeps the state the renderer is given and answers from that state
 * only; it draws no map.
 */
public enum TiMapViewer2StockLayer {
    EiMapViewer2LayerActiveRoute,
    EiMapViewer2LayerSecondaryRoutes,
    EiMapViewer2LayerBuildingsACMLod1,
    EiMapViewer2LayerBuildingsACMLod2,
    EiMapViewer2LayerBuildingsACMLod3,
    EiMapViewer2LayerBuildingsACMLod4,
    EiMapViewer2LayerLandmarks,
    EiMapViewer2LayerCurrentPosition,
    EiMapViewer2LayerDestinationIcon,
    EiMapViewer2LayerDepartureIcon,
    EiMapViewer2LayerFavoriteLocations,
    EiMapViewer2LayerHomeIcon,
    EiMapViewer2LayerJunctionsView,
    EiMapViewer2LayerMarkedLocations,
    EiMapViewer2LayerNodeAndCityNames,
    EiMapViewer2LayerRoadShields,
    EiMapViewer2LayerSafetyCameras,
    EiMapViewer2LayerSafetyCameras_FixedCamera,
    EiMapViewer2LayerSafetyCameras_MobileCamera,
    EiMapViewer2LayerSafetyCameras_LikelyMobileCamera,
    EiMapViewer2LayerSafetyCameras_AverageSpeedZone,
    EiMapViewer2LayerSafetyCameras_SpeedEnforcementZone,
    EiMapViewer2LayerSafetyCameras_RedLightCamera,
    EiMapViewer2LayerSafetyCameras_TrafficRestrictionCamera,
    EiMapViewer2LayerSafetyCameras_DangerZone,
    EiMapViewer2LayerSafetyCameras_RiskZone,
    EiMapViewer2LayerSafetyCameras_AccidentBlackspot,
    EiMapViewer2LayerStreetNames,
    EiMapViewer2LayerTerrainElevation2D,
    EiMapViewer2LayerTerrainElevation3D,
    EiMapViewer2LayerWaypointIcons,
    EiMapViewer2LayerWorkIcon,
    EiMapViewer2LayerSky
}
