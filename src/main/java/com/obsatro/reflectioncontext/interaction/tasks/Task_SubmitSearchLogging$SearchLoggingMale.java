/*
 * Handles the reply side of a search-logging exchange for one Task_SubmitSearchLogging. When the
 * interface comes up, it takes a request id from the registry and copies the collected search
 * results into the search. It then writes the whole payload to the verbose log and sends the
 * search and its actions through the female handler. Replies arrive through Result, which ignores
 * other request ids, fails the task on status 2 or 3, and then calls the task's execute, which
 * removes this listener from the registry. Losing the interface fails the task.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iSearchLogging.iSearchLogging$TiSearchLoggingAction;
import com.obsatro.reflection2.iSearchLogging.iSearchLogging$TiSearchLoggingSearchResult;
import com.obsatro.reflection2.iSearchLogging.iSearchLoggingFemale;
import com.obsatro.reflection2.iSearchLogging.iSearchLoggingMale;
import com.obsatro.reflectioncontext.interaction.datacontainers.SearchLoggingData$SearchLoggingSearch;
import com.obsatro.reflectioncontext.interaction.enums.SearchLoggingActionType;
import com.obsatro.reflectioncontext.registry.ReflectionListener;

class Task_SubmitSearchLogging$SearchLoggingMale
  implements iSearchLoggingMale, ReflectionListener
{
  /**
   * Owning task. It must be set before the registry activates this listener, because every
   * callback here reads it.
   */
  Task_SubmitSearchLogging task;
  /**
   * Id obtained from the registry at activation and narrowed to short; Result compares incoming
   * ids against it.
   */
  private short requestId;
  
  @Override
  public void Result(int requestId, short status)
  {
    // The short field is widened to int for the comparison. On a mismatch nothing happens, not
    // even execute.
    if (this.requestId != requestId) {
      return;
    }
    // Status 2 and 3 fail the task with a reason; any other status, including 0, skips straight to
    // execute. For example, status 3 calls fail("Processing Problem") and then execute.
    switch (status)
    {
    default: 
      break;
    case 2: 
      task.fail("Bad Parameters");
      break;
    case 3: 
      task.fail("Processing Problem");
    }
    // Runs for every reply with a matching id, so the listener is unsubscribed whatever the status
    // was.
    task.execute();
  }
  
  @Override
  public void onInterfaceActivated(ReflectionHandler handler)
  {
    Logger2.verbose("onInterfaceActivated", new Object[0]);
    // The cast assumes the registry passes in the search-logging female handler for this listener.
    iSearchLoggingFemale searchLoggingFemale = (iSearchLoggingFemale)handler;
    // The id is taken before sending so that the reply can be matched in Result.
    this.requestId = ((short)task.registry.getListenerId(this));
    // Actions are copied into an array once and reused for both logging and sending.
    iSearchLogging$TiSearchLoggingAction[] logActions = task.searchLoggingData.getActions().toArray(new iSearchLogging$TiSearchLoggingAction[0]);
    
    // Copy the collected search results into the search before sending it
    task.searchLoggingData.getSearch().setSearchResults(task.searchLoggingData.getSearchResults().toArray(new iSearchLogging$TiSearchLoggingSearchResult[0]));
    // Fetched after the results were set, so the logged search includes them.
    SearchLoggingData$SearchLoggingSearch search = task.searchLoggingData.getSearch();
    // Logging has its own try so that an exception while formatting, such as a null location or
    // enum, is logged and does not stop the send below.
    try
    {
      StringBuilder sb = new StringBuilder();
      sb.append("------------");
      sb.append("\n- SearchLoggingData$SearchLoggingSearch");
      sb.append("\napplicationName: ").append(search.getApplicationName());
      sb.append("\napplicationVersion: ").append(search.getApplicationVersion());
      sb.append("\ntimestamp: ").append(search.getTimestamp());
      sb.append("\nsearchType: ").append(search.getSearchType().name());
      sb.append("\ncurrentLocation latitudeMicroDegrees: ").append(search.getCurrentLocation().latitudeMicroDegrees);
      sb.append("\ncurrentLocation longitudeMicroDegrees: ").append(search.getCurrentLocation().longitudeMicroDegrees);
      sb.append("\ntarget: ").append(search.getTarget().name());
      sb.append("\ntargetLocation latitudeMicroDegrees: ").append(search.getTargetLocation().latitudeMicroDegrees);
      sb.append("\ntargetLocation longitudeMicroDegrees: ").append(search.getTargetLocation().longitudeMicroDegrees);
      sb.append("\nquery: ").append(search.getQuery());
      sb.append("\n");
      sb.append("- SearchResults count: " + search.getSearchResults().length);
      // The buffer is written to the log and cleared in chunks: the header, then each result, then
      // each action, then the closing line.
      Logger2.verbose(sb.toString(), new Object[0]);
      sb.setLength(0);
      for (int i = 0; i < search.getSearchResults().length; i++)
      {
        sb.append("\n iSearchLogging$TiSearchLoggingSearchResult " + i);
        // Results with a business id log only that id; otherwise the name, category and
        // coordinates are logged. An empty string counts as no id.
        if ((search.getSearchResults()[i].businessId == null) || (search.getSearchResults()[i].businessId.length() <= 0))
        {
          sb.append("\nname: ").append(search.getSearchResults()[i].name);
          sb.append("\ncategory: ").append(search.getSearchResults()[i].category);
          sb.append("\nlatitudeMicroDegrees: ").append(search.getSearchResults()[i].location.latitudeMicroDegrees);
          sb.append("\nlongitudeMicroDegrees: ").append(search.getSearchResults()[i].location.longitudeMicroDegrees);
        }
        else
        {
          sb.append("\nbusinessId: ").append(search.getSearchResults()[i].businessId);
        }
        Logger2.verbose(sb.toString(), new Object[0]);
        sb.setLength(0);
      }
      sb.append("\n");
      sb.append("- LoggingActions count: " + logActions.length);
      for (int i = 0; i < logActions.length; i++)
      {
        sb.append("\n iSearchLogging$TiSearchLoggingAction " + i);
        sb.append("\ntimestamp: ").append(logActions[i].timestamp);
        // Looks up the enum for the numeric action type so the log shows its name.
        sb.append("\nactionType: ").append(SearchLoggingActionType.fromValue(logActions[i].actionType).name());
        sb.append("\nsearchResultIndex: ").append(logActions[i].searchResultIndex);
        Logger2.verbose(sb.toString(), new Object[0]);
        sb.setLength(0);
      }
      sb.append("\n");
      sb.append("------------");
      
      Logger2.verbose(sb.toString(), new Object[0]);
    }
    catch (Exception e)
    {
      Logger2.error(e, "printToLogCat Exception occured: ");
    }
    try
    {
      // Send failures are logged and fail the task; otherwise its outcome rests on a later Result
      // call.
      searchLoggingFemale.LogSearch(this.requestId, task.searchLoggingData.getSearch().toReflectionSearch(), logActions);
    }
    catch (ReflectionBadParameterException e)
    {
      Logger2.error(e, "ReflectionBadParameterException: ");
      // Each send exception maps to its own failure reason, and the exception itself goes only to
      // the log.
      task.fail("Bad Parameters");
    }
    catch (ReflectionMarshalFailureException e)
    {
      Logger2.error(e, "ReflectionMarshalFailureException: ");
      task.fail("Marshal Failure");
    }
    catch (ReflectionChannelFailureException e)
    {
      Logger2.error(e, "ReflectionChannelFailureException: ");
      task.fail("Channel Failure");
    }
  }
  
  @Override
  public void onInterfaceDeactivated()
  {
    // Deactivation is treated as a failure of the whole submission.
    task.fail("Interface deactivated");
  }
}
