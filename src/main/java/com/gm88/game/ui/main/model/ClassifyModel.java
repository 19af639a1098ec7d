/*
 * Fetches the game category page from the server and hands its "data" object to an iLoadCallBack.
 * The caller then passes that object to the getters, which each parse one part of it. Those parts
 * are the top recommended game, the four entry tiles and the category list. Each getter parses
 * once and keeps its result. After that the data argument is ignored, apart from the retries noted
 * on each method.
 */
package com.gm88.game.ui.main.model;

import com.gm88.game.activitys.games.GameClassifyActivity;
import com.gm88.game.activitys.games.GameSpecialListActivity;
import com.gm88.game.activitys.games.GameSuggestDaysActivity;
import com.gm88.game.bean.BnClassifyInfo;
import com.gm88.game.bean.BnGameInfo;
import com.gm88.game.ui.iLoadCallBack;
import com.gm88.game.utils.ULocalUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.http.HttpInvoker;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * get datas from server.
 *
 */
public class ClassifyModel {
    private static final String TAG = ClassifyModel.class.getName();
    private final String TOP_GAME_KEY = "game";
    private final String TOP_GAME_KEY_ID = "game_id";
    private final String TOP_GAME_KEY_TITLE = "title";
    private final String TOP_GAME_KEY_CONTENT = "content";
    private final String TOP_GAME_KEY_ICON = "image";

    private final String TABLE_KEY = "table";
    private final String TABLE_KEY_IMG  = "img";
    private final String TABLE_KEY_TITLE = "title";
    private final String TABLE_KEY_SORT = "sort";

    private final String CATES_KEY = "cates";
    private final String CATES_KEY_IMG = "image";
    private final String CATES_KEY_TITLE = "title";
    private final String CATES_KEY_ID = "cate_id";

    private ArrayList<BnClassifyInfo> mCates;
    private BnGameInfo mTopGameInfo;
    private BnClassifyInfo mTypeOne;
    private BnClassifyInfo mTypeTwo;
    private BnClassifyInfo mTypeThree;
    private BnClassifyInfo mTypeFour;

    public ClassifyModel(){
    }

    /**
     * load data from server.
     * @param callBack : iLoadCallBack.
     *
     * */
    public void load(final iLoadCallBack callBack){
        // The parameters name the "game.cate" method and carry the local token.
        Map<String,String > params = ULocalUtil.buildParamsWithToken("game.cate");
        new HttpInvoker().getAsync("https://api.example/gateway/index.php/", params, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    boolean status = false;
                    // A missing "status" counts as false, so the response is reported through
                    // onLoadFailed.
                    if (obj.has("status"))status = obj.getBoolean("status");
                    if (status){
                        JSONObject dataJson = null;
                        if (obj.has("data"))dataJson = obj.getJSONObject("data");
                        // A successful status without a "data" object is reported through
                        // onLoadDataEmpty, not as a failure.
                        if (dataJson != null){
                            callBack.onLoadDataSucc(dataJson);
                        } else {
                            GMLog.d(TAG,"获取游戏分类失败，数据缺少 data");
                            callBack.onLoadDataEmpty();
                        }
                    } else {
                        // The server's "errortext", or an empty string if it is absent, becomes
                        // the failure message.
                        String msg = "";
                        if (obj.has("errortext"))msg = obj.getString("errortext");
                        GMLog.d(TAG,"获取游戏分类失败："+msg);
                        callBack.onLoadFailed(msg);
                    }
                } catch (Exception e) {
                    GMLog.e(TAG,"load game classify error,",e);
                    callBack.onLoadFailed(e.getMessage());
                }
            }

