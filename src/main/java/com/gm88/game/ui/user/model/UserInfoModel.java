/*
 * Holds the signed-in user's profile in one cached BnUserInfo and keeps it in step with the
 * gateway. loadUserInfoFromServer and loadUserInfoFromServerBySid fetch the profile and pass its
 * "data" object to disposeAndSaveUserInfo, which fills the cache. saveUserInfoToServer posts edits
 * and, on success, copies the sent fields into the cache through updateDataUserInfo. Both merge
 * paths also write phone, nickname and token to FileUserInfoManager, and updateDataUserInfo needs
 * the cache already filled by a load or by setUserInfo, because it calls setters on it directly.
 */
package com.gm88.game.ui.user.model;

import com.game.sdk.reconstract.model.User;
import com.gm88.game.SampleApplication;
import com.gm88.game.bean.BnUserInfo;
import com.gm88.game.config.ConfigManager;
import com.gm88.game.manager.oldsdk.FileUserInfoManager;
import com.gm88.game.ui.iLoadCallBack;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.USharedPreUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.http.HttpInvoker;

import java.util.Map;

import org.json.JSONObject;

public class UserInfoModel {
    private final static String TAG = UserInfoModel.class.getName();
    //cached user info, updated from server responses and local edits
    private BnUserInfo mUserInfo;

