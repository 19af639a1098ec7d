/*
 * Binds the two RecyclerView fields of ActivitiesActivity to their views by id when constructed,
 * and sets them back to null on unbind. The base title bindings are handled by the superclass in
 * both steps.
 */
package com.gm88.game.activitys.games;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.gm88.game.BaseTitleActivity_ViewBinding;
import com.gm88.game.R;

public class ActivitiesActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private ActivitiesActivity target;

  @UiThread
  public ActivitiesActivity_ViewBinding(ActivitiesActivity target) {
    // With no source view given, the window's decor view is the root searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitiesActivity_ViewBinding(ActivitiesActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerActivities = Utils.findRequiredViewAsType(source, R.id.recycler_activities, "field 'mRecyclerActivities'", RecyclerView.class);
    target.mRecyclerActivitiesGame = Utils.findRequiredViewAsType(source, R.id.recycler_activities_game, "field 'mRecyclerActivitiesGame'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActivitiesActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerActivities = null;
    target.mRecyclerActivitiesGame = null;

    // This class's fields are cleared before the superclass releases its own bindings.
    super.unbind();
  }
}
