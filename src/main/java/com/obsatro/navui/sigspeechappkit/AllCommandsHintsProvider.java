package com.obsatro.navui.sigspeechappkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obsatro.navui.library.R;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.mapselection.MapDetails$MapType;
import com.obsatro.navui.util.ISO3166Map.CountryId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Gives the voice commands listed on the all-commands screen, by group. The address entry
 * commands are listed only while voice address entry is available for a country of the active
 * map.
 */
public class AllCommandsHintsProvider {

    /**
     * The groups of commands, in the order the screen shows them.
     */
    public enum CommandGroup {
        GENERIC, GLOBAL, NAV, DEVICE
    }

    /**
     * Told, on the main thread, when the availability of voice address entry has been checked.
     */
    public interface AllCommandsHintsProviderListener {
        void onVaeAvailabilityUpdated();
    }

    private final Context context;
    private final SpeechAppInternalContext speechContext;
    private final VaeChecker vaeChecker;
    private final Handler mainHandler;
    private volatile boolean vaeAvailable;
    private volatile boolean destroyed;

    public AllCommandsHintsProvider(final Context context, final SpeechAppInternalContext speechContext,
            final SpeechSettings speechSettings, final VaeChecker vaeChecker) {
        this.context = context;
        this.speechContext = speechContext;
        this.vaeChecker = vaeChecker;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * @return the commands of the group; never null.
     */
    public String[] getCommandListAsArray(final CommandGroup group) {
        final List<String> commands = new ArrayList<String>();
        switch (group) {
            case GENERIC:
                add(commands, R.array.navui_asr_all_commands_generic);
                break;
            case GLOBAL:
                add(commands, R.array.navui_asr_all_commands_global);
                break;
            case NAV:
                add(commands, R.array.navui_asr_all_commands_navigation);
                if (vaeAvailable) {
                    add(commands, R.array.navui_asr_all_commands_address_entry);
                }
                break;
            case DEVICE:
                add(commands, R.array.navui_asr_all_commands_device);
                break;
            default:
                break;
        }
        return commands.toArray(new String[commands.size()]);
    }

    /**
     * Checks on the speech thread whether voice address entry is available and then tells the
     * listener on the main thread. Nothing is told after {@link #destroy()}.
     */
    public void updateVaeAvailabilityRequest(final AllCommandsHintsProviderListener listener) {
        final Handler speechHandler = speechContext.getHandler();
        final Runnable check = new Runnable() {
            @Override
            public void run() {
                vaeAvailable = checkVaeAvailable();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed && listener != null) {
                            listener.onVaeAvailabilityUpdated();
                        }
                    }
                });
            }
        };
        if (speechHandler != null) {
            speechHandler.post(check);
        } else {
            check.run();
        }
    }

    /**
     * Stops telling listeners.
     */
    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
    }

    boolean checkVaeAvailable() {
        final MapDetails map = speechContext.getSpeechConfiguration().getActiveMapDetails();
        if (map == null || map.getCountries() == null) {
            return false;
        }
        final Collection<CountryId> countries = map.getCountries();
        for (final CountryId country : countries) {
            final String code = country.getIsoCode();
            final VaeChecker.VaeAvailability availability = map.getMapType() == MapDetails$MapType.NDS
                    ? vaeChecker.isVoiceAddressEntryAvailableNds(code)
                    : vaeChecker.isVoiceAddressEntryAvailableTtc(code);
            if (availability == VaeChecker.VaeAvailability.VAE_SUPPORTED) {
                return true;
            }
        }
        return false;
    }

    private void add(final List<String> commands, final int arrayId) {
        commands.addAll(Arrays.asList(context.getResources().getStringArray(arrayId)));
    }
}