    /**
     * Returns the cached object itself, which is null before any load and after clearUserInfo.
     */
    public BnUserInfo getUserInfo(){
        return mUserInfo;
    }
    /**
     * Writes action and token into the caller's own map, so the same map is both sent and later
     * replayed into the cache; the token comes from the user info held by UserCentral, which must
     * be set before this is called.
     */
    public void saveUserInfoToServer(final Map<String, String> params, final iLoadCallBack callBack) {
        params.put("action","user.edit");
        params.put("token", UserCentral.getInstance().getUserInfo().getToken());
        HttpInvoker mHttpInvoker = new HttpInvoker();
        mHttpInvoker.getAsync("https://api.example/gateway/index.php/", params, new HttpInvoker.OnResponsetListener() {

            @Override
            public void OnResponse(String result) {
                GMLog.d(TAG, "save user info Result:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    boolean status = jsonObject.has("status") ? jsonObject.getBoolean("status"):false;
                    if(status){
                        // Success merges the submitted values locally instead of fetching the
                        // profile again, and the callback receives null rather than the response.
                        updateDataUserInfo(params);
                        if(callBack != null)callBack.onLoadDataSucc(null);
                    }else{
                        String errMsg = jsonObject.has("errortext") ? jsonObject.getString("errortext") :"";
                        GMLog.d(TAG, errMsg);
                        // A false status is reported as empty data, not as a failure, and
                        // errortext is only logged.
                        if(callBack != null)callBack.onLoadDataEmpty();
                    }
                } catch (Exception e) {
                    GMLog.e(TAG, "save user info error," + e);
                    // Also reached when updateDataUserInfo throws: a non-numeric "vip" value makes
                    // Integer.valueOf fail, so the server has accepted the edit but the cache is
                    // only partly updated.
                    if(callBack != null)callBack.onLoadFailed(e.getMessage());
                }
            }
        });
    }
    /**
     * Overlays map entries onto the cache by key, so each present key replaces its field and each
     * absent key keeps the old value. Keys follow the server's field names: "intro" feeds the
     * description, "linkman" and "tel" the contact person and phone, and "idNo" the id number.
     */
    public void updateDataUserInfo(Map<String, String> params){
        if(params != null){
            mUserInfo.setToken(params.containsKey("token")?params.get("token"):mUserInfo.getToken());
            mUserInfo.setAvatar(params.containsKey("avatar")?params.get("avatar"):mUserInfo.getAvatar());
            mUserInfo.setUid(params.containsKey("user_id")?params.get("user_id"):mUserInfo.getUid());
            mUserInfo.setName(params.containsKey("user_name")?params.get("user_name"):mUserInfo.getName());
            mUserInfo.setCoins(params.containsKey("coins") ? params.get("coins"):mUserInfo.getCoins());
            mUserInfo.setCoupon(params.containsKey("coupon") ? params.get("coupon"):mUserInfo.getCoupon());
            mUserInfo.setPoint(params.containsKey("user_point") ? params.get("user_point") : mUserInfo.getPoint());
            mUserInfo.setPhoneMob(params.containsKey("phone_mob") ? params.get("phone_mob") : mUserInfo.getPhoneMob());
            mUserInfo.setSex(params.containsKey("sex") ? params.get("sex") : mUserInfo.getSex());
            mUserInfo.setBirthday(params.containsKey("birthday") ? params.get("birthday") : mUserInfo.getBirthday());
            mUserInfo.setAddress(params.containsKey("address") ? params.get("address") : mUserInfo.getAddress());
            mUserInfo.setDescribe(params.containsKey("intro") ? params.get("intro") : mUserInfo.getDescribe());
            // vip, growth and new_coupon go through Integer.valueOf, so a present but empty or
            // non-numeric value throws NumberFormatException to the caller.
            mUserInfo.setVipLevel(params.containsKey("vip") ? Integer.valueOf(params.get("vip")) : mUserInfo.getVipLevel());
            mUserInfo.setVipScore(params.containsKey("growth") ? Integer.valueOf(params.get("growth")) : mUserInfo.getVipScore());
            mUserInfo.setRegions(params.containsKey("regions") ? params.get("regions") : mUserInfo.getRegions());
            mUserInfo.setContactPerson(params.containsKey("linkman") ? params.get("linkman") : mUserInfo.getContactPerson());
            mUserInfo.setContactPhone(params.containsKey("tel") ? params.get("tel") : mUserInfo.getContactPhone());
            mUserInfo.setIdName(params.containsKey("idName") ? params.get("idName") : mUserInfo.getIdName());
            mUserInfo.setIdNumber(params.containsKey("idNo") ? params.get("idNo") : mUserInfo.getIdNumber());
            mUserInfo.setCouponUnreceive(params.containsKey("new_coupon") ? Integer.valueOf(params.get("new_coupon")) : mUserInfo.getCouponUnreceive());
            // Account and password change only when their keys are present; they have no fallback
            // read from the cache.
            if(params.containsKey("account"))mUserInfo.setAccount(params.get("account"));
            if(params.containsKey("password"))mUserInfo.setPassw(params.get("password"));

            // Only phone, nickname and token are written to the file store; every other field
            // lives only in the cache.
            User user = new User();
            user.setPhone(mUserInfo.getPhoneMob());
            user.setPhone(mUserInfo.getPhoneMob());
            user.setNickName(mUserInfo.getName());
            user.setToken(mUserInfo.getToken());
            FileUserInfoManager.getInstance().saveUser(user);
        }
    }
    public void loadUserInfoFromServer(final iLoadCallBack callBack){
        Map<String, String> params = ULocalUtil.buildParamsWithToken("user.info");
        params.put("guid", ULocalUtil.getGuid(SampleApplication.getAppContext()));
        HttpInvoker mHttpInvoker = new HttpInvoker();
        mHttpInvoker.getAsync("https://api.example/gateway/index.php/", params, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                GMLog.d(TAG, "get user info Result:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean status = jsonObject.has("status") ? jsonObject.getBoolean("status"):false;

                    if(status){
                        // A success response without a "data" object throws here and is reported
                        // through onLoadFailed. Errors inside disposeAndSaveUserInfo are caught
                        // there, so the callback still reports success with whatever fields were
                        // set before the error.
                        disposeAndSaveUserInfo(jsonObject.getJSONObject("data"));
                        if(callBack != null)callBack.onLoadDataSucc(jsonObject);
                    }else{
                        String errMsg = jsonObject.has("errortext") ? jsonObject.getString("errortext") :"";
                        GMLog.d(TAG, errMsg);
                        if(callBack != null)callBack.onLoadDataEmpty();
                    }
                } catch (Exception e) {
                    GMLog.e(TAG, "load user info error," + e);
                    if(callBack != null)callBack.onLoadFailed(e.getMessage());
                }
            }
            @Override
            public void onNetworkError() {
                if(callBack != null)callBack.onNetworkError();
            }
        });
    }
    /**
     * Use session to get user info
     */
    public void loadUserInfoFromServerBySid() {
        GMLog.d(TAG, "start to get userinfo by sid ........");
        // Built without the token; it sends the bound session id from ConfigManager instead and
        // has no callback, so the result shows up only in the cache.
        Map<String, String> params = ULocalUtil.buildParams("user.info");
        params.put("sid", ConfigManager.getBindSessionId(SampleApplication.getAppContext()));
        HttpInvoker mHttpInvoker = new HttpInvoker();
        mHttpInvoker.getAsync("https://api.example/gateway/index.php/", params, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                GMLog.d(TAG, "get user info Result:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean status = jsonObject.has("status") ? jsonObject.getBoolean("status") : false;
                    if (status) {
                        disposeAndSaveUserInfo(jsonObject.getJSONObject("data"));
                        // After one successful fetch, the bound sid is marked in shared
                        // preferences as no longer useful.
                        USharedPreUtil.setIsBindSidUseful(SampleApplication.getAppContext(), false);
                    } else {
                        String errMsg = jsonObject.has("errortext") ? jsonObject.getString("errortext") : "";
                        GMLog.d(TAG, errMsg);
                    }
                } catch (Exception e) {
                    GMLog.e(TAG, "load user info error," + e);
                }
            }

            @Override
            public void onNetworkError() {
                GMLog.d(TAG, "getuserInfo service,  network is wrong!!!");
            }
        });
    }
    public void login(final Map<String, String> params,final iLoadCallBack callBack){

    }
    public void register(final Map<String, String> params, final iLoadCallBack callBack){

    }
    public void bindPhone(final Map<String, String> params, final iLoadCallBack callBack){

    }
    public void setPassw(final Map<String, String> params, final iLoadCallBack callBack){

    }
    /**
     * Creates the cache if needed, fills it from a server "data" object and mirrors phone,
     * nickname and token to FileUserInfoManager. Returns the cache, which is still null if data is
     * not a JSONObject and nothing was cached before.
     */
    public BnUserInfo disposeAndSaveUserInfo(Object data){
        if(data != null && data instanceof JSONObject){
            try{
                JSONObject temp = (JSONObject)data;

                if(mUserInfo == null)mUserInfo = new BnUserInfo();
                // Fields down to intro keep their previous value when the key is missing, so a
                // partial response leaves them intact.
                mUserInfo.setToken(temp.has("token") ? temp.getString("token") : mUserInfo.getToken());
                mUserInfo.setAvatar(temp.has("avatar") ? temp.getString("avatar") : mUserInfo.getAvatar());
                mUserInfo.setUid(temp.has("user_id")?temp.getString("user_id"):mUserInfo.getUid());
                mUserInfo.setName(temp.has("user_name")?temp.getString("user_name"):mUserInfo.getName());
                mUserInfo.setCoins(temp.has("coins")? temp.getString("coins"):mUserInfo.getCoins());
                mUserInfo.setCoupon(temp.has("coupon")? temp.getString("coupon"):mUserInfo.getCoupon());
                mUserInfo.setCouponUnreceive(temp.has("new_coupon")? temp.getInt("new_coupon") : mUserInfo.getCouponUnreceive());
                mUserInfo.setPoint(temp.has("user_point") ? temp.getString("user_point") : mUserInfo.getPoint());
                mUserInfo.setPhoneMob(temp.has("phone_mob") ? temp.getString("phone_mob"):mUserInfo.getPhoneMob());
                mUserInfo.setSex(temp.has("sex") ? temp.getString("sex") : mUserInfo.getSex());
                mUserInfo.setBirthday(temp.has("birthday") ? temp.getString("birthday") : mUserInfo.getBirthday());
                mUserInfo.setAddress(temp.has("address") ? temp.getString("address") : mUserInfo.getAddress());
                mUserInfo.setDescribe(temp.has("intro") ? temp.getString("intro") : mUserInfo.getDescribe());
                // From vip onward, a missing key resets the field to 0 or "" instead of keeping
                // it: a response without "vip" turns a cached level 3 into 0, and one without
                // "password" blanks the stored password.
                mUserInfo.setVipLevel(temp.has("vip") ? temp.getInt("vip") : 0);
                mUserInfo.setVipScore(temp.has("growth") ? temp.getInt("growth") : 0);
                mUserInfo.setRegions(temp.has("regions") ? temp.getString("regions") : "");
                mUserInfo.setContactPerson(temp.has("linkman") ? temp.getString("linkman") : "");
                mUserInfo.setContactPhone(temp.has("tel") ? temp.getString("tel") : "");
                mUserInfo.setIdName(temp.has("idName") ? temp.getString("idName") : "");
                mUserInfo.setIdNumber(temp.has("idNo") ? temp.getString("idNo") : "");
                mUserInfo.setAccount(temp.has("account") ? temp.getString("account") : "");
                mUserInfo.setPassw(temp.has("password") ? temp.getString("password") : "");

                User user = new User();
                user.setPhone(mUserInfo.getPhoneMob());
                user.setNickName(mUserInfo.getName());
                user.setToken(mUserInfo.getToken());

                // Runs only if every read above succeeded; an exception partway through leaves the
                // earlier fields set and skips this save.
                FileUserInfoManager.getInstance().saveUser(user);
            }catch(Exception e){
                GMLog.e(TAG,"dispose user info from server error,",e);
            }
        }
        return mUserInfo;
    }
    /**
     * Drops only the cache; the user saved in FileUserInfoManager is left as it was.
     */
    public void clearUserInfo(){
        mUserInfo = null;
    }
    /**
     * Stores the given object by reference, so later changes made through either holder are
     * shared.
     */
    public void setUserInfo(BnUserInfo info){
        mUserInfo = info;
    }
}
