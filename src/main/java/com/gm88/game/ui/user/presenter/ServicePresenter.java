/*
 * Runs a customer-service chat screen on top of ServiceModel and IServiceView. startLoad fetches
 * the conversation once, and startLoadNew fetches newer messages through the shared mCallBack;
 * startPolling repeats that fetch every ten seconds on a Timer until onDestory. Sending text calls
 * the model and refreshes through startLoadNew on success. Sending an image compresses the file
 * with Luban, uploads it through the model, then sends the returned url wrapped in [img] tags as
 * an ordinary text message.
 */
package com.gm88.game.ui.user.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.gm88.game.BasePresenter;
import com.gm88.game.SampleApplication;
import com.gm88.game.bean.BnChatInfo;
import com.gm88.game.ui.iLoadCallBack;
import com.gm88.game.ui.user.model.ServiceModel;
import com.gm88.game.ui.user.view.IServiceView;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.ToastHelper;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ServicePresenter implements BasePresenter {

    private static final String TAG = ServicePresenter.class.getName();
    private IServiceView mView;
    private ServiceModel mModel;

    public ServicePresenter(IServiceView view){
        mView = view;
        mModel = new ServiceModel();
    }

    @Override
    public void startLoad(Object... params) {
        mModel.load(new iLoadCallBack() {
            @Override
            public void onLoadDataSucc(Object orignData, Object... params) {

                // The model is queried with null instead of orignData, so this test reflects what
                // the model already holds. When it yields nothing, showChats receives true as its
                // second argument; otherwise it receives false.
                if(mModel.getChatList(null,false) == null || mModel.getChatList(null,false).size() == 0){
                    //dialog didn't have cached
                    mView.showChats(mModel.getChatList(orignData,false),true);
                }else{
                    mView.showChats(mModel.getChatList(orignData,false),false);
                }


            }

            @Override
            public void onLoadDataEmpty() {

            }

            @Override
            public void onNetworkError() {

            }

            @Override
            public void onLoadFailed(String errorInfo) {

            }
        });
    }

    @Override
    public void updateLoad(Object... params) {

    }

    /**
     * The refresh after a send and the polling timer both share mCallBack, so every incremental
     * load ends in showChatsNew.
     */
    public void startLoadNew(){
        mModel.loadNew(mCallBack);
    }

    public void sendMsg(String msg){
        // Null or empty text is dropped before any request is made.
        if(TextUtils.isEmpty(msg)){
            GMLog.d(TAG,"send msg is null, do nothing");
            return;
        }
        mModel.sendMsg(msg,new iLoadCallBack(){

            @Override
            public void onLoadDataSucc(Object orignData, Object... params) {
                // A successful send triggers a refresh so that the new message comes back through
                // showChatsNew.
                startLoadNew();
            }

            @Override
            public void onLoadDataEmpty() {

            }

            @Override
            public void onNetworkError() {
                // Toasts use the application context rather than the view, which is only an
                // IServiceView interface.
                ToastHelper.toast(SampleApplication.getAppContext(),"network is wrong!!!");
            }

            @Override
            public void onLoadFailed(String errorInfo) {
                ToastHelper.toast(SampleApplication.getAppContext(),errorInfo);
            }
        } );
    }


    /**
     * send img msg
     * @param path img path
     */
    public void sendImg(Activity activity , String path){
        // Compression runs before the upload. If compression fails, onError only writes a log line
        // and nothing is sent.
        File f = new File(path);
        Luban.with(activity)
                .load(f)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        mModel.sendImg(file, new iLoadCallBack() {
                            @Override
                            public void onLoadDataSucc(Object orignData, Object... params) {
                                // The upload reply must be a JSONObject holding data.url. The url
                                // is then sent as text; for example, url a.png becomes the message
                                // [img]a.png[/img]. A missing key only logs the exception.
                                if(orignData != null && orignData instanceof JSONObject){
                                    JSONObject jo = (JSONObject) orignData;
                                    try {
                                        JSONObject allData =  jo.getJSONObject("data");
                                        sendMsg("[img]"+allData.getString("url")+"[/img]");
                                    } catch (Exception e) {
                                        GMLog.e(TAG,""+e);
                                    }
                                }

                            }

                            @Override
                            public void onLoadDataEmpty() {

                            }

                            @Override
                            public void onNetworkError() {
                                ToastHelper.toast(SampleApplication.getAppContext(),"network is wrong!!!");
                            }

                            @Override
                            public void onLoadFailed(String errorInfo) {
                                ToastHelper.toast(SampleApplication.getAppContext(),errorInfo);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        GMLog.d(TAG,"luban onError-------",e);
                    }
                }).launch();
    }


    /**
     * Handles incremental loads. It parses the reply into a list, returns when that gives null,
     * and otherwise passes getChatList(orignData,true) to showChatsNew.
     */
    private iLoadCallBack mCallBack = new iLoadCallBack() {
        @Override
        public void onLoadDataSucc(Object orignData, Object... params) {
            List<BnChatInfo> l = mModel.getChatListFromJson(orignData);
            if(l == null || l.size() < 0){
                return;
            }
            mView.showChatsNew(mModel.getChatList(orignData,true));// all item is new
        }

        @Override
        public void onLoadDataEmpty() {

        }

        @Override
        public void onNetworkError() {

        }

        @Override
        public void onLoadFailed(String errorInfo) {

        }
    };

    /**
     * Holds a single Timer and its current task; onDestory clears both.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    public void startPolling(){
        startTimer();
    }

    private void startTimer(){
        if(mTimer == null){
            mTimer = new Timer();
        }


        // Cancelling the previous task before scheduling a new one means repeated startPolling
        // calls keep one active polling task on the same Timer.
        if(mTimerTask != null){
            mTimerTask.cancel();
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                startLoadNew();
            }
        };


        // The first run comes after 10000 ms and then repeats every 10000 ms. It runs on the
        // Timer's own background thread, not the UI thread.
        mTimer.schedule(mTimerTask,10000,10000);

    }



    /**
     * Cancelling the Timer drops all of its scheduled tasks. Nulling both references lets a later
     * startPolling build a fresh Timer.
     */
    public void onDestory(){
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
        mTimerTask = null;

    }
}
