/*
 * Bridges the master search controller back to the search screen. The controller calls these
 * methods to replace the drive-to result, move input focus, highlight an unmatched house number,
 * finish the search, post runnables and switch the map render mode. Each method works on the
 * enclosing screen's fields or delegates to it, so methods that touch searchView or searchModel
 * need the screen's view to exist. Drive-to results are stored as copies, and the previously
 * stored location is released before it is replaced; the screen then owns the copy until a later
 * replacement or onDestroy.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.taskkit.route.Country;
import android.content.Intent;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Spannable;

import com.obsatro.navui.rendererkit.MapRenderControl;
import com.obsatro.navui.sigappkit.controllers.MapInteractionController$InteractiveModeListener;
import com.obsatro.navui.sigappkit.controllers.search.SearchController;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.util.AddressFormattingUtil;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.viewkit.NavItemScreenMode;
import com.obsatro.navui.viewkit.NavSearchView;
import com.obsatro.navui.viewkit.NavSearchView$Attributes;

final class SigBaseSearchScreen$SearchScreenListItemCallback implements SearchController.SearchListItemCallback {

    private SigBaseSearchScreen$SearchScreenListItemCallback(final SigBaseSearchScreen screen) {
        this.screen = screen;
    }

    // Entry point for the enclosing screen, which cannot reach the private constructor
    SigBaseSearchScreen$SearchScreenListItemCallback(final SigBaseSearchScreen screen, final byte unused) {
        this(screen);
    }

    @Override
    public final void handleDestination(final Location2 driveToLocation) {
        hideSoftInput();

        // A copy is stored so the screen owns its own location, which it releases on the next
        // replacement or when it is destroyed.
        final Location2 driveToLocCopy;

        if (driveToLocation != null) {
            driveToLocCopy = driveToLocation.copy();
        } else {
            driveToLocCopy = null;
        }
        //Release the previous location of driveToLocation, if there is anything stored in here.
        if (screen.driveToLocation != null) {
            screen.driveToLocation.release();
        }

        screen.driveToLocation = driveToLocCopy;

        if (screen.driveToLocation != null) {
            // Only a non-null result moves the camera, and focusOnLocation opens the item popup
            // once the camera move finishes.
            screen.focusOnLocation(screen.driveToLocation);
        }
    }

    @Override
    public final void setInCityFocus() {
        screen.searchView.focusLocationModifierInputFieldAndShowSoftInput();
    }

    @Override
    public final void setSearchStringFocus() {
        screen.searchView.focusInputFieldAndShowSoftInput();
    }

    /**
     * Performs the same replace-and-release as handleDestination but does not hide the keyboard or
     * move the camera. A null result clears the stored destination, so finishSearch then does
     * nothing.
     */
    @Override
    public final void onDriveToResultChanged(final Location2 newDriveToLocation) {
        // Drive to location always contains the last location result of the search.
        final Location2 driveToLocCopy;

        if (newDriveToLocation != null) {
            driveToLocCopy = newDriveToLocation.copy();
        } else {
            driveToLocCopy = null;
        }
        // Check if there is anything in the old wrapper.
        if (screen.driveToLocation != null) {
            // Release the location we have.
            screen.driveToLocation.release();
        }
        // Replace the current driveToLocation with the result.
        screen.driveToLocation = driveToLocCopy;
    }

    /**
     * Highlights, in the display string, a house number the search could not match. The country's
     * address order decides where to look. For countries where the number comes before the street,
     * the first occurrence anywhere is used. Otherwise the last occurrence is used, and it must
     * end the string. Without a drive-to location, the number-after-street rule applies.
     */
    @Override
    public final void onUnmatchedHouseNumber(final String houseNumber) {
        final CharSequence displayString = screen.searchModel.getCharSequence(NavSearchView$Attributes.DISPLAY_STRING);
        // No highlight when there is no display string or when isNotEmpty rejects the house
        // number.
        if (displayString == null || !ComparisonUtil.isNotEmpty(houseNumber)) {
            // Nothing to do
            return;
        }
        int houseNumberPos;
        boolean replaceHouseNumber = false;

        if (screen.driveToLocation != null) {
            final Country country = screen.driveToLocation.getAddress().getCountry();
            replaceHouseNumber = AddressFormattingUtil.isHouseNumberBeforeStreet(country);
        }

        if (replaceHouseNumber) {
            // The house number has to be found at the start
            houseNumberPos = displayString.toString().indexOf(houseNumber);
        } else {
            // find house number at the end of the String
            houseNumberPos = displayString.toString().lastIndexOf(houseNumber);
            // Example: for the display string "Main Street 12" and the number "12", the position
            // is 12 and 12 + 2 equals the length 14, so the number is highlighted. For "Main
            // Street 12a", 14 is less than 15, so the method returns without highlighting.
            if (houseNumberPos != -1 && displayString.toString().length() > houseNumberPos + houseNumber.length()) {
                return;
            }
        }

        if (houseNumberPos != -1) {
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.UNMATCHED_HOUSE_NUMBER);
            }

            final Editable houseNumberString;
            final boolean replaceString;
            // An Editable already held by the model is marked in place. Any other CharSequence is
            // copied into a new Editable, which has to be written back to the model for the span
            // to show.
            if (displayString instanceof Editable) {
                houseNumberString = (Editable) displayString;
                replaceString = false;
            } else {
                final Editable.Factory editableFactory = new Editable.Factory();
                houseNumberString = editableFactory.newEditable(displayString);
                replaceString = true;
            }
            houseNumberString.setSpan(screen.highlightSpan, houseNumberPos,
                            (houseNumberPos + houseNumber.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //if we are working with an object that has to be patched again in the model, do it, otherwise there is no point.
            if (replaceString) {
                final Integer cursorPos = screen.searchModel.getInt(NavSearchView$Attributes.SEARCH_CURSOR_POSITION);
                // Update model to trigger change and display the highlighted house number
                screen.searchModel.putCharSequence(NavSearchView$Attributes.DISPLAY_STRING, houseNumberString);
                //put back the old cursor pos, patching the string trigger a reset of the cursor which makes the view display the end of the string
                //instead of keeping it where it is.
                if (cursorPos != null) {
                    screen.searchModel.putInt(NavSearchView$Attributes.SEARCH_CURSOR_POSITION, cursorPos.intValue());
                }
            }
        }
    }

    /**
     * Finishes only while the screen is active and a drive-to result is stored. Otherwise the
     * press has no effect beyond the optional timing stamp.
     */
    @Override
    public final void finishSearch() {
        if (Prof.timingEnabled) {
            Prof.timestamp("SigBaseSearchScreen", "KPI:planRouteButtonPressed");
        }

        if (screen.isScreenActive() && screen.driveToLocation != null) {
            screen.finishWithLocation(screen.driveToLocation);
        }
    }

    @Override
    public final void hideSoftInput() {
        screen.searchView.hideSoftInputIfShowing();
    }

    @Override
    public final void onStartSearch() {
        //remove the highlight span from searchview if any.
        final CharSequence displayString = screen.searchModel.getCharSequence(NavSearchView$Attributes.DISPLAY_STRING);
        // Only an Editable can carry the span, and onUnmatchedHouseNumber only ever puts the span
        // on Editables. The removal matches by identity with screen.highlightSpan.
        if (displayString != null && displayString instanceof Editable) {
            ((Editable) displayString).removeSpan(screen.highlightSpan);
        }
    }

    @Override
    public final Location2 getDriveToLocation() {
        return screen.driveToLocation;
    }

    @Override
    public final void addOnInteractiveModeListener(final MapInteractionController$InteractiveModeListener listener) {
        screen.addInteractiveModeListener(listener);
    }

    @Override
    public final void removeOnInteractiveModeListener(final MapInteractionController$InteractiveModeListener listener) {
        screen.removeInteractiveModeListener(listener);
    }

    /**
     * Without a delay, the runnable goes to the search view's own queue. The delayed variant and
     * removeRunnable both use the screen's main-looper handler, so removeRunnable cancels
     * runnables posted with a delay.
     */
    @Override
    public final void postRunnable(final Runnable runnable) {
        screen.searchView.getView().post(runnable);
    }

    @Override
    public final void postRunnable(final Runnable runnable, final int delayMillis) {
        screen.handler.postDelayed(runnable, delayMillis);
    }

    @Override
    public final void removeRunnable(final Runnable runnable) {
        screen.handler.removeCallbacks(runnable);
    }

    /**
     * Always carries forwardsTo from this screen's arguments to the next screen. With
     * forwardParams set, the verb and action URI are also copied under the same keys that
     * cancelPendingTasks reads. The screen's arguments must be present.
     */
    @Override
    public final void startSearchScreen(final Intent intent, final boolean forwardParams) {
        intent.putExtra("forwardsTo", (Parcelable) screen.getArguments().getParcelable("forwardsTo"));
        if (forwardParams) {
            intent.putExtra("navui-search-screen-verb", screen.getArguments().getSerializable("navui-search-screen-verb"));
            intent.putExtra("navui-appscreen-action", (Parcelable) screen.getArguments().getParcelable("navui-appscreen-action"));
        }
        screen.getContext().getSystemPort().startScreen(intent);
    }

    /**
     * Maps the item screen mode to an FPS-capping mode: the list view renders the map as a
     * searching background, and the map view makes it the active searching map. Any other mode
     * throws IllegalArgumentException.
     */
    @Override
    public final void setMapRenderMode(final NavItemScreenMode mode, final boolean changingScreens) {
        final MapRenderControl.Mode mapRenderMode;

        switch (mode) {
            case ITEMS_AS_LIST:
                mapRenderMode = MapRenderControl.Mode.SEARCHING_BACKGROUND;
                break;
            case ITEMS_ON_MAP:
                mapRenderMode = MapRenderControl.Mode.SEARCHING_ACTIVE_MAP;
                break;
            default:
                throw new IllegalArgumentException("Unknown NavItemScreenMode " + mode);
        }

        SigBaseSearchScreen.applyMapRenderMode(screen, mapRenderMode);
    }

    final SigBaseSearchScreen screen;

}
