package com.obsatro.navui.taskkit.traffic;

import com.obsatro.navui.taskkit.route.RouteSegment;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import java.io.Serializable;
import java.util.List;

/**
 * Represents a traffic message with all its information.
 */
public interface TrafficIncident extends Serializable {
    /**
     * Represents the category of short categorisation of traffic messages.
     */
    enum Category {
        /**
         * Category is not known or specified.
         */
        UNKNOWN,
        /**
         * Accidents are reported.
         */
        ACCIDENT,
        /**
         * Ongoing or upcoming foggy conditions.
         */
        FOG,
        /**
         * Dangerous road conditions.
         */
        DANGEROUSCONDITIONS,
        /**
         * Rain on road.
         */
        RAIN,
        /**
         * Ice on the road.
         */
        ICE,
        /**
         * Traffic jam.
         */
        JAM,
        /**
         * Road work affects a lane on the road.
         */
        LANECLOSED,
        /**
         * Road work affects the whole road.
         */
        ROADCLOSURE,
        /**
         * Road work.
         */
        ROADWORK,
        /**
         * Wind.
         */
        WIND,
        /**
         * Road work on the slip road.
         */
        SLIPROADCLOSURE,
        /**
         * General info.
         */
        INFO
    }

    /**
     * Represents the detailed information of a traffic message.
     */
    interface DetailedInformation extends Serializable {
        /**
         * Returns the effect of an incident on the traffic flow.
         * 
         * @return effect.
         */
        Effect getEffect();

