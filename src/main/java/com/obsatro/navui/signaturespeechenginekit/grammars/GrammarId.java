/*
 * Maps grammar names to enum constants. getByName looks up the exact, case-sensitive name and
 * returns null for unknown names; for example, brandnames gives BrandNames, while BrandNames gives
 * null.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars;

import java.util.HashMap;

/**
 * List of available grammar IDs.
 */
public enum GrammarId {
    AddressEntry("AddressEntry"),
    BrandNames("brandnames"),
    CityCentre("CityCentre"),
    CityEntry("CityEntry"),
    Command("Command"),
    GoToGarbageState("GoToGarbageState"),
    HouseNumber("HouseNumber"),
    ListSelection("ListSelection"),
    OneShotFromRoot("OneShotFromRoot"),
    StateEntry("StateEntry"),
    StreetEntry("StreetEntry"),
    Volume("Volume");

    private final String name;

    GrammarId(final String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public static GrammarId getByName(final String name) {
        return idsByName.get(name);
    }

    /**
     * Filled in the static block, which runs after all constants are constructed, so values() is
     * complete; the constant constructors cannot use this field.
     */
    private static final HashMap<String, GrammarId> idsByName = new HashMap<String, GrammarId>();

    static {
        for (final GrammarId id : GrammarId.values()) {
            idsByName.put(id.getName(), id);
        }
    }
}
