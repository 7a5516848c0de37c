/*
 * Listener for search logging whose failure callback does nothing, so reported failures are
 * dropped.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.SearchLoggingListener;

class Task_SubmitSearchLogging$1
  implements SearchLoggingListener
{
  
  @Override
  public void onFail(String failure) {}
  
}
