/*
 * Turns calls on the male side of iTrafficFeed into binary messages, and decodes incoming messages
 * into calls on a bound iTrafficFeedFemale peer. Each outgoing method resets one shared output
 * buffer, writes interface id 164, a one-byte function id and the uint16 request id, appends any
 * arguments and posts the buffer through the inherited __postMessage. Incoming messages reach
 * __handleMessage, which needs __bindPeer to have run first. It reads a function id and passes the
 * payload to static readers that rebuild nested records field by field in fixed wire order. Those
 * readers throw ReflectionMarshalFailureException when a count is over its limit or a union tag is
 * unknown.
 */
package com.obsatro.reflection2.iTrafficFeed;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionBufferIn;
import com.obsatro.reflection2.ReflectionBufferOut;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionInactiveInterfaceException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.ReflectionOutOfDataException;
import com.obsatro.reflection2.ReflectionProxyHandler;
import com.obsatro.reflection2.ReflectionUnknownFunctionException;

public final class iTrafficFeedMaleProxy extends ReflectionProxyHandler implements iTrafficFeedMale {

	public iTrafficFeedMaleProxy(ReflectionFramework framework) {
		super(framework);
	}

	/**
	 * Receives the decoded incoming calls. It stays null until __bindPeer runs, and while it is
	 * null __handleMessage rejects every message.
	 */
	private iTrafficFeedFemale peer = null;
	/**
	 * Every outgoing method reuses this one buffer and resets its position first, so each call
	 * overwrites the previous message.
	 */
	private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

	/**
	 * Decodes the payload of function 2 in this order: a uint8 count of TMC config params, two
	 * optional uint16 values each behind a presence bool, a UTF-8 service id, then a uint16 count
	 * and that many UTF-8 table names. For example, a presence bool of false leaves its field null
	 * and reads nothing more for it.
	 */
	private static iTrafficFeed$TiTrafficFeedInfo readFeedInfo(ReflectionBufferIn inBuffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		short numTmcConfigParams = inBuffer.readUint8();
		Integer numConsecutiveDroppedFrames = null;
		if (inBuffer.readBool()) {
			numConsecutiveDroppedFrames = inBuffer.readUint16();
		}
		Integer maxSupportedRectangles = null;
		if (inBuffer.readBool()) {
			maxSupportedRectangles = inBuffer.readUint16();
		}
		String serviceId = inBuffer.readUtf8String(1024);
		int numTmcLocationTables = inBuffer.readUint16();
		// The count is checked before the array is allocated, so a count of 301 fails the whole
		// message and no array is created.
		if (numTmcLocationTables > 300) {
			throw new ReflectionMarshalFailureException();
		}
		String tmcLocationTables[] = new String[numTmcLocationTables];
		for (int i = 0; i < numTmcLocationTables; ++i) {
			tmcLocationTables[i] = inBuffer.readUtf8String(2);
		}
		return new iTrafficFeed$TiTrafficFeedInfo(numTmcConfigParams, numConsecutiveDroppedFrames, maxSupportedRectangles, serviceId, tmcLocationTables);
	}
	
