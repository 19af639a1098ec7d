/*
 * Runs the mobile-game search screen, which switches between three panes: a hot-keyword chip list,
 * a search-history list read from the local database, and a game result list. initData wires the
 * three adapters and their click handlers and starts the keyword request. doGetSearchHint and
 * doSearch each wrap an HTTP call in an Observable, parse the JSON reply, and deliver the data on
 * the main thread through RxUtils, tied to this activity's lifecycle. A broadcast receiver
 * registered in onCreate and removed in onDestroy pushes download progress into matching result
 * rows. Every handler that changes pane makes one pane visible and hides the other two.
 */
package com.gm88.game.activitys.games;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.adapter.ADSearchHintRecyclerAdatper;
import com.gm88.game.adapter.ADSearchHistoryRecyclerAdatper;
import com.gm88.game.adapter.LinearLayoutColorDivider;
import com.gm88.game.api.MyObserver;
import com.gm88.game.bean.BnGameInfo;
import com.gm88.game.receivers.GMReceiver;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.gm88.game.ui.main.view.index.ADIndexGamelistRecyclerAdapter;
import com.gm88.game.utils.RxExceptionHandle;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.ToastHelper;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_DimenUtil;
import com.jalravex.utils.U_KeyboardUtils;
import com.jalravex.utils.database.DBUtil;
import com.jalravex.utils.download.DownloadInfo;
import com.jalravex.utils.http.HttpInvoker;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SearchActivity手游搜索页
 */
public class SearchActivity extends BaseTitleActivity {
    private static final String TAG = SearchActivity.class.getName();

    @BindView(R.id.recycler_search_history)
    RecyclerView mRecyclerHistoryView;  //搜索历史记录
    @BindView(R.id.recycler_search_result)
    RecyclerView mRecyclerResultView;   //搜索结果
    @BindView(R.id.img_input_clear)
    ImageView mBtnClearInputView;   //清除输入框的按钮
    @BindView(R.id.btn_search)
    TextView mBtnSearchView;    //搜索按钮
    @BindView(R.id.btn_back)
    ImageView mBtnBackView; //返回按钮
    @BindView(R.id.edt_search)
    EditText mEdtSearchview;    //搜索输入框
    @BindView(R.id.recycler_search_fastlist)
    RecyclerView mRecyclerSearchHintView;    //搜索快捷信息（热词信息）
    /**
     * Visibility of the history pane is switched on this layout, never on mRecyclerHistoryView
     * itself.
     */
    @BindView(R.id.layout_game_search_history)
    View mLayoutSearchHistory;  //搜索记录的布局

    private ADIndexGamelistRecyclerAdapter mAdapterResult;//游戏搜索结果的适配器
    private ADSearchHistoryRecyclerAdatper mAdapterSearch;//搜索历史的适配器
    private ADSearchHintRecyclerAdatper mAdapterHint;//搜索热词的适配器
    /**
     * Kept in a field so onDestroy can unregister the same instance that registerDownloadReceiver
     * registered.
     */
    private GMReceiver mDownloadRecevier;//下载广播，用于监听手游列表下载情况

