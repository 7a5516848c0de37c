/*
 * Fills the map context popup attributes of a model from one traffic incident: the main label
 * text, an optional time-and-distance sub-label, and an icon with a background colour. Static
 * tables translate the incident's category, causes and effect into string resource ids and theme
 * icon attributes. The label is chosen in a fixed order: effect and causes first, then the
 * free-text description and reason, and finally a label for the incident's category. Icon and
 * colour are set on the shared TRAFFIC_INCIDENT image-type constant before that constant is stored
 * in the model.
 */
package com.obsatro.navui.sigappkit;

import static com.obsatro.navui.sigappkit.SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_IMAGE_TYPE;
import static com.obsatro.navui.sigappkit.SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_LABEL_TEXT;
import static com.obsatro.navui.sigappkit.SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_DISTANCE_UNIT;
import static com.obsatro.navui.sigappkit.SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_DISTANCE_VALUE;
import static com.obsatro.navui.sigappkit.SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE;
import static com.obsatro.navui.sigappkit.SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_TIME_UNIT;
import static com.obsatro.navui.sigappkit.SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_TIME_VALUE;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.util.DistanceFormattingUtilStringProvider;
import com.obsatro.navui.sigappkit.util.time.TimeDurationFormattingUtil;
import com.obsatro.navui.taskkit.traffic.TrafficIncident;
import com.obsatro.navui.taskkit.traffic.TrafficIncident.Category;
import com.obsatro.navui.taskkit.traffic.TrafficIncident.DetailedInformation;
import com.obsatro.navui.taskkit.traffic.TrafficIncident.DetailedInformation.Cause;
import com.obsatro.navui.taskkit.traffic.TrafficIncident.DetailedInformation.Cause.MainCause;
import com.obsatro.navui.taskkit.traffic.TrafficIncident.DetailedInformation.Cause.SubCause;
import com.obsatro.navui.taskkit.traffic.TrafficIncident.DetailedInformation.Effect;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.DistanceFormattingUtil;
import com.obsatro.navui.util.DistanceFormattingUtil.FormatterType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.StringUtils;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.TrafficUtil;
import com.obsatro.navui.util.TrafficUtil.TrafficSeverity;
import com.obsatro.navui.viewkit.NavMapContextPopupView$ImageType;
import com.obsatro.navui.viewkit.NavMapContextPopupView$SubLabelType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Populates the map context popup attributes of a model
 * with information of a {@link TrafficIncident}.
 */
public final class TrafficPopupModelAdapter {

    /**
     * The class only holds static tables and static methods, so the private constructor stops
     * anyone from creating an instance.
     */
    private TrafficPopupModelAdapter() {
        // Can't be instantiated
    }

    /**
     * Maps each incident category to a string resource id. populate uses it only as the last label
     * fallback, when the detailed information produced no text.
     */
    private static final Map<Category, Integer> categoryLabelResources;

    static {
        // The tables are built in a mutable HashMap and then wrapped as unmodifiable, so later
        // code can read them but cannot change them.
        Map<Category, Integer> map = new HashMap<Category, Integer>();
        map.put(Category.ACCIDENT, R.string.navui_traffic_accident);
        map.put(Category.FOG, R.string.navui_traffic_fog);
        map.put(Category.DANGEROUSCONDITIONS, R.string.navui_traffic_dangerous);
        map.put(Category.RAIN, R.string.navui_traffic_rain);
        map.put(Category.ICE, R.string.navui_traffic_ice);
        map.put(Category.LANECLOSED, R.string.navui_traffic_lane_closed);
        map.put(Category.ROADCLOSURE, R.string.navui_traffic_road_closed);
        map.put(Category.ROADWORK, R.string.navui_traffic_roadworks);
        map.put(Category.WIND, R.string.navui_traffic_wind);
        map.put(Category.SLIPROADCLOSURE, R.string.navui_traffic_slip_road_closed);
        map.put(Category.INFO, R.string.navui_traffic_info);
        map.put(Category.JAM, R.string.navui_traffic_jam);
        map.put(Category.UNKNOWN, R.string.navui_unknown);
        categoryLabelResources = Collections.unmodifiableMap(map);
    }

    /**
     * Maps each category to a theme attribute, not a drawable id. The attribute is resolved
     * against the caller's Context through Theme.getResourceId in populate, so the current theme
     * picks the icon.
     */
    private static final Map<Category, Integer> categoryIconAttrs;
    static {
        Map<Category, Integer> map = new HashMap<Category, Integer>();
        map.put(Category.ACCIDENT, R.attr.navui_trafficAccidentIcon);
        map.put(Category.FOG, R.attr.navui_trafficFogIcon);
        map.put(Category.DANGEROUSCONDITIONS, R.attr.navui_trafficDangerousIcon);
        map.put(Category.RAIN, R.attr.navui_trafficRainIcon);
        map.put(Category.ICE, R.attr.navui_trafficIceIcon);
        map.put(Category.LANECLOSED, R.attr.navui_trafficLaneClosedIcon);
        map.put(Category.ROADCLOSURE, R.attr.navui_trafficRoadClosedIcon);
        map.put(Category.ROADWORK, R.attr.navui_trafficRoadworksIcon);
        map.put(Category.WIND, R.attr.navui_trafficWindIcon);
        map.put(Category.SLIPROADCLOSURE, R.attr.navui_trafficSlipRoadClosedIcon);
        map.put(Category.INFO, R.attr.navui_trafficInfoIcon);
        map.put(Category.JAM, R.attr.navui_trafficJamIcon);
        // UNKNOWN reuses the jam icon attribute, the same attribute getIconAttr falls back to for
        // any category not in this table.
        map.put(Category.UNKNOWN, R.attr.navui_trafficJamIcon);
        categoryIconAttrs = Collections.unmodifiableMap(map);
    }
    /**
     * Maps a main cause to a label string id. It is used only for causes that have no sub-cause.
     */
    private static final Map<MainCause, Integer> mainCauseLabelResources;

