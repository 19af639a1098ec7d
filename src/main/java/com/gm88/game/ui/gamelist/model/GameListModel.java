/*
 * Fetches games related to one game id from the remote "game.search" method and turns each JSON
 * entry into a BnGameInfo. The HTTP call is asynchronous; its response listener parses the body,
 * appends the games to mSuggestList, hands the list and the new ids to
 * ULocalUtil.checkAndSetGameList, and reports the list through the iLoadCallBack. Only a JSON
 * parse error reaches onLoadFailed; a false status or an empty result array produces no callback
 * at all.
 */
package com.gm88.game.ui.gamelist.model;

import com.gm88.game.SampleApplication;
import com.gm88.game.bean.BnGameInfo;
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

public class GameListModel {

    private static final String TAG = GameListModel.class.getName();
    /**
     * Created on the first non-empty response and appended to afterwards, so repeated loads on one
     * instance add to the same list rather than replacing it.
     */
    private List<BnGameInfo> mSuggestList;

    public void loadGameSuggestById(String gameId,final iLoadCallBack callBack) {
        GMLog.d(TAG,"star to laod suggest list by gameid...");
        // Base parameters come from ULocalUtil for the "game.search" method; the game id is added
        // on top of them.
        Map<String, String> params = ULocalUtil.buildParamsWithToken("game.search");
        params.put("game_id", gameId);
        new HttpInvoker().getAsync("https://m.gamehub.example/gateway/index.php/", params, new HttpInvoker.OnResponsetListener() {

            @Override
            public void OnResponse(String result) {
                GMLog.d(TAG, "result:" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    // getBoolean, getJSONObject and getJSONArray throw JSONException when a key is
                    // missing, which ends in the catch below.
                    if(json.getBoolean("status")){
                        JSONArray resultArr = json.getJSONObject("data").getJSONArray("result");
                        if(resultArr != null && resultArr.length() > 0) {
                            if(mSuggestList == null) {
                                mSuggestList = new ArrayList<BnGameInfo>();
                            }
                            // Collects the ids of the games parsed from this response only, in
                            // response order.
                            List<String> keyList = new ArrayList<>();
                            for(int i = 0;i < resultArr.length(); i++) {
                                JSONObject gameJson = resultArr.getJSONObject(i);
                                BnGameInfo bnGameInfo = new BnGameInfo();
                                // Every missing field falls back to an empty string instead of
                                // throwing, so one incomplete entry does not fail the whole list.
                                bnGameInfo.setId(gameJson.has("game_id") ? gameJson.getString("game_id") : "");
                                bnGameInfo.setName(gameJson.has("title") ? gameJson.getString("title") : "");
                                bnGameInfo.setTags(gameJson.has("tags") ? gameJson.getString("tags") : "");
                                bnGameInfo.setSize(gameJson.has("game_size") ? gameJson.getString("game_size") : "");
                                bnGameInfo.setDownloadCount(gameJson.has("down_cnt") ? gameJson.getString("down_cnt") : "");
                                bnGameInfo.setIconUrl(gameJson.has("image") ? gameJson.getString("image") : "");
                                bnGameInfo.setDownUrl(gameJson.has("down_url") ? gameJson.getString("down_url") : "");
                                bnGameInfo.setPackageName(gameJson.has("package_name") ? gameJson.getString("package_name") : "");
                                // A missing game_type defaults to "1"; only the exact value "2"
                                // marks the game as H5, and every other value counts as a regular
                                // game.
                                String gameType = gameJson.has("game_type") ? gameJson.getString("game_type") : "1";
                                bnGameInfo.setH5(gameType.equals("2"));
                                mSuggestList.add(bnGameInfo);
                                keyList.add(bnGameInfo.getId());
                            }
                            ULocalUtil.checkAndSetGameList(SampleApplication.getAppContext(),mSuggestList,keyList);
                            // The callback receives the whole accumulated list, not just this
                            // response's games.
                            callBack.onLoadDataSucc(getSuggestList());
                        }
                    }
                } catch (JSONException e) {
                    GMLog.e(TAG,"json format error,",e);
                    callBack.onLoadFailed(e.getMessage());
                }

            }
        });
    }

    private List<BnGameInfo> getSuggestList(){
        return mSuggestList;
    }
}