            @Override
            public void onNetworkError() {
                callBack.onNetworkError();
            }
        });
    }
    /**
     * 获取游戏分类的 顶部 推荐游戏信息
     * @param data : datas
     * */
    public BnGameInfo getTopGameInfo(Object data) {
        // Parses only while nothing is kept. If the "game" object is missing, getJSONObject throws
        // before assignment, so the result stays null and the next call tries again.
        if (mTopGameInfo == null && data instanceof  JSONObject){
            try {
                JSONObject gameObj = ((JSONObject)data).getJSONObject(TOP_GAME_KEY);
                mTopGameInfo = new BnGameInfo();
                mTopGameInfo.setId(gameObj.has(TOP_GAME_KEY_ID)?gameObj.getString(TOP_GAME_KEY_ID):"");
                mTopGameInfo.setName(gameObj.has(TOP_GAME_KEY_TITLE)?gameObj.getString(TOP_GAME_KEY_TITLE):"");
                mTopGameInfo.setIconUrl(gameObj.has(TOP_GAME_KEY_ICON)?gameObj.getString(TOP_GAME_KEY_ICON):"");
                mTopGameInfo.setDescribe(gameObj.has(TOP_GAME_KEY_CONTENT)?gameObj.getString(TOP_GAME_KEY_CONTENT):"");
            } catch (JSONException e) {
                GMLog.e(TAG,"getTopGameInfo error,",e);
            }
        }
        return mTopGameInfo;
    }

    /**
     * 获取分类页的四个入口信息
     * @param type : one-----》cate的游戏类型id 为‘2’
     *               two-----》cate的游戏类型id 为‘7’
     *               three---》GameSuggestDaysActivity
     *               four----》GameSpecialListActivity
     *  @param data ： data json.
     *  @return typeInfo
     * */
    public BnClassifyInfo getTypeInfo(int type,Object data) {
        // The tiles are parsed only while slot one is empty. If no entry has sort 1, parsing
        // repeats on each call.
        if (mTypeOne == null)getTypeInfo(data);
        BnClassifyInfo info = null;
        // Types 0 to 3 map to slots one to four; any other value returns null, as does a slot no
        // entry filled.
        switch (type){
            case 0:
                info = mTypeOne;
                break;
            case 1:
                info = mTypeTwo;
                break;
            case 2:
                info = mTypeThree;
                break;
            case 3:
                info = mTypeFour;
                break;
        }
        return info;
    }

    private void getTypeInfo(Object data){
        if (!(data instanceof JSONObject)) return;
        JSONObject obj = (JSONObject)data;
        try {
            JSONArray typeArr = obj.getJSONArray(TABLE_KEY);
            for (int i = 0 ;i < typeArr.length();i++){
                JSONObject typeinfo = typeArr.getJSONObject(i);
                BnClassifyInfo infoTmp = new BnClassifyInfo();
                // The array position sets the cate id and target activity, but the sort value
                // below picks the slot. For example, an entry at index 1 with sort 3 gets cate id
                // "7" and GameClassifyActivity, is stored in slot three and is returned for type
                // 2. Entries past index 3 get neither a cate id nor a tag.
                switch (i){
                    case 0:
                        infoTmp.setCateId("2");
                        infoTmp.setTag(GameClassifyActivity.class);
                        break;
                    case 1:
                        infoTmp.setCateId("7");
                        infoTmp.setTag(GameClassifyActivity.class);
                        break;
                    case 2:
                        infoTmp.setTag(GameSuggestDaysActivity.class);
                        break;
                    case 3:
                        infoTmp.setTag(GameSpecialListActivity.class);
                        break;
                }
                infoTmp.setTitle(typeinfo.has(TABLE_KEY_TITLE) ? typeinfo.getString(TABLE_KEY_TITLE) : "");
                infoTmp.setImg(typeinfo.has(TABLE_KEY_IMG) ? typeinfo.getString(TABLE_KEY_IMG) : "");
                // A missing sort gives 0, which matches no slot, so that entry is dropped. When
                // two entries share a sort, the later one wins.
                int type = typeinfo.has(TABLE_KEY_SORT) ? typeinfo.getInt(TABLE_KEY_SORT) : 0;
                switch (type){
                    case 1:
                        mTypeOne = infoTmp;
                        break;
                    case 2:
                        mTypeTwo = infoTmp;
                        break;
                    case 3:
                        mTypeThree = infoTmp;
                        break;
                    case 4:
                        mTypeFour= infoTmp;
                        break;
                }
            }
        } catch (Exception e) {
            GMLog.e(TAG,"getTypeInfo error,",e);
        }
    }

    /**
     * get game cates
     * */
    public ArrayList<BnClassifyInfo> getGameCates(Object data){
        // Parses only while mCates is null. A missing "cates" array throws before assignment, so
        // the next call retries. A failure partway through keeps the partial list, and it is not
        // parsed again.
        if (mCates == null && data instanceof JSONObject) {
            try {
                JSONArray array = ((JSONObject) data).getJSONArray(CATES_KEY);
                mCates = new ArrayList<>();
                for (int i = 0 ;i < array.length();i++){
                    BnClassifyInfo bean = new BnClassifyInfo();
                    JSONObject info = array.getJSONObject(i);
                    bean.setImg(info.has(CATES_KEY_IMG)?info.getString(CATES_KEY_IMG):"");
                    bean.setTitle(info.has(CATES_KEY_TITLE)?info.getString(CATES_KEY_TITLE):"");
                    bean.setCateId(info.has(CATES_KEY_ID)?info.getString(CATES_KEY_ID):"");
                    mCates.add(bean);
                }
            } catch (Exception e) {
                GMLog.e(TAG,"getGameCates error,",e);
            }
        }
        return mCates;
    }

}
