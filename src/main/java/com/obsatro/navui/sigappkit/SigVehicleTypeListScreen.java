/*
 * Builds a single-choice list of the vehicle types that the vehicle profile task reports as
 * available, and preselects the type of the default profile. Choosing a different type does not
 * change the profile here; it starts the truck disclaimer screen by intent and passes along the
 * chosen type and some of this screen's arguments. onCreateView must run before onCreateTasks,
 * because onCreateTasks fills the adapter and selects rows in the list view created there. The
 * flags backPressed, taskNotReady and disclaimerLaunched are written during the screen's life and
 * read in onReleaseTasks to decide whether pending tasks are cancelled when another screen takes
 * over.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obsatro.navui.appkit.ListAdapterItem;
import com.obsatro.navui.appkit.TruckDisclaimerScreen;
import com.obsatro.navui.appkit.VehicleTypeListScreen;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavList.SelectionMode;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.controlport.NavOnListListener.ScrollState;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.util.VehicleProfileUtil;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.route.VehicleProfileTask;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$VehicleType;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavListView;

import java.io.Serializable;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.TreeSet;
import com.obsatro.navui.viewkit.NavListView$Attributes;

public class SigVehicleTypeListScreen extends SigBaseVehicleScreen implements VehicleTypeListScreen
{
    /**
     * Created in onCreateView. onCreateTasks marks the default type's row as selected through it.
     */
    private NavListView listView;

    /**
     * Set only in onBackPressed. It stops onReleaseTasks from cancelling pending tasks when the
     * user leaves with back.
     */
    private boolean backPressed;

    /**
     * Set when the task context cannot supply a VehicleProfileTask. The screen then finishes right
     * away, and onReleaseTasks leaves pending tasks alone.
     */
    private boolean taskNotReady;

    /**
     * Context of the container passed to onCreateView. It is used for strings, drawables, style
     * lookups and list items, so it is null until the view exists.
     */
    private Context viewContext;

    /* package */NavListAdapter listAdapter;

    /* package */boolean disclaimerLaunched;

    /**
     * Only item clicks do anything. The other callbacks are empty because the listener interface
     * requires them.
     */
    private final NavOnListListener listListener = new NavOnListListener()
                                                     {

                                                         // The position indexes listAdapter directly, so it
                                                         // assumes the list shows the adapter's rows without
                                                         // offset.
                                                         @Override
                                                         public void onItemClick(
                                                                 final View parent,
                                                                 final Object item,
                                                                 final int position)
                                                         {
                                                             if (Log.D)
                                                             {
                                                                 new StringBuilder().append("onItemClick(")
                                                                         .append(position).append(")");
                                                             }
                                                             // A negative position carries no adapter row and is
                                                             // ignored.
                                                             if (position >= 0)
                                                             {
                                                                 ListAdapterItem adapterItem = listAdapter
                                                                         .getItem(position);

                                                                 // The tag is the vehicle type that onCreateTasks
                                                                 // stored on each row, so this cast matches how the
                                                                 // rows were built.
                                                                 VehicleProfileTask$VehicleProfile$VehicleType vehicleType =
                                                                         (VehicleProfileTask$VehicleProfile$VehicleType) adapterItem.getTag();

                                                                 VehicleProfileTask$VehicleProfile activeVehicleProfile =
                                                                         vehicleProfileTask
                                                                                 .getDefaultVehicleProfile();
                                                                 if (Log.V)
                                                                 {
                                                                     new StringBuilder().append("vehicleType[")
                                                                             .append(vehicleType)
                                                                             .append("] activeVehicleProfileType[")
                                                                             .append(activeVehicleProfile
                                                                                     .getVehicleType()).append("]");
                                                                 }
                                                                 // Clicking the type the default profile already uses
                                                                 // does nothing. Only a change of type goes through
                                                                 // the disclaimer screen.
                                                                 if (vehicleType != activeVehicleProfile
                                                                         .getVehicleType())
                                                                 {
                                                                     Intent showTruckDisclaimer = new Intent(TruckDisclaimerScreen.class.getSimpleName());
                                                                     showTruckDisclaimer
                                                                             .putExtra(
                                                                                     "navui-truckdisclaimerscreen-vehicle-type",
                                                                                     vehicleType);
                                                                     // Extras are copied only when arguments exist and
                                                                     // are non-empty. The replan flag defaults to true
                                                                     // when the key is absent, and the location is
                                                                     // forwarded only if its key is present.
                                                                     Bundle currentActivityArgs = getArguments();
                                                                     if (null != currentActivityArgs
                                                                             && currentActivityArgs.size() > 0)
                                                                     {
                                                                         showTruckDisclaimer
                                                                                 .putExtra(
                                                                                         "navui-truckdisclaimerscreen-replan-active-route",
                                                                                         currentActivityArgs
                                                                                                 .getBoolean(
                                                                                                         "navui-vehicleprofilescreen-replanactiveroute",
                                                                                                         true));

                                                                         // passing along location
                                                                         if (currentActivityArgs
                                                                                 .containsKey("navui-appscreen-location"))
                                                                         {
                                                                             showTruckDisclaimer
                                                                                     .putExtra(
                                                                                             "navui-appscreen-location",
                                                                                             currentActivityArgs
                                                                                                     .getString("navui-appscreen-location"));
                                                                         }
                                                                     }
                                                                     // Set before the intent is started, so the
                                                                     // onReleaseTasks that follows the switch of screens
                                                                     // sees it and does not cancel pending tasks.
                                                                     disclaimerLaunched = true;
                                                                     startIntent(showTruckDisclaimer);
                                                                 }
                                                             }
                                                         }

                                                         // Selection changes are not acted on. The
                                                         // radio-style selection is set programmatically in
                                                         // onCreateTasks, and choices are handled in
                                                         // onItemClick.
                                                         @Override
                                                         public void onItemSelected(
                                                                 final View parent,
                                                                 final Object item,
                                                                 final int position)
                                                         {
                                                         }

                                                         @Override
                                                         public void onItemTouch(
                                                                 final View parent,
                                                                 final Object item,
                                                                 final int position,
                                                                 final MotionEvent event)
                                                         {
                                                         }

                                                         @Override
                                                         public void onScroll(final NavList list)
                                                         {
                                                         }

                                                         @Override
                                                         public void onScrollStateChanged(
                                                                 final AbsListView view,
                                                                 final ScrollState scrollState)
                                                         {
                                                         }
                                                     };

    /**
     * All state is built later in onCreateView and onCreateTasks. The constructor only hands the
     * app context to the base class.
     */
    public SigVehicleTypeListScreen(final SigAppContext appContext)
    {
        super(appContext);
    }

    /**
     * Needs a non-null container, since the view context is taken from it. The view, adapter and
     * listener wiring all happen here, before the tasks fill the list.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        viewContext = container.getContext();
        // SINGLE selection lets exactly one radio row stay checked, the one for the current
        // default type.
        listView = getContext().getViewKit().newView(NavListView.class, viewContext, null);
        listView.setSelectionMode(SelectionMode.SINGLE);
        listAdapter = new NavListAdapter(viewContext);

        /* set title, list adapter and list callback on model */
        Model<NavListView$Attributes> listModel = listView.getModel();
        // Title, adapter and click listener are handed to the list view through its model rather
        // than through setter calls.
        listModel.putCharSequence(NavListView$Attributes.TITLE, viewContext.getString(R.string.navui_vehicle_type_title));
        listModel.putObject(NavListView$Attributes.LIST_ADAPTER, listAdapter);
        listModel.addModelCallback(NavListView$Attributes.LIST_CALLBACK, listListener);

        return listView.getView();
    }

    /**
     * The loaded event is logged on every resume, not only the first, and only when event logging
     * is enabled.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (EventLog.enabled)
        {
            EventLog.logEvent(EventType.VEHICLETYPELISTSCREEN_LOADED);
        }
    }

    /**
     * The hidden event is logged before the base class tears the view down.
     */
    @Override
    public void onDestroyView()
    {
        if (EventLog.enabled)
        {
            EventLog.logEvent(EventType.VEHICLETYPELISTSCREEN_HIDDEN);
        }
        super.onDestroyView();
    }

    /**
     * Runs once the task context is available. It rebuilds the whole list from the task's
     * available types and the default profile.
     */
    @Override
    public void onCreateTasks(final TaskContext taskContext)
    {
        try
        {
            // If the task is not ready, the screen records why and finishes at once without
            // filling the list.
            vehicleProfileTask = taskContext.newTask(VehicleProfileTask.class);
        } catch (final TaskNotReadyException taskNotReadyException)
        {
            taskNotReady = true;
            finish();
            return;
        }
        // Clearing first keeps a repeated call from adding the same rows a second time.
        listAdapter.clear();

        // list order is given by the comparator
        EnumSet<VehicleProfileTask$VehicleProfile$VehicleType> availableVehicleTypes = vehicleProfileTask.getAvailableVehicleTypes();
        // The TreeSet orders types by the comparator, not by the order of the checks below. Two
        // types with equal speedCode would compare as equal, and the set would keep only the first
        // one added.
        TreeSet<VehicleProfileTask$VehicleProfile$VehicleType> vehicleTypes = new TreeSet<VehicleProfileTask$VehicleProfile$VehicleType>(new VehicleTypeComparator());
        // Only these eight types are checked. Any other value in the available set never reaches
        // the list.
        if (availableVehicleTypes.contains(VehicleProfileTask$VehicleProfile$VehicleType.CAR))
        {
            vehicleTypes.add(VehicleProfileTask$VehicleProfile$VehicleType.CAR);
        }
        if (availableVehicleTypes.contains(VehicleProfileTask$VehicleProfile$VehicleType.VAN))
        {
            vehicleTypes.add(VehicleProfileTask$VehicleProfile$VehicleType.VAN);
        }
        if (availableVehicleTypes.contains(VehicleProfileTask$VehicleProfile$VehicleType.TAXI))
        {
            vehicleTypes.add(VehicleProfileTask$VehicleProfile$VehicleType.TAXI);
        }
        if (availableVehicleTypes.contains(VehicleProfileTask$VehicleProfile$VehicleType.BUS))
        {
            vehicleTypes.add(VehicleProfileTask$VehicleProfile$VehicleType.BUS);
        }
        if (availableVehicleTypes.contains(VehicleProfileTask$VehicleProfile$VehicleType.TRUCK))
        {
            vehicleTypes.add(VehicleProfileTask$VehicleProfile$VehicleType.TRUCK);
        }
        if (availableVehicleTypes.contains(VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE))
        {
            vehicleTypes.add(VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE);
        }
        if (availableVehicleTypes.contains(VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN))
        {
            vehicleTypes.add(VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN);
        }
        if (availableVehicleTypes.contains(VehicleProfileTask$VehicleProfile$VehicleType.MOTORCYCLE))
        {
            vehicleTypes.add(VehicleProfileTask$VehicleProfile$VehicleType.MOTORCYCLE);
        }
        // The default profile's type decides which row starts checked. It is the same value
        // onItemClick compares against.
        VehicleProfileTask$VehicleProfile defaultVehicleProfile = vehicleProfileTask.getDefaultVehicleProfile();
        VehicleProfileTask$VehicleProfile$VehicleType defaultVehicleType = defaultVehicleProfile.getVehicleType();
        for (VehicleProfileTask$VehicleProfile$VehicleType vehicleType : vehicleTypes)
        {
            // One radio-button row is created per type. Its text comes from VehicleProfileUtil and
            // its tag is the type itself.
            SigListAdapterItem adapterItem = new SigListAdapterItem(getContext().getViewKit().getControlContext(),
                    viewContext);
            Model<NavListItem.Attributes> itemModel = adapterItem.getModel();
            itemModel.putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.RADIO_BUTTON);
            itemModel.putCharSequence(NavListItem.Attributes.PRIMARY_TEXT,
                    VehicleProfileUtil.textForVehicleType(viewContext, vehicleType));

            // onItemClick reads this tag to learn which type a clicked row stands for.
            adapterItem.setTag(vehicleType);

            Drawable drawable = null;
            // Each type's icon comes from a theme style attribute. The style is resolved to a
            // resource id by resolveStyleResourceId, then loaded from the view context's
            // resources.
            switch (vehicleType)
            {
                case TRUCK:
                    drawable = viewContext.getResources().getDrawable(resolveStyleResourceId(R.attr.navui_vehicleTypeTruckIconStyle));
                    break;
                case BUS:
                    drawable = viewContext.getResources().getDrawable(resolveStyleResourceId(R.attr.navui_vehicleTypeBusIconStyle));
                    break;
                case TAXI:
                    drawable = viewContext.getResources().getDrawable(resolveStyleResourceId(R.attr.navui_vehicleTypeTaxiIconStyle));
                    break;
                case VAN:
                    drawable = viewContext.getResources().getDrawable(resolveStyleResourceId(R.attr.navui_vehicleTypeVanIconStyle));
                    break;
                case BICYCLE:
                    drawable = viewContext.getResources().getDrawable(resolveStyleResourceId(R.attr.navui_vehicleTypeBicycleIconStyle));
                    break;
                case PEDESTRIAN:
                    drawable = viewContext.getResources().getDrawable(resolveStyleResourceId(R.attr.navui_vehicleTypePedestrianIconStyle));
                    break;
                case CAR:
                    drawable = viewContext.getResources().getDrawable(resolveStyleResourceId(R.attr.navui_vehicleTypeCarIconStyle));
                    break;
                case MOTORCYCLE:
                    drawable = viewContext.getResources().getDrawable(resolveStyleResourceId(R.attr.navui_vehicleTypeMotorcycleIconStyle));
                    break;
                // Any type without its own case falls back to the default icon style.
                default:
                    if (Log.E)
                    {
                        new StringBuilder().append("Uknown vehicleType [").append(vehicleType)
                                .append("]");
                    }
                    drawable = viewContext.getResources().getDrawable(resolveStyleResourceId(R.attr.navui_vehicleTypeDefaultIconStyle));
                    break;
            }
            // The secondary icon is set only when a drawable was produced, so the model is never
            // given null.
            if (null != drawable)
            {
                itemModel.putObject(NavListItem.Attributes.SECONDARY_ICON_DRAWABLE, drawable);
            }

            // Rows are added in the set's sorted order, so the adapter's positions follow the
            // comparator.
            listAdapter.add(adapterItem);

            // The row just added is the last one, so its position is count minus one. For example,
            // if the default type is the third row added, count is 3 and position 2 is selected.
            // If the default type is not among the listed types, no row is selected.
            if (vehicleType == defaultVehicleType)
            {
                int position = listAdapter.getCount() - 1;
                listView.setItemSelected(position, true);
            }
        }
    }

    /**
     * Pending tasks are cancelled only when a new screen is pending and the screen is not leaving
     * by back, by a failed task or by launching the disclaimer. updateDirectiveSetActive runs in
     * every case.
     */
    @Override
    public void onReleaseTasks()
    {
        if (isNewScreenPending() && !backPressed && !taskNotReady && !disclaimerLaunched)
        {
            cancelPendingTasks();
        }
        updateDirectiveSetActive();
    }

    /**
     * The flag must be set before the base class handles back, which may release the tasks and so
     * read it.
     */
    @Override
    public boolean onBackPressed()
    {
        backPressed = true;
        return super.onBackPressed();
    }

    /**
     * The same attribute is passed as both the default style attribute and the default style
     * resource. Because no AttributeSet is given, the values come only from the theme or from that
     * style. The result is the navui_icon resource id, or 0 when the resolved style does not
     * define it.
     */
    private int resolveStyleResourceId(final int attrResourceId)
    {
        AttributeSet myAttributes = null;
        final int[] attr = R.styleable.navui_VehicleTypeIcon;
        /* The given attribute serves as both default style attribute and default style resource */
        TypedArray aa = viewContext.obtainStyledAttributes(myAttributes, attr, attrResourceId, attrResourceId);
        /* Get the icon resource id from the TypedArray */
        int iconId = aa.getResourceId(R.styleable.navui_VehicleTypeIcon_navui_icon, 0);
        /* Finally free resources used by TypedArray */
        aa.recycle();
        return iconId;
    }

    /**
     * Sorts vehicle types in ascending speedCode. It is Serializable so it can be serialized along
     * with the TreeSet that uses it.
     */
    static class VehicleTypeComparator implements Serializable, Comparator<VehicleProfileTask$VehicleProfile$VehicleType>
    {

        @Override
        public int compare(VehicleProfileTask$VehicleProfile$VehicleType vehicleTypeFirst, VehicleProfileTask$VehicleProfile$VehicleType vehicleTypeSecond)
        {
            // The sign of the difference gives the order. For example, speedCodes 1 and 3 give -2,
            // so the first type comes before the second. Equal codes give 0, and the TreeSet
            // treats them as the same element.
            return vehicleTypeFirst.speedCode - vehicleTypeSecond.speedCode;
        }

    }
}
