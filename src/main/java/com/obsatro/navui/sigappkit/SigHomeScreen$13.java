/*
 * Translates enum constants into fixed case numbers, with one int table for each of five enums:
 * badge vertical position, badge horizontal position, menu item type, home view screen mode and
 * ASR device connection state. Each table is as long as its enum's values() array and is indexed
 * by a constant's ordinal. The stored value is the constant's case number, counting from 1, so a
 * switch that reads the table keeps its meaning if the enum's constants are reordered. Every table
 * is filled once, in the static initializer, and is never written again.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.appkit.menu.MenuItem$ItemType;
import com.obsatro.navui.appkit.menu.MenuItem$MenuBadgeHorizontalPosition;
import com.obsatro.navui.appkit.menu.MenuItem$MenuBadgeVerticalPosition;
import com.obsatro.navui.systemport.SystemAsrDeviceConnectionObservable$AsrDeviceConnectionState;
import com.obsatro.navui.viewkit.NavHomeView;

class SigHomeScreen$13 {
    /**
     * The vertical table is sized right here, in its declaration. The other four tables are sized
     * in the static block, each just before it is filled.
     */
    static final int[] $SwitchMap$com$tomtom$navui$appkit$menu$MenuItem$MenuBadgeVerticalPosition = new int[MenuItem$MenuBadgeVerticalPosition.values().length];
    static final int[] $SwitchMap$com$tomtom$navui$appkit$menu$MenuItem$MenuBadgeHorizontalPosition;
    static final int[] $SwitchMap$com$tomtom$navui$appkit$menu$MenuItem$ItemType;
    static final int[] $SwitchMap$com$tomtom$navui$viewkit$NavHomeView$ScreenMode;
    static final int[] $SwitchMap$com$tomtom$navui$systemport$SystemAsrDeviceConnectionObservable$AsrDeviceConnectionState;

    static {
        // Each store is wrapped on its own, so a NoSuchFieldError for one constant leaves that
        // entry at 0 and the remaining entries still get set. A switch reading 0 matches none of
        // the cases from 1 to 3.
        try {
            $SwitchMap$com$tomtom$navui$appkit$menu$MenuItem$MenuBadgeVerticalPosition[MenuItem$MenuBadgeVerticalPosition.TOP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$appkit$menu$MenuItem$MenuBadgeVerticalPosition[MenuItem$MenuBadgeVerticalPosition.CENTER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$appkit$menu$MenuItem$MenuBadgeVerticalPosition[MenuItem$MenuBadgeVerticalPosition.BOTTOM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Horizontal positions map in the order LEFT 1, CENTER 2, RIGHT 3. If RIGHT had ordinal 2,
        // index 2 would hold 3.
        $SwitchMap$com$tomtom$navui$appkit$menu$MenuItem$MenuBadgeHorizontalPosition = new int[MenuItem$MenuBadgeHorizontalPosition.values().length];
        try {
            $SwitchMap$com$tomtom$navui$appkit$menu$MenuItem$MenuBadgeHorizontalPosition[MenuItem$MenuBadgeHorizontalPosition.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$appkit$menu$MenuItem$MenuBadgeHorizontalPosition[MenuItem$MenuBadgeHorizontalPosition.CENTER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$appkit$menu$MenuItem$MenuBadgeHorizontalPosition[MenuItem$MenuBadgeHorizontalPosition.RIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Only PRIMARY (1) and SECONDARY (2) get numbers. Any other item type's entry stays 0.
        $SwitchMap$com$tomtom$navui$appkit$menu$MenuItem$ItemType = new int[MenuItem$ItemType.values().length];
        try {
            $SwitchMap$com$tomtom$navui$appkit$menu$MenuItem$ItemType[MenuItem$ItemType.PRIMARY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$appkit$menu$MenuItem$ItemType[MenuItem$ItemType.SECONDARY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Four screen modes are numbered from NAVIGATION 1 to ADVANCED_LANE_GUIDANCE 4. Entries
        // for other modes keep the default 0.
        $SwitchMap$com$tomtom$navui$viewkit$NavHomeView$ScreenMode = new int[NavHomeView.ScreenMode.values().length];
        try {
            $SwitchMap$com$tomtom$navui$viewkit$NavHomeView$ScreenMode[NavHomeView.ScreenMode.NAVIGATION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$viewkit$NavHomeView$ScreenMode[NavHomeView.ScreenMode.INTERACTIVE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$viewkit$NavHomeView$ScreenMode[NavHomeView.ScreenMode.QUICK_MENU.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$viewkit$NavHomeView$ScreenMode[NavHomeView.ScreenMode.ADVANCED_LANE_GUIDANCE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // Connection states map in the order CONNECTED 1, CONNECTING 2, DISCONNECTED 3.
        $SwitchMap$com$tomtom$navui$systemport$SystemAsrDeviceConnectionObservable$AsrDeviceConnectionState = new int[SystemAsrDeviceConnectionObservable$AsrDeviceConnectionState.values().length];
        try {
            $SwitchMap$com$tomtom$navui$systemport$SystemAsrDeviceConnectionObservable$AsrDeviceConnectionState[SystemAsrDeviceConnectionObservable$AsrDeviceConnectionState.CONNECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$systemport$SystemAsrDeviceConnectionObservable$AsrDeviceConnectionState[SystemAsrDeviceConnectionObservable$AsrDeviceConnectionState.CONNECTING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$systemport$SystemAsrDeviceConnectionObservable$AsrDeviceConnectionState[SystemAsrDeviceConnectionObservable$AsrDeviceConnectionState.DISCONNECTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
