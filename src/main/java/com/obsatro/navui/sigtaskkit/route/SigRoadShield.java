package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.taskkit.route.Road;

/**
 * Implementation for a road shield. This class only contains meta data: the type, the text and the direction of the
 * shield.
 */
public final class SigRoadShield implements Road.RoadShield {

    /**
     * Shields are equal by type, text and direction only; the invalid flag takes no part in equals
     * or hashCode.
     */
    private final Road.RoadShieldType type;

    private final String text;

    private final Road.RoadShield.Direction direction;

    private boolean invalid = false;

    /**
     * Creates a road shield object using specified meta data.
     * @param type the type of road shield.
     * @param text the textual representation of the road shield.
     * @param direction direction of the road shield.
     */
    public SigRoadShield(final Road.RoadShieldType type, final String text, final Road.RoadShield.Direction direction) {
        this.type = type;
        // Keeping text non-null lets equals and hashCode call text methods without null checks.
        if (text == null) { // a missing text is stored as an empty string
            this.text = "";
        } else {
            this.text = text;
        }
        this.direction = direction;

        this.invalid = false;
    }

    /**
     * Creates a road shield object using specified meta data.
     * @param type the type of road shield.
     * @param text the textual representation of the road shield.
     * @param direction direction of the road shield.
     * @param invalidLabel whether the shield label is invalid.
     */
    public SigRoadShield(final Road.RoadShieldType type, final String text, final Road.RoadShield.Direction direction,
            final boolean invalidLabel) {
        // Runs the main constructor first, so the text rule applies, and only then sets the flag
        // it resets to false.
        this(type, text, direction);
        this.invalid = invalidLabel;

    }

    public boolean isInvalid() {
        return this.invalid;
    }

    @Override
    public Road.RoadShieldType getType() {
        return this.type;
    }

    @Override
    public String getText() {
        return this.text;
    }

    @Override
    public boolean equals(final Object obj) {
        boolean result = true;
        if (obj != this) {
            if (!(obj instanceof Road.RoadShield)) {
                result = false;
            } else {
                Road.RoadShield shield = (Road.RoadShield) obj;

                // Type is compared by identity. Any Road$RoadShield with the same three values
                // matches, not only this class.
                if (shield.getType() != this.type || !shield.getText().equals(this.text)
                        || !ComparisonUtil.isEqual(shield.getDirection(), this.direction)) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 17;
        // Requires a non-null type. Direction may be null, and hashCode must agree with equals on
        // the same three fields.
        result = prime * result + this.type.hashCode();
        result = prime * result + this.text.hashCode();
        result = prime * result + ComparisonUtil.hashCodeOfObject(this.direction);
        return result;
    }

    @Override
    public Road.RoadShield.Direction getDirection() {
        return this.direction;
    }

    @Override
    public String toString() {
        return new StringBuilder("SigRoadShield, type: ").append(type).append(", txt: ").append(text).append(", dir: ")
                .append(direction == null ? "null" : direction.toString()).toString();
    }
}
