/*
 * Shows the installed maps with their update state, plus a button bar of directives for updating,
 * adding and deleting maps and for choosing automatic update regions. onCreateView builds the
 * NavListMapView and a SigMapUpdateController over its model, and it must run before
 * onCreateTasks, which attaches that controller to a map management task and the current country
 * code. The controller calls back through controllerListener, and each callback invalidates the
 * directives, so onUpdateDirectives works out the enabled states again from the feature policy and
 * the controller's item states. Clicks open other screens through mapAppContext or start downloads
 * and installs.
 */
package com.obsatro.navui.sigmapappkit;

import com.obsatro.navui.appkit.AppContext;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.library.R;
import com.obsatro.navui.mapappkit.AddMapScreen;
import com.obsatro.navui.mapappkit.AutomaticMapUpdateRegionConfigurationScreen;
import com.obsatro.navui.mapappkit.DeleteMapsScreen;
import com.obsatro.navui.mapappkit.UpdateScreen;
import com.obsatro.navui.mapviewkit.NavListMapView;
import com.obsatro.navui.sigappkit.SigAppScreen;
import com.obsatro.navui.sigappkit.SigButtonBarDataAdapter;
import com.obsatro.navui.systemport.SystemContext.ChromeState;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.currentposition.CurrentPositionTask;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;
import com.obsatro.navui.util.ChromeStateUtils;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.mapviewkit.NavListMapView$Attributes;

class SigMapUpdateScreen extends SigAppScreen implements UpdateScreen
{
    /**
     * Set only by the two-argument constructor; the protected constructor leaves it null.
     */
    SigMapAppContext mapAppContext;

    /**
     * Created in onCreateView and used by the task, directive and back-press methods, so those
     * must not run before the view exists.
     */
    private SigMapUpdateController updateController;

    /**
     * Obtained in onCreateTasks, then released and set to null in onReleaseTasks.
     */
    private CurrentPositionTask currentPositionTask;

    /**
     * Receives the controller's callbacks; each one marks the directives invalid so
     * onUpdateDirectives runs again with the new item states.
     */
    private final SigMapUpdateController.MapUpdateControllerListener controllerListener =
            new SigMapUpdateController.MapUpdateControllerListener()
            {
                @Override
                public void refreshButtonBar()
                {
                    invalidateDirectives();
                }

                @Override
                public void onInstalledMapsRetrieved()
                {
                    // onChromeState ignores its argument, so passing null is allowed here.
                    onChromeState(null);
                    invalidateDirectives();
                }

                @Override
                public void updateDirectivesOnInternetStatusChange()
                {
                    invalidateDirectives();
                }
            };

    private SigButtonBarDataAdapter buttonBarAdapter;

    /**
     * Kept from onCreateDirectives so onUpdateDirectives can add it back to the set after it was
     * removed while updating was disabled by policy.
     */
    private Directive updateDirective;

    private Context viewContext;

    /**
     * Set to null in onDestroyView.
     */
    private NavListMapView mapView;

    /**
     * Passes a null AppContext to the superclass and leaves mapAppContext null.
     */
    protected SigMapUpdateScreen()
    {
        super(null);
    }

