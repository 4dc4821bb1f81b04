/*
 * Carries no data, so only its class can tell it apart from other events.
 */
package com.garderex.peach.common.event;

public class HomeFragmentEvent {
}
