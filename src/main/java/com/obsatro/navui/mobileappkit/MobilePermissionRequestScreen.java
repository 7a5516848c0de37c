/*
 * Explains the permissions this app lacks with animations, and lets the user request them all
 * through the permission port with one button. A listener is registered for each permission. When
 * a grant is reported, or when registration fails, a PermissionResultReceived event is posted on
 * the event bus. If the screen is paused at that moment, the event is held back by pendingResult
 * and posted on the next onResume. The back key never leaves this screen directly; when the base
 * class does not handle it, the screen opens the app exit dialog.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.viewkit.NavPermissionRequestView$Attributes;
import com.obsatro.navui.appkit.events.ScreenEvents$PermissionResultReceived;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.AppExitDialog;
import com.obsatro.navui.appkit.PermissionRequestScreen;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.appkit.events.ScreenEvents;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.extsystemport.ExtSystemPortProvider;
import com.obsatro.navui.systemport.extsystemport.permissions.AbstractPermissionGrantedListener;
import com.obsatro.navui.systemport.extsystemport.permissions.PermissionExtSystemPort;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;
import com.obsatro.navui.viewkit.NavAnimatedExplanationView.ExplanationAnimation;
import com.obsatro.navui.viewkit.NavPermissionRequestView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Default MobilePermissionRequestScreen
 */
public class MobilePermissionRequestScreen extends MobileAppScreen implements PermissionRequestScreen
{
    /**
     * Implementation of {@link AbstractPermissionGrantedListener} to report the permission result
     * when a permission has been granted.
     */
    private class DialogPermissionGrantedListener
            extends AbstractPermissionGrantedListener
    {

        /**
         * The permission given to this listener, returned from getPermission.
         */
        private final String permission;

        public DialogPermissionGrantedListener(final PermissionExtSystemPort permissionExtSystemPort,
                                               final String permission)
        {
            super(permissionExtSystemPort);
            this.permission = permission;
        }

        @Override
        public void onPermissionGranted()
        {
            // The base class behaviour runs first. After that, any single granted permission is
            // enough to post the result event.
            super.onPermissionGranted();
            cancelPendingTasks();
        }

        @Override
        public String getPermission()
        {
            return permission;
        }
    }

    /**
     * Resolved once in the constructor by casting the system port to ExtSystemPortProvider.
     */
    final PermissionExtSystemPort permissionPort;

    /**
     * All permissions which needs to be checked.
     */
    String[] allPermissions;
    /**
     * All not granted permissions which are mandatory for this app.
     */
    String[] mandatoryPermissions;


    /**
     * Contains an instance of all {@link DialogPermissionGrantedListener}s that were created for
     * the permissions managed by this dialog. Used to unregister the listeners when the dialog
     * is destroyed.
     */
    private final Set<DialogPermissionGrantedListener> permissionListeners =
            new HashSet<DialogPermissionGrantedListener>();

    /**
     * Only these five permissions have an animation; any other permission is requested but is not
     * illustrated.
     */
    private final Map<String, ExplanationAnimation> animationsByPermission =
            new HashMap<String, ExplanationAnimation>();
    /**
     * Starts true, so a result reported during onCreateView, before the first onResume, is posted
     * straight away.
     */
    private boolean isResumed = true;
    /**
     * Stores if a result was received, but couldn't be sent because the dialog is paused. If true
     * sending the result will then be attempted in {@link #onResume()}.
     */
    private boolean pendingResult = false;
    private Context viewContext;
    private Model<NavPermissionRequestView$Attributes> model;

