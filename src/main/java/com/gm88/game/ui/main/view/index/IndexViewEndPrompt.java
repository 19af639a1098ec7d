/*
 * Footer block that only inflates a fixed layout and shows it. It takes no data, so every other
 * interface method does nothing or returns a default: 0 for the index, null for the type.
 */
package com.gm88.game.ui.main.view.index;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.gm88.game.R;

/**
 * 底部提示View
 */

public class IndexViewEndPrompt implements IndexViewParent {

    private Activity mContext;
    private View mParentView;

    public IndexViewEndPrompt(Activity context){
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflated with a null parent, so the root's layout_* attributes are not applied and the
        // container this view is added to decides its size.
        mParentView = LayoutInflater.from(mContext).inflate(R.layout.index_end_view, null);

    }

    @Override
    public View getView() {
        return mParentView;
    }

    @Override
    public void setViewIndex(int index) {

    }

    @Override
    public int getViewIndex() {
        return 0;
    }

    @Override
    public void setData(Object obj) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public String getViewType() {
        return null;
    }

    @Override
    public void setViewType(String viewType) {

    }

    @Override
    public void onDestroy() {

    }
}
