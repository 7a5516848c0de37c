package com.obsatro.navcloud.client.android;

/**
 * Posted (sticky) on the event bus to ask for the user's profile data; the answer is posted as a
 * {@link Profile}.
 */
public class FetchProfile {
}
