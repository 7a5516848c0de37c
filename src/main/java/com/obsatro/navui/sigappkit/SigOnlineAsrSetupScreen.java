/*
 * Debug screen for the online speech recognition server. onCreateView fills the view's labels from
 * string resources and its fields from the stored settings, then registers this screen as the
 * view's change listener. Each edit callback writes its one value straight into the same settings
 * store, with no separate save step. The screen uses no tasks.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.OnlineAsrSetupScreen;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.viewkit.NavOnOnlineAsrSetupChangedListener;
import com.obsatro.navui.viewkit.NavOnlineAsrSetupView;
import com.obsatro.navui.viewkit.NavOnlineAsrSetupView$Attributes;

/**
 * Debug screen (typed command 20017) that sets the online speech recognition server: its base URL
 * and its HTTP and HTTPS ports, kept in the private settings as they are edited.
 */
public class SigOnlineAsrSetupScreen extends SigAppScreen implements OnlineAsrSetupScreen, NavOnOnlineAsrSetupChangedListener {

    /**
     * Package-private keys in the "com.obsatro.navui.settings" store.
     */
    static final String BASE_URL_SETTING = "com.obsatro.navui.setting.OnlineAsrBaseUrl";
    static final String HTTP_PORT_SETTING = "com.obsatro.navui.setting.OnlineAsrHttpPort";
    static final String HTTPS_PORT_SETTING = "com.obsatro.navui.setting.OnlineAsrHttpsPort";

    private final SystemSettings settings;

    SigOnlineAsrSetupScreen(final SigAppContext appContext) {
        super(appContext);
        // Fetched once here and shared by onCreateView and every change callback.
        settings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final Context context = container.getContext();
        final NavOnlineAsrSetupView view = getContext().getViewKit().newView(NavOnlineAsrSetupView.class, context, null);
        final Model<NavOnlineAsrSetupView$Attributes> model = view.getModel();
        model.putString(NavOnlineAsrSetupView$Attributes.TITLE, context.getString(R.string.navui_online_asr_setup_title));
        model.putString(NavOnlineAsrSetupView$Attributes.BASE_URL_LABEL, context.getString(R.string.navui_online_asr_setup_base_url));
        model.putString(NavOnlineAsrSetupView$Attributes.HTTP_PORT_LABEL, context.getString(R.string.navui_online_asr_setup_http_port));
        model.putString(NavOnlineAsrSetupView$Attributes.HTTPS_PORT_LABEL, context.getString(R.string.navui_online_asr_setup_https_port));
        // An unset base URL shows as an empty field.
        model.putCharSequence(NavOnlineAsrSetupView$Attributes.BASE_URL, settings.getString(BASE_URL_SETTING, ""));
        // A port is shown only when it is stored, so an unset port stays blank instead of showing
        // getInt's default 0; a stored 8080 appears as "8080".
        if (settings.contains(HTTP_PORT_SETTING)) {
            model.putCharSequence(NavOnlineAsrSetupView$Attributes.HTTP_PORT, String.valueOf(settings.getInt(HTTP_PORT_SETTING, 0)));
        }
        if (settings.contains(HTTPS_PORT_SETTING)) {
            model.putCharSequence(NavOnlineAsrSetupView$Attributes.HTTPS_PORT, String.valueOf(settings.getInt(HTTPS_PORT_SETTING, 0)));
        }
        model.addModelCallback(NavOnlineAsrSetupView$Attributes.ONLINE_ASR_SETUP_CHANGED_LISTENER, this);
        return view.getView();
    }

    @Override
    public void onBaseUrlChanged(final String baseUrl) {
        // The edited value is written as given; the screen does not check it.
        settings.putString(BASE_URL_SETTING, baseUrl);
    }

    @Override
    public void onHttpPortChanged(final int httpPort) {
        // The port arrives already as an int, so turning the typed text into a number happens in
        // the view.
        settings.putInt(HTTP_PORT_SETTING, httpPort);
    }

    @Override
    public void onHttpsPortChanged(final int httpsPort) {
        settings.putInt(HTTPS_PORT_SETTING, httpsPort);
    }

    /**
     * Nothing to create, so both task hooks are empty.
     */
    @Override
    public void onCreateTasks(final TaskContext taskContext) {
    }

    @Override
    public void onReleaseTasks() {
    }
}