        /**
         * This value describes the reason why traffic message has been sent.
         * It can be used to create a coloured/animated icon on map.
         * It can be displayed as text at the left panel of RouteDetails.
         * <p>
         * Value of this field can be one of following:
         * 
         * <p>
         * Traffic conditions<br>
         * It reports <b>Traffic Conditions</b> with one of following causes:<br>
         * <ul>
         * <li>Traffic congestion</li>
         * <li>Traffic hold-up</li>
         * <li>Normal traffic</li>
         * <li>Incoming traffic from behind</li>
         * <li>Incoming traffic from front</li>
         * </ul>
         * 
         * <p>
         * Weather conditions<br>
         * It reports <b>Weather Conditions</b> with one of following causes:<br>
         * <ul>
         * <li>Danger of aquaplaning</li>
         * <li>Fog</li>
         * <li>Heavy rain</li>
         * <li>High winds</li>
         * <li>Ice on road</li>
         * <li>Good sight distance</li>
         * <li>Snowfall</li>
         * <li>Frost</li>
         * </ul>
         * 
         * <p>
         * Other conditions<br>
         * It reports other conditions with one of following causes:<br>
         * <ul>
         * <li>Car fire</li>
         * <li>Accident</li>
         * <li>Broken down vehicle</li>
         * <li>Vehicle accident at roadside</li>
         * <li>Reduced visibility</li>
         * <li>Technical problems</li>
         * <li>Obstacle(s) on road</li>
         * <li>Stationary vehicle</li>
         * <li>Object on the road</li>
         * <li>Mud on road</li>
         * <li>Sand on road (blown over)</li>
         * <li>Snow avalanche</li>
         * <li>Fallen rocks</li>
         * <li>Slush on road</li>
         * <li>Unlit tunnel</li>
         * <li>Driving on roadside</li>
         * <li>Dangerous driving manners</li>
         * <li>Vehicle on the wrong lane</li>
         * <li>Slow vehicle ahead (tractor, horse-drawn vehicle, etc.)</li>
         * <li>Fog</li>
         * <li>Road closed</li>
         * </ul>
         * 
         * <p>
         * Danger<br>
         * It reports danger with one of following causes:<br>
         * <ul>
         * <li>Danger of aquaplaning</li>
         * <li>Fire</li>
         * <li>Dangerous driving manners</li>
         * <li>Object on the road</li>
         * <li>Accident</li>
         * <li>Slow vehicle ahead (tractor, horse-drawn vehicle, etc.)</li>
         * <li>Stationary vehicle</li>
         * <li>High winds</li>
         * <li>Ice on road</li>
         * <li>Broken down vehicle</li>
         * <li>Mud on road</li>
         * <li>Sand on road (blown over)</li>
         * <li>Snow avalanche</li>
         * <li>Fallen rocks</li>
         * <li>Slush on road</li>
         * <li>Stranded vehicle</li>
         * <li>Unlit tunnel</li>
         * <li>Emergency work ahead</li>
         * <li>Vehicle accident at roadside</li>
         * <li>Driving on roadside</li>
         * </ul>
         * 
         * <p>
         * Service information<br>
         * It reports <b>Service Information</b> with one of following causes:<br>
         * <ul>
         * <li>On-site construction works</li>
         * <li>Alternating one-way traffic</li>
         * <li>Bus driver strike</li>
         * <li>Communications problems</li>
         * <li>Air traffic control strike</li>
         * <li>Traffic light failure</li>
         * <li>Harbour strike</li>
         * <li>Rail strike</li>
         * <li>Vehicle accident at roadside</li>
         * <li>Incoming traffic from front</li>
         * <li>Flooded roadworks</li>
         * <li>Port strike</li>
         * <li>Emergency work ahead</li>
         * <li>Accident causing delays</li>
         * <li>Preventive roadworks</li>
         * <li>Maintenance works</li>
         * <li>Major roadworks</li>
         * <li>Seaport strike</li>
         * <li>Broken down vehicle</li>
         * <li>Stranded vehicle</li>
         * <li>Operation lame</li>
         * <li>Traffic restrictions due to social movement</li>
         * <li>Traffic restrictions due to national disaster</li>
         * <li>Traffic card service strike</li>
         * <li>Weekly route affected by certain weather conditions</li>
         * <li>Weekly route kept open for local traffic</li>
         * <li>Weekly route affected by accident</li>
         * <li>Weekly route affected by flooding</li>
         * <li>Traffic control restrictions</li>
         * <li>Traffic congestion</li>
         * <li>Traffic restriction due to major sport event</li>
         * <li>Traffic restriction due to disaster</li>
         * <li>Traffic restriction due to celebrations</li>
         * <li>Traffic restriction due to demonstrations</li>
         * <li>Boarder formality delays</li>
         * <li>Custom strike</li>
         * <li>Traffic restriction due to military operation</li>
         * <li>Traffic restrictions due to security alerts</li>
         * </ul>
         * 
         * 
         * <p>
         * General Instructions<br>
         * It reports <b>General Instructions</b> with one of following causes:<br>
         * <ul>
         * <li>Beware of ice on steps</li>
         * <li>Drive with parking lights on</li>
         * <li>Drive with low beam lights on</li>
         * <li>Drive carefully - limited visibility</li>
         * <li>Drive carefully - danger of aquaplaning</li>
         * <li>Drive carefully - tire chains required</li>
         * <li>Drive carefully - black ice</li>
         * <li>Drive carefully - hailstorm</li>
         * <li>Drive carefully</li>
         * <li>Beware of wind (overturning)</li>
         * </ul>
         * 
         * 
         * <p>
         * Obstacle warning<br>
         * It reports <b>Obstacle Warning</b> with one of following causes:<br>
         * <ul>
         * <li>Obstacle(s) on road</li>
         * <li>Object on the road</li>
         * <li>Horse-drawn vehicle at roadside</li>
         * <li>Road hole(s)</li>
         * <li>Child at roadside</li>
         * <li>Accident black-spot</li>
         * <li>Fallen rocks</li>
         * <li>Accident black-spot in fog</li>
         * <li>Vehicle accident at roadside</li>
         * <li>Lane drop</li>
         * <li>Waste bin has fallen onto road</li>
         * <li>Lane narrowing</li>
         * <li>Rail traffic at roadside</li>
         * <li>Bicycle race</li>
         * <li>Dazzle from sun</li>
         * <li>Lost load on the road</li>
         * <li>Unprotected roadside</li>
         * </ul>
         * 
         * <p>
         * Extraordinary traffic<br>
         * It reports <b>Extraordinary traffic</b> with one of following causes:<br>
         * <ul>
         * <li>Extraordinary load transport</li>
         * <li>Pilot vehicle</li>
         * <li>Restricted vehicle traffic causes delays</li>
         * <li>One-way traffic on bridge or tunnel due to works</li>
         * <li>Semi-automatic traffic system activated</li>
         * <li>Lorry loading</li>
         * <li>Convoy</li>
         * <li>Long vehicle</li>
         * <li>Lorry overtaking forbidden</li>
         * <li>Limited use of ferries</li>
         * <li>Traffic restriction for pedestrians</li>
         * <li>Long, wide lorry convoy</li>
         * <li>Slow traffic</li>
         * <li>Landslide warning</li>
         * <li>Heavy traffic expected with short notice</li>
         * <li>Tailback</li>
         * <li>Traffic restrictions do to environmental pollution</li>
         * </ul>
         * 
         * <p>
         * Route planning advice<br>
         * It reports <b>Route planning advice</b> with one of following causes:<br>
         * <ul>
         * <li>Detour</li>
         * <li>Drive over side road</li>
         * <li>Drive over other motorway</li>
         * <li>Drive over side road at border</li>
         * <li>Closure except for vehicles heading for the next services</li>
         * <li>Drive recommended</li>
         * </ul>
         * 
         * <p>
         * Congestion risk information<br>
         * It reports <b>Congestion risk information</b> with following causes:<br>
         * <ul>
         * <li>Backlog</li>
         * </ul>
         * 
         * <p>
         * Exit closed<br>
         * It reports <b>Exit closed</b> with one of following causes:<br>
         * <ul>
         * <li>Off ramp closed</li>
         * <li>Right off ramp closed</li>
         * <li>Left off ramp closed</li>
         * </ul>
         * 
         * <p>
         * Entrance closed<br>
         * It reports <b>Entrance closed</b> with one of following causes:
         * <ul>
         * <li>On ramp closed</li>
         * <li>Left on ramp closed</li>
         * <li>Right on ramp closed</li>
         * </ul>
         * 
         * <p>
         * Slow traffic ahead<br>
         * It reports <b>Slow traffic ahead</b> with one of following causes:<br>
         * <ul>
         * <li>Slow traffic ahead</li>
         * <li>Slow traffic ahead on lane</li>
         * </ul>
         * 
         * <p>
         * Accident<br>
         * It reports <b>Accident</b> with one of following causes:<br>
         * <ul>
         * <li>Accident causing delay</li>
         * <li>Lorry accident</li>
         * <li>Accident on lane</li>
         * </ul>
         * 
         * <p>
         * <br>
         * It reports <b>Before the bridge</b> - means we are in the section right before a bridge.
         * 
         * <p>
         * <br>
         * It reports <b>Beyond the bridge</b> means we are in the section that comes right after a
         * bridge.
         * <p>
         * 
         * <p>
         * <br>
         * It reports <b>Before the tunnel</b> - means we are in the section right before a tunnel.
         * 
         * <p>
         * <br>
         * It reports <b>Beyond the tunnel</b> means we are in the section that comes right after a
         * tunnel.
         * <p>
         * 
         * 
         * <p>
         * Queue<br>
         * It reports <b>Queue</b> with one of following causes:<br>
         * <ul>
         * <li>Queue ahead</li>
         * <li>Queue on rear lane</li>
         * <li>Queue on left lane</li>
         * <li>Queue on right lane</li>
         * <li>Queue</li>
         * <li>Queue on lane</li>
         * </ul>
         * 
         * <p>
         * Roadworks<br>
         * It reports <b>Roadworks</b> with one of following causes:<br>
         * <ul>
         * <li>Roadworks on lane</li>
         * <li>Roadworks</li>
         * <li>Lane closed because of roadworks</li>
         * </ul>
         * 
         * @return reason.
         */
        String getReason();

