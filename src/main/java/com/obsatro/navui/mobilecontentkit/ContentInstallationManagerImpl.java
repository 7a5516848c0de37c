/*
 * Turns install and uninstall requests for content lists into sessions posted on a shared
 * ExecutionContext, and returns what posting yields. Install lists are first reordered so each
 * item's direct dependencies come before it. Pause and resume act on the context's content
 * downloader rather than on one session.
 */
package com.obsatro.navui.mobilecontentkit;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext.RequestListener;
import com.obsatro.navui.contentkit.ContentInstallationManager;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobilecontentkit.internals.ExecutionContext;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.InstallContentRequestSession;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.UninstallContentRequestSession;
import com.obsatro.navui.util.ThreadRequirementsVerificationUtil;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ContentInstallationManagerImpl
    implements ContentInstallationManager
{

    /**
     * Shared context that runs posted sessions and exposes the downloader used for pause and
     * resume.
     */
    private final ExecutionContext executionContext;

    public ContentInstallationManagerImpl(final ExecutionContext executionContext)
    {
        this.executionContext = executionContext;
    }

    @Override
    public long installContent(final List<Content> content,
                               final RequestListener<Void, GenericRequestError> listener)
    {

        // Install must be called on the main thread with a listener, and a null or empty list is
        // rejected before any work.
        ThreadRequirementsVerificationUtil.verifyRunningOnMainThread();
        Preconditions.checkNotNull(listener, "Listener cannot be null");

        if (content == null || content.isEmpty())
        {
            throw new IllegalArgumentException("Content has to be a non empty list");
        }

        final List<Content> sortedContent = new LinkedList<Content>();
        final Set<Content> addedContent = new HashSet<Content>();

        // Each item is queued after its dependencies; duplicates are skipped
        for (final Content singleContent : content)
        {
            // For input [A, B] with A depending on B and B on E, A yields [B, A]. B is then
            // already queued at index 0, so E is inserted there, giving [E, B, A].
            int position = addedContent.contains(singleContent)
                    ? sortedContent.indexOf(singleContent) : sortedContent.size();
            // Only direct dependencies are expanded; a dependency's own dependencies are placed
            // only if it also appears in the input list.
            for (final Content dependency : singleContent.getDependencies())
            {
                // A dependency shared by several items is inserted once, before the first item
                // that needs it.
                if (addedContent.add(dependency))
                {
                    sortedContent.add(position++, dependency);
                }
            }
            if (addedContent.add(singleContent))
            {
                sortedContent.add(singleContent);
            }
        }

        // The session gets its own copy of the ordered list.
        return executionContext.postContentSession(
                new InstallContentRequestSession(new LinkedList<Content>(sortedContent)), listener);
    }

    @Override
    public void pauseInstallation()
    {
        ThreadRequirementsVerificationUtil.verifyRunningOnMainThread();

        // Pauses the shared downloader, so it affects whatever download is running, not one chosen
        // request.
        executionContext.getContentRequestExecutionContext().getContentDownloader().pauseDownload();
    }

    @Override
    public void resumeInstallation()
    {
        ThreadRequirementsVerificationUtil.verifyRunningOnMainThread();

        executionContext.getContentRequestExecutionContext().getContentDownloader()
        .resumeDownload();
    }

    @Override
    public long uninstallContent(final List<Content> content,
                                 final RequestListener<Void, GenericRequestError> listener)
    {

        if (content == null || content.isEmpty())
        {
            throw new IllegalArgumentException("Content has to be a non empty list");
        }

        // The set drops duplicate items, and no dependency ordering is applied here.
        return executionContext.postContentSession(
                new UninstallContentRequestSession(ImmutableSet.copyOf(content)), listener);
    }

}
