package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.taskkit.route.LocationBase.AbleToNavigate;
import com.obsatro.navui.taskkit.route.LocationBase.Accuracy;
import com.obsatro.navui.taskkit.route.LocationBase.PositionType;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ISO3166Map.CountryId;
import com.obsatro.navui.util.StateCode.StateId;

/**
 * Implementation of the Position interface.
 */
public final class SigPosition extends Wgs84CoordinateImpl implements Position
/***/
{
    /**
     * (Re-)use the same SigPositionBuilder for all instances.
     */
    public static final SigPositionBuilder builder = new SigPositionBuilder();

    private final PositionType positionType;

    private final Accuracy accuracy;

    private final StateId stateId;

    private final CountryId country;

    /**
     * This is the only field that is not final. Changing it through setAbleToNavigate also changes
     * equals and hashCode. If that happens while the object is a key in a hash-based collection,
     * the object is left in the wrong bucket.
     */
    private AbleToNavigate ableToNavigate;

    /**
     * Creates a new SigPosition based on the specified arguments. A latitude or longitude outside
     * the valid range is replaced by 0.
     *
     * @param positionType the position type of the new position.
     * @param accuracy a qualitative measure of the position accuracy.
     * @param latitude the latitude, in micro-degrees, of the new position.
     * @param longitude the longitude, in micro-degrees, of the new position.
     * @param ableToNavigate the navigation type to set.
     * @param stateId the state of the new position.
     * @param country a country code. A <tt> null</tt> value is ok.
     */
    public SigPosition(final PositionType positionType, final Accuracy accuracy, int latitude, int longitude, final AbleToNavigate ableToNavigate,
            final StateId stateId, final CountryId country)
    {
        // Out-of-range values become 0; they are not clamped. A latitude of 90000001 micro-degrees
        // becomes 0, while exactly ±90000000 and ±180000000 are kept. The builder's unset default,
        // Integer.MAX_VALUE, therefore ends up as 0.
        super(latitude < -90000000 || latitude > 90000000 ? 0 : latitude,
                longitude < -180000000 || longitude > 180000000 ? 0 : longitude);
        this.positionType = positionType;
        this.accuracy = accuracy;
        this.ableToNavigate = ableToNavigate;
        this.stateId = stateId;
        this.country = country;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PositionType getPositionType()
    {
        return this.positionType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Accuracy getAccuracy()
    {
        return this.accuracy;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AbleToNavigate getNavigationType()
    {
        return this.ableToNavigate;
    }

    public void setAbleToNavigate(final AbleToNavigate ableToNavigate)
    {
        this.ableToNavigate = ableToNavigate;
    }

    /**
     * @return the country code for the Position or <tt>null</tt> if country not known.
     */
    @Override
    public CountryId getCountry()
    {
        return country;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder("SigPosition ( ");
        // Accuracy, positionType and stateId are dereferenced here without a check, so a null in
        // any of them throws NullPointerException. Only country is checked for null.
        sb.append("Accuracy: ").append(this.accuracy.toString());
        sb.append(", Type: ").append(this.positionType.toString());
        sb.append(", Able to Navigate: ").append(this.ableToNavigate);
        sb.append(", Latitude: ").append(Integer.toString(getLatitude()));
        sb.append(", Longitude: ").append(Integer.toString(getLongitude()));
        sb.append(", State: ").append(this.stateId.toString());
        if (this.country != null)
        {
            sb.append(", Country: ").append(this.country.toString()).append(" )");
        }
        else
        {
            sb.append(", Country: null )");
        }
        return sb.toString();
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // The hash uses the same five fields as equals. State and country are left out of both, so
        // positions that differ only there are equal.
        result = prime * result + ComparisonUtil.hashCodeOfObject(this.positionType);
        result = prime * result + ComparisonUtil.hashCodeOfObject(this.accuracy);
        result = prime * result + getLatitude();
        result = prime * result + getLongitude();
        result = prime * result + ComparisonUtil.hashCodeOfObject(this.ableToNavigate);
        return result;
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        // Any Position can compare equal, not only a SigPosition. The enum fields are compared by
        // identity.
        if (!(obj instanceof Position))
        {
            return false;
        }
        final Position other = (Position) obj;
        return ((other.getPositionType() == this.positionType)
                && (other.getAccuracy() == this.accuracy)
                && (other.getLatitude() == getLatitude())
                && (other.getLongitude() == getLongitude())
                && (other.getNavigationType() == this.ableToNavigate));
    }

    @Override
    public StateId getStateId()
    {
        return stateId;
    }

    /**
     * Utility class for efficient creation of SigPosition objects. This breaks immutability: do not
     * use this class in a threaded fashion.
     *
     */
    public static final class SigPositionBuilder
    {
        /**
         * The defaults describe "no position". They are never reset after buildPosition, so values
         * set for one position carry over to the next one built from the shared builder.
         */
        private PositionType positionType = PositionType.NO_POSITION;

        private Accuracy accuracy = Accuracy.NO_POSITION;

        private StateId stateId = StateId.STATE_UNKNOWN;

        /**
         * Integer.MAX_VALUE is outside the valid range, so an unset latitude or longitude is built
         * as 0.
         */
        private int latitude = Integer.MAX_VALUE;

        private int longitude = Integer.MAX_VALUE;

        private AbleToNavigate ableToNavigate = AbleToNavigate.NO_POSITION;

        private CountryId country = null;

        /**
         * Use the public static SigPosition.builder attribute to access the constructor of this
         * builder instance.
         */
        SigPositionBuilder()
        {
        }

        /**
         * Sets the positionType that will be used to construct the SigPosition. If this method is not
         * called, the default value will be <tt>PositionType.NO_POSITION</tt>.
         * @param positionType the position type.
         * @return this builder.
         */
        public SigPositionBuilder setPositionType(final PositionType positionType)
        {
            this.positionType = positionType;
            return this;
        }

        /**
         * Specifies the Accuracy that will be used to construct the SigPosition. If this method is
         * not called, the default value will be <tt>Accuracy.NO_POSITION</tt>.
         * @param accuracy the accuracy.
         * @return this builder.
         */
        public SigPositionBuilder setAccuracy(final Accuracy accuracy)
        {
            this.accuracy = accuracy;
            return this;
        }

        /**
         * Specifies the latitude in micro-degrees, that will be used to construct the SigPosition.
         *
         * @param latitude the desired latitude.
         * @return this builder.
         */
        public SigPositionBuilder setLatitude(final int latitude)
        {
            this.latitude = latitude;
            return this;
        }

        /**
         * Specifies the longitude in micro-degrees, that will be used to construct the SigPosition.
         *
         * @param longitude the desired longitude.
         * @return this builder.
         */
        public SigPositionBuilder setLongitude(final int longitude)
        {
            this.longitude = longitude;
            return this;
        }

        public SigPositionBuilder setAbleToNavigate(final AbleToNavigate ableToNavigate)
        {
            this.ableToNavigate = ableToNavigate;
            return this;
        }


        /**
         * @param country the country code to set for the new Position.
         * @return this builder.
         */
        public SigPositionBuilder setCountry(final CountryId country)
        {
            this.country = country;
            return this;
        }

        /** Provide state identifier for position */
        public SigPositionBuilder setState(final StateId stateId)
        {
            this.stateId = stateId;
            return this;
        }

        /**
         * @return a new SigPosition. This operation has constant-time performance.
         */
        public SigPosition buildPosition()
        {
            // Each call creates a new SigPosition, and the builder keeps all of its current
            // values.
            return new SigPosition(this.positionType, this.accuracy, this.latitude, this.longitude,
                                   this.ableToNavigate, this.stateId, this.country);
        }
    }
}
