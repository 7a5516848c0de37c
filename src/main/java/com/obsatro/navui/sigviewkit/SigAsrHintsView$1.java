/*
 * Reacts to a change of the safe drive mode attribute in the hints view's model. When the value is
 * set and differs from the stored flag, it records the new flag and rebuilds the hint buttons from
 * the last stored list, so each button is inflated again with the layout for that mode.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavAsrHintsView$Attributes;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavAsrHintsView$Attributes;

class SigAsrHintsView$1
  implements Model.ModelChangedListener
{
  final SigAsrHintsView hintsView;

  SigAsrHintsView$1(SigAsrHintsView hintsView)
  {
    this.hintsView = hintsView;
  }
  
  @Override
  public void onModelChanged()
  {
    Boolean safeDriveModeEnabled = this.hintsView.model.getBoolean(NavAsrHintsView$Attributes.SAFE_DRIVE_MODE_ENABLED);
    if ((safeDriveModeEnabled != null) && (this.hintsView.safeDriveModeEnabled != safeDriveModeEnabled.booleanValue()))
    {
      if (Log.verboseEnabled) {
        new StringBuilder("Safe drive mode changed to ").append(safeDriveModeEnabled);
      }
      this.hintsView.safeDriveModeEnabled = safeDriveModeEnabled.booleanValue();
      // Before the first hints list arrives there is nothing to rebuild, but the flag is still
      // kept for the buttons built later.
      if (this.hintsView.hints != null) {
        SigAsrHintsView.refreshHints(this.hintsView, this.hintsView.hints);
      }
    }
  }
}
