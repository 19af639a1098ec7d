package com.gm88.game.eventbus;

/**
 * EventBus event, posted when a phone number has been bound: a pending game pre-order goes on.
 */
public class SetPhoneSuccEvent {
}
