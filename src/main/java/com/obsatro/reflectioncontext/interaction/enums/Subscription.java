package com.obsatro.reflectioncontext.interaction.enums;

/**
 * What a listener answers to a notification: keep the subscription or end it.
 */
public enum Subscription {
	SUBSCRIBE,
	UNSUBSCRIBE
}
