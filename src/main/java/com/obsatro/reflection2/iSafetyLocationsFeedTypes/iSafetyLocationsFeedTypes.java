package com.obsatro.reflection2.iSafetyLocationsFeedTypes;

import com.obsatro.reflection2.ReflectionBadParameterException;

/**
 * Types shared by the safety locations feed interfaces. Each constructor takes its fields in the
 * order the proxies write them on the wire; optional fields are boxed and null when absent.
 */
public interface iSafetyLocationsFeedTypes
{
    /**
     * A position in micro degrees (degrees times 1000000).
     */
    public final class TiSLFTWGS84Coordinate
    {
        public TiSLFTWGS84Coordinate(final int latitudeMicroDegrees, final int longitudeMicroDegrees)
        {
            this.latitudeMicroDegrees = latitudeMicroDegrees;
            this.longitudeMicroDegrees = longitudeMicroDegrees;
        }

        public final int latitudeMicroDegrees;
        public final int longitudeMicroDegrees;
    }

    public final class TiSLFTInterestAreaRectangle
    {
        public TiSLFTInterestAreaRectangle(final TiSLFTWGS84Coordinate bottomLeft, final TiSLFTWGS84Coordinate topRight)
        {
            this.bottomLeft = bottomLeft;
            this.topRight = topRight;
        }

        public final TiSLFTWGS84Coordinate bottomLeft;
        public final TiSLFTWGS84Coordinate topRight;
    }

    /**
     * An area the feed is asked to cover: a single point (type 0) or a rectangle (type 1). The
     * type is the byte written before the area on the wire. Only the getter matching the type
     * returns; the other throws.
     */
    public final class TiSLFTInterestArea
    {
        public final short type;
        private final TiSLFTWGS84Coordinate singlePoint;
        private final TiSLFTInterestAreaRectangle rectangle;

        private TiSLFTInterestArea(final short type, final TiSLFTWGS84Coordinate singlePoint, final TiSLFTInterestAreaRectangle rectangle)
        {
            this.type = type;
            this.singlePoint = singlePoint;
            this.rectangle = rectangle;
        }

        public static TiSLFTInterestArea EiSLFTInterestAreaSinglePoint(final TiSLFTWGS84Coordinate singlePoint)
        {
            return new TiSLFTInterestArea((short) 0, singlePoint, null);
        }

        public static TiSLFTInterestArea EiSLFTInterestAreaRectangle(final TiSLFTInterestAreaRectangle rectangle)
        {
            return new TiSLFTInterestArea((short) 1, null, rectangle);
        }

        public TiSLFTWGS84Coordinate getEiSLFTInterestAreaSinglePoint() throws ReflectionBadParameterException
        {
            if (type != 0)
            {
                throw new ReflectionBadParameterException("This object does not contain this type");
            }
            return singlePoint;
        }

        public TiSLFTInterestAreaRectangle getEiSLFTInterestAreaRectangle() throws ReflectionBadParameterException
        {
            if (type != 1)
            {
                throw new ReflectionBadParameterException("This object does not contain this type");
            }
            return rectangle;
        }
    }

    /**
     * An encoded location: a type byte and up to 1024 bytes of reference data.
     */
    public final class TiSLFTLocationReference
    {
        public TiSLFTLocationReference(final short type, final byte[] data)
        {
            this.type = type;
            this.data = data;
        }

        public final short type;
        public final byte[] data;
    }

    /**
     * A point in time; each part is optional. The year goes out as uint16, the rest as uint8.
     */
    public final class TiSLFTTimePoint
    {
        public TiSLFTTimePoint(final Integer year, final Short month, final Short day, final Short hour, final Short minute, final Short second)
        {
            this.year = year;
            this.month = month;
            this.day = day;
            this.hour = hour;
            this.minute = minute;
            this.second = second;
        }

        public final Integer year;
        public final Short month;
        public final Short day;
        public final Short hour;
        public final Short minute;
        public final Short second;
    }

    /**
     * A length of time; each part is optional and goes out as uint8.
     */
    public final class TiSLFTDuration
    {
        public TiSLFTDuration(final Short years, final Short months, final Short days, final Short hours, final Short minutes, final Short seconds)
        {
            this.years = years;
            this.months = months;
            this.days = days;
            this.hours = hours;
            this.minutes = minutes;
            this.seconds = seconds;
        }

