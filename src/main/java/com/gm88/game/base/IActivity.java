/*
 * Activity-level view contract; adds no members beyond IView's loading callbacks.
 */
package com.gm88.game.base;

public interface IActivity extends IView {

}