    /**
     * Sent as limitsize together with offset 0, so a search asks for at most the first 30 matches
     * and no later page is ever requested here.
     */
    private static final int GAME_PAGE_SIZE = 30;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        registerDownloadReceiver();
        GMLog.d(TAG," oncreatent.....sdfsdfas f...");
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_search;
    }

    @Override
    public void setTitleMenu() {

    }

    @OnClick(R.id.img_input_clear)
    void onClickClearInput(View v){
        UStatisticsUtil.onEvent(this,"CLEAR_HOMESRCH_CLICK");
        mEdtSearchview.setText("");
    }

    @OnClick(R.id.btn_search)
    void onClickSearch(View v){
        UStatisticsUtil.onEvent(this,"SRCH_HOME_CLICK");
        if (UCommUtil.isStrEmpty(mEdtSearchview.getText().toString())){
            GMLog.d(TAG,"search content is empty...!!!");
            ToastHelper.toast(this,"输入搜索内容再来试试吧 ~ ~");
            return;
        }
        if (!checkSearchHistory(mEdtSearchview.getText().toString(),DBUtil.SearchHistory.getSearchList(this))){
            DBUtil.SearchHistory.addSearch(this,mEdtSearchview.getText().toString());
        }
        doSearch(mEdtSearchview.getText().toString());
    }

    @OnClick(R.id.edt_search)
    void onClickEditClick(View v){
        showHistory();
    }

    @OnClick(R.id.btn_back)
    void onClickBack(View v){
        finish();
    }

    /**
     * Sets up the hint list, then the history list, then the result list. Each adapter is attached
     * to its RecyclerView before its listeners are set.
     */
    private void initData(){
        //设置热词
        mAdapterHint = new ADSearchHintRecyclerAdatper(this);
        mRecyclerSearchHintView.setAdapter(mAdapterHint);
        // Allows at most 4 chips per row, laid out horizontally.
        final ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(this)
                .setMaxViewsInRow(4)
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .setRowStrategy(1)
                .build();

        mRecyclerSearchHintView.setLayoutManager(chipsLayoutManager);
        // 5dp is converted to pixels once here and captured by the decoration below.
        final int margin = U_DimenUtil.dip2px(this,5);
        mRecyclerSearchHintView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Top, left and right get the margin and bottom stays 0, so the gap between chip
                // rows comes only from the top offset.
                outRect.top = margin;
                outRect.left = margin;
                outRect.right = margin;
            }
        });
        mAdapterHint.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                GMLog.d(TAG,"starto search hint......xxxxx");
                UStatisticsUtil.onEvent(SearchActivity.this,"POPWORD_AREA_HOMESRCH_CLICK");
                // Searches the tapped keyword as it is; unlike the search button, this path does
                // not add the term to history.
                doSearch(mAdapterHint.getItem(position));
            }
        });
        doGetSearchHint();/**初始化热词信息*/


        mAdapterSearch = new ADSearchHistoryRecyclerAdatper(this);
        mRecyclerHistoryView.setAdapter(mAdapterSearch);
        mRecyclerHistoryView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerHistoryView.addItemDecoration(new LinearLayoutColorDivider(this,R.color.color_divider,R.dimen.divier_height_common, 1));
        mAdapterSearch.setOnClearLinstener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Wipes the whole stored history and falls back to the hint pane; the position
                // argument is not used.
                DBUtil.SearchHistory.clearSearch(SearchActivity.this);
                mAdapterSearch.setData(null);
                mRecyclerSearchHintView.setVisibility(View.VISIBLE);
                mLayoutSearchHistory.setVisibility(View.GONE);
                mRecyclerResultView.setVisibility(View.GONE);
            }
        });
        mAdapterSearch.setOnClickSearchListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                GMLog.d(TAG,"position....:"+position);
                // The tapped position is shifted down by one before indexing the history data, so
                // position 1 reads entry 0. updateSearch is given the entry before its text is
                // searched.
                DBUtil.BnSearch bean = mAdapterSearch.getData().get(position - 1);
                DBUtil.SearchHistory.updateSearch(SearchActivity.this, bean);
                doSearch(bean.getSearchTxt());
            }
        });
        mAdapterSearch.setOnRemoveListener(new OnRecyclerItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Uses the same minus-one offset as the click handler. After the removal the list
                // is reloaded from the database rather than edited in memory.
                DBUtil.BnSearch bean = mAdapterSearch.getData().get(position - 1);
                DBUtil.SearchHistory.removeSearch(SearchActivity.this, bean);
                mAdapterSearch.setData(DBUtil.SearchHistory.getSearchList(SearchActivity.this));
                // If the last entry was removed, the screen falls back to the hint pane; otherwise
                // the history list is simply redrawn.
                if (mAdapterSearch.getData() == null || mAdapterSearch.getData().size() == 0) {
                    mRecyclerSearchHintView.setVisibility(View.VISIBLE);
                    mLayoutSearchHistory.setVisibility(View.GONE);
                    mRecyclerResultView.setVisibility(View.GONE);
                } else {
                    mAdapterSearch.notifyDataSetChanged();
                }
            }
        });

        mAdapterResult = new ADIndexGamelistRecyclerAdapter(this);
        mRecyclerResultView.setAdapter(mAdapterResult);
        mRecyclerResultView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerResultView.addItemDecoration(new LinearLayoutColorDivider(this,R.color.color_divider,R.dimen.divier_height_common, 1));
        mAdapterResult.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Result positions index the data directly, with no offset, unlike the history
                // list. The game id is passed under the "gameId" extra.
                Intent intent = new Intent(SearchActivity.this, GameInfoActivity.class);
                intent.putExtra("gameId", mAdapterResult.getData().get(position).getId());
                startActivity(intent);
            }
        });
    }

    private void showHistory() {
        // Reads history from the database on every call. With at least one entry the history pane
        // is shown, otherwise the hint pane. The soft keyboard is raised for the search field in
        // both cases.
        List<DBUtil.BnSearch> list = DBUtil.SearchHistory.getSearchList(this);
        if (list != null && list.size() > 0) {
            mAdapterSearch.setData(list);
            mAdapterSearch.notifyDataSetChanged();
            mLayoutSearchHistory.setVisibility(View.VISIBLE);
            mRecyclerSearchHintView.setVisibility(View.GONE);
            mRecyclerResultView.setVisibility(View.GONE);
        } else {
            mRecyclerSearchHintView.setVisibility(View.VISIBLE);
            mLayoutSearchHistory.setVisibility(View.GONE);
            mRecyclerResultView.setVisibility(View.GONE);
        }
        U_KeyboardUtils.showSoftInput(this, mEdtSearchview);
    }

    /**
     * 请求热词信息（快捷搜索信息）
     */
    private void doGetSearchHint(){
        Observable.create(new ObservableOnSubscribe<JSONArray>() {
            @Override
            public void subscribe(final ObservableEmitter<JSONArray> emitter) throws Exception {
                Map<String,String> params = ULocalUtil.buildParamsWithToken("system.config");
                HttpInvoker mWebInvoker = new HttpInvoker();
                // A value is emitted only when status is true and both data and data.hot_keywords
                // exist. Every other reply, and any parse error, is only logged and emits nothing,
                // so the hint list keeps whatever it already showed.
                mWebInvoker.getAsync("https://api.example/gateway/index.php/", params, new HttpInvoker.OnResponsetListener() {
                    @Override
                    public void OnResponse(String result) {
                        GMLog.d(TAG,"hint result"+result);
                        try{
                            JSONObject json = new JSONObject(result);
                            // A reply without a status field counts as a failure.
                            boolean isSucced = json.has("status")?
                                    json.getBoolean("status"):false;
                            if (isSucced){
                                if (json.has("data")){
                                    if(json.getJSONObject("data").has("hot_keywords")){
                                        emitter.onNext(json.getJSONObject("data").getJSONArray("hot_keywords"));
                                    }
                                }else{
                                    GMLog.d(TAG,"doGetSearchHint data==null");
                                }
                            }else{
                                GMLog.d(TAG,"Search failed"+"："+(json.has("errortext")?json.getString("errortext"):""));
                            }
                        }catch (Exception e){
                            GMLog.d(TAG,"do search error,",e);
                        }
                    }

                });
            }
        })
                .compose(com.gm88.game.utils.RxUtils.<JSONArray>ioTomain())
                .as(com.gm88.game.utils.RxUtils.<JSONArray>bindLifecycle(this))
                .subscribe(new MyObserver<JSONArray>() {
                    @Override
                    public void onNext(JSONArray jsonArray) {
                        // A null or empty array leaves the adapter untouched. Each element is read
                        // as a string, so ["a","b"] gives the chips a and b. If a read fails
                        // partway through, setData is skipped and no partial list is shown.
                        if (jsonArray != null && jsonArray.length() != 0){
                            List<String> hintList = new ArrayList<>();
                            try{
                                for (int i = 0;i<jsonArray.length();i++){
                                    hintList.add(jsonArray.getString(i));
                                }
                                mAdapterHint.setData(hintList);
                                mAdapterHint.notifyDataSetChanged();
                            }catch (Exception e){
                                GMLog.e(TAG,"set hint error,",e);
                            }
                        }
                    }

                    @Override
                    public void onError(RxExceptionHandle.ResponeThrowable responeThrowable) {

                    }
                });
    }

    /**
     * 请求搜索
     * @param searchContent 搜索字段
     */
    private void doSearch(final String searchContent){
        GMLog.d(TAG,"search:"+searchContent);
        // The term is written into the input box first, so taps on hints and history entries show
        // what is being searched.
        mEdtSearchview.setText(searchContent);
        Observable.create(new ObservableOnSubscribe<List<BnGameInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<BnGameInfo>> emitter) throws Exception {
                // Requests game.search with game_type 1, starting at offset 0, for GAME_PAGE_SIZE
                // items.
                Map<String,String> parameter = ULocalUtil.buildParamsWithToken("game.search");
                parameter.put("keyword",searchContent);
                parameter.put("game_type","1");
                parameter.put("offset","0");
                parameter.put("limitsize",""+GAME_PAGE_SIZE);
                UCommUtil.testMapInfo(parameter);
                HttpInvoker mWebInvoker = new HttpInvoker();
                mWebInvoker.get("https://api.example/gateway/index.php/", parameter, new HttpInvoker.OnResponsetListener() {
                    @Override
                    public void OnResponse(String result) {
                        GMLog.d(TAG,"Search result"+result);
                        try{
                            JSONObject json = new JSONObject(result);
                            boolean isSucced = json.has("status")?
                                    json.getBoolean("status"):false;
                            // When status is true, the parsed data object is passed on, or null if
                            // there is none. A false or missing status emits DataEmtpyException,
                            // and a parse error is forwarded as it is. Both error paths check
                            // isDisposed first, so nothing is signalled after the subscriber has
                            // gone.
                            if (isSucced){
                                emitter.onNext(disposeData(json.has("data")?
                                        json.getJSONObject("data"):null));
                            }else{
                                GMLog.d(TAG,"Search failed"+"："+(json.has("errortext")?json.getString("errortext"):""));
                                if (!emitter.isDisposed()){
                                    emitter.onError(new RxExceptionHandle.DataEmtpyException());
                                }
                            }
                        }catch (Exception e){
                            GMLog.d(TAG,"do search error,",e);
                            if (!emitter.isDisposed()){
                                emitter.onError(e);
                            }
                        }
                    }

                });
            }
        })
                .compose(com.gm88.game.utils.RxUtils.<List<BnGameInfo>>ioTomain())
                .as(com.gm88.game.utils.RxUtils.<List<BnGameInfo>>bindLifecycle(this))
                .subscribe(new MyObserver<List<BnGameInfo>>() {
                    @Override
                    public void onNext(List<BnGameInfo> list) {
                        // Shows the result pane and hides history and hints. An empty list still
                        // switches to the result pane.
                        mAdapterResult.setData(list);
                        mRecyclerResultView.setVisibility(View.VISIBLE);
                        mLayoutSearchHistory.setVisibility(View.GONE);
                        mRecyclerSearchHintView.setVisibility(View.GONE);
                        mAdapterResult.removeFooterView();
                    }

                    @Override
                    public void onError(RxExceptionHandle.ResponeThrowable responeThrowable) {

                    }
                });
    }

    /**
     * Converts data.result into BnGameInfo items, one per array element, in order. It returns null
     * when json is null or when any read throws, and an empty list when json has no result array.
     * Missing string fields become empty strings.
     */
    private List<BnGameInfo> disposeData(JSONObject json){
        List<BnGameInfo> list = new ArrayList<>();
        if (json != null){
            try{
                JSONArray array = json.has("result")?
                        json.getJSONArray("result"):null;
                if (array != null){
                    for (int i=0;i<array.length();i++){
                        JSONObject jsonObject = array.getJSONObject(i);
                        BnGameInfo bnGameInfo = new BnGameInfo();
                        bnGameInfo.setId(jsonObject.has("game_id")?jsonObject.getString("game_id"):"");
                        bnGameInfo.setName(jsonObject.has("title")?jsonObject.getString("title"):"");
                        bnGameInfo.setTags(jsonObject.has("tags")?jsonObject.getString("tags"):"");
                        // Both the cover and the icon come from the same image field.
                        bnGameInfo.setCoverUrl(jsonObject.has("image")?jsonObject.getString("image"):"");
                        bnGameInfo.setIconUrl(jsonObject.has("image")?jsonObject.getString("image"):"");
                        bnGameInfo.setDownloadCount(jsonObject.has("down_cnt")?jsonObject.getString("down_cnt"):"");
                        bnGameInfo.setSize(jsonObject.has("game_size")?jsonObject.getString("game_size"):"");
                        bnGameInfo.setDownUrl(jsonObject.has("down_url")?jsonObject.getString("down_url"):"");
                        // H5 is true only when game_type equals "2". A missing game_type defaults
                        // to "1", which gives false.
                        bnGameInfo.setH5((jsonObject.has("game_type")?jsonObject.getString("game_type") : "1").equals("2"));
                        bnGameInfo.setPackageName(jsonObject.has("package_name")?jsonObject.getString("package_name"):"");
                        // A missing or non-numeric versionCode counts as 0.
                        bnGameInfo.setVersionCode(UCommUtil.parseVersionCode(jsonObject));
                        bnGameInfo.setGameStatus(jsonObject.has("game_status")?jsonObject.getString("game_status"):"");
                        list.add(bnGameInfo);
                    }
                }
            }catch (Exception e){
                GMLog.e(TAG,"disposeData error,",e);
                return null;
            }
        }else{
            GMLog.d(TAG,"disposeData json==null");
            return null;
        }
        return list;
    }

    /**
     * Compares with String.equals, so matching is exact and case-sensitive. A null or empty list
     * returns false. For example, "abc" checked against a stored "ABC" returns false, and
     * onClickSearch then adds a second entry.
     */
    private boolean checkSearchHistory(String searchContent ,List<DBUtil.BnSearch> searchList){
        if (searchList == null || searchList.size() == 0){
            return false;
        }
        for (DBUtil.BnSearch bean : searchList){
            GMLog.d(TAG,"search content:"+searchContent+"xxx"+"    list content:"+bean.getSearchTxt()+"xxx");
            if (bean.getSearchTxt().equals(searchContent)){
                GMLog.d(TAG," check return true....");
                return true;
            }
        }
        return false;
    }

    private void registerDownloadReceiver(){
        // Reads the DownloadInfo extra and, if its game id is in the result adapter's key list,
        // stores it on that item and redraws only that row. Broadcasts for games not in the
        // current results are ignored. The index taken from the key list is used on getData, so
        // both lists must keep the same order.
        mDownloadRecevier = new GMReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DownloadInfo info = (DownloadInfo) intent.getSerializableExtra("downloadInfo");
                if (mAdapterResult.getKeyList().contains(info.getGameId())) {
                    int index = mAdapterResult.getKeyList().indexOf(info.getGameId());
                    BnGameInfo bean = mAdapterResult.getData().get(index);
                    bean.setDownloadInfo(info);
                    mAdapterResult.notifyItemChanged(index);
                }
            }
        };
        // Only broadcasts carrying this action string reach the receiver.
        registerReceiver(mDownloadRecevier,new IntentFilter("com.gm88.game.download.broadcast"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if a receiver was created, pairing with the registerReceiver call made
        // during onCreate.
        if (mDownloadRecevier != null){
            unregisterReceiver(mDownloadRecevier);
        }
    }
}
