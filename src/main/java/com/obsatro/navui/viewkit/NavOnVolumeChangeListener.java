/*
 * Callback that reports a volume level both while it is changing and after it has changed, each
 * time with a flag saying whether the level was touched.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$ModelCallback;

public interface NavOnVolumeChangeListener extends Model$ModelCallback {

    void onVolumeLevelChanged(final int level, boolean volumeLevelTouched);

    void onVolumeLevelChanging(int level, boolean volumeLevelTouched);
}
