package com.gm88.game.activitys.games;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.gm88.game.BaseTitleActivity_ViewBinding;
import com.gm88.game.R;

/**
 * Binds GameSpecialListActivity's views on top of the title bar views that BaseTitleActivity_ViewBinding binds.
 */
public class GameSpecialListActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private GameSpecialListActivity target;

  @UiThread
  public GameSpecialListActivity_ViewBinding(GameSpecialListActivity target) {
    // Looks the views up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameSpecialListActivity_ViewBinding(GameSpecialListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_special, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GameSpecialListActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
