/*
 * Hosts an app screen inside a support DialogFragment. newInstance stores the launching intent in
 * the fragment arguments, onCreate turns its action into a screen through the activity's app kit,
 * and each fragment lifecycle call is passed on to that screen. Screens of type AppDialog also
 * supply the dialog and get the cancel and dismiss calls. The screen lives from onCreate to
 * onDestroy, and the fragment stays registered with the activity for that time.
 */
package com.obsatro.navui.mobilesystemport;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.AppDialog;
import com.obsatro.navui.appkit.AppScreen;
import com.obsatro.navui.systemport.SystemActivity;
import com.obsatro.navui.systemport.SystemDialogFragment;

/**
 * The fragment that shows a dialog screen over the current screen. The result of the dialog goes
 * into the arguments of the screen under it, which reads it when it resumes.
 */
public class MobileDialogFragment extends DialogFragment implements SystemDialogFragment {

    private static final String ARG_INTENT = "screen-intent";

    private AppScreen appScreen;
    private SystemActivity systemActivity;

    /**
     * @param intent The intent whose action names the dialog screen and whose extras are its
     *            arguments.
     * @return The fragment.
     */
    public static MobileDialogFragment newInstance(final Intent intent) {
        final MobileDialogFragment fragment = new MobileDialogFragment();
        final Bundle args = new Bundle();
        // Keeping the intent in the arguments lets a fragment recreated by the system rebuild the
        // same screen in onCreate.
        args.putParcelable(ARG_INTENT, intent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        systemActivity = (SystemActivity) getActivity();
        final Intent intent = getArguments().getParcelable(ARG_INTENT);
        // The activity must be a SystemActivity, or the cast above fails. An action with no screen
        // fails here with IllegalArgumentException.
        appScreen = systemActivity.getAppKit().newScreen(intent.getAction());
        if (appScreen == null) {
            throw new IllegalArgumentException("No dialog screen for action " + intent.getAction());
        }
        appScreen.setFragment(this);
        final Bundle extras = intent.getExtras();
        // A missing extras bundle becomes an empty one, so the screen always has arguments.
        appScreen.setArguments((extras != null) ? extras : new Bundle());
        appScreen.setFlags(intent.getFlags());
        if (appScreen instanceof AppDialog) {
            setCancelable(((AppDialog) appScreen).isCancelable());
        }
        systemActivity.registerFragment(this, appScreen);
        // Setup happens before onAttach and onCreate, so the screen already has its fragment,
        // arguments, flags and registration when its own lifecycle starts.
        appScreen.onAttach(systemActivity);
        appScreen.onCreate(savedInstanceState);
    }

    /**
     * The dialog of a dialog screen is the one the screen creates; other screens get the
     * fragment's own dialog around their view.
     */
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        if (appScreen instanceof AppDialog) {
            // The screen's dialog comes back untyped and is cast, so it must be an Android Dialog.
            return (Dialog) ((AppDialog) appScreen).onCreateDialog(getActivity(), savedInstanceState);
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return appScreen.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        appScreen.onResume();
    }

    @Override
    public void onPause() {
        // Teardown calls reach the screen before the fragment's own, the reverse of onResume,
        // where the screen runs after.
        appScreen.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        appScreen.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        appScreen.onDetach();
        appScreen.onDestroy();
        // Unregistering last keeps the activity's link to the screen while the screen's detach and
        // destroy run.
        systemActivity.unregisterFragment(this);
        super.onDestroy();
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        if (appScreen instanceof AppDialog) {
            ((AppDialog) appScreen).onCancel();
        }
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        if (appScreen instanceof AppDialog) {
            ((AppDialog) appScreen).onDismiss();
        }
    }

    /**
     * Hand the result to the screen under the dialog, in its arguments.
     */
    @Override
    public void setResult(final int resultCode, final Bundle resultBundle) {
        // The activity's current screen is taken as the one under the dialog. Its arguments are
        // kept, and only the two result keys are added or replaced.
        final AppScreen caller = systemActivity.getCurrentScreen();
        if (caller != null) {
            final Bundle args = (caller.getArguments() != null) ? caller.getArguments() : new Bundle();
            args.putInt("dialog-result-result-code", resultCode);
            args.putBundle("dialog-result-data", resultBundle);
            caller.updateArguments(args);
        }
    }

    @Override
    public boolean isChangingConfiguration() {
        return getActivity() != null && getActivity().isChangingConfigurations();
    }

    @Override
    public void finish() {
        // Allowing state loss lets the dialog close even after the activity has saved its state,
        // where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onArgumentsUpdated(final Bundle parameters) {
        final Intent intent = getArguments().getParcelable(ARG_INTENT);
        if (intent != null) {
            // Updated arguments are written into the stored intent, so a recreated fragment passes
            // them to its new screen instead of the old extras.
            intent.replaceExtras(parameters);
        }
    }

    @Override
    public boolean onBackPressed() {
        return appScreen.onBackPressed();
    }
}
