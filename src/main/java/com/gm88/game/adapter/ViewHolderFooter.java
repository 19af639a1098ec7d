/*
 * Bare view holder that only wraps the footer view it is given, with no fields or behaviour of its
 * own.
 */
package com.gm88.game.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewHolderFooter extends RecyclerView.ViewHolder {

    public ViewHolderFooter(View itemView) {
        super(itemView);
    }
}
