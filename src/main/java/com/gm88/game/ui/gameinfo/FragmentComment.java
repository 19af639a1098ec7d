/*
 * Tab listing a game's comments, with paging, rating and live updates. The first onCreateView runs
 * init, which builds the list, registers a broadcast receiver that triggers updateLoad, and
 * creates a main-thread Handler that other screens reach through the static handler field to push
 * edited or deleted comments. GameInfoCommentPresenter delivers pages to showCommentList and the
 * total to showCommentCount. A rating picked in the adapter is only remembered; onDestroy posts it
 * to the server, unregisters the receiver and hands the static handler to another live instance.
 */
package com.gm88.game.ui.gameinfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gm88.game.bean.BnCommentInfo;
import com.gm88.game.bean.BnGameInfo;
import com.gm88.game.receivers.GMReceiver;
import com.gm88.game.ui.gameinfo.adapter.ADGameInfoCommentAdapter;
import com.gm88.game.ui.gameinfo.presenter.GameInfoCommentPresenter;
import com.gm88.game.ui.gameinfo.reply.GameCommentReply;
import com.gm88.game.ui.gameinfo.view.IGameInfoCommentView;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.OnRecyclerLoadMoreScrollListener;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.http.HttpInvoker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FragmentComment extends BaseFragment implements IGameInfoCommentView{

    /**
     * Message codes for handler: REPLYCABK swaps in the updated comment carried in msg.obj, and
     * DELBNCOMMENTINFO removes it; in both cases msg.obj must be a BnCommentInfo.
     */
    public static final int REPLYCABK = 0;
    public static final int DELBNCOMMENTINFO = 1;
    /**
     * Static and reassigned whenever init runs, and on destroy, so it points at the newest live
     * instance's adapter.
     */
    public static Handler handler;
    /**
     * Holds the handler of each instance whose init has run and that is not yet destroyed, in
     * creation order, so onDestroy can pick a fallback owner for handler.
     */
    private static final List<Handler> sHandlers = new ArrayList<>();
    private Handler mHandler;
    private BnGameInfo  bnGameInfo;

    public void setBnGameInfo(BnGameInfo bnGameInfo) {
        this.bnGameInfo = bnGameInfo;
    }

    public BnGameInfo getBnGameInfo() {
        return bnGameInfo;
    }



    RecyclerView mRecyclerView;
    private GameInfoCommentPresenter mPresenter;
    private ADGameInfoCommentAdapter mAdapter;
    private String mGameId;
    /**
     * Last rating the user chose. 0 means none, and only a positive value is submitted on destroy.
     */
    private float mRatingCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup and the first load run once per instance, and both the adapter and startLoad read
        // mGameId here, so setGameId must be called first.
        if (null == mRecyclerView){
            mRecyclerView = new RecyclerView(getContext());
            mPresenter = new GameInfoCommentPresenter(this);
            init();
            //获取评论信息
            mPresenter.startLoad(mGameId);
        }
        // A cached view still attached to an old container is detached first, because Android
        // refuses to add a view that already has a parent.
        ViewGroup parent = (ViewGroup) mRecyclerView.getParent();
        if (null != parent){
            parent.removeView(mRecyclerView);
        }
        return mRecyclerView;
    }

    private void init() {
        mAdapter = new ADGameInfoCommentAdapter(getContext());
        mAdapter.setmGameid(mGameId);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);
        mRecyclerView.addOnScrollListener(new OnRecyclerLoadMoreScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore() {
                //加载更多评论
                if(mPresenter.hasMoreComment()){
                    mAdapter.addFooterView();
                    mPresenter.startLoad(mGameId);
                }
            }
        });
        mAdapter.setOnRatingBarChangeListener(new ADGameInfoCommentAdapter.OnRatingBarChangeListener() {

            @Override
            public void onRatingChange(float RatingCount) {
                GMLog.d(TAG,"用户选择的评分："+ RatingCount+",准备发送评分");
                // The rating is only stored here and sent once on destroy, so moving the stars
                // several times produces a single request carrying the last value.
                mRatingCount = RatingCount;
            }

            @Override
            public void onReply(BnCommentInfo check) {
                Intent intent = new Intent(getContext(), GameCommentReply.class);
                intent.putExtra("commentid",check);
                intent.putExtra("gameinfo",bnGameInfo);
                getContext().startActivity(intent);
            }

            @Override
            public void onCommentLike(final BnCommentInfo bnCommentInfo) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.replaceBnCommentInfo(bnCommentInfo);
                    }
                });

            }

        });
        // Any "com.gm88.game.updatecomment" broadcast reloads the comments through updateLoad, and
        // the presenter is recreated first if it is missing.
        update  = new GMReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mPresenter == null) mPresenter = new GameInfoCommentPresenter(FragmentComment.this);
                mPresenter.updateLoad(mGameId);
            }
        };
        getActivity().registerReceiver(update,new IntentFilter("com.gm88.game.updatecomment"));
        // This handler is created on the main thread, so messages from other screens are handled
        // where the adapter can be changed.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case REPLYCABK:
                        mAdapter.replaceBnCommentInfo( (BnCommentInfo) msg.obj);
                        mAdapter.notifyDataSetChanged();
                        break;
                    case DELBNCOMMENTINFO:
                        //删除评论
                        mAdapter.delBnCommentInfo( (BnCommentInfo) msg.obj);
                        mAdapter.notifyDataSetChanged();
                        break;
                }
            }
        };
        sHandlers.add(mHandler);
        handler = mHandler;
    }
    private GMReceiver update;

    public FragmentComment setGameId(String gameId){
        mGameId = gameId;
        return this;
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    @Override
    public void showCommentList(final List<BnCommentInfo> list) {
        // Adapter changes are posted to the UI thread, and the footer is removed only after the
        // new data is set.
        getActivity().runOnUiThread( new Runnable() {
            @Override
            public void run() {
                mAdapter.setData(list);
                mAdapter.setGameScore(mPresenter.getGameSocre());
                mAdapter.removeFooterView();
                mAdapter.notifyDataSetChanged();
            }
        } );
    }

    @Override
    public void showCommentCount(String count) {
        // Only a GameInfoActivity host shows the count; under any other activity the count is
        // dropped.
        if (getActivity() instanceof GameInfoActivity){
            GameInfoActivity ac = (GameInfoActivity) getActivity();
            ac.showCommentCount(count);

        }
    }

    @Override
    public void onLoadSucc() {

    }

    @Override
    public void showUnusualEmtpyData() {

    }

    @Override
    public void showUnusnalLoadFailed() {
    }

    @Override
    public void showUnusualNetworkError() {
    }

    private long time;


    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(update);
        sHandlers.remove(mHandler);
        // If the destroyed instance owned handler, ownership passes to the newest remaining
        // instance, e.g. with A and B alive and B destroyed, handler becomes A's.
        if (handler == mHandler && !sHandlers.isEmpty()) {
            handler = sHandlers.get(sHandlers.size() - 1);
        }
        if (mRatingCount > 0){
            UStatisticsUtil.onEvent(getContext(), "SUBMIT_SCORE_GAMEDELT_CMT_CLICK");
            commintRatingChange();
        }
        super.onDestroy();
    }
    private void commintRatingChange() {
        // The request uses token-bearing params for the game.score method plus game_id and the
        // score as text, e.g. 4.5f is sent as "4.5"; the response is only logged.
        Map<String, String> buildParamsWithToken = ULocalUtil.buildParamsWithToken("game.score");
        buildParamsWithToken.put("game_id", mGameId);
        buildParamsWithToken.put("score", String.valueOf(mRatingCount));
        HttpInvoker httpInvoker = new HttpInvoker();
        httpInvoker.postAsync("https://api.example/gateway/index.php/", buildParamsWithToken, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                GMLog.d(TAG, result);
            }
        });
    }
}