        /**
         * Textual description how to describe/verbalize traffic message.<br>
         * Command existing TTS engine to verbalize the concatenated String:
         * description + " ahead. Reason: " + reason<br>
         * Example: "Roadworks ahead. Reason: Roadworks on the road."
         * 
         * @return description.
         */
        String getDescription();

        /**
         * In case of traffic message is about congestions - this value will describe from
         * where traffic jam is expected - it will be a name of the town/river/etc...
         * 
         * @return from.
         */
        String getDescriptionFrom();

        /**
         * In case of traffic message is about congestions - this value will describe to
         * where traffic jams is expected - it will be a name of the town/river/etc...
         * 
         * @return to.
         */
        String getDescriptionTo();

        // Additional Information
        /**
         * Represents the effect of a traffic message on the traffic flow.
         */
        enum Effect {
            /**
             * Traffic flow unknown.
             */
            TrafficFlowUnknown,
            /**
             * Free flow in traffic.
             */
            FreeTrafficFlow,
            /**
             * Heavy traffic.
             */
            HeavyTraffic,
            /**
             * Slow traffic.
             */
            SlowTraffic,
            /**
             * Queueing traffic.
             */
            QueuingTraffic,
            /**
             * Traffic is standing still.
             */
            StationaryTraffic,
            /**
             * There is no traffic at all.
             */
            NoTrafficFlow
        }