    static {
        Map<MainCause, Integer> map = new HashMap<MainCause, Integer>();
        // An explicit null value behaves like a missing key. A TrafficCongestion cause without a
        // sub-cause adds no text to the cause list.
        map.put(MainCause.TrafficCongestion, null);
        map.put(MainCause.Accident, R.string.navui_trafficinfo_tpeg_tec002_causecode_2);
        map.put(MainCause.Roadworks, R.string.navui_trafficinfo_tpeg_tec002_causecode_3);
        map.put(MainCause.NarrowLanes, R.string.navui_trafficinfo_tpeg_tec002_causecode_4);
        // Impassibility without a sub-cause is likewise dropped from the cause list, though its
        // sub-causes further down do have labels.
        map.put(MainCause.Impassibility, null);
        map.put(MainCause.SlipperyRoad, R.string.navui_trafficinfo_tpeg_tec002_causecode_6);
        map.put(MainCause.Aquaplaning, R.string.navui_trafficinfo_tpeg_tec002_causecode_7);
        map.put(MainCause.Fire, R.string.navui_trafficinfo_tpeg_tec002_causecode_8);
        map.put(MainCause.HazardousDrivingConditions, R.string.navui_trafficinfo_tpeg_tec002_causecode_9);
        map.put(MainCause.ObjectsOnTheRoad, R.string.navui_trafficinfo_tpeg_tec002_causecode_10);
        map.put(MainCause.AnimalsOnRoadway, R.string.navui_trafficinfo_tpeg_tec002_causecode_11);
        map.put(MainCause.PeopleOnRoadway, R.string.navui_trafficinfo_tpeg_tec002_causecode_12);
        map.put(MainCause.BrokenDownVehicles, R.string.navui_trafficinfo_tpeg_tec002_causecode_13);
        map.put(MainCause.VehicleOnWrongCarriageway, R.string.navui_trafficinfo_tpeg_tec002_causecode_14);
        map.put(MainCause.RescueAndRecoveryWorkInProgress, R.string.navui_trafficinfo_tpeg_tec002_causecode_15);
        map.put(MainCause.RegulatoryMeasure, R.string.navui_trafficinfo_tpeg_tec002_causecode_16);
        map.put(MainCause.ExtremeWeatherConditions, R.string.navui_trafficinfo_tpeg_tec002_causecode_17);
        map.put(MainCause.VisibilityReduced, R.string.navui_trafficinfo_tpeg_tec002_causecode_18);
        map.put(MainCause.Precipitation, R.string.navui_trafficinfo_tpeg_tec002_causecode_19);
        map.put(MainCause.RecklessPersons, R.string.navui_trafficinfo_tpeg_tec002_causecode_20);
        map.put(MainCause.OverHeightWarningSystemTriggered, R.string.navui_trafficinfo_tpeg_tec002_causecode_21);
        map.put(MainCause.TrafficRegulationsChanged, R.string.navui_trafficinfo_tpeg_tec002_causecode_22);
        map.put(MainCause.MajorEvent, R.string.navui_trafficinfo_tpeg_tec002_causecode_23);
        map.put(MainCause.ServiceNotOperating, R.string.navui_trafficinfo_tpeg_tec002_causecode_24);
        map.put(MainCause.ServiceNotUseable, R.string.navui_trafficinfo_tpeg_tec002_causecode_25);
        map.put(MainCause.SlowMovingVehicles, R.string.navui_trafficinfo_tpeg_tec002_causecode_26);
        map.put(MainCause.DangerousEndOfQueue, R.string.navui_trafficinfo_tpeg_tec002_causecode_27);
        map.put(MainCause.RiskOfFire, R.string.navui_trafficinfo_tpeg_tec002_causecode_28);
        map.put(MainCause.TimeDelay, R.string.navui_trafficinfo_tpeg_tec002_causecode_29);
        map.put(MainCause.PoliceCheckpoint, R.string.navui_trafficinfo_tpeg_tec002_causecode_30);
        map.put(MainCause.MalfunctioningRoadsideEquipment, R.string.navui_trafficinfo_tpeg_tec002_causecode_31);
        mainCauseLabelResources = Collections.unmodifiableMap(map);
    }

    /**
     * Maps each sub-cause to its own label string id. When a cause has a sub-cause, this table
     * alone decides its text, so a sub-cause missing here drops the whole cause and does not fall
     * back to the main-cause label.
     */
    private static final Map<SubCause, Integer> subCauseLabelResources;

