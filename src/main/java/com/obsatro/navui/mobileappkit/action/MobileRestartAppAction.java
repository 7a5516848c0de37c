/*
 * Restarts the application through the system port with error code NONE, then notifies listeners
 * and reports success.
 */
package com.obsatro.navui.mobileappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.RestartAppAction;
import com.obsatro.navui.sigappkit.action.SigObservableAction;
import com.obsatro.navui.taskkit.TaskContext;

public class MobileRestartAppAction extends SigObservableAction implements RestartAppAction
{
  public MobileRestartAppAction(AppContext appContext, Uri uri)
  {
    super(appContext, uri);
  }
  
  @Override
  protected boolean onAction()
  {
    getAppContext().getSystemPort().restartApplication(TaskContext.ContextStateListener.ErrorCode.NONE);
    // Listeners are notified as soon as the restart request returns.
    notifyListeners();
    return true;
  }
}
