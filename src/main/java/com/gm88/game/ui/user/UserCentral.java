/*
 * Process-wide entry point for the signed-in user: a lazily created singleton that forwards each
 * call to a single UserInfoModel. That model holds the current BnUserInfo and does the server
 * loads and saves. Login flows store the user here, and other screens read it back through
 * getUserInfo().
 */
package com.gm88.game.ui.user;

import com.gm88.game.bean.BnUserInfo;
import com.gm88.game.ui.iLoadCallBack;
import com.gm88.game.ui.user.model.UserInfoModel;

import java.util.Map;

import org.json.JSONObject;

/**
 * 用户相关功能的统一接口
 */

public class UserCentral {

    private static UserCentral mInstance = null;
    private static String TAG = UserCentral.class.toString();
    private UserInfoModel mModel = null;

    private UserCentral() {
        mModel = new UserInfoModel();
    }

    /**
     * Double-checked creation: the unlocked check skips the lock once the instance exists, and the
     * locked check keeps two threads from both building one.
     */
    public static UserCentral getInstance() {
        if(mInstance == null){
            synchronized (UserCentral.class){
                if(mInstance == null){
                    mInstance = new UserCentral();
                }
            }
        }

        return mInstance;
    }


    public void login(Map<String, String> paramsMap) {
    }

    public void logout(){
        //登出，清除用户信息
    	mModel.clearUserInfo();
    }


    //保存用户信息
    public void setUserInfo(JSONObject dataJson){
        // This JSON overload is the one the QQ login uses after the server replies; the BnUserInfo
        // overload below sets an object that is already built.
        mModel.disposeAndSaveUserInfo(dataJson);
    }

    //保存用户信息到服务器
    public void saveUserInfoToServer(Map<String, String> paramsMap,iLoadCallBack callBack){
        mModel.saveUserInfoToServer(paramsMap,callBack);
    }

    //获取用户信息从服务器
    public void getUserInfoFromServer(iLoadCallBack callBack){
        mModel.loadUserInfoFromServer(callBack);
    }

    //获取用户信息从服务器
    public void getUserInfoFromServerBySid(){
        mModel.loadUserInfoFromServerBySid();
    }

    //保存用户信息到本地
    public void saveUserInfoFromServer(Map<String, String> paramsMap){
        mModel.updateDataUserInfo(paramsMap);
    }


    public void setUserInfo(BnUserInfo userInfo){
    	mModel.setUserInfo(userInfo);
    }
    public BnUserInfo getUserInfo(){
    	return mModel.getUserInfo();
    }

    /**
     * Logged in means only that the model holds a non-null user object; no token is checked here.
     */
    public boolean isLogin(){
    	return mModel.getUserInfo()!=null;
    }





}
