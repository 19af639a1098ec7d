/*
 * Fetches the home screen feed over HTTP and flattens its JSON into rows for a list view. load
 * runs the request on an IO thread, handles the reply on the main thread, and calls
 * parserIndexInfo before reporting to the iLoadCallBack. Parsing adds one object per row to
 * mContentList and records that row's view-type constant in mTypeMap under the same position: top
 * banners at 0, function shortcuts at 1, hot articles at 2, one row per server block from 3, then
 * an END row. Both collections are cleared on each load and read through the getters.
 */
package com.gm88.game.ui.main.model;

import com.gm88.game.R;
import com.gm88.game.SampleApplication;
import com.gm88.game.activitys.games.GameOrderActivity;
import com.gm88.game.activitys.games.GameSuggestDaysActivity;
import com.gm88.game.bean.BnCommonBannerInfo;
import com.gm88.game.bean.BnGameInfo;
import com.gm88.game.bean.BnHotInfo;
import com.gm88.game.bean.BnIndexBlockBannerInfo;
import com.gm88.game.bean.BnIndexHotCommendInfo;
import com.gm88.game.bean.BnIndexTodayRecommendInfo;
import com.gm88.game.bean.BnIndexTopicRecommendInfo;
import com.gm88.game.bean.BnNewsInfo;
import com.gm88.game.ui.classify.ClassifyActivity;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.gm88.game.ui.iLoadCallBack;
import com.gm88.game.ui.main.view.index.ADIndexTypeRecyclerAdapter;
import com.gm88.game.user.UserMyGameActivity;
import com.gm88.game.utils.ULocalUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.http.HttpInvoker;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance keeps its collections across loads and refills them in place, so callers holding
 * lists from the getters see them change on the next load.
 */
public class IndexModel {
    private static final String TAG = IndexModel.class.getName();
    /**
     * Block "type" values matched in parserContent; any other value gives a null row of type 0.
     */
    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_TOPIC_RECOMMEND = "topic_recommend";//专题
    public static final String TYPE_TODAY_RECOMMEND = "today_recommend";//今日推荐
    public static final String TYPE_NEW_GAME = "new_game";//新游推荐
    public static final String TYPE_NEWS_RECOMMEND = "news_recommend";//攻略，新闻推荐
    public static final String TYPE_GAME = "game";//游戏推荐


    /**
     * Banner beans from the top "banner" array; replaced only when that array is present.
     */
    private List<BnCommonBannerInfo> mIndexBanners;
    /**
     * Image URLs of mIndexBanners in the same order; this list, not the beans, becomes the row at
     * position 0.
     */
    private List<String> mBannerPics;
    /**
     * One entry per list row, of mixed kinds (lists, beans, a map, null or the string "END"), so a
     * reader must cast by the type stored in mTypeMap for that position.
     */
    public List<Object> mContentList;
    /**
     * Maps row position to view type. Keys are fixed numbers or i + 3, not taken from the list
     * size, so they match mContentList positions only when each earlier step added exactly one
     * row.
     */
    public Map<Integer,Integer> mTypeMap;

    /**
     * View types stored as mTypeMap values; 0, used for null rows, matches none of these
     * constants.
     */
    public static final int V_TYPE_TOPIC_RECOMMEND = 1;
    public static final int V_TYPE_TODAY_RECOMMEND = 2;
    public static final int V_TYPE_GAME = 3;
    public static final int V_TYPE_NEW_GAME = 4;
    public static final int V_TYPE_NEWS_RECOMMEND = 5;
    public static final int V_TYPE_BANNER = 6;
    public static final int V_TYPE_BANNER_TOP = 7;
    public static final int V_TYPE_FUNC_ITEMS = 8;
    public static final int V_TYPE_HOT = 9;
    public static final int V_TYPE_NEWS_PIC_ONE = 11;
    public static final int V_TYPE_NEWS_PIC_THREE = 12;
    public static final int V_TYPE_NEWS_RAIDER = 13;
    public static final int V_TYPE_GAME_TOP = 20;
    public static final int V_TYPE_END = 21;
    public static final int V_TYPE_LAOD_MAOR = 22;
    /**
     * Compared with each hot item's "cate_name"; items matching neither constant are dropped.
     */
    private final String HOT_CATE_NEWS = "新闻";
    private final String HOT_CATE_RAIDERS = "攻略"  ;