	/**
	 * Writes the bottom-left corner, then the top-right corner. A null rectangle or null corner
	 * raises ReflectionBadParameterException, which ends the calling method before __postMessage,
	 * so nothing is sent.
	 */
	private static void writeInterestAreaRectangle(ReflectionBufferOut outBuffer, iTrafficFeed$TiTrafficFeedInterestAreaRectangle interestArea) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
		if (interestArea == null) {
			throw new ReflectionBadParameterException();
		}
		writeWgs84Coordinate(outBuffer, interestArea.bottomLeft);
		writeWgs84Coordinate(outBuffer, interestArea.topRight);
	}

	/**
	 * A coordinate is two signed int32 values, latitude then longitude, the same order
	 * readWgs84Coordinate reads them.
	 */
	private static void writeWgs84Coordinate(ReflectionBufferOut outBuffer, iTrafficFeed$TiTrafficFeedWGS84Coordinate coordinate) throws ReflectionBadParameterException, ReflectionMarshalFailureException {
		if (coordinate == null) {
			throw new ReflectionBadParameterException();
		}
		outBuffer.writeInt32(coordinate.latitudeMicroDegrees);
		outBuffer.writeInt32(coordinate.longitudeMicroDegrees);
	}
	
	/**
	 * Reads a uint16 count of at most 1024, then for each area a uint8 union tag. Tag 0 is
	 * followed by one coordinate and tag 1 by two coordinates that form a rectangle. Example: a
	 * tag-1 area uses 1 + 4 * 4 = 17 bytes.
	 */
	private static iTrafficFeed$TiTrafficFeedInterestArea[] readInterestAreas(ReflectionBufferIn inBuffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		int numInterestAreas = inBuffer.readUint16();
		if (numInterestAreas > 1024) {
			throw new ReflectionMarshalFailureException();
		}
		iTrafficFeed$TiTrafficFeedInterestArea[] interestAreas = new iTrafficFeed$TiTrafficFeedInterestArea[numInterestAreas];
		for (int i = 0; i < numInterestAreas; ++i) {
			iTrafficFeed$TiTrafficFeedInterestArea interestArea = null;
			short interestAreaUnionNr = inBuffer.readUint8();
			switch (interestAreaUnionNr) {
			case 0:
				interestArea = iTrafficFeed$TiTrafficFeedInterestArea.EiTrafficFeedInterestAreaSinglePoint(readWgs84Coordinate(inBuffer));
				break;

			case 1:
				{
					iTrafficFeed$TiTrafficFeedWGS84Coordinate bottomLeft = readWgs84Coordinate(inBuffer);
					iTrafficFeed$TiTrafficFeedWGS84Coordinate topRight = readWgs84Coordinate(inBuffer);
					interestArea = iTrafficFeed$TiTrafficFeedInterestArea.EiTrafficFeedInterestAreaRectangle(new iTrafficFeed$TiTrafficFeedInterestAreaRectangle(bottomLeft, topRight));
				}
				break;
			}
			// Any tag other than 0 or 1 leaves interestArea null and fails the whole list.
			if (interestArea == null) {
				throw new ReflectionMarshalFailureException();
			}
			interestAreas[i] = interestArea;
		}
		return interestAreas;
	}
		
	private static iTrafficFeed$TiTrafficFeedWGS84Coordinate readWgs84Coordinate(ReflectionBufferIn inBuffer) throws ReflectionOutOfDataException {
		int latitudeMicroDegrees = inBuffer.readInt32();
		int longitudeMicroDegrees = inBuffer.readInt32();
		return new iTrafficFeed$TiTrafficFeedWGS84Coordinate(latitudeMicroDegrees, longitudeMicroDegrees);
	}
	
	/**
	 * Reads a uint16 incident count, capped at 1024, then decodes each incident in turn with
	 * readIncident.
	 */
	private static iTrafficFeed$TiTrafficFeedIncident[] readIncidents(ReflectionBufferIn inBuffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		int numIncidents = inBuffer.readUint16();
		if (numIncidents > 1024) {
			throw new ReflectionMarshalFailureException();
		}
		iTrafficFeed$TiTrafficFeedIncident[] incidents = new iTrafficFeed$TiTrafficFeedIncident[numIncidents];
		for (int i = 0; i < numIncidents; ++i) {
			incidents[i] = readIncident(inBuffer);
		}
		return incidents;
	}

	/**
	 * Decodes one incident in strict wire order: an ASCII id, nine optional scalars each behind a
	 * presence bool, an optional travel effect, bounded lists of causes, advice, applicability and
	 * descriptions, and a location reference. Reading any field out of order shifts every later
	 * field, so this sequence must match the sender byte for byte.
	 */
	private static iTrafficFeed$TiTrafficFeedIncident readIncident(ReflectionBufferIn inBuffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		String id = inBuffer.readAsciiString(64);
		Long sourceId = null;
		if (inBuffer.readBool()) {			
			sourceId = inBuffer.readUint32();
		}
		Short country = null;
		if (inBuffer.readBool()) {
			country = inBuffer.readUint8();
		}
		Long endValidity = null;
		if (inBuffer.readBool()) {
			endValidity = inBuffer.readUint32();
		}
		Long startValidity = null;
		if (inBuffer.readBool()) {
			startValidity = inBuffer.readUint32();
		}
		Long creationTime = null;
		if (inBuffer.readBool()) {
			creationTime = inBuffer.readUint32();
		}
		Short urgency = null;
		if (inBuffer.readBool()) {
			urgency = inBuffer.readUint8();
		}
		Long minValidity = null;
		if (inBuffer.readBool()) {
			minValidity = inBuffer.readUint32();
		}
		Long maxValidity = null;
		if (inBuffer.readBool()) {
			maxValidity = inBuffer.readUint32();
		}
		Long durationToNextRelevantZone = null;
		if (inBuffer.readBool()) {
			durationToNextRelevantZone = inBuffer.readUint32();
		}
		iTrafficFeed$TiTrafficFeedIncidentTravelEffect travelEffect = null;
		// The travel effect is an optional union. After the presence bool, tag 0 carries a uint32,
		// tag 1 a uint8 and tag 2 a uint32. Any other tag fails decoding.
		if (inBuffer.readBool()) {
			short travelEffectNr = inBuffer.readUint8();
			switch (travelEffectNr) {
			case 0:
				travelEffect = iTrafficFeed$TiTrafficFeedIncidentTravelEffect.EiTrafficFeedIncidentTravelEffectTypeAbsoluteSpeed(inBuffer.readUint32());
				break;

			case 1:
				travelEffect = iTrafficFeed$TiTrafficFeedIncidentTravelEffect.EiTrafficFeedIncidentTravelEffectTypeRelativeSpeed(inBuffer.readUint8());
				break;

			case 2:
				travelEffect = iTrafficFeed$TiTrafficFeedIncidentTravelEffect.EiTrafficFeedIncidentTravelEffectTypeDelay(inBuffer.readUint32());
				break;
			}
			if (travelEffect == null) {
				throw new ReflectionMarshalFailureException();
			}
		}
		// Allows at most 5 causes. Each cause is a uint8 type followed by a union tag: 1 is a
		// direct cause, and 2 is a linked cause that holds a parent incident id. Tag 0 or any tag
		// above 2 fails.
		short numCauses = inBuffer.readUint8();
		if (numCauses > 5) {
			throw new ReflectionMarshalFailureException();
		}
		iTrafficFeed$TiTrafficFeedCause[] causes = new iTrafficFeed$TiTrafficFeedCause[numCauses];
		for (int i = 0; i < numCauses; ++i) {
			short causeType = inBuffer.readUint8();
			iTrafficFeed$TiTrafficFeedCauseDetails causeDetails = null;
			short causeDetailsUnionNr = inBuffer.readUint8();
			switch (causeDetailsUnionNr) {
			case 1:
				{
					Short weatherCondition = null;
					if (inBuffer.readBool()) {
						weatherCondition = inBuffer.readUint8();
					}
					// Unlike the fields around it, the temperature qualifier has no presence flag
					// and is always read as one bool.
					boolean temperatureQualifier = inBuffer.readBool();
					Short localRoadNumber = null;
					if (inBuffer.readBool()) {
						localRoadNumber = inBuffer.readUint8();
					}
					Long localRoadPrefixCode = null;
					if (inBuffer.readBool()) {
						localRoadPrefixCode = inBuffer.readUint32();
					}
					iTrafficFeed$TiTrafficFeedLaneRestrictions laneRestrictions = null;
					// Lane restrictions are a uint8 lane number plus an optional uint8 direction.
					if (inBuffer.readBool()) {
						short laneNumber = inBuffer.readUint8();
						Short laneDirection = null;
						if (inBuffer.readBool()) {
							laneDirection = inBuffer.readUint8();
						}
						laneRestrictions = new iTrafficFeed$TiTrafficFeedLaneRestrictions(laneNumber, laneDirection); 
					}
					iTrafficFeed$TiTrafficFeedLocalisedShortString localisedLocalRoadDesignator[] = null;
					if (inBuffer.readBool()) {
						localisedLocalRoadDesignator = readLocalisedShortStrings(inBuffer);
					}
					causeDetails = iTrafficFeed$TiTrafficFeedCauseDetails.EiTrafficFeedCauseKindDirectCause(new iTrafficFeed$TiTrafficFeedDirectCause(weatherCondition, temperatureQualifier, localRoadNumber, localRoadPrefixCode, laneRestrictions, localisedLocalRoadDesignator));
				}
				break;

			case 2:
				{
					String parentIncidentId = inBuffer.readAsciiString(64);
					causeDetails = iTrafficFeed$TiTrafficFeedCauseDetails.EiTrafficFeedCauseKindLinkedCause(new iTrafficFeed$TiTrafficFeedLinkedCause(parentIncidentId));
				}
				break;
			}
			if (causeDetails == null) {
				throw new ReflectionMarshalFailureException();
			}
			causes[i] = new iTrafficFeed$TiTrafficFeedCause(causeType, causeDetails);
		}
		// Advice is capped at 5, applicability at 10 and descriptions at 4. Each limit is checked
		// before its array is allocated.
		short numAdvice = inBuffer.readUint8();
		if (numAdvice > 5) {
			throw new ReflectionMarshalFailureException();
		}
		iTrafficFeed$TiTrafficFeedAdvice[] advice = new iTrafficFeed$TiTrafficFeedAdvice[numAdvice];
		for (int i = 0; i < numAdvice; ++i) {
			advice[i] = readAdvice(inBuffer);
		}
		short numApplicability = inBuffer.readUint8();
		if (numApplicability > 10) {
			throw new ReflectionMarshalFailureException();
		}
		iTrafficFeed$TiTrafficFeedApplicability[] applicability = new iTrafficFeed$TiTrafficFeedApplicability[numApplicability];
		for (int i = 0; i < numApplicability; ++i) {
			applicability[i] = readApplicability(inBuffer);
		}
		short numDescription = inBuffer.readUint8();
		if (numDescription > 4) {
			throw new ReflectionMarshalFailureException();
		}
		iTrafficFeed$TiTrafficFeedIncidentDescription[] description = new iTrafficFeed$TiTrafficFeedIncidentDescription[numDescription];
		for (int i = 0; i < numDescription; ++i) {
			// Each description is a uint16 code followed by an optional quantifier union with tags
			// 0 to 12. The tag picks both the factory and the width read next: for example, tag 1
			// reads a signed int16 and tag 4 reads a uint32.
			int descriptionCode = inBuffer.readUint16();
			iTrafficFeed$TiTrafficFeedIncidentQuantifier quantifier = null;
			if (inBuffer.readBool()) {
				short quantifierNr = inBuffer.readUint8();
				switch (quantifierNr) {
				case 0:
					quantifier = iTrafficFeed$TiTrafficFeedIncidentQuantifier.EiTrafficFeedIncidentQuantifierTypeSmallNumber(inBuffer.readInt8());
					break;
					
				case 1:
					quantifier = iTrafficFeed$TiTrafficFeedIncidentQuantifier.EiTrafficFeedIncidentQuantifierTypeNumber(inBuffer.readInt16());
					break;
					
				case 2:
					quantifier = iTrafficFeed$TiTrafficFeedIncidentQuantifier.EiTrafficFeedIncidentQuantifierTypeDistanceLessThan(inBuffer.readUint16());
					break;

				case 3:
					quantifier = iTrafficFeed$TiTrafficFeedIncidentQuantifier.EiTrafficFeedIncidentQuantifierTypePercentage(inBuffer.readUint8());
					break;

				case 4:
					quantifier = iTrafficFeed$TiTrafficFeedIncidentQuantifier.EiTrafficFeedIncidentQuantifierTypeSpeed(inBuffer.readUint32());
					break;

				case 5:
					quantifier = iTrafficFeed$TiTrafficFeedIncidentQuantifier.EiTrafficFeedIncidentQuantifierTypeDuration(inBuffer.readUint16());
					break;
				
				case 6:
					quantifier = iTrafficFeed$TiTrafficFeedIncidentQuantifier.EiTrafficFeedIncidentQuantifierTypeTemperature(inBuffer.readInt8());
					break;
				
				case 7:
					quantifier = iTrafficFeed$TiTrafficFeedIncidentQuantifier.EiTrafficFeedIncidentQuantifierTypeTimeOfDay(inBuffer.readUint16());
					break;
				
				case 8:
					quantifier = iTrafficFeed$TiTrafficFeedIncidentQuantifier.EiTrafficFeedIncidentQuantifierTypeWeight(inBuffer.readUint16());
					break;
				
				case 9:
					quantifier = iTrafficFeed$TiTrafficFeedIncidentQuantifier.EiTrafficFeedIncidentQuantifierTypeDistance(inBuffer.readUint16());
					break;
				
				case 10:
					quantifier = iTrafficFeed$TiTrafficFeedIncidentQuantifier.EiTrafficFeedIncidentQuantifierTypeThickness(inBuffer.readUint8());
					break;
				
				case 11:
					quantifier = iTrafficFeed$TiTrafficFeedIncidentQuantifier.EiTrafficFeedIncidentQuantifierTypeFrequencyFM(inBuffer.readUint32());
					break;
				
				case 12:
					quantifier = iTrafficFeed$TiTrafficFeedIncidentQuantifier.EiTrafficFeedIncidentQuantifierTypeFrequencyAM(inBuffer.readUint32());
					break;
				}
				// A present quantifier with a tag above 12 fails the whole incident.
				if (quantifier == null) {
					throw new ReflectionMarshalFailureException();
				}
			}
			description[i] = new iTrafficFeed$TiTrafficFeedIncidentDescription(descriptionCode, quantifier);
		}
		// The location reference comes last and is always read; it has no presence bool.
		iTrafficFeed$TiTrafficFeedLocationReference location = readLocationReference(inBuffer);
		return new iTrafficFeed$TiTrafficFeedIncident(id, sourceId, country, endValidity, startValidity, creationTime, urgency, minValidity, maxValidity, durationToNextRelevantZone, travelEffect, causes, advice, applicability, description, location);
	}
	
	/**
	 * Reads up to 20 localised strings. Each is UTF-8 text, an optional UTF-8 language behind a
	 * bool, and a UTF-8 alphabet definition that is always present.
	 */
	private static iTrafficFeed$TiTrafficFeedLocalisedShortString[] readLocalisedShortStrings(ReflectionBufferIn inBuffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		short numLocalStrings = inBuffer.readUint8();
		if (numLocalStrings > 20) {
			throw new ReflectionMarshalFailureException();
		}
		iTrafficFeed$TiTrafficFeedLocalisedShortString[] localStrings = new iTrafficFeed$TiTrafficFeedLocalisedShortString[numLocalStrings];
		for (int i = 0; i < numLocalStrings; ++i) {
			String text = inBuffer.readUtf8String(255);
			String language = inBuffer.readBool() ? inBuffer.readUtf8String(2) : null;
			String alphabetDefinition = inBuffer.readUtf8String(1024);
			localStrings[i] = new iTrafficFeed$TiTrafficFeedLocalisedShortString(text, language, alphabetDefinition);
		}
		return localStrings;
	}
	
	/**
	 * Advice has two optional uint8 fields, an optional list of localised text, and up to 10
	 * applicability entries, each decoded by readApplicability.
	 */
	private static iTrafficFeed$TiTrafficFeedAdvice readAdvice(ReflectionBufferIn inBuffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		Short adviceUrgency = null;
		if (inBuffer.readBool()) {
			adviceUrgency = inBuffer.readUint8();
		}
		Short adviceClass = null;
		if (inBuffer.readBool()) {
			adviceClass = inBuffer.readUint8();
		}
		iTrafficFeed$TiTrafficFeedLocalisedShortString localisedAdviceText[] = null;
		if (inBuffer.readBool()) {
			localisedAdviceText = readLocalisedShortStrings(inBuffer);
		}
		short numAdviceApplicability = inBuffer.readUint8();
		if (numAdviceApplicability > 10) {
			throw new ReflectionMarshalFailureException();
		}
		iTrafficFeed$TiTrafficFeedApplicability[] adviceApplicability = new iTrafficFeed$TiTrafficFeedApplicability[numAdviceApplicability];
		for (int i = 0; i < numAdviceApplicability; ++i) {
			adviceApplicability[i] = readApplicability(inBuffer);
		}
		return new iTrafficFeed$TiTrafficFeedAdvice(adviceUrgency, adviceClass, localisedAdviceText, adviceApplicability);
	}

	/**
	 * Called for both incidents and advice. An optional uint8 vehicle class comes first, then up
	 * to 10 restrictions, each a uint8 class, an optional uint32 value and an optional location
	 * reference.
	 */
	private static iTrafficFeed$TiTrafficFeedApplicability readApplicability(ReflectionBufferIn inBuffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		Short straightVehicleClass = null;
		if (inBuffer.readBool()) {
			straightVehicleClass = inBuffer.readUint8();
		}
		short numVehicleRelatedRestrictions = inBuffer.readUint8();
		if (numVehicleRelatedRestrictions > 10) {
			throw new ReflectionMarshalFailureException();
		}
		iTrafficFeed$TiTrafficFeedVehicleRelatedRestriction[] vehicleRelatedRestrictions = new iTrafficFeed$TiTrafficFeedVehicleRelatedRestriction[numVehicleRelatedRestrictions];
		for (int j = 0; j < numVehicleRelatedRestrictions; ++j) {
			short mpVehicleClass = inBuffer.readUint8();
			Long mpValue = null;
			if (inBuffer.readBool()) {
				mpValue = inBuffer.readUint32();
			}
			iTrafficFeed$TiTrafficFeedLocationReference evrsLocation = null;
			if (inBuffer.readBool()) {
				evrsLocation = readLocationReference(inBuffer);
			}
			vehicleRelatedRestrictions[j] = new iTrafficFeed$TiTrafficFeedVehicleRelatedRestriction(mpVehicleClass, mpValue, evrsLocation);
		}
		return new iTrafficFeed$TiTrafficFeedApplicability(straightVehicleClass, vehicleRelatedRestrictions);
	}
	
	/**
	 * A location reference is a uint8 type and an opaque byte array of up to 1024 bytes, copied
	 * one signed byte at a time. Its contents are not interpreted here.
	 */
	private static iTrafficFeed$TiTrafficFeedLocationReference readLocationReference(ReflectionBufferIn inBuffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		short locationType = inBuffer.readUint8();
		int numLocationData = inBuffer.readUint16();
		if (numLocationData > 1024) {
			throw new ReflectionMarshalFailureException();
		}
		byte locationData[] = new byte[numLocationData];
		for (int j = 0; j < numLocationData; ++j) {
			locationData[j] = inBuffer.readInt8();
		}
		return new iTrafficFeed$TiTrafficFeedLocationReference(locationType, locationData);
	}

	/**
	 * Reads a uint16 count of at most 1024, then that many ASCII strings. It is called only for
	 * the last field of function 12.
	 */
	private static String[] readAsciiStrings(ReflectionBufferIn inBuffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		int numAttachedMarshalledApplicabilities = inBuffer.readUint16();
		if (numAttachedMarshalledApplicabilities > 1024) {
			throw new ReflectionMarshalFailureException();
		}
		String attachedMarshalledApplicabilities[] = new String[numAttachedMarshalledApplicabilities];
		for (int i = 0; i < numAttachedMarshalledApplicabilities; ++i) {
			attachedMarshalledApplicabilities[i] = inBuffer.readAsciiString(64);
		}
		return attachedMarshalledApplicabilities;
	}
	
	/** Functions */
	@Override
	public final void GetFeedInfo(int reference) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// Every request starts the same way. Example: GetFeedInfo(7) writes uint16 164, uint8 1
		// and uint16 7, five bytes in all, and posts getSize() bytes of the buffer.
		outBuffer.resetPosition();
		outBuffer.writeUint16(iTrafficFeedMale.__INTERFACE_ID);
		outBuffer.writeUint8(1);
		outBuffer.writeUint16(reference);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public final void GetFeedStatus(int reference) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(iTrafficFeedMale.__INTERFACE_ID);
		// The outgoing function ids are 1, 3, 4, 5, 6 and 11. The incoming ids handled in
		// __handleMessage are 2, 7, 10 and 12, so the two sets do not overlap.
		outBuffer.writeUint8(3);
		outBuffer.writeUint16(reference);
		__postMessage(outBuffer, outBuffer.getSize());
	}
	
	@Override
	public final void SetInterestAreas(int reference, iTrafficFeed$TiTrafficFeedInterestArea interestAreas[]) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(iTrafficFeedMale.__INTERFACE_ID);
		outBuffer.writeUint8(4);
		outBuffer.writeUint16(reference);
		
		// The array checks come after the header is written. A rejected call therefore leaves a
		// header in the buffer but posts nothing, and the next call resets the buffer.
		if (interestAreas == null) {
			throw new ReflectionBadParameterException();
		}
		// This matches the 1024 limit that readInterestAreas enforces on incoming lists, and keeps
		// the count within the uint16 written next.
		if (interestAreas.length > 1024) {
			throw new ReflectionBadParameterException();
		}
		outBuffer.writeUint16(interestAreas.length);
		for (int i = 0; i < interestAreas.length; ++i) {
			iTrafficFeed$TiTrafficFeedInterestArea element = interestAreas[i];
			if (element == null) {
				throw new ReflectionBadParameterException();
			}
			
			// union tag: 0 = single point, 1 = rectangle
			outBuffer.writeUint8(element.type);
			// The tag byte has already been written. Tag 0 follows it directly with one
			// coordinate, and tag 1 with a rectangle.
			switch (element.type) {
			case 0:
				{
					iTrafficFeed$TiTrafficFeedWGS84Coordinate elementCoordinate= element.getEiTrafficFeedInterestAreaSinglePoint();
					writeWgs84Coordinate(outBuffer, elementCoordinate);
				}
				break;
			case 1:
				iTrafficFeed$TiTrafficFeedInterestAreaRectangle elementRectangle = element.getEiTrafficFeedInterestAreaRectangle();
				writeInterestAreaRectangle(outBuffer, elementRectangle);
				break;
			}
		}
		
		this.__postMessage(outBuffer, outBuffer.getSize());
	}
	
	@Override
	public final void Subscribe(int reference) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(iTrafficFeedMale.__INTERFACE_ID);
		outBuffer.writeUint8(5);
		outBuffer.writeUint16(reference);
		__postMessage(outBuffer, outBuffer.getSize());
	}
	
	@Override
	public final void TmcLocationTables(int reference, iTrafficFeed$TiTrafficFeedTmcLocationTable[] locationTables) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
		this.outBuffer.resetPosition();
		this.outBuffer.writeUint16(iTrafficFeedMale.__INTERFACE_ID);
		this.outBuffer.writeUint8(11);
		this.outBuffer.writeUint16(reference);
		
		if (locationTables == null) {
			throw new ReflectionBadParameterException();
		}
		if (locationTables.length > 1024) {
			throw new ReflectionBadParameterException();
		}
		this.outBuffer.writeUint16(locationTables.length);
		for (int i = 0; i < locationTables.length; ++i) {
			iTrafficFeed$TiTrafficFeedTmcLocationTable element = locationTables[i];
			if (element == null) {
				throw new ReflectionBadParameterException();
			}
			// Each table is written as a uint8 country code, an optional uint8 extended code
			// behind a bool, a uint8 table number, a UTF-8 version written with argument 8, and a
			// bounding rectangle that must not be null.
			this.outBuffer.writeUint8(element.countryCode);
			if (element.extendedCountryCode == null) {
				this.outBuffer.writeBool(false);
			} else {
				this.outBuffer.writeBool(true);
				this.outBuffer.writeUint8(element.extendedCountryCode.shortValue());
			}
			this.outBuffer.writeUint8(element.locationTableNumber);
			this.outBuffer.writeUtf8String(element.version, 8);
			writeInterestAreaRectangle(this.outBuffer, element.boundingBox);
		}
		
		this.__postMessage(this.outBuffer, this.outBuffer.getSize());
	}

	@Override
	public final void Unsubscribe(int reference) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(iTrafficFeedMale.__INTERFACE_ID);
		outBuffer.writeUint8(6);
		outBuffer.writeUint16(reference);
		__postMessage(outBuffer, outBuffer.getSize());
	}
	
	/** Interface handling */
	
	@Override
	public final void __bindPeer(ReflectionHandler handler) {
		// The cast requires the bound handler to implement iTrafficFeedFemale; any other handler
		// causes a ClassCastException here.
		peer = (iTrafficFeedFemale) handler;
	}

	@Override
	public final int __handleMessage(ReflectionBufferIn inBuffer, long handle)
		throws ReflectionBadParameterException, ReflectionChannelFailureException,
			ReflectionInactiveInterfaceException, ReflectionMarshalFailureException,
			ReflectionOutOfDataException, ReflectionUnknownFunctionException {
		// A message that arrives before __bindPeer fails with ReflectionInactiveInterfaceException
		// before anything is read from the buffer.
		if (peer == null) {
			throw new ReflectionInactiveInterfaceException("iTrafficFeed is inactive");
		}

		int reference;
		// Only the one-byte function id is read here. Each case then reads the uint16 request id
		// and its own arguments before calling the peer.
		short functionId = inBuffer.readUint8();

		switch (functionId) {
			case 2:
				reference = inBuffer.readUint16();
				iTrafficFeed$TiTrafficFeedInfo info = readFeedInfo(inBuffer);
				peer.FeedInfo(reference, info);
				break;
			case 7:
				reference = inBuffer.readUint16();

				// The feed status layout is a uint8 active table, a uint32 frame count, a disabled
				// bool, a required interest area list, and an optional second list behind a bool
				// that stays null when absent.
				short activeTmcLocationTable = inBuffer.readUint8();
				long totalFrameCount = inBuffer.readUint32();
				boolean disabled = inBuffer.readBool();
				iTrafficFeed$TiTrafficFeedInterestArea[] activeInterestAreas = readInterestAreas(inBuffer);
				iTrafficFeed$TiTrafficFeedInterestArea[] invalidInterestAreas = null;
				if (inBuffer.readBool()) {
					invalidInterestAreas = readInterestAreas(inBuffer);
				}

				iTrafficFeed$TiTrafficFeedStatus status = new iTrafficFeed$TiTrafficFeedStatus(activeTmcLocationTable, totalFrameCount, disabled, activeInterestAreas, invalidInterestAreas);
				peer.FeedStatus(reference, status);
				break;
			case 10:
				reference = inBuffer.readUint16();
				iTrafficFeed$TiTrafficFeedInterestArea[] interestAreas = readInterestAreas(inBuffer);
				// Function 10 passes the decoded interest areas to the peer's
				// GetTmcLocationTables.
				peer.GetTmcLocationTables(reference, interestAreas);
				break;
			case 12:
				reference = inBuffer.readUint16();
				// Function 12 reads a uint8 table number, the incident list and then the ASCII
				// string list, in that order.
				short tmcLocationTable = inBuffer.readUint8();
				iTrafficFeed$TiTrafficFeedIncident[] incidents = readIncidents(inBuffer);
				String[] attachedMarshalledApplicabilities = readAsciiStrings(inBuffer);
				peer.TrafficMessages(reference, tmcLocationTable, incidents, attachedMarshalledApplicabilities);
				break;
			default:
				// Any other function id, including outgoing ids such as 1, fails with
				// ReflectionUnknownFunctionException.
				throw new ReflectionUnknownFunctionException();
		}
		// Returns the input buffer's consumed-byte count after all the fields of the handled
		// function have been read.
		return inBuffer.bytesConsumed();
	}
}
