package com.obsatro.navui.viewkit;

/** The view for the download progress of map content. */
public interface NavMapContentDownloadProgressView extends NavView<NavContentDownloadProgressView.Attributes> {
}
