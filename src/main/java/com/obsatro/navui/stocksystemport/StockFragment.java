package com.obsatro.navui.stocksystemport;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppScreen;
import com.obsatro.navui.systemport.SystemActivity;
import com.obsatro.navui.systemport.SystemFragment;

/**
 * The fragment that shows one AppScreen of a StockActivity. The screen is created from the action
 * of the intent that started it, receives the intent's extras as its arguments and the name of
 * the fragment's back stack entry as its back token.
 */
public class StockFragment extends Fragment implements SystemFragment {

    private static final String ARG_INTENT = "screen-intent";
    private static final String ARG_NAME = "screen-name";
    private static final String ARG_NO_HISTORY = "no-history";

    private AppScreen appScreen;
    private SystemActivity systemActivity;

    /**
     * Create the fragment of the screen of an intent.
     *
     * @param intent The intent whose action names the screen.
     * @param name The name of the back stack entry, used by screens to return to this one.
     * @return The fragment.
     */
    public static StockFragment newInstance(final Intent intent, final String name) {
        final StockFragment fragment = new StockFragment();
        final Bundle args = new Bundle();
        args.putParcelable(ARG_INTENT, intent);
        args.putString(ARG_NAME, name);
        args.putBoolean(ARG_NO_HISTORY, intent.getBooleanExtra(ARG_NO_HISTORY, false));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hand a new intent to the screen of this fragment, which takes its extras as new arguments.
     *
     * @param intent The intent.
     */
    public void updateFragment(final Intent intent) {
        getArguments().putParcelable(ARG_INTENT, intent);
        if (appScreen != null) {
            appScreen.setArguments(argumentsOf(intent));
        }
    }

    /**
     * @return The screen of this fragment, or null before it is created.
     */
    public AppScreen getAppScreen() {
        return appScreen;
    }

    private static Bundle argumentsOf(final Intent intent) {
        final Bundle extras = intent.getExtras();
        return (extras != null) ? extras : new Bundle();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FragmentActivity activity = getActivity();
        systemActivity = (SystemActivity) activity;
        final AppContext appContext = systemActivity.getAppKit();
        final Intent intent = getArguments().getParcelable(ARG_INTENT);
        appScreen = appContext.newScreen(intent.getAction());
        if (appScreen == null) {
            throw new IllegalArgumentException("No screen for action " + intent.getAction());
        }
        appScreen.setFragment(this);
        appScreen.setArguments(argumentsOf(intent));
        appScreen.setFlags(intent.getFlags());
        appScreen.setBackToken(getArguments().getString(ARG_NAME));
        systemActivity.registerFragment(this, appScreen);
        appScreen.onAttach(systemActivity);
        appScreen.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The shown screen runs the action its arguments forward to it before it makes its view
        // and tasks, which read what the action set or stored (the store-track screen's default
        // name, My Places' home)
        appScreen.triggerAutoAction();
        return appScreen.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The screen resumes and, shown on top of the back stack, is told that it is fully displayed
     * (a screen that asked for early tasks creates its other tasks then) and runs the action that
     * new arguments (updateFragment) forward to it; then the activity asks it for its chrome (back and map buttons).
     */
    @Override
    public void onResume() {
        super.onResume();
        appScreen.onResume();
        appScreen.onFullyDisplayed();
        appScreen.triggerAutoAction();
        if (getActivity() instanceof StockActivity && ((StockActivity) getActivity()).chromeEnabled) {
            final StockActivity activity = (StockActivity) getActivity();
            activity.removeCallbacks(activity.chromeUpdateRunnable);
            activity.postRunnable(activity.chromeUpdateRunnable);
        }
    }

    @Override
    public void onPause() {
        appScreen.onPause();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (appScreen != null) {
            appScreen.onSaveInstanceState(outState);
        }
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
        if (systemActivity != null) {
            systemActivity.unregisterFragment(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean isChangingConfiguration() {
        final FragmentActivity activity = getActivity();
        return (activity != null) && activity.isChangingConfigurations();
    }

    /**
     * Remove this screen: its back stack entry and those above it are popped. The root screen
     * finishes the activity.
     */
    @Override
    public void finish() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        final String name = getArguments().getString(ARG_NAME);
        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if ("root-screen".equals(name)) {
            activity.finish();
        } else {
            fragmentManager.popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public void onArgumentsUpdated(final Bundle parameters) {
        final Intent intent = getArguments().getParcelable(ARG_INTENT);
        if (intent != null) {
            intent.replaceExtras(parameters);
        }
    }

    @Override
    public boolean onBackPressed() {
        return appScreen.onBackPressed();
    }
}
