package com.obsatro.navui.controlport;

/**
 * The NavUI CircularProgressIndicatorView is a view containing an icon above a circular progress indicator<br>
 */
public interface NavCircularProgressIndicatorView extends NavControl<NavCircularProgressIndicatorView$Attributes> {
}
