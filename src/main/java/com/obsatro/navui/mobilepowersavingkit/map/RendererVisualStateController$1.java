/*
 * Settings listener that rereads the power saving mode whenever the watched setting changes, and
 * shows map buildings and landmarks only when that mode is neither basic nor advanced.
 */
package com.obsatro.navui.mobilepowersavingkit.map;

import com.obsatro.navui.systemport.SystemSettings;

import com.obsatro.navui.systemport.SystemSettingsConstantsExtended$POWER_SAVING_MODE;
import com.obsatro.navui.util.SettingsUtils;

class RendererVisualStateController$1
  implements SystemSettings.OnSettingChangeListener
{
  final RendererVisualStateController controller;

  RendererVisualStateController$1(RendererVisualStateController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onSettingChanged(SystemSettings settings, String settingName)
  {
    // The settingName argument is ignored and the mode is reread from the store on every call, so
    // each notification applies the current value.
    SystemSettingsConstantsExtended$POWER_SAVING_MODE powerSavingMode = SettingsUtils.getListSetting(settings, "com.obsatro.mobile.setting.POWER_SAVING_MODE", SystemSettingsConstantsExtended$POWER_SAVING_MODE.class);
    this.controller.setBuildingsLandmarksVisible(RendererVisualStateController.isPowerSavingOff(powerSavingMode));
  }
}