    /**
     * Creates a {@link MobilePermissionRequestScreen}
     *
     * @param appContext the app context.
     */
    public MobilePermissionRequestScreen(final SigAppContext appContext)
    {
        super(appContext);

        // The system port must be an ExtSystemPortProvider, or this cast fails.
        permissionPort = ((ExtSystemPortProvider) appContext.getSystemPort())
                .getExtSystemPort(PermissionExtSystemPort.class);

        animationsByPermission.put(Manifest.permission.READ_PHONE_STATE,
                                   ExplanationAnimation.PERMISSION_TELEPHONE);

        animationsByPermission.put(Manifest.permission.ACCESS_FINE_LOCATION,
                                   ExplanationAnimation.PERMISSION_LOCATION);

        animationsByPermission.put(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                   ExplanationAnimation.PERMISSION_STORAGE);

        animationsByPermission.put(Manifest.permission.SYSTEM_ALERT_WINDOW,
                                   ExplanationAnimation.PERMISSION_DRAW_OVER_APPS);

        animationsByPermission.put(Manifest.permission.READ_CONTACTS,
                                   ExplanationAnimation.PERMISSION_CONTACTS);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        viewContext = container.getContext();

        final NavPermissionRequestView viewNav = getContext().getViewKit().newView(
                NavPermissionRequestView.class, viewContext, null);
        model = viewNav.getModel();

        AttributeResolver attributeResolver = ThemeAttributeResolver.create(viewContext);
        // The theme attribute is resolved to a string resource id first, so each theme can supply
        // its own wording.
        String permissionRequestTitle = viewContext.getString(attributeResolver.resolve(R.attr.permissionRequestTitle));
        String buttonTitle = viewContext.getString(attributeResolver.resolve(R.attr.permissionRequestButtonLabel));
        model.putCharSequence(NavPermissionRequestView$Attributes.TITLE_LABEL, permissionRequestTitle);
        model.putString(NavPermissionRequestView$Attributes.BUTTON_LABEL, buttonTitle);
        model.addModelCallback(NavPermissionRequestView$Attributes.BUTTON_CLICK_LISTENER, buttonClickListener);

        Bundle argBundle = getArguments();
        // The arguments must carry this array, because both loops below iterate it directly. The
        // mandatory array is passed on to the permission port as it is.
        allPermissions = argBundle.getStringArray("com.obsatro.navui.appkit.PermissionsNeededDialog.ALL_NOT_GRANTED_PERMISSIONS_KEY");
        mandatoryPermissions = argBundle.getStringArray("com.obsatro.navui.appkit.PermissionsNeededDialog.NOT_GRANTED_MANDATORY_PERMISSIONS_KEY");

        List<ExplanationAnimation> animationList = new ArrayList<ExplanationAnimation>();

        // Keeps the argument order and skips permissions without an animation. For example,
        // READ_CONTACTS followed by an unmapped permission gives a list holding only
        // PERMISSION_CONTACTS.
        for (String permission : allPermissions)
        {
            if (animationsByPermission.containsKey(permission))
            {
                animationList.add(animationsByPermission.get(permission));
            }
        }

        model.putObject(NavPermissionRequestView$Attributes.ANIMATION_LIST, animationList);

        try
        {
            for (final String permission : allPermissions)
            {
                final DialogPermissionGrantedListener listener =
                        new DialogPermissionGrantedListener(permissionPort, permission);
                // Added to the set before register is called, so a listener whose registration
                // throws is still unregistered in onDestroy.
                permissionListeners.add(listener);
                // An IllegalStateException ends the loop, so the permissions after the failing one
                // get no listener.
                listener.register();
            }
        }
        catch (IllegalStateException e)
        {
            // Registering failed; report the result right away.
            cancelPendingTasks();
        }

        return viewNav.getView();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        isResumed = true;

        if (pendingResult)
        {
            // The flag is cleared before posting, so the deferred result is sent only once.
            pendingResult = false;
            cancelPendingTasks();
        }
        else
        {
            // The explanation animations run only while the screen is resumed; onPause stops them
            // again.
            model.putBoolean(NavPermissionRequestView$Attributes.ANIMATION_RUNNING_STATE, true);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        isResumed = false;
        model.putBoolean(NavPermissionRequestView$Attributes.ANIMATION_RUNNING_STATE, false);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        for (final DialogPermissionGrantedListener listener : permissionListeners)
        {
            // Unregisters every listener created in onCreateView, including one whose registration
            // threw.
            listener.unregister();
        }
    }

    /**
     * Posts the permission result event. If the screen is not resumed, dispatching the result
     * is delayed until it is resumed again.
     */
    final void cancelPendingTasks()
    {
        // If paused, the result is only marked for onResume. If resumed, isResumed is cleared
        // before posting, so a second call before the next onResume defers instead of posting
        // again. For example, two grants arriving back to back post one event, and the second is
        // held for the next resume.
        if (!isResumed)
        {
            pendingResult = true;
        }
        else
        {
            isResumed = false;
            EventBus.getInstance().post(new ScreenEvents$PermissionResultReceived());
        }
    }

    @Override
    public void onCreateTasks(TaskContext context)
    {

    }

    @Override
    public void onReleaseTasks()
    {

    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * onCreateView registers it.
     */
    private final NavOnClickListener buttonClickListener = new NavOnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // Asks for every listed permission at once and passes the mandatory subset alongside;
            // the third argument is given as null.
            permissionPort.requestPermissions(allPermissions, mandatoryPermissions, null);
        }
    };

    @Override
    public boolean onBackPressed()
    {
        // Always reports the key as consumed. If the base class did not handle it, an exit dialog
        // screen is started, identified by AppExitDialog's simple name and the dialog screen
        // category.
        final boolean consumed = super.onBackPressed();
        if (!consumed)
        {
            final Intent exitDialog = new Intent(AppExitDialog.class.getSimpleName());

            exitDialog.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
            exitDialog.putExtra("background style", R.attr.exitDialogBackgroundStyle);

            getContext().getSystemPort().startScreen(exitDialog);
        }
        return true;
    }
}
