package com.gm88.game.eventbus;

/**
 * EventBus event, posted when the user's information has been (re)loaded: pages that show parts
 * of it refresh them.
 */
public class UserInfoEditEvent {
}
