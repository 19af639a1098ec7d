/*
 * Butter Knife binding for GameSpecialActivity. It finds the four view fields under a root view
 * and assigns them, and unbind clears them before clearing the base class's bindings. The
 * findRequired helpers throw if an id is absent or the view has the wrong type.
 */
package com.gm88.game.activitys.games;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.gm88.game.BaseTitleActivity_ViewBinding;
import com.gm88.game.R;

public class GameSpecialActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private GameSpecialActivity target;

  @UiThread
  public GameSpecialActivity_ViewBinding(GameSpecialActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameSpecialActivity_ViewBinding(GameSpecialActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRootView = Utils.findRequiredView(source, R.id.layout_root, "field 'mRootView'");
    target.mTxtIntroduce = Utils.findRequiredViewAsType(source, R.id.txt_special_introduce, "field 'mTxtIntroduce'", TextView.class);
    target.mImgBanner = Utils.findRequiredViewAsType(source, R.id.img_banner, "field 'mImgBanner'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_game_special, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GameSpecialActivity target = this.target;
    // Since the first unbind cleared target, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mTxtIntroduce = null;
    target.mImgBanner = null;
    target.mRecyclerView = null;

    super.unbind();
  }
}
