/*
 * Presenter for the activities list. startLoad asks MoreAcModel to load the list type given as its
 * first argument. The shared mCallBack then routes the outcome to IMoreAcView: showActivities with
 * the list built by getAcList from the loaded data, or one of the empty, failed or network-error
 * states. startAcInfo later picks an item from the model's list by position and passes it to the
 * view.
 */
package com.gm88.game.ui.activities.presenter;

import com.gm88.game.BasePresenter;
import com.gm88.game.bean.BnActivitiesInfo;
import com.gm88.game.ui.activities.model.MoreAcModel;
import com.gm88.game.ui.activities.view.IMoreAcView;
import com.gm88.game.ui.iLoadCallBack;

public class MoreAcPresenter implements BasePresenter {

    //活动类型,0最热，1vip对象
    public static final int TYPE_HOT = 0;
    public static final int TYPE_VIP = 1;

    private IMoreAcView mView;
    private MoreAcModel mModel;

    public MoreAcPresenter(IMoreAcView view) {
        mView = view;
        mModel = new MoreAcModel();
    }

    @Override
    public void startLoad(Object... params) {
        // Nothing is loaded when no argument is given or the first one is not an Integer, so no
        // callback fires and the view gets no state.
        if (params.length > 0 && params[0] instanceof Integer) {
            mModel.load((Integer) params[0],mCallBack);
        }
    }

    @Override
    public void updateLoad(Object... params) {

    }

    public void startAcInfo(int postion){
        // List.get throws if postion is outside the model's list.
        mView.startActivitieInfo(mModel.getAcList(null).get(postion));
    }


    private iLoadCallBack mCallBack = new iLoadCallBack() {
        @Override
        public void onLoadDataSucc(Object data, Object... params) {
            mView.showActivities(mModel.getAcList(data));
        }

        @Override
        public void onLoadDataEmpty() {
            mView.showUnusualEmtpyData();
        }

        @Override
        public void onLoadFailed(String errorinfo) {
            mView.showUnusnalLoadFailed();
        }

        @Override
        public void onNetworkError() {
            mView.showUnusualNetworkError();
        }
    };
}
