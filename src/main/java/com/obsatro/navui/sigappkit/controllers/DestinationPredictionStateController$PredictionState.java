/*
 * Two-valued flag for whether a destination prediction has been handled.
 */
package com.obsatro.navui.sigappkit.controllers;

enum DestinationPredictionStateController$PredictionState
{
    NOT_DONE, DONE;
}
