/*
 * Shows a notification dialog configured entirely from the screen's argument Bundle: a required
 * title, a message and/or a list of strings, and an optional icon, progress indicator and
 * positive-button text. onCreateView validates the arguments and fills the dialog model, using
 * buildListAdapter to turn the string list into disabled rows with optional title and subheader
 * rows. The positive button either dispatches an action URI taken from the arguments or finishes
 * the screen. Its listener is one field instance, added in onCreateView and removed in
 * onDestroyView. Back presses are consumed and the back and map chrome are hidden.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.obsatro.navui.appkit.NotificationScreen;
import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.controlport.NavNotificationDialog;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.systemport.SystemContext.ChromeState;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.ResourceUtils;
import com.obsatro.navui.util.Theme;

import java.util.ArrayList;

/**
 * Notification screen implementation.
 */
public class SigNotificationScreen extends SigAppScreen implements NotificationScreen {

    /**
     * Dialog model, needed again in onDestroyView to remove the button listener.
     */
    private Model<NavNotificationDialog.Attributes> model = null;
    private NavNotificationDialog dialog = null;    

    protected SigNotificationScreen(SigAppContext sigAppContext) {
        super(sigAppContext);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final ControlContext viewControlContext = getSigAppContext().getViewKit().getControlContext();
        dialog = viewControlContext.newControl(NavNotificationDialog.class, container.getContext(), null);
        model = dialog.getModel();

        // Set title
        final Bundle args = getArguments();
        // Missing arguments and a missing title fail fast with exceptions rather than showing an
        // empty dialog.
        if (args == null) {
            throw new IllegalStateException("NotificationScreen started without any arguments");
        }
        String title = args.getString("navui-notification-screen-title");
        if (title == null) {
            throw new IllegalArgumentException("Notification screen title missing");
        }
        model.putCharSequence(NavNotificationDialog.Attributes.TITLE, title);

        // Set message and/or list
        String message = args.getString("navui-notification-screen-message");
        ArrayList<String> listItems = args.getStringArrayList("navui-notification-screen-string-array-list");
        // At least one of message and list is required. Both may be given, and then the dialog
        // gets both a message and a list adapter.
        if (message == null && listItems == null) {
            throw new IllegalArgumentException("Notification screen message missing");
        }
        if (message != null) {
            model.putCharSequence(NavNotificationDialog.Attributes.MESSAGE, message);
        }
        if (listItems != null) {
            String listTitle = args.getString("navui-notification-screen-list-title");
            String listSubtitle = args.getString("navui-notification-screen-list-subtitle");
            // Bundle.getInt returns 0 for absent keys, and buildListAdapter treats 0 as no icon or
            // color.
            int baseIconId = args.getInt("navui-notification-screen-list-title-base-icon");
            int baseColorId = args.getInt("navui-notification-screen-list-title-base-color");
            int colorIconId = args.getInt("navui-notification-screen-list-title-color-icon");
            int iconId = args.getInt("navui-notification-screen-list-item-icon");
            ListAdapter adapter = buildListAdapter(viewControlContext, container.getContext(), listItems,
                    listTitle, listSubtitle, baseIconId, baseColorId, colorIconId, iconId);
            model.putValueObject(NavNotificationDialog.Attributes.LIST_ADAPTER, adapter);
        }

        // Set icon
        int icon = args.getInt("navui-notification-screen-icon", 0);
        model.putInt(NavNotificationDialog.Attributes.ICON, icon);

        // Set indeterminate progress indicator
        boolean showProgress = args.getBoolean("navui-notification-screen-progress");
        model.putBoolean(NavNotificationDialog.Attributes.SHOW_PROGRESS, showProgress);

        // Set positive button text, or default to OK
        String buttonText = args.getString("navui-notification-screen-button-text");
        if (buttonText == null) {
            buttonText = container.getContext().getResources().getString(R.string.navui_button_ok);
        }
        model.putCharSequence(NavNotificationDialog.Attributes.POSITIVE_BUTTON_TEXT, buttonText);
        // The listener added here must be the same instance that onDestroyView removes; the final
        // field provides that.
        model.addModelCallback(NavNotificationDialog.Attributes.POSITIVE_BUTTON_CLICK_LISTENER,
                positiveClickListener);

        return dialog.getView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the loaded event on every resume while event logging is enabled, not only the first
        // time.
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.NOTIFICATIONSCREEN_LOADED);
        }
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        // Not needed
    }

    @Override
    public void onReleaseTasks() {
        // Not needed
    }

    /**
     * Populates a list adapter with notification screen list items.
     * @param viewControlContext View control context.
     * @param context Android context.
     * @param items Item strings.
     * @param listTitle Title of the item list.
     * @param listSubtitle Subtitle of the item list.
     * @param baseIcon Icon resource id for list title.
     * @param baseColorId Color resource id for list title.
     * @param colorIconId Color resource id for list title.
     * @param iconId Icon resource id for list items.
     * @return The list adapter.
     */
    private static ListAdapter buildListAdapter(final ControlContext viewControlContext, 
            final Context context, final ArrayList<String> items, final String listTitle, final String listSubtitle, 
            final int baseIcon, final int baseColorId, final int colorIconId, final int iconId) {

        // Rows are added in the order title, subheader, items, and every row is disabled, so the
        // list is display-only. Example: a title, a subtitle and three items give five rows at
        // indices 0 to 4, all disabled; with no title, the subheader takes index 0.
        NavListAdapter adapter = new NavListAdapter(context);

        // Only if title string is set, create and style it.
        if (!TextUtils.isEmpty(listTitle)) {
            final SigListAdapterItem titleItem = new SigListAdapterItem(viewControlContext, context);
            final Model<NavListItem.Attributes> titleItemModel = titleItem.getModel();
            titleItemModel.putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.ICON);
            titleItemModel.putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, listTitle);
            titleItemModel.putInt(NavListItem.Attributes.PRIMARY_TEXT_MAX_LINES,
                    Theme.getInteger(context, R.attr.navui_notificationListTitleMaxLines, 1));

            // Only if the icons and colors are defined, set them to the item
            if (baseIcon != 0 && colorIconId != 0 && baseColorId != 0) {
                Drawable itemIcon = ResourceUtils.createDrawable(context, colorIconId,
                        context.getResources().getColor(baseColorId), baseIcon);
                titleItemModel.putObject(NavListItem.Attributes.PRIMARY_ICON_DRAWABLE, itemIcon);
            }

            // Add the title item to the adapter
            adapter.add(titleItem);
            // Index 0 is the title because it is the first row added.
            adapter.setItemEnabled(0, false);
        }

        // Only if subtitle string is set, create and style it.
        if (!TextUtils.isEmpty(listSubtitle)) {
            final SigListAdapterItem subTitleItem = new SigListAdapterItem(viewControlContext, context);
            final Model<NavListItem.Attributes> subTitleItemModel = subTitleItem.getModel();
            subTitleItemModel.putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.SUB_HEADER);
            subTitleItemModel.putCharSequence(NavListItem.Attributes.SUB_HEADER_TEXT, listSubtitle);
            adapter.add(subTitleItem);
            // getCount() - 1 is the row just added: index 1 after a title row, or 0 without one.
            adapter.setItemEnabled(adapter.getCount() - 1, false);
        }

        // Build the list items and add them to the adapter
        Drawable itemIcon = null;
        for (String item : items) {
            SigListAdapterItem listItem = new SigListAdapterItem(viewControlContext, context);
            Model<NavListItem.Attributes> listItemModel = listItem.getModel();

            listItemModel.putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.ICON);
            listItemModel.putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, item);
            listItemModel.putInt(NavListItem.Attributes.PRIMARY_TEXT_MAX_LINES,
                    Theme.getInteger(context, R.attr.navui_notificationListItemMaxLines, 1));

            // Only set the list item icons if supplied; the drawable is loaded once and shared
            if (itemIcon == null && iconId != 0) {
                itemIcon = context.getResources().getDrawable(iconId);
            }
            listItemModel.putObject(NavListItem.Attributes.PRIMARY_ICON_DRAWABLE, itemIcon);

            adapter.add(listItem);
            adapter.setItemEnabled(adapter.getCount() - 1, false);
        }
        return adapter;
    }
    
    @Override
    public void onChromeState(final ChromeState chromeState) {
        // Hiding the back and map chrome, with onBackPressed returning true, leaves the positive
        // button as the exit.
        chromeState.setBackBehaviour(ChromeState.Mode.GONE);
        chromeState.setMapBehaviour(ChromeState.Mode.GONE);
        getContext().getSystemPort().mergeChromeState(chromeState);
    }
    
    @Override
    public boolean onBackPressed() {
        // Back presses are always reported as handled.
        return true;
    }
    
    @Override
    public void onDestroyView() {
        // Removes the same listener instance added in onCreateView, which relies on model having
        // been set there.
        model.removeModelCallback(NavNotificationDialog.Attributes.POSITIVE_BUTTON_CLICK_LISTENER, 
                positiveClickListener);
    }

    /**
     * Created at construction, before onCreateView runs, so it is ready to register and the same
     * object can be removed later.
     */
    private final NavOnClickListener positiveClickListener = new NavOnClickListener() {

        @Override
        public void onClick(final View v) {
            final Bundle args = getArguments();
            // The arguments are read again at click time, so the action comes from the same Bundle
            // that configured the dialog.
            if (args != null && args.containsKey("navui-notification-screen-button-action")) {
                final String actionString = args.getString("navui-notification-screen-button-action");

                if (!TextUtils.isEmpty(actionString)) {
                    final Uri actionUri = Uri.parse(actionString);
                    if (actionUri != null) {
                        // Returning here skips finish(), so this listener does not finish the
                        // screen when an action is dispatched.
                        getContext().newAction(actionUri).dispatchAction();
                        return;
                    }
                }
            }

            // Either no action defined or failed to parse.
            finish();            
        }
    };

}
