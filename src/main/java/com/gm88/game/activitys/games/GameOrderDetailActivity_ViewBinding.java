/*
 * Binds the game_title view from a source view, by default the window's decor view, into
 * mLayoutTitle and clears it on unbind. Because target is nulled first, a second unbind throws.
 */
package com.gm88.game.activitys.games;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.gm88.game.BaseFullScreenActivity_ViewBinding;
import com.gm88.game.R;

public class GameOrderDetailActivity_ViewBinding extends BaseFullScreenActivity_ViewBinding {
  private GameOrderDetailActivity target;

  @UiThread
  public GameOrderDetailActivity_ViewBinding(GameOrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameOrderDetailActivity_ViewBinding(GameOrderDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // Fails, naming the field, if source has no view with R.id.game_title.
    target.mLayoutTitle = Utils.findRequiredView(source, R.id.game_title, "field 'mLayoutTitle'");
  }

  @Override
  public void unbind() {
    GameOrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutTitle = null;

    super.unbind();
  }
}
