/*
 * Connects each annotated field of FragmentInfoDetail to its view in the inflated layout and
 * attaches its three click handlers. The constructor looks up every id in source, and a missing id
 * or a view of the wrong type fails at bind time with the given field description. The three
 * clickable views are kept in fields so that unbind can detach their listeners after clearing the
 * fragment's view references.
 */
package com.gm88.game.ui.gameinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gm88.game.R;

public class FragmentInfoDetail_ViewBinding implements Unbinder {
  private FragmentInfoDetail target;

  private View introduceExpandOrPackupView;
  private View detailExpandOrPackupView;
  private View moreGameView;

  @UiThread
  public FragmentInfoDetail_ViewBinding(final FragmentInfoDetail target, View source) {
    this.target = target;

    View view;
    target.mTxtIntroduce = Utils.findRequiredViewAsType(source, R.id.txt_game_introduce, "field 'mTxtIntroduce'", TextView.class);
    // One view serves both as a field and as a click source, so it is looked up once, cast for the
    // field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.txt_introduce_expand_or_packup, "field 'mTxtIntroduceExpandOrPackup' and method 'onClickIntroduceExpandOrHide'");
    target.mTxtIntroduceExpandOrPackup = Utils.castView(view, R.id.txt_introduce_expand_or_packup, "field 'mTxtIntroduceExpandOrPackup'", TextView.class);
    introduceExpandOrPackupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIntroduceExpandOrHide(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_detailinfo_expand_or_packup, "field 'mTxtDetailInfoExpandOrPackup' and method 'onClickDetailExpandOrHide'");
    target.mTxtDetailInfoExpandOrPackup = Utils.castView(view, R.id.txt_detailinfo_expand_or_packup, "field 'mTxtDetailInfoExpandOrPackup'", TextView.class);
    detailExpandOrPackupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDetailExpandOrHide(p0);
      }
    });
    // Kept as a plain View because the fragment only changes its visibility.
    target.mLayoutDetailInfo = Utils.findRequiredView(source, R.id.layout_detailinfo, "field 'mLayoutDetailInfo'");
    target.mTxtVersionName = Utils.findRequiredViewAsType(source, R.id.txt_game_version, "field 'mTxtVersionName'", TextView.class);
    target.mTxtUpdate = Utils.findRequiredViewAsType(source, R.id.txt_game_update, "field 'mTxtUpdate'", TextView.class);
    target.mTxtIssue = Utils.findRequiredViewAsType(source, R.id.txt_game_detail_issue, "field 'mTxtIssue'", TextView.class);
    target.mBannerRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_gameinfo_pics, "field 'mBannerRecyclerView'", RecyclerView.class);
    target.mRecommentRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_gameinfo_suggest_goods, "field 'mRecommentRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.txt_more, "field 'mTxtMoreGame' and method 'onClickMoreGame'");
    target.mTxtMoreGame = Utils.castView(view, R.id.txt_more, "field 'mTxtMoreGame'", TextView.class);
    moreGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMoreGame(p0);
      }
    });
    target.mLayoutGames = Utils.findRequiredView(source, R.id.layout_suggest_games, "field 'mLayoutGames'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentInfoDetail target = this.target;
    // A second unbind call fails here, because the first one clears target before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every view field releases the views and lets the fragment drop its layout.
    target.mTxtIntroduce = null;
    target.mTxtIntroduceExpandOrPackup = null;
    target.mTxtDetailInfoExpandOrPackup = null;
    target.mLayoutDetailInfo = null;
    target.mTxtVersionName = null;
    target.mTxtUpdate = null;
    target.mTxtIssue = null;
    target.mBannerRecyclerView = null;
    target.mRecommentRecyclerView = null;
    target.mTxtMoreGame = null;
    target.mLayoutGames = null;

    // Detaching the listeners breaks the link from each view back to the fragment through the
    // handler.
    introduceExpandOrPackupView.setOnClickListener(null);
    introduceExpandOrPackupView = null;
    detailExpandOrPackupView.setOnClickListener(null);
    detailExpandOrPackupView = null;
    moreGameView.setOnClickListener(null);
    moreGameView = null;
  }
}
