package com.gm88.game.ui.set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.adapter.ADMessageRecyclerAdapter;
import com.gm88.game.bean.BnMessageInfo;
import com.gm88.game.ui.set.presenter.MessageActivityPresenter;
import com.gm88.game.ui.set.view.IMessageActivity;
import com.gm88.game.views.DFSwipeRefreshLayout;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.gm88.game.views.OnRecyclerLoadMoreScrollListener;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.ToastHelper;

import java.util.List;

/**
 * 我的消息: the signed-in user's notices, 20 a page, pull to refresh, more pages on scrolling to
 * the end. A tapped notice opens in a dialog.
 */
public class MessageActivity extends BaseTitleActivity implements IMessageActivity {

    /**
     * The model ignores this argument, but the presenter only loads when it gets a String.
     */
    private static final String LOAD_ARG = "";

    private RecyclerView mRecyclerView;
    private DFSwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mTxtEmpty;

    private ADMessageRecyclerAdapter mAdapter;
    private MessageActivityPresenter mPresenter;
    // The model's list, as last handed to showCommentList.
    private List<BnMessageInfo> mList;

    public static void toMyMessage(Context context) {
        Intent intent = new Intent(context, MessageActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        mPresenter = new MessageActivityPresenter(this);
        mSwipeRefreshLayout.setRefreshing(true);
        mPresenter.startLoad(LOAD_ARG);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_message;
    }

    @Override
    public void setTitleMenu() {
        setTitle(R.string.message_title);
        setTitleImageLeft(R.drawable.ic_sign_back);
    }

    @Override
    public void onTitleLeftClick(View v) {
        finish();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = (DFSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mTxtEmpty = (TextView) findViewById(R.id.txt_empty);
        mTxtEmpty.setVisibility(View.GONE);

        mAdapter = new ADMessageRecyclerAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position != RecyclerView.NO_POSITION) {
                    mPresenter.clickItem(position);
                }
            }
        });
        mRecyclerView.addOnScrollListener(new OnRecyclerLoadMoreScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore() {
                if (mPresenter.hasMoreComment()) {
                    // Posted, because the adapter must not change inside a scroll callback. The
                    // footer goes again when the page arrives.
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.addFooterView();
                        }
                    });
                    mPresenter.startLoad(LOAD_ARG);
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // updateLoad empties the list the adapter shows (unless a page is still loading),
                // so the adapter is told at once.
                mPresenter.updateLoad(LOAD_ARG);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showCommentList(final List<BnMessageInfo> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mList = list;
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.setData(list);
                // Also refreshes the whole list.
                mAdapter.removeFooterView();
                if (list == null || list.isEmpty()) {
                    showEmpty(R.string.message_empty);
                } else {
                    mTxtEmpty.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void showCommentCount(String str) {
        // The screen has no place for the total; the presenter uses it to decide on more pages.
        GMLog.d(TAG, "notice count:" + str);
    }

    @Override
    public void startMessageDetail(String id) {
        if (mList == null) {
            return;
        }
        for (BnMessageInfo info : mList) {
            if (TextUtils.equals(info.getMsgId(), id)) {
                // The unread mark goes locally once the notice has been opened.
                info.setPrompt(true);
                mAdapter.notifyDataSetChanged();
                new AlertDialog.Builder(this)
                        .setTitle(info.getTitle())
                        .setMessage(info.getContent())
                        .setPositiveButton(R.string.ok, null)
                        .show();
                return;
            }
        }
    }

    @Override
    public void onLoadSucc() {
    }

    @Override
    public void showUnusualEmtpyData() {
        showLoadEnd(R.string.message_empty);
    }

    @Override
    public void showUnusnalLoadFailed() {
        showLoadEnd(R.string.load_failed);
    }

    @Override
    public void showUnusualNetworkError() {
        showLoadEnd(R.string.network_error);
    }

    /**
     * Ends a load that brought no page: the text shows in place of an empty list, or as a toast
     * over the notices already listed.
     */
    private void showLoadEnd(@StringRes final int text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.removeFooterView();
                if (mList == null || mList.isEmpty()) {
                    showEmpty(text);
                } else {
                    ToastHelper.toast(MessageActivity.this, text);
                }
            }
        });
    }

    private void showEmpty(@StringRes int text) {
        mTxtEmpty.setText(text);
        mTxtEmpty.setVisibility(View.VISIBLE);
    }
}