        public final Short years;
        public final Short months;
        public final Short days;
        public final Short hours;
        public final Short minutes;
        public final Short seconds;
    }

    /**
     * One bit per day of the week.
     */
    public final class TiSLFTWeekDays
    {
        public TiSLFTWeekDays(final short bitArray)
        {
            this.bitArray = bitArray;
        }

        public final short bitArray;
    }

    /**
     * One bit per lane.
     */
    public final class TiSLFTLaneNumber
    {
        public TiSLFTLaneNumber(final int bitArray)
        {
            this.bitArray = bitArray;
        }

        public final int bitArray;
    }

    /**
     * When a speed limit applies; every part is optional.
     */
    public final class TiSLFTTimeToolkit
    {
        public TiSLFTTimeToolkit(final TiSLFTTimePoint startTime, final TiSLFTTimePoint stopTime, final TiSLFTDuration duration, final Short specialDay, final TiSLFTWeekDays weekDays)
        {
            this.startTime = startTime;
            this.stopTime = stopTime;
            this.duration = duration;
            this.specialDay = specialDay;
            this.weekDays = weekDays;
        }

        public final TiSLFTTimePoint startTime;
        public final TiSLFTTimePoint stopTime;
        public final TiSLFTDuration duration;
        public final Short specialDay;
        public final TiSLFTWeekDays weekDays;
    }

    public final class TiSLFTSpeedLimit
    {
        public TiSLFTSpeedLimit(final boolean variableSpeedLimit, final Long speed, final TiSLFTTimeToolkit timeToolkit, final TiSLFTLaneNumber laneNumber, final Short vehicleType, final Short weatherCondition)
        {
            this.variableSpeedLimit = variableSpeedLimit;
            this.speed = speed;
            this.timeToolkit = timeToolkit;
            this.laneNumber = laneNumber;
            this.vehicleType = vehicleType;
            this.weatherCondition = weatherCondition;
        }

        public final boolean variableSpeedLimit;
        public final Long speed;
        public final TiSLFTTimeToolkit timeToolkit;
        public final TiSLFTLaneNumber laneNumber;
        public final Short vehicleType;
        public final Short weatherCondition;
    }

    /**
     * A country code of at most 2 characters and an optional subdivision code of at most 2.
     */
    public final class TiSLFTSubdivisionCountryCode
    {
        public TiSLFTSubdivisionCountryCode(final String countryCode, final String subdivisionCode)
        {
            this.countryCode = countryCode;
            this.subdivisionCode = subdivisionCode;
        }

        public final String countryCode;
        public final String subdivisionCode;
    }

    /**
     * A text in the language given by its locale code.
     */
    public final class TiSLFTLocalisedLongString
    {
        public TiSLFTLocalisedLongString(final String localeCode, final String text)
        {
            this.localeCode = localeCode;
            this.text = text;
        }

        public final String localeCode;
        public final String text;
    }

    public final class TiSLFTSafetyLocation
    {
        public TiSLFTSafetyLocation(final String id, final short type, final TiSLFTLocationReference location, final long expiryTime, final Short confidenceLevel,
                final TiSLFTSpeedLimit[] speedLimits, final TiSLFTSubdivisionCountryCode subdivisionCountryCode, final TiSLFTLocalisedLongString[] additionalInformation)
        {
            this.id = id;
            this.type = type;
            this.location = location;
            this.expiryTime = expiryTime;
            this.confidenceLevel = confidenceLevel;
            this.speedLimits = speedLimits;
            this.subdivisionCountryCode = subdivisionCountryCode;
            this.additionalInformation = additionalInformation;
        }

        /** ASCII, at most 64 characters. */
        public final String id;
        public final short type;
        public final TiSLFTLocationReference location;
        public final long expiryTime;
        public final Short confidenceLevel;
        public final TiSLFTSpeedLimit[] speedLimits;
        public final TiSLFTSubdivisionCountryCode subdivisionCountryCode;
        public final TiSLFTLocalisedLongString[] additionalInformation;
    }
}
