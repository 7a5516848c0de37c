/*
 * Publishes the app's dynamic launcher shortcuts from a list of shortcut descriptions, using the
 * platform ShortcutManager. Each description becomes a ShortcutInfo whose intent carries the
 * description's action and targets the app's launch activity. Published dynamic shortcuts whose
 * ids are absent from the new list are disabled, and the new list then replaces the dynamic set.
 * isSupportingLauncherShortcuts reports whether the running SDK is new enough for this API.
 */
package com.obsatro.navui.mobilesystemport.extsystemport;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.obsatro.navui.systemport.extsystemport.LauncherShortcutExtSystemPort;

import com.obsatro.navui.util.Theme;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of the LauncherShortcutExtSystemPort.
 *
 */
public class MobileLauncherShortcutExtSystemPort implements LauncherShortcutExtSystemPort {
    private final Context context;

    /**
     * Constructor.
     *
     * @param context The android application context
     */
    public MobileLauncherShortcutExtSystemPort(final Context context) {
        this.context = context;
    }

    @Override
    public void release() {
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N_MR1)
    public void setLauncherShortcuts(List<LauncherShortcutExtSystemPort.LauncherShortcut> shortcuts) {
        // ShortcutManager exists only from N_MR1, which the TargetApi annotation and
        // isSupportingLauncherShortcuts reflect.
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        List<ShortcutInfo> shortcutList = new ArrayList<>();
        List<String> shortcutIdList = new ArrayList<>();

        for (LauncherShortcutExtSystemPort.LauncherShortcut launcherShortcut : shortcuts) {
            Intent shortcutIntent = new Intent(launcherShortcut.getAction());
            // The component is looked up again for every shortcut, so each intent reopens the
            // app's launcher activity, whatever action it carries.
            ComponentName cn = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent();
            shortcutIntent.setComponent(cn); // Set to the launcher Activity

            ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, launcherShortcut.getId())
                    .setShortLabel(context.getString(launcherShortcut.getShortLabelId()))
                    .setLongLabel(context.getString(launcherShortcut.getLongLabelId()))
                    .setDisabledMessage(context.getString(launcherShortcut.getDisabledMessageId()))
                    .setIcon(Icon.createWithResource(context, Theme.getResourceId(context,launcherShortcut.getIconAttrId())))
                    .setRank(launcherShortcut.getRank())
                    .setIntent(shortcutIntent)
                    .build();

            shortcutList.add(shortcutInfo);
            shortcutIdList.add(shortcutInfo.getId());
        }

        // The current dynamic set is read before it is replaced, so it still holds the old ids;
        // for current {a, b} and new {b, c}, only a is disabled, and pinned copies of a then show
        // its disabled message.
        final List<String> disableIds = new ArrayList<String>();
        final List<ShortcutInfo> shortcutInfos = shortcutManager.getDynamicShortcuts();
        for (ShortcutInfo shortcutInfo : shortcutInfos) {
            if (!shortcutIdList.contains(shortcutInfo.getId())) {
                disableIds.add(shortcutInfo.getId());
            }
        }

        // An empty input list clears all dynamic shortcuts, and every previously published one is
        // disabled.
        shortcutManager.setDynamicShortcuts(shortcutList);
        shortcutManager.disableShortcuts(disableIds);
    }

    /**
     * Returns true if the SDK supports dynamic launcher shortcuts.
     * @return true if supported.
     */
    @Override
    public boolean isSupportingLauncherShortcuts()
    {
        // True from API 25 (N_MR1) upward, the level from which ShortcutManager exists.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }


}