        /**
         * Exporting this interface for easier usage to external classes
         */
        interface Cause {

            /**
             * Possible main cause values
             */
            enum MainCause {
                /**
                 * Traffic congestion
                 */
                TrafficCongestion,
                /**
                 * Accident
                 */
                Accident,
                /**
                 * Roadworks
                 */
                Roadworks,
                /**
                 * Narrow lanes
                 */
                NarrowLanes,
                /**
                 * Impassibility
                 */
                Impassibility,
                /**
                 * Slippery road
                 */
                SlipperyRoad,
                /**
                 * Aquaplaning
                 */
                Aquaplaning,
                /**
                 * Fire
                 */
                Fire,
                /**
                 * Hazardous driving conditions
                 */
                HazardousDrivingConditions,
                /**
                 * Objects on the road
                 */
                ObjectsOnTheRoad,
                /**
                 * Animals on roadway
                 */
                AnimalsOnRoadway,
                /**
                 * People on roadway
                 */
                PeopleOnRoadway,
                /**
                 * Broken down vehicles
                 */
                BrokenDownVehicles,
                /**
                 * Vehicles on wrong carriageway
                 */
                VehicleOnWrongCarriageway,
                /**
                 * Rescue and recovery work in progress
                 */
                RescueAndRecoveryWorkInProgress,
                /**
                 * Regulatory measure
                 */
                RegulatoryMeasure,
                /**
                 * Extreme weather conditions
                 */
                ExtremeWeatherConditions,
                /**
                 * Visibility reduced
                 */
                VisibilityReduced,
                /**
                 * Precipitation
                 */
                Precipitation,
                /**
                 * Reckless persons
                 */
                RecklessPersons,
                /**
                 * Over height warning system triggered
                 */
                OverHeightWarningSystemTriggered,
                /**
                 * Traffic regulations changed
                 */
                TrafficRegulationsChanged,
                /**
                 * Major event
                 */
                MajorEvent,
                /**
                 * Service not operating
                 */
                ServiceNotOperating,
                /**
                 * Service not usable
                 */
                ServiceNotUseable,
                /**
                 * Slow moving vehicles
                 */
                SlowMovingVehicles,
                /**
                 * Dangerous end of queue
                 */
                DangerousEndOfQueue,
                /**
                 * Risk of fire
                 */
                RiskOfFire,
                /**
                 * Time delay
                 */
                TimeDelay,
                /**
                 * Police checkpoint
                 */
                PoliceCheckpoint,
                /**
                 * Malfunctioning roadside equipment
                 */
                MalfunctioningRoadsideEquipment,
            }
            /**
             * The sub cause of a traffic message; each name starts with its main cause. Like
             * MainCause, a constant is serialized by its name.
             */
            enum SubCause {
                TrafficCongestionIncreasedVolumeOfTraffic,
                AccidentMultiVehicleAccident,
                AccidentHeavyAccident,
                AccidentAccidentInvolvingLorry,
                AccidentAccidentInvolvingBus,
                AccidentAccidentInvolvingHazardousMaterials,
                AccidentAccidentOnOppositeLane,
                AccidentUnsecuredAccident,
                RoadWorksMajorRoadworks,
                RoadWorksRoadMarkingWork,
                RoadWorksSlowMovingRoadMaintenance,
                NarrowLanesContraflow,
                NarrowLanesHardShoulderClosed,
                NarrowLanesSlipLaneClosed,
                NarrowLanesCrawlerLaneClosed,
                ImpassibilityFlooding,
                ImpassibilityDangerOfAvalanches,
                ImpassibilityBlastingOfAvalanches,
                ImpassibilityLandslips,
                ImpassibilityChemicalSpillage,
                ImpassibilityWinterClosure,
                SlipperyRoadHeavyFrostOnRoad,
                SlipperyRoadFuelOnRoad,
                SlipperyRoadMudOnRoad,
                SlipperyRoadSnowOnRoad,
                SlipperyRoadIceOnRoad,
                SlipperyRoadBlackIceOnRoad,
                SlipperyRoadOilOnRoad,
                SlipperyRoadLooseChippings,
                SlipperyRoadInstantBlackIce,
                SlipperyRoadRoadsSalted,
                FireMajorFire,
                FireForestFire,
                HazardousDrivingConditionsRockfalls,
                HazardousDrivingConditionsEarthquakeDamage,
                HazardousDrivingConditionsSewerCollapse,
                HazardousDrivingConditionsSubsidence,
                HazardousDrivingConditionsSnowDrifts,
                HazardousDrivingConditionsStormDamage,
                HazardousDrivingConditionsBurstPipe,
                HazardousDrivingConditionsVolcanoEruption,
                HazardousDrivingConditionsFallingIce,
                ObjectsOnTheRoadShedLoad,
                ObjectsOnTheRoadPartsOfVehicles,
                ObjectsOnTheRoadPartsOfTyres,
                ObjectsOnTheRoadBigObjects,
                ObjectsOnTheRoadFallenTrees,
                ObjectsOnTheRoadHubCaps,
                ObjectsOnTheRoadWaitingVehicles,
                AnimalsOnRoadwayWildAnimals,
                AnimalsOnRoadwayHerdOfAnimals,
                AnimalsOnRoadwaySmallAnimals,
                AnimalsOnRoadwayLargeAnimals,
                BrokenDownVehiclesBrokenDownVehicleBurning,
                BrokenDownVehiclesBrokenDownUnlitVehicle,
                RescueAndRecoveryWorkInProgressEmergencyVehicles,
                RescueAndRecoveryWorkInProgressRescueHelicopterLanding,
                RescueAndRecoveryWorkInProgressPoliceActivityOngoing,
                RescueAndRecoveryWorkInProgressMedicalEmergencyOngoing,
                RescueAndRecoveryWorkInProgressChildAbductionInProgress,
                RegulatoryMeasureSecurityAlert,
                RegulatoryMeasureContagiousDisease,
                RegulatoryMeasureEnvironmental,
                RegulatoryMeasureSmogAlert,
                RegulatoryMeasureBatchServiceInProgress,
                ExtremeWeatherConditionsStrongWinds,
                ExtremeWeatherConditionsDamagingHail,
                ExtremeWeatherConditionsHurricane,
                ExtremeWeatherConditionsThunderstorm,
                ExtremeWeatherConditionsTornado,
                ExtremeWeatherConditionsBlizzard,
                VisibilityReducedVisibilityReducedDueToFog,
                VisibilityReducedVisibilityReducedDueToSmoke,
                VisibilityReducedVisibilityReducedDueToHeavySnowfall,
                VisibilityReducedVisibilityReducedDueToHeavyRain,
                VisibilityReducedVisibilityReducedDueToHeavyHail,
                VisibilityReducedVisibilityReducedDueToLowSunGlare,
                VisibilityReducedVisibilityReducedDueToSandstorms,
                VisibilityReducedVisibilityReducedDueToSwarmsOfInsects,
                PrecipitationHeavyRain,
                PrecipitationHeavySnowfall,
                PrecipitationSoftHail,
                RecklessPersonsRecklessDriver,
                RecklessPersonsGunfireOnRoad,
                RecklessPersonsStoneThrowingPersons,
                MajorEventSportsEvent,
                MajorEventDemonstration,
                MajorEventDemonstrationWithVehicles,
                MajorEventConcert,
                MajorEventFair,
                MajorEventMilitaryTraining,
                MajorEventEmergencyTraining,
                MajorEventFestivity,
                MajorEventProcession,
                ServiceNotOperatingFerryServiceNotOperating,
                ServiceNotOperatingPlaneServiceNotOperating,
                ServiceNotOperatingTrainServiceNotOperating,
                ServiceNotOperatingBusServiceNotOperating,
                ServiceNotUsableFuelStationClosed,
                ServiceNotUsableServiceAreaClosed,
                ServiceNotUsableServiceAreaBusy,
                ServiceNotUsableParkingFull,
                ServiceNotUsableCarParkClosed,
                SlowMovingVehiclesSlowMovingMaintenanceVehicle,
                SlowMovingVehiclesVehiclesSlowingToLookAtAccident,
                SlowMovingVehiclesAbnormalLoad,
                SlowMovingVehiclesAbnormalWideLoad,
                SlowMovingVehiclesConvoy,
                SlowMovingVehiclesSnowplough,
                SlowMovingVehiclesDeicing,
                SlowMovingVehiclesSaltingVehicles,
                DangerousEndOfQueueSuddenEndOfQueue,
                DangerousEndOfQueueQueueOverHill,
                DangerousEndOfQueueQueueAroundBend,
                DangerousEndOfQueueQueueInTunnel,
                RiskOfFireLeakageOfFuel,
                RiskOfFireLeakageOfGas,
                TimeDelayTimeDelayAtFrontier,
                TimeDelayTimeDelayAtFerryPort,
                TimeDelayTimeDelayAtVehicleOnRailTerminal,
                PoliceCheckpointPermanentPoliceCheckpoint,
                PoliceCheckpointTemporaryPoliceCheckpoint,
                MalfunctioningRoadsideEquipmentRoadRailCrossingFailure,
                MalfunctioningRoadsideEquipmentTunnelVentilationNotWorking,
                MalfunctioningRoadsideEquipmentTrafficControlSignalsWorkingIncorrectly,
                MalfunctioningRoadsideEquipmentEmergencyTelephonesNotWorking,
                MalfunctioningRoadsideEquipmentAutomaticPaymentLanesNotWorking
            }
            /**
             * Describes the sub cause of a traffic message
             * @return the sub cause
             */
            SubCause getSubCause();
            /**
             * Describes the main cause of a traffic message
             * @return the main cause
             */
            MainCause getMainCause();

        }
        /**
         * Returns the list of causes
         * @return the list of causes
         */
        List<Cause> getCauses();
    }

