/*
 * Game category screen with a chip grid of categories above a paged game list. onCreate builds
 * both recyclers, seeds the categories from intent extras with an "all games" entry in front,
 * picks the selected chip and requests the first page. Tapping a chip bumps mRequestSeq, empties
 * the list and refetches. Scrolling to the end shows a footer and fetches the next page from the
 * current count, using the remembered category and keyword. Responses from an older sequence are
 * dropped, and parsed games are appended. Every other response, including errors, ends by sending
 * MSG_UPDATE_GAME through mHandler, which removes the footer; a parse error inside disposeData
 * does not. A broadcast receiver, registered in onCreate and unregistered in onDestroy, refreshes
 * the download state of matching rows.
 */
package com.gm88.game.activitys.games;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.adapter.ADGameListAdatper;
import com.gm88.game.adapter.ADTypeTextRecyclerAdapter;
import com.gm88.game.adapter.LinearLayoutColorDivider;
import com.gm88.game.bean.BnClassifyInfo;
import com.gm88.game.bean.BnGameInfo;
import com.gm88.game.receivers.GMReceiver;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.gm88.game.user.UserDownloadManagerActivity;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.gm88.game.views.OnRecyclerLoadMoreScrollListener;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_DimenUtil;
import com.jalravex.utils.download.DownloadInfo;
import com.jalravex.utils.http.HttpInvoker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏分类页面
 */
public class GameClassifyActivity extends BaseTitleActivity {

