/*
 * Looks for the best content of one type to offer that is not already installed. run requests
 * content of that type from the content kit, with this object as listener. onDone drops every
 * entry whose id appears in the installed list copied at construction. For MAP, it then keeps the
 * output of BiggestMapInPositionFilter, which uses the user location and the area comparator, and
 * reports the first element. onDone and onError each call onBestFitContent once.
 */
package com.obsatro.navui.mobileappkit.content.task;

import android.util.Pair;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.Content.Type;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext.RequestListener.BaseRequestListener;
import com.obsatro.navui.contentkit.ContentContext.RequestListener.ResponseError;
import com.obsatro.navui.contentkit.comparator.ContentComparator;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobileappkit.content.filter.BiggestMapInPositionFilter;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Requests content of one type and picks a best fit among entries not in the installed list. Only
 * MAP picks one; VOICE and other types get Optional.absent().
 */
public class GetBestFitContentTask extends BaseRequestListener<List<Pair<Content, Optional<Content>>>, GenericRequestError>
        implements Runnable {

    /**
     * Public; holds the raw answer of the last onDone, before installed entries are removed.
     */
    public List<Pair<Content, Optional<Content>>> results;

    private final ContentContext contentContext;

    private final OnBestFitContentListener listener;

    private final Optional<Wgs84Coordinate> userLocation;

    private Type contentType;

    private final ImmutableList<Content> installedContent;

    public GetBestFitContentTask(final AppContext appContext,
                                 final Type contentType,
                                 final List<Content> installedContent,
                                 final Optional<Wgs84Coordinate> userLocation,
                                 OnBestFitContentListener listener) {

        this.userLocation = userLocation;
        this.listener = listener;
        contentContext = (ContentContext) appContext.getKit(ContentContext.CLASS_NAME);
        this.contentType = contentType;
        // Copied into an immutable list, so later changes to the caller's list do not affect the
        // filtering. Guava's copyOf rejects null elements with NullPointerException.
        this.installedContent = ImmutableList.copyOf(installedContent);
    }

    @Override
    public void onDone(List<Pair<Content, Optional<Content>>> result) {

        this.results = result;
        // Ids go into a set so that each check in the loop below is a hash lookup instead of a
        // scan of the installed list.
        Set<Long> installedContentIds = new HashSet<Long>();
        for (Content content : this.installedContent) {
            installedContentIds.add(content.getId());
        }
        List<Content> displayContent = new ArrayList<Content>();
        for (Pair<Content, Optional<Content>> pairContent : results) {
            // Only the first element of each pair is checked and kept; the Optional second element
            // is not used here. Example: installed ids {1, 2} and answer ids 1, 3, 4 leave 3 and
            // 4.
            if (!installedContentIds.contains(pairContent.first.getId())) {
                displayContent.add(pairContent.first);
            }
        }
        Optional<Content> bestFitContent;

        switch (contentType) {
            case MAP:
                BiggestMapInPositionFilter mapFilter = new BiggestMapInPositionFilter(userLocation, contentContext
                        .getContentComparator(ContentComparator.Type.AREA_CONTENT));
                List<? extends Content> consumableMaps = mapFilter.filter(displayContent);
                // The first element of the filtered list is taken as the best map, and a null
                // first element becomes absent.
                bestFitContent = Optional.<Content>fromNullable(consumableMaps.get(0));
                if (Log.infoEnabled) {
                    new StringBuilder().append("Finding the best map ").append(consumableMaps);
                }
                listener.onBestFitContent(bestFitContent);
                break;
            case VOICE:
                listener.onBestFitContent(Optional.absent());
                break;
            default:
                if (Log.infoEnabled) {
                    new StringBuilder().append("Finding the best content ").append(contentType)
                            .append(" not supported yet");
                }
                listener.onBestFitContent(Optional.absent());
                break;
        }
    }

    @Override
    public void onError(ResponseError<GenericRequestError> error) {

        // The base handling runs first. Then the listener gets Optional.absent(), so it still receives an
        // answer on error.
        super.onError(error);
        // error getting the best content
        listener.onBestFitContent(Optional.absent());
    }

    @Override
    public void onCancel() {

        // Only the base handling runs on cancel, and the listener is not called.
        super.onCancel();
    }

    @Override
    public void run() {

        // Requests content of only the one type; the answer comes back to onDone or onError of
        // this object.
        contentContext.getInstalledContent(EnumSet.of(contentType), this, false);
    }

    /**
     * Receives the best fitting content, or an absent value when none was found.
     * 
     */
    public interface OnBestFitContentListener {

        void onBestFitContent(Optional<Content> best);
    }

}