    /**
     * The provider that reported a traffic message.
     */
    enum TrafficProvider {
        /**
         * The provider of one incident, as returned by getTrafficProvider. TrafficIncident is
         * Serializable, and Java serializes an enum constant by its name alone. Renaming or
         * removing a constant here, or in Category, Effect or MainCause, therefore makes
         * previously serialized incidents fail to deserialize; reordering or appending constants
         * does not. Unlike TrafficStatus.ProviderType, this enum has no UNKNOWN, so an
         * implementation has no constant for an incident whose provider is not known. The two
         * names match those in ProviderType, so converting with valueOf(name()) works for both
         * constants here. It throws IllegalArgumentException for ProviderType.UNKNOWN.
         */
        HD_TRAFFIC,
        /**
         * The name is kept equal to TrafficStatus.ProviderType.RDS_TMC so that conversion by name
         * between the two enums keeps working; rename both or neither.
         */
        RDS_TMC
    }

    /**
     * Returns the type of TrafficProvider that reported the event id.
     * 
     * @return the traffic provider.
     */
    TrafficProvider getTrafficProvider();

    /**
     * Returns the identifier of a traffic message. This is the same identifier which is being used
     * by Traffic Engine and which in most cases is causing relative UI actions.
     * 
     * @return id.
     */
    int getId();

