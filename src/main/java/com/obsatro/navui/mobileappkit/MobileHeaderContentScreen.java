package com.obsatro.navui.mobileappkit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.taskkit.TaskContext;

/**
 * Base of the content screens that show a content item under a header with its name and image.
 * It keeps the app context, the Android context the views are built with (the application
 * context until the screen's container is known) and the image loader with its display options.
 */
public abstract class MobileHeaderContentScreen extends MobileAppScreen {

    protected AppContext appContext;

    protected Context context;

    protected ImageLoader imageLoader;

    protected DisplayImageOptions imageOptions;

    protected ImageLoader headerImageLoader;

    protected DisplayImageOptions headerImageOptions;

    protected MobileHeaderContentScreen(final SigAppContext appContext) {
        super(appContext);
        this.appContext = appContext;
        this.context = appContext.getSystemPort().getApplicationContext();
    }

    /**
     * Reads the content and the flow mode the screen was started with from its arguments.
     */
    public abstract void parseArguments();

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        if (container != null) {
            context = container.getContext();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
    }

    @Override
    public void onReleaseTasks() {
    }
}
