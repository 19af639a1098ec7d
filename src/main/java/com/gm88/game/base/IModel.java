/*
 * Model contract requiring a single onDestroy teardown callback from implementers.
 */
package com.gm88.game.base;

public interface IModel {
    void onDestroy();
}