    /**
     * Returns the {@link RouteSegment} on which this traffic message starts.
     * 
     * @return routeSegment.
     */
    RouteSegment getRouteSegment();

    /**
     * Returns the length of the traffic in meters.
     * 
     * @return length.
     */
    long getLength();

    /**
     * Returns the coordinate at which this traffic message starts.
     * 
     * @return start location.
     */
    Wgs84Coordinate startLocation();

    /**
     * Returns the coordinate at which this traffic message ends.
     * 
     * @return end location.
     */
    Wgs84Coordinate endLocation();

    /**
     * Returns the traffic delay in seconds.
     * 
     * @return delayInSeconds.
     */
    long getDelay();

    /**
     * Returns the current speed in traffic in km per h.
     * 
     * @return speed.
     */
    int getSpeed();

    /**
     * Returns the speed in traffic in percentage of usual speed.
     * 
     * @return speedPercent.
     */
    int getSpeedPercentage();

    /**
     * Returns the detailed information of this traffic message.
     * 
     * @return detailed information.
     */
    DetailedInformation getDetailedInformation();

    /**
     * Returns a short information string which is location sensitive. You can for example "on
     * Grote Markt" or "on highway A2".
     * 
     * @return roadName A short information string.
     */
    String getRoadName();

    /**
     * Returns the category of a traffic message.
     * 
     * @return category.
     */
    Category getCategory();
}
