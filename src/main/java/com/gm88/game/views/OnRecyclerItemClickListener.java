package com.gm88.game.views;

import android.view.View;

/**
 * Click callback that the RecyclerView adapters call for a tapped row (or a control inside it),
 * with the view tapped and the row's adapter position.
 */
public interface OnRecyclerItemClickListener {

    void onItemClick(View view, int position);
}