    SigMapUpdateScreen(final AppContext context, final SigMapAppContext sigMapAppContext) {
        super(context);
        this.mapAppContext = sigMapAppContext;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onCreateTasks(TaskContext taskContext)
    {
        // updateController comes from onCreateView, so this depends on the view already being
        // created.
        currentPositionTask = taskContext.newTask(CurrentPositionTask.class);
        // The controller is given a new map management task together with the country code from
        // the current position task created just above.
        updateController.attach(taskContext.newTask(MapManagementTask.class),
                currentPositionTask.getCurrentCountry().getCountryCode());
    }

    @Override
    public void onReleaseTasks()
    {
        // The null checks let release proceed even when no controller was created or the tasks
        // were already released.
        if (updateController != null)
        {
            updateController.detach();
        }
        if (currentPositionTask != null)
        {
            currentPositionTask.release();
            currentPositionTask = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Depends on a non-null container; its context is used for the view, the controller and
        // the theme lookup.
        viewContext = container.getContext();
        mapView = getContext().getViewKit().newView(NavListMapView.class, viewContext, null);
        // The controller works on the list view's model and reports back through
        // controllerListener.
        updateController = new SigMapUpdateController(mapAppContext, getContext(), viewContext, mapView.getModel(), controllerListener);
        mapView.getModel().addModelCallback(NavListMapView$Attributes.LINK_CLICK_LISTENER, new NavOnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                // Sets the no-map display mode to SHOW_ON_REQUEST before opening the region list
                // (the add-map screen). SINGLE_TOP reuses a region list already on top instead of
                // stacking another.
                mapAppContext.setNoMapScreenDisplayMode(SigMapNoMapsController.NoMapScreenDisplayMode.SHOW_ON_REQUEST);
                final Intent regionListIntent = new Intent(AddMapScreen.class.getSimpleName());
                regionListIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startIntent(regionListIntent);
            }
        });
        // The hint click opens the add-map screen the same way the add directive does.
        updateController.setHintClickListener(new NavOnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                cancelPendingTasks();
            }
        });
        // Resolves the icon through the theme attribute vY rather than a fixed drawable.
        final int iconResourceId = Theme.getResourceId(container.getContext(), R.attr.vY);
        updateController.setIconDrawable(container.getResources().getDrawable(iconResourceId));

        buttonBarAdapter = new SigButtonBarDataAdapter(mapView.getButtonBarFilterModel());
        // Registered here and unregistered in onDestroyView, so the button bar shows this screen's
        // directives only while the view exists.
        registerDirectiveAdapter(buttonBarAdapter);
        // Runs after the controller and its listeners are set up; savedInstanceState is null when
        // the screen is created for the first time.
        updateController.restoreState(savedInstanceState);

        return mapView.getView();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Skipped when no view was ever created, because then there is no controller.
        if (updateController != null)
        {
            updateController.saveState(outState);
        }
    }

    @Override
    protected void onCreateDirectives(final DirectiveSet directives)
    {
        // Clearing first means a repeated call rebuilds the set rather than adding to it.
        directives.clear();
        getContext().inflateDirectiveSet(R.xml.i, directives);
        updateDirective = directives.find(R.id.hJ);

        // Operations that the policy marks as not visible are removed completely instead of being
        // disabled.
        if (!mapAppContext.getMapFeaturePolicy().isMapOperationVisible(MapFeaturePolicy$MapOperation.CONFIGURE_REGIONS_FOR_AUTOMATIC_UPDATES))
        {
            directives.remove(R.id.hI);
        }
        if (!mapAppContext.getMapFeaturePolicy().isMapOperationVisible(MapFeaturePolicy$MapOperation.ADD_MAP_REGIONS))
        {
            directives.remove(R.id.hG);
            directives.remove(R.id.hA);
            // Once the add and delete directives are gone, any directive with a negative priority
            // is raised to 0.
            for (final Directive tempDirective : directives)
            {
                if (tempDirective.getPriority() < 0)
                {
                    tempDirective.setPriority(0);
                }
            }
        }
    }

    @Override
    protected void onUpdateDirectives(final DirectiveSet directives)
    {
        // Null when the inflated set has no hJ directive; the update step is then skipped.
        if (updateDirective != null)
        {
            // If the policy disables updating, the directive is removed; when it is enabled again,
            // the cached directive is added back once.
            if (!mapAppContext.getMapFeaturePolicy().isMapOperationEnabled(MapFeaturePolicy$MapOperation.UPDATE_MAP_REGION))
            {
                directives.remove(updateDirective.getId());
            }
            else
            {
                if (directives.find(updateDirective.getId()) == null)
                {
                    directives.add(updateDirective);
                }
                // Enabled only when nothing is downloading and at least one item has an update or
                // is ready to install; for example, one item still downloading disables it
                // whatever the other items are.
                updateDirective.setEnabled(!updateController.hasDownloadingItems()
                        && (updateController.hasUpdateAvailableItems() || updateController.hasReadyToInstallItems()));
            }
        }
        final Directive automaticMapUpdateDirective = directives.find(R.id.hI);
        if (automaticMapUpdateDirective != null)
        {
            automaticMapUpdateDirective.setEnabled(mapAppContext.getMapFeaturePolicy()
                    .isMapOperationEnabled(MapFeaturePolicy$MapOperation.UPDATE_MAP_REGION));
        }

        final Directive addDirective = directives.find(R.id.hA);
        if (addDirective != null)
        {
            // Requires the policy, no active downloads and getAvailableUpdates all to be true.
            addDirective.setEnabled(mapAppContext.getMapFeaturePolicy().isMapOperationEnabled(MapFeaturePolicy$MapOperation.ADD_MAP_REGIONS)
                    && !updateController.hasDownloadingItems()
                    && updateController.getAvailableUpdates());
        }
        final Directive deleteDirective = directives.find(R.id.hG);
        if (deleteDirective != null)
        {
            // Requires the policy, no active downloads, at least one list item and
            // getUninstallable to be true.
            deleteDirective.setEnabled(mapAppContext.getMapFeaturePolicy().isMapOperationEnabled(MapFeaturePolicy$MapOperation.REMOVE_MAP_REGIONS)
                    && !updateController.hasDownloadingItems() && updateController.hasListItems() && updateController.getUninstallable());
        }
    }

    @Override
    public void onDirectiveClick(final Directive directive)
    {
        if (Log.entryEnabled)
        {
            new StringBuilder("onDirectiveClick(), directive: ").append(directive);
        }
        if (directive.getId() == R.id.hJ)
        {
            // Downloads take precedence; ready regions are installed only when no item has an
            // update available.
            if (updateController.hasUpdateAvailableItems())
            {
                // The global controller is refreshed before the downloads start.
                mapAppContext.refreshGlobalController();
                updateController.startDownloads();
            }
            else
            {
                updateController.installReadyRegions();
            }

        }
        else if (directive.getId() == R.id.hA)
        {
            // The add directive opens the add-map screen through cancelPendingTasks.
            cancelPendingTasks();
        }
        else if (directive.getId() == R.id.hG)
        {
            // Start DeleteMapScreen
            final Intent intent = new Intent(DeleteMapsScreen.class.getSimpleName());
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mapAppContext.startScreenWhenPossible(intent);
        }
        else if (directive.getId() == R.id.hI)
        {
            final Intent intent = new Intent(AutomaticMapUpdateRegionConfigurationScreen.class.getSimpleName());
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mapAppContext.startScreenWhenPossible(intent);
        }
        else
        {
            // Any directive ID not handled above is treated as an error instead of being ignored.
            throw new IllegalStateException("Unrecognized directive: " + directive);
        }
    }

    /**
     * Used by the add directive and the hint click; unlike the link click, it leaves the no-map
     * display mode as it is.
     */
    final void cancelPendingTasks()
    {
        // Start AddMapScreen
        final Intent intent = new Intent(AddMapScreen.class.getSimpleName());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mapAppContext.startScreenWhenPossible(intent);
    }

    @Override
    public void onDestroyView()
    {
        mapView = null;
        // Unregisters before releasing, so the directive system never holds an adapter that has
        // been released.
        unregisterDirectiveAdapter(buttonBarAdapter);
        buttonBarAdapter.release();
    }

    @Override
    public void onChromeState(final ChromeState chromeState)
    {
        // Ignores chromeState and always sets the default mode with back and map.
        ChromeStateUtils.setBackAndMapModeAndMerge(getContext(), ChromeState.Mode.DEFAULT);
    }

    /**
     * Starts the home screen when there are no map regions; otherwise falls back to the default behavior.
     * 
     * @return {@code true} if handled here, otherwise the result of the default handling
     */
    @Override
    public boolean onBackPressed()
    {
        final boolean result;
        // With no map regions, back opens the home screen with the no-history flag and reports the
        // press as handled.
        if (updateController.getNoMapRegions())
        {
            final Intent intent = new Intent(HomeScreen.class.getSimpleName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            mapAppContext.startScreenWhenPossible(intent);
            result = true;
        }
        else
        {
            result = super.onBackPressed();
        }
        return result;
    }
}
