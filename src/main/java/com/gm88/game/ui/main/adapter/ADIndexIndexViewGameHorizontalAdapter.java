/*
 * Supplies a single vlayout row that shows a horizontal list of type names above a horizontal list
 * of games. The constructor copies the map's keys into mListType in the map's iteration order. It
 * also leaves mListGames as the list of the last key iterated. Binding fills both inner adapters
 * from these fields and sets the heading from the first game. Tapping a type looks up that key's
 * list in the map and puts it into the game adapter. The heading text is only set at bind time.
 */
package com.gm88.game.ui.main.adapter;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gm88.game.R;
import com.gm88.game.bean.BnGameInfo;
import com.gm88.game.ui.main.view.index.ADIndexGameclassifyRecyclerAdapter;
import com.gm88.game.ui.main.view.index.ADIndexGameclassifyTypeRecyclerAdapter;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.U_DimenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 精品推荐
 */

public class ADIndexIndexViewGameHorizontalAdapter extends DelegateAdapter.Adapter<ADIndexIndexViewGameHorizontalAdapter.IndexIndexViewGameHorizontal> {

     private LinearLayoutHelper  linearLayoutHelper;
     private Activity  mContext;
     private Map<String,List<BnGameInfo>> mGameMap;
     private List<String> mListType;
    private List<BnGameInfo> mListGames;

    /**
     * The map must hold at least one key, since bind reads mListGames; the heading comes from
     * mListGames.get(0) when that list is not empty.
     */
    public ADIndexIndexViewGameHorizontalAdapter(Activity context , Map<String,List<BnGameInfo>> obj){
        // The map is kept by reference, so a type click reads whatever list the map holds for that
        // key at that moment.
        mContext = context;
        mGameMap = obj;
        mListType = new ArrayList<>();
        // Key order comes from the Map implementation passed in; that same order decides which
        // type sits at each position in the type list.
        for ( String str : mGameMap.keySet()) {
            mListType.add(str);
           // Overwritten on every pass, so after the loop this holds the list of the last key
           // iterated. It stays null if the map is empty.
           mListGames = mGameMap.get(str);
        }

    }

    @Override
    public IndexIndexViewGameHorizontal onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IndexIndexViewGameHorizontal(LayoutInflater.from(mContext).inflate(R.layout.index_info_gameclassify, parent, false));
    }

    @Override
    public void onBindViewHolder(final IndexIndexViewGameHorizontal holder, int position) {
        // Keys are passed as an Object array in mListType order, so a tapped position maps back to
        // the same key.
        holder.mAdapterType.setData(mListType.toArray());
        holder.mAdapterType.notifyDataSetChanged();
        // Each bind resets the game list to the constructor's default list, replacing any list
        // picked by an earlier type click.
        holder.mAdapterGame.setData(mListGames);
        holder.mAdapterGame.notifyDataSetChanged();
        // The heading shows the game type of the first game in the current list, if it has one.
        if (!mListGames.isEmpty()) holder.mTxtGameType.setText(mListGames.get(0).getGameType());

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
       // A new helper is created and stored on each call; the only setting is a 10dp top margin.
       linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setMargin(0, U_DimenUtil.dip2px(mContext,10), 0, 0);
        return linearLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        return 4;
    }

    @Override
    public int getItemCount() {
        // The section always has exactly one row.
        return 1;
    }

    class IndexIndexViewGameHorizontal extends RecyclerView.ViewHolder {

        TextView mTxtGameType;
        RecyclerView mRecyclerGameView;
        ADIndexGameclassifyRecyclerAdapter mAdapterGame;
        RecyclerView mRecyclerTypeView;
        ADIndexGameclassifyTypeRecyclerAdapter mAdapterType;

        public IndexIndexViewGameHorizontal(View itemView) {
            super(itemView);


            mTxtGameType = (TextView) itemView.findViewById(R.id.txt_game_typename);

            mRecyclerGameView = (RecyclerView) itemView.findViewById(R.id.recycler_gameClassify);
            // Each holder builds its own pair of inner adapters, bound to this adapter's activity.
            mAdapterGame = new ADIndexGameclassifyRecyclerAdapter(mContext);
            mRecyclerGameView.setAdapter(mAdapterGame);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerGameView.setLayoutManager(manager);
            // Turning off nested scrolling keeps this horizontal list out of the outer list's
            // nested scrolling.
            mRecyclerGameView.setNestedScrollingEnabled(false);
            // An 18dp gap, converted to pixels once and reused by the decoration below.
            final int pxDis = U_DimenUtil.dip2px(mContext, 18);
            mRecyclerGameView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Example: with 5 games, positions 0 to 3 get an 18dp right offset and
                    // position 4 gets 0, so there is no gap after the last game.
                    if (parent.getChildLayoutPosition(view) < mRecyclerGameView.getAdapter().getItemCount() - 1) {
                        outRect.right = pxDis;
                    } else {
                        outRect.right = 0;
                    }
                }
            });

            //游戏类型
            mRecyclerTypeView = (RecyclerView) itemView.findViewById(R.id.recycler_gameClassify_type);
            mAdapterType = new ADIndexGameclassifyTypeRecyclerAdapter(mContext);
            mRecyclerTypeView.setAdapter(mAdapterType);
            LinearLayoutManager managerType = new LinearLayoutManager(mContext);
            managerType.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerTypeView.setLayoutManager(managerType);

            mAdapterType.setOnItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The tapped position indexes mListType, whose order matches the array given
                    // to the type adapter. The key's list from the map becomes the game list, and
                    // the heading is left unchanged.
                    mAdapterGame.setData(mGameMap.get(mListType.get(position)));
                    mAdapterGame.notifyDataSetChanged();
                }
            });

        }
    }


}
