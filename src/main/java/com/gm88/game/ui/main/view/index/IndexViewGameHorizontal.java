/*
 * Shows games grouped by category as a horizontal row of category names above a horizontal row of
 * games. setData takes a map from category name to game list and records the names and one of the
 * lists; refresh then pushes these into the two adapters and sets the header from the first game.
 * Tapping a category swaps the game row to that category's list from the stored map, so setData
 * must run before any tap.
 */
package com.gm88.game.ui.main.view.index;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.bean.BnGameInfo;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_DimenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 游戏分类，横向列表
 */

public class IndexViewGameHorizontal implements IndexViewParent{

    private static final String TAG = IndexViewGameHorizontal.class.getName();
    private Activity mContext;
    private View mParentView;
    private RecyclerView mRecyclerTypeView;
    private RecyclerView mRecyclerGameView;
    private TextView mTxtGameType;
    private ADIndexGameclassifyRecyclerAdapter mAdapterGame;
    private ADIndexGameclassifyTypeRecyclerAdapter mAdapterType;
    private Map<String, List<BnGameInfo>> mGameMap;
    private List<String> mListType;
    /**
     * After setData, holds the list of the last key iterated, which is the list refresh shows
     * first.
     */
    private List<BnGameInfo> mListGames;
    private String mViewType;
    private int mIndex;

    public IndexViewGameHorizontal(Activity context){
        mContext = context;
        initView();
        mListType = new ArrayList<>();
        mListGames = new ArrayList<>();
    }

    private void initView() {

        mParentView = LayoutInflater.from(mContext).inflate(R.layout.index_info_gameclassify, null);
        mParentView.setLayoutParams(UCommUtil.getMarginLayouParams(mContext, 0, 10, 0, 0));

        mTxtGameType = (TextView) mParentView.findViewById(R.id.txt_game_typename);
        mRecyclerGameView = (RecyclerView) mParentView.findViewById(R.id.recycler_gameClassify);

        mAdapterGame = new ADIndexGameclassifyRecyclerAdapter(mContext);

        mRecyclerGameView.setAdapter(mAdapterGame);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerGameView.setLayoutManager(manager);
        mRecyclerGameView.setNestedScrollingEnabled(false);

        final int pxDis = U_DimenUtil.dip2px(mContext, 18);
        mRecyclerGameView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds an 18dp right gap after each game except the last, so the row ends flush;
                // with 4 games, positions 0 to 2 get the gap and position 3 gets none.
                if (parent.getChildLayoutPosition(view) < mRecyclerGameView.getAdapter().getItemCount() - 1) {
                    outRect.right = pxDis;
                } else {
                    outRect.right = 0;
                }
            }
        });

        //游戏类型选择
        mRecyclerTypeView = (RecyclerView) mParentView.findViewById(R.id.recycler_gameClassify_type);
        mAdapterType = new ADIndexGameclassifyTypeRecyclerAdapter(mContext);
        mRecyclerTypeView.setAdapter(mAdapterType);
        LinearLayoutManager managerType = new LinearLayoutManager(mContext);
        managerType.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerTypeView.setLayoutManager(managerType);

        mAdapterType.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mListType, whose order matches the array given to the type
                // adapter in refresh, and it needs the map stored by setData. The header text is
                // not changed by a tap.
                mAdapterGame.setData(mGameMap.get(mListType.get(position)));
                mAdapterGame.notifyDataSetChanged();
            }
        });

    }


    @Override
    public View getView() {
        return mParentView;
    }

    @Override
    public int getViewIndex() {
        return mIndex;
    }

    @Override
    public void setViewIndex(int index) {
        mIndex = index;
    }

    @Override
    public void setData(Object obj) {
        if (obj instanceof Map){
            // Unchecked cast: keys are taken as category names and values as BnGameInfo lists. A
            // non-Map argument is ignored and the earlier data is kept.
            mGameMap = (Map<String, List<BnGameInfo>>) obj;

            mListType.clear();
            // Key order follows the map's own iteration order, and mListGames ends up as the last
            // key's list. With an empty map the type list becomes empty and mListGames keeps its
            // previous value.
            for (String key : mGameMap.keySet()) {
                mListType.add(key);
                mListGames = mGameMap.get(key);
            }

        }
    }

    @Override
    public void refresh() {
        // mListType is created in the constructor, so only a null list value taken from the map
        // can stop the update here.
        if (mListGames == null || mListType == null) return;

        mAdapterType.setData(mListType.toArray());
        mAdapterType.notifyDataSetChanged();

        mAdapterGame.setData(mListGames);
        mAdapterGame.notifyDataSetChanged();
        // The header comes from the first game; an empty list leaves it as it was.
        if (!mListGames.isEmpty()) mTxtGameType.setText(mListGames.get(0).getGameType());
    }

    @Override
    public String getViewType() {
        return mViewType;
    }

    @Override
    public void setViewType(String viewType) {
        mViewType = viewType;
    }

    @Override
    public void onDestroy() {

    }
}
