package com.gm88.game.eventbus;

/**
 * EventBus event, posted when the button of a game open for pre-order is tapped: the game page
 * places the order.
 */
public class StartOrderEvent {
}
