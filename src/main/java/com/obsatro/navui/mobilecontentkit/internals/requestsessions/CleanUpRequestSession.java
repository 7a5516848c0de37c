/*
 * When executed, deletes the content location manager's temporary directory, then clears the local
 * repository's list of content marked for install.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.internals.RequestSession;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.utilkit.Files;

import java.io.File;
import java.util.List;

public class CleanUpRequestSession extends RequestSession<Void, GenericRequestError, ContentRequestExecutionContext>
{
    @Override
    public void execute()
    {
        // delete temp folder
        File tempFolder = getExecutionContext().getContentLocationManager().getTemporaryDirectory();
        if (Log.debugEnabled)
        {
            CharSequence message = "Cleaning up temporary folder: " + tempFolder.getAbsolutePath();
        }
        // Deletes only if the folder exists; execution goes on to the list update whatever
        // recursiveDelete returns.
        if (tempFolder.exists())
        {
            Files.recursiveDelete(tempFolder);
        }

        // update marked for install content list
        List<Content> markedForInstall = getExecutionContext().getLocalRepository().getContentMarkedForInstall();
        // The repository is asked to remove entries only when at least one is marked, and it
        // receives exactly the list just read.
        if (!markedForInstall.isEmpty())
        {
            getExecutionContext().getLocalRepository().removeContentFromMarkedForInstall(markedForInstall);
        }
    }
}
