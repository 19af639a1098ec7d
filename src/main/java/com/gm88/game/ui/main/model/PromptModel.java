/*
 * Asks the gateway for the logged-in user's tip count and passes the parsed reply to the callback.
 */
package com.gm88.game.ui.main.model;

import com.gm88.game.ui.iLoadCallBack;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.utils.ULocalUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.http.HttpInvoker;

import java.util.Map;

import org.json.JSONObject;

public class PromptModel {

    private static final String TAG = PromptModel.class.getName();


    public void queryNewMsg(final iLoadCallBack callBack) {

        // When no user is logged in, nothing is sent and the callback is never invoked.
        if(UserCentral.getInstance().isLogin()){

            Map<String,String> params = ULocalUtil.buildParamsWithToken("user.get_tips_count");

            new HttpInvoker().postAsync("https://m.gamecenter.example/gateway/index.php/", params, new HttpInvoker.OnResponsetListener() {
                @Override
                public void OnResponse(String result) {
                    GMLog.d(TAG,result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The whole reply is forwarded without checking a status field; only text
                        // that fails to parse as JSON goes to onLoadFailed.
                        callBack.onLoadDataSucc(jsonObject);
                    } catch (Exception e) {
                        GMLog.e(TAG,"user.get_tips_count error:"+e);
                        callBack.onLoadFailed(e.toString());
                    }
                }
            });

        }

    }
}
