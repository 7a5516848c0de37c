/*
 * Registers screen identifiers, each pairing a unique numeric id with an AppScreen class and a
 * notify flag, and lets callers look one up by number. The constructor records every instance in a
 * static SparseArray and rejects a second instance with an id already taken by throwing
 * IllegalArgumentException.
 */
package com.obsatro.navui.speechkit.speechplatformkit;

import android.util.SparseArray;

import com.obsatro.navui.appkit.AppScreen;
import com.obsatro.navui.appkit.AsrAllCommandsListScreen;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.SearchScreen;
import com.obsatro.navui.speechkit.v2.speechappkit.AsrListScreen;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechScreen;

/**
 * Identifies the screen in which the voice control can work.
 */
public class ScreenId {

    /**
     * Must stay declared above the constants: static fields initialize in textual order, and each
     * constant's constructor writes into this registry.
     */
    private static SparseArray<ScreenId> screenIdRegistry = new SparseArray<ScreenId>();

    public static final ScreenId HOME                   = new ScreenId(0, HomeScreen.class, false);
    public static final ScreenId SPEECH                 = new ScreenId(1, SpeechScreen.class, true);
    public static final ScreenId ASR_LIST               = new ScreenId(2, AsrListScreen.class, true);
    public static final ScreenId SEARCH                 = new ScreenId(3, SearchScreen.class, false);
    public static final ScreenId ASR_ALL_COMMANDS_LIST  = new ScreenId(4, AsrAllCommandsListScreen.class, false);
    /**
     * Shares SpeechScreen with SPEECH but uses id 9 and a false notify flag; ids 5 through 8 stay
     * unregistered.
     */
    public static final ScreenId SPEECH_SECONDARY       = new ScreenId(9, SpeechScreen.class, false);

    private int numericId;
    private Class<? extends AppScreen> screenClass;
    private boolean notifiable;

    public <T extends AppScreen> ScreenId(int numericId, Class<T> screenClass, boolean notifiable) {
        if (screenIdRegistry.get(numericId) != null) {
            throw new IllegalArgumentException("There is already a screen id registered with this id (id: " + numericId + " screen id: " + screenIdRegistry.get(numericId) + ")");
        }
        screenIdRegistry.put(numericId, this);
        this.numericId = numericId;
        this.screenClass = screenClass;
        this.notifiable = notifiable;
    }

    public int getId() {
        return numericId;
    }

    /**
     * Returns null for an id no instance registered, for example 5.
     */
    public static ScreenId getScreenIdById(int id) {
        return screenIdRegistry.get(id);
    }

    public Class<? extends AppScreen> getScreenClass() {
        return screenClass;
    }

    public boolean canNotify() {
        return notifiable;
    }
}
