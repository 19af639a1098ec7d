/*
 * Binds the two RecyclerView fields of a GameClassifyActivity to the views with the matching ids,
 * on top of what the base title binding does, and clears them again on unbind. The one-argument
 * constructor looks the views up under the window's decor view.
 */
package com.gm88.game.activitys.games;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.gm88.game.BaseTitleActivity_ViewBinding;
import com.gm88.game.R;

public class GameClassifyActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private GameClassifyActivity target;

  @UiThread
  public GameClassifyActivity_ViewBinding(GameClassifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameClassifyActivity_ViewBinding(GameClassifyActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerTypes = Utils.findRequiredViewAsType(source, R.id.recycler_game_suggest_type, "field 'mRecyclerTypes'", RecyclerView.class);
    target.mRecyclerGames = Utils.findRequiredViewAsType(source, R.id.recycler_game_list, "field 'mRecyclerGames'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GameClassifyActivity target = this.target;
    // This throws on a second unbind, because the first call sets target to null before it clears
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerTypes = null;
    target.mRecyclerGames = null;

    super.unbind();
  }
}
