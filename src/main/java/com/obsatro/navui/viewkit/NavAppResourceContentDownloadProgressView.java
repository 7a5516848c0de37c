package com.obsatro.navui.viewkit;

/**
 * The interface for the NavAppResourceContentDownloadProgressView.
 */
public interface NavAppResourceContentDownloadProgressView extends NavView<NavContentDownloadProgressView.Attributes> {

}