    static {
        Map<SubCause, Integer> map = new HashMap<SubCause, Integer>();
        map.put(SubCause.AccidentMultiVehicleAccident, R.string.navui_trafficinfo_tpeg_tec102_accident_1);
        map.put(SubCause.AccidentHeavyAccident, R.string.navui_trafficinfo_tpeg_tec102_accident_2);
        map.put(SubCause.AccidentAccidentInvolvingLorry, R.string.navui_trafficinfo_tpeg_tec102_accident_3);
        map.put(SubCause.AccidentAccidentInvolvingBus, R.string.navui_trafficinfo_tpeg_tec102_accident_4);
        map.put(SubCause.AccidentAccidentInvolvingHazardousMaterials, R.string.navui_trafficinfo_tpeg_tec102_accident_5);
        map.put(SubCause.AccidentAccidentOnOppositeLane, R.string.navui_trafficinfo_tpeg_tec102_accident_6);
        map.put(SubCause.AccidentUnsecuredAccident, R.string.navui_trafficinfo_tpeg_tec102_accident_7);
        map.put(SubCause.AnimalsOnRoadwayWildAnimals, R.string.navui_trafficinfo_tpeg_tec111_animalsonroad_1);
        map.put(SubCause.AnimalsOnRoadwayHerdOfAnimals, R.string.navui_trafficinfo_tpeg_tec111_animalsonroad_2);
        map.put(SubCause.AnimalsOnRoadwaySmallAnimals, R.string.navui_trafficinfo_tpeg_tec111_animalsonroad_3);
        map.put(SubCause.AnimalsOnRoadwayLargeAnimals, R.string.navui_trafficinfo_tpeg_tec111_animalsonroad_4);
        map.put(SubCause.BrokenDownVehiclesBrokenDownVehicleBurning, R.string.navui_trafficinfo_tpeg_tec113_brokenvehicle_1);
        map.put(SubCause.BrokenDownVehiclesBrokenDownUnlitVehicle, R.string.navui_trafficinfo_tpeg_tec113_brokenvehicle_2);
        map.put(SubCause.DangerousEndOfQueueSuddenEndOfQueue, R.string.navui_trafficinfo_tpeg_tec127_endofqueue_1);
        map.put(SubCause.DangerousEndOfQueueQueueOverHill, R.string.navui_trafficinfo_tpeg_tec127_endofqueue_2);
        map.put(SubCause.DangerousEndOfQueueQueueAroundBend, R.string.navui_trafficinfo_tpeg_tec127_endofqueue_3);
        map.put(SubCause.DangerousEndOfQueueQueueInTunnel, R.string.navui_trafficinfo_tpeg_tec127_endofqueue_4);
        map.put(SubCause.ExtremeWeatherConditionsStrongWinds, R.string.navui_trafficinfo_tpeg_tec117_weathercond_1);
        map.put(SubCause.ExtremeWeatherConditionsDamagingHail, R.string.navui_trafficinfo_tpeg_tec117_weathercond_2);
        map.put(SubCause.ExtremeWeatherConditionsHurricane, R.string.navui_trafficinfo_tpeg_tec117_weathercond_3);
        map.put(SubCause.ExtremeWeatherConditionsThunderstorm, R.string.navui_trafficinfo_tpeg_tec117_weathercond_4);
        map.put(SubCause.ExtremeWeatherConditionsTornado, R.string.navui_trafficinfo_tpeg_tec117_weathercond_5);
        map.put(SubCause.ExtremeWeatherConditionsBlizzard, R.string.navui_trafficinfo_tpeg_tec117_weathercond_6);
        map.put(SubCause.FireMajorFire, R.string.navui_trafficinfo_tpeg_tec108_fire_1);
        map.put(SubCause.FireForestFire, R.string.navui_trafficinfo_tpeg_tec108_fire_2);
        map.put(SubCause.HazardousDrivingConditionsRockfalls, R.string.navui_trafficinfo_tpeg_tec109_hazdrivingcond_1);
        map.put(SubCause.HazardousDrivingConditionsEarthquakeDamage, R.string.navui_trafficinfo_tpeg_tec109_hazdrivingcond_2);
        map.put(SubCause.HazardousDrivingConditionsSewerCollapse, R.string.navui_trafficinfo_tpeg_tec109_hazdrivingcond_3);
        map.put(SubCause.HazardousDrivingConditionsSubsidence, R.string.navui_trafficinfo_tpeg_tec109_hazdrivingcond_4);
        map.put(SubCause.HazardousDrivingConditionsSnowDrifts, R.string.navui_trafficinfo_tpeg_tec109_hazdrivingcond_5);
        map.put(SubCause.HazardousDrivingConditionsStormDamage, R.string.navui_trafficinfo_tpeg_tec109_hazdrivingcond_6);
        map.put(SubCause.HazardousDrivingConditionsBurstPipe, R.string.navui_trafficinfo_tpeg_tec109_hazdrivingcond_7);
        map.put(SubCause.HazardousDrivingConditionsVolcanoEruption, R.string.navui_trafficinfo_tpeg_tec109_hazdrivingcond_8);
        map.put(SubCause.HazardousDrivingConditionsFallingIce, R.string.navui_trafficinfo_tpeg_tec109_hazdrivingcond_9);
        map.put(SubCause.ImpassibilityFlooding, R.string.navui_trafficinfo_tpeg_tec105_impassability_1);
        map.put(SubCause.ImpassibilityDangerOfAvalanches, R.string.navui_trafficinfo_tpeg_tec105_impassability_2);
        map.put(SubCause.ImpassibilityBlastingOfAvalanches, R.string.navui_trafficinfo_tpeg_tec105_impassability_3);
        map.put(SubCause.ImpassibilityLandslips, R.string.navui_trafficinfo_tpeg_tec105_impassability_4);
        map.put(SubCause.ImpassibilityChemicalSpillage, R.string.navui_trafficinfo_tpeg_tec105_impassability_5);
        map.put(SubCause.ImpassibilityWinterClosure, R.string.navui_trafficinfo_tpeg_tec105_impassability_6);
        map.put(SubCause.MajorEventSportsEvent, R.string.navui_trafficinfo_tpeg_tec123_majorevent_1);
        map.put(SubCause.MajorEventDemonstration, R.string.navui_trafficinfo_tpeg_tec123_majorevent_2);
        map.put(SubCause.MajorEventDemonstrationWithVehicles, R.string.navui_trafficinfo_tpeg_tec123_majorevent_3);
        map.put(SubCause.MajorEventConcert, R.string.navui_trafficinfo_tpeg_tec123_majorevent_4);
        map.put(SubCause.MajorEventFair, R.string.navui_trafficinfo_tpeg_tec123_majorevent_5);
        map.put(SubCause.MajorEventMilitaryTraining, R.string.navui_trafficinfo_tpeg_tec123_majorevent_6);
        map.put(SubCause.MajorEventEmergencyTraining, R.string.navui_trafficinfo_tpeg_tec123_majorevent_7);
        map.put(SubCause.MajorEventFestivity, R.string.navui_trafficinfo_tpeg_tec123_majorevent_8);
        map.put(SubCause.MajorEventProcession, R.string.navui_trafficinfo_tpeg_tec123_majorevent_9);
        map.put(SubCause.MalfunctioningRoadsideEquipmentRoadRailCrossingFailure, R.string.navui_trafficinfo_tpeg_tec131_equipfailure_1);
        map.put(SubCause.MalfunctioningRoadsideEquipmentTunnelVentilationNotWorking, R.string.navui_trafficinfo_tpeg_tec131_equipfailure_2);
        map.put(SubCause.MalfunctioningRoadsideEquipmentTrafficControlSignalsWorkingIncorrectly, R.string.navui_trafficinfo_tpeg_tec131_equipfailure_3);
        map.put(SubCause.MalfunctioningRoadsideEquipmentEmergencyTelephonesNotWorking, R.string.navui_trafficinfo_tpeg_tec131_equipfailure_4);
        map.put(SubCause.MalfunctioningRoadsideEquipmentAutomaticPaymentLanesNotWorking, R.string.navui_trafficinfo_tpeg_tec131_equipfailure_5);
        map.put(SubCause.NarrowLanesContraflow, R.string.navui_trafficinfo_tpeg_tec104_narrowlanes_1);
        map.put(SubCause.NarrowLanesHardShoulderClosed, R.string.navui_trafficinfo_tpeg_tec104_narrowlanes_2);
        map.put(SubCause.NarrowLanesSlipLaneClosed, R.string.navui_trafficinfo_tpeg_tec104_narrowlanes_3);
        map.put(SubCause.NarrowLanesCrawlerLaneClosed, R.string.navui_trafficinfo_tpeg_tec104_narrowlanes_4);
        map.put(SubCause.ObjectsOnTheRoadShedLoad, R.string.navui_trafficinfo_tpeg_tec110_objectsonroad_1);
        map.put(SubCause.ObjectsOnTheRoadPartsOfVehicles, R.string.navui_trafficinfo_tpeg_tec110_objectsonroad_2);
        map.put(SubCause.ObjectsOnTheRoadPartsOfTyres, R.string.navui_trafficinfo_tpeg_tec110_objectsonroad_3);
        map.put(SubCause.ObjectsOnTheRoadBigObjects, R.string.navui_trafficinfo_tpeg_tec110_objectsonroad_4);
        map.put(SubCause.ObjectsOnTheRoadFallenTrees, R.string.navui_trafficinfo_tpeg_tec110_objectsonroad_5);
        map.put(SubCause.ObjectsOnTheRoadHubCaps, R.string.navui_trafficinfo_tpeg_tec110_objectsonroad_6);
        map.put(SubCause.ObjectsOnTheRoadWaitingVehicles, R.string.navui_trafficinfo_tpeg_tec110_objectsonroad_7);
        map.put(SubCause.PoliceCheckpointPermanentPoliceCheckpoint, R.string.navui_trafficinfo_tpeg_tec130_policecheck_1);
        map.put(SubCause.PoliceCheckpointTemporaryPoliceCheckpoint, R.string.navui_trafficinfo_tpeg_tec130_policecheck_2);
        map.put(SubCause.PrecipitationHeavyRain, R.string.navui_trafficinfo_tpeg_tec119_precipitation_1);
        map.put(SubCause.PrecipitationHeavySnowfall, R.string.navui_trafficinfo_tpeg_tec119_precipitation_2);
        map.put(SubCause.PrecipitationSoftHail, R.string.navui_trafficinfo_tpeg_tec119_precipitation_3);
        map.put(SubCause.RecklessPersonsRecklessDriver, R.string.navui_trafficinfo_tpeg_tec120_recklesspersons_1);
        map.put(SubCause.RecklessPersonsGunfireOnRoad, R.string.navui_trafficinfo_tpeg_tec120_recklesspersons_2);
        map.put(SubCause.RecklessPersonsStoneThrowingPersons, R.string.navui_trafficinfo_tpeg_tec120_recklesspersons_3);
        map.put(SubCause.RegulatoryMeasureSecurityAlert, R.string.navui_trafficinfo_tpeg_tec116_regulatorymeasure_1);
        map.put(SubCause.RegulatoryMeasureContagiousDisease, R.string.navui_trafficinfo_tpeg_tec116_regulatorymeasure_2);
        map.put(SubCause.RegulatoryMeasureEnvironmental, R.string.navui_trafficinfo_tpeg_tec116_regulatorymeasure_3);
        map.put(SubCause.RegulatoryMeasureSmogAlert, R.string.navui_trafficinfo_tpeg_tec116_regulatorymeasure_4);
        map.put(SubCause.RegulatoryMeasureBatchServiceInProgress, R.string.navui_trafficinfo_tpeg_tec116_regulatorymeasure_5);
        map.put(SubCause.RescueAndRecoveryWorkInProgressEmergencyVehicles, R.string.navui_trafficinfo_tpeg_tec115_rescuerecovery_1);
        map.put(SubCause.RescueAndRecoveryWorkInProgressRescueHelicopterLanding, R.string.navui_trafficinfo_tpeg_tec115_rescuerecovery_2);
        map.put(SubCause.RescueAndRecoveryWorkInProgressPoliceActivityOngoing, R.string.navui_trafficinfo_tpeg_tec115_rescuerecovery_3);
        map.put(SubCause.RescueAndRecoveryWorkInProgressMedicalEmergencyOngoing, R.string.navui_trafficinfo_tpeg_tec115_rescuerecovery_4);
        map.put(SubCause.RescueAndRecoveryWorkInProgressChildAbductionInProgress, R.string.navui_trafficinfo_tpeg_tec115_rescuerecovery_5);
        map.put(SubCause.RiskOfFireLeakageOfFuel, R.string.navui_trafficinfo_tpeg_tec128_riskoffire_1);
        map.put(SubCause.RiskOfFireLeakageOfGas, R.string.navui_trafficinfo_tpeg_tec128_riskoffire_2);
        map.put(SubCause.RoadWorksMajorRoadworks, R.string.navui_trafficinfo_tpeg_tec103_roadworks_1);
        map.put(SubCause.RoadWorksRoadMarkingWork, R.string.navui_trafficinfo_tpeg_tec103_roadworks_2);
        map.put(SubCause.RoadWorksSlowMovingRoadMaintenance, R.string.navui_trafficinfo_tpeg_tec103_roadworks_3);
        map.put(SubCause.ServiceNotOperatingFerryServiceNotOperating, R.string.navui_trafficinfo_tpeg_tec124_noservice_1);
        map.put(SubCause.ServiceNotOperatingPlaneServiceNotOperating, R.string.navui_trafficinfo_tpeg_tec124_noservice_2);
        map.put(SubCause.ServiceNotOperatingTrainServiceNotOperating, R.string.navui_trafficinfo_tpeg_tec124_noservice_3);
        map.put(SubCause.ServiceNotOperatingBusServiceNotOperating, R.string.navui_trafficinfo_tpeg_tec124_noservice_4);
        map.put(SubCause.ServiceNotUsableFuelStationClosed, R.string.navui_trafficinfo_tpeg_tec125_serviceunusable_1);
        map.put(SubCause.ServiceNotUsableServiceAreaClosed, R.string.navui_trafficinfo_tpeg_tec125_serviceunusable_2);
        map.put(SubCause.ServiceNotUsableServiceAreaBusy, R.string.navui_trafficinfo_tpeg_tec125_serviceunusable_3);
        map.put(SubCause.ServiceNotUsableParkingFull, R.string.navui_trafficinfo_tpeg_tec125_serviceunusable_4);
        map.put(SubCause.ServiceNotUsableCarParkClosed, R.string.navui_trafficinfo_tpeg_tec125_serviceunusable_5);
        map.put(SubCause.SlowMovingVehiclesSlowMovingMaintenanceVehicle, R.string.navui_trafficinfo_tpeg_tec126_slowvehicles_1);
        map.put(SubCause.SlowMovingVehiclesVehiclesSlowingToLookAtAccident, R.string.navui_trafficinfo_tpeg_tec126_slowvehicles_2);
        map.put(SubCause.SlowMovingVehiclesAbnormalLoad, R.string.navui_trafficinfo_tpeg_tec126_slowvehicles_3);
        map.put(SubCause.SlowMovingVehiclesAbnormalWideLoad, R.string.navui_trafficinfo_tpeg_tec126_slowvehicles_4);
        map.put(SubCause.SlowMovingVehiclesConvoy, R.string.navui_trafficinfo_tpeg_tec126_slowvehicles_5);
        map.put(SubCause.SlowMovingVehiclesSnowplough, R.string.navui_trafficinfo_tpeg_tec126_slowvehicles_6);
        map.put(SubCause.SlowMovingVehiclesDeicing, R.string.navui_trafficinfo_tpeg_tec126_slowvehicles_7);
        map.put(SubCause.SlowMovingVehiclesSaltingVehicles, R.string.navui_trafficinfo_tpeg_tec126_slowvehicles_8);
        map.put(SubCause.SlipperyRoadHeavyFrostOnRoad, R.string.navui_trafficinfo_tpeg_tec106_slipperyroad_1);
        map.put(SubCause.SlipperyRoadFuelOnRoad, R.string.navui_trafficinfo_tpeg_tec106_slipperyroad_2);
        map.put(SubCause.SlipperyRoadMudOnRoad, R.string.navui_trafficinfo_tpeg_tec106_slipperyroad_3);
        map.put(SubCause.SlipperyRoadSnowOnRoad, R.string.navui_trafficinfo_tpeg_tec106_slipperyroad_4);
        map.put(SubCause.SlipperyRoadIceOnRoad, R.string.navui_trafficinfo_tpeg_tec106_slipperyroad_5);
        map.put(SubCause.SlipperyRoadBlackIceOnRoad, R.string.navui_trafficinfo_tpeg_tec106_slipperyroad_6);
        map.put(SubCause.SlipperyRoadOilOnRoad, R.string.navui_trafficinfo_tpeg_tec106_slipperyroad_7);
        map.put(SubCause.SlipperyRoadLooseChippings, R.string.navui_trafficinfo_tpeg_tec106_slipperyroad_8);
        map.put(SubCause.SlipperyRoadInstantBlackIce, R.string.navui_trafficinfo_tpeg_tec106_slipperyroad_9);
        map.put(SubCause.SlipperyRoadRoadsSalted, R.string.navui_trafficinfo_tpeg_tec106_slipperyroad_10);
        map.put(SubCause.TimeDelayTimeDelayAtFrontier, R.string.navui_trafficinfo_tpeg_tec129_timedelay_1);
        map.put(SubCause.TimeDelayTimeDelayAtFerryPort, R.string.navui_trafficinfo_tpeg_tec129_timedelay_2);
        map.put(SubCause.TimeDelayTimeDelayAtVehicleOnRailTerminal, R.string.navui_trafficinfo_tpeg_tec129_timedelay_3);
        // TrafficCongestion has no main-cause label, so this sub-cause is the only way congestion
        // can appear in the cause list.
        map.put(SubCause.TrafficCongestionIncreasedVolumeOfTraffic, R.string.navui_trafficinfo_tpeg_tec101_trafficcongestion_1);
        map.put(SubCause.VisibilityReducedVisibilityReducedDueToFog, R.string.navui_trafficinfo_tpeg_tec118_visibilityreduced_1);
        map.put(SubCause.VisibilityReducedVisibilityReducedDueToSmoke, R.string.navui_trafficinfo_tpeg_tec118_visibilityreduced_2);
        map.put(SubCause.VisibilityReducedVisibilityReducedDueToHeavySnowfall, R.string.navui_trafficinfo_tpeg_tec118_visibilityreduced_3);
        map.put(SubCause.VisibilityReducedVisibilityReducedDueToHeavyRain, R.string.navui_trafficinfo_tpeg_tec118_visibilityreduced_4);
        map.put(SubCause.VisibilityReducedVisibilityReducedDueToHeavyHail, R.string.navui_trafficinfo_tpeg_tec118_visibilityreduced_5);
        map.put(SubCause.VisibilityReducedVisibilityReducedDueToLowSunGlare, R.string.navui_trafficinfo_tpeg_tec118_visibilityreduced_6);
        map.put(SubCause.VisibilityReducedVisibilityReducedDueToSandstorms, R.string.navui_trafficinfo_tpeg_tec118_visibilityreduced_7);
        map.put(SubCause.VisibilityReducedVisibilityReducedDueToSwarmsOfInsects, R.string.navui_trafficinfo_tpeg_tec118_visibilityreduced_8);
        subCauseLabelResources = Collections.unmodifiableMap(map);
    }

