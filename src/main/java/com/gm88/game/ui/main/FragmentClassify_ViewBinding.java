/*
 * Binds the FragmentClassify layout to the fragment: the error panel, the content area, the "all
 * games" button, the featured game's image, title and description, four category tiles and the
 * category list. Every view except the two panels and the list gets a debounced click listener
 * that calls a fragment method, so the nine clickable views are also kept in this object. unbind
 * clears the fragment's fields first and then removes each listener through the kept views. A
 * missing view makes the constructor throw, and a second unbind throws as well.
 */
package com.gm88.game.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gm88.game.R;
import com.gm88.game.views.DFImgAndTxtView;

public class FragmentClassify_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind, which then marks these bindings as already cleared.
   */
  private FragmentClassify target;

  /**
   * Each of these nine fields keeps one clickable view so unbind can remove its listener after the
   * fragment's fields are null.
   */
  private View unusualImageView;

  private View allGameView;

  private View topGameImgView;

  private View topGameTitleView;

  private View topGameDescView;

  private View gameOneView;

  private View gameTwoView;

  private View gameThreeView;

  private View gameFourView;

  @UiThread
  public FragmentClassify_ViewBinding(final FragmentClassify target, View source) {
    this.target = target;

    target.mUnusualView = Utils.findRequiredView(source, R.id.layout_unusual_state, "field 'mUnusualView'");
    // The same lookup feeds both the field cast and the retry handler. The description names both,
    // so the error for a missing view says what depends on it.
    View view = Utils.findRequiredView(source, R.id.img_state_unusual, "field 'mUnusualImageView' and method 'onClickUnusualImg'");
    target.mUnusualImageView = Utils.castView(view, R.id.img_state_unusual, "field 'mUnusualImageView'", ImageView.class);
    unusualImageView = view;
    // The debounced listener ignores a repeat tap that arrives before the first one has been
    // handled, and then forwards the view to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUnusualImg(p0);
      }
    });
    // The content area is only shown or hidden, so it needs neither a cast nor a listener.
    target.mContentView = Utils.findRequiredView(source, R.id.layout_content, "field 'mContentView'");
    view = Utils.findRequiredView(source, R.id.img_game_all, "field 'mBtnGameAllView' and method 'onClickAllGame'");
    target.mBtnGameAllView = Utils.castView(view, R.id.img_game_all, "field 'mBtnGameAllView'", ImageView.class);
    allGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAllGame(p0);
      }
    });
    // The image, title and description of the featured game each get their own listener, but all
    // three call onClickTopGame.
    view = Utils.findRequiredView(source, R.id.img_game_top, "field 'mGameTopImgView' and method 'onClickTopGame'");
    target.mGameTopImgView = Utils.castView(view, R.id.img_game_top, "field 'mGameTopImgView'", ImageView.class);
    topGameImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTopGame(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_game_name, "field 'mGameTopTitleView' and method 'onClickTopGame'");
    target.mGameTopTitleView = Utils.castView(view, R.id.txt_game_name, "field 'mGameTopTitleView'", TextView.class);
    topGameTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTopGame(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_game_desc, "field 'mGameTopDescView' and method 'onClickTopGame'");
    target.mGameTopDescView = Utils.castView(view, R.id.txt_game_desc, "field 'mGameTopDescView'", TextView.class);
    topGameDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTopGame(p0);
      }
    });
    // The four tiles share onClickTableTypes, which tells them apart by the id of the view it
    // receives.
    view = Utils.findRequiredView(source, R.id.dfgameinfo_one, "field 'mBtnGameOne' and method 'onClickTableTypes'");
    target.mBtnGameOne = Utils.castView(view, R.id.dfgameinfo_one, "field 'mBtnGameOne'", DFImgAndTxtView.class);
    gameOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTableTypes(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dfgameinfo_two, "field 'mBtnGameTwo' and method 'onClickTableTypes'");
    target.mBtnGameTwo = Utils.castView(view, R.id.dfgameinfo_two, "field 'mBtnGameTwo'", DFImgAndTxtView.class);
    gameTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTableTypes(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dfgameinfo_three, "field 'mBtnGameThree' and method 'onClickTableTypes'");
    target.mBtnGameThree = Utils.castView(view, R.id.dfgameinfo_three, "field 'mBtnGameThree'", DFImgAndTxtView.class);
    gameThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTableTypes(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dfgameinfo_four, "field 'mBtnGameFour' and method 'onClickTableTypes'");
    target.mBtnGameFour = Utils.castView(view, R.id.dfgameinfo_four, "field 'mBtnGameFour'", DFImgAndTxtView.class);
    gameFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTableTypes(p0);
      }
    });
    // The list handles row taps through its adapter, so no listener is set here.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_classify, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentClassify target = this.target;
    // target is set to null on the first call, so a repeated unbind ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUnusualView = null;
    target.mUnusualImageView = null;
    target.mContentView = null;
    target.mBtnGameAllView = null;
    target.mGameTopImgView = null;
    target.mGameTopTitleView = null;
    target.mGameTopDescView = null;
    target.mBtnGameOne = null;
    target.mBtnGameTwo = null;
    target.mBtnGameThree = null;
    target.mBtnGameFour = null;
    target.mRecyclerView = null;

    // Listeners are removed through the saved views, because the fragment's fields are already
    // null. This stops taps from reaching the fragment after unbinding.
    unusualImageView.setOnClickListener(null);
    unusualImageView = null;
    allGameView.setOnClickListener(null);
    allGameView = null;
    topGameImgView.setOnClickListener(null);
    topGameImgView = null;
    topGameTitleView.setOnClickListener(null);
    topGameTitleView = null;
    topGameDescView.setOnClickListener(null);
    topGameDescView = null;
    gameOneView.setOnClickListener(null);
    gameOneView = null;
    gameTwoView.setOnClickListener(null);
    gameTwoView = null;
    gameThreeView.setOnClickListener(null);
    gameThreeView = null;
    gameFourView.setOnClickListener(null);
    gameFourView = null;
  }
}
