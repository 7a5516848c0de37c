package com.obsatro.navui.mobileappkit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.SplashScreen;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.viewkit.NavSplashscreenView;

/**
 * The root screen while the application starts: it shows the splash view, without back or map
 * buttons, until the start-up hooks put another root screen in its place.
 */
public class MobileSplashScreen extends MobileAppScreen implements SplashScreen {

    public MobileSplashScreen(final SigAppContext context) {
        super(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final NavSplashscreenView splashView = getContext().getViewKit().newView(NavSplashscreenView.class,
                container.getContext(), null);
        return splashView.getView();
    }

    @Override
    public void onChromeState(final SystemContext.ChromeState chromeState) {
        super.onChromeState(chromeState);
        chromeState.setBackBehaviour(SystemContext.ChromeState.Mode.GONE);
        chromeState.setMapBehaviour(SystemContext.ChromeState.Mode.GONE);
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        // No Tasks
    }

    @Override
    public void onReleaseTasks() {
        // No Tasks
    }
}