    public static final String INTENT_CATE_ID = "cateId";
    /**
     * The caller's index counts from the first supplied type, and initData adds one to it because
     * "all games" is inserted at position 0.
     */
    public static final String INTENT_SELECTED_INDEX = "selectedIndex";
    public static final String INTENT_TYPE_LIST = "typeList";
    /**
     * Sent as limitsize on every request, while the offset comes from the adapter's current count.
     */
    private static final int GAME_PAGE_SIZE = 30;
    private static final String TAG = GameClassifyActivity.class.toString();
    public static final String INTENT_KEYWORD = "keyword";
    public static final String INTENT_TITLE = "title";
    @BindView(R.id.recycler_game_suggest_type)
    RecyclerView mRecyclerTypes;
    @BindView(R.id.recycler_game_list)
    RecyclerView mRecyclerGames;
    private ADTypeTextRecyclerAdapter mAdapterType;
    private ADGameListAdatper mAdapterGame;
    /**
     * Holds the intent index plus one; a missing extra gives -1 + 1 = 0, which is the "all games"
     * entry.
     */
    private int mSelectedIndex;
    private ArrayList<BnClassifyInfo> mTypeList;
    /**
     * The chip currently marked selected; it is cleared before another chip takes its place, so
     * one chip is normally highlighted.
     */
    private BnClassifyInfo mTempBean;
    /**
     * Stored by every getData call so onLoadMore can request the next page of the same query.
     */
    private String mCurrentCateId;
    private String mCurrentKeyword;
    /**
     * Incremented on each chip tap and captured by every request. For example, a request sent at 3
     * is ignored if a tap has since raised the value to 4.
     */
    private volatile int mRequestSeq;
    private GMReceiver mDownloadRecevier;
    /**
     * Sent as game_type on every request; it becomes "2" only when the intent's category id is
     * "2".
     */
    private String gametype = "1";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRecyclerView();
        initData();
        registerDownloadReceiver();//注册广播，刷新下载信息
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_classify;
    }

    private String mCateId;
    private BnClassifyInfo bnClassifyInfo;
    private String mKeyWord;

    @Override
    public void setTitleMenu() {
        setTitleImageLeft(R.drawable.ic_sign_back);
        setTitleImageRight(R.drawable.ic_share);
        setTitleImageRightTwo(R.drawable.ic_download);
    }

    @Override
    public void onTitleLeftClick(View view) {
        finish();
    }

    @Override
    public void onTitleRightClick(View view) {

    }

    @Override
    public void onTitleRightTwoClick(View view) {
        Intent intent = new Intent(this, UserDownloadManagerActivity.class);
        startActivity(intent);
    }

    private void initRecyclerView() {
        mAdapterType = new ADTypeTextRecyclerAdapter(this);
        mRecyclerTypes.setAdapter(mAdapterType);
        // Chips flow vertically, at most four to a row.
        ChipsLayoutManager manager = ChipsLayoutManager.newBuilder(this).setMaxViewsInRow(4).setOrientation(RecyclerView.VERTICAL).setRowStrategy(1).build();
        mRecyclerTypes.setLayoutManager(manager);

        // Converted once from 5dp to pixels and applied to the top, left and right of each chip,
        // but not the bottom.
        final int margin = U_DimenUtil.dip2px(this, 5);
        mRecyclerTypes.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = margin;
                outRect.left = margin;
                outRect.right = margin;
            }
        });
        mAdapterType.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mTempBean != null) {
                    mTempBean.setSelected(false);
                }
                mTempBean = mAdapterType.getItem(position);
                mTempBean.setSelected(true);
                setTitle(mTempBean.getTitle());
                mAdapterType.notifyDataSetChanged();
                // The sequence is raised before the list is cleared, so any page still in flight
                // for the old chip is discarded.
                mRequestSeq++;
                // The list is emptied first, so the offset getData reads from getCount starts from
                // the emptied list rather than the previous category's rows.
                mAdapterGame.setData(null);
                mAdapterGame.notifyDataSetChanged();
                mRecyclerGames.scrollToPosition(0);
                // The adapter holds mTypeList, so the position maps to the same entry. The keyword
                // is dropped, and the prepended "all" entry was created without a category id.
                getData(mTypeList.get(position).getCateId(), null);
            }
        });

        mAdapterGame = new ADGameListAdatper(this);
        mRecyclerGames.setAdapter(mAdapterGame);
        mRecyclerGames.addItemDecoration(new LinearLayoutColorDivider(this, R.color.color_divider, R.dimen.divier_height_common, 1));
        mRecyclerGames.setLayoutManager(new LinearLayoutManager(this));
        mAdapterGame.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                GMLog.d(TAG, "on item click...");
                Intent intent = new Intent(GameClassifyActivity.this, GameInfoActivity.class);
                // The detail screen receives the game's id under the key "gameId".
                intent.putExtra("gameId", mAdapterGame.getItem(position).getId());
                startActivity(intent);
            }
        });

        // The cast relies on the LinearLayoutManager set just above, so the manager must be set
        // before this listener is added.
        mRecyclerGames.addOnScrollListener(new OnRecyclerLoadMoreScrollListener((LinearLayoutManager) mRecyclerGames.getLayoutManager()) {
            @Override
            public void onLoadMore() {
                // The footer stays visible while the page loads. It is removed through
                // MSG_UPDATE_GAME after any response, even when the page is empty.
                mAdapterGame.addFooterView();
                getData(mCurrentCateId, mCurrentKeyword);
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        mCateId = intent.getStringExtra(INTENT_CATE_ID);
        // Category id "2" switches every later request to game_type "2" for the life of the
        // screen.
        if (mCateId != null && mCateId.equals("2")) {
            gametype = "2";
        }
        mSelectedIndex = intent.getIntExtra(INTENT_SELECTED_INDEX, -1) + 1;
        // With no list extra, only the "all games" entry will exist.
        mTypeList = intent.getParcelableArrayListExtra(INTENT_TYPE_LIST);
        if (mTypeList == null) {
            mTypeList = new ArrayList<>();
        }
        BnClassifyInfo bean = new BnClassifyInfo();
        bean.setTitle(getResources().getString(R.string.classify_all_game));
        // Inserting at 0 shifts every supplied type by one, which the +1 on the selected index
        // makes up for.
        mTypeList.add(0, bean);
        if (intent.hasExtra(INTENT_KEYWORD)) {
            mKeyWord = intent.getStringExtra(INTENT_KEYWORD);
        }
        setTitle(intent.getStringExtra(INTENT_TITLE));
        mAdapterType.setData(mTypeList);
        //根据选择，标记是否选中
        if (intent.hasExtra(INTENT_TITLE)) {
            //点此游戏过来
            if (intent.getStringExtra(INTENT_TITLE).equals(getResources().getString(R.string.classify_click_Play))) {
                // The loops do not break, so every entry with a matching title is marked selected,
                // and the last match becomes mTempBean.
                for (BnClassifyInfo bnClassifyInfo : mTypeList) {
                    // When the title extra equals the click-play string, the entry with this
                    // literal title is selected instead of one matching the title.
                    if (bnClassifyInfo.getTitle().equals("H5游戏")) {
                        mTempBean = bnClassifyInfo;
                        mTempBean.setSelected(true);
                    }
                }
            }
            //其它
            else {
                for (BnClassifyInfo bnClassifyInfo : mTypeList) {
                    if (bnClassifyInfo.getTitle().equals(intent.getStringExtra(INTENT_TITLE))) {
                        mTempBean = bnClassifyInfo;
                        mTempBean.setSelected(true);
                    }
                }
            }
        }
        // If no title matched, the shifted index is used; it must be below the list size, or get
        // throws.
        if (mSelectedIndex > -1 && mTempBean == null) {
            mTempBean = mTypeList.get(mSelectedIndex);
            mTempBean.setSelected(true);
        }
        mAdapterType.notifyDataSetChanged();
        // The first request uses the intent's category id and keyword, which may differ from the
        // highlighted chip.
        getData(mCateId, mKeyWord);//获取游戏列表信息
    }

    /**
     * 获取游戏列表信息
     *
     * @param cateid
     * @param keyword
     */
    private void getData(String cateid, String keyword) {
        // The base map carries the game.search action, and each page adds type, offset, size and
        // optional filters.
        Map<String, String> parameter = ULocalUtil.buildParamsWithToken("game.search");
        parameter.put("game_type", gametype);
        // For example, the first page sends offset 0; after 30 games have been appended, the next
        // sends 30.
        parameter.put("offset", "" + mAdapterGame.getCount());
        parameter.put("limitsize", "" + GAME_PAGE_SIZE);
        // Empty category or keyword values are left out of the request rather than sent blank.
        if (!UCommUtil.isStrEmpty(cateid)) {
            parameter.put("cate_id", cateid);
        }
        if (!UCommUtil.isStrEmpty(keyword)) {
            parameter.put("keyword", keyword);
        }
        // Load-more pages reuse this category and keyword.
        mCurrentCateId = cateid;
        mCurrentKeyword = keyword;
        // Captured now, then compared when the response arrives, to tell whether a chip tap has
        // superseded this request.
        final int requestSeq = mRequestSeq;
        new HttpInvoker().getAsync("https://gateway.example/gateway/index.php/", parameter, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                // A stale response returns before any parsing or footer message, so it cannot add
                // rows to the new category.
                if (requestSeq != mRequestSeq) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    boolean status;
                    if (json.has("status")) {
                        status = json.getBoolean("status");
                    } else {
                        status = false;
                    }
                    // Each non-success path below sends MSG_UPDATE_GAME itself; on success,
                    // disposeData sends the message after appending.
                    if (status) {
                        JSONObject data;
                        if (json.has("data")) {
                            data = json.getJSONObject("data");
                        } else {
                            data = null;
                        }
                        if (data != null) {
                            disposeData(data);
                        } else {
                            GMLog.d(TAG, "getData data == null");
                            mHandler.sendEmptyMessage(MSG_UPDATE_GAME);
                        }
                    } else {
                        GMLog.d(TAG, "获取全部游戏失败：" + (json.has("errortext") ? json.getString("errortext") : ""));
                        mHandler.sendEmptyMessage(MSG_UPDATE_GAME);
                    }
                } catch (Exception e) {
                    GMLog.e(TAG, "getData", e);
                    mHandler.sendEmptyMessage(MSG_UPDATE_GAME);
                }
            }
        });
    }

    /**
     * 处理接口获取数据
     *
     * @param jsonObject
     */
    private void disposeData(JSONObject jsonObject) {
        // The games and their ids are built in the same order, so index i of keyList always refers
        // to index i of list.
        List<BnGameInfo> list = new ArrayList<>();
        List<String> keyList = new ArrayList<>();
        try {
            JSONArray array;
            if (jsonObject.has("result")) {
                array = jsonObject.getJSONArray("result");
            } else {
                array = null;
            }
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws for a non-object entry, which aborts the whole page
                    // before anything is appended.
                    JSONObject json = array.getJSONObject(i);
                    BnGameInfo bnGameInfo = new BnGameInfo();
                    bnGameInfo.setId(json.has("game_id") ? json.getString("game_id") : "");
                    bnGameInfo.setName(json.has("title") ? json.getString("title") : "");
                    bnGameInfo.setTags(json.has("tags") ? json.getString("tags") : "");
                    bnGameInfo.setSize(json.has("game_size") ? json.getString("game_size") : "");
                    bnGameInfo.setDownloadCount(json.has("down_cnt") ? json.getString("down_cnt") : "");
                    // The single image field is used for both the cover and the icon.
                    bnGameInfo.setCoverUrl(json.has("image") ? json.getString("image") : "");
                    bnGameInfo.setIconUrl(json.has("image") ? json.getString("image") : "");
                    bnGameInfo.setDownUrl(json.has("down_url") ? json.getString("down_url") : "");
                    // A missing game_type counts as "1"; only "2" marks the game as H5.
                    String gameType = json.has("game_type") ? json.getString("game_type") : "1";//1代表app，2代表H5
                    bnGameInfo.setH5(gameType.equals("2"));
                    bnGameInfo.setPackageName(json.has("package_name") ? json.getString("package_name") : "");
                    // A missing or non-numeric versionCode counts as 0.
                    bnGameInfo.setVersionCode(UCommUtil.parseVersionCode(json));

                    keyList.add(json.has("game_id") ? json.getString("game_id") : "");
                    list.add(bnGameInfo);
                }
            }
            // The parsed games and their ids are handed to ULocalUtil before they reach the
            // adapter.
            ULocalUtil.checkAndSetGameList(this, list, keyList);
            mAdapterGame.addData(list);
            // what = 0 equals MSG_UPDATE_GAME, so this message removes the load-more footer.
            Message message = new Message();
            message.what = 0;
            mHandler.sendMessage(message);
        } catch (Exception e) {
            GMLog.e(TAG, "disposeData error,", e);
        }
    }

    /**
     * 在接受到服务器返回的安装包数据后关闭footerView
     */
    private static final int MSG_UPDATE_GAME = 0;

    /**
     * Created on the thread that builds the activity with the default Looper, so footer removal
     * runs there no matter which thread the HTTP callback uses.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_GAME:
                    mAdapterGame.removeFooterView();
                    break;
            }
        }
    };

    /**
     * 注册广播，刷新下载信息
     */
    private void registerDownloadReceiver() {
        mDownloadRecevier = new GMReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only broadcasts that carry a downloadInfo extra fit here; the game id inside it
                // selects the row.
                DownloadInfo downloadInfo = (DownloadInfo) intent.getSerializableExtra("downloadInfo");
                if (mAdapterGame != null && mAdapterGame.getKeyList().contains(downloadInfo.getGameId())) {
                    // The position from the adapter's key list indexes the adapter's data, so both
                    // lists must keep the same order.
                    int position = mAdapterGame.getKeyList().indexOf(downloadInfo.getGameId());
                    mAdapterGame.getData().get(position).setDownloadInfo(downloadInfo);
                    updateDownloadInfo(position);
                }
            }
        };
        // Only broadcasts with this exact action reach the receiver.
        registerReceiver(mDownloadRecevier, new IntentFilter("com.gm88.game.download.broadcast"));
    }

    private void updateDownloadInfo(int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so only
        // on-screen rows are redrawn here; the new info is already stored on the data item either
        // way.
        ADGameListAdatper.ViewHolderGameList holder = (ADGameListAdatper.ViewHolderGameList) mRecyclerGames.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.btnDownload.setGameInfo(mAdapterGame.getData().get(position));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only if registration created it.
        if (mDownloadRecevier != null) {
            unregisterReceiver(mDownloadRecevier);
        }
    }

    /**
     * Removes the footer of a weakly held adapter when it receives MSG_UPDATE_GAME, so the handler
     * does not keep the adapter reachable.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ADGameListAdatper> mADGameListAdatper;

        private MyHandler(ADGameListAdatper adatper) {
            mADGameListAdatper = new WeakReference<>(adatper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_UPDATE_GAME:
                    // get returns null once the adapter has been collected.
                    ADGameListAdatper mAdapter = mADGameListAdatper.get();
                    mAdapter.removeFooterView();
                    break;
            }
        }
    }
}