    /**
     * Maps the single effect of the detailed information to a label string id. A null value or an
     * effect missing from the table means no effect text.
     */
    private static final Map<Effect, Integer> effectLabelResources;

    static {
        Map<Effect, Integer> map = new HashMap<Effect, Integer>();
        // An unknown flow gives no effect text, so the label is built from the causes alone, or
        // from a later fallback.
        map.put(Effect.TrafficFlowUnknown, null);
        map.put(Effect.FreeTrafficFlow, R.string.navui_trafficinfo_tpeg_tec001_effectcode_2);
        map.put(Effect.HeavyTraffic, R.string.navui_trafficinfo_tpeg_tec001_effectcode_3);
        map.put(Effect.SlowTraffic, R.string.navui_trafficinfo_tpeg_tec001_effectcode_4);
        map.put(Effect.QueuingTraffic, R.string.navui_trafficinfo_tpeg_tec001_effectcode_5);
        map.put(Effect.StationaryTraffic, R.string.navui_trafficinfo_tpeg_tec001_effectcode_6);
        // No traffic flow reuses the same string as the road-closed category label, so these two
        // sources show identical text.
        map.put(Effect.NoTrafficFlow, R.string.navui_traffic_road_closed);
        effectLabelResources = Collections.unmodifiableMap(map);
    }

