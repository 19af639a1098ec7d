/*
 * View contract with two callbacks to show and hide loading state.
 */
package com.gm88.game.base;

public interface IView {
    void showLoading();
    void hideLoading();


}
