/*
 * Wraps a copy of an array of NDS field names and maps each address Level to the name at that
 * Level's position, and it fails at construction when the array is too short for the levels the
 * grammar needs.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.nds;

import com.obsatro.navui.signaturespeechenginekit.grammars.GrammarException;

import java.util.Arrays;

public class Field {
    private final String[] fieldNames;

    public Field(final String[] fieldNames, final boolean hasState) {
        // With a state, five names are required (indices 0 to 4), and without one, four are
        // required. For example, four names with hasState true throw GrammarException.
        if (hasState && fieldNames.length < 5
                || fieldNames.length < 4) {
            throw new GrammarException("Field activation cannot be completed due to insufficient number of field names");
        }
        this.fieldNames = Arrays.copyOf(fieldNames, fieldNames.length);
    }

    public String getName(final Level level) {
        // A level past the end of the array gives an empty string. For example, STATE (index 4)
        // with only four names gives "".
        return level.getIndex() >= fieldNames.length ? "" : fieldNames[level.getIndex()];
    }

    /**
     * Each index is the position of that level's name in the field name array.
     */
    enum Level {
        COUNTRY(0),
        CITY(1),
        STREET(2),
        NUMBER(3),
        STATE(4);

        private final int index;

        Level(final int index) {
            this.index = index;
        }

        final int getIndex() {
            return index;
        }
    }
}