    /**
     * Sets the attributes of the specified model with traffic related information.
     * @param context the context.
     * @param model the model to populate.
     * @param traffic the traffic incident.
     * @param formatterType the formatter type used to present the distance.
     */
    public static void populate(Context context, Model<SigBaseMapScreen$MapScreenAttributes> model, TrafficIncident traffic, FormatterType formatterType) {
        // Only model and traffic are checked. context is dereferenced on every path below, and
        // formatterType is passed straight on to the distance formatter.
        ComparisonUtil.checkNotNull(model, "model");
        ComparisonUtil.checkNotNull(traffic, "traffic");

        // Stays null until one source gives text. Later steps run only while it is null, so the
        // earliest source that produces text wins.
        String label = null;
        DetailedInformation di = traffic.getDetailedInformation();
        // Without detailed information, control goes directly to the category fallback at the end
        // of the label section.
        if (di != null) {
            String causes = null;
            // Show causes
            List<String> causeStrings = new ArrayList<String>();
            // Each cause becomes at most one string. Causes without a label id are skipped, so the
            // list can be shorter than getCauses or empty.
            for (Cause c : di.getCauses()) {
                Integer stringId;
                // The sub-cause, when present, takes precedence over the main cause.
                if (c.getSubCause() != null) {
                    stringId = subCauseLabelResources.get(c.getSubCause());
                } else {
                    stringId = mainCauseLabelResources.get(c.getMainCause());
                }
                // A null id here covers both explicit null table entries and keys absent from the
                // table.
                if (stringId != null) {
                    causeStrings.add(context.getString(stringId));
                }
            }
            // Joining only a non-empty list keeps causes null, not an empty string. For example,
            // causes with heavy-accident and fire labels are joined with the separator resource
            // between them.
            if (!causeStrings.isEmpty()) {
                causes = StringUtils.join(causeStrings, context.getString(R.string.navui_trafficinfo_causes_separator));
            }

            String effect = null;
            // HashMap.get returns null for a null effect as well as for unmapped effects, so
            // either case leaves effect null.
            if (effectLabelResources.get(di.getEffect()) != null) {
                effect = context.getString(effectLabelResources.get(di.getEffect()));
            }

            // TextUtils.isEmpty is true for both null and "", so a resource that resolves to an
            // empty string counts as absent too.
            boolean hasEffect = !TextUtils.isEmpty(effect);
            boolean hasCauses = !TextUtils.isEmpty(causes);
            // With both parts, a formatted sentence resource receives effect as its first argument
            // and causes as its second. For example, a queuing-traffic effect with an accident
            // cause yields one combined sentence, not two separate strings.
            if (hasEffect && hasCauses) {
                label = context.getString(R.string.navui_trafficinfo_effect_causes_sentence, effect, causes);
            } else if (hasEffect) {
                label = effect;
            } else if (hasCauses) {
                label = causes;
            }

            // The free-text fields are read only when neither the effect nor any cause produced a
            // label.
            if (label == null) {
                // An empty description skips this fallback even when a reason is present, because
                // the reason is never shown alone.
                if (!TextUtils.isEmpty(di.getDescription())) {
                    // The label reads <description>, <description reason>
                    String thisLabel = di.getDescription();
                    // For example, a description "lane blocked" with a reason "debris" becomes
                    // "lane blocked, debris" before it is passed to capitalizeFirstLetter.
                    String reason = di.getReason();
                    if (!TextUtils.isEmpty(reason)) {
                        thisLabel += ", " + reason;
                    }
                    label = StringUtils.capitalizeFirstLetter(thisLabel);
                }
            }
        }
        // This is reached when the detailed information was null or gave no text from any of its
        // sources. Because it always assigns a label, the label written below is never null.
        if (label == null) {
            Integer labelId = categoryLabelResources.get(traffic.getCategory());
            // A null category, or one missing from the table, falls back to the generic unknown
            // string instead of passing a null id to getString.
            if (labelId == null) {
                labelId = R.string.navui_unknown;
            }
            label = context.getString(labelId);
        }

        // The label key is written on every call, whichever source produced the text.
        model.putString(MAP_CONTEXT_POPUP_LABEL_TEXT, label);

        long delay = traffic.getDelay();
        long length = traffic.getLength();
        if (Log.verboseEnabled) {
            new StringBuilder("Populating pop up raw length: ").append(length).append(", delay: ").append(delay);
        }

        // One positive value is enough to choose the time-and-distance layout. For example, a
        // delay of 20 with a length of 0 selects DISTANCE_AND_TIME while all four value and unit
        // strings stay empty.
        if (delay > 0 || length > 0) {
            model.putEnum(MAP_CONTEXT_POPUP_SUB_LABEL_TYPE, NavMapContextPopupView$SubLabelType.DISTANCE_AND_TIME);

            // The empty defaults are what the model receives when the time part is skipped.
            String timeValue = "";
            String timeUnit = "";

            // Don't show or calculate time values when we have a roadclosure or a delay of 30 or less
            if (delay > 30 && !traffic.getCategory().equals(Category.ROADCLOSURE)) {
                // The long delay is narrowed to int for the formatter. A value above
                // Integer.MAX_VALUE would wrap in the cast. The returned Pair supplies the value
                // as first and the unit as second.
                Pair<String, String> formattedTimeDelay = TimeDurationFormattingUtil.toFormattedDurationString(context, (int) delay);
                timeValue = formattedTimeDelay.first;
                timeUnit = formattedTimeDelay.second;
            }

            // Both time keys are written even when they are empty, so within this branch they
            // always describe the current incident.
            model.putString(MAP_CONTEXT_POPUP_SUB_TIME_VALUE, timeValue);
            model.putString(MAP_CONTEXT_POPUP_SUB_TIME_UNIT, timeUnit);

            String formattedDistanceValue = "";
            String formattedDistanceUnit = "";
            // Distance is formatted only for a positive length, independent of the delay test
            // above. For example, a delay of 600 with a length of 0 gives a time but empty
            // distance strings.
            if (length > 0) {
                // The string provider is built from the context. The length is narrowed to int the
                // same way the delay is, and formatterType selects how the distance is presented.
                Pair<String, String> formattedDistance = DistanceFormattingUtil.toFormattedDistanceString(DistanceFormattingUtilStringProvider.getStringProvider(context), (int) length, formatterType);
                formattedDistanceValue = formattedDistance.first;
                formattedDistanceUnit = formattedDistance.second;
            }

            model.putString(MAP_CONTEXT_POPUP_SUB_DISTANCE_VALUE, formattedDistanceValue);
            model.putString(MAP_CONTEXT_POPUP_SUB_DISTANCE_UNIT, formattedDistanceUnit);
        } else {
          // In this branch none of the four time and distance keys is written, so they keep
          // whatever values the model already held.
          model.putEnum(MAP_CONTEXT_POPUP_SUB_LABEL_TYPE, NavMapContextPopupView$SubLabelType.NONE);
        }

        // The icon is resolved by looking up the category's theme attribute in the context's
        // theme. It is stored on the enum constant itself, which is one shared instance, not on
        // the model.
        NavMapContextPopupView$ImageType.TRAFFIC_INCIDENT.setResourceId(Theme.getResourceId(context, getIconAttr(traffic.getCategory())));

        NavMapContextPopupView$ImageType trafficIncidentImageType = NavMapContextPopupView$ImageType.TRAFFIC_INCIDENT;

        // The speed percentage, together with category and delay, is handed to TrafficUtil to pick
        // a severity. Only SLOW, QUEUING and STATIONARY get their own colour here.
        int trafficSpeedPercentage = traffic.getSpeedPercentage();

        TrafficSeverity trafficSeverity = TrafficUtil.getTrafficSeverity(context, traffic.getCategory(), traffic.getDelay(), trafficSpeedPercentage);
        int incidentColor;
        // Each theme colour lookup has the fallback colour as its default, and that lookup in turn
        // defaults to 0. So an unset attribute resolves first to the fallback attribute and then
        // to 0.
        switch (trafficSeverity) {
            case SLOW:
                incidentColor = Theme.getColor(context, R.attr.navui_trafficSlowColor, getDefaultColor(context));
                break;
            case QUEUING:
                incidentColor = Theme.getColor(context, R.attr.navui_trafficQueuingColor, getDefaultColor(context));
                break;
            case STATIONARY:
                incidentColor = Theme.getColor(context, R.attr.navui_trafficStationaryColor, getDefaultColor(context));
                break;
            // Any other severity uses the default traffic colour attribute, with the same fallback
            // chain.
            default:
                incidentColor = Theme.getColor(context, R.attr.navui_trafficDefaultColor, getDefaultColor(context));
                break;
        }

        if (Log.exitEnabled) {
            new StringBuilder("using color ").append(incidentColor).append(" for incident with speed percentage:")
                    .append(trafficSpeedPercentage);
        }
        // The colour is also set on the shared constant, so the icon and the colour stored on it
        // match the most recent incident passed to populate.
        trafficIncidentImageType.setBackgroundColor(incidentColor);
        // The image type is stored last, after the icon and colour have been set on the constant
        // the model now refers to.
        model.putEnum(MAP_CONTEXT_POPUP_IMAGE_TYPE, NavMapContextPopupView$ImageType.TRAFFIC_INCIDENT);
    }

    /**
     * Returns the attribute id of the icon for the specified traffic category.
     * @param category the category of the traffic.
     * @return the attribute id of the icon.
     */
    public static int getIconAttr(Category category) {
        // A null category, or any category not in the icon table, gets the jam icon attribute. The
        // method therefore always returns a usable attribute id and never null.
        Integer id = categoryIconAttrs.get(category);
        if (id == null) {
            id = R.attr.navui_trafficJamIcon;
        }
        return id;
    }

    /**
     * Supplies the default for the severity colour lookups in populate. When the theme does not
     * define the fallback colour attribute, the value 0 is returned.
     */
    private static int getDefaultColor(Context context) {
        return Theme.getColor(context, R.attr.navui_trafficFallbackColor, 0);
    }
}
