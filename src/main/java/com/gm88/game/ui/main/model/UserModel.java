/*
 * Builds and caches the menu entries of the user screen, and asks the gateway for the current tip
 * count. getItemList fills the list once from three parallel arrays: title resources, icon ids and
 * click targets. It picks the variant with or without the gift entry from
 * ConfigManager.isGiftShow(). Later calls return the same list, so a change of that setting shows
 * only once mList is null again. queryNewMsg is independent of the list and reports through the
 * callback.
 */
package com.gm88.game.ui.main.model;

import android.content.res.Resources;

import com.gm88.game.R;
import com.gm88.game.SampleApplication;
import com.gm88.game.adapter.ADUserRecyclerAdapter;
import com.gm88.game.config.ConfigManager;
import com.gm88.game.ui.gift.GiftMineActivity;
import com.gm88.game.ui.iLoadCallBack;
import com.gm88.game.ui.set.MessageActivity;
import com.gm88.game.ui.set.SetActivity;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.user.UserBillActivity;
import com.gm88.game.user.UserDownloadManagerActivity;
import com.gm88.game.user.UserMyGameActivity;
import com.gm88.game.utils.ULocalUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.http.HttpInvoker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserModel {

    private static final String TAG = UserModel.class.getName();
    /**
     * Public and built lazily; null until getItemList first runs.
     */
    public List<ADUserRecyclerAdapter.UserItemBean> mList;

    public List<ADUserRecyclerAdapter.UserItemBean> getItemList(){

        if(mList == null){

            mList = new ArrayList<ADUserRecyclerAdapter.UserItemBean>();

            Resources res = SampleApplication.getAppContext().getResources();
            String [] titles;
            // The three arrays must line up index by index. With gifts shown, the icon and target
            // arrays have seven entries and the gift page sits at index 3. Without gifts they have
            // six and the gift entry is absent from both.
            if(ConfigManager.isGiftShow()){
                titles = res.getStringArray(R.array.user_info_tabs);
            }else {
                titles = res.getStringArray(R.array.user_info_tabs_without_gift);
            }

            int [] pics;
            if(ConfigManager.isGiftShow()){
                pics = new int[]{R.drawable.user_service,R.drawable.user_bill, R.drawable.user_my_games, R.drawable.user_my_gifts,R.drawable.user_download,R.drawable.user_message,R.drawable.user_set};
            }else{
                pics = new int[]{R.drawable.user_service,R.drawable.user_bill, R.drawable.user_my_games, R.drawable.user_download,R.drawable.user_message,R.drawable.user_set};
            }

            // Each tag is either the string "service" or an Activity class, left for the adapter's
            // click handling to interpret.
            Object [] classes;
            if(ConfigManager.isGiftShow()){
                classes = new Object[]{"service", UserBillActivity.class, UserMyGameActivity.class, GiftMineActivity.class, UserDownloadManagerActivity.class, MessageActivity.class, SetActivity.class};
            }else{
                classes = new Object[]{"service", UserBillActivity.class, UserMyGameActivity.class, UserDownloadManagerActivity.class, MessageActivity.class, SetActivity.class};
            }


            // A title array whose length differs from the hard-coded icon and target arrays makes
            // the method return null instead of a list.
            if(titles.length != pics.length || titles.length != classes.length){
                GMLog.w(TAG,"titles ,pics, classes length is not same...,it need to be fix...!!!");
                return null;
            }

            mList = new ArrayList<ADUserRecyclerAdapter.UserItemBean>();
            for (int i=0;i<titles.length;i++){

                ADUserRecyclerAdapter.UserItemBean bean = new ADUserRecyclerAdapter.UserItemBean();
                bean.setPic(pics[i]);
                bean.setTitle(titles[i]);
                // Every entry starts with its prompt mark off.
                bean.setHasPrompt(false);
                bean.setTag(classes[i]);


                mList.add(bean);
            }
        }

        return mList;
    }

    public void queryNewMsg(final iLoadCallBack callBack) {

        // Without a logged-in user no request is made and the callback never fires; a reply is
        // forwarded whole, and only unparsable text reaches onLoadFailed.
        if(UserCentral.getInstance().isLogin()){

            Map<String,String> params = ULocalUtil.buildParamsWithToken("user.get_tips_count");

            new HttpInvoker().postAsync("https://m.gamecenter.example/gateway/index.php/", params, new HttpInvoker.OnResponsetListener() {
                @Override
                public void OnResponse(String result) {
                    GMLog.d(TAG,result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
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