    /**
     * The collections are created once here and later only cleared and refilled.
     */
    public IndexModel(){
        mIndexBanners = new ArrayList<>();
        mBannerPics = new ArrayList<>();
        mContentList = new ArrayList<>();
        mTypeMap = new HashMap<>();
    }

    /**
     * Returns the same list instance that parsing refills; the argument is not read.
     */
    public List<BnCommonBannerInfo> getBannersInfo(Object mContent){
        return mIndexBanners;
    }

    public List<Object> getIndexContent() {
        return mContentList;
    }

    public Map<Integer,Integer> getTypeMap(){
        return mTypeMap;
    }

    /**
     * Both collections are cleared synchronously on the calling thread before the request starts,
     * so a view reading them sees no rows until the reply is parsed.
     */
    public void load(final iLoadCallBack callBack) {
        mContentList.clear();
        mTypeMap.clear();
        // subscribeOn(io) runs the HTTP call off the main thread; observeOn(mainThread) delivers
        // onNext and onError, and with them every callback and every row write, on the main
        // thread.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> e) throws Exception {
                // ULocalUtil builds the request parameters from the method name "index.home".
                Map<String,String> param = ULocalUtil.buildParamsWithToken("index.home");
                // The listener turns a reply body into onNext and a network failure into onError;
                // the emitter never gets onComplete, so the observer's empty onComplete is not
                // reached.
                new HttpInvoker().get("https://m.gamesite.example/gateway/index.php/", param, new HttpInvoker.OnResponsetListener() {
                    @Override
                    public void OnResponse(String result) {
                        e.onNext(result);
                    }

                    @Override
                    public void onNetworkError() {
                        e.onError(new Throwable("net work is bad"));
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String result) {
                        // Defaults to false, so a reply without "status" is treated as a failure
                        // and goes to onLoadFailed.
                        boolean status= false;
                        GMLog.d(TAG, "index result:" + result);
                        try {
                            // Malformed JSON throws here and ends in onLoadFailed with the
                            // parser's message.
                            JSONObject jsonObjectBase = new JSONObject(result);
                            if (jsonObjectBase.has("status")) status = jsonObjectBase.getBoolean("status");
                            if (status) {
                                JSONObject jsonData = null;
                                if (jsonObjectBase.has("data"))
                                    jsonData = jsonObjectBase.getJSONObject("data");
                                if (jsonData != null) {
                                    GMLog.d(TAG, "start to parser Index info ...");
                                    // The whole reply is passed because parserIndexInfo looks up
                                    // "data" itself; the rows are filled before onLoadDataSucc
                                    // runs, so the callback can read them at once.
                                    parserIndexInfo(jsonObjectBase);
                                    GMLog.d(TAG, "parser Index info done, start to show info...");
                                    // The callback gets the raw data object; an exception thrown
                                    // inside the callback is caught below and reported as
                                    // onLoadFailed.
                                    callBack.onLoadDataSucc(jsonData);
                                } else {
                                    GMLog.d(TAG,"initData error, data == null");
                                    // Reached only when "data" is absent; a "data" value that is
                                    // not an object throws in getJSONObject and goes to
                                    // onLoadFailed instead.
                                    callBack.onLoadDataEmpty();
                                }
                            } else {
                                GMLog.d(TAG, "获取首页失败：" + (jsonObjectBase.has("errortext") ? jsonObjectBase.getString("errortext") : ""));
                                // Like the log line above, a missing "errortext" gives an
                                // empty message.
                                callBack.onLoadFailed(jsonObjectBase.has("errortext") ? jsonObjectBase.getString("errortext") : "");
                            }
                        } catch (Exception e) {
                            GMLog.e(TAG,"initData error,",e);
                            // Receives failures from parsing and from the callbacks alike;
                            // getMessage may be null.
                            callBack.onLoadFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable is dropped, so every error from the Observable reaches the
                        // callback only as a network error.
                        callBack.onNetworkError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 解析首页信息
     */
    public void parserIndexInfo(JSONObject jsonObjectBase) {
        // Clearing here as well means a direct call does not stack new rows on top of an earlier
        // result.
        mContentList.clear();
        mTypeMap.clear();
        try{
            // With a null argument or no "data" key the collections stay empty.
            if (jsonObjectBase != null){
                JSONObject jsonData = null;
                if (jsonObjectBase.has("data")) jsonData = jsonObjectBase.getJSONObject("data");
                if (jsonData == null){
                    GMLog.w(TAG,"get data error...");
                }else{
                    //首页广告
                    JSONArray jsonBannerArray = null;
                    // The order of these calls sets the list order, and it has to match the fixed
                    // keys 0, 1, 2 and 3+. A missing "banner" or "hot_recommend" array fills its
                    // slot with a null row.
                    if (jsonData.has("banner")) jsonBannerArray = jsonData.getJSONArray("banner");
                    parserBanners(jsonBannerArray);
                    //功能图标
                    getFuncItems();
                    //热门推荐
                    JSONArray jsonHotList = null;
                    // getJSONArray throws if "hot_recommend" is present but not an array; the
                    // catch then leaves only rows 0 and 1.
                    if (jsonData.has("hot_recommend")) jsonHotList = jsonData.getJSONArray("hot_recommend");
                    parserHotRecommendInfo(jsonHotList);
                    //模块版块内容
                    JSONArray jsonDataArray = null;
                    if (jsonData.has("block")) jsonDataArray = jsonData.getJSONArray("block");
                    // Without a "block" array no block rows and no END row are added, so the list
                    // ends at row 2.
                    parserContent(jsonDataArray);
                }
            }
        }catch (Exception e){
            // Rows added before the failure stay in the collections.
            GMLog.e(TAG,"parserIndexInfo error,",e);
        }
    }

    /**
     * With a null array the previous banners and pictures are kept, and slot 0 gets a null row.
     */
    private void parserBanners(JSONArray jsonBannerArray){
        GMLog.d(TAG, "start to parser Banners ...");
        if (jsonBannerArray != null){
            // Old banners are discarded only once a new array is known to exist.
            mBannerPics.clear();
            mIndexBanners.clear();
            try{
                for (int j = 0; j < jsonBannerArray.length(); j++){
                    BnCommonBannerInfo banner = new BnCommonBannerInfo();
                    // Each field falls back to an empty string when its key is missing; an element
                    // that is not an object makes getJSONObject throw.
                    banner.setRequestId(jsonBannerArray.getJSONObject(j).has("id") ? jsonBannerArray.getJSONObject(j).getString("id") : "");
                    String url = jsonBannerArray.getJSONObject(j).has("image") ? jsonBannerArray.getJSONObject(j).getString("image") : "";
                    banner.setImage(url);
                    banner.setTitle(jsonBannerArray.getJSONObject(j).has("title") ? jsonBannerArray.getJSONObject(j).getString("title") : "");
                    banner.setType(jsonBannerArray.getJSONObject(j).has("type") ? jsonBannerArray.getJSONObject(j).getString("type") : "");
                    // URL and bean lists grow together, so index j in one matches index j in the
                    // other.
                    mBannerPics.add(url);
                    mIndexBanners.add(banner);
                }
                // An empty array still adds a row, holding an empty URL list.
                mContentList.add(mBannerPics);
                mTypeMap.put(0,IndexModel.V_TYPE_BANNER_TOP);
            }catch (Exception e){
                // A failure partway through keeps the banners parsed so far in both lists, but the
                // row itself is null.
                mContentList.add(null);
                mTypeMap.put(0,IndexModel.V_TYPE_BANNER_TOP);
                GMLog.e(TAG, "get banner error,", e);
            }
        }else{
            mContentList.add(null);
            mTypeMap.put(0,IndexModel.V_TYPE_BANNER_TOP);
        }
    }

    private List<ADIndexTypeRecyclerAdapter.IndexTypeBean> mTypeList;
    /**
     * Builds the shortcut items once and caches them in mTypeList; an empty cache is rebuilt. Each
     * call adds the cached list as another row and sets key 1, so a call outside parserIndexInfo
     * adds an extra row.
     */
    public List<ADIndexTypeRecyclerAdapter.IndexTypeBean> getFuncItems(){
        if (mTypeList == null || mTypeList.size()<=0){
            // Titles come from a string-array resource and are matched by index with the drawables
            // and activity classes below: title j goes with picture j and class j.
            String[] titles = SampleApplication.getAppContext().getResources().getStringArray(R.array.index_types_new);
            int[] pics = new int[]{R.drawable.index_new_game,R.drawable.index_today_game,R.drawable.index_mygame,R.drawable.index_classify,R.drawable.index_game_order};
            Class[] classes = new Class[]{GameInfoActivity.class, GameSuggestDaysActivity.class, UserMyGameActivity.class, ClassifyActivity.class, GameOrderActivity.class};
            // Unless the resource has exactly five entries, null is returned before any row or key
            // 1 is written.
            if (titles.length != pics.length || titles.length != classes.length){
                GMLog.w(TAG,"titles pics classess length is not equal...");
                return null;
            }else{
                mTypeList = new ArrayList<>();
                for (int j = 0 ;j < titles.length; j++){
                    ADIndexTypeRecyclerAdapter.IndexTypeBean item  = new ADIndexTypeRecyclerAdapter.IndexTypeBean();
                    item.setImageId(pics[j]);
                    item.setTypeName(titles[j]);
                    item.setTag(classes[j]);
                    mTypeList.add(item);
                }
            }
        }
        // The cached list itself is added as the row, not a copy.
        mContentList.add(mTypeList);
        mTypeMap.put(1,IndexModel.V_TYPE_FUNC_ITEMS);
        return mTypeList;
    }

    private void parserHotRecommendInfo(JSONArray jsonArray){
        GMLog.d(TAG, "start to parser hot infos ...");
        if (jsonArray != null){
            try{
                // Items are split into two lists by category; order inside each list follows the
                // array.
                List<BnIndexHotCommendInfo> listNews = new ArrayList<>();
                List<BnIndexHotCommendInfo> listRaiders = new ArrayList<>();
                for (int j = 0; j < jsonArray.length();j++){
                    BnIndexHotCommendInfo bnIndexHotCommendInfo = new BnIndexHotCommendInfo();
                    bnIndexHotCommendInfo.setArticleId(jsonArray.getJSONObject(j).has("article_id") ? jsonArray.getJSONObject(j).getString("article_id") : "");
                    bnIndexHotCommendInfo.setImage(jsonArray.getJSONObject(j).has("image") ? jsonArray.getJSONObject(j).getString("image") : "");
                    bnIndexHotCommendInfo.setTitle(jsonArray.getJSONObject(j).has("title") ? jsonArray.getJSONObject(j).getString("title") : "");
                    String cate_name = jsonArray.getJSONObject(j).has("cate_name") ? jsonArray.getJSONObject(j).getString("cate_name") : "";
                    // A missing cate_name becomes an empty string and, like any other unmatched
                    // category, the item is dropped.
                    if (cate_name.equals(HOT_CATE_NEWS)){
                        listNews.add(bnIndexHotCommendInfo);
                    }else if (cate_name.equals(HOT_CATE_RAIDERS)){
                        listRaiders.add(bnIndexHotCommendInfo);
                    }
                }
                BnHotInfo bnHotInfo = new BnHotInfo();
                bnHotInfo.setHotNews(listNews);
                bnHotInfo.setHotRaiders(listRaiders);
                // The row is added even when both lists are empty.
                mContentList.add(bnHotInfo);
                mTypeMap.put(2,IndexModel.V_TYPE_HOT);
                }catch (Exception e){
                    // An element that is not an object turns the whole hot row into null.
                    mContentList.add(null);
                    mTypeMap.put(2,IndexModel.V_TYPE_HOT);
                    GMLog.e(TAG, "parserHotRecommendInfo error,", e);
                }
        }else{
            mContentList.add(null);
            mTypeMap.put(2,IndexModel.V_TYPE_HOT);
        }
    }

    /**
     * Each block i gets key i + 3. With four blocks the keys are 3 to 6 and END goes to 7. A block
     * whose type matches no branch adds a null row of type 0. An exception anywhere in the loop
     * stops parsing the remaining blocks and skips the END marker.
     */
    private void parserContent(JSONArray jsonDataArray) {
        GMLog.d(TAG, "start to parser other Contents ...");
        if (jsonDataArray != null) {
            try {
                for (int i = 0; i < jsonDataArray.length(); i++) {
                    // optJSONObject returns null for an element that is not an object, so such an
                    // element gets a null row instead of throwing.
                    JSONObject jsonModule = jsonDataArray.optJSONObject(i);
                    // Offset 3 skips the fixed rows 0 to 2, so block 0 lands at key 3 and block 2
                    // at key 5.
                    int curIndex = i + 3;
                    if (jsonModule == null || !jsonModule.has("type")) {
                        mContentList.add(null);
                        mTypeMap.put(curIndex,0);
                        continue;
                    }
                    //返回的不是json对象 or "null"  添加为null
                    String strType = jsonModule.getString("type");
                    // This block title is used only by the new_game branch, as each game's type
                    // label.
                    String title = jsonModule.has("title") ? jsonModule.getString("title") : "";
                    if (strType.equals(IndexModel.TYPE_TOPIC_RECOMMEND)) {//处理专辑
                        JSONArray albumsArray = null;
                        if (jsonModule.has("data")) albumsArray = jsonModule.getJSONArray("data");
                        // An absent or empty data array gives a null row rather than an empty
                        // list.
                        if (albumsArray == null || albumsArray.length() == 0){
                            mContentList.add(null);
                            mTypeMap.put(curIndex,0);
                        }else{
                            List<BnIndexTopicRecommendInfo> albums = new ArrayList<>();
                            for (int j = 0; j < albumsArray.length(); j++) {
                                JSONObject imgObj = albumsArray.getJSONObject(j);
                                BnIndexTopicRecommendInfo image = new BnIndexTopicRecommendInfo();
                                image.setImage(imgObj.has("image") ? imgObj.getString("image") : "");
                                image.setTopicId(imgObj.has("topic_id") ? imgObj.getString("topic_id") : "");
                                albums.add(image);
                            }
                            mContentList.add(albums);
                            mTypeMap.put(curIndex,IndexModel.V_TYPE_TOPIC_RECOMMEND);
                        }
                    } else if (strType.equals(IndexModel.TYPE_TODAY_RECOMMEND)) {//处理今日推荐
                        JSONObject todayRecommendObj = null;
                        // today_recommend expects "data" to be a single object; an array here
                        // throws and ends the block loop.
                        if (jsonModule.has("data")) todayRecommendObj = jsonModule.getJSONObject("data");
                        if (todayRecommendObj == null){
                            mContentList.add(null);
                            mTypeMap.put(curIndex,0);
                        }else{
                            BnIndexTodayRecommendInfo info = new BnIndexTodayRecommendInfo();
                            info.setTitle(todayRecommendObj.has("title") ? todayRecommendObj.getString("title") : "");
                            info.setRecommendId(todayRecommendObj.has("recommend_id") ? todayRecommendObj.getString("recommend_id") : "");
                            info.setContent(todayRecommendObj.has("content") ? todayRecommendObj.getString("content") : "");
                            info.setImage1(todayRecommendObj.has("image_1") ? todayRecommendObj.getString("image_1") : "");
                            info.setImage2(todayRecommendObj.has("image_2") ? todayRecommendObj.getString("image_2") : "");
                            info.setSource(todayRecommendObj.has("source") ? todayRecommendObj.getString("source") : "");
                            info.setTime(todayRecommendObj.has("time") ? todayRecommendObj.getString("time") : "");
                            info.setCommentCnt(todayRecommendObj.has("comment_cnt") ? todayRecommendObj.getString("comment_cnt") : "");
                            mContentList.add(info);
                            mTypeMap.put(curIndex,IndexModel.V_TYPE_TODAY_RECOMMEND);
                        }
                    } else if (strType.equals(IndexModel.TYPE_BANNER)) {
                        JSONObject JSONObjectBanner = null;
                        // The block banner is likewise one object, not an array like the top
                        // banners.
                        if (jsonModule.has("data")) JSONObjectBanner = jsonModule.getJSONObject("data");
                        if (JSONObjectBanner == null){
                            mContentList.add(null);
                            mTypeMap.put(curIndex,0);
                        }else{
                            BnIndexBlockBannerInfo mBanner = new BnIndexBlockBannerInfo();
                            mBanner.setImage(JSONObjectBanner.has("image") ? JSONObjectBanner.getString("image") : "");
                            mBanner.setId(JSONObjectBanner.has("id") ? JSONObjectBanner.getString("id") : "");
                            mBanner.setType(JSONObjectBanner.has("type") ? JSONObjectBanner.getString("type") : "");
                            mContentList.add(mBanner);
                            mTypeMap.put(curIndex,IndexModel.V_TYPE_BANNER);
                        }
                    } else if (strType.equals(IndexModel.TYPE_NEWS_RECOMMEND)) {//处理新闻与攻略
                        JSONArray data = null;
                        if (jsonModule.has("data")) data = jsonModule.getJSONArray("data");
                        if (data == null || data.length() == 0 ){
                            mContentList.add(null);
                            mTypeMap.put(curIndex,0);
                        } else{
                            List<BnNewsInfo> news = new ArrayList<>();
                            for (int j = 0; j < data.length() ; j++) {
                                JSONObject contentJson = data.getJSONObject(j);
                                BnNewsInfo newEntity = new BnNewsInfo();
                                newEntity.setId(contentJson.has("id") ? contentJson.getString("id") : "");
                                JSONArray imgArray = null;
                                List<String> imgs = new ArrayList<>();
                                // Every entry of "imgs" is read as a string; a missing "imgs"
                                // leaves the URL list empty.
                                if (contentJson.has("imgs")) imgArray = contentJson.getJSONArray("imgs");
                                if (imgArray != null) {
                                    for (int k = 0; k < imgArray.length(); k++) {
                                        imgs.add(imgArray.getString(k));
                                    }
                                } else GMLog.d(TAG, "news_recommend data imgs== null");
                                newEntity.setUrls(imgs);
                                // Counts arrive as strings and go through Integer.parseInt; a
                                // missing key parses "0", but a non-numeric value throws
                                // NumberFormatException.
                                newEntity.setCommentCount(Integer.parseInt(contentJson.has("comment_cnt") ? contentJson.getString("comment_cnt") : "0"));
                                newEntity.setReadCount(Integer.parseInt(contentJson.has("view_cnt") ? contentJson.getString("view_cnt") : "0"));
                                newEntity.setPreviewContent(contentJson.has("content") ? contentJson.getString("content") : "");
                                newEntity.setTitle(contentJson.has("title") ? contentJson.getString("title") : "");
                                // Exactly three images give type 1, anything else 0: with 3 URLs
                                // the type is 1, with 2 or 4 it is 0.
                                newEntity.setType(imgs.size() == 3 ? 1 : 0);
                                news.add(newEntity);
                            }
                            mContentList.add(news);
                            mTypeMap.put(curIndex,IndexModel.V_TYPE_NEWS_RECOMMEND);
                        }
                    } else if (strType.equals(IndexModel.TYPE_GAME)) {//处理游戏数据
                        // Read from the same key as title above; every game in this block gets it
                        // as its type label.
                        String game_title = jsonModule.has("title") ? jsonModule.getString("title") : "";
                        JSONArray gameArray = null;
                        if (jsonModule.has("data")) gameArray = jsonModule.getJSONArray("data");
                        if (gameArray == null || gameArray.length() == 0 ){
                            mContentList.add(null);
                            mTypeMap.put(curIndex,0);
                        } else{
                            List<BnGameInfo> games = new ArrayList<>();
                            List<String> keys = new ArrayList<>();
                            for (int i1 = 0; i1 < gameArray.length(); i1++) {
                                JSONObject gameObject = gameArray.getJSONObject(i1);
                                BnGameInfo game = new BnGameInfo();
                                game.setId(gameObject.has("game_id") ? gameObject.getString("game_id") : "");
                                game.setName(gameObject.has("title") ? gameObject.getString("title") : "");
                                game.setTags(gameObject.has("tags") ? gameObject.getString("tags") : "");
                                game.setSize(gameObject.has("game_size") ? gameObject.getString("game_size") : "");
                                game.setDownloadCount(gameObject.has("down_cnt") ? gameObject.getString("down_cnt") : "");
                                game.setIconUrl(gameObject.has("image") ? gameObject.getString("image") : "");
                                game.setGameType(game_title);
                                game.setDownUrl(gameObject.has("down_url") ? gameObject.getString("down_url") : "");
                                game.setPackageName(gameObject.has("package_name") ? gameObject.getString("package_name") : "");
                                // A missing game_type defaults to "1"; only "2" marks the game as
                                // H5.
                                String type = gameObject.has("game_type") ? gameObject.getString("game_type") : "1";
                                game.setH5(type.equals("2"));
                                // keys stays index-aligned with games, one id per game, and both
                                // go to ULocalUtil after the row is stored.
                                keys.add(game.getId());
                                games.add(game);
                            }
                            mContentList.add(games);
                            mTypeMap.put(curIndex,IndexModel.V_TYPE_GAME);
                            // Runs after the row and key are written, so an exception thrown here
                            // leaves this game row in place and is handled by the catch below.
                            ULocalUtil.checkAndSetGameList(SampleApplication.getAppContext(), games, keys);
                        }
                    } else if (strType.equals(IndexModel.TYPE_NEW_GAME)) {//处理新游
                        JSONObject jsonForNey = null;
                        if (jsonModule.has("data")) jsonForNey = jsonModule.getJSONObject("data");
                        if (jsonForNey == null){
                            mContentList.add(null);
                            mTypeMap.put(curIndex,0);
                        }else{
                            // LinkedHashMap keeps the groups in the order keys() returns them.
                            Map<String, List<BnGameInfo>> map = new LinkedHashMap<>();
                            Iterator<String> it = jsonForNey.keys();
                            while (it.hasNext()){
                                String key = it.next();
                                // Every value under "data" must be an array of game objects; any
                                // other value throws.
                                JSONArray array = jsonForNey.getJSONArray(key);
                                List<BnGameInfo> games = new ArrayList<>();
                                for (int i1 = 0; i1 < array.length(); i1++) {
                                    JSONObject gameObject = array.getJSONObject(i1);
                                    BnGameInfo game = new BnGameInfo();
                                    game.setId(gameObject.has("game_id") ? gameObject.getString("game_id") : "");
                                    game.setName(gameObject.has("title") ? gameObject.getString("title") : "");
                                    game.setTags(gameObject.has("tags") ? gameObject.getString("tags") : "");
                                    game.setSize(gameObject.has("game_size") ? gameObject.getString("game_size") : "");
                                    // Games here get the block title as their type; download URL,
                                    // package name and the H5 flag are left unset.
                                    game.setGameType(title);
                                    game.setDownloadCount(gameObject.has("down_cnt") ? gameObject.getString("down_cnt") : "");
                                    game.setIconUrl(gameObject.has("image") ? gameObject.getString("image") : "");
                                    games.add(game);
                                }
                                map.put(key,games);
                            }
                            mContentList.add(map);
                            mTypeMap.put(curIndex,IndexModel.V_TYPE_NEW_GAME);
                        }
                    } else {
                        // Reached for any "type" string that matches none of the six constants.
                        mContentList.add(null);
                        mTypeMap.put(curIndex,0);
                    }
                }
                // The END row follows the last block; with an empty block array it lands at key 3.
                mContentList.add("END");
                mTypeMap.put(jsonDataArray.length() + 3,IndexModel.V_TYPE_END);
            } catch (Exception e) {
                // Rows for blocks parsed before the failure remain in the collections.
                GMLog.e(TAG, "parser index info Content error,", e);
            }
        }
    }

    /**
     * Logs each position with its view type; HashMap iteration does not follow key order.
     */
    private void testMapInfo(){
        for (int i : mTypeMap.keySet()){
            GMLog.d(TAG,"type info  index:"+ i + "     type:" + mTypeMap.get(i) );
        }
    }
}
