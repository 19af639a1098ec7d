/*
 * Loads article lists for three categories from a paged "news.search" gateway request and keeps
 * one growing list per category. load or loadMore send the request through loadSpecialCate. Its
 * asynchronous response hands the raw JSONObject to the callback together with the category id.
 * The caller then passes that object to the matching getData method, which parses it with
 * disposeData and appends the result. The three list fields are the shared state: their sizes set
 * the offset of the next page, and reset empties them before a fresh load.
 */
package com.gm88.game.ui.main.model;

import com.gm88.game.bean.BnNewsInfo;
import com.gm88.game.ui.iLoadCallBack;
import com.gm88.game.utils.ULocalUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.http.HttpInvoker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoModel {

    /**
     * Category ids sent as cate_id; the same value comes back in onLoadDataSucc, so the caller can
     * tell which list a response belongs to.
     */
    public static final int CATE_INFO =3;//资讯
    public static final int CATE_NEWS =4;//新闻
    public static final int CATE_RAIDER =5;//攻略

    /**
     * Null until the first matching getData call stores a parsed page; after that the same list
     * object is only cleared or appended to. The two fields below work the same way.
     */
    private List<BnNewsInfo> mListInfos;
    private List<BnNewsInfo> mListNews;
    private List<BnNewsInfo> mListRaiders;

    private static final String TAG = InfoModel.class.getName();
    private static final String DATA_KEY_ID = "article_id";
    private static final String DATA_KEY_IMG = "imgs";
    private static final String DATA_KEY_CONTENT = "content";
    private static final String DATA_KEY_COMMENT_CNT = "comment_cnt";
    private static final String DATA_KEY_VIEW_CNT = "view_cnt";
    private static final String DATA_KEY_TITLE = "title";
    private static final String DATA_KEY_TIME = "time";
    /**
     * Number of articles asked for per page; the next offset grows by however many items were
     * actually stored.
     */
    private static final int PAGE_SIZE = 15 ;


    public void load(final iLoadCallBack callBack){

        // Clearing first makes the pages that follow append to empty lists, so a reload replaces
        // the old content instead of adding to it.
        reset();

        // Three independent requests; their responses may arrive in any order, each tagged with
        // its own cate_id.
        loadSpecialCate(CATE_INFO,0,callBack);
        loadSpecialCate(CATE_NEWS,0,callBack);
        loadSpecialCate(CATE_RAIDER,0,callBack);
    }

    public void loadMore(int cate_id,iLoadCallBack callBack){
        // An id other than the three categories leaves offset at 0 and is still sent as given.
        int offset =0;
        switch (cate_id){

            case CATE_INFO:
                if(mListInfos == null){
                    offset =0;
                    break;
                }
                // The next page starts after the items already held: with 15 stored, offset is 15
                // and the request asks for items 15 to 29.
                offset = mListInfos.size();
                break;

            case CATE_NEWS:

                if(mListNews == null){
                    offset=0;
                    break;
                }

                offset = mListNews.size();
                break;

            case CATE_RAIDER:
                if(mListRaiders ==null){
                    offset =0;
                    break;
                }
                offset = mListRaiders.size();
                break;

        }

        loadSpecialCate(cate_id,offset,callBack);
    }

    private void reset(){
        if(mListInfos !=null){
            mListInfos.clear();
        }

        if(mListNews !=null){
            mListNews.clear();
        }

        if(mListRaiders !=null){
            mListRaiders.clear();
        }
    }

    /**
     * Callers pass 0 for the first page and the current list size for later pages.
     */
    public void loadSpecialCate(final int cate_id, int offset, final iLoadCallBack callBack){

        final Map<String,String> map = ULocalUtil.buildParamsWithToken("news.search");
        map.put("cate_id",cate_id+"");
        map.put("offset",offset+"");
        map.put("limitsize",PAGE_SIZE+"");

        new HttpInvoker().getAsync("https://m.gamecenter.example/gateway/index.php/", map, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String obj) {

                try {
                    JSONObject jObj = new JSONObject(obj);
                    // A missing status field counts as failure, so such a response ends in
                    // onLoadDataEmpty rather than success.
                    boolean status = false;
                    if(jObj.has("status")){
                        status =jObj.getBoolean("status");
                    }

                    if(status){
                        callBack.onLoadDataSucc(jObj,cate_id);
                    }else{
                        String errotext ="";
                        if(jObj.has("errortext")){
                            errotext = jObj.getString("errortext");
                        }
                        GMLog.d(TAG,"get info data failed："+errotext);
                        callBack.onLoadDataEmpty();
                    }

                } catch (Exception e) {
                    // Any exception while reading the response, including text that is not JSON,
                    // reaches the caller through onLoadFailed.
                    GMLog.e(TAG,"loadSpecialCate error",e);
                    callBack.onLoadFailed(e.getMessage());
                }
                }

                @Override
                public void onNetworkError() {
                    callBack.onNetworkError();
                }
        });
    }

    public List<BnNewsInfo> getDataInfo(Object object ){

        // The first result is stored as is, even when disposeData returns null; the field then
        // stays null and the next call assigns afresh.
        if(mListInfos == null){

            mListInfos = disposeData(object);

        }else{
            // Later pages are appended only when they parsed to at least one item; an empty or
            // unparsable page leaves the list unchanged.
            List<BnNewsInfo> lis = disposeData(object);
            if(lis != null && lis.size() > 0){
                mListInfos.addAll(disposeData(object));
            }

        }

        return mListInfos;
    }

    public List<BnNewsInfo> getDataNews(Object object ){
        if(mListNews == null){
            mListNews = disposeData(object);
        }else{
            List<BnNewsInfo> lis = disposeData(object);
            if(lis != null && lis.size() > 0){
                mListNews.addAll(disposeData(object));
            }
        }

        return mListNews;
    }

    public List<BnNewsInfo> getDataRaiders(Object object){
        if(mListRaiders == null){
            mListRaiders = disposeData(object);
        }else{
            List<BnNewsInfo> lis = disposeData(object);
            if(lis != null && lis.size() > 0){
                mListRaiders.addAll(disposeData(object));
            }
        }

        return mListRaiders;
    }

    // Returns null when there is no result or the data cannot be parsed
    private List<BnNewsInfo> disposeData(Object object){

        List<BnNewsInfo> data =null;

        // Anything that is not a JSONObject, including null, yields null.
        if(object != null && object instanceof JSONObject){
            try {
                JSONObject jObj = (JSONObject) object;

                JSONArray array =null;
                // Items are expected under data.result; a missing data object or result array
                // throws JSONException, which turns the whole page into null.
                array= jObj.getJSONObject("data").getJSONArray("result");
                if(array != null && array.length() >0){
                    data = new ArrayList<>();
                    for(int i=0;i<array.length();i++){

                        JSONObject jObject = array.optJSONObject(i);
                        BnNewsInfo bean =  new BnNewsInfo();
                        JSONArray ar =null;
                        if(jObject.has(DATA_KEY_IMG)){
                            ar= jObject.getJSONArray(DATA_KEY_IMG);
                        }

                        if(ar != null){
                            List<String> inforurls= new ArrayList<String>();
                            for(int j=0;j<ar.length();j++){
                                inforurls.add(ar.getString(j));
                            }


                            // The image count picks the bean's layout type: one image gives 0, two
                            // give 2, three give 1; any other count sets no type.
                            switch (inforurls.size()){
                                case 1:
                                    bean.setType(0);
                                    break;
                                case 2:
                                    bean.setType(2);
                                    break;
                                case 3:
                                    bean.setType(1);
                                    break;
                            }

                            bean.setUrls(inforurls);
                        }else{
                            GMLog.w(TAG,"info error ,there is no pic....");
                        }

                        // Absent text fields become empty strings and absent counts become 0.
                        bean.setTitle(jObject.has(DATA_KEY_TITLE)?jObject.getString(DATA_KEY_TITLE):"");
                        bean.setPreviewContent(jObject.has(DATA_KEY_CONTENT)?jObject.getString(DATA_KEY_CONTENT):"");
                        // The count is read as a string and converted with Integer.valueOf, so a
                        // value that is not a whole number raises NumberFormatException, which the
                        // JSONException handler below does not catch.
                        bean.setCommentCount(Integer.valueOf(jObject.has(DATA_KEY_COMMENT_CNT)?jObject.getString(DATA_KEY_COMMENT_CNT):"0"));
                        bean.setId(jObject.has(DATA_KEY_ID)?jObject.getString(DATA_KEY_ID):"");
                        bean.setReadCount(Integer.valueOf(jObject.has(DATA_KEY_VIEW_CNT)?jObject.getString(DATA_KEY_VIEW_CNT):"0"));
                        bean.setTime(jObject.has(DATA_KEY_TIME)?jObject.getString(DATA_KEY_TIME):"");

                        data.add(bean);
                    }
                }

            } catch (JSONException e) {
                GMLog.e(TAG,"disposeData error,",e);
                // One bad item discards the items parsed before it, so a page is kept whole or not
                // at all.
                data = null;
            }
        }

        return data;
    }
}
